package app.player.core.model;

import java.util.ArrayList;

/**
 * Holds the channels of the page shown now; zapping moves through them.
 */
public final class PlaylistHolder {
    private static final PlaylistHolder INSTANCE = new PlaylistHolder();
    /**
     * Null until setChannels first runs. It holds the caller's list itself.
     */
    private ArrayList<LiveChannel> channels;

    private PlaylistHolder() {
    }

    public static PlaylistHolder getInstance() {
        return INSTANCE;
    }

    public ArrayList<LiveChannel> getChannels() {
        return channels;
    }

    public void setChannels(ArrayList<LiveChannel> channels) {
        this.channels = channels;
    }
}
