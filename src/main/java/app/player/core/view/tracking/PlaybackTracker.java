package app.player.core.view.tracking;

/**
 * Remembers the stream playing now: its url for an m3u login, its stream id otherwise.
 */
public final class PlaybackTracker {
    /**
     * One instance per process. The stream stays recorded until it is set again.
     */
    private static final PlaybackTracker INSTANCE = new PlaybackTracker();
    private String currentStream;

    private PlaybackTracker() {
    }

    public static PlaybackTracker getInstance() {
        return INSTANCE;
    }

    public void setCurrentStream(String currentStream) {
        this.currentStream = currentStream;
    }
}
