package shared.iptv.app.util.common;

import android.content.Context;
import android.content.Intent;

import com.landano.pearlmediaiptvbox.view.activity.LoginActivity;

import app.player.core.helper.common.Utils;
import shared.iptv.app.model.prefs.LoginPreferences;

/**
 * Login-session helpers shared by the screens.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * Clears the stored login and opens the login screen.
     */
    public static void logout(Context context) {
        // Removes all four login keys, so the LoginPreferences getters then return "".
        context.getSharedPreferences(LoginPreferences.PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply();
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * A screen that comes back without a stored login sends the user to the login screen.
     */
    public static void onAppResume(Context context) {
        // Starts the login screen on top and leaves the current screen as it is.
        if (!Utils.checkSession(context)) {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }
}
