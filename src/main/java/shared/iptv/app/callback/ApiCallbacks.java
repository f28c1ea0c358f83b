/*
 * Each nested interface pairs the success and failure answer of one category list.
 * CategoriesPresenter casts its context to the interface of the list requested, so a screen must
 * implement every interface whose list it asks for.
 */
package shared.iptv.app.callback;

import com.android.volley.VolleyError;

import org.json.JSONArray;

/**
 * Answers of the category requests made by CategoriesPresenter, one interface for each list.
 */
public interface ApiCallbacks {

    interface KidsVodCallback {
        void onKidsMoviesCategories(JSONArray categories);

        void onKidsMoviesCategoriesError(VolleyError error);
    }

    interface KidsSeriesCallback {
        void onKidsSeriesCategories(JSONArray categories);

        void onSeriesRequestError(VolleyError error);
    }

    interface NetflixVodCallback {
        void onNetflixMoviesCategories(JSONArray categories);

        void onMovieRequestError(VolleyError error);
    }

    interface NetflixSeriesCallback {
        void onNetflixSeriesCategories(JSONArray categories);

        void onNetflixRequestError(VolleyError error);
    }
}
