// Stand-in for Android Support RecyclerView: a ScrollView holding one vertical LinearLayout in which every
// adapter item is created and bound at once (no recycling), in rows of spanCount equal-width cells.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class RecyclerView extends ScrollView {
    private final LinearLayout rows;
    private Adapter<?> adapter;
    private LayoutManager layoutManager;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Ignored here, as is the cache size below, since every item is always created and laid out.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setItemViewCacheSize(int size) {
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        rebuild();
    }

    public void setAdapter(Adapter<?> adapter) {
        if (this.adapter != null && this.adapter.recyclerView == this) {
            this.adapter.recyclerView = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerView = this;
        }
        rebuild();
    }

    /**
     * Drops all rows and creates and binds a holder for every position again.
     */
    void rebuild() {
        rows.removeAllViews();
        if (adapter != null) {
            // With no layout manager this still fills one column, while the real RecyclerView lays
            // out nothing until a layout manager is set.
            fill(adapter, layoutManager == null ? 1 : layoutManager.spanCount());
        }
    }

    private <VH extends ViewHolder> void fill(Adapter<VH> adapter, int spanCount) {
        LinearLayout row = null;
        int count = adapter.getItemCount();
        for (int position = 0; position < count; position++) {
            int type = adapter.getItemViewType(position);
            VH holder = adapter.onCreateViewHolder(this, type);
            if (holder == null) {
                continue;
            }
            holder.position = position;
            holder.itemViewType = type;
            adapter.onBindViewHolder(holder, position);
            if (row == null || row.getChildCount() == spanCount) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setWeightSum(spanCount);
                rows.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            View itemView = holder.itemView;
            // An item view that already has a parent is detached and reused here, where the real
            // RecyclerView throws an IllegalStateException for a holder view attached when
            // created.
            if (itemView.getParent() instanceof ViewGroup) {
                ((ViewGroup) itemView.getParent()).removeView(itemView);
            }
            row.addView(itemView, cellParams(itemView.getLayoutParams()));
        }
    }

    /** Keeps the item's height and margins; the width becomes one equal share of the row. */
    private static LinearLayout.LayoutParams cellParams(ViewGroup.LayoutParams source) {
        LinearLayout.LayoutParams params;
        if (source instanceof MarginLayoutParams) {
            params = new LinearLayout.LayoutParams((MarginLayoutParams) source);
        } else if (source != null) {
            params = new LinearLayout.LayoutParams(source);
        } else {
            params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = 0;
        params.weight = 1f;
        return params;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return -1;
        }

        /** Ids play no part here: every change rebuilds all rows. */
        public void setHasStableIds(boolean hasStableIds) {
        }

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                // The rebuild runs at once and calls onCreateViewHolder again for every position,
                // where the real RecyclerView defers the relayout and can rebind existing holders
                // instead.
                recyclerView.rebuild();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;
        int itemViewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /** The position this holder was last bound to, or -1 before binding. */
        public final int getAdapterPosition() {
            return position;
        }

        public final int getItemViewType() {
            return itemViewType;
        }
    }

    public abstract static class LayoutManager {
        int spanCount() {
            return 1;
        }
    }
}
