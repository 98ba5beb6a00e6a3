/*
 * An abstract single-choice RecyclerView adapter whose rows each carry a radio button; subclasses
 * supply the label of the current choice. The selection is held as an item, not a position. Each
 * bind checks the row whose item equals selectedItem. A tap replaces selectedItem, rebinds every
 * row and then calls the callback.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivetia.consumerapp.R;

import java.util.List;

/**
 * A single-choice list. Tapping a row selects it and reports it to the callback.
 */
public abstract class SelectableListAdapter<T> extends RecyclerView.Adapter<SelectableListAdapter.ViewHolder> {

    public interface SelectionCallback<T> {
        void onSelected(T item);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final RadioButton check;
        public final TextView subtitle;

        ViewHolder(View itemView) {
            super(itemView);
            check = itemView.findViewById(R.id.selectable_item_check);
            subtitle = itemView.findViewById(R.id.selectable_item_subtitle);
        }
    }

    protected List<T> items;
    protected T selectedItem;
    private final SelectionCallback<T> callback;

    /**
     * selectedIndex must be a position in items.
     */
    public SelectableListAdapter(List<T> items, int selectedIndex, SelectionCallback<T> callback) {
        this.items = items;
        // An index outside items makes List.get throw. Only the item is kept, so the choice
        // follows its item if the list is reordered.
        this.selectedItem = items.get(selectedIndex);
        this.callback = callback;
    }

    public abstract String getSelectedItemLabel();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selectable, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        T item = items.get(position);
        // The check uses the item's equals, so with several equal items in the list, each of those
        // rows shows as checked.
        holder.check.setChecked(item.equals(selectedItem));
        holder.itemView.setOnClickListener(v -> onItemClicked(item));
    }

    private void onItemClicked(T item) {
        selectedItem = item;
        // Rebinding every row clears the previous radio button before the callback runs.
        notifyDataSetChanged();
        callback.onSelected(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
