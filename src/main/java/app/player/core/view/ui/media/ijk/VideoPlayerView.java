/*
 * Wraps an IJK media player in a frame holding a video surface with a title line over it.
 * setVideoUri releases the old player, creates a new one and prepares the stream asynchronously,
 * and prepared turns true once it is ready. start, pause and stop act only while a player exists,
 * and release drops it. A lock box looked up in the window swallows touches while shown; a timer
 * hides it and the next touch brings it back. Aspect changes resize only the surface height.
 */
package app.player.core.view.ui.media.ijk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.victorylightmediatv.victorylightmediatvbox.R;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The live-TV player: a surface with the channel's title over an IJK media player.
 */
public class VideoPlayerView extends FrameLayout {
    /**
     * The index order matters: 0 is fit, 1 is 16:9 and 2 is 4:3, and toggleAspectRatio picks the
     * height by index.
     */
    private static final String[] ASPECT_RATIOS = {"Fit", "16:9", "4:3"};

    public Handler controlsHandler = new Handler(Looper.getMainLooper());
    public Runnable hideRunnable;
    public int retryCount = 0;
    public boolean retrying = false;

    private final SurfaceView surface;
    private final TextView titleView;
    private IjkMediaPlayer player;
    private boolean prepared;
    private int currentWindowIndex;
    private int aspectRatio;
    private Handler epgHandler;
    private String currentEpgChannelId;
    private String currentChannelLogo;
    private View lockView;
    private boolean lockHidden;

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surface = new SurfaceView(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        titleView = new TextView(context);
        titleView.setTextColor(0xFFFFFFFF);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    /**
     * Replaces the stream; the player prepares it, and start() plays it.
     */
    public void setVideoUri(Uri uri, boolean fullScreen, String name) {
        // The old player is released first so only one stream decodes at a time.
        release(false);
        prepared = false;
        player = new IjkMediaPlayer();
        // The prepared listener is the only place that sets prepared to true.
        player.setOnPreparedListener(mediaPlayer -> prepared = true);
        try {
            player.setDataSource(uri.toString());
            player.prepareAsync();
        } catch (IOException e) {
            // A source that cannot be opened is only logged; the new player stays, unprepared.
            Log.e("VideoPlayerView", "cannot open " + uri, e);
        }
        setTitle(name);
    }

    public void start() {
        if (player != null) {
            player.start();
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public boolean getPlayerIsPrepared() {
        return prepared;
    }

    public void setCurrentWindowIndex(int index) {
        currentWindowIndex = index;
    }

    public int getCurrentWindowIndex() {
        return currentWindowIndex;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setEPGHandler(Handler handler) {
        epgHandler = handler;
    }

    public void setCurrentEpgChannelID(String channelId) {
        currentEpgChannelId = channelId;
    }

    public void setCurrentChannelLogo(String logoUrl) {
        currentChannelLogo = logoUrl;
    }

    /**
     * Moves to the next of fit, 16:9 and 4:3, and names it.
     */
    public void toggleAspectRatio() {
        // Cycles 0, 1, 2, 0; the surface keeps full width and only its height changes.
        aspectRatio = (aspectRatio + 1) % ASPECT_RATIOS.length;
        LayoutParams params = (LayoutParams) surface.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        // Height derives from the view's width. At width 1920, 16:9 gives 1920*9/16 = 1080 and 4:3
        // gives 1920*3/4 = 1440; fit fills the parent.
        params.height = aspectRatio == 0 ? LayoutParams.MATCH_PARENT : getWidth() * (aspectRatio == 1 ? 9 : 3) / (aspectRatio == 1 ? 16 : 4);
        surface.setLayoutParams(params);
        Toast.makeText(getContext(), ASPECT_RATIOS[aspectRatio], Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the screen's lock box, whose button unlocks.
     */
    public void lockControls() {
        // The lookup searches the whole window by id, so the screen holding this view must contain
        // the lock box.
        lockView = getRootView().findViewById(R.id.ll_screen_locked);
        lockView.setVisibility(VISIBLE);
        lockHidden = false;
    }

    /**
     * Hides the lock box after the delay; a touch on the player brings it back.
     */
    public void hideLockAfter(int delay) {
        controlsHandler.postDelayed(() -> {
            // A hide that finds the box already gone does nothing.
            if (lockView.getVisibility() == VISIBLE) {
                lockView.setVisibility(GONE);
                lockHidden = true;
            }
        }, delay);
    }

    /**
     * While locked the player keeps every touch from the screen's controls.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The first touch after the box was hidden shows it again, starts a new three-second hide
        // and consumes the touch.
        if (lockView != null && lockHidden) {
            lockView.setVisibility(VISIBLE);
            lockHidden = false;
            hideLockAfter(3000);
            return true;
        }
        // While the box is visible every touch is consumed. Before any lock box is looked up, the
        // frame handles touches normally.
        return lockView != null && lockView.getVisibility() == VISIBLE || super.onTouchEvent(event);
    }

    /**
     * Background play is not offered: leaving the screen stops the stream.
     */
    public boolean isBackgroundPlayEnabled() {
        return false;
    }

    public void enterBackground() {
    }

    public void stopBackgroundPlay() {
    }

    public void stopPlayback() {
        if (player != null) {
            player.stop();
        }
    }

    /**
     * Works with no player and resets prepared either way; setVideoUri calls it before each new
     * stream.
     */
    public void release(boolean clearTargetState) {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }
}
