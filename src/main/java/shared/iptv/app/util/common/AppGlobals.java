package shared.iptv.app.util.common;

import java.util.ArrayList;

import shared.iptv.app.model.category.CategoryModel;

/**
 * State shared between the chooser and the category list it opens.
 */
public final class AppGlobals {
    /** The list last asked for: kids_vod, kids_series, netflix_vod or netflix_series. */
    public static String vodRequestType = "";
    /**
     * Final, so readers always share this one list. Its contents, not the reference, change
     * between requests.
     */
    public static final ArrayList<CategoryModel> categoryList = new ArrayList<>();

    private AppGlobals() {
    }
}
