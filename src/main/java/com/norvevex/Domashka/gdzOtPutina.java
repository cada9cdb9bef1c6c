/*
 * Runs one screen that pairs a WebView with fixed text panels. Three buttons each set a
 * RedirectWebViewClient, load the same address built once in onCreate from three string resources,
 * and turn on JavaScript. Five other buttons put a chosen string into one TextView and show it
 * with a menu button, which hides both again. Each page navigation passes through
 * RedirectWebViewClient, which sends some links to other apps and reloads the rest in place. A
 * page's file input leaves its callback in fileChooserCallback for onActivityResult to answer.
 */
package com.norvevex.Domashka;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.gdzOt.Algebra.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class gdzOtPutina extends Activity {

    Button frstButton;
    Button thrdButton;
    Button fourButton;
    Button fiveButton;
    Button sixButton;
    Button menuButton;
    TextView resultText;
    Button installButton;
    Button installButton2;
    Button secondTextButton;

    /**
     * Holds the callback of the file pick that is waiting between openFileChooser and
     * onActivityResult, or null when none is waiting. A second pick before the first returns
     * overwrites it, and the older callback is not answered here.
     */
    private ValueCallback<Uri> fileChooserCallback;

    // Передача результата запроса 1 ожидающему callback
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1 && fileChooserCallback != null) {
            // A cancelled pick or a missing intent gives null, which is still passed on so the
            // waiting callback gets an answer.
            Uri result = intent != null && resultCode == RESULT_OK ? intent.getData() : null;
            fileChooserCallback.onReceiveValue(result);
            // Cleared so that a later result for request 1, with no pick waiting, is ignored.
            fileChooserCallback = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        final WebView webView = findViewById(R.id.webView);
        // A page's file input keeps its callback for request 1 and opens a content picker.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void openFileChooser(ValueCallback<Uri> callback, String acceptType,
                    String capture) {
                fileChooserCallback = callback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Any MIME type is offered whatever acceptType the page asked for, and capture is
                // not used.
                intent.setType("*/*");
                startActivityForResult(intent, 1);
            }
        });
        final String prot = this.getString(R.string.load_prot);
        final String postfix = this.getString(R.string.load_postfix);
        // Joined once here and shared by all three load buttons. Decoding waits until a click, so
        // an escape such as "%3A" becomes ":" and any "+" becomes a space before the load.
        final String url = prot + this.getString(R.string.load_osnova) + postfix;
        installButton = findViewById(R.id.buttonInstall);
        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new client is set on each click and replaces any earlier one. It is set before
                // loadUrl so that redirects from the first page also reach it.
                webView.setWebViewClient(new RedirectWebViewClient());

                try {
                    // UTF-8 is a charset that every Java platform must support, so the catch below
                    // is not reached in practice.
                    String trueUrl = URLDecoder.decode(url, "UTF-8");
                    webView.loadUrl(trueUrl);
                    webView.getSettings().setJavaScriptEnabled(true);
                } catch (UnsupportedEncodingException exception) {
                    exception.printStackTrace();
                }

            }
        });

        // Does the same steps as installButton and loads the same page.
        installButton2 = findViewById(R.id.buttonInstall2);
        installButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.setWebViewClient(new RedirectWebViewClient());

                try {
                    String trueUrl = URLDecoder.decode(url, "UTF-8");
                    webView.loadUrl(trueUrl); // необходимо загрузить указанный веб адрес
                    webView.getSettings().setJavaScriptEnabled(true);
                } catch (UnsupportedEncodingException exception) {
                    exception.printStackTrace();
                }

            }
        });

        // This is a third copy of the same load steps, for the scndText view.
        secondTextButton = findViewById(R.id.scndText);
        secondTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.setWebViewClient(new RedirectWebViewClient());
                try {
                    String trueUrl = URLDecoder.decode(url, "UTF-8");
                    webView.loadUrl(trueUrl); // необходимо загрузить указанный веб адрес
                    webView.getSettings().setJavaScriptEnabled(true);
                } catch (UnsupportedEncodingException exception) {
                    exception.printStackTrace();
                }

            }
        });

        frstButton = findViewById(R.id.frstText);
        thrdButton = findViewById(R.id.thrdText);
        fourButton = findViewById(R.id.fourText);
        fiveButton = findViewById(R.id.fiveText);
        sixButton = findViewById(R.id.sixText);
        menuButton = findViewById(R.id.menubtn);

        resultText = findViewById(R.id.lastTextView);
        // Each of the five text listeners sets its own string, then shows the text view and the
        // menu button. The text view keeps its last string while it is hidden.
        View.OnClickListener frst_listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultText.setText(R.string.frst_text);
                resultText.setVisibility(TextView.VISIBLE);
                menuButton.setVisibility(Button.VISIBLE);
            }
        };
        frstButton.setOnClickListener(frst_listener);
        View.OnClickListener thrd_listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resultText.setText(R.string.thrd_text);
                resultText.setVisibility(TextView.VISIBLE);
                menuButton.setVisibility(Button.VISIBLE);
            }
        };
        thrdButton.setOnClickListener(thrd_listener);
        View.OnClickListener four_listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resultText.setText(R.string.four_text);
                resultText.setVisibility(TextView.VISIBLE);
                menuButton.setVisibility(Button.VISIBLE);
            }
        };
        fourButton.setOnClickListener(four_listener);
        View.OnClickListener five_listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resultText.setText(R.string.five_text);
                resultText.setVisibility(TextView.VISIBLE);
                menuButton.setVisibility(Button.VISIBLE);
            }
        };
        fiveButton.setOnClickListener(five_listener);
        View.OnClickListener six_listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resultText.setText(R.string.six_text);
                resultText.setVisibility(TextView.VISIBLE);
                menuButton.setVisibility(Button.VISIBLE);
            }
        };
        sixButton.setOnClickListener(six_listener);
        View.OnClickListener menu_listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // INVISIBLE rather than GONE, so the hidden views keep their space in the layout.
                resultText.setVisibility(TextView.INVISIBLE);
                menuButton.setVisibility(Button.INVISIBLE);
            }
        };
        menuButton.setOnClickListener(menu_listener);
    }

    /**
     * Passes page start and page finish straight to the base class. Its only own decision is where
     * each navigation goes.
     */
    private class RedirectWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Always returns true. Every navigation is handled here, either by an outside app through
         * ACTION_VIEW or by loading it again in this same view. An outside link that no app can
         * view is dropped.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Only the text after the first "ku=" counts. Its first four characters choose the
            // route, e.g. "ku=window" begins with "wind" and leaves the app; a shorter value stays.
            String[] kuParts = url.split("ku=");
            // A url with no "ku=" splits into one part and takes the scheme path below. So does a
            // url that ends in "ku=", because split drops trailing empty strings.
            if (kuParts.length > 1) {
                switch (kuParts[1].substring(0, Math.min(4, kuParts[1].length()))) {
                    case "wind":
                        // The whole url goes to the other app, not only the part after "ku=".
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // No app can view it, so the link is dropped.
                        }
                        break;
                    default:
                        view.loadUrl(url);
                        break;
                }
            } else {
                // The text before the first colon is the scheme, e.g. "market:x" gives "market". A
                // url with no colon keeps its whole text, which then fails the test and is loaded
                // in place.
                String key = url.split(":")[0];
                if (key.equals("market")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No app can view it, so the link is dropped.
                    } }
                    else
                    view.loadUrl(url);
            }
            // Returning true stops the WebView's own load. Each branch has already handled the
            // url, so the page is not loaded twice.
            return true;
        }
    }
}
