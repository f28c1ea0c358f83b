package app.player.core.model.database;

/**
 * State of an import of one account; "3" means not installed.
 */
public class ImportStatus {
    /**
     * Kept as stored text, so compare it with equals.
     */
    private final String status;

    public ImportStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
