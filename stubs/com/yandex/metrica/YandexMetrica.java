// Stand-in for the analytics SDK, whose server can't be had here: it keeps the key and the
// application it is given and sends nothing.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;

public final class YandexMetrica {
    private static String apiKey;
    private static Application trackedApplication;

    public static void activate(Context context, String key) {
        apiKey = key;
    }

    public static void enableActivityAutoTracking(Application application) {
        trackedApplication = application;
    }
}
