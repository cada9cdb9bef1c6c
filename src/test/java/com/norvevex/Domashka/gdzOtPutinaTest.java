/*
 * Robolectric tests for the launcher activity gdzOtPutina. Each test starts a fresh activity
 * through the package's launch intent, then clicks its views, reads the WebView's shadow, or calls
 * the installed WebViewClient and WebChromeClient directly. The tests check four things: that
 * analytics is set up by the Metrika application, that the site buttons load a page, that the text
 * buttons toggle an overlay, and how links and file picks are routed. YandexMetrica keeps what it
 * is given in private static fields, and the tests read those fields by reflection.
 */
package com.norvevex.Domashka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.gdzOt.Algebra.R;
import com.yandex.metrica.YandexMetrica;

import norvevex.Domashka.Metrika;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class gdzOtPutinaTest {

    /** Starts the app as a phone's launcher does, through its launcher entry. */
    private static gdzOtPutina start() throws Exception {
        // The activity is resolved from the manifest's launcher entry. If the package has no such
        // entry, launch is null and the next line throws NullPointerException.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.gdzOt.Algebra");
        Class<? extends Activity> screen =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs the activity through create, start, resume and visible. The cast fails with
        // ClassCastException if the launcher entry names another activity.
        return (gdzOtPutina) Robolectric.buildActivity(screen, launch).setup().get();
    }

    /**
     * Reads a private static field of YandexMetrica by name. get(null) works because the field is
     * static, and a wrong name throws NoSuchFieldException.
     */
    private static Object analytics(String field) throws Exception {
        Field kept = YandexMetrica.class.getDeclaredField(field);
        kept.setAccessible(true);
        return kept.get(null);
    }

    @Test
    public void launcherStartsScreenAfterAnalytics() throws Exception {
        gdzOtPutina activity = start();

        // activate stores the key in apiKey, and enableActivityAutoTracking stores the Application
        // in trackedApplication. Both must already hold this activity's Metrika application once
        // setup() returns.
        assertTrue(activity.getApplication() instanceof Metrika);
        assertEquals("YOUR_APPMETRICA_API_KEY", analytics("apiKey"));
        assertSame(activity.getApplication(), analytics("trackedApplication"));
        assertTrue(activity.findViewById(R.id.webView) instanceof WebView);
        // The text overlay and the menu button that closes it both start hidden.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.lastTextView).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.menubtn).getVisibility());
    }

    @Test
    public void siteButtonsLoadDecodedAddressWithJavaScript() throws Exception {
        // A fresh activity for each button ensures the last loaded URL and the client come only
        // from that click. All three buttons must load the same address.
        for (int button : new int[] {R.id.buttonInstall, R.id.buttonInstall2, R.id.scndText}) {
            gdzOtPutina activity = start();
            WebView webView = activity.findViewById(R.id.webView);

            activity.findViewById(button).performClick();

            assertEquals("http://localhost/gdz/", shadowOf(webView).getLastLoadedUrl());
            assertTrue(webView.getSettings().getJavaScriptEnabled());
            // The client is matched by simple class name, so renaming that class breaks this test.
            assertEquals("RedirectWebViewClient",
                    shadowOf(webView).getWebViewClient().getClass().getSimpleName());
        }
    }

    @Test
    public void textButtonsShowTheirTextAndMenuHidesIt() throws Exception {
        gdzOtPutina activity = start();
        TextView text = activity.findViewById(R.id.lastTextView);
        View menu = activity.findViewById(R.id.menubtn);
        // Each row pairs a button id with the id of the string it must show.
        int[][] buttonTexts = {
            {R.id.frstText, R.string.frst_text}, {R.id.thrdText, R.string.thrd_text},
            {R.id.fourText, R.string.four_text}, {R.id.fiveText, R.string.five_text},
            {R.id.sixText, R.string.six_text}};

        for (int[] buttonText : buttonTexts) {
            activity.findViewById(buttonText[0]).performClick();
            assertEquals(activity.getString(buttonText[1]), text.getText().toString());
            assertEquals(View.VISIBLE, text.getVisibility());
            assertEquals(View.VISIBLE, menu.getVisibility());

            // The menu hides both views, so each row starts from the hidden state.
            menu.performClick();
            assertEquals(View.INVISIBLE, text.getVisibility());
            assertEquals(View.INVISIBLE, menu.getVisibility());
        }
    }

    @Test
    public void redirectClientRoutesLinks() throws Exception {
        gdzOtPutina activity = start();
        WebView webView = activity.findViewById(R.id.webView);
        activity.findViewById(R.id.buttonInstall).performClick();
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // Links whose ku value starts with window, and market: links, must leave the WebView as
        // ACTION_VIEW intents carrying the same URI.
        for (String outside : new String[] {
                "http://localhost/go?ku=windows", "market://details?id=a"}) {
            assertTrue(client.shouldOverrideUrlLoading(webView, outside));
            // getNextStartedActivity consumes the intent, so the null check on inside links proves
            // that no new one was started.
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(Uri.parse(outside), view.getData());
        }
        // These stay in the WebView. They include a later parameter that contains ku=window, a
        // short ku value, and a link with no query.
        for (String inside : new String[] {
                "http://localhost/go?ku=lesson", "http://localhost/go?ku=page&next=ku=window",
                "http://localhost/go?ku=ab",
                "http://localhost/page"}) {
            assertTrue(client.shouldOverrideUrlLoading(webView, inside));
            assertEquals(inside, shadowOf(webView).getLastLoadedUrl());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        // With no app able to view them, outside links are dropped and the app stays up.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://localhost/go?ku=window"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "market://details?id=a"));
    }

    @Test
    public void fileInputGetsPickedFileOnceOrNullWhenCancelled() throws Exception {
        gdzOtPutina activity = start();
        WebView webView = activity.findViewById(R.id.webView);
        List<Uri> received = new ArrayList<>();
        Uri picked = Uri.parse("content://files/1");
        WebChromeClient chromeClient = shadowOf(webView).getWebChromeClient();

        // This is the three-argument openFileChooser form, and received::add serves as its
        // ValueCallback<Uri>.
        chromeClient.openFileChooser(received::add, "", "");
        ShadowActivity.IntentForResult request =
                shadowOf(activity).getNextStartedActivityForResult();
        // Request code 1 must match the code that onActivityResult handles.
        assertEquals(1, request.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(picked));
        // The second result is ignored because the callback is released after its first delivery,
        // so received holds only picked.
        activity.onActivityResult(1, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://files/2")));
        assertEquals(Arrays.asList(picked), received);

        chromeClient.openFileChooser(received::add, "", "");
        // A cancelled pick with no data still completes the callback, passing it null.
        activity.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList(picked, null), received);
    }
}
