/*
 * Reads device-level player settings: the stored engine choice and whether the device is in
 * television UI mode.
 */
package app.player.core.view.ui.settings;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import app.player.core.helper.common.AppConstants;

/**
 * Player settings of the device.
 */
public class AppSettings {
    public static final int ENGINE_IJK = 1;

    private final Context context;

    public AppSettings(Context context) {
        this.context = context;
    }

    public int getPlayerEngine() {
        // With no stored engine this returns ENGINE_IJK.
        return context.getSharedPreferences("playerEngine", Context.MODE_PRIVATE).getInt("playerEngine", ENGINE_IJK);
    }

    /**
     * AppConstants.deviceTypeTv on a television, "mobile" otherwise.
     */
    public String getDeviceType() {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // A missing UI mode service counts as not a television, giving "mobile".
        return uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION
                ? AppConstants.deviceTypeTv : "mobile";
    }
}
