/*
 * Checks whether an app is installed by asking the package manager for its package info. Returned
 * info means present, and NameNotFoundException means absent.
 */
package app.player.core.model.database;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether an external player app is installed.
 */
public class ExternalPlayerHelper {
    private final Context context;

    public ExternalPlayerHelper(Context context) {
        this.context = context;
    }

    public boolean exists(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
