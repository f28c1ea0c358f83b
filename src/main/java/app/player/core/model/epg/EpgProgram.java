/*
 * Immutable guide entry as read from the epg table. start and stop stay as text until a caller
 * parses them into milliseconds.
 */
package app.player.core.model.epg;

/**
 * A programme of a channel's guide; start and stop are XMLTV times.
 */
public class EpgProgram {
    private final String start;
    private final String stop;
    private final String title;
    private final String description;

    /**
     * Arguments follow the query's column order: start, stop, title, description.
     */
    public EpgProgram(String start, String stop, String title, String description) {
        this.start = start;
        this.stop = stop;
        this.title = title;
        this.description = description;
    }

    public String getStart() {
        return start;
    }

    public String getStop() {
        return stop;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
