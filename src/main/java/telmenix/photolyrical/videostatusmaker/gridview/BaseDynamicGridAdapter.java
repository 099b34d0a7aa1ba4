/*
 * Base adapter for DynamicGridView. It keeps its own copy of the items, serves them by position,
 * and reorderItems moves one item and redraws. Subclasses still supply getView.
 */
package telmenix.photolyrical.videostatusmaker.gridview;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the items of a DynamicGridView in their current order; the grid moves them while a cell
 * is dragged.
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<Object> items;

    protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
        this.context = context;
        // Copied, so later changes to the caller's list don't reach the grid.
        this.items = new ArrayList<>(items);
    }

    protected Context getContext() {
        return context;
    }

    public List<Object> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever it moves.
        return position;
    }

    public void reorderItems(int from, int to) {
        // Removing then inserting shifts the items in between: from 0 to 2 on [A,B,C] gives
        // [B,C,A].
        items.add(to, items.remove(from));
        notifyDataSetChanged();
    }
}
