/*
 * Process-wide holder of the sidebar's category list. The list is handed out and replaced by
 * reference, so whatever was last passed to setCategories is exactly what getCategories returns,
 * with no copy in between.
 */
package app.player.core.model;

import java.util.ArrayList;

/**
 * Holds the categories the sidebar shows.
 */
public final class CategoryStore {
    private static final CategoryStore INSTANCE = new CategoryStore();
    private ArrayList<CategoryItem> categories = new ArrayList<>();

    private CategoryStore() {
    }

    public static CategoryStore getInstance() {
        return INSTANCE;
    }

    public ArrayList<CategoryItem> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<CategoryItem> categories) {
        this.categories = categories;
    }
}
