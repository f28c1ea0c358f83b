/*
 * Shows two radio groups, each tied to its own preference file. On create each group is checked
 * from the stored value, and every change is written back at once with apply.
 */
package com.alvatra.forevertvoneiptvbox.view.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.victorylightmediatv.victorylightmediatvbox.R;

import app.player.core.helper.common.AppConstants;

/**
 * Sets the two preferences the live-TV screen reads: the "timeFormat" pattern of programme times
 * and the "allowedFormat" of live streams (default, ts or m3u8).
 */
public class SettingsActivity extends AppCompatActivity {
    public static final String TIME_24 = AppConstants.defaultTimeFormat;
    public static final String TIME_12 = "hh:mm a";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        final SharedPreferences timePrefs = getSharedPreferences("timeFormat", MODE_PRIVATE);
        final SharedPreferences formatPrefs = getSharedPreferences("allowedFormat", MODE_PRIVATE);

        RadioGroup timeGroup = findViewById(R.id.rg_time_format);
        // Any stored value other than the 12-hour pattern, including none, checks the 24-hour
        // button.
        timeGroup.check(TIME_12.equals(timePrefs.getString("timeFormat", TIME_24)) ? R.id.rb_time_12 : R.id.rb_time_24);
        // The group is checked before this listener is attached, so restoring the saved choice
        // does not write it back.
        timeGroup.setOnCheckedChangeListener((group, checkedId) -> timePrefs.edit()
                .putString("timeFormat", checkedId == R.id.rb_time_12 ? TIME_12 : TIME_24).apply());

        RadioGroup formatGroup = findViewById(R.id.rg_stream_format);
        String format = formatPrefs.getString("allowedFormat", "default");
        // An unknown stored value falls back to the default button. Example: "ts" checks ts, while
        // "mkv" checks default.
        formatGroup.check(format.equals("ts") ? R.id.rb_format_ts
                : format.equals("m3u8") ? R.id.rb_format_m3u8 : R.id.rb_format_default);
        // Always stores one of "ts", "m3u8" or "default".
        formatGroup.setOnCheckedChangeListener((group, checkedId) -> formatPrefs.edit()
                .putString("allowedFormat", checkedId == R.id.rb_format_ts ? "ts"
                        : checkedId == R.id.rb_format_m3u8 ? "m3u8" : "default").apply());
    }
}
