package app.player.core.helper.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.alvatra.forevertvoneiptvbox.view.activity.NewDashboardActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import shared.iptv.app.model.prefs.LoginPreferences;

/**
 * Helpers of the live-TV screen for guide times, numbers, stream urls, navigation, locale and the
 * stored login.
 */
public final class Utils {
    /** EPG times are stored as XMLTV text. */
    public static final String EPG_TIME_FORMAT = "yyyyMMddHHmmss Z";

    private Utils() {
    }

    /**
     * Milliseconds of an XMLTV time, or 0 when the text is not one.
     */
    public static Long parseEpgTime(String time, Context context) {
        try {
            // A new formatter per call, since SimpleDateFormat keeps state while parsing.
            // Locale.US keeps the digits and offset readable under any device locale.
            return new SimpleDateFormat(EPG_TIME_FORMAT, Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            // Text that cannot be parsed gives 0, the epoch, so callers see 0 and not an
            // exception.
            return 0L;
        }
    }

    public static boolean isCurrentProgram(Long start, Long stop, Context context) {
        long now = System.currentTimeMillis();
        // The start is inclusive and the stop exclusive, so a programme ending as the next begins
        // is no longer current.
        return start <= now && now < stop;
    }

    /**
     * Share of the programme still to run, in percent.
     */
    public static int getRemainingPercent(Long start, Long stop, Context context) {
        long length = stop - start;
        // A zero or reversed length would divide by zero or flip the sign, so it reads as 0%.
        if (length <= 0) {
            return 0;
        }
        // Not clamped. With start 0, stop 3,600,000 and now 900,000 this gives 75. Before the
        // start it is over 100, and after the stop it is below 0.
        return (int) ((stop - System.currentTimeMillis()) * 100 / length);
    }

    /**
     * The number in the text, or 0 when it holds none.
     */
    public static int parseInt(String value) {
        try {
            // Trimmed, so " 12 " gives 12. Null, text, or a value past int range all give 0.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * Collapses repeated slashes, keeping the two after the scheme.
     */
    public static String normalizeUrl(String url) {
        // A run of two or more slashes becomes one unless it follows a colon, so "://" after the
        // scheme survives.
        return url.replaceAll("(?<!:)/{2,}", "/");
    }

    public static void navigateHome(Context context) {
        // CLEAR_TOP closes the screens above an existing dashboard instead of stacking a second
        // one.
        context.startActivity(new Intent(context, NewDashboardActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * Applies the device's locale to the screen's resources.
     */
    public static void applyLocale(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(Locale.getDefault());
        // Changes this Resources object in place. Text already shown is not reloaded.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Whether a login is stored; the screen that asks decides where to go without one.
     */
    public static boolean checkSession(Context context) {
        // Both the username and the password must be non-empty.
        return !LoginPreferences.getUsername(context).isEmpty() && !LoginPreferences.getPassword(context).isEmpty();
    }
}
