package app.player.core.model;

/**
 * A live category of the sidebar and the pager, with the number of its channels.
 */
public class CategoryItem {
    /**
     * "0" stands for all channels in DatabaseHelper.getLiveStreams.
     */
    private String id;
    private String name;
    /**
     * Number of live streams, shown in the sidebar as "name (count)".
     */
    private int count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
