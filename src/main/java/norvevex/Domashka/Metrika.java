/*
 * Starts AppMetrica analytics with a key once per app process and tracks each activity
 * automatically.
 */
package norvevex.Domashka;

import android.app.Application;

import com.yandex.metrica.YandexMetrica;

public class Metrika extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        YandexMetrica.activate(getApplicationContext(), "YOUR_APPMETRICA_API_KEY");
        YandexMetrica.enableActivityAutoTracking(this);
    }
}
