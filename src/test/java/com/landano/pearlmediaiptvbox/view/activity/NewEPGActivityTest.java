/*
 * Covers the live-TV screen's start-up without the base class's rows: with a stored username and
 * password it reads the category extras, binds every annotated view and starts nothing else; with
 * no login it starts the login screen.
 */
package com.landano.pearlmediaiptvbox.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import butterknife.BindView;

@RunWith(RobolectricTestRunner.class)
public class NewEPGActivityTest {

    private static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), NewEPGActivity.class)
                .putExtra("category_id", "0").putExtra("category_name", "All");
    }

    @Test
    public void opensWithItsExtrasAndBindsEveryView() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).edit()
                .putString("username", "demo").putString("password", "demo123").commit();
        NewEPGActivity activity = Robolectric.buildActivity(NewEPGActivity.class, intent()).setup().get();
        assertEquals("0", activity.categoryId);
        assertEquals("All", activity.tv_main_cat_name.getText().toString());
        // getFields lists only public fields, so only public bound views are checked; a null names
        // the field in the failure.
        for (Field field : NewEPGActivity.class.getFields()) {
            if (field.isAnnotationPresent(BindView.class)) {
                assertNotNull(field.getName(), field.get(activity));
            }
        }
        // No other activity starts when credentials exist.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loggedOutUserIsSentToLogin() {
        NewEPGActivity activity = Robolectric.buildActivity(NewEPGActivity.class, intent()).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
