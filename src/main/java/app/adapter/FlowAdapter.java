/*
 * Shows every LeakType constant, in declaration order, as a row with its label and a picture from
 * ResourceProvider. A tap does not change the adapter's own selection. It only passes the tapped
 * type to FlowItemListener, and the highlight moves when the owner calls setSelectedFlow, which
 * rebinds every row. While no listener is set, taps do nothing.
 */
package app.adapter;

import app.report.flow.ResourceProvider;
import app.report.leak.LeakType;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivetia.consumerapp.R;

/**
 * Grid of the leak types. A tap reports the type to the listener, which sets the selection back
 * through setSelectedFlow; the selected item is highlighted.
 */
public class FlowAdapter extends RecyclerView.Adapter<FlowAdapter.ViewHolder> {
    /**
     * Fixed at construction, so position n is the nth declared constant and the item count equals
     * the number of constants.
     */
    private final LeakType[] types = LeakType.values();
    private final LayoutInflater inflater;
    private final ResourceProvider resourceProvider;
    /**
     * May be null, in which case no row is highlighted.
     */
    private LeakType selectedFlow;
    private FlowItemListener listener;

    public FlowAdapter(LeakType selectedFlow, Context context, ResourceProvider resourceProvider) {
        this.selectedFlow = selectedFlow;
        this.inflater = LayoutInflater.from(context);
        this.resourceProvider = resourceProvider;
    }

    public void setFlowItemListener(FlowItemListener listener) {
        this.listener = listener;
    }

    public void setSelectedFlow(LeakType selectedFlow) {
        this.selectedFlow = selectedFlow;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_report_leak_flow, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LeakType type = types[position];
        holder.label.setText(type.getLabelResId());
        holder.image.setImageResource(resourceProvider.getImageResId(type));
        // An identity comparison is exact for enum constants.
        holder.itemView.setSelected(type == selectedFlow);
        holder.itemView.setOnClickListener((view) -> {
            // The listener is read at tap time, so a listener set after binding still receives
            // taps.
            if (listener != null) {
                listener.onFlowSelected(type);
            }
        });
    }

    @Override
    public int getItemCount() {
        return types.length;
    }

    public interface FlowItemListener {
        void onFlowSelected(LeakType type);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView label;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.flow_item_image);
            label = itemView.findViewById(R.id.flow_item_label);
        }
    }
}
