/*
 * Binds a list of notifications to RecyclerView rows showing the message, the time and a new
 * marker. isNew decides at bind time whether a row is new, using one of two rules fixed by the
 * constructor. With a last-read date it compares each notification's validity start with that
 * date. Without one it treats the first N positions as new, where N is the parsed unread count.
 * The adapter keeps the caller's list by reference, so changes to that list appear only after the
 * caller notifies the adapter.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivetia.consumerapp.R;
import com.mivetia.consumerapp.engine.comms.models.NotificationShowDataModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Shows each notification's message and date, and marks the ones not read yet. The list is the
 * caller's own instance, which it refills before notifying.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView message;
        final TextView time;
        final View newMarker;

        ViewHolder(View itemView) {
            super(itemView);
            message = itemView.findViewById(R.id.notification_message);
            time = itemView.findViewById(R.id.notification_time);
            newMarker = itemView.findViewById(R.id.notification_new_marker);
        }
    }

    private final List<NotificationShowDataModel> notifications;
    /**
     * Parsed once. A null or non-numeric unread string gives 0, so the positional rule then marks
     * no row as new.
     */
    private final int unreadCount;
    private final Date lastReadDate;

    /**
     * With a last-read date, a notification starting at or after it is new. Without one, the
     * first unreadNotification entries (newest first) are new.
     */
    public NotificationAdapter(List<NotificationShowDataModel> notifications, String unreadNotification, Date lastReadDate) {
        this.notifications = notifications;
        this.unreadCount = parseCount(unreadNotification);
        this.lastReadDate = lastReadDate;
    }

    private static int parseCount(String count) {
        try {
            return Integer.parseInt(count);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private boolean isNew(NotificationShowDataModel notification, int position) {
        if (lastReadDate == null) {
            // Positional rule: with unreadCount 3, positions 0, 1 and 2 show the marker and
            // position 3 does not.
            return position < unreadCount;
        }
        try {
            Date start = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(notification.getValidityStart());
            // The test is "not before", so a start exactly equal to the last-read instant still
            // counts as new.
            return !start.before(lastReadDate);
        } catch (ParseException e) {
            // An unparsable validity start leaves the row unmarked.
            return false;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NotificationShowDataModel notification = notifications.get(position);
        holder.message.setText(notification.getMessage());
        holder.time.setText(notification.getTime());
        // INVISIBLE keeps the marker's space in the layout, so rows line up the same whether or
        // not they are new.
        holder.newMarker.setVisibility(isNew(notification, position) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }
}
