/*
 * Home screen with three buttons. One click listener, the activity itself, routes each click by
 * view id: one button opens the live-TV screen, and the other two open a shared chooser screen
 * with a "from" extra naming the button used.
 */
package com.alvatra.forevertvoneiptvbox.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.landano.pearlmediaiptvbox.view.activity.NewEPGActivity;
import com.victorylightmediatv.victorylightmediatvbox.R;

/**
 * Home screen: live TV with all its channels, and the kids and netflix choosers.
 */
public class NewDashboardActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        findViewById(R.id.btn_live_tv).setOnClickListener(this);
        findViewById(R.id.btn_kids).setOnClickListener(this);
        findViewById(R.id.btn_netflix).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_live_tv:
                // category_id "0" makes getLiveStreams return every live stream. The name shown is
                // the localized all-channels prompt.
                startActivity(new Intent(this, NewEPGActivity.class)
                        .putExtra("category_id", "0")
                        .putExtra("category_name", getString(R.string.all_app_prompt)));
                break;
            case R.id.btn_kids:
                // Both choosers open the same activity, and only the "from" value tells them
                // apart.
                startActivity(new Intent(this, KidsNetflixChooserActivity.class).putExtra("from", "kids"));
                break;
            case R.id.btn_netflix:
                startActivity(new Intent(this, KidsNetflixChooserActivity.class).putExtra("from", "netflix"));
                break;
        }
    }
}
