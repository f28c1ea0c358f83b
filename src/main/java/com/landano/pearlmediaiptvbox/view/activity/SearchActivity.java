/*
 * Rebuilds a list of matching live-channel names from the database after every edit of the search
 * field.
 */
package com.landano.pearlmediaiptvbox.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.victorylightmediatv.victorylightmediatvbox.R;

import java.util.ArrayList;

import app.player.core.model.LiveChannel;
import app.player.core.model.database.DatabaseHelper;

/**
 * Lists the live channels whose name holds the typed text.
 */
public class SearchActivity extends AppCompatActivity {
    public DatabaseHelper dbHelper;
    /**
     * Holds names only, so a row carries no stream id or url.
     */
    public ArrayAdapter<String> resultsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        dbHelper = new DatabaseHelper(this);
        // The backing list is a fresh ArrayList because ArrayAdapter's clear and add modify the
        // list they were given, and they fail on a fixed-size one.
        resultsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ((ListView) findViewById(R.id.lv_search_results)).setAdapter(resultsAdapter);
        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every change, so each keystroke starts a new database query.
                search(editable.toString().trim());
            }
        });
    }

    public void search(String text) {
        // The list is cleared before the empty check, so deleting the whole query empties the
        // results instead of keeping the last ones.
        resultsAdapter.clear();
        if (!text.isEmpty()) {
            for (LiveChannel channel : dbHelper.searchLiveStreams(text)) {
                resultsAdapter.add(channel.getName());
            }
        }
    }
}
