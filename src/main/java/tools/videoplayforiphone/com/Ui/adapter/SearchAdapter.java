/*
 * Backs a searchable list of VideoItem names and narrows it as the user types. getFilter hands out
 * a single SearchFilter. Its performFiltering keeps a lazily taken copy of the starting items and
 * matches names against the query, and its publishResults swaps the matched list into items and
 * refreshes the view. getView draws each name from items and tints rows flagged in
 * highlightedPositions.
 */
package tools.videoplayforiphone.com.Ui.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import tools.videoplayforiphone.com.model.VideoItem;

import videoplayer.moviemaker.videoplayerhd.R;

public class SearchAdapter extends BaseAdapter implements Filterable {
    /**
     * The list currently shown; each published filter result replaces it, so it can hold fewer
     * entries than were passed in.
     */
    public ArrayList<VideoItem> items;
    Context context;
    SearchFilter filter;
    LayoutInflater inflater;
    /**
     * Snapshot of the full list taken on the first filtering pass; every later query filters this
     * copy, so deleting characters widens the results again.
     */
    ArrayList<VideoItem> originalItems;
    private SparseBooleanArray highlightedPositions;

    public SearchAdapter(Context ctx, ArrayList<VideoItem> arrayList) {
        items = new ArrayList<>();
        context = ctx;
        items = arrayList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        highlightedPositions = new SparseBooleanArray();
    }

    public ArrayList<VideoItem> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        // If items is null, the resulting exception is caught and the list shows as empty.
        try {
            return items.size();
        } catch (Exception unused) {
            return 0;
        }
    }

    @Override
    public Filter getFilter() {
        // Built once and reused, so every query runs through the same filter and the same
        // originalItems snapshot.
        if (filter == null) {
            filter = new SearchFilter();
            notifyDataSetChanged();
        }
        return filter;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SearchViewHolder searchViewHolder;
        // Inflate and look up the title view only for a new row; recycled rows carry their holder
        // in the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.search_item, null);
            searchViewHolder = new SearchViewHolder();
            searchViewHolder.titleText = (TextView) view.findViewById(R.id.search_title);
            view.setTag(searchViewHolder);
        } else {
            searchViewHolder = (SearchViewHolder) view.getTag();
        }

        // Highlighted positions get a fixed tint and all others get 0, so a recycled row does not
        // keep the previous row's tint.
        int color = highlightedPositions.get(i) ? -1724598812 : 0;
        view.setBackgroundColor(color);
        searchViewHolder.titleText.setText(items.get(i).name);
        return view;
    }

    public class SearchViewHolder {
        TextView titleText;

    }

    private class SearchFilter extends Filter {
        private SearchFilter() {
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            Locale locale = Locale.getDefault();
            FilterResults filterResults = new FilterResults();
            // Taken before the first result is published, while items still holds the full list.
            if (originalItems == null) {
                originalItems = new ArrayList<>(items);

            }
            // A null or empty query returns the whole snapshot.
            if (charSequence == null || charSequence.toString().length() <= 0) {
                synchronized (this) {
                    filterResults.values = originalItems;
                    filterResults.count = originalItems.size();
                }
            } else {
                ArrayList arrayList = new ArrayList();
                int size = originalItems.size();
                for (int i = 0; i < size; i++) {
                    VideoItem item = originalItems.get(i);
                    // Case-insensitive substring match in the default locale: the query "Cat"
                    // keeps "my cat.mp4" and drops "dog.mp4".
                    if (originalItems.get(i).name.toLowerCase(locale).contains(charSequence.toString().toLowerCase(locale))) {
                        arrayList.add(item);
                    }
                }
                filterResults.count = arrayList.size();
                filterResults.values = arrayList;
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            Log.e("published", "published");
            Log.i("publish result", "publish result");
            // Swaps in the result; an empty result invalidates the view rather than just notifying
            // a change.
            items = (ArrayList<VideoItem>) filterResults.values;
            if (filterResults.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
