/*
 * Builds one channel page per category for a view pager, in list order, using each category's name
 * as the tab title.
 */
package app.player.core.view.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.landano.pearlmediaiptvbox.view.fragment.NewEPGFragment;

import java.util.ArrayList;

import app.player.core.model.CategoryItem;

/**
 * One channel page for each category.
 */
public class CategoryPagerAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<CategoryItem> categories;

    public CategoryPagerAdapter(ArrayList<CategoryItem> categories, FragmentManager fragmentManager, Context context) {
        // Only the page on screen is resumed. Pages out of reach are destroyed with their state
        // saved, and getItem runs again when they return.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        // The new page receives its category only through these static fields. Each call
        // overwrites them, so they hold the category of whichever page was built last.
        NewEPGFragment.categoryId = categories.get(position).getId();
        NewEPGFragment.categoryName = categories.get(position).getName();
        return new NewEPGFragment();
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getName();
    }
}
