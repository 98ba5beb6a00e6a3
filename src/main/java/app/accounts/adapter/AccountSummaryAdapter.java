/*
 * Shows account summaries in a selectable list, using each account's first address line both as
 * the row subtitle and as the label for the current selection.
 */
package app.accounts.adapter;

import com.mivetia.consumerapp.engine.data.dataobjects.AccountSummary;

import java.util.List;

import adapters.SelectableListAdapter;
import adapters.SelectableListAdapter.SelectionCallback;
import adapters.SelectableListAdapter.ViewHolder;

public class AccountSummaryAdapter extends SelectableListAdapter<AccountSummary> {
    public AccountSummaryAdapter(List<AccountSummary> items, int selectedIndex, SelectionCallback<AccountSummary> callback) {
        super(items, selectedIndex, callback);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The base binding runs first, so only the subtitle is replaced afterwards with the
        // address line of the item at this position.
        super.onBindViewHolder(holder, position);
        holder.subtitle.setText(items.get(position).getAddress().getLine1());
    }

    @Override
    public String getSelectedItemLabel() {
        return selectedItem.getAddress().getLine1();
    }
}
