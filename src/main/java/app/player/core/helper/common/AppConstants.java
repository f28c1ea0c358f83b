package app.player.core.helper.common;

/**
 * Values shared by the live-TV screen, its pages and its player.
 */
public final class AppConstants {
    /** Stream id of the channel playing now. */
    public static int currentStreamId = -1;
    /** Set when the pager is rebuilt for another category. */
    public static boolean reloadEpg = false;
    public static boolean liveSidebarOpen = false;
    public static boolean fullscreenEnabled = true;
    /**
     * The 24-hour pattern SettingsActivity uses as its default "timeFormat".
     */
    public static final String defaultTimeFormat = "HH:mm";
    /**
     * The value AppSettings.getDeviceType returns on a television.
     */
    public static final String deviceTypeTv = "tv";

    private AppConstants() {
    }
}
