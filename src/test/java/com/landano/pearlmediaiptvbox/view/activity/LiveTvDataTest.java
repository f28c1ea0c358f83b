/*
 * Drives the live-TV activity under Robolectric against the rows the base class stores before each
 * test: four live channels (two in category 10, one in 20, one in -2) and one movie. Each test
 * calls open(), usually waits until the static fragmentView page exists, then acts through views,
 * sidebar holders or page item clicks. It then checks texts, the shared PlaylistHolder singleton,
 * player state or started intents. rows and names read sidebar labels by binding every adapter
 * position into a new holder, and choose clicks a row of the current channel page.
 */
package com.landano.pearlmediaiptvbox.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alvatra.forevertvoneiptvbox.view.activity.NewDashboardActivity;
import com.landano.pearlmediaiptvbox.view.fragment.NewEPGFragment;
import com.victorylightmediatv.victorylightmediatvbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.player.core.model.PlaylistHolder;
import app.player.core.view.adapter.ChannelListAdapter;

/** Sidebar, channel pages, programme guide, zapping, search and keys of the live-TV screen. */
@RunWith(RobolectricTestRunner.class)
public class LiveTvDataTest extends LiveTvTestBase {

    /**
     * Creates and binds one holder per adapter position, so labels and click listeners can be used
     * without depending on what the recycler view has laid out; each call returns new holders.
     */
    private static List<ChannelListAdapter.ViewHolder> rows(NewEPGActivity activity) {
        List<ChannelListAdapter.ViewHolder> rows = new ArrayList<>();
        for (int i = 0; i < activity.categoriesAdapter.getItemCount(); i++) {
            ChannelListAdapter.ViewHolder row = activity.categoriesAdapter.onCreateViewHolder(activity.recycler_view_left_sidebar, 0);
            activity.categoriesAdapter.onBindViewHolder(row, i);
            rows.add(row);
        }
        return rows;
    }

    /**
     * Labels in adapter order, each a category name with its channel count such as "News (2)".
     */
    private static List<String> names(NewEPGActivity activity) {
        List<String> names = new ArrayList<>();
        for (ChannelListAdapter.ViewHolder row : rows(activity)) {
            names.add(row.name.getText().toString());
        }
        return names;
    }

    /**
     * Clicks the item at position on the page held in the static fragmentView, passing no view and
     * using the position as the row id too.
     */
    private static void choose(int position) {
        ListView page = (ListView) NewEPGActivity.fragmentView;
        page.performItemClick(null, position, position);
    }

    @Test
    public void sidebarHoldsFixedAndDatabaseCategoriesAndFiltersThem() {
        NewEPGActivity activity = open();
        // Counts follow the base rows: All counts the four live streams, and News shows 2 although
        // the movie row is also in category 10, so it is not counted; the stream in category -2
        // appears as Uncategorised.
        assertEquals(List.of("All (4)", "Favourites (0)", "News (2)", "Sports (1)", "Uncategorised (1)"), names(activity));

        ((EditText) activity.findViewById(R.id.et_search_left_side)).setText("SPO");
        // The filter applies asynchronously, so the test waits for the count to drop; "SPO"
        // matching "Sports" shows the match ignores case.
        waitFor(() -> activity.categoriesAdapter.getItemCount() == 1);
        assertEquals(List.of("Sports (1)"), names(activity));
    }

    @Test
    public void unassignedEntryOnlyWhenStreamsLackACategory() {
        // Removes the only stream in category -2, so every remaining stream has a real category.
        db.delete("streams", "category_id = ?", new String[]{"-2"});
        assertFalse(names(open()).contains("Uncategorised (0)"));
        // Four entries remain, All, Favourites, News and Sports; the unassigned entry is dropped
        // rather than shown with a zero count. Each open() builds a new activity.
        assertEquals(4, open().categoriesAdapter.getItemCount());
    }

    @Test
    public void choosingACategoryRebuildsThePage() {
        NewEPGActivity activity = open();
        // The page is built off the main thread; waitFor pumps the looper until the static view is
        // set.
        waitFor(() -> NewEPGActivity.fragmentView != null);
        // The All page fills the shared playlist with the four live channels.
        assertEquals(4, PlaylistHolder.getInstance().getChannels().size());

        // Index 2 is News in the order asserted by the first test; the click goes through the name
        // view's listener.
        rows(activity).get(2).name.performClick();
        // The playlist shrinks to News's two channels, and category id "10" is published in the
        // fragment's static field.
        waitFor(() -> PlaylistHolder.getInstance().getChannels().size() == 2);
        assertEquals("News", activity.tv_main_cat_name.getText().toString());
        assertEquals("10", NewEPGFragment.categoryId);
        assertEquals("News Two", PlaylistHolder.getInstance().getChannels().get(1).getName());
        assertEquals(2, ((ListView) NewEPGActivity.fragmentView).getAdapter().getCount());
    }

    @Test
    public void choosingAChannelPlaysItAndShowsItsProgrammes() {
        // Three consecutive hour-long slots for guide id news1.epg, with the middle one covering
        // now.
        programme("news1.epg", -90, -30, "Earlier");
        programme("news1.epg", -30, 30, "Morning news");
        programme("news1.epg", 30, 90, "Weather");
        NewEPGActivity activity = open();
        waitFor(() -> NewEPGActivity.fragmentView != null);
        // Position 0 on the All page is News One, whose epg_channel_id is news1.epg.
        choose(0);
        assertTrue(activity.mVideoView.isPlaying());
        // The guide lookup finishes in the background, so the text is polled rather than read at
        // once.
        waitFor(() -> activity.currentProgram.getText().toString().equals("Now: Morning news"));

        SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.US);
        long now = System.currentTimeMillis();
        // Times render as HH:mm, each end offset from now by the same minutes used when storing
        // the row.
        String nowTimes = time.format(now - 30 * 60000L) + " - " + time.format(now + 30 * 60000L);
        assertEquals(nowTimes, activity.currentProgramTime.getText().toString());
        assertEquals("Next: Weather", activity.nextProgram.getText().toString());
        assertEquals(time.format(now + 30 * 60000L) + " - " + time.format(now + 90 * 60000L),
                activity.nextProgramTime.getText().toString());
        // Half of the current slot has passed: 30 of 60 minutes gives 50, allowing one point
        // either way.
        assertTrue(Math.abs(activity.progressBar.getProgress() - 50) <= 1);
    }

    @Test
    public void guideNotInstalledLeavesTheTexts() {
        programme("news1.epg", -30, 30, "Morning news");
        // Stores an import account and an epg import status row for it; with that row present the
        // screen shows fixed strings instead of the stored programme.
        ContentValues account = new ContentValues();
        account.put("name", "demo");
        long id = db.insert("import_accounts", null, account);
        ContentValues status = new ContentValues();
        status.put("type", "epg");
        status.put("account_id", String.valueOf(id));
        status.put("status", "3");
        db.insert("import_status", null, status);
        NewEPGActivity activity = open();
        waitFor(() -> NewEPGActivity.fragmentView != null);
        choose(0);
        // Waits for the guide task itself to finish, since the texts below are not polled.
        waitFor(() -> activity.epgTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
        assertEquals(activity.getString(R.string.official_build), activity.currentProgram.getText().toString());
        assertEquals(activity.getString(R.string.no_allowed_app), activity.nextProgram.getText().toString());
    }

    @Test
    public void zappingWrapsAroundTheChannels() {
        NewEPGActivity activity = open();
        waitFor(() -> NewEPGActivity.fragmentView != null);
        // Starts on the last index, 3, the Loose Channel.
        choose(3);
        // Right past the last index wraps to 0 at once; playback and the URL change only after the
        // main looper is advanced 200 ms.
        activity.tv_seek_right.performClick();
        assertEquals(0, activity.mVideoView.getCurrentWindowIndex());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(activity.mVideoView.isPlaying());
        // The default base URL plus stream id 1 and the .m3u8 extension.
        assertEquals("http://panel.example:8080/demo/demo123/1.m3u8", activity.playingUrl);
        assertEquals(1, app.player.core.helper.common.AppConstants.currentStreamId);

        // Left from 0 wraps back to index 3, the fourth stream.
        activity.tv_seek_left.performClick();
        assertEquals(3, activity.mVideoView.getCurrentWindowIndex());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("http://panel.example:8080/demo/demo123/4.m3u8", activity.playingUrl);
    }

    @Test
    public void streamUrlFollowsTheFormatOrTheM3uChannel() {
        Context context = RuntimeEnvironment.getApplication();
        // With no stored format the base URL has no live segment and allowedFormat is empty.
        assertEquals("http://panel.example:8080/demo/demo123/", open().streamBaseUrl);
        assertEquals("", open().allowedFormat);

        // commit writes synchronously, so the next open() sees "ts": the base gains a live segment
        // and the format a leading dot.
        context.getSharedPreferences("allowedFormat", Context.MODE_PRIVATE).edit().putString("allowedFormat", "ts").commit();
        NewEPGActivity ts = open();
        assertEquals("http://panel.example:8080/live/demo/demo123/", ts.streamBaseUrl);
        assertEquals(".ts", ts.allowedFormat);

        context.getSharedPreferences("allowedFormat", Context.MODE_PRIVATE).edit().putString("allowedFormat", "m3u8").commit();
        assertEquals(".m3u8", open().allowedFormat);

        // For app type m3u the channel's own url column is played, so zapping from index 0 to 1
        // plays stream 2's stored url.
        context.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).edit().putString("currentAppType", "m3u").commit();
        NewEPGActivity m3u = open();
        waitFor(() -> NewEPGActivity.fragmentView != null);
        choose(0);
        m3u.tv_seek_right.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("http://m3u.example/2.ts", m3u.playingUrl);
    }

    @Test
    public void searchAndHomeOpenTheirScreens() {
        NewEPGActivity activity = open();
        // getNextStartedActivity takes started intents one at a time, so each click is checked in
        // turn.
        activity.ll_search.performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.logo.performClick();
        assertEquals(NewDashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A separate search screen reads the same stored rows.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("one");
        // "one" matches News One and Sports One only, in the order shown.
        assertEquals(2, search.resultsAdapter.getCount());
        assertEquals("News One", search.resultsAdapter.getItem(0));
        assertEquals("Sports One", search.resultsAdapter.getItem(1));
    }

    @Test
    public void keysMoveFocusAsTaggedOnATelevision() {
        // UI mode and touch mode are set before open(), so the activity records deviceType "tv"
        // and views can take focus from keys.
        UiModeManager uiMode = (UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE);
        shadowOf(uiMode).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        NewEPGActivity activity = open();
        assertEquals("tv", activity.deviceType);
        waitFor(() -> NewEPGActivity.fragmentView != null);

        // The first dpad-down is consumed by dispatchKeyEvent and flagged in firstKeyConsumed.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));
        assertTrue(activity.firstKeyConsumed);

        activity.iv_hamburger_sidebar.performClick();
        // Robolectric's activity reports the focus it is told of
        shadowOf(activity).setCurrentFocus(activity.rl_search_cat);
        // From the sidebar's search row, left moves focus to the close button.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
        assertTrue(activity.iv_close_sidebar.isFocused());

        // Down then moves focus into the channel page while the sidebar stays visible.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));
        assertTrue(NewEPGActivity.fragmentView.hasFocus());
        assertEquals(View.VISIBLE, activity.rl_left.getVisibility());
    }
}
