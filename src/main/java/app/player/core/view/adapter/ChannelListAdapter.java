/*
 * Shows the sidebar's categories as text rows and narrows them to names containing the typed text.
 * The shown list starts as the store's own list. Each filter pass builds a new list from the
 * store, so clearing the text restores every category. Publishing swaps the new list in and
 * redraws, and a row click hands its id and name to the live-TV activity.
 */
package app.player.core.view.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landano.pearlmediaiptvbox.view.activity.NewEPGActivity;

import java.util.ArrayList;
import java.util.Locale;

import app.player.core.model.CategoryItem;
import app.player.core.model.CategoryStore;

/**
 * The sidebar's categories from CategoryStore, filtered by the typed text; choosing one shows its
 * channels.
 */
public class ChannelListAdapter extends RecyclerView.Adapter<ChannelListAdapter.ViewHolder> implements Filterable {
    private final Context context;
    private ArrayList<CategoryItem> shown;

    public ChannelListAdapter(Context context, String fromSearch, String selectedCategoryId) {
        this.context = context;
        // The store's list itself, not a copy, so changes made to it appear here once the adapter
        // is notified.
        this.shown = CategoryStore.getInstance().getCategories();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are built in code as focusable, clickable white text views, so remote-control focus
        // can land on them.
        TextView row = new TextView(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setPadding(24, 18, 24, 18);
        row.setTextColor(0xFFFFFFFF);
        row.setFocusable(true);
        row.setClickable(true);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CategoryItem item = shown.get(position);
        // Example: a category "Sports" with 42 live streams reads "Sports (42)".
        holder.name.setText(item.getName() + " (" + item.getCount() + ")");
        // The cast requires the context to be the live-TV activity. Setting the listener on each
        // bind makes a recycled row act on its current item.
        holder.name.setOnClickListener(view -> ((NewEPGActivity) context).updateCategory(item.getId(), item.getName()));
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                // Lower-casing both sides with the root locale makes the match case-insensitive.
                // An empty query is contained in every name, so it matches all.
                String query = text.toString().toLowerCase(Locale.ROOT);
                ArrayList<CategoryItem> matches = new ArrayList<>();
                for (CategoryItem item : CategoryStore.getInstance().getCategories()) {
                    if (item.getName().toLowerCase(Locale.ROOT).contains(query)) {
                        matches.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence text, FilterResults results) {
                // Runs on the main thread, where swapping the list and notifying is allowed;
                // performFiltering runs on a worker thread.
                shown = (ArrayList<CategoryItem>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;

        public ViewHolder(TextView name) {
            super(name);
            this.name = name;
        }
    }
}
