package app.player.core.view.callback;

/**
 * The live-TV screen, as its pages and player see it.
 */
public interface PlayerCallback {
    /**
     * The one call the screen's pages and player make back to it.
     */
    void refreshData();
}
