/*
 * Copies the shared category list, sorts the copy by view order and binds the names to a simple
 * list adapter. The intent's "category" extra becomes the heading.
 */
package com.alvatra.forevertvoneiptvbox.view.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.victorylightmediatv.victorylightmediatvbox.R;

import java.util.ArrayList;
import java.util.Collections;

import shared.iptv.app.model.category.CategoryModel;
import shared.iptv.app.util.common.AppGlobals;

/**
 * Lists the categories the chooser stored in AppGlobals.categoryList, in view order, under the
 * "category" extra as title.
 */
public class KidsCategoriesActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kids_categories);
        ((TextView) findViewById(R.id.tv_category_title)).setText(getIntent().getStringExtra("category"));
        // Sorting a copy leaves the shared list in its own order for any other reader.
        ArrayList<CategoryModel> categories = new ArrayList<>(AppGlobals.categoryList);
        // Integer.compare avoids the overflow that subtracting could hit. The sort is stable, so
        // equal view orders keep their list order. Example: orders 3, 1, 2 show as 1, 2, 3.
        Collections.sort(categories, (first, second) -> Integer.compare(first.getViewOrder(), second.getViewOrder()));
        ArrayList<String> names = new ArrayList<>();
        for (CategoryModel category : categories) {
            names.add(category.getCategoryName());
        }
        ((ListView) findViewById(R.id.lv_categories))
                .setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
