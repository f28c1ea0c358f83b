/*
 * Creates a five-table schema on first open and answers read-only queries for the live-TV screens.
 * Each query runs on the readable database with bound ? arguments. It wraps its cursor in
 * try-with-resources, so the cursor closes even when reading a row throws, and it copies each row
 * into a model object in a fresh list. Live-stream reads share one private builder that adds a
 * WHERE clause and channel-number order. Counts share another that returns 0 when no row comes
 * back.
 */
package app.player.core.model.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import app.player.core.model.CategoryItem;
import app.player.core.model.LiveChannel;
import app.player.core.model.epg.EpgProgram;

/**
 * The imported playlist and guide: live categories, streams, EPG programmes, import accounts and
 * the state of their imports.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "iptv.db";
    public static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE live_categories (category_id TEXT PRIMARY KEY, category_name TEXT)");
        // One table holds every stream type, told apart by stream_type; the live queries below
        // filter on "live".
        db.execSQL("CREATE TABLE streams (stream_id TEXT, num TEXT, name TEXT, stream_type TEXT, stream_icon TEXT,"
                + " epg_channel_id TEXT, category_id TEXT, url TEXT)");
        // start and stop are text, so ORDER BY start sorts lexically, which matches time order
        // only while values share the yyyyMMddHHmmss width and the same offset.
        db.execSQL("CREATE TABLE epg (channel_id TEXT, start TEXT, stop TEXT, title TEXT, description TEXT)");
        db.execSQL("CREATE TABLE import_accounts (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
        db.execSQL("CREATE TABLE import_status (type TEXT, account_id TEXT, status TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The live categories in stored order, each with its number of live streams.
     */
    public ArrayList<CategoryItem> getAllLiveCategories() {
        ArrayList<CategoryItem> categories = new ArrayList<>();
        // The LEFT JOIN keeps categories with no live stream, and COUNT skips their null
        // stream_id, giving 0. The stream_type test sits in ON, not WHERE, which keeps those rows.
        // rowid order returns categories as inserted.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT c.category_id, c.category_name, COUNT(s.stream_id)"
                + " FROM live_categories c LEFT JOIN streams s ON s.category_id = c.category_id AND s.stream_type = ?"
                + " GROUP BY c.category_id ORDER BY c.rowid", new String[]{"live"})) {
            while (cursor.moveToNext()) {
                CategoryItem item = new CategoryItem();
                item.setId(cursor.getString(0));
                item.setName(cursor.getString(1));
                item.setCount(cursor.getInt(2));
                categories.add(item);
            }
        }
        return categories;
    }

    public int getStreamCount(String type) {
        return count("SELECT COUNT(*) FROM streams WHERE stream_type = ?", type);
    }

    public int getCategoryStreamCount(String categoryId, String type) {
        return count("SELECT COUNT(*) FROM streams WHERE category_id = ? AND stream_type = ?", categoryId, type);
    }

    /**
     * args bind to the ? marks in order; an empty result gives 0.
     */
    private int count(String sql, String... args) {
        try (Cursor cursor = getReadableDatabase().rawQuery(sql, args)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    /**
     * The live streams of a category by channel number; category "0" gives all of them.
     */
    public ArrayList<LiveChannel> getLiveStreams(String categoryId) {
        // "0" is the all-channels id the dashboard passes. Any other id narrows the result: "12"
        // returns only rows whose category_id is "12".
        return "0".equals(categoryId)
                ? liveStreams("stream_type = ?", "live")
                : liveStreams("stream_type = ? AND category_id = ?", "live", categoryId);
    }

    public ArrayList<LiveChannel> searchLiveStreams(String text) {
        // The text is wrapped in % so it matches anywhere in the name. SQLite's LIKE ignores ASCII
        // case by default, so "news" also finds "News 24".
        return liveStreams("stream_type = ? AND name LIKE ?", "live", "%" + text + "%");
    }

    private ArrayList<LiveChannel> liveStreams(String where, String... args) {
        ArrayList<LiveChannel> channels = new ArrayList<>();
        // CAST(num AS INTEGER) sorts numerically, so "10" follows "9". Text with no leading digits
        // casts to 0 and sorts first.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT stream_id, num, name, stream_icon, epg_channel_id, url"
                + " FROM streams WHERE " + where + " ORDER BY CAST(num AS INTEGER)", args)) {
            while (cursor.moveToNext()) {
                channels.add(new LiveChannel(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5)));
            }
        }
        return channels;
    }

    /**
     * The guide of a channel in start order.
     */
    public ArrayList<EpgProgram> getEpgPrograms(String channelId) {
        ArrayList<EpgProgram> programs = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT start, stop, title, description FROM epg"
                + " WHERE channel_id = ? ORDER BY start", new String[]{channelId})) {
            while (cursor.moveToNext()) {
                programs.add(new EpgProgram(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3)));
            }
        }
        return programs;
    }

    public ArrayList<PlaylistEntry> getImportAccounts() {
        ArrayList<PlaylistEntry> accounts = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT id FROM import_accounts ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                accounts.add(new PlaylistEntry(cursor.getInt(0)));
            }
        }
        return accounts;
    }

    /**
     * The state of an import ("epg", say) of an account, or null when none is stored.
     */
    public ImportStatus getImportStatus(String type, String accountId) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT status FROM import_status"
                + " WHERE type = ? AND account_id = ?", new String[]{type, accountId})) {
            // Only the first matching row is read. No row gives null, so callers must check for
            // null before getStatus.
            return cursor.moveToFirst() ? new ImportStatus(cursor.getString(0)) : null;
        }
    }
}
