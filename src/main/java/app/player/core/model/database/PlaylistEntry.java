package app.player.core.model.database;

/**
 * An account whose playlist and guide were imported.
 */
public class PlaylistEntry {
    /**
     * The import_accounts id, listed in ascending order.
     */
    private final int id;

    public PlaylistEntry(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
