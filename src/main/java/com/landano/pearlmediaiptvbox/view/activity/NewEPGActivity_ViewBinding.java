/*
 * Fills the Butterknife Unbinder contract by hand. The constructor looks up every view under the
 * given root and casts it into the matching public field of the target activity. unbind drops the
 * target and sets each of those fields back to null. The two methods must stay in step, since a
 * field bound in the constructor but not cleared in unbind keeps its view referenced after
 * unbinding. Construction has to follow inflation of the activity's layout, because every lookup
 * requires its view to exist.
 */
package com.landano.pearlmediaiptvbox.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.victorylightmediatv.victorylightmediatvbox.R;

import app.player.core.view.ui.media.ijk.VideoPlayerView;

/**
 * Connects the live-TV screen's view fields to the views in the inflated layout by resource id and
 * clears them again on unbind.
 */
public class NewEPGActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; unbind reads null here as proof that it
     * already ran.
     */
    public NewEPGActivity target;

    /**
     * source is the root to search. Each lookup below throws IllegalStateException if its id is
     * absent under source or the view is not of the stated class. So one missing view stops the
     * whole binding and leaves the fields assigned before it already set.
     */
    public NewEPGActivity_ViewBinding(NewEPGActivity target, View source) {
        this.target = target;

        // The quoted text only names the field in that exception's message; it plays no part in
        // choosing the view.
        target.app_video_box = Utils.findRequiredViewAsType(source, R.id.app_video_box, "field 'app_video_box'", LinearLayout.class);
        target.appbarToolbar = Utils.findRequiredViewAsType(source, R.id.appbarToolbar, "field 'appbarToolbar'", LinearLayout.class);
        // The layout must declare an androidx MediaRouteButton, or a subclass of it, under this
        // id, or the cast fails.
        target.cast_button = Utils.findRequiredViewAsType(source, R.id.cast_button, "field 'cast_button'", MediaRouteButton.class);
        target.channelLogo = Utils.findRequiredViewAsType(source, R.id.channelLogo, "field 'channelLogo'", ImageView.class);
        // These text views get their content from updateChannelEpg, not from this binding.
        target.currentProgram = Utils.findRequiredViewAsType(source, R.id.currentProgram, "field 'currentProgram'", TextView.class);
        target.currentProgramTime = Utils.findRequiredViewAsType(source, R.id.currentProgramTime, "field 'currentProgramTime'", TextView.class);
        target.et_search_left_side = Utils.findRequiredViewAsType(source, R.id.et_search_left_side, "field 'et_search_left_side'", EditText.class);
        // The resource id, not the field name, decides which view lands in the field, so renaming
        // either side alone does not change the binding. A layout edit that gives this id another
        // view class fails here at runtime, not at compile time.
        target.iv_audio_subtitle_track = Utils.findRequiredViewAsType(source, R.id.ll_brightness, "field 'iv_audio_subtitle_track'", ImageView.class);
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back_press, "field 'iv_back'", ImageView.class);
        target.iv_back_button_1 = Utils.findRequiredViewAsType(source, R.id.ll_buy_now, "field 'iv_back_button_1'", ImageView.class);
        target.iv_back_button_2 = Utils.findRequiredViewAsType(source, R.id.iv_back_button_2, "field 'iv_back_button_2'", ImageView.class);
        target.iv_back_episodes = Utils.findRequiredViewAsType(source, R.id.iv_backup_restore, "field 'iv_back_episodes'", ImageView.class);
        target.iv_back_settings = Utils.findRequiredViewAsType(source, R.id.iv_back_settings, "field 'iv_back_settings'", ImageView.class);
        target.iv_close_sidebar = Utils.findRequiredViewAsType(source, R.id.iv_delete_recording, "field 'iv_close_sidebar'", ImageView.class);
        target.iv_hamburger_sidebar = Utils.findRequiredViewAsType(source, R.id.iv_image_icon, "field 'iv_hamburger_sidebar'", ImageView.class);
        target.iv_hp_lock = Utils.findRequiredViewAsType(source, R.id.iv_hp_lock, "field 'iv_hp_lock'", ImageView.class);
        target.iv_hp_play_from_beginning = Utils.findRequiredViewAsType(source, R.id.ll_no_cat_found_player, "field 'iv_hp_play_from_beginning'", ImageView.class);
        target.iv_pause = Utils.findRequiredViewAsType(source, R.id.iv_playback, "field 'iv_pause'", ImageView.class);
        target.iv_play = Utils.findRequiredViewAsType(source, R.id.iv_player_selection, "field 'iv_play'", ImageView.class);
        target.iv_unlock_button = Utils.findRequiredViewAsType(source, R.id.language_select, "field 'iv_unlock_button'", ImageView.class);
        target.ll_audio_subtitle_settings_click = Utils.findRequiredViewAsType(source, R.id.iv_back_button, "field 'll_audio_subtitle_settings_click'", LinearLayout.class);
        target.ll_back_click = Utils.findRequiredViewAsType(source, R.id.iv_bt_up, "field 'll_back_click'", LinearLayout.class);
        target.ll_brightness = Utils.findRequiredViewAsType(source, R.id.ll_brightness_bar, "field 'll_brightness'", LinearLayout.class);
        target.ll_casting_to_tv = Utils.findRequiredViewAsType(source, R.id.ll_casting_to_tv, "field 'll_casting_to_tv'", LinearLayout.class);
        target.ll_channels_list = Utils.findRequiredViewAsType(source, R.id.btn_lock, "field 'll_channels_list'", LinearLayout.class);
        target.ll_crop = Utils.findRequiredViewAsType(source, R.id.ll_detail_right_side, "field 'll_crop'", LinearLayout.class);
        target.ll_hp_lock_click = Utils.findRequiredViewAsType(source, R.id.ll_knownfor_box, "field 'll_hp_lock_click'", LinearLayout.class);
        target.ll_multi_screen = Utils.findRequiredViewAsType(source, R.id.ll_delete_source, "field 'll_multi_screen'", LinearLayout.class);
        target.ll_no_cat_found = Utils.findRequiredViewAsType(source, R.id.ll_no_cat_found, "field 'll_no_cat_found'", LinearLayout.class);
        target.ll_pause_play = Utils.findRequiredViewAsType(source, R.id.ll_pause_play, "field 'll_pause_play'", LinearLayout.class);
        target.ll_player_header_footer = Utils.findRequiredViewAsType(source, R.id.ll_player_header_footer, "field 'll_player_header_footer'", LinearLayout.class);
        target.ll_screen_locked = Utils.findRequiredViewAsType(source, R.id.ll_screen_locked, "field 'll_screen_locked'", LinearLayout.class);
        target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_seekbar_time_4, "field 'll_search'", LinearLayout.class);
        target.ll_volume = Utils.findRequiredViewAsType(source, R.id.ll_volume, "field 'll_volume'", LinearLayout.class);
        target.logo = Utils.findRequiredViewAsType(source, R.id.lv_ch_left_side, "field 'logo'", ImageView.class);
        // The player view that NewEPGFragment.play gives the stream uri, the window index and the
        // start call to.
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.mVideoView, "field 'mVideoView'", VideoPlayerView.class);
        // nextProgram and nextProgramTime, together with currentProgram, currentProgramTime,
        // channelLogo and progressBar, are the views NewEPGFragment.play hands to
        // updateChannelEpg. They must therefore be bound before any channel is chosen.
        target.nextProgram = Utils.findRequiredViewAsType(source, R.id.nextProgram, "field 'nextProgram'", TextView.class);
        target.nextProgramTime = Utils.findRequiredViewAsType(source, R.id.nextProgramTime, "field 'nextProgramTime'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.recycler_view_left_sidebar = Utils.findRequiredViewAsType(source, R.id.recycler_view_left_sidebar, "field 'recycler_view_left_sidebar'", RecyclerView.class);
        target.rl_epg_details = Utils.findRequiredViewAsType(source, R.id.rl_epg_details, "field 'rl_epg_details'", RelativeLayout.class);
        target.rl_episodes_box = Utils.findRequiredViewAsType(source, R.id.rl_episodes_box, "field 'rl_episodes_box'", RelativeLayout.class);
        target.rl_left = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'rl_left'", RelativeLayout.class);
        target.rl_player = Utils.findRequiredViewAsType(source, R.id.rl_player, "field 'rl_player'", RelativeLayout.class);
        target.rl_program_data = Utils.findRequiredViewAsType(source, R.id.rl_program_data, "field 'rl_program_data'", RelativeLayout.class);
        target.rl_right = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'rl_right'", RelativeLayout.class);
        target.rl_search_cat = Utils.findRequiredViewAsType(source, R.id.rl_streams_layout, "field 'rl_search_cat'", RelativeLayout.class);
        target.rl_settings_box = Utils.findRequiredViewAsType(source, R.id.rl_settings_box, "field 'rl_settings_box'", RelativeLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", LinearLayout.class);
        target.tv_casting_status_text = Utils.findRequiredViewAsType(source, R.id.tv_casting_status_text, "field 'tv_casting_status_text'", TextView.class);
        target.tv_main_cat_name = Utils.findRequiredViewAsType(source, R.id.tv_main_cat_name, "field 'tv_main_cat_name'", TextView.class);
        // Both seek fields are bound as ImageView although their names begin with tv_, so code
        // using them must treat them as images.
        target.tv_seek_left = Utils.findRequiredViewAsType(source, R.id.tv_skip_hint, "field 'tv_seek_left'", ImageView.class);
        target.tv_seek_right = Utils.findRequiredViewAsType(source, R.id.tv_source_url, "field 'tv_seek_right'", ImageView.class);
        // Last lookup; once it returns, every field cleared in unbind holds a view.
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    }

    /**
     * Call at most once per binding. It leaves the activity's view fields null, so code that still
     * reads them afterwards, such as a late play call, meets a NullPointerException.
     */
    @Override
    public void unbind() {
        // Copying the target into a local lets the field be cleared first while the views stay
        // reachable through the activity.
        NewEPGActivity target = this.target;
        // A second call finds the field already null and throws rather than silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is reset here, in the same order, so a new
        // binding has to be added in both places.
        target.app_video_box = null;
        target.appbarToolbar = null;
        target.cast_button = null;
        target.channelLogo = null;
        target.currentProgram = null;
        target.currentProgramTime = null;
        target.et_search_left_side = null;
        target.iv_audio_subtitle_track = null;
        target.iv_back = null;
        target.iv_back_button_1 = null;
        target.iv_back_button_2 = null;
        target.iv_back_episodes = null;
        target.iv_back_settings = null;
        target.iv_close_sidebar = null;
        target.iv_hamburger_sidebar = null;
        target.iv_hp_lock = null;
        target.iv_hp_play_from_beginning = null;
        target.iv_pause = null;
        target.iv_play = null;
        target.iv_unlock_button = null;
        target.ll_audio_subtitle_settings_click = null;
        target.ll_back_click = null;
        target.ll_brightness = null;
        target.ll_casting_to_tv = null;
        target.ll_channels_list = null;
        target.ll_crop = null;
        target.ll_hp_lock_click = null;
        target.ll_multi_screen = null;
        target.ll_no_cat_found = null;
        target.ll_pause_play = null;
        target.ll_player_header_footer = null;
        target.ll_screen_locked = null;
        target.ll_search = null;
        target.ll_volume = null;
        target.logo = null;
        // From here the activity no longer holds its player view, so anything that still controls
        // playback must stop before unbind runs.
        target.mVideoView = null;
        target.nextProgram = null;
        target.nextProgramTime = null;
        target.progressBar = null;
        target.recycler_view_left_sidebar = null;
        target.rl_epg_details = null;
        target.rl_episodes_box = null;
        target.rl_left = null;
        target.rl_player = null;
        target.rl_program_data = null;
        target.rl_right = null;
        target.rl_search_cat = null;
        target.rl_settings_box = null;
        target.toolbar = null;
        target.tv_casting_status_text = null;
        target.tv_main_cat_name = null;
        target.tv_seek_left = null;
        target.tv_seek_right = null;
        // Final reset; nothing else on the target activity is changed.
        target.viewpager = null;
    }
}
