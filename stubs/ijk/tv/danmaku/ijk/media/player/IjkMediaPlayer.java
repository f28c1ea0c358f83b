/*
 * STAND-IN for the IJK player library (tv.danmaku.ijk.media.player), which no registry serves.
 * Only the members this app calls. It decodes and shows nothing: with no native library to load,
 * a data source is prepared at once, and the player keeps the state its view asks about.
 */
package tv.danmaku.ijk.media.player;

import java.io.IOException;

public class IjkMediaPlayer implements IMediaPlayer {
    private String dataSource;
    private boolean prepared;
    private boolean playing;
    private OnPreparedListener onPreparedListener;

    /** The real library loads its native code here; the stand-in has none. */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setDataSource(String path) throws IOException {
        if (path == null || path.isEmpty()) {
            throw new IOException("no data source");
        }
        dataSource = path;
    }

    public void prepareAsync() {
        if (dataSource == null) {
            throw new IllegalStateException("prepareAsync before setDataSource");
        }
        prepared = true;
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(this);
        }
    }

    public void start() {
        if (prepared) {
            playing = true;
        }
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void stop() {
        playing = false;
    }

    public void release() {
        playing = false;
        prepared = false;
        dataSource = null;
    }
}
