/*
 * Runs the chooser screen against a local stub panel that answers category requests from a table
 * file, so the presenter's real Volley requests travel over the loopback. Each test stores a login
 * that points at the stub and opens the screen. It then drives tiles, menu and keys and checks
 * what becomes visible, what lands in AppGlobals and which activity starts. Answers arrive on
 * Volley's threads and reach the screen only when the main looper is idled, which is why the waits
 * below loop over idle and sleep.
 */
package com.alvatra.forevertvoneiptvbox.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.landano.pearlmediaiptvbox.view.activity.LoginActivity;
import com.victorylightmediatv.victorylightmediatvbox.R;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Path;
import java.util.function.Function;

import panel.PanelServer;
import shared.iptv.app.util.common.AppGlobals;

/**
 * The stub panel is started once for the whole class, so every test talks to the same server and
 * port.
 */
@RunWith(RobolectricTestRunner.class)
public class KidsNetflixChooserActivityTest {
    private static PanelServer panel;
    private static int port;

    @BeforeClass
    public static void startPanel() throws Exception {
        panel = new PanelServer(Path.of("stubs/panel/categories.tsv"));
        // Port 0 lets the system pick a free port; start returns it so login can store it.
        port = panel.start(0);
    }

    @AfterClass
    public static void stopPanel() {
        panel.stop();
    }

    private static void login(String password) {
        // commit writes synchronously, so the stored login is in place before the screen or the
        // presenter reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).edit()
                .putString("serverUrl", "localhost").putString("serverPort", String.valueOf(port))
                .putString("username", "demo").putString("password", password).commit();
    }

    /**
     * The from extra is left out when null, which is the case where both tile pairs show.
     */
    private static <T extends KidsNetflixChooserActivity> T open(Class<T> type, String from) {
        login("demo123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (from != null) {
            intent.putExtra("from", from);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs the tasks the screen posted to the main thread during setup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Lets the panel's answer reach the main thread, until the screen starts another or time runs out. */
    private static Intent waitForStarted(Activity activity, long millis) throws InterruptedException {
        // Polls every 20 milliseconds. Idling delivers any Volley answer that has arrived, and the
        // first started intent ends the wait. null means nothing started before the deadline.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void fromChoosesThePairOfTiles() {
        KidsNetflixChooserActivity kids = open(KidsNetflixChooserActivity.class, "kids");
        // The kids extra shows only the kids tiles and sets the title text. Both loading overlays
        // stay hidden until a tile is clicked.
        assertEquals(View.VISIBLE, kids.container_kids.getVisibility());
        assertEquals(View.GONE, kids.container_netflix.getVisibility());
        assertEquals(kids.getString(R.string.choose_screen), kids.vodCategoryName.getText().toString());
        assertEquals(View.GONE, kids.container_loading_kids.getVisibility());
        assertEquals(View.GONE, kids.container_loading_netflix.getVisibility());

        // A capitalised extra still selects the other pair, so the screen compares from without
        // regard to case.
        KidsNetflixChooserActivity netflix = open(KidsNetflixChooserActivity.class, "Netflix");
        assertEquals(View.GONE, netflix.container_kids.getVisibility());
        assertEquals(View.VISIBLE, netflix.container_netflix.getVisibility());

        // With no extra, both pairs show.
        KidsNetflixChooserActivity none = open(KidsNetflixChooserActivity.class, null);
        assertEquals(View.VISIBLE, none.container_kids.getVisibility());
        assertEquals(View.VISIBLE, none.container_netflix.getVisibility());
    }

    @Test
    public void eachTileOpensItsCategoriesFromThePanel() throws Exception {
        // Each call gives the tile, its loading overlay, the list type sent to the panel, the
        // title and type extras expected, and the category names the stub returns, in order.
        check("kids", a -> a.kids_movies, a -> a.container_loading_kids, "kids_vod", "Movies Kids Categories", "kids",
                "Animated films", "Cartoons", "Fairy tales");
        check("kids", a -> a.kids_series, a -> a.container_loading_kids, "kids_series", "Series Kids Categories", "kids",
                "Animated series", "Preschool");
        check("netflix", a -> a.netflix_movies, a -> a.container_loading_netflix, "netflix_vod", "Movies Netflix Categories",
                "netflix", "Action", "Comedy", "Drama");
        check("netflix", a -> a.netflix_series, a -> a.container_loading_netflix, "netflix_series",
                "Series Netflix Categories", "netflix", "Documentaries", "Crime series");
    }

    private void check(String from, Function<KidsNetflixChooserActivity, View> tile,
                       Function<KidsNetflixChooserActivity, View> overlay, String requestType, String title, String type,
                       String... names) throws Exception {
        KidsNetflixChooserActivity activity = open(KidsNetflixChooserActivity.class, from);
        tile.apply(activity).performClick();
        // The click records the list type in AppGlobals synchronously, before any answer arrives.
        assertEquals(requestType, AppGlobals.vodRequestType);
        // The overlay is visible while the request is in flight.
        assertEquals(View.VISIBLE, overlay.apply(activity).getVisibility());

        // Allows up to ten seconds for the stub's answer to come back and start the category
        // screen.
        Intent started = waitForStarted(activity, 10000);
        assertNotNull(requestType, started);
        assertEquals(KidsCategoriesActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(title, started.getStringExtra("category"));
        assertEquals(type, started.getStringExtra("type"));
        // The overlay is hidden again by the time the next screen starts.
        assertEquals(View.GONE, overlay.apply(activity).getVisibility());

        // The started intent is replayed into KidsCategoriesActivity to check that the title and
        // the names, in the stub's order, reach its list.
        KidsCategoriesActivity screen = Robolectric.buildActivity(KidsCategoriesActivity.class, started).setup().get();
        assertEquals(title, ((TextView) screen.findViewById(R.id.tv_category_title)).getText().toString());
        ListView list = screen.findViewById(R.id.lv_categories);
        assertEquals(names.length, list.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], list.getAdapter().getItem(i));
        }
    }

    /** Records the error the panel's refusal reaches. */
    public static class RecordingChooser extends KidsNetflixChooserActivity {
        public VolleyError error;

        @Override
        public void onMovieRequestError(VolleyError error) {
            this.error = error;
            super.onMovieRequestError(error);
        }
    }

    @Test
    public void refusedCredentialsReachTheErrorCallbackAndOpenNothing() throws Exception {
        RecordingChooser activity = open(RecordingChooser.class, "netflix");
        // The password changes after the screen opened, so the expected refusal shows that the
        // request uses the login stored at click time.
        login("wrong");
        activity.netflix_movies.performClick();
        long end = System.currentTimeMillis() + 10000;
        while (activity.error == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The stub answers the wrong password with HTTP 401, which Volley passes to the error
        // callback with the response attached.
        assertEquals(401, activity.error.networkResponse.statusCode);
        // A short wait confirms that no screen starts after a refusal.
        assertNull(waitForStarted(activity, 300));
        // The overlay is hidden on error as well as on success.
        assertEquals(View.GONE, activity.container_loading_netflix.getVisibility());
    }

    @Test
    public void aCategoryWithoutANumericViewOrderStillOpens() throws Exception {
        KidsNetflixChooserActivity activity = open(KidsNetflixChooserActivity.class, "kids");
        // An empty cat_view_order must not stop the category from being listed or the screen from
        // opening.
        activity.onKidsMoviesCategories(new JSONArray(
                "[{\"cat_id\":\"7\",\"cat_name\":\"Cartoons\",\"cat_icon\":\"\",\"cat_view_order\":\"\"}]"));
        Intent started = waitForStarted(activity, 300);
        assertEquals(KidsCategoriesActivity.class.getName(), started.getComponent().getClassName());
        // The parsed name lands in the shared list that the category screen is opened with.
        assertEquals("Cartoons", AppGlobals.categoryList.get(0).getCategoryName());
    }

    @Test
    public void menuOpensDashboardAndSettings() {
        KidsNetflixChooserActivity activity = open(KidsNetflixChooserActivity.class, "kids");
        // The options menu's settings item is hidden; settings is reached through the item with id
        // normal instead.
        assertFalse(activity.optionsMenu.findItem(R.id.action_settings).isVisible());

        activity.optionsMenu.performIdentifierAction(R.id.normal, 0);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The item with id nav_recording opens the dashboard and finishes the chooser.
        activity.optionsMenu.performIdentifierAction(R.id.nav_recording, 0);
        assertEquals(NewDashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logoutAsksFirstThenClearsTheLogin() {
        KidsNetflixChooserActivity activity = open(KidsNetflixChooserActivity.class, "kids");
        activity.optionsMenu.performIdentifierAction(R.id.action_logout1, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button dismisses the dialog and leaves the stored username in place.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("demo", activity.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).getString("username", ""));

        activity.optionsMenu.performIdentifierAction(R.id.action_logout1, 0);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.yes), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Only the positive button, labelled with the yes string, clears the login file and starts
        // the login screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With the file cleared, the read falls back to its empty default.
        assertEquals("", activity.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).getString("username", ""));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuKeyOpensTheAccountSubmenu() {
        KidsNetflixChooserActivity activity = open(KidsNetflixChooserActivity.class, "kids");
        // The menu key is sent as a down event, then an up event. The up event is consumed and
        // opens a popup holding two account items.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView items = (ListView) popup.getContentView();
        assertEquals(2, items.getAdapter().getCount());
    }

    @Test
    public void backLeavesWithTheFade() {
        KidsNetflixChooserActivity activity = open(KidsNetflixChooserActivity.class, "kids");
        // Back finishes the screen and sets fade_out as the pending enter animation.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.fade_out, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }
}
