/*
 * Runs a live TV screen that combines a video player, a category sidebar, a one-page channel pager
 * and a panel for the current and next program. onCreate binds the views and reads the category
 * from the intent. initialize then builds the stream base URL from login preferences, and a
 * background task loads the categories that fill the sidebar adapter. The previous and next
 * buttons move the player's window index through PlaylistHolder's channel list and post the stream
 * start 200 ms later on channelChangeHandler. That start launches a LoadEpgTask, which queries the
 * database through getEpgData on a worker thread and fills the program views on the main thread.
 * Static fields such as locked, fullScreen, loadingBar and fragmentView are shared with other
 * classes. toggleFullScreen saves layout sizes in fields that exitFullScreen later restores.
 */
package com.landano.pearlmediaiptvbox.view.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;

import com.landano.pearlmediaiptvbox.view.fragment.NewEPGFragment;

import app.player.core.helper.common.AppConstants;
import app.player.core.helper.common.Utils;
import app.player.core.model.CategoryItem;
import app.player.core.model.CategoryStore;
import app.player.core.model.LiveChannel;
import app.player.core.model.PlaylistHolder;
import app.player.core.model.database.DatabaseHelper;
import app.player.core.model.database.ExternalPlayerHelper;
import app.player.core.model.database.ImportStatus;
import app.player.core.model.database.PlaylistEntry;
import app.player.core.model.database.PreferenceUtils;
import app.player.core.model.epg.EpgProgram;
import app.player.core.view.adapter.CategoryPagerAdapter;
import app.player.core.view.adapter.ChannelListAdapter;
import app.player.core.view.callback.PlayerCallback;
import app.player.core.view.tracking.PlaybackTracker;
import app.player.core.view.ui.media.ijk.VideoPlayerView;
import app.player.core.view.ui.settings.AppSettings;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class NewEPGActivity extends AppCompatActivity implements View.OnClickListener, PlayerCallback {
    /**
     * Static so isLoading can be called without an instance. initialize sets it to the player's
     * loading view, so before that isLoading returns false.
     */
    public static ProgressBar loadingBar;
    /**
     * Read by updateCategory and by the down key in onKeyDown, which move focus to it only when it
     * is not null. This class never assigns it.
     */
    public static LinearLayout focusedLayout;
    /**
     * Registered through setFragmentView. onKeyDown gives it focus on a down key pressed while a
     * view tagged "11" or "13" has focus.
     */
    public static View fragmentView;
    /**
     * Static and set in initialize. updateChannelEpg reads the time format pattern from it, so
     * initialize must have run before that call.
     */
    public static SharedPreferences timeFormatPrefs;
    /**
     * Static lock state shared by all instances. While it is true, showHeaderFooter,
     * showPlayerControls, cancelHideControls, hideControlsAfter, hideUnlockedControlsAfter and
     * hideUnlockedControls all do nothing. The lock click sets it; the unlock click and onCreate
     * clear it.
     */
    public static boolean locked = false;
    /**
     * Static, and true between toggleFullScreen and exitFullScreen. onBackPressed uses it to
     * choose between hiding the controls and leaving full screen, and each zap passes it to
     * setVideoUri.
     */
    public static boolean fullScreen = false;
    public SharedPreferences loginPrefs;
    public SharedPreferences allowedFormatPrefs;
    /**
     * Holds the stored preference only until initialize rewrites it to ".ts", ".m3u8" or an empty
     * string. api stream URLs end with that value.
     */
    public String allowedFormat;
    /**
     * Built in initialize as the server URL, ":", the port, "/" or "/live/", the username, "/",
     * the password and "/". api zapping appends the stream id and allowedFormat to it.
     */
    public String streamBaseUrl;
    public Context context;
    public SharedPreferences sessionPrefs;
    public DatabaseHelper dbHelper;
    /**
     * Shared with the video view through setEPGHandler. Each zap removes its queued callbacks
     * before the new channel's EPG load starts.
     */
    public Handler epgHandler;
    /**
     * EPG channel id of the channel chosen by the latest zap. It goes to the video view and to the
     * new LoadEpgTask.
     */
    public String epgChannelId;
    public String channelLogoUrl;
    /**
     * One-item list that setupViewPager builds from categoryId and categoryName on every call.
     */
    public ArrayList<CategoryItem> pagerCategories;
    /**
     * Copy of liveCategories made by setCategoriesAdapter and handed to CategoryStore when it is
     * not empty.
     */
    public ArrayList<CategoryItem> sidebarCategories;
    public AppSettings appSettings;
    /**
     * Filled by loadCategories on a worker thread. setCategoriesAdapter reads it on the main
     * thread once the task has finished, so the two never run at the same time.
     */
    public ArrayList<CategoryItem> liveCategories;
    /**
     * Created by setCategoriesAdapter. The search box filters it and notifyCategoriesChanged
     * refreshes it. It is null until the category task finishes.
     */
    public ChannelListAdapter categoriesAdapter;
    public LinearLayoutManager layoutManager;
    /**
     * Played when the settings box is shown; settingsOutAnim is played when it is hidden. Both are
     * loaded in initialize.
     */
    public Animation settingsInAnim;
    public Animation settingsOutAnim;
    /**
     * Set only on mobile devices in onCreate, so it stays null on tv.
     */
    public CastContext castContext;
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.app_video_box)
    public LinearLayout app_video_box;
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.appbarToolbar)
    public LinearLayout appbarToolbar;
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.cast_button)
    public MediaRouteButton cast_button;
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.channelLogo)
    public ImageView channelLogo;
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.currentProgram)
    public TextView currentProgram;
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.currentProgramTime)
    public TextView currentProgramTime;
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.et_search_left_side)
    public EditText et_search_left_side;
    /**
     * Taken from the session manager in onCreate. The listener replaces it when a session is
     * starting, started or resumed.
     */
    public CastSession castSession;
    /**
     * Built by setupCastListener, registered in onCreate only on mobile, and removed in onDestroy.
     */
    public SessionManagerListener<CastSession> sessionManagerListener;
    /**
     * Bound to the ll_brightness id. onClick's ll_brightness case therefore handles clicks on this
     * view and opens the settings box.
     */
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.ll_brightness)
    public ImageView iv_audio_subtitle_track;
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.iv_back_press)
    public ImageView iv_back;
    /**
     * Bound to the ll_buy_now id. A click runs onBackPressed twice.
     */
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.ll_buy_now)
    public ImageView iv_back_button_1;
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.iv_back_button_2)
    public ImageView iv_back_button_2;
    /**
     * Bound to the iv_backup_restore id. A click runs onBackPressed once.
     */
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.iv_backup_restore)
    public ImageView iv_back_episodes;
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.iv_back_settings)
    public ImageView iv_back_settings;
    /**
     * Bound to the iv_delete_recording id. A click closes the sidebar, and openSidebar gives it
     * focus.
     */
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.iv_delete_recording)
    public ImageView iv_close_sidebar;
    /**
     * Bound to the iv_image_icon id. A click resets selectedIndex and opens the sidebar.
     */
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.iv_image_icon)
    public ImageView iv_hamburger_sidebar;
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.iv_hp_lock)
    public ImageView iv_hp_lock;
    /**
     * Bound to the ll_no_cat_found_player id, which onClick handles in the same case as the play
     * button.
     */
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.ll_no_cat_found_player)
    public ImageView iv_hp_play_from_beginning;
    /**
     * Bound to the iv_playback id, which onClick's pause case handles.
     */
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.iv_playback)
    public ImageView iv_pause;
    /**
     * Bound to the iv_player_selection id, which onClick's play case handles.
     */
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.iv_player_selection)
    public ImageView iv_play;
    /**
     * Bound to the language_select id. A click unlocks the screen.
     */
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.language_select)
    public ImageView iv_unlock_button;
    /**
     * playerWidth, playerHeight, playerMarginStart and playerBottomMargin hold the player layout
     * that toggleFullScreen saves for exitFullScreen. All four are 0 until the first toggle.
     */
    public int playerWidth;
    /**
     * Its queue is emptied on each zap, right before the stream id is passed to PlaybackTracker.
     */
    public Handler zapHandler;
    public int playerHeight;
    /**
     * Carries the delayed stream start of a zap. Each zap empties it first, so only the newest
     * start stays pending.
     */
    public Handler channelChangeHandler;
    public int playerMarginStart;
    /**
     * Bound to the iv_back_button id. Like the ll_brightness case, a click opens the settings box.
     */
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.iv_back_button)
    public LinearLayout ll_audio_subtitle_settings_click;
    /**
     * Bound to the iv_bt_up id. A click runs onBackPressed.
     */
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.iv_bt_up)
    public LinearLayout ll_back_click;
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.ll_brightness_bar)
    public LinearLayout ll_brightness;
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.ll_casting_to_tv)
    public LinearLayout ll_casting_to_tv;
    /**
     * Bound to the btn_lock id. A click toggles the app bar. onCreate sets this view INVISIBLE.
     */
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.btn_lock)
    public LinearLayout ll_channels_list;
    /**
     * Bound to the ll_detail_right_side id. A click changes the player's aspect ratio.
     */
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.ll_detail_right_side)
    public LinearLayout ll_crop;
    /**
     * Bound to the ll_knownfor_box id. A click locks the controls.
     */
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.ll_knownfor_box)
    public LinearLayout ll_hp_lock_click;
    /**
     * Bound to the ll_delete_source id. A click hides the controls. onCreate sets this view
     * INVISIBLE.
     */
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.ll_delete_source)
    public LinearLayout ll_multi_screen;
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.ll_no_cat_found)
    public LinearLayout ll_no_cat_found;
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.ll_pause_play)
    public LinearLayout ll_pause_play;
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.ll_player_header_footer)
    public LinearLayout ll_player_header_footer;
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.ll_screen_locked)
    public LinearLayout ll_screen_locked;
    /**
     * Bound to the ll_seekbar_time_4 id. A click opens the search screen.
     */
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.ll_seekbar_time_4)
    public LinearLayout ll_search;
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.ll_volume)
    public LinearLayout ll_volume;
    /**
     * Bound to the lv_ch_left_side id. A click on it goes to the home screen.
     */
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.lv_ch_left_side)
    public ImageView logo;
    public int playerBottomMargin;
    /**
     * Parsed stream id of the channel chosen by the latest zap. For api playlists it is the key
     * given to PlaybackTracker.
     */
    public int currentStreamId;
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.mVideoView)
    public VideoPlayerView mVideoView;
    /**
     * epgDetailsWidth and epgDetailsHeight hold the EPG panel size that toggleFullScreen saves for
     * exitFullScreen.
     */
    public int epgDetailsWidth;
    /**
     * All three track editors are taken once in initialize and reused. They are emptied there and
     * again on every zap.
     */
    public SharedPreferences.Editor subtitleTrackEditor;
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.nextProgram)
    public TextView nextProgram;
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.nextProgramTime)
    public TextView nextProgramTime;
    public int epgDetailsHeight;
    public SharedPreferences.Editor audioTrackEditor;
    public Animation topInAnim;
    public SharedPreferences.Editor videoTrackEditor;
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.progressBar)
    public ProgressBar progressBar;
    public Animation topOutAnim;
    public SharedPreferences subtitleTrackPrefs;
    public Animation fadeInAnim;
    public SharedPreferences audioTrackPrefs;
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.recycler_view_left_sidebar)
    public RecyclerView recycler_view_left_sidebar;
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.rl_epg_details)
    public RelativeLayout rl_epg_details;
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.rl_episodes_box)
    public RelativeLayout rl_episodes_box;
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.rl_left)
    public RelativeLayout rl_left;
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.rl_player)
    public RelativeLayout rl_player;
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.rl_program_data)
    public RelativeLayout rl_program_data;
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.rl_right)
    public RelativeLayout rl_right;
    /**
     * Bound to the rl_streams_layout id. A click moves focus to the search box.
     */
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.rl_streams_layout)
    public RelativeLayout rl_search_cat;
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.rl_settings_box)
    public RelativeLayout rl_settings_box;
    public Animation fadeOutAnim;
    public SharedPreferences videoTrackPrefs;
    public Animation sidebarInAnim;
    public String appType;
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.toolbar)
    public LinearLayout toolbar;
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.tv_casting_status_text)
    public TextView tv_casting_status_text;
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.tv_main_cat_name)
    public TextView tv_main_cat_name;
    /**
     * Bound to the tv_skip_hint id. A click switches to the previous channel.
     */
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.tv_skip_hint)
    public ImageView tv_seek_left;
    /**
     * Bound to the tv_source_url id. A click switches to the next channel.
     */
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.tv_source_url)
    public ImageView tv_seek_right;
    public Animation sidebarOutAnim;
    public Animation fadeOutNewAnim;
    /**
     * Built in initialize and rebuilt by updateChannelEpg from the stored pattern. getEpgData only
     * reads its pattern and formats with its own copy.
     */
    public SimpleDateFormat timeFormat;
    @BindView(com.victorylightmediatv.victorylightmediatvbox.R.id.viewpager)
    public ViewPager viewpager;
    public Animation fadeInNewAnim;
    public Animation bounceAnim;
    public SharedPreferences selectedPlayerPrefs;
    /**
     * Reset to -1 when the hamburger button opens the sidebar.
     */
    public int selectedIndex = -1;
    public ArrayList<String> itemList = new ArrayList<>();
    public String currentLogo = "";
    public String categoryId = "";
    public String categoryName = "";
    /**
     * Set by the first down, left or right key in dispatchKeyEvent and never cleared, so only one
     * key per activity instance is swallowed.
     */
    public boolean firstKeyConsumed = false;
    /**
     * Stays -1 until loadCategories stores the stream count of category "-2" in it.
     */
    public int unassignedCount = -1;
    /**
     * "tv" or "mobile", set in onCreate from AppSettings. It decides whether Cast is set up and
     * how the play and pause clicks show controls and move focus.
     */
    public String deviceType = "mobile";
    public String channelTitle = "";
    /**
     * The most recently started LoadEpgTask. A new load cancels it when it is RUNNING, and
     * getEpgData checks its cancelled flag between programs.
     */
    public AsyncTask epgTask = null;
    /**
     * URL of the channel chosen by the latest zap, set before the delayed start. For m3u playlists
     * it is also the key given to PlaybackTracker.
     */
    public String currentChannelUrl = "";
    /**
     * URL recorded by the delayed start of a zap. For api playlists it always ends in ".m3u8",
     * whatever allowedFormat holds.
     */
    public String playingUrl = "";

    /**
     * Static so fragment code can register the view that onKeyDown later moves focus to.
     */
    public static void setFragmentView(View view) {
        fragmentView = view;
    }

    /**
     * The loading bar counts as loading only while VISIBLE.
     */
    public static boolean isLoading() {
        ProgressBar bar = loadingBar;
        return bar != null && bar.getVisibility() == View.VISIBLE;
    }

    /**
     * Hides the soft keyboard using the window token of the focused view. When nothing has focus,
     * it uses a new View built on the activity. Any exception is ignored, so it can be called when
     * no keyboard is showing.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager systemService = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            View currentFocus = activity.getCurrentFocus();
            systemService.hideSoftInputFromWindow((currentFocus == null ? new View(activity) : currentFocus)
                    .getWindowToken(), 0);
        } catch (Exception e) {}
    }

    /**
     * Loads the live categories and adds the "all", second fixed and unassigned entries
     */
    public final Boolean loadCategories() {
        // Runs on a LoadCategoriesTask worker. The result order is: the "0" entry with the count
        // of all live streams, the "-1" entry with no count, the database categories, then "-2"
        // last when that category has streams. Any exception returns FALSE and leaves
        // liveCategories as far as it got.
        try {
            // With no context nothing is loaded, yet TRUE is still returned.
            if (context != null) {
                ArrayList<CategoryItem> list = liveCategories;
                if (list != null) {
                    list.clear();
                }
                CategoryItem allItem = new CategoryItem();
                CategoryItem secondItem = new CategoryItem();
                CategoryItem unassignedItem = new CategoryItem();
                if (PreferenceUtils.getCurrentAppType(context).equals("m3u")) {
                    liveCategories = dbHelper.getAllLiveCategories();
                } else {
                    liveCategories = dbHelper.getAllLiveCategories();
                }
                // Count of all streams of type "live", shown on the "0" entry.
                int streamCount = dbHelper.getStreamCount("live");
                allItem.setId("0");
                allItem.setName(getResources().getString(com.victorylightmediatv.victorylightmediatvbox.R.string.all_app_prompt));
                allItem.setCount(streamCount);
                secondItem.setId("-1");
                secondItem.setName(getResources().getString(com.victorylightmediatv.victorylightmediatvbox.R.string.file));
                // The count of category "-2" is kept in unassignedCount even when it is zero.
                int count = dbHelper.getCategoryStreamCount("-2", "live");
                unassignedCount = count;
                // Only a positive count adds the "-2" entry, which is appended after the database
                // categories.
                if (count != 0 && count > 0) {
                    unassignedItem.setId("-2");
                    unassignedItem.setName(getResources().getString(com.victorylightmediatv.victorylightmediatvbox.R.string.unlimited));
                    unassignedItem.setCount(unassignedCount);
                    ArrayList<CategoryItem> categories = liveCategories;
                    categories.add(categories.size(), unassignedItem);
                }
                // Inserting at 0 and then at 1 puts "0" first and "-1" second, ahead of the rest.
                // Example: database [A, B] with 4 streams in "-2" becomes [0, -1, A, B, -2].
                liveCategories.add(0, allItem);
                liveCategories.add(1, secondItem);
            }
            return Boolean.TRUE;
        } catch (NullPointerException e) {
            return Boolean.FALSE;
        } catch (Exception e) {
            return Boolean.FALSE;
        }
    }

    /**
     * Uses the shared thread pool, so it can run alongside an EPG load. The sidebar adapter is
     * built later, in the task's onPostExecute on the main thread.
     */
    public void loadCategoriesAsync() {
        new LoadCategoriesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * Called by LoadEpgTask.onPreExecute, so the previous channel's program texts are cleared
     * while a load runs. Each view is null-checked because updateChannelEpg may swap them, but
     * context must already be set.
     */
    public final void resetEpgViews() {
        if (progressBar != null) {
            progressBar.setProgress(0);
        }
        if (currentProgram != null) {
            currentProgram.setText(context.getResources()
                    .getString(com.victorylightmediatv.victorylightmediatvbox.R.string.official_build));
        }
        if (currentProgramTime != null) {
            currentProgramTime.setText("");
        }
        if (nextProgram != null) {
            nextProgram.setText(context.getResources()
                    .getString(com.victorylightmediatv.victorylightmediatvbox.R.string.no_allowed_app));
        }
        if (nextProgramTime != null) {
            nextProgramTime.setText("");
        }
    }

    /**
     * Finds the playing channel by AppConstants.currentStreamId and moves the player's window
     * index one step forward, wrapping from the last index to 0. Example: with 5 channels, index 4
     * goes to 0 and index 2 goes to 3. getChannelIndex returns 0 for an unknown id, so that case
     * moves to index 1. A null channel list changes nothing, and any exception is ignored.
     */
    public final void nextChannel() {
        try {
            if (PlaylistHolder.getInstance().getChannels() != null) {
                int index = getChannelIndex(PlaylistHolder.getInstance().getChannels(), AppConstants.currentStreamId);
                if (index == PlaylistHolder.getInstance().getChannels().size() - 1) {
                    this.mVideoView.setCurrentWindowIndex(0);
                    return;
                }
                index++;
                mVideoView.setCurrentWindowIndex(index);
            }
        } catch (Exception e) {}
    }

    /**
     * Does nothing until setCategoriesAdapter has created the adapter.
     */
    public void notifyCategoriesChanged() {
        RecyclerView.Adapter adapter = categoriesAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Every view here routes to onClick, which switches on the view id. Registration stops at the
     * first exception, so views after a missing one get no listener. The logo's listener is
     * replaced at the end of onCreate.
     */
    public final void setClickListeners() {
        try {
            iv_close_sidebar.setOnClickListener(this);
            logo.setOnClickListener(this);
            ll_search.setOnClickListener(this);
            iv_hamburger_sidebar.setOnClickListener(this);
            rl_search_cat.setOnClickListener(this);
            iv_back_button_1.setOnClickListener(this);
            iv_back_button_2.setOnClickListener(this);
            iv_play.setOnClickListener(this);
            iv_pause.setOnClickListener(this);
            ll_back_click.setOnClickListener(this);
            iv_back.setOnClickListener(this);
            ll_audio_subtitle_settings_click.setOnClickListener(this);
            iv_audio_subtitle_track.setOnClickListener(this);
            ll_channels_list.setOnClickListener(this);
            ll_crop.setOnClickListener(this);
            ll_multi_screen.setOnClickListener(this);
            iv_back_episodes.setOnClickListener(this);
            iv_back_settings.setOnClickListener(this);
            ll_hp_lock_click.setOnClickListener(this);
            iv_unlock_button.setOnClickListener(this);
            tv_seek_right.setOnClickListener(this);
            tv_seek_left.setOnClickListener(this);
            iv_hp_play_from_beginning.setOnClickListener(this);
        } catch (Exception e) {}
    }

    /**
     * Same as a tap on the video box: toggleFullScreen(true), which still checks the selected
     * player and AppConstants.fullscreenEnabled.
     */
    public void enterFullScreen() {
        toggleFullScreen(true);
    }

    /**
     * Each text change sends the whole current text to the adapter's filter. Changes made before
     * setCategoriesAdapter has run filter nothing.
     */
    public final void setupSearch() {
        if (et_search_left_side != null) {
            et_search_left_side.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {}

                @Override
                public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                    if (categoriesAdapter != null) {
                        categoriesAdapter.getFilter().filter(sequence.toString());
                    }
                }
            });
        }
    }

    /**
     * Moves the player's window index one step back, wrapping from index 0 to the last channel.
     * Example: with 5 channels, index 3 goes to 2 and index 0 goes to 4. An unknown stream id
     * gives index 0 from getChannelIndex, so it also wraps to the last channel. Any exception is
     * ignored.
     */
    public final void previousChannel() {
        int index = 0;
        try {
            if (PlaylistHolder.getInstance().getChannels() != null) {
                index = getChannelIndex(PlaylistHolder.getInstance().getChannels(), AppConstants.currentStreamId);
                if (index == 0) {
                    this.mVideoView.setCurrentWindowIndex(PlaylistHolder.getInstance().getChannels().size() - 1);
                    return;
                }
            }
            index--;
            mVideoView.setCurrentWindowIndex(index);
        } catch (Exception e) {}
    }

    /**
     * With background play enabled, the player only moves to the background and keeps its stream.
     * Otherwise playback is stopped, the player released and background play stopped. onStop and
     * onDestroy both call this, and exceptions are ignored.
     */
    public void releasePlayer() {
        try {
            if (mVideoView != null) {
                if (!mVideoView.isBackgroundPlayEnabled()) {
                    this.mVideoView.stopPlayback();
                    this.mVideoView.release(true);
                    this.mVideoView.stopBackgroundPlay();
                } else {
                    this.mVideoView.enterBackground();
                }
                // Pairs with native_profileBegin in onCreate and runs in both branches.
                IjkMediaPlayer.native_profileEnd();
            }
        } catch (Exception e) {}
    }

    /**
     * Runs on the main thread after LoadCategoriesTask. A null or empty liveCategories keeps the
     * current adapter. Otherwise the list is copied into sidebarCategories, published to
     * CategoryStore, and a new adapter replaces the old one.
     */
    public final void setCategoriesAdapter() {
        ArrayList<CategoryItem> list = liveCategories;
        if (list != null && list.size() > 0) {
            ArrayList<CategoryItem> previous = sidebarCategories;
            if (previous != null) {
                previous.clear();
            }
            (sidebarCategories = new ArrayList<>()).addAll(liveCategories);
            ArrayList<CategoryItem> categories = sidebarCategories;
            if (categories != null && categories.size() > 0) {
                CategoryStore.getInstance().setCategories(sidebarCategories);
            }
            // The adapter receives only the context and two fixed strings, not the list itself.
            ChannelListAdapter adapter = categoriesAdapter = new ChannelListAdapter(context, "false", "0");
            recycler_view_left_sidebar.setAdapter(adapter);
            recycler_view_left_sidebar.setLayoutManager(layoutManager);
        }
    }

    /**
     * The pager always has exactly one page, built from the current categoryId and categoryName.
     * Nothing happens before context is set, and a missing viewpager skips the adapter.
     */
    public final void setupViewPager(boolean reload) {
        if (context != null) {
            pagerCategories = new ArrayList<>();
            CategoryItem item = new CategoryItem();
            item.setId(categoryId);
            item.setName(categoryName);
            pagerCategories.add(item);
            // Set before the adapter is attached, so the new value is in place when the page is
            // created.
            AppConstants.reloadEpg = reload;
            ArrayList<CategoryItem> list = pagerCategories;
            if (list != null) {
                if (viewpager != null) {
                    viewpager.setAdapter(new CategoryPagerAdapter(list, getSupportFragmentManager(), this));
                }
            }
        }
    }

    /**
     * Builds the listener that onCreate registers on mobile devices and onDestroy removes. Started
     * and resumed sessions are stored and rebuild the options menu. Failed starts, failed resumes
     * and ended sessions only rebuild the menu; ending, resuming and suspended callbacks do
     * nothing.
     */
    public final void setupCastListener() {
        sessionManagerListener = new SessionManagerListener<CastSession>() {
            // Shared by the started and resumed callbacks: stores the session, then rebuilds the
            // options menu.
            public final void onSessionChanged(CastSession session) {
                castSession = session;
                NewEPGActivity.this.invalidateOptionsMenu();
            }

            public final void refreshMenu() {
                NewEPGActivity.this.invalidateOptionsMenu();
            }

            @Override
            public void onSessionStartFailed(CastSession session, int error) {
                refreshMenu();
            }

            @Override
            public void onSessionEnding(CastSession session) {}

            @Override
            public void onSessionResumeFailed(CastSession session, int error) {
                refreshMenu();
            }

            @Override
            public void onSessionResumed(CastSession session, boolean wasSuspended) {
                onSessionChanged(session);
            }

            @Override
            public void onSessionResuming(CastSession session, String sessionId) {}

            @Override
            public void onSessionEnded(CastSession session, int error) {
                refreshMenu();
            }

            @Override
            public void onSessionStarted(CastSession session, String sessionId) {
                onSessionChanged(session);
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onSessionStarting(CastSession session) {
                // While a session starts, the local player is paused and the casting overlay is
                // shown. The status text uses the device's friendly name when both device and name
                // are present, otherwise a fixed string; "..." is appended in both cases.
                castSession = session;
                if (castSession != null) {
                    if (mVideoView != null) {
                        mVideoView.pause();
                    }
                    if (ll_casting_to_tv != null) {
                        ll_casting_to_tv.setVisibility(View.VISIBLE);
                    }
                    if (tv_casting_status_text != null) {
                        String text;
                        if (castSession.getCastDevice() != null
                                && NewEPGActivity.this.castSession.getCastDevice().getFriendlyName() != null) {
                            text = NewEPGActivity.this.getResources()
                                    .getString(com.victorylightmediatv.victorylightmediatvbox.R.string.copy_issue_text)
                                    + " " + NewEPGActivity.this.castSession.getCastDevice().getFriendlyName();
                        } else {
                            text = NewEPGActivity.this.getResources()
                                    .getString(com.victorylightmediatv.victorylightmediatvbox.R.string.copy);
                        }
                        tv_casting_status_text.setText(text + "...");
                    }
                }
            }

            @Override
            public void onSessionSuspended(CastSession session, int reason) {}
        };
    }

    /**
     * Builds the EPG data of a channel: "0" current/next summary, "1" upcoming programs,
     * "2" EPG import status, "3" progress of the current program
     */
    @SuppressLint("SetTextI18n")
    public final HashMap<String, ArrayList<String>> getEpgData(String channelId) {
        // Runs on the LoadEpgTask worker thread. All four lists start empty and stay empty when
        // nothing matches.
        ArrayList summary = new ArrayList<>();
        ArrayList programs = new ArrayList<>();
        ArrayList importStatus = new ArrayList<>();
        ArrayList progressList = new ArrayList<>();
        // Each load formats with its own copy, since loads run side by side on the thread pool.
        SimpleDateFormat timeFormat = new SimpleDateFormat(this.timeFormat.toPattern(), Locale.US);
        HashMap<String, ArrayList<String>> map = new HashMap<>();
        DatabaseHelper helper = dbHelper;
        if (helper != null) {
            // Only the first import account decides. Status "3" for its "epg" import marks EPG as
            // not installed; no account, a null status or any other status counts as installed.
            // Entry 0 of the "2" list is set in every case, and onPostExecute reads it.
            ArrayList<PlaylistEntry> entries = helper.getImportAccounts();
            int notInstalled;
            if (entries != null && entries.size() > 0) {
                String entryId = String.valueOf(entries.get(0).getId());
                ImportStatus status = dbHelper.getImportStatus("epg", entryId);
                if (status != null && status.getStatus() != null && status.getStatus().equals("3")) {
                    importStatus.add(0, "not_installed");
                    notInstalled = 1;
                } else {
                    notInstalled = 0;
                }
            } else {
                notInstalled = 0;
            }
            if (notInstalled == 0) {
                importStatus.add(0, "installed");
            }
            // A null or empty channel id leaves the "0", "1" and "3" lists empty.
            if (channelId != null && !channelId.equals("")) {
                DatabaseHelper database = dbHelper;
                if (database != null) {
                    ArrayList<EpgProgram> epgPrograms = database.getEpgPrograms(channelId);
                    if (epgPrograms != null) {
                        // Programs are scanned in the order the database returns them. Only the
                        // first one that isCurrentProgram accepts is used, and the loop breaks
                        // after it.
                        for (int index = 0; index < epgPrograms.size(); index++) {
                            AsyncTask task = this.epgTask;
                            // Reads the epgTask field, which holds the most recently started load,
                            // and stops scanning once that task has been cancelled.
                            if (task != null && task.isCancelled()) {
                                break;
                            }
                            String start = epgPrograms.get(index).getStart();
                            String stop = epgPrograms.get(index).getStop();
                            String title = epgPrograms.get(index).getTitle();
                            String description = epgPrograms.get(index).getDescription();
                            Long startTime = Utils.parseEpgTime(start, context);
                            Long stopTime = Utils.parseEpgTime(stop, context);
                            if (Utils.isCurrentProgram(startTime, stopTime, context)) {
                                // Example: a remaining value of 30 becomes a progress of 70. That
                                // number is stored as a string in the progress list and later set
                                // on the progress bar.
                                int progress = Utils.getRemainingPercent(startTime, stopTime, context);
                                // When progress is 0 the summary and progress list stay empty; the
                                // post-execute step then shows the fallback texts. The next
                                // program's summary entries 3 to 5 below keep the same condition.
                                if (progress != 0) {
                                    progress = 100 - progress;
                                    if (progress != 0 && title != null && !title.equals("")) {
                                        progressList.add(0, String.valueOf(progress));
                                        // Summary entries 0 to 2 hold the prefixed current title,
                                        // its "start - stop" time range and its description,
                                        // formatted with the per-call time format.
                                        summary.add(0,
                                                context.getResources()
                                                .getString(com.victorylightmediatv.victorylightmediatvbox.R.string.off)
                                                + " " + title);
                                        summary.add(1, timeFormat.format(startTime) + " - " + timeFormat.format(stopTime));
                                        summary.add(2, description);
                                    }
                                }
                                // The "1" list always gets the current program, then up to three
                                // following programs, three entries each: time range, title and
                                // description. Example: a current program followed by two more
                                // gives 9 entries.
                                programs.add(0, timeFormat.format(startTime) + " - " + timeFormat.format(stopTime));
                                programs.add(1, title);
                                programs.add(2, description);
                                // The item right after the current one in the list is taken as the
                                // next program, without checking its times.
                                int nextIndex = index + 1;
                                if (nextIndex < epgPrograms.size()) {
                                    String nextStart = epgPrograms.get(nextIndex).getStart();
                                    String nextStop = epgPrograms.get(nextIndex).getStop();
                                    String nextTitle = epgPrograms.get(nextIndex).getTitle();
                                    String nextDescription = epgPrograms.get(nextIndex).getDescription();
                                    Long nextStartTime = Utils.parseEpgTime(nextStart, context);
                                    Long nextStopTime = Utils.parseEpgTime(nextStop, context);
                                    if (progress != 0 && 100 - progress != 0 && title != null && !title.equals("")) {
                                        summary.add(3,
                                                context.getResources()
                                                .getString(com.victorylightmediatv.victorylightmediatvbox.R.string.next_program_found)
                                                + " " + nextTitle);
                                        summary.add(4, timeFormat.format(nextStartTime) + " - " + timeFormat.format(nextStopTime));
                                        summary.add(5, nextDescription);
                                    }
                                    programs.add(3, timeFormat.format(nextStartTime) + " - " + timeFormat.format(nextStopTime));
                                    programs.add(4, nextTitle);
                                    programs.add(5, nextDescription);
                                }
                                // The second and third following programs go only to program
                                // entries 6 to 8 and 9 to 11; the summary stops at the next
                                // program.
                                int secondIndex = index + 2;
                                if (secondIndex < epgPrograms.size()) {
                                    String nextStart = epgPrograms.get(secondIndex).getStart();
                                    String nextStop = epgPrograms.get(secondIndex).getStop();
                                    String nextTitle = epgPrograms.get(secondIndex).getTitle();
                                    String nextDescription = epgPrograms.get(secondIndex).getDescription();
                                    Long nextStartTime = Utils.parseEpgTime(nextStart, context);
                                    Long nextStopTime = Utils.parseEpgTime(nextStop, context);
                                    programs.add(6, timeFormat.format(nextStartTime) + " - " + timeFormat.format(nextStopTime));
                                    programs.add(7, nextTitle);
                                    programs.add(8, nextDescription);
                                }
                                int thirdIndex = index + 3;
                                if (thirdIndex < epgPrograms.size()) {
                                    String nextStart = epgPrograms.get(thirdIndex).getStart();
                                    String nextStop = epgPrograms.get(thirdIndex).getStop();
                                    String nextTitle = epgPrograms.get(thirdIndex).getTitle();
                                    String nextDescription = epgPrograms.get(thirdIndex).getDescription();
                                    Long nextStartTime = Utils.parseEpgTime(nextStart, context);
                                    Long nextStopTime = Utils.parseEpgTime(nextStop, context);
                                    programs.add(9, timeFormat.format(nextStartTime) + " - " + timeFormat.format(nextStopTime));
                                    programs.add(10, nextTitle);
                                    programs.add(11, nextDescription);
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
        // All four keys are always put, even when their lists are empty.
        map.put("0", summary);
        map.put("1", programs);
        map.put("2", importStatus);
        map.put("3", progressList);
        return map;
    }

    /**
     * Shows only the header and footer bar. The tv branches of onClick use this, while the mobile
     * branches use showPlayerControls.
     */
    public void showHeaderFooter() {
        if (!locked && ll_player_header_footer.getVisibility() == View.GONE) {
            ll_player_header_footer.startAnimation(fadeInAnim);
            ll_player_header_footer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The side controls are faded in only when the header and footer bar was hidden. If the bar is
     * already visible, nothing changes even if some side controls are hidden.
     */
    public void showPlayerControls() {
        if (!locked && ll_player_header_footer.getVisibility() == View.GONE) {
            ll_player_header_footer.startAnimation(fadeInAnim);
            ll_player_header_footer.setVisibility(View.VISIBLE);
            if (ll_brightness.getVisibility() == View.GONE) {
                ll_brightness.startAnimation(fadeInAnim);
                ll_brightness.setVisibility(View.VISIBLE);
            }
            if (tv_seek_left.getVisibility() == View.GONE) {
                tv_seek_left.startAnimation(fadeInAnim);
                tv_seek_left.setVisibility(View.VISIBLE);
            }
            if (ll_pause_play.getVisibility() == View.GONE) {
                ll_pause_play.startAnimation(fadeInAnim);
                ll_pause_play.setVisibility(View.VISIBLE);
            }
            if (tv_seek_right.getVisibility() == View.GONE) {
                tv_seek_right.startAnimation(fadeInAnim);
                tv_seek_right.setVisibility(View.VISIBLE);
            }
            if (ll_volume.getVisibility() == View.GONE) {
                ll_volume.startAnimation(fadeInAnim);
                ll_volume.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Focus moves to the settings back button, whose click runs onBackPressed, and that closes
     * this box first.
     */
    public final void showSettingsBox() {
        if (rl_settings_box.getVisibility() == View.GONE) {
            rl_settings_box.startAnimation(settingsInAnim);
            rl_settings_box.setVisibility(View.VISIBLE);
            iv_back_settings.requestFocus();
        }
    }

    /**
     * Records the open state in AppConstants.liveSidebarOpen, which onCreate and exitFullScreen
     * read to restore the sidebar. The hamburger and second back button are hidden and focus goes
     * to the close button.
     */
    public final void openSidebar() {
        if (rl_left.getVisibility() == View.GONE) {
            AppConstants.liveSidebarOpen = true;
            iv_hamburger_sidebar.setVisibility(View.GONE);
            iv_back_button_2.setVisibility(View.GONE);
            iv_close_sidebar.startAnimation(bounceAnim);
            iv_close_sidebar.setVisibility(View.VISIBLE);
            iv_close_sidebar.requestFocus();
            rl_left.startAnimation(sidebarInAnim);
            rl_left.setVisibility(View.VISIBLE);
            rl_right.startAnimation(fadeOutNewAnim);
            rl_right.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restores the player and EPG layout sizes saved when entering full screen
     */
    public final void exitFullScreen() {
        try {
            // The click listener comes back only when full screen is enabled, which is also the
            // only case in which toggleFullScreen removed it.
            if (AppConstants.fullscreenEnabled) {
                findViewById(com.victorylightmediatv.victorylightmediatvbox.R.id.app_video_box).setOnClickListener(this);
            }
            if (AppConstants.liveSidebarOpen) {
                rl_left.setVisibility(View.VISIBLE);
                iv_hamburger_sidebar.setVisibility(View.GONE);
                iv_back_button_2.setVisibility(View.GONE);
            } else {
                rl_left.setVisibility(View.GONE);
                hideKeyboard(this);
                iv_hamburger_sidebar.setVisibility(View.VISIBLE);
                iv_back_button_2.setVisibility(View.VISIBLE);
            }
            // The sizes and margins set below come from the fields toggleFullScreen saved. Before
            // any toggle those fields are 0, which would give the player and EPG panel zero width
            // and height.
            appbarToolbar.setVisibility(View.VISIBLE);
            rl_program_data.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_player.getLayoutParams();
            layoutParams.width = playerWidth;
            layoutParams.height = playerHeight;
            layoutParams.setMarginStart(playerMarginStart);
            layoutParams.bottomMargin = playerBottomMargin;
            rl_player.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams epgLayoutParams = (RelativeLayout.LayoutParams) rl_epg_details.getLayoutParams();
            epgLayoutParams.width = epgDetailsWidth;
            epgLayoutParams.height = epgDetailsHeight;
            rl_epg_details.setLayoutParams(epgLayoutParams);
            fullScreen = false;
        } catch (Exception e) {
            Log.e("exection", "" + e);
        }
    }

    /**
     * Removes every pending callback and message on the player's controls handler, including a
     * hide posted by hideControlsAfter. Does nothing while locked, so a pending hide still runs
     * then.
     */
    public void cancelHideControls() {
        if (!locked) {
            Handler handler = mVideoView.controlsHandler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * onCreate calls this after initialize, so the sidebarInAnim and sidebarOutAnim loaded here
     * replace the ones initialize loaded.
     */
    public final void loadSidebarAnimations() {
        sidebarInAnim = AnimationUtils.loadAnimation(context, com.victorylightmediatv.victorylightmediatvbox.R.anim.cat_left_in);
        sidebarOutAnim = AnimationUtils.loadAnimation(context, com.victorylightmediatv.victorylightmediatvbox.R.anim.cat_left_out);
        fadeOutNewAnim = AnimationUtils.loadAnimation(context, com.victorylightmediatv.victorylightmediatvbox.R.anim.fade_out_new);
        fadeInNewAnim = AnimationUtils.loadAnimation(context, com.victorylightmediatv.victorylightmediatvbox.R.anim.fade_in_new_2);
        bounceAnim = AnimationUtils.loadAnimation(context, com.victorylightmediatv.victorylightmediatvbox.R.anim.bounce);
    }

    /**
     * A non-empty URL is loaded with Picasso, resized to 80 by 55, with the logo drawable as
     * placeholder. A null or empty URL shows that drawable directly, only on API 21 and up, where
     * the two-argument getDrawable exists. If loading throws, the same fallback is tried and its
     * own exception is ignored.
     */
    public void setChannelLogo(String logoUrl) {
        try {
            if (logoUrl != null && !logoUrl.equals("")) {
                if (this.channelLogo != null) {
                    Picasso.with(context).load(logoUrl).resize(80, 55).placeholder(com.victorylightmediatv.victorylightmediatvbox.R.drawable.logout_icon)
                            .into(this.channelLogo);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (channelLogo != null) {
                    channelLogo.setImageDrawable(context.getResources()
                            .getDrawable(com.victorylightmediatv.victorylightmediatvbox.R.drawable.logout_icon, null));
                }
            }
        } catch (Exception e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    if (channelLogo != null) {
                        channelLogo.setImageDrawable(context.getResources()
                                .getDrawable(com.victorylightmediatv.victorylightmediatvbox.R.drawable.logout_icon,
                                null));
                    }
                } catch (Exception ignored) {}
            }
        }
    }

    /**
     * Replaces the activity's EPG views and database with the caller's, then cancels a running EPG
     * load and starts a new one.
     */
    public void updateChannelEpg(String channelId, String logoUrl, DatabaseHelper helper, Context context, ProgressBar progressBar, TextView currentProgram,
            TextView currentProgramTime, TextView nextProgram, TextView nextProgramTime, ImageView channelLogo,
            LinearLayout layout, LinearLayout layout1, LinearLayout layout2, LinearLayout layout3, LinearLayout layout4,
            LinearLayout layout5, TextView view, TextView view1, TextView view2, TextView view3, TextView view4,
            TextView view5, TextView view6, TextView view7) {
        // Only channelId through channelLogo are used; the six layouts and eight further text
        // views are not read.
        dbHelper = helper;
        this.context = context;
        this.progressBar = progressBar;
        this.currentProgram = currentProgram;
        this.currentProgramTime = currentProgramTime;
        this.nextProgram = nextProgram;
        this.nextProgramTime = nextProgramTime;
        this.channelLogo = channelLogo;
        // Rebuilds timeFormat from the static timeFormatPrefs, so a changed time format preference
        // applies to this load.
        String pattern = timeFormatPrefs.getString("timeFormat", AppConstants.defaultTimeFormat);
        timeFormat = new SimpleDateFormat(pattern, Locale.US);
        setChannelLogo(logoUrl);
        // Only a RUNNING task is cancelled. cancel(true) may interrupt its worker, and a cancelled
        // AsyncTask skips onPostExecute, so its results never reach the views.
        if (epgTask != null && epgTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            epgTask.cancel(true);
        }
        epgTask = new LoadEpgTask(channelId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * Stores the category both here and in NewEPGFragment's static fields, shows the name, then
     * rebuilds the one-page pager with reload true.
     */
    public void updateCategory(String id, String name) {
        categoryId = id;
        categoryName = name;
        NewEPGFragment.categoryId = id;
        NewEPGFragment.categoryName = name;
        if (tv_main_cat_name != null) {
            tv_main_cat_name.setText(name);
        }
        setupViewPager(true);
        LinearLayout layout = focusedLayout;
        if (layout != null) {
            layout.requestFocus();
        }
    }

    /**
     * Required by PlayerCallback; onResume calls it when a login exists, and it does nothing.
     */
    @Override
    public void refreshData() {}

    /**
     * The first down, left or right key after start is consumed so it only wakes focus. The down
     * and left cases fall through, so any of the three sets the flag once.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both key-down and key-up events arrive here. The swallowed first key is usually its down
        // event, and the matching up event then passes through. Keys other than these three never
        // set the flag.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (!firstKeyConsumed) {
                    firstKeyConsumed = true;
                    return true;
                }
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (!firstKeyConsumed) {
                    firstKeyConsumed = true;
                    return true;
                }
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (!firstKeyConsumed) {
                    firstKeyConsumed = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Replaces the player's hideRunnable and posts it after delay milliseconds. The runnable calls
     * hidePlayerControls, which ignores locked. Callers cancel first with cancelHideControls, so
     * only the newest hide is pending. Example: the tv play branch passes 1000 when the player is
     * prepared and 5000 otherwise.
     */
    public final void hideControlsAfter(int delay) {
        if (!locked) {
            this.mVideoView.hideRunnable = new Runnable() {
                @Override
                public void run() {
                    hidePlayerControls();
                }
            };
            mVideoView.controlsHandler.postDelayed(mVideoView.hideRunnable, delay);
        }
    }

    /**
     * Like hideControlsAfter, but the runnable calls hideUnlockedControls, which checks locked
     * again when it fires. If the screen was locked in the meantime, nothing is hidden.
     */
    public void hideUnlockedControlsAfter(int delay) {
        if (!locked) {
            this.mVideoView.hideRunnable = new Runnable() {
                @Override
                public void run() {
                    NewEPGActivity.this.hideUnlockedControls();
                }
            };
            mVideoView.controlsHandler.postDelayed(mVideoView.hideRunnable, delay);
        }
    }

    /**
     * Closes one layer per press, in this order: the episodes box, the settings box, then in full
     * screen the player controls if shown, else full screen itself. Only when none applies does
     * the activity finish. An exception in these steps also falls through to finishing.
     */
    @Override
    public void onBackPressed() {
        try {
            cancelHideControls();
            if (rl_episodes_box != null && rl_episodes_box.getVisibility() == View.VISIBLE) {
                this.rl_episodes_box.startAnimation(sidebarOutAnim);
                this.rl_episodes_box.setVisibility(View.GONE);
                return;
            }
            if (rl_settings_box.getVisibility() == View.VISIBLE) {
                rl_settings_box.startAnimation(settingsOutAnim);
                rl_settings_box.setVisibility(View.GONE);
                return;
            }
            // In full screen, visible controls are hidden first. A second press then shows the
            // toolbar and restores the layout through exitFullScreen.
            if (fullScreen) {
                // Each fade-out starts before the views are set GONE, so the animation plays on
                // views that are still visible.
                if (ll_player_header_footer.getVisibility() == View.VISIBLE) {
                    ll_player_header_footer.startAnimation(fadeOutAnim);
                    if (ll_brightness.getVisibility() == View.VISIBLE) {
                        ll_brightness.startAnimation(fadeOutAnim);
                    }
                    if (tv_seek_left.getVisibility() == View.VISIBLE) {
                        tv_seek_left.startAnimation(fadeOutAnim);
                    }
                    if (ll_pause_play.getVisibility() == View.VISIBLE) {
                        ll_pause_play.startAnimation(fadeOutAnim);
                    }
                    if (tv_seek_right.getVisibility() == View.VISIBLE) {
                        tv_seek_right.startAnimation(fadeOutAnim);
                    }
                    if (ll_volume.getVisibility() == View.VISIBLE) {
                        ll_volume.startAnimation(fadeOutAnim);
                    }
                    ll_player_header_footer.setVisibility(View.GONE);
                    if (ll_brightness.getVisibility() == View.VISIBLE) {
                        ll_brightness.setVisibility(View.GONE);
                    }
                    if (tv_seek_left.getVisibility() == View.VISIBLE) {
                        tv_seek_left.setVisibility(View.GONE);
                    }
                    if (ll_pause_play.getVisibility() == View.VISIBLE) {
                        ll_pause_play.setVisibility(View.GONE);
                    }
                    if (tv_seek_right.getVisibility() == View.VISIBLE) {
                        tv_seek_right.setVisibility(View.GONE);
                    }
                    if (ll_volume.getVisibility() == View.VISIBLE) {
                        ll_volume.setVisibility(View.GONE);
                    }
                } else {
                    if (toolbar != null) {
                        toolbar.setVisibility(View.VISIBLE);
                    }
                    exitFullScreen();
                }
                return;
            }
        } catch (Exception e) {}
        // Reached only when no layer above was closed. The fade resources replace the default exit
        // transition.
        super.onBackPressed();
        overridePendingTransition(com.victorylightmediatv.victorylightmediatvbox.R.anim.fade_out,
                com.victorylightmediatv.victorylightmediatvbox.R.anim.fade_in);
        super.onBackPressed();
        overridePendingTransition(com.victorylightmediatv.victorylightmediatvbox.R.anim.fade_out,
                com.victorylightmediatv.victorylightmediatvbox.R.anim.fade_in);
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        // Cases match layout ids. Several ids belong to fields with unrelated names, so the
        // @BindView ids above show which view each case handles.
        switch (view.getId()) {
            // Tapping the video box enters full screen. toggleFullScreen then removes this
            // listener and exitFullScreen restores it.
            case com.victorylightmediatv.victorylightmediatvbox.R.id.app_video_box:
                try {
                    toggleFullScreen(true);
                    return;
                } catch (Exception e) {
                    Log.e("NSTIJPLAYER", "exection " + e.getMessage());
                    return;
                }
            // btn_lock is the id of ll_channels_list. It toggles the app bar between GONE and
            // VISIBLE and focuses it.
            case com.victorylightmediatv.victorylightmediatvbox.R.id.btn_lock:
                try {
                    if (appbarToolbar != null) {
                        toggleView(appbarToolbar);
                        this.appbarToolbar.requestFocusFromTouch();
                    }
                    return;
                } catch (Exception e) {
                    Log.e("NSTIJPLAYER", "exection " + e);
                    return;
                }
            // Opens the settings box after hiding the controls. The pending hide is cancelled
            // first, so it cannot fire while the box is open.
            case com.victorylightmediatv.victorylightmediatvbox.R.id.iv_back_button:
            case com.victorylightmediatv.victorylightmediatvbox.R.id.ll_brightness:
                cancelHideControls();
                hidePlayerControls();
                showSettingsBox();
                return;
            // Runs onBackPressed twice: the first press closes an open box or leaves full screen,
            // and the second goes one layer further, which can finish the activity.
            case com.victorylightmediatv.victorylightmediatvbox.R.id.iv_back_button_2:
            case com.victorylightmediatv.victorylightmediatvbox.R.id.ll_buy_now:
                onBackPressed();
                onBackPressed();
                return;
            case com.victorylightmediatv.victorylightmediatvbox.R.id.iv_back_press:
            case com.victorylightmediatv.victorylightmediatvbox.R.id.iv_back_settings:
            case com.victorylightmediatv.victorylightmediatvbox.R.id.iv_backup_restore:
            case com.victorylightmediatv.victorylightmediatvbox.R.id.iv_bt_up:
                onBackPressed();
                return;
            // iv_delete_recording is the sidebar close button.
            case com.victorylightmediatv.victorylightmediatvbox.R.id.iv_delete_recording:
                closeSidebar();
                return;
            // iv_image_icon is the hamburger button.
            case com.victorylightmediatv.victorylightmediatvbox.R.id.iv_image_icon:
                selectedIndex = -1;
                openSidebar();
                return;
            // Pause: pauses the player and swaps the pause button for play. No hide is scheduled,
            // so the controls stay up while paused. On tv only the header and footer bar is shown,
            // and the play button takes focus.
            case com.victorylightmediatv.victorylightmediatvbox.R.id.iv_playback:
                try {
                    if (deviceType.equals("tv")) {
                        cancelHideControls();
                        showHeaderFooter();
                        this.mVideoView.pause();
                        this.iv_pause.setVisibility(View.GONE);
                        iv_play.setVisibility(View.VISIBLE);
                        iv_play.requestFocus();
                        return;
                    }
                    cancelHideControls();
                    showPlayerControls();
                    this.mVideoView.pause();
                    this.iv_pause.setVisibility(View.GONE);
                    iv_play.setVisibility(View.VISIBLE);
                    return;
                } catch (Exception e) {
                    Log.e("NSTIJPLAYERACTIVTY", "exection " + e);
                    return;
                }
            // Play: when the player is prepared, playback starts and the controls hide after 1 s.
            // When it is not prepared, only the play button shows and the controls hide after 5 s.
            // tv uses hideControlsAfter and moves focus; mobile uses hideUnlockedControlsAfter.
            case com.victorylightmediatv.victorylightmediatvbox.R.id.iv_player_selection:
            case com.victorylightmediatv.victorylightmediatvbox.R.id.ll_no_cat_found_player:
                {
                    if (deviceType.equals("tv")) {
                        ImageView focusTarget;
                        if (this.mVideoView.getPlayerIsPrepared()) {
                            cancelHideControls();
                            showHeaderFooter();
                            hideControlsAfter(1000);
                            this.mVideoView.start();
                            iv_play.setVisibility(View.GONE);
                            this.iv_pause.setVisibility(View.VISIBLE);
                            focusTarget = this.iv_pause;
                        } else {
                            cancelHideControls();
                            showHeaderFooter();
                            hideControlsAfter(5000);
                            iv_play.setVisibility(View.VISIBLE);
                            focusTarget = iv_play;
                        }
                        focusTarget.requestFocus();
                        return;
                    }
                    ImageView shownButton;
                    if (this.mVideoView.getPlayerIsPrepared()) {
                        cancelHideControls();
                        showPlayerControls();
                        hideUnlockedControlsAfter(1000);
                        this.mVideoView.start();
                        iv_play.setVisibility(View.GONE);
                        shownButton = this.iv_pause;
                    } else {
                        cancelHideControls();
                        showPlayerControls();
                        hideUnlockedControlsAfter(5000);
                        shownButton = iv_play;
                    }
                    shownButton.setVisibility(View.VISIBLE);
                    return;
                }
            // Unlock: locked is cleared before the controls are shown, because showPlayerControls
            // and hideUnlockedControlsAfter do nothing while it is true.
            case com.victorylightmediatv.victorylightmediatvbox.R.id.language_select:
                cancelHideControls();
                locked = false;
                ll_screen_locked.startAnimation(topOutAnim);
                ll_screen_locked.setVisibility(View.GONE);
                showPlayerControls();
                hideUnlockedControlsAfter(3000);
                return;
            // ll_delete_source is ll_multi_screen. A click only hides the controls.
            case com.victorylightmediatv.victorylightmediatvbox.R.id.ll_delete_source:
                cancelHideControls();
                hidePlayerControls();
                return;
            // ll_detail_right_side is ll_crop. A click changes the aspect ratio and restarts a 5 s
            // hide.
            case com.victorylightmediatv.victorylightmediatvbox.R.id.ll_detail_right_side:
                {
                    cancelHideControls();
                    hideControlsAfter(5000);
                    if (mVideoView != null) {
                        mVideoView.toggleAspectRatio();
                    }
                    return;
                }
            // Lock: the pending hide is cancelled and the controls hidden before locked is set,
            // because cancelHideControls does nothing once locked is true. The video view then
            // shows its lock control and hides it after 3 s.
            case com.victorylightmediatv.victorylightmediatvbox.R.id.ll_knownfor_box:
                cancelHideControls();
                hidePlayerControls();
                locked = true;
                this.mVideoView.lockControls();
                this.mVideoView.hideLockAfter(3000);
                return;
            // ll_seekbar_time_4 is ll_search. The search screen depends on the API level:
            // SearchActivity from API 23, SearchActivityLowerSDK below.
            case com.victorylightmediatv.victorylightmediatvbox.R.id.ll_seekbar_time_4:
                startActivity(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? new Intent(this, SearchActivity.class)
                        : new Intent(this, SearchActivityLowerSDK.class));
                overridePendingTransition(com.victorylightmediatv.victorylightmediatvbox.R.anim.fade_out,
                        com.victorylightmediatv.victorylightmediatvbox.R.anim.fade_in);
                return;
            // lv_ch_left_side is the logo. onCreate later replaces this listener with one that
            // also goes home.
            case com.victorylightmediatv.victorylightmediatvbox.R.id.lv_ch_left_side:
                Utils.navigateHome(context);
                return;
            // rl_streams_layout is rl_search_cat. A click moves focus to the search field.
            case com.victorylightmediatv.victorylightmediatvbox.R.id.rl_streams_layout:
                {
                    et_search_left_side.requestFocus();
                    return;
                }
            // Previous channel. Cancels a running EPG load, shows the controls with a 5 s hide,
            // moves the window index back with previousChannel and reads the new index from the
            // player. Name, logo and title update at once; the stream switch waits 200 ms.
            case com.victorylightmediatv.victorylightmediatvbox.R.id.tv_skip_hint:
                try {
                    if (this.epgTask != null && this.epgTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                        this.epgTask.cancel(true);
                    }
                    cancelHideControls();
                    showPlayerControls();
                    hideUnlockedControlsAfter(5000);
                    if (this.mVideoView != null) {
                        tv_seek_left.requestFocus();
                        channelChangeHandler.removeCallbacksAndMessages(null);
                        previousChannel();
                        int index = this.mVideoView.getCurrentWindowIndex();
                        // Needs at least two channels and an index inside the list. With a single
                        // channel nothing else happens.
                        if (PlaylistHolder.getInstance().getChannels() != null && PlaylistHolder.getInstance().getChannels().size() > 1
                                && index <= PlaylistHolder.getInstance().getChannels().size() - 1 && index > -1) {
                            String channelName = PlaylistHolder.getInstance().getChannels().get(index).getName();
                            String channelNumber = PlaylistHolder.getInstance().getChannels().get(index).getNum();
                            String streamUrl = this.currentChannelUrl = PlaylistHolder.getInstance().getChannels().get(index).getUrl();
                            String iconUrl = PlaylistHolder.getInstance().getChannels().get(index).getStreamIcon();
                            try {
                                // A null icon URL throws at equals, and the catch shows the logo
                                // drawable.
                                if (!iconUrl.equals("") && !iconUrl.isEmpty()) {
                                    Picasso.with(context).load(iconUrl)
                                            .placeholder(com.victorylightmediatv.victorylightmediatvbox.R.drawable.logout_icon)
                                            .error(com.victorylightmediatv.victorylightmediatvbox.R.drawable.logout_icon)
                                            .resize(80, 55).into(channelLogo);
                                } else {
                                    channelLogo.setImageDrawable(context.getResources()
                                            .getDrawable(com.victorylightmediatv.victorylightmediatvbox.R.drawable.logout_icon));
                                }
                            } catch (Exception e) {
                                channelLogo.setImageDrawable(context.getResources()
                                        .getDrawable(com.victorylightmediatv.victorylightmediatvbox.R.drawable.logout_icon));
                            }
                            this.mVideoView.setTitle(channelName);
                            channelTitle = channelNumber + " - " + channelName;
                            // The stored audio, video and subtitle selections are emptied before
                            // the new channel starts.
                            audioTrackEditor.clear();
                            audioTrackEditor.apply();
                            videoTrackEditor.clear();
                            videoTrackEditor.apply();
                            subtitleTrackEditor.clear();
                            subtitleTrackEditor.apply();
                            // Playback starts 200 ms after the key press and the pending start is
                            // removed first, so rapid presses only start the last selected
                            // channel.
                            channelChangeHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // m3u plays the channel's own URL. api plays streamBaseUrl
                                    // plus the parsed stream id plus allowedFormat, but playingUrl
                                    // records the ".m3u8" form. Example: base B, id 12 and format
                                    // ".ts" play B12.ts, while playingUrl gets B12.m3u8.
                                    String url;
                                    if (NewEPGActivity.this.appType.equals("m3u")) {
                                        NewEPGActivity.this.mVideoView.setVideoUri(Uri.parse(streamUrl), NewEPGActivity.fullScreen, channelName);
                                        url = streamUrl;
                                    } else {
                                        NewEPGActivity.this.mVideoView.setVideoUri(Uri.parse(NewEPGActivity.this.streamBaseUrl
                                                + Utils.parseInt(PlaylistHolder.getInstance().getChannels().get(index).getStreamId())
                                                + NewEPGActivity.this.allowedFormat), NewEPGActivity.fullScreen, channelName);
                                        url = NewEPGActivity.this.streamBaseUrl
                                                + Utils.parseInt(PlaylistHolder.getInstance().getChannels().get(index).getStreamId()) + ".m3u8";
                                    }
                                    NewEPGActivity.this.playingUrl = String.valueOf(Uri.parse(url));
                                    AppConstants.currentStreamId = Utils
                                            .parseInt(PlaylistHolder.getInstance().getChannels().get(index).getStreamId());
                                    // Retry state is reset so the new stream starts with a retry
                                    // count of 0.
                                    NewEPGActivity.this.mVideoView.retryCount = 0;
                                    NewEPGActivity.this.mVideoView.retrying = false;
                                    NewEPGActivity.this.mVideoView.start();
                                    // Pending EPG callbacks of the old channel are dropped before
                                    // the new channel's EPG id, logo and load are set.
                                    NewEPGActivity.this.epgHandler.removeCallbacksAndMessages(null);
                                    NewEPGActivity.this.epgChannelId = PlaylistHolder.getInstance().getChannels().get(index).getEpgChannelId();
                                    NewEPGActivity.this.channelLogoUrl = PlaylistHolder.getInstance().getChannels().get(index).getStreamIcon();
                                    NewEPGActivity.this.currentLogo = NewEPGActivity.this.channelLogoUrl;
                                    NewEPGActivity.this.mVideoView.setCurrentEpgChannelID(NewEPGActivity.this.epgChannelId);
                                    NewEPGActivity.this.mVideoView.setCurrentChannelLogo(NewEPGActivity.this.channelLogoUrl);
                                    NewEPGActivity.this.setChannelLogo(NewEPGActivity.this.channelLogoUrl);
                                    // The new task is stored in epgTask so the next zap can cancel
                                    // it.
                                    NewEPGActivity.this.epgTask = NewEPGActivity.this.new LoadEpgTask(NewEPGActivity.this.epgChannelId)
                                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                                }
                            }, 200L);
                            // Runs right away, ahead of the delayed start.
                            zapHandler.removeCallbacksAndMessages(null);
                            // The tracker key is the channel URL for m3u and the parsed stream id
                            // for api.
                            currentStreamId = Utils.parseInt(PlaylistHolder.getInstance().getChannels().get(index).getStreamId());
                            String streamKey;
                            if (appType.equals("m3u")) {
                                streamKey = this.currentChannelUrl;
                            } else {
                                streamKey = String.valueOf(currentStreamId);
                            }
                            PlaybackTracker.getInstance().setCurrentStream(streamKey);
                            return;
                        }
                    }
                    return;
                } catch (Exception e) {
                    Log.e("NSTIJPLAYERskyACTIVTY", "exection " + e);
                    return;
                }
            // Next channel. Same steps as the previous-channel case, but the index moves forward
            // with nextChannel and focus stays on this button.
            case com.victorylightmediatv.victorylightmediatvbox.R.id.tv_source_url:
                try {
                    if (this.epgTask != null && this.epgTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                        this.epgTask.cancel(true);
                    }
                    cancelHideControls();
                    showPlayerControls();
                    hideUnlockedControlsAfter(5000);
                    if (this.mVideoView != null) {
                        tv_seek_right.requestFocus();
                        channelChangeHandler.removeCallbacksAndMessages(null);
                        nextChannel();
                        int index = this.mVideoView.getCurrentWindowIndex();
                        if (PlaylistHolder.getInstance().getChannels() != null && PlaylistHolder.getInstance().getChannels().size() > 1
                                && index <= PlaylistHolder.getInstance().getChannels().size() - 1 && index > -1) {
                            String channelName = PlaylistHolder.getInstance().getChannels().get(index).getName();
                            String streamUrl = this.currentChannelUrl = PlaylistHolder.getInstance().getChannels().get(index).getUrl();
                            String channelNumber = PlaylistHolder.getInstance().getChannels().get(index).getNum();
                            String iconUrl = PlaylistHolder.getInstance().getChannels().get(index).getStreamIcon();
                            try {
                                if (!iconUrl.equals("") && !iconUrl.isEmpty()) {
                                    Picasso.with(context).load(iconUrl)
                                            .placeholder(com.victorylightmediatv.victorylightmediatvbox.R.drawable.logout_icon)
                                            .error(com.victorylightmediatv.victorylightmediatvbox.R.drawable.logout_icon)
                                            .resize(80, 55).into(channelLogo);
                                } else {
                                    channelLogo.setImageDrawable(context.getResources()
                                            .getDrawable(com.victorylightmediatv.victorylightmediatvbox.R.drawable.logout_icon));
                                }
                            } catch (Exception e) {
                                channelLogo.setImageDrawable(context.getResources()
                                        .getDrawable(com.victorylightmediatv.victorylightmediatvbox.R.drawable.logout_icon));
                            }
                            this.mVideoView.setTitle(channelName);
                            channelTitle = channelNumber + " - " + channelName;
                            audioTrackEditor.clear();
                            audioTrackEditor.apply();
                            videoTrackEditor.clear();
                            videoTrackEditor.apply();
                            subtitleTrackEditor.clear();
                            subtitleTrackEditor.apply();
                            // Same delayed start as the previous-channel case. The handler was
                            // emptied above, so only this start is pending.
                            channelChangeHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    String url;
                                    if (NewEPGActivity.this.appType.equals("m3u")) {
                                        NewEPGActivity.this.mVideoView.setVideoUri(Uri.parse(streamUrl), NewEPGActivity.fullScreen, channelName);
                                        url = streamUrl;
                                    } else {
                                        NewEPGActivity.this.mVideoView.setVideoUri(Uri.parse(NewEPGActivity.this.streamBaseUrl
                                                + Utils.parseInt(PlaylistHolder.getInstance().getChannels().get(index).getStreamId())
                                                + NewEPGActivity.this.allowedFormat), NewEPGActivity.fullScreen, channelName);
                                        url = NewEPGActivity.this.streamBaseUrl
                                                + Utils.parseInt(PlaylistHolder.getInstance().getChannels().get(index).getStreamId()) + ".m3u8";
                                    }
                                    NewEPGActivity.this.playingUrl = String.valueOf(Uri.parse(url));
                                    AppConstants.currentStreamId = Utils
                                            .parseInt(PlaylistHolder.getInstance().getChannels().get(index).getStreamId());
                                    NewEPGActivity.this.mVideoView.retryCount = 0;
                                    NewEPGActivity.this.mVideoView.retrying = false;
                                    NewEPGActivity.this.mVideoView.start();
                                    NewEPGActivity.this.epgHandler.removeCallbacksAndMessages(null);
                                    NewEPGActivity.this.epgChannelId = PlaylistHolder.getInstance().getChannels().get(index).getEpgChannelId();
                                    NewEPGActivity.this.channelLogoUrl = PlaylistHolder.getInstance().getChannels().get(index).getStreamIcon();
                                    NewEPGActivity.this.currentLogo = NewEPGActivity.this.channelLogoUrl;
                                    NewEPGActivity.this.mVideoView.setCurrentEpgChannelID(NewEPGActivity.this.epgChannelId);
                                    NewEPGActivity.this.mVideoView.setCurrentChannelLogo(NewEPGActivity.this.channelLogoUrl);
                                    NewEPGActivity.this.setChannelLogo(NewEPGActivity.this.channelLogoUrl);
                                    NewEPGActivity.this.epgTask = NewEPGActivity.this.new LoadEpgTask(NewEPGActivity.this.epgChannelId)
                                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                                }
                            }, 200L);
                            zapHandler.removeCallbacksAndMessages(null);
                            currentStreamId = Utils.parseInt(PlaylistHolder.getInstance().getChannels().get(index).getStreamId());
                            String streamKey;
                            if (appType.equals("m3u")) {
                                streamKey = this.currentChannelUrl;
                            } else {
                                streamKey = String.valueOf(currentStreamId);
                            }
                            PlaybackTracker.getInstance().setCurrentStream(streamKey);
                            return;
                        }
                    }
                    return;
                } catch (Exception e) {
                    Log.e("NSTIJPLAYER", "exection " + e);
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Order matters. The views are bound before the intent's category is shown, and context is
        // set before AppSettings and the IJK check. initialize runs before loadSidebarAnimations,
        // which replaces two of its animations, and before any EPG or zap work. Loading the
        // categories comes last.
        super.onCreate(bundle);
        hideSystemUi();
        setContentView(com.victorylightmediatv.victorylightmediatvbox.R.layout.activity_open_ticket);
        ButterKnife.bind(this);
        // INVISIBLE keeps the layout space of these two views while hiding them.
        ll_multi_screen.setVisibility(View.INVISIBLE);
        ll_channels_list.setVisibility(View.INVISIBLE);
        overridePendingTransition(com.victorylightmediatv.victorylightmediatvbox.R.anim.fade_out,
                com.victorylightmediatv.victorylightmediatvbox.R.anim.fade_in);
        setStatusBarColor();
        Intent intent = getIntent();
        if (intent != null) {
            // Either extra may be null. setupViewPager then puts that null into the page item as
            // it is.
            categoryId = intent.getStringExtra("category_id");
            String name = categoryName = intent.getStringExtra("category_name");
            if (tv_main_cat_name != null) {
                tv_main_cat_name.setText(name);
            }
        }
        context = this;
        appSettings = new AppSettings(this);
        // Restores the sidebar state saved in AppConstants.liveSidebarOpen by openSidebar and
        // closeSidebar.
        if (AppConstants.liveSidebarOpen) {
            rl_left.setVisibility(View.VISIBLE);
            iv_hamburger_sidebar.setVisibility(View.GONE);
            iv_back_button_2.setVisibility(View.GONE);
        } else {
            rl_left.setVisibility(View.GONE);
            hideKeyboard(this);
            iv_hamburger_sidebar.setVisibility(View.VISIBLE);
            iv_back_button_2.setVisibility(View.VISIBLE);
        }
        Utils.applyLocale(context);
        try {
            // The bundled IJK libraries are only needed when another engine is not selected
            if (appSettings.getPlayerEngine() != 3) {
                IjkMediaPlayer.loadLibrariesOnce(null);
                IjkMediaPlayer.native_profileBegin("libijkplayer.so");
            }
        } catch (UnsatisfiedLinkError | Exception e) {}
        locked = false;
        // Clears the shared channel list, so zapping does nothing until PlaylistHolder is filled
        // again.
        PlaylistHolder.getInstance().setChannels(null);
        try {
            setupCastListener();
        } catch (Exception e) {}
        // deviceType is "tv" only when AppSettings reports the tv device type; any other value
        // counts as "mobile".
        if (appSettings.getDeviceType().equals(AppConstants.deviceTypeTv)) {
            deviceType = "tv";
        } else {
            deviceType = "mobile";
        }
        // Cast is set up only on mobile. Failures are ignored, leaving castContext and castSession
        // null.
        if (deviceType.equals("mobile")) {
            try {
                castSession = (castContext = CastContext.getSharedInstance(this)).getSessionManager().getCurrentCastSession();
                castContext.getSessionManager().addSessionManagerListener(sessionManagerListener, CastSession.class);
                CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), cast_button);
            } catch (Exception e) {}
        }
        // Runs before initialize, so the first page is built with AppConstants.reloadEpg set to
        // false.
        setupViewPager(false);
        initialize();
        setFocusListeners();
        loadSidebarAnimations();
        setClickListeners();
        setupSearch();
        loadCategoriesAsync();
        // Replaces the listener setClickListeners put on the logo. Both go to the home screen.
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.navigateHome(NewEPGActivity.this.context);
            }
        });
    }

    @Override
    public void onDestroy() {
        // releasePlayer may already have run in onStop. The Cast listener removal shares the try,
        // so its failure is ignored.
        super.onDestroy();
        try {
            releasePlayer();
            CastContext.getSharedInstance(context).getSessionManager().removeSessionManagerListener(sessionManagerListener, CastSession.class);
        } catch (Exception e) {}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes d-pad focus by the tag of the focused view. Up, right, and any down or left that
        // matches no tag return false without consuming the key. Other keys go to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Down from a view tagged "3" goes to focusedLayout. When that is null, the key is
                // not consumed.
                if (getCurrentFocus() != null && getCurrentFocus().getTag() != null
                        && getCurrentFocus().getTag().equals("3")) {
                    Log.e("honey", "onKeyUp: ");
                    LinearLayout layout = focusedLayout;
                    if (layout != null) {
                        layout.requestFocus();
                        return true;
                    }
                    break;
                }
                // Down from a view tagged "11" or "13" goes to fragmentView. The key is consumed
                // even when fragmentView is null.
                if (getCurrentFocus() != null && getCurrentFocus().getTag() != null
                        && getCurrentFocus().getTag().equals("11")) {
                    Log.e("honey", "onKeyUp: ");
                    View view = fragmentView;
                    if (view != null) {
                        view.requestFocus();
                    }
                    return true;
                }
                if (getCurrentFocus() != null && getCurrentFocus().getTag() != null
                        && getCurrentFocus().getTag().equals("13")) {
                    Log.e("honey", "onKeyUp: ");
                    View view = fragmentView;
                    if (view != null) {
                        view.requestFocus();
                    }
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left from a view tagged "13" moves focus to the sidebar close button.
                if (getCurrentFocus() != null && getCurrentFocus().getTag() != null
                        && getCurrentFocus().getTag().equals("13")) {
                    Log.e("LEFT", "onKeyUp:LEFTCLICK ");
                    iv_close_sidebar.requestFocus();
                    return true;
                }
                return false;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        hideSystemUi();
        super.onResume();
        Utils.checkSession(context);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // When both the stored username and password are empty, the login screen opens without
        // finishing this activity. Otherwise refreshData runs once context is set.
        if ((sessionPrefs = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE)).getString("username", "").equals("")
                && sessionPrefs.getString("password", "").equals("")) {
            startActivity(new Intent(this, LoginActivity.class));
        } else if (context != null) {
            refreshData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            releasePlayer();
        } catch (Exception e) {}
    }

    /**
     * Reapplies the immersive flags each time the window gains or loses focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hideSystemUi();
    }

    /**
     * Each window flag and the color call is guarded by the API level that introduced it.
     */
    public final void setStatusBarColor() {
        Window window = getWindow();
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.KITKAT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this,
                    com.victorylightmediatv.victorylightmediatvbox.R.color.colorPrimaryFocus));
        }
    }

    /**
     * Each view gets its own FocusAnimationListener holding that view. The first exception stops
     * the remaining registrations.
     */
    public final void setFocusListeners() {
        try {
            iv_close_sidebar.setOnFocusChangeListener(new FocusAnimationListener(iv_close_sidebar));
            rl_search_cat.setOnFocusChangeListener(new FocusAnimationListener(rl_search_cat));
            iv_hamburger_sidebar.setOnFocusChangeListener(new FocusAnimationListener(iv_hamburger_sidebar));
            iv_play.setOnFocusChangeListener(new FocusAnimationListener(iv_play));
            iv_pause.setOnFocusChangeListener(new FocusAnimationListener(iv_pause));
            iv_back.setOnFocusChangeListener(new FocusAnimationListener(iv_back));
            iv_audio_subtitle_track.setOnFocusChangeListener(new FocusAnimationListener(iv_audio_subtitle_track));
            iv_hp_play_from_beginning.setOnFocusChangeListener(new FocusAnimationListener(iv_hp_play_from_beginning));
            ll_channels_list.setOnFocusChangeListener(new FocusAnimationListener(ll_channels_list));
            ll_crop.setOnFocusChangeListener(new FocusAnimationListener(ll_crop));
            ll_multi_screen.setOnFocusChangeListener(new FocusAnimationListener(ll_multi_screen));
            iv_back_episodes.setOnFocusChangeListener(new FocusAnimationListener(iv_back_episodes));
            iv_back_settings.setOnFocusChangeListener(new FocusAnimationListener(iv_back_settings));
            iv_hp_lock.setOnFocusChangeListener(new FocusAnimationListener(iv_hp_lock));
        } catch (Exception e) {}
    }

    /**
     * Hides the sidebar and EPG details and stretches the player over the whole screen
     */
    public final void toggleFullScreen(boolean fullScreen) {
        String playerPackage = PreferenceUtils.getSelectedPlayerPackage(context);
        // An external player that is no longer installed resets the selection to the default
        // player before the check below.
        if (!PreferenceUtils.getSelectedPlayerName(context).equals("default")
                && !new ExternalPlayerHelper(context).exists(playerPackage)) {
            PreferenceUtils.setSelectedPlayer("default", "default", context);
        }
        String playerName = PreferenceUtils.getSelectedPlayerName(context);
        // Proceeds only when full screen is enabled and either the argument is false or the
        // default or no player is selected. With an external player and true, nothing changes.
        // enterFullScreen and the video box click both pass true.
        if ((!fullScreen || playerName == null || playerName.equalsIgnoreCase("default")) && AppConstants.fullscreenEnabled) {
            if (toolbar != null) {
                toolbar.setVisibility(View.GONE);
            }
            // Removes the video box listener so taps in full screen do not enter again.
            // exitFullScreen restores it.
            findViewById(com.victorylightmediatv.victorylightmediatvbox.R.id.app_video_box).setOnClickListener(null);
            try {
                NewEPGActivity.fullScreen = fullScreen;
                rl_left.setVisibility(View.GONE);
                appbarToolbar.setVisibility(View.GONE);
                rl_program_data.setVisibility(View.GONE);
                // The current sizes and margins are saved before setting MATCH_PARENT, so
                // exitFullScreen can restore them. Calling this twice without exiting would save
                // the full-screen values instead.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_player.getLayoutParams();
                playerWidth = layoutParams.width;
                playerHeight = layoutParams.height;
                playerMarginStart = layoutParams.getMarginStart();
                playerBottomMargin = layoutParams.bottomMargin;
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams.setMarginStart(0);
                layoutParams.bottomMargin = 0;
                rl_player.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams epgLayoutParams = (RelativeLayout.LayoutParams) rl_epg_details.getLayoutParams();
                epgDetailsWidth = epgLayoutParams.width;
                epgDetailsHeight = epgLayoutParams.height;
                epgLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                epgLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                rl_epg_details.setLayoutParams(epgLayoutParams);
            } catch (Exception e) {}
            (mVideoView != null && mVideoView.isPlaying() ? iv_pause : iv_play).requestFocus();
        }
    }

    /**
     * Linear search comparing each channel's parsed stream id. Returns the first match, or 0 when
     * the list is null or empty, nothing matches, or an exception occurs. A not-found id therefore
     * acts as index 0 in nextChannel and previousChannel.
     */
    public int getChannelIndex(ArrayList<LiveChannel> list, int streamId) {
        int result = 0;
        if (list != null) {
            try {
                if (list.size() > 0) {
                    for (int index = 0; index < list.size(); index++) {
                        if (Utils.parseInt(list.get(index).getStreamId()) == streamId) {
                            return index;
                        }
                    }
                    return result;
                }
            } catch (Exception e) {}
        }
        return result;
    }

    /**
     * A view that is INVISIBLE is left unchanged.
     */
    public void toggleView(View view) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        } else if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike hideUnlockedControls, this ignores locked. The lock click and the settings clicks use
     * it. Side controls are hidden only when the header and footer bar is visible.
     */
    public final void hidePlayerControls() {
        if (ll_player_header_footer.getVisibility() == View.VISIBLE) {
            ll_player_header_footer.startAnimation(fadeOutAnim);
            if (ll_brightness.getVisibility() == View.VISIBLE) {
                ll_brightness.startAnimation(fadeOutAnim);
            }
            if (tv_seek_left.getVisibility() == View.VISIBLE) {
                tv_seek_left.startAnimation(fadeOutAnim);
            }
            if (ll_pause_play.getVisibility() == View.VISIBLE) {
                ll_pause_play.startAnimation(fadeOutAnim);
            }
            if (tv_seek_right.getVisibility() == View.VISIBLE) {
                tv_seek_right.startAnimation(fadeOutAnim);
            }
            if (ll_volume.getVisibility() == View.VISIBLE) {
                ll_volume.startAnimation(fadeOutAnim);
            }
            ll_player_header_footer.setVisibility(View.GONE);
            if (ll_brightness.getVisibility() == View.VISIBLE) {
                ll_brightness.setVisibility(View.GONE);
            }
            if (tv_seek_left.getVisibility() == View.VISIBLE) {
                tv_seek_left.setVisibility(View.GONE);
            }
            if (ll_pause_play.getVisibility() == View.VISIBLE) {
                ll_pause_play.setVisibility(View.GONE);
            }
            if (tv_seek_right.getVisibility() == View.VISIBLE) {
                tv_seek_right.setVisibility(View.GONE);
            }
            if (ll_volume.getVisibility() == View.VISIBLE) {
                ll_volume.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same steps as hidePlayerControls, but skipped while locked. hideUnlockedControlsAfter posts
     * it so a lock applied during the delay keeps the state.
     */
    public void hideUnlockedControls() {
        if (!locked && ll_player_header_footer.getVisibility() == View.VISIBLE) {
            ll_player_header_footer.startAnimation(fadeOutAnim);
            if (ll_brightness.getVisibility() == View.VISIBLE) {
                ll_brightness.startAnimation(fadeOutAnim);
            }
            if (tv_seek_left.getVisibility() == View.VISIBLE) {
                tv_seek_left.startAnimation(fadeOutAnim);
            }
            if (ll_pause_play.getVisibility() == View.VISIBLE) {
                ll_pause_play.startAnimation(fadeOutAnim);
            }
            if (tv_seek_right.getVisibility() == View.VISIBLE) {
                tv_seek_right.startAnimation(fadeOutAnim);
            }
            if (ll_volume.getVisibility() == View.VISIBLE) {
                ll_volume.startAnimation(fadeOutAnim);
            }
            ll_player_header_footer.setVisibility(View.GONE);
            if (ll_brightness.getVisibility() == View.VISIBLE) {
                ll_brightness.setVisibility(View.GONE);
            }
            if (tv_seek_left.getVisibility() == View.VISIBLE) {
                tv_seek_left.setVisibility(View.GONE);
            }
            if (ll_pause_play.getVisibility() == View.VISIBLE) {
                ll_pause_play.setVisibility(View.GONE);
            }
            if (tv_seek_right.getVisibility() == View.VISIBLE) {
                tv_seek_right.setVisibility(View.GONE);
            }
            if (ll_volume.getVisibility() == View.VISIBLE) {
                ll_volume.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Mirrors openSidebar: clears AppConstants.liveSidebarOpen, hides the keyboard, restores the
     * hamburger and second back button and gives the hamburger focus.
     */
    public final void closeSidebar() {
        if (rl_left.getVisibility() == View.VISIBLE) {
            AppConstants.liveSidebarOpen = false;
            hideKeyboard(this);
            rl_right.startAnimation(fadeInNewAnim);
            rl_right.setVisibility(View.VISIBLE);
            rl_left.startAnimation(sidebarOutAnim);
            rl_left.setVisibility(View.GONE);
            iv_hamburger_sidebar.startAnimation(bounceAnim);
            iv_hamburger_sidebar.setVisibility(View.VISIBLE);
            iv_back_button_2.setVisibility(View.VISIBLE);
            iv_hamburger_sidebar.requestFocus();
        }
    }

    /**
     * Called from onCreate, onResume and onWindowFocusChanged; any exception is ignored.
     */
    @SuppressLint("InlinedApi")
    public void hideSystemUi() {
        try {
            // Immersive sticky, with the fullscreen and hide-navigation flags and their layout
            // counterparts, hides the system bars.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } catch (Exception e) {}
    }

    /**
     * Initializes animations, handlers, track preferences and the stream base url
     */
    public final void initialize() {
        topInAnim = AnimationUtils.loadAnimation(context, com.victorylightmediatv.victorylightmediatvbox.R.anim.trans_top_in);
        topOutAnim = AnimationUtils.loadAnimation(context, com.victorylightmediatv.victorylightmediatvbox.R.anim.trans_top_out);
        fadeInAnim = AnimationUtils.loadAnimation(context,
                com.victorylightmediatv.victorylightmediatvbox.R.anim.player_fade_in_animation);
        fadeOutAnim = AnimationUtils.loadAnimation(context,
                com.victorylightmediatv.victorylightmediatvbox.R.anim.player_fade_out_animation);
        settingsOutAnim = AnimationUtils.loadAnimation(context,
                com.victorylightmediatv.victorylightmediatvbox.R.anim.subtitle_slide_out_right);
        settingsInAnim = AnimationUtils.loadAnimation(context,
                com.victorylightmediatv.victorylightmediatvbox.R.anim.subtitle_slide_in_right);
        sidebarInAnim = AnimationUtils.loadAnimation(context,
                com.victorylightmediatv.victorylightmediatvbox.R.anim.player_live_left_side_in);
        sidebarOutAnim = AnimationUtils.loadAnimation(context,
                com.victorylightmediatv.victorylightmediatvbox.R.anim.player_live_left_side_out);
        // Starts with an empty list so loadCategories has a list to clear.
        liveCategories = new ArrayList<>();
        layoutManager = new LinearLayoutManager(context);
        dbHelper = new DatabaseHelper(context);
        epgHandler = new Handler();
        zapHandler = new Handler();
        // The same handler that zapping later clears is given to the video view.
        mVideoView.setEPGHandler(epgHandler);
        int protocolIndex = 0;
        // Stores the static timeFormatPrefs that updateChannelEpg reads later.
        String timePattern = (NewEPGActivity.timeFormatPrefs = context.getSharedPreferences("timeFormat", Context.MODE_PRIVATE))
                .getString("timeFormat", AppConstants.defaultTimeFormat);
        timeFormat = new SimpleDateFormat(timePattern, Locale.US);
        // Sets the static loadingBar that isLoading checks.
        loadingBar = findViewById(com.victorylightmediatv.victorylightmediatvbox.R.id.app_video_loading);
        fullScreen = false;
        // The video box listener set here is removed by toggleFullScreen and restored by
        // exitFullScreen.
        findViewById(com.victorylightmediatv.victorylightmediatvbox.R.id.app_video_box).setOnClickListener(this);
        channelChangeHandler = new Handler();
        subtitleTrackPrefs = context.getSharedPreferences("currentSubtitleTrack", Context.MODE_PRIVATE);
        audioTrackPrefs = context.getSharedPreferences("currentAudioTrack", Context.MODE_PRIVATE);
        videoTrackPrefs = context.getSharedPreferences("currentVideoTrack", Context.MODE_PRIVATE);
        audioTrackEditor = audioTrackPrefs.edit();
        videoTrackEditor = videoTrackPrefs.edit();
        subtitleTrackEditor = subtitleTrackPrefs.edit();
        // All three track preference files are emptied whenever the activity starts.
        audioTrackEditor.clear();
        audioTrackEditor.apply();
        videoTrackEditor.clear();
        videoTrackEditor.apply();
        subtitleTrackEditor.clear();
        subtitleTrackEditor.apply();
        // "m3u" or "api"; it decides how zapping builds the stream URL and the tracker key.
        if (PreferenceUtils.getCurrentAppType(context).equals("m3u")) {
            appType = "m3u";
        } else {
            appType = "api";
        }
        selectedPlayerPrefs = context.getSharedPreferences("selectedPlayer", Context.MODE_PRIVATE);
        loginPrefs = context.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        allowedFormatPrefs = context.getSharedPreferences("allowedFormat", Context.MODE_PRIVATE);
        String username = loginPrefs.getString("username", "");
        String password = loginPrefs.getString("password", "");
        String format = allowedFormatPrefs.getString("allowedFormat", "");
        allowedFormat = format;
        // Maps the stored format to an extension: "ts" gives ".ts" and "m3u8" gives ".m3u8". Any
        // other value, including empty and "default", gives an empty string.
        if (format == null || format.isEmpty() || allowedFormat.equals("") || !allowedFormat.equals("default")) {
            String current = allowedFormat;
            String extension;
            if (current != null && !current.isEmpty() && !allowedFormat.equals("") && allowedFormat.equals("ts")) {
                extension = ".ts";
                allowedFormat = extension;
            } else {
                String value = allowedFormat;
                if (value == null || value.isEmpty() || allowedFormat.equals("") || !allowedFormat.equals("m3u8")) {
                    allowedFormat = "";
                } else {
                    extension = ".m3u8";
                    allowedFormat = extension;
                }
            }
        } else {
            allowedFormat = "";
        }
        String serverUrl = loginPrefs.getString("serverUrl", "");
        String protocol = loginPrefs.getString("serverProtocol", "");
        String port = loginPrefs.getString("serverPortHttps", "");
        String httpPort = loginPrefs.getString("serverPort", "");
        String rtmpPort = loginPrefs.getString("serverPortRtmp", "");
        // Maps the protocol string to 0 for "http", 1 for "rmtp", 2 for "https" and -1 for
        // anything else.
        switch (protocol) {
            case "http":
                break;
            case "rmtp":
                protocolIndex = 1;
                break;
            case "https":
                protocolIndex = 2;
                break;
            default:
                protocolIndex = -1;
                break;
        }
        switch (protocolIndex) {
            case 0:
                if (!serverUrl.startsWith("http://")) {
                    serverUrl = "http://" + serverUrl;
                    port = httpPort;
                    break;
                }
                port = httpPort;
                break;
            case 1:
                if (!serverUrl.startsWith("rmtp://")) {
                    serverUrl = "rmtp://" + serverUrl;
                }
                port = rtmpPort;
                break;
            case 2:
                if (!serverUrl.startsWith("https://")) {
                    serverUrl = "https://" + serverUrl;
                }
                break;
            default:
                if (!serverUrl.startsWith("http://") && !serverUrl.startsWith("https://")) {
                    serverUrl = "http://" + serverUrl;
                    port = httpPort;
                    break;
                }
                port = httpPort;
                break;
        }
        StringBuilder urlBuilder;
        // An empty allowedFormat gives a path without "live/". Example: server S, port 80, format
        // ".ts", user u and password p give S:80/live/u/p/ before normalizeUrl.
        if (allowedFormat.equals("")) {
            urlBuilder = new StringBuilder();
            urlBuilder.append(serverUrl);
            urlBuilder.append(":");
            urlBuilder.append(port);
            urlBuilder.append("/");
        } else {
            urlBuilder = new StringBuilder();
            urlBuilder.append(serverUrl);
            urlBuilder.append(":");
            urlBuilder.append(port);
            urlBuilder.append("/live/");
        }
        streamBaseUrl = urlBuilder.append(username).append("/").append(password).append("/").toString();
        streamBaseUrl = Utils.normalizeUrl(streamBaseUrl);
    }

    /**
     * Loads the EPG of a channel in the background and shows the current and next program
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadEpgTask extends AsyncTask<String, Void, HashMap<String, ArrayList<String>>> {
        /**
         * EPG channel id passed to getEpgData.
         */
        public String channelId;

        public LoadEpgTask(String channelId) {
            this.channelId = channelId;
        }

        @Override
        public HashMap<String, ArrayList<String>> doInBackground(String... params) {
            try {
                return NewEPGActivity.this.getEpgData(channelId);
            } catch (Exception e) {
                return new HashMap<>();
            }
        }

        @Override
        public void onPostExecute(HashMap<String, ArrayList<String>> map) {
            super.onPostExecute(map);
            try {
                if (map.get("2") != null) {
                    ArrayList<String> status = map.get("2");
                    if (status != null && status.get(0) != null && status.get(0).equals("installed") && map.get("0") != null) {
                        ArrayList<String> summary = map.get("0");
                        // A non-empty summary always comes with one progress value, because
                        // getEpgData adds both under the same condition.
                        if (summary != null && summary.size() > 0) {
                            if (map.get("3") != null && NewEPGActivity.this.progressBar != null) {
                                ArrayList<String> progress = map.get("3");
                                if (progress != null && progress.get(0) != null) {
                                    // The stored elapsed percent, for example "70", sets the bar
                                    // to 70.
                                    NewEPGActivity.this.progressBar.setProgress(Integer.parseInt(progress.get(0)));
                                } else {
                                    NewEPGActivity.this.progressBar.setProgress(0);
                                }
                            }
                            try {
                                if (summary.get(0) != null) {
                                    NewEPGActivity.this.currentProgram.setText(summary.get(0));
                                } else {
                                    NewEPGActivity.this.currentProgram.setText(NewEPGActivity.this.context.getResources()
                                            .getString(com.victorylightmediatv.victorylightmediatvbox.R.string.ok));
                                }
                            } catch (Exception e) {
                                NewEPGActivity.this.currentProgram.setText(NewEPGActivity.this.context.getResources()
                                        .getString(com.victorylightmediatv.victorylightmediatvbox.R.string.ok));
                            }
                            try {
                                if (summary.get(1) != null) {
                                    NewEPGActivity.this.currentProgramTime.setText(summary.get(1));
                                } else {
                                    NewEPGActivity.this.currentProgramTime.setText("");
                                }
                            } catch (Exception e) {
                                NewEPGActivity.this.currentProgramTime.setText("");
                            }
                            // Entry 3 exists only when a next program was found. Otherwise get(3)
                            // throws and the catch shows the fallback string.
                            try {
                                CharSequence text;
                                if (summary.get(3) != null) {
                                    text = summary.get(3);
                                } else {
                                    text = NewEPGActivity.this.context.getResources()
                                            .getString(com.victorylightmediatv.victorylightmediatvbox.R.string.ok);
                                }
                                NewEPGActivity.this.nextProgram.setText(text);
                            } catch (Exception e) {
                                NewEPGActivity.this.nextProgram.setText(NewEPGActivity.this.context.getResources()
                                        .getString(com.victorylightmediatv.victorylightmediatvbox.R.string.ok));
                            }
                            // Both paths of this try return. If get(4) throws, control continues
                            // past the catch and clears nextProgramTime below.
                            try {
                                if (summary.get(4) != null) {
                                    NewEPGActivity.this.nextProgramTime.setText(summary.get(4));
                                    return;
                                }
                                NewEPGActivity.this.nextProgramTime.setText("");
                                return;
                            } catch (Exception e) {
                                // The time is cleared below.
                            }
                        } else {
                            // Installed EPG but no current program: progress 0 and the fallback
                            // texts.
                            NewEPGActivity.this.progressBar.setProgress(0);
                            NewEPGActivity.this.currentProgram.setText(NewEPGActivity.this.context.getResources()
                                    .getString(com.victorylightmediatv.victorylightmediatvbox.R.string.ok));
                            NewEPGActivity.this.currentProgramTime.setText("");
                            NewEPGActivity.this.nextProgram.setText(NewEPGActivity.this.context.getResources()
                                    .getString(com.victorylightmediatv.victorylightmediatvbox.R.string.ok));
                        }
                        // Reached after the empty-summary branch, or when reading summary entry 4
                        // threw.
                        NewEPGActivity.this.nextProgramTime.setText("");
                    }
                }
            } catch (Exception e) {}
        }

        @Override
        public void onPreExecute() {
            // Runs on the main thread before the worker starts, so old program texts are cleared
            // at once.
            super.onPreExecute();
            try {
                NewEPGActivity.this.resetEpgViews();
            } catch (Exception e) {}
        }
    }

    /**
     * Highlights a view on focus by background or by scaling
     */
    public class FocusAnimationListener implements View.OnFocusChangeListener {
        /**
         * Each listener is registered on the view it holds, so the tag checks on view describe the
         * same view that focusedView paints.
         */
        public final View view;

        public FocusAnimationListener(View view) {
            this.view = view;
        }

        /**
         * Animates alpha to 0.6 over 150 ms, and only when hasFocus is true.
         */
        public final void animateAlpha(boolean hasFocus) {
            if (hasFocus) {
                float alpha = hasFocus ? 0.6F : 0.5F;
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", alpha);
                animator.setDuration(150L);
                animator.start();
            }
        }

        /**
         * Animates from the view's current scale to the given value over 150 ms; animateScaleY
         * does the same for the vertical scale.
         */
        public final void animateScaleX(float scale) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "scaleX", scale);
            animator.setDuration(150L);
            animator.start();
        }

        public final void animateScaleY(float scale) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "scaleY", scale);
            animator.setDuration(150L);
            animator.start();
        }

        @Override
        @SuppressLint("ResourceType")
        public void onFocusChange(View focusedView, boolean hasFocus) {
            Drawable drawable;
            if (hasFocus) {
                if (view == null || view.getTag() == null || !view.getTag().equals("1")) {
                    if (view != null && view.getTag() != null && view.getTag().equals("2")) {
                        drawable = NewEPGActivity.this.getResources()
                                .getDrawable(com.victorylightmediatv.victorylightmediatvbox.R.color.hp_cyan_light);
                    } else {
                        if (view == null || view.getTag() == null || !view.getTag().equals("3")) {
                            animateScaleX(1.15F);
                            animateScaleY(1.15F);
                            return;
                        }
                        drawable = NewEPGActivity.this.getResources()
                                .getDrawable(com.victorylightmediatv.victorylightmediatvbox.R.drawable.invoice_dashboard_drawable);
                    }
                } else {
                    drawable = NewEPGActivity.this.getResources()
                            .getDrawable(com.victorylightmediatv.victorylightmediatvbox.R.drawable.invoice_dashboard_drawable);
                }
            } else {
                if (hasFocus) {
                    return;
                }
                if (view != null && view.getTag() != null && view.getTag().equals("1")) {
                    focusedView.setBackgroundResource(0);
                    return;
                }
                if (view == null || view.getTag() == null || !view.getTag().equals("2")) {
                    if (view == null || view.getTag() == null || !view.getTag().equals("3")) {
                        animateScaleX(1.0F);
                        animateScaleY(1.0F);
                        animateAlpha(hasFocus);
                        return;
                    }
                    focusedView.setBackgroundResource(0);
                    return;
                }
                drawable = NewEPGActivity.this.getResources()
                        .getDrawable(com.victorylightmediatv.victorylightmediatvbox.R.color.cat_search_background_live);
            }
            focusedView.setBackground(drawable);
        }
    }

    /**
     * Loads the live categories in the background and shows them in the sidebar
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadCategoriesTask extends AsyncTask<String, Void, Boolean> {
        @Override
        public Boolean doInBackground(String... params) {
            try {
                return NewEPGActivity.this.loadCategories();
            } catch (Exception e) {
                return Boolean.FALSE;
            }
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            NewEPGActivity.this.setCategoriesAdapter();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }
}
