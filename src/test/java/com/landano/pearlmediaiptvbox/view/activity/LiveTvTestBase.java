/*
 * Sets up the state every live-TV test starts from and opens the screen the same way each time.
 * Before each test it resets static flags that would otherwise carry over between tests, stores a
 * login, and inserts two categories, four live streams and one movie. The database handle stays
 * open so tests can add or delete rows, and is closed after each test. open() builds the activity
 * with the All category extras, and waitFor alternates idling the main looper with short real
 * sleeps so background work can finish.
 */
package com.landano.pearlmediaiptvbox.view.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import app.player.core.helper.common.AppConstants;
import app.player.core.model.database.DatabaseHelper;

/** Stored login, database rows and the live-TV screen opened as the home screen opens it. */
public abstract class LiveTvTestBase {
    protected SQLiteDatabase db;

    @Before
    public void storeLoginAndChannels() {
        // Statics survive between tests, so they are reset first.
        AppConstants.liveSidebarOpen = false;
        AppConstants.currentStreamId = -1;
        NewEPGActivity.locked = false;
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).edit()
                .putString("serverUrl", "panel.example").putString("serverPort", "8080")
                .putString("username", "demo").putString("password", "demo123").commit();
        db = new DatabaseHelper(context).getWritableDatabase();
        category("10", "News");
        category("20", "Sports");
        stream("1", "1", "News One", "10", "news1.epg");
        stream("2", "2", "News Two", "10", "news2.epg");
        stream("3", "3", "Sports One", "20", "sports1.epg");
        // Category -2 has no live_categories row and an empty guide id, so this stream has no
        // programmes.
        stream("4", "4", "Loose Channel", "-2", "");
        // A movie in category 10 that the live screen does not count.
        ContentValues movie = new ContentValues();
        movie.put("stream_id", "90");
        movie.put("name", "A Movie");
        movie.put("stream_type", "movie");
        movie.put("category_id", "10");
        db.insert("streams", null, movie);
    }

    @After
    public void closeDatabase() {
        db.close();
    }

    protected void category(String id, String name) {
        ContentValues row = new ContentValues();
        row.put("category_id", id);
        row.put("category_name", name);
        db.insert("live_categories", null, row);
    }

    protected void stream(String id, String num, String name, String categoryId, String epgChannelId) {
        ContentValues row = new ContentValues();
        row.put("stream_id", id);
        row.put("num", num);
        row.put("name", name);
        row.put("stream_type", "live");
        row.put("stream_icon", "");
        row.put("epg_channel_id", epgChannelId);
        row.put("category_id", categoryId);
        // The url follows the id, so stream 2's ends in /2.ts.
        row.put("url", "http://m3u.example/" + id + ".ts");
        db.insert("streams", null, row);
    }

    /** A programme of the channel from start to stop minutes away from now. */
    protected void programme(String channelId, int startMinutes, int stopMinutes, String title) {
        // Timestamps with a numeric zone offset; offsets are minutes from now, so -30 means half
        // an hour ago.
        SimpleDateFormat xmltv = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);
        ContentValues row = new ContentValues();
        row.put("channel_id", channelId);
        row.put("start", xmltv.format(System.currentTimeMillis() + startMinutes * 60000L));
        row.put("stop", xmltv.format(System.currentTimeMillis() + stopMinutes * 60000L));
        row.put("title", title);
        row.put("description", title + " in detail");
        db.insert("epg", null, row);
    }

    protected NewEPGActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewEPGActivity.class)
                .putExtra("category_id", "0").putExtra("category_name", "All");
        // setup() runs the lifecycle through resume and makes the activity visible.
        NewEPGActivity activity = Robolectric.buildActivity(NewEPGActivity.class, intent).setup().get();
        // categoriesAdapter is set only after loading, so callers can use it as soon as open()
        // returns.
        waitFor(() -> activity.categoriesAdapter != null);
        return activity;
    }

    /** Runs the main looper while background tasks finish, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // Gives up after ten seconds of wall-clock time.
        long end = System.currentTimeMillis() + 10000;
        do {
            // Runs tasks already posted, including results handed back from background threads.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // A short real sleep lets worker threads progress, since idling only runs the main
                // looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("condition not met in time");
    }
}
