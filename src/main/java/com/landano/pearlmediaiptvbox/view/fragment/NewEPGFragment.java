/*
 * Loads the channels of the static category id from the activity's database, hands them to
 * PlaylistHolder, and shows them as a plain list whose row positions match the channel list. A
 * click plays that channel in the activity's video view and refreshes the guide panel through
 * updateChannelEpg. It only works inside NewEPGActivity, since both methods cast the host to it
 * and read its public fields.
 */
package com.landano.pearlmediaiptvbox.view.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.landano.pearlmediaiptvbox.view.activity.NewEPGActivity;

import java.util.ArrayList;

import app.player.core.helper.common.AppConstants;
import app.player.core.helper.common.Utils;
import app.player.core.model.LiveChannel;
import app.player.core.model.PlaylistHolder;

/**
 * A page of the live-TV screen: the live channels of one category ("0": all of them). Choosing one
 * plays it and shows its programme guide.
 */
public class NewEPGFragment extends Fragment {
    /**
     * Static, so every instance shows the same category. It must be set before the view is
     * created, and a change only affects pages built after it.
     */
    public static String categoryId = "0";
    public static String categoryName = "";

    public ArrayList<LiveChannel> channels;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NewEPGActivity activity = (NewEPGActivity) requireActivity();
        channels = activity.dbHelper.getLiveStreams(categoryId);
        // Shared with the player, so the index passed to setCurrentWindowIndex in play points at
        // the same channel in this list.
        PlaylistHolder.getInstance().setChannels(channels);
        ArrayList<String> rows = new ArrayList<>();
        for (LiveChannel channel : channels) {
            // A channel numbered 5 and named News becomes the row "5 - News".
            rows.add(channel.getNum() + " - " + channel.getName());
        }
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, view, position, id) -> play(position));
        LinearLayout page = new LinearLayout(activity);
        page.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        NewEPGActivity.focusedLayout = page;
        NewEPGActivity.setFragmentView(list);
        return page;
    }

    /**
     * Plays the channel at the position, with its url built as zapping builds it.
     */
    public void play(int position) {
        NewEPGActivity activity = (NewEPGActivity) requireActivity();
        LiveChannel channel = channels.get(position);
        // A stream id that is not a number becomes 0, as the Utils tests show, and that 0 goes
        // into both the url and currentStreamId.
        int streamId = Utils.parseInt(channel.getStreamId());
        // For any app type other than m3u, the url is plain concatenation: the base url, the
        // numeric id, then the stored format, with no separator added.
        String url = activity.appType.equals("m3u") ? channel.getUrl() : activity.streamBaseUrl + streamId + activity.allowedFormat;
        activity.mVideoView.setVideoUri(Uri.parse(url), NewEPGActivity.fullScreen, channel.getName());
        activity.mVideoView.setCurrentWindowIndex(position);
        AppConstants.currentStreamId = streamId;
        activity.mVideoView.start();
        activity.updateChannelEpg(channel.getEpgChannelId(), channel.getStreamIcon(), activity.dbHelper, activity,
                activity.progressBar, activity.currentProgram, activity.currentProgramTime, activity.nextProgram,
                activity.nextProgramTime, activity.channelLogo, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null);
    }
}
