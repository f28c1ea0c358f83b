/*
 * Each public method casts the stored context to one callback interface and hands that interface's
 * two methods to request. request builds the category url from the stored server and port plus the
 * given credentials and queues a Volley JSON array request. Volley later delivers the answer or
 * the error to the screen on the main thread.
 */
package shared.iptv.app.presenter;

import android.content.Context;
import android.net.Uri;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;

import shared.iptv.app.callback.ApiCallbacks;
import shared.iptv.app.model.prefs.LoginPreferences;

/**
 * Asks the panel at the stored server for the kids and netflix category lists. The context is the
 * screen that asks and implements the callback of each list it asks for.
 */
public class CategoriesPresenter {
    private final Context context;
    /**
     * Created on the first request and reused for every later request from the same presenter.
     */
    private RequestQueue requestQueue;

    public CategoriesPresenter(Context context) {
        this.context = context;
    }

    public void getKidsVodCategories(String username, String password) {
        // The cast throws ClassCastException at once if the context does not implement this list's
        // callback.
        final ApiCallbacks.KidsVodCallback callback = (ApiCallbacks.KidsVodCallback) context;
        request("kids_vod", username, password, callback::onKidsMoviesCategories, callback::onKidsMoviesCategoriesError);
    }

    public void getKidsSeriesCategories(String username, String password) {
        final ApiCallbacks.KidsSeriesCallback callback = (ApiCallbacks.KidsSeriesCallback) context;
        request("kids_series", username, password, callback::onKidsSeriesCategories, callback::onSeriesRequestError);
    }

    public void getNetflixVodCategories(String username, String password) {
        final ApiCallbacks.NetflixVodCallback callback = (ApiCallbacks.NetflixVodCallback) context;
        request("netflix_vod", username, password, callback::onNetflixMoviesCategories, callback::onMovieRequestError);
    }

    public void getNetflixSeriesCategories(String username, String password) {
        final ApiCallbacks.NetflixSeriesCallback callback = (ApiCallbacks.NetflixSeriesCallback) context;
        request("netflix_series", username, password, callback::onNetflixSeriesCategories, callback::onNetflixRequestError);
    }

    private void request(String type, String username, String password,
                         Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        String server = LoginPreferences.getServerUrl(context);
        if (!server.startsWith("http://") && !server.startsWith("https://")) {
            server = "http://" + server;
        }
        String port = LoginPreferences.getServerPort(context);
        // With port 8080 the base is the server followed by ":8080/categories". username, password
        // and type then follow as percent-encoded query parameters, for example type=kids_vod. An
        // empty port leaves out the colon.
        String url = Uri.parse(server + (port.isEmpty() ? "" : ":" + port) + "/categories").buildUpon()
                .appendQueryParameter("username", username)
                .appendQueryParameter("password", password)
                .appendQueryParameter("type", type)
                .build().toString();
        // Created lazily, so a presenter that never sends a request never starts a queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        requestQueue.add(new JsonArrayRequest(url, listener, errorListener));
    }
}
