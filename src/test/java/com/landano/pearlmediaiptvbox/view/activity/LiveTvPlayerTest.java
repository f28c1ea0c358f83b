/*
 * Checks the player side of the live-TV screen: play and pause, timed hiding of the controls, the
 * lock banner, full screen and its undo on back, the settings box, the sidebar, the aspect-ratio
 * cycle and the cast listener. Tests that need a playing channel start from playing(), which opens
 * the screen and clicks the first channel. Timed behaviour is driven by advancing the main
 * looper's clock with idleFor instead of sleeping. Static flags of the activity, locked and
 * fullScreen, are read directly; the base resets locked before each test.
 */
package com.landano.pearlmediaiptvbox.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.CastSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.player.core.model.database.PreferenceUtils;

/** Player controls, panels, full screen and back of the live-TV screen. */
@RunWith(RobolectricTestRunner.class)
public class LiveTvPlayerTest extends LiveTvTestBase {

    /**
     * Opens the screen and plays the first channel, News One, once the page exists.
     */
    private NewEPGActivity playing() {
        NewEPGActivity activity = open();
        waitFor(() -> NewEPGActivity.fragmentView != null);
        ((ListView) NewEPGActivity.fragmentView).performItemClick(null, 0, 0);
        return activity;
    }

    /**
     * Advances the main looper's clock by millis, running every posted task that falls due in that
     * span.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void pauseThenPlayWithControlsHiddenOnATimer() {
        NewEPGActivity activity = playing();
        // While paused the header and footer stay visible.
        activity.iv_pause.performClick();
        assertFalse(activity.mVideoView.isPlaying());
        assertEquals(View.VISIBLE, activity.iv_play.getVisibility());
        assertEquals(View.GONE, activity.iv_pause.getVisibility());
        assertEquals(View.VISIBLE, activity.ll_player_header_footer.getVisibility());

        activity.iv_play.performClick();
        assertTrue(activity.mVideoView.isPlaying());
        assertEquals(View.GONE, activity.iv_play.getVisibility());
        assertEquals(View.VISIBLE, activity.iv_pause.getVisibility());
        // After play a delayed task hides the controls; it runs within 1100 ms.
        idleFor(1100);
        assertEquals(View.GONE, activity.ll_player_header_footer.getVisibility());
        assertEquals(View.GONE, activity.ll_pause_play.getVisibility());
    }

    @Test
    public void lockHidesTheControlsAndUnlockBringsThemBack() {
        NewEPGActivity activity = playing();
        activity.iv_pause.performClick();
        // Locking with the controls shown hides them and shows the locked banner.
        activity.ll_hp_lock_click.performClick();
        assertTrue(NewEPGActivity.locked);
        assertEquals(View.GONE, activity.ll_player_header_footer.getVisibility());
        assertEquals(View.VISIBLE, activity.ll_screen_locked.getVisibility());

        // The banner hides itself within 3100 ms.
        idleFor(3100);
        assertEquals(View.GONE, activity.ll_screen_locked.getVisibility());
        long now = SystemClock.uptimeMillis();
        // While locked a touch on the video view is consumed and brings the banner back; the
        // coordinates are arbitrary.
        assertTrue(activity.mVideoView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        assertEquals(View.VISIBLE, activity.ll_screen_locked.getVisibility());

        // Unlocking clears the static flag and restores the controls.
        activity.iv_unlock_button.performClick();
        assertFalse(NewEPGActivity.locked);
        assertEquals(View.GONE, activity.ll_screen_locked.getVisibility());
        assertEquals(View.VISIBLE, activity.ll_player_header_footer.getVisibility());
    }

    @Test
    public void fullScreenStretchesThePlayerAndBackRestoresIt() {
        NewEPGActivity activity = open();
        // Width and height are saved to compare after back.
        RelativeLayout.LayoutParams before = (RelativeLayout.LayoutParams) activity.rl_player.getLayoutParams();
        int width = before.width;
        int height = before.height;
        activity.app_video_box.performClick();
        assertTrue(NewEPGActivity.fullScreen);
        // -1 is MATCH_PARENT, so the player and the guide details area fill their parent.
        assertEquals(-1, activity.rl_player.getLayoutParams().width);
        assertEquals(-1, activity.rl_player.getLayoutParams().height);
        assertEquals(-1, activity.rl_epg_details.getLayoutParams().height);
        assertEquals(View.GONE, activity.toolbar.getVisibility());
        assertEquals(View.GONE, activity.rl_program_data.getVisibility());

        // The first back leaves full screen instead of finishing.
        activity.onBackPressed();
        assertFalse(NewEPGActivity.fullScreen);
        assertEquals(width, activity.rl_player.getLayoutParams().width);
        assertEquals(height, activity.rl_player.getLayoutParams().height);
        assertEquals(View.VISIBLE, activity.toolbar.getVisibility());
        assertEquals(View.VISIBLE, activity.rl_program_data.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withAnInstalledExternalPlayerTheBoxStaysOutOfFullScreen() {
        PackageInfo player = new PackageInfo();
        player.packageName = "org.example.player";
        // With the selected external player's package installed, the box click does not enter full
        // screen and back keeps the size.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(player);
        PreferenceUtils.setSelectedPlayer("External", player.packageName, RuntimeEnvironment.getApplication());
        NewEPGActivity activity = open();
        int width = activity.rl_player.getLayoutParams().width;
        activity.app_video_box.performClick();
        assertFalse(NewEPGActivity.fullScreen);
        activity.onBackPressed();
        assertEquals(width, activity.rl_player.getLayoutParams().width);
    }

    @Test
    public void backClosesTheSettingsBoxBeforeLeaving() {
        NewEPGActivity activity = open();
        // The audio and subtitle button opens the settings box.
        activity.iv_audio_subtitle_track.performClick();
        assertEquals(View.VISIBLE, activity.rl_settings_box.getVisibility());
        // Back closes an open box first; only a second back finishes the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.rl_settings_box.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doubleBackClosesTheSettingsBoxAndLeaves() {
        NewEPGActivity activity = open();
        activity.iv_audio_subtitle_track.performClick();
        // The on-screen back button closes the box and finishes in one click, unlike the system
        // back.
        activity.iv_back_button_1.performClick();
        assertEquals(View.GONE, activity.rl_settings_box.getVisibility());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sidebarOpensAndClosesAndFocusesItsSearchBox() {
        NewEPGActivity activity = open();
        // Opening the sidebar hides the hamburger button.
        activity.iv_hamburger_sidebar.performClick();
        assertEquals(View.VISIBLE, activity.rl_left.getVisibility());
        assertEquals(View.GONE, activity.iv_hamburger_sidebar.getVisibility());
        // Clicking the search row passes focus to its text field.
        activity.rl_search_cat.performClick();
        assertTrue(activity.et_search_left_side.isFocused());

        activity.iv_close_sidebar.performClick();
        assertEquals(View.GONE, activity.rl_left.getVisibility());
        assertEquals(View.VISIBLE, activity.iv_hamburger_sidebar.getVisibility());
    }

    @Test
    public void aspectRatioCycles() {
        NewEPGActivity activity = playing();
        // Each click shows the new mode as a toast; from the start state the order is 16:9, 4:3,
        // Fit.
        activity.ll_crop.performClick();
        assertEquals("16:9", ShadowToast.getTextOfLatestToast());
        activity.ll_crop.performClick();
        assertEquals("4:3", ShadowToast.getTextOfLatestToast());
        activity.ll_crop.performClick();
        assertEquals("Fit", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void castSessionStartingPausesAndShowsTheDevice() {
        NewEPGActivity activity = playing();
        // The session and its device are Mockito mocks that return only a friendly name.
        CastDevice device = mock(CastDevice.class);
        when(device.getFriendlyName()).thenReturn("Living room");
        CastSession session = mock(CastSession.class);
        when(session.getCastDevice()).thenReturn(device);
        // Only the starting callback is called; it pauses local playback and puts the device name
        // into the casting banner.
        activity.sessionManagerListener.onSessionStarting(session);
        assertFalse(activity.mVideoView.isPlaying());
        assertEquals(View.VISIBLE, activity.ll_casting_to_tv.getVisibility());
        assertEquals("Casting to Living room...", activity.tv_casting_status_text.getText().toString());
    }
}
