/*
 * Reads and writes two small preference stores: the "currentAppType" value kept in the login
 * preferences file, and a "selectedPlayer" file holding the chosen player's name and package side
 * by side.
 */
package app.player.core.model.database;

import android.content.Context;
import android.content.SharedPreferences;

import shared.iptv.app.model.prefs.LoginPreferences;

/**
 * The login's kind ("m3u" or "api") and the player chosen for live TV.
 */
public final class PreferenceUtils {

    private PreferenceUtils() {
    }

    private static SharedPreferences selectedPlayer(Context context) {
        return context.getSharedPreferences("selectedPlayer", Context.MODE_PRIVATE);
    }

    public static String getCurrentAppType(Context context) {
        // With no stored value this returns "api".
        return context.getSharedPreferences(LoginPreferences.PREFS_NAME, Context.MODE_PRIVATE).getString("currentAppType", "api");
    }

    public static String getSelectedPlayerName(Context context) {
        return selectedPlayer(context).getString("selectedPlayer", "default");
    }

    public static String getSelectedPlayerPackage(Context context) {
        return selectedPlayer(context).getString("selectedPlayerPackage", "default");
    }

    /**
     * Both keys go through one editor, so they are committed together. apply writes to disk in the
     * background and returns at once.
     */
    public static void setSelectedPlayer(String name, String packageName, Context context) {
        selectedPlayer(context).edit()
                .putString("selectedPlayer", name)
                .putString("selectedPlayerPackage", packageName)
                .apply();
    }
}
