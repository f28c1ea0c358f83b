/*
 * Static read-only accessors over the private preferences file that LoginActivity fills and
 * CommonUtils.logout clears. Each call fetches the file again, so a value changed elsewhere is
 * seen on the next read.
 */
package shared.iptv.app.model.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the stored login from the "loginPrefs" preferences that LoginActivity writes.
 */
public final class LoginPreferences {
    public static final String PREFS_NAME = "loginPrefs";

    private LoginPreferences() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getServerUrl(Context context) {
        // A missing key yields the empty string, never null, so callers can test it with isEmpty.
        return prefs(context).getString("serverUrl", "");
    }

    public static String getServerPort(Context context) {
        return prefs(context).getString("serverPort", "");
    }

    public static String getUsername(Context context) {
        return prefs(context).getString("username", "");
    }

    public static String getPassword(Context context) {
        return prefs(context).getString("password", "");
    }
}
