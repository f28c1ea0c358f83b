/*
 * Builds each screen with Robolectric, acts on it through its views, and checks what it started or
 * stored. Started activities are read from Robolectric's queue, and stored values straight from
 * the named preferences files.
 */
package com.alvatra.forevertvoneiptvbox.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.RadioButton;

import com.landano.pearlmediaiptvbox.view.activity.LoginActivity;
import com.landano.pearlmediaiptvbox.view.activity.NewEPGActivity;
import com.victorylightmediatv.victorylightmediatvbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The home screen, login and settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Test
    public void dashboardOpensEachScreen() {
        NewDashboardActivity home = Robolectric.buildActivity(NewDashboardActivity.class).setup().get();
        home.findViewById(R.id.btn_live_tv).performClick();
        // getNextStartedActivity removes the intent it returns, so each later call sees only the
        // next start.
        Intent live = shadowOf(home).getNextStartedActivity();
        assertEquals(NewEPGActivity.class.getName(), live.getComponent().getClassName());
        // "0" is the id NewEPGFragment treats as all categories.
        assertEquals("0", live.getStringExtra("category_id"));
        assertEquals(home.getString(R.string.all_app_prompt), live.getStringExtra("category_name"));

        home.findViewById(R.id.btn_kids).performClick();
        Intent kids = shadowOf(home).getNextStartedActivity();
        assertEquals(KidsNetflixChooserActivity.class.getName(), kids.getComponent().getClassName());
        // The chooser decides which tiles to show from this extra.
        assertEquals("kids", kids.getStringExtra("from"));

        home.findViewById(R.id.btn_netflix).performClick();
        assertEquals("netflix", shadowOf(home).getNextStartedActivity().getStringExtra("from"));
    }

    private static void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    @Test
    public void loginRefusesAnEmptyFieldAndStoresGoodInput() {
        // setup runs create, start and resume, so the layout and the click listener exist before
        // any typing.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_server_url, "panel.example");
        type(login, R.id.et_server_port, "8080");
        type(login, R.id.et_username, "demo");
        // The password is still empty, so login must show the toast, store nothing and stay open.
        login.findViewById(R.id.btn_login).performClick();
        SharedPreferences prefs = login.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        assertEquals(login.getString(R.string.login_required), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains("username"));
        assertFalse(login.isFinishing());

        // The same activity is reused: filling the last field and clicking again stores all four
        // values and finishes it.
        type(login, R.id.et_password, "demo123");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("panel.example", prefs.getString("serverUrl", ""));
        assertEquals("8080", prefs.getString("serverPort", ""));
        assertEquals("demo", prefs.getString("username", ""));
        assertEquals("demo123", prefs.getString("password", ""));
        assertTrue(login.isFinishing());
    }

    @Test
    public void settingsStoreTheTimeAndStreamFormats() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((RadioButton) settings.findViewById(R.id.rb_time_12)).performClick();
        ((RadioButton) settings.findViewById(R.id.rb_format_ts)).performClick();
        // Each setting lives in its own preferences file, named like its key. The 12-hour choice
        // stores the pattern hh:mm a.
        assertEquals("hh:mm a", settings.getSharedPreferences("timeFormat", Context.MODE_PRIVATE).getString("timeFormat", ""));
        assertEquals("ts", settings.getSharedPreferences("allowedFormat", Context.MODE_PRIVATE).getString("allowedFormat", ""));

        ((RadioButton) settings.findViewById(R.id.rb_format_m3u8)).performClick();
        // Choosing the other format replaces the earlier value.
        assertEquals("m3u8", settings.getSharedPreferences("allowedFormat", Context.MODE_PRIVATE).getString("allowedFormat", ""));
    }
}
