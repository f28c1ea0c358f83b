/*
 * Connects KidsNetflixChooserActivity's view fields to the views in its layout and later clears
 * them. The constructor looks up each id under the source view and casts it to the field's type.
 * unbind nulls every field and marks the binding as cleared, so it can run only once.
 */
package com.alvatra.forevertvoneiptvbox.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.victorylightmediatv.victorylightmediatvbox.R;

/**
 * Holds the activity between construction and unbind; the quoted field names appear in the error
 * ButterKnife reports when a required view is missing or of the wrong type.
 */
public class KidsNetflixChooserActivity_ViewBinding implements Unbinder {
    public KidsNetflixChooserActivity target;

    public KidsNetflixChooserActivity_ViewBinding(KidsNetflixChooserActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.tv_account_info, "field 'toolbar'", Toolbar.class);
        target.appbarToolbar = Utils.findRequiredViewAsType(source, R.id.asConfigured, "field 'appbarToolbar'", AppBarLayout.class);
        target.vodCategoryName = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'vodCategoryName'", TextView.class);
        target.kids_movies = Utils.findRequiredViewAsType(source, R.id.layout_view_hide_channel_name, "field 'kids_movies'", LinearLayout.class);
        target.kids_series = Utils.findRequiredViewAsType(source, R.id.layout_view_hide_movie_name, "field 'kids_series'", LinearLayout.class);
        target.netflix_movies = Utils.findRequiredViewAsType(source, R.id.on, "field 'netflix_movies'", LinearLayout.class);
        target.netflix_series = Utils.findRequiredViewAsType(source, R.id.on_demand, "field 'netflix_series'", LinearLayout.class);
        target.progress_bar_kids = Utils.findRequiredViewAsType(source, R.id.radioShort, "field 'progress_bar_kids'", ProgressBar.class);
        target.progress_bar_netflix = Utils.findRequiredViewAsType(source, R.id.rating, "field 'progress_bar_netflix'", ProgressBar.class);
        target.container_loading_kids = Utils.findRequiredViewAsType(source, R.id.content_frame, "field 'container_loading_kids'", LinearLayout.class);
        target.container_loading_netflix = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'container_loading_netflix'", LinearLayout.class);
        target.container_kids = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'container_kids'", LinearLayout.class);
        target.container_netflix = Utils.findRequiredViewAsType(source, R.id.contiguous, "field 'container_netflix'", LinearLayout.class);

    }

    @Override
    public void unbind() {
        KidsNetflixChooserActivity target = this.target;
        // A null target is the cleared marker, so a second unbind throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the activity's show and hide loading helpers do nothing, because they check
        // these fields for null.
        target.toolbar = null;
        target.appbarToolbar = null;
        target.vodCategoryName = null;
        target.kids_movies = null;
        target.kids_series = null;
        target.netflix_movies = null;
        target.netflix_series = null;
        target.progress_bar_kids = null;
        target.progress_bar_netflix = null;
        target.container_loading_kids = null;
        target.container_loading_netflix = null;
        target.container_kids = null;
        target.container_netflix = null;

    }
}
