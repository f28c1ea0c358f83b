/*
 * Reads four text fields, refuses to save when the username or password is blank, and otherwise
 * writes all four under the keys that LoginPreferences and CategoriesPresenter read back. It then
 * closes itself.
 */
package com.landano.pearlmediaiptvbox.view.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.victorylightmediatv.victorylightmediatvbox.R;

import shared.iptv.app.model.prefs.LoginPreferences;

/**
 * Stores the panel's server url and port and the user's username and password in "loginPrefs",
 * where the live-TV screen and the chooser read them.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.btn_login).setOnClickListener(view -> login());
    }

    public void login() {
        String username = text(R.id.et_username);
        String password = text(R.id.et_password);
        if (username.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, R.string.login_required, Toast.LENGTH_SHORT).show();
            return;
        }
        getSharedPreferences(LoginPreferences.PREFS_NAME, MODE_PRIVATE).edit()
                .putString("serverUrl", text(R.id.et_server_url))
                .putString("serverPort", text(R.id.et_server_port))
                .putString("username", username)
                .putString("password", password)
                .apply();
        finish();
    }

    private String text(int id) {
        // Trimming makes a field that holds only spaces count as empty in login's check.
        return ((EditText) findViewById(id)).getText().toString().trim();
    }
}
