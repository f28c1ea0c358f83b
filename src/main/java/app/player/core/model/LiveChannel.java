/*
 * Immutable row of the streams table as the database helper's live-stream queries read it. Each
 * field is set once in the constructor and kept as the stored text.
 */
package app.player.core.model;

/**
 * A live stream as the database holds it.
 */
public class LiveChannel {
    private final String streamId;
    private final String num;
    private final String name;
    private final String streamIcon;
    private final String epgChannelId;
    private final String url;

    /**
     * Arguments follow the query's column order: stream_id, num, name, stream_icon,
     * epg_channel_id, url. Any of them is null where the column is null.
     */
    public LiveChannel(String streamId, String num, String name, String streamIcon, String epgChannelId, String url) {
        this.streamId = streamId;
        this.num = num;
        this.name = name;
        this.streamIcon = streamIcon;
        this.epgChannelId = epgChannelId;
        this.url = url;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getNum() {
        return num;
    }

    public String getName() {
        return name;
    }

    public String getStreamIcon() {
        return streamIcon;
    }

    public String getEpgChannelId() {
        return epgChannelId;
    }

    public String getUrl() {
        return url;
    }
}
