/*
 * Shows a chooser screen with a kids panel group and a netflix panel group, picking which group is
 * visible from the launching intent's "from" extra. Clicking a movies or series panel shows that
 * group's loading container, stores a request tag in AppGlobals.vodRequestType and asks the
 * CategoriesPresenter for categories with the stored login. The presenter answers through the four
 * callback interfaces. Each success handler moves to the main thread, rebuilds the shared
 * AppGlobals.categoryList from the JSON array and starts KidsCategoriesActivity with a label and a
 * type, while the error handlers hide a loading container again. A toolbar options menu and the
 * hardware menu key lead to the dashboard, settings and a logout confirmation.
 */
package com.alvatra.forevertvoneiptvbox.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.google.android.material.appbar.AppBarLayout;
import com.victorylightmediatv.victorylightmediatvbox.R;

import app.player.core.helper.common.Utils;
import shared.iptv.app.callback.ApiCallbacks;
import shared.iptv.app.model.category.CategoryModel;
import shared.iptv.app.model.prefs.LoginPreferences;
import shared.iptv.app.presenter.CategoriesPresenter;
import shared.iptv.app.util.common.AppGlobals;
import shared.iptv.app.util.common.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passing this activity to the presenter makes it the receiver of all four callback interfaces,
 * and one onClick serves every clickable panel.
 */
public class KidsNetflixChooserActivity extends AppCompatActivity implements View.OnClickListener, ApiCallbacks.KidsVodCallback, ApiCallbacks.KidsSeriesCallback, ApiCallbacks.NetflixVodCallback, ApiCallbacks.NetflixSeriesCallback {

    /**
     * The activity used as Context for preferences, dialogs and intents; inside the posted
     * Runnables this refers to the Runnable, so the callbacks reach the activity through this
     * field.
     */
    public Context hostContext;
    /**
     * Built in onCreate with this activity as its callback target; onClick issues every category
     * request through it.
     */
    public CategoriesPresenter categoriesPresenter;
    @BindView(R.id.tv_account_info)
    public Toolbar toolbar;
    @BindView(R.id.asConfigured)
    public AppBarLayout appbarToolbar;
    @BindView(R.id.tv_time)
    public TextView vodCategoryName;

    /**
     * The four clickable panels; initViews registers this activity as their click listener and
     * onClick tells them apart by these ids.
     */
    @BindView(R.id.layout_view_hide_channel_name)
    public LinearLayout kids_movies;
    @BindView(R.id.layout_view_hide_movie_name)
    public LinearLayout kids_series;
    @BindView(R.id.on)
    public LinearLayout netflix_movies;
    @BindView(R.id.on_demand)
    public LinearLayout netflix_series;
    @BindView(R.id.radioShort)
    public ProgressBar progress_bar_kids;
    @BindView(R.id.rating)
    public ProgressBar progress_bar_netflix;
    /**
     * Loading overlays, shown when a request starts and hidden when a result or error callback
     * arrives, through helpers that skip the call once unbind has nulled the field.
     */
    @BindView(R.id.content_frame)
    public LinearLayout container_loading_kids;
    @BindView(R.id.content_text)
    public LinearLayout container_loading_netflix;
    /**
     * When the "from" extra is present, initViews shows one of these two groups and hides the
     * other.
     */
    @BindView(R.id.content_container)
    public LinearLayout container_kids;
    @BindView(R.id.contiguous)
    public LinearLayout container_netflix;

    /**
     * Null until onCreateOptionsMenu runs; onKeyUp checks it before opening the submenu.
     */
    public Menu optionsMenu;
    /**
     * Starts as the enterAlwaysCollapsed submenu item and is replaced by every item passed to
     * onOptionsItemSelected.
     */
    public MenuItem selectedMenuItem;

    /**
     * Order matters here: setContentView must precede ButterKnife.bind, which looks views up in
     * the inflated layout, and initViews runs last because it uses the bound fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is set before the layout is attached and again on every resume.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hostContext = KidsNetflixChooserActivity.this;
        categoriesPresenter = new CategoriesPresenter(this);
        setContentView(R.layout.activity_live_new_flow);
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
        ButterKnife.bind(this);
        setupStatusBar();
        // The bound toolbar view also becomes the support action bar, so the activity's options
        // menu appears in it.
        setSupportActionBar(findViewById(R.id.tv_account_info));

        if (appbarToolbar != null) {
            appbarToolbar.setBackground(getResources().getDrawable(R.drawable.black_background));
        }
        vodCategoryName.setText(getResources().getString(R.string.choose_screen));
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        CommonUtils.onAppResume(hostContext);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    /**
     * Clearing FLAG_TRANSLUCENT_STATUS and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are both
     * required for setStatusBarColor to take effect; the version checks keep each call off
     * platforms older than the API that introduced it.
     */
    public final void setupStatusBar() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryFocus));
        }
    }

    /**
     * Inflates the toolbar menu, then expects the menu passed in to hold at least three items.
     * With fewer items getItem throws, and if the third has no submenu the findItem call on it
     * fails.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        toolbar.inflateMenu(R.menu.menu_layout_view);
        optionsMenu = menu;
        MenuItem item = menu.getItem(2);
        SubMenu subMenu = item.getSubMenu();
        selectedMenuItem = subMenu.findItem(R.id.enterAlwaysCollapsed);

        // findItem returns null when action_settings is absent, and the catch absorbs the
        // resulting exception so the menu is still shown.
        try {
            menu.findItem(R.id.action_settings).setVisible(false);
        } catch (Exception e) {
        }

        // Centres every ActionMenuView child vertically within the toolbar.
        for (int index = 0; index < toolbar.getChildCount(); index++) {
            View child = toolbar.getChildAt(index);
            if (child instanceof ActionMenuView) {
                Toolbar.LayoutParams params = (Toolbar.LayoutParams) child.getLayoutParams();
                params.gravity = Gravity.CENTER_VERTICAL;
            }
        }
        return true;
    }

    /**
     * The menu key is consumed here even before the menu exists; once it does,
     * performIdentifierAction triggers the enterAlwaysCollapsed item, opening its submenu.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (optionsMenu != null) {
                optionsMenu.performIdentifierAction(
                        R.id.enterAlwaysCollapsed, 0);
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * The three id checks are independent ifs, and the item always reaches the superclass
     * afterwards; the dashboard choice also finishes this activity, while settings leaves it on
     * the back stack.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        selectedMenuItem = item;
        int itemID = item.getItemId();

        if (itemID == R.id.nav_recording) {
            startActivity(new Intent(this, NewDashboardActivity.class));
            finish();
        }

        if (itemID == R.id.normal) {
            startActivity(new Intent(this, SettingsActivity.class));
        }

        if (itemID == R.id.action_logout1) {
            if (hostContext != null) {
                // Logout runs only after the user confirms with the positive button; the negative
                // button just dismisses the dialog.
                new AlertDialog.Builder(hostContext, R.style.AlertDialogCustom)
                        .setTitle(getResources().getString(R.string.master_search_feature))
                        .setMessage(getResources().getString(R.string.master_search))
                        .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                CommonUtils.logout(hostContext);
                            }
                        })

                        .setNegativeButton(getResources().getString(R.string.no_file_recieve), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // For the menu key, any action other than ACTION_DOWN, such as ACTION_UP, goes to onKeyUp.
        boolean isKeyDown = event.getAction() == KeyEvent.ACTION_DOWN;
        // The hardware menu key is routed to onKeyDown/onKeyUp so it opens the options menu
        return keyCode == KeyEvent.KEYCODE_MENU
                ? (isKeyDown ? onKeyDown(keyCode, event) : onKeyUp(keyCode, event))
                : super.dispatchKeyEvent(event);
    }

    /**
     * Each panel case shows its group's loading container, stores a tag and then requests
     * categories with the username and password from LoginPreferences. If the request throws, the
     * catch swallows it and the loading container stays visible.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_view_hide_channel_name:
                try {
                    showKidsLoading();
                    // The tag is assigned before the request, so it is already set by the time the
                    // result arrives.
                    AppGlobals.vodRequestType = "kids_vod";
                    categoriesPresenter.getKidsVodCategories(LoginPreferences.getUsername(hostContext), LoginPreferences.getPassword(hostContext));
                } catch (Exception e) {

                }
                break;

            case R.id.layout_view_hide_movie_name:
                try {
                    showKidsLoading();
                    AppGlobals.vodRequestType = "kids_series";
                    categoriesPresenter.getKidsSeriesCategories(LoginPreferences.getUsername(hostContext), LoginPreferences.getPassword(hostContext));
                } catch (Exception e) {

                }
                break;

            case R.id.on:
                try {
                    showNetflixLoading();
                    AppGlobals.vodRequestType = "netflix_vod";
                    categoriesPresenter.getNetflixVodCategories(LoginPreferences.getUsername(hostContext), LoginPreferences.getPassword(hostContext));
                } catch (Exception e) {

                }
                break;

            case R.id.on_demand:
                try {
                    showNetflixLoading();
                    AppGlobals.vodRequestType = "netflix_series";
                    categoriesPresenter.getNetflixSeriesCategories(LoginPreferences.getUsername(hostContext), LoginPreferences.getPassword(hostContext));
                } catch (Exception e) {

                }
                break;

            // Opens the dashboard without finishing this activity, unlike the menu's dashboard
            // item.
            case R.id.tv_link2:
                startActivity(new Intent(this, NewDashboardActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the same fade pair as onCreate to the closing transition.
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
    }

    /**
     * A "from" extra equal to "kids" in any case, such as "KIDS", shows the kids group and focuses
     * its movies panel. Any other value shows the netflix group instead, and with no extra both
     * groups keep their layout visibility. The extra must be a String, since a null from
     * getStringExtra would fail on equalsIgnoreCase.
     */
    public final void initViews() {
        hostContext = KidsNetflixChooserActivity.this;
        if (getIntent() != null && getIntent().hasExtra("from")) {
            if (getIntent().getStringExtra("from").equalsIgnoreCase("kids")) {
                container_kids.setVisibility(View.VISIBLE);
                container_netflix.setVisibility(View.GONE);
                kids_movies.setFocusable(true);
                // Requesting focus gives key navigation a starting panel.
                kids_movies.requestFocus();
            } else {
                container_netflix.setVisibility(View.VISIBLE);
                container_kids.setVisibility(View.GONE);
                netflix_movies.setFocusable(true);
                netflix_movies.requestFocus();
            }

        }
        // Both overlays start hidden, whichever group is shown.
        hideKidsLoading();
        hideNetflixLoading();
        kids_movies.setOnClickListener(this);
        kids_series.setOnClickListener(this);
        netflix_movies.setOnClickListener(this);
        netflix_series.setOnClickListener(this);
    }

    /**
     * The null checks turn these helpers into no-ops once unbind has cleared the fields.
     */
    public final void hideKidsLoading() {
        if (container_loading_kids != null) {
            container_loading_kids.setVisibility(View.GONE);
        }
    }

    public final void showKidsLoading() {
        if (container_loading_kids != null) {
            container_loading_kids.setVisibility(View.VISIBLE);
        }
    }

    public final void hideNetflixLoading() {
        if (container_loading_netflix != null) {
            container_loading_netflix.setVisibility(View.GONE);
        }
    }

    public final void showNetflixLoading() {
        if (container_loading_netflix != null) {
            container_loading_netflix.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMovieRequestError(VolleyError error) {
        // Request errors are only printed; the loading container is hidden again.
        System.out.println(error.getMessage());
        hideNetflixLoading();
    }

    @Override
    public void onSeriesRequestError(VolleyError error) {
        hideKidsLoading();
    }

    /**
     * Posting to the main looper lets the presenter call this from any thread, while the view
     * changes and startActivity run on the UI thread.
     */
    @Override
    public void onKidsMoviesCategories(final JSONArray categories) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                hideKidsLoading();
                System.out.println(categories);
                // The shared list is emptied first, so it holds only this response; an empty array
                // leaves it empty and still starts the next screen.
                AppGlobals.categoryList.clear();
                try {
                    // Each element must be a JSONObject with cat_id, cat_name, cat_icon and
                    // cat_view_order. A missing key makes get throw JSONException, leaving the
                    // list partly filled and skipping startActivity. Example: cat_id 7, cat_name
                    // Cartoons and cat_view_order "3" give id "7", name "Cartoons" and view order
                    // 3.
                    for (int index = 0; index < categories.length(); index++) {
                        JSONObject o = (JSONObject) categories.get(index);
                        String catId = o.get("cat_id").toString();
                        String catName = o.get("cat_name").toString();
                        String categoryIcon = o.get("cat_icon").toString();
                        String view_order = o.get("cat_view_order").toString();
                        CategoryModel movieCategory = new CategoryModel();
                        movieCategory.setCategoryName(catName);
                        movieCategory.setCategoryId(catId);
                        // A view order that is empty, null or not a number sorts as 0.
                        movieCategory.setViewOrder(Utils.parseInt(view_order));
                        AppGlobals.categoryList.add(movieCategory);
                    }

                    // The "category" extra carries a label and "type" is kids or netflix; apart
                    // from where they print the array, the four handlers differ only in these two
                    // values and in which loading container they hide.
                    startActivity(new Intent(hostContext,
                            KidsCategoriesActivity.class).putExtra("category", "Movies Kids Categories").putExtra("type", "kids"));
                    overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }


    /**
     * A kids movie category error hides the kids loading container.
     */
    @Override
    public void onKidsMoviesCategoriesError(VolleyError error) {
        hideKidsLoading();
    }

    /**
     * Same flow as onKidsMoviesCategories, labelled Series Kids Categories; the array is printed
     * before posting, on the calling thread.
     */
    @Override
    public void onKidsSeriesCategories(final JSONArray categories) {
        System.out.println(categories);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                hideKidsLoading();
                AppGlobals.categoryList.clear();
                try {
                    for (int index = 0; index < categories.length(); index++) {
                        JSONObject o = (JSONObject) categories.get(index);
                        String catId = o.get("cat_id").toString();
                        String catName = o.get("cat_name").toString();
                        String categoryIcon = o.get("cat_icon").toString();
                        String view_order = o.get("cat_view_order").toString();
                        CategoryModel movieCategory = new CategoryModel();
                        movieCategory.setCategoryName(catName);
                        movieCategory.setCategoryId(catId);
                        movieCategory.setViewOrder(Utils.parseInt(view_order));
                        AppGlobals.categoryList.add(movieCategory);
                    }

                    startActivity(new Intent(hostContext,
                            KidsCategoriesActivity.class).putExtra("category", "Series Kids Categories").putExtra("type", "kids"));
                    overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onNetflixRequestError(VolleyError error) {
        System.out.println(error.getMessage());
        hideNetflixLoading();
    }

    /**
     * Same parsing as the kids handlers, but this one hides the netflix loading container and
     * passes type netflix.
     */
    @Override
    public void onNetflixMoviesCategories(final JSONArray categories) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                hideNetflixLoading();
                System.out.println(categories);
                AppGlobals.categoryList.clear();
                try {
                    for (int index = 0; index < categories.length(); index++) {
                        JSONObject o = (JSONObject) categories.get(index);
                        String catId = o.get("cat_id").toString();
                        String catName = o.get("cat_name").toString();
                        String categoryIcon = o.get("cat_icon").toString();
                        String view_order = o.get("cat_view_order").toString();
                        CategoryModel movieCategory = new CategoryModel();
                        movieCategory.setCategoryName(catName);
                        movieCategory.setCategoryId(catId);
                        movieCategory.setViewOrder(Utils.parseInt(view_order));
                        AppGlobals.categoryList.add(movieCategory);
                    }

                    startActivity(new Intent(hostContext,
                            KidsCategoriesActivity.class).putExtra("category", "Movies Netflix Categories").putExtra("type", "netflix"));
                    overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Series counterpart of onNetflixMoviesCategories; it does not print the array.
     */
    @Override
    public void onNetflixSeriesCategories(final JSONArray categories) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                hideNetflixLoading();
                AppGlobals.categoryList.clear();
                try {
                    for (int index = 0; index < categories.length(); index++) {
                        JSONObject o = (JSONObject) categories.get(index);
                        String catId = o.get("cat_id").toString();
                        String catName = o.get("cat_name").toString();
                        String categoryIcon = o.get("cat_icon").toString();
                        String view_order = o.get("cat_view_order").toString();
                        CategoryModel movieCategory = new CategoryModel();
                        movieCategory.setCategoryName(catName);
                        movieCategory.setCategoryId(catId);
                        movieCategory.setViewOrder(Utils.parseInt(view_order));
                        AppGlobals.categoryList.add(movieCategory);
                    }

                    startActivity(new Intent(hostContext,
                            KidsCategoriesActivity.class).putExtra("category", "Series Netflix Categories").putExtra("type", "netflix"));
                    overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }
}
