/*
 * Shows bills and payments in a RecyclerView, with each row built from a statement wrapped
 * alongside flags for bill, first bill and expanded state. setStatements rebuilds the wrapped list
 * in the order given. It also stores the account details that bind later checks to decide whether
 * a document download button appears. Each view holder binds one wrapper and lets bill rows expand
 * or collapse a details area with a height and arrow animation. Info and document taps go to the
 * listener passed at construction. The expanded state lives on the wrapper, not the holder, so it
 * follows the data when holders are recycled.
 */
package app.billing.ui;

import app.util.AnimatorUtils;
import app.util.DateFormatter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivetia.consumerapp.engine.data.dataobjects.AccountDetails;
import com.mivetia.consumerapp.engine.data.simpleobjects.Statement;
import com.mivetia.consumerapp.engine.data.simpleobjects.StatementType;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the given statement data
 */
public class StatementAdapter extends RecyclerView.Adapter<StatementAdapter.StatementViewHolder> {

    /**
     * Informs the parent when the info button or a document is clicked.
     */
    public interface StatementActionListener {
        void onInfoClicked();

        /**
         * isUnread is true when the statement's read status is non-null and is not "Y", as
         * computed in the download click handler.
         */
        void onDocumentSelected(String documentId, int position, boolean isUnread);
    }

    /**
     * Encapsulation of statement information to display
     */
    private class StatementItem implements Comparable<StatementItem> {
        private Statement statement;
        /**
         * True for the Bill, CourtBill and CancelledBill types, as set by setStatements. Only such
         * items can be expanded.
         */
        private boolean isBill;
        /**
         * True only for the first Bill or CourtBill in the list. That row alone shows the info
         * button.
         */
        private boolean firstOfGroup;
        private boolean expanded;


        /**
         * @param statement     Bill/payment
         * @param isBill        True if the given statement is a bill
         * @param isFirstInSort True if the given statement should have a description button
         */
        public StatementItem(Statement statement, boolean isBill, boolean isFirstInSort) {
            this.statement = statement;
            this.isBill = isBill;
            this.firstOfGroup = isFirstInSort;
            this.expanded = false;
        }

        @Override
        public int compareTo(StatementItem o) {
            // Negating the timestamp comparison puts newer statements first. If this timestamp is
            // later than o's, compareTo yields a positive value, which the negation turns
            // negative, so this item sorts ahead.
            return (-1 * this.statement.getTimestamp().compareTo(o.statement.getTimestamp()));
        }

        public Statement getStatement() {
            return statement;
        }

        public boolean isBill() {
            return isBill;
        }

        public boolean isExpanded() {
            // Even if the flag were set, a non-bill never reports itself as expanded.
            return isBill() && expanded;
        }

        @Override
        public boolean equals(Object o) {
            // Equality rests on the timestamp alone, so two statements with the same timestamp
            // count as equal. A bare Statement can also match a wrapper.
            if (o instanceof StatementItem) {
                return ((StatementItem) o).statement.getTimestamp().equals(statement.getTimestamp());
            } else if (o instanceof Statement) {
                return ((Statement) o).getTimestamp().equals(statement.getTimestamp());
            } else {
                return super.equals(o);
            }
        }

        /**
         * @return True if this is the first bill in the list
         */
        public boolean isFirstOfGroup() {
            return firstOfGroup;
        }

        public void setExpanded(boolean expanded) {
            // Non-bills are forced to stay collapsed.
            this.expanded = isBill() ? expanded : false;
        }
    }

    public class StatementViewHolder extends RecyclerView.ViewHolder {
        private ImageView arrowIcon;
        private View expandButton;
        private ViewGroup detailsContainer;
        private TextView dateText;
        private TextView amountText;
        private TextView typeText;
        private TextView periodText;
        private TextView infoButton;
        private TextView downloadButton;
        /**
         * The item most recently bound. It is replaced on every bind, so the click listeners act
         * on whichever row the holder currently shows.
         */
        private StatementItem item;

        private View.OnClickListener infoClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onInfoClicked();
            }
        };

        /**
         * Flips the wrapper's state first, then animates toward the new state.
         */
        private View.OnClickListener expandClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isBill()) {
                    item.setExpanded(!item.isExpanded());
                    animateDetails(item.isExpanded());
                }
            }
        };


        public StatementViewHolder(View itemView) {
            super(itemView);
            expandButton = itemView.findViewById(2131296991);
            arrowIcon = itemView.findViewById(2131296990);
            detailsContainer = itemView.findViewById(2131296556);
            dateText = itemView.findViewById(2131296917);
            amountText = itemView.findViewById(2131296915);
            typeText = itemView.findViewById(2131296919);
            periodText = itemView.findViewById(2131296916);
            infoButton = itemView.findViewById(2131296918);
            downloadButton = itemView.findViewById(2131296920);
        }

        /**
         * Animate the expansion from the collapsed state, or the opposite
         */
        private void animateDetails(final boolean expanded) {
            // Measures at the parent's exact width with an unspecified height, so
            // getMeasuredHeight reports the full content height even while the container is
            // collapsed.
            this.detailsContainer.measure(View.MeasureSpec.makeMeasureSpec(((View) this.detailsContainer.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Expanding grows to the measured full height. Collapsing shrinks from the current
            // laid-out height.
            final int targetHeight = expanded ? this.detailsContainer.getMeasuredHeight() : this.detailsContainer.getHeight();
            float startRotation = arrowIcon.getRotation() % 360;
            // The rotation is normalized modulo 360, and the delta makes the arrow end at 360 (the
            // same as 0) when expanded or at 180 when collapsed. For example, starting at 180 and
            // expanding gives a delta of 180; starting at 0 and collapsing also gives 180.
            final float animDelta = expanded ? 360 - startRotation : 180 - startRotation;

            // Stops any running details animation before the height is reset. The first frame of
            // the new animation then overwrites this height.
            this.detailsContainer.clearAnimation();
            this.detailsContainer.getLayoutParams().height = 1;
            this.detailsContainer.setVisibility(View.VISIBLE);
            Animation animation = new Animation() {

                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    if (expanded) {
                        // At the end the height switches to WRAP_CONTENT so later content changes
                        // can resize the container. Before that it grows linearly; for example, a
                        // target of 200 at time 0.25 gives 50.
                        detailsContainer.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
                    } else {
                        // Shrinks from the start height to 0; for example, 200 at time 0.25 gives
                        // 150.
                        detailsContainer.getLayoutParams().height = interpolatedTime == 1 ? 0 : (int) (targetHeight * (1.0f - interpolatedTime));
                    }
                    arrowIcon.setRotation(startRotation + (animDelta * interpolatedTime));

                    // Changing the LayoutParams height alone does not relayout the view, so a
                    // layout is requested on every frame.
                    detailsContainer.requestLayout();
                    detailsContainer.requestFocus();
                }

                @Override
                public boolean willChangeBounds() {
                    // Tells the animation framework that the view's bounds change on every frame.
                    return true;
                }
            };

            animation.setDuration(AnimatorUtils.durationMillis);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            this.detailsContainer.startAnimation(animation);
        }

        public void bind(final StatementItem item) {
            this.item = item;
            amountText.setText(item.getStatement().getStatementType().getDisplayAmount(context, item.getStatement().getAmount()));
            dateText.setText(DateFormatter.format(item.getStatement().getTimestamp()));
            typeText.setText(item.getStatement().getStatementType().getDisplayName(context));
            // One color is used for rows whose type name is "Payment" or whose read status is null
            // or "Y". All other rows, which are unread non-payments, get the second color.
            typeText.setTextColor(item.getStatement().getStatementType().getDisplayName(context).equals("Payment")||item.getStatement().getReadStatus()==null||item.getStatement().getReadStatus().equals("Y")?context.getResources().getColor(2131100298):context.getResources().getColor(2131099685));

            if (item.isBill()) {
                arrowIcon.setVisibility(View.VISIBLE);
                expandButton.setOnClickListener(expandClickListener);
                // Formats the period as "start - end". With no billing period the text is cleared.
                periodText.setText(item.getStatement().getBillingPeriod() != null ?
                        String.format("%s - %s", DateFormatter.format(item.getStatement().getBillingPeriod().getStartDate()),
                                DateFormatter.format(item.getStatement().getBillingPeriod().getEndDate())) :
                        null);
                infoButton.setVisibility(item.isFirstOfGroup() ? View.VISIBLE : View.GONE);
                infoButton.setOnClickListener(item.isFirstOfGroup() ? infoClickListener : null);
            } else {
                // INVISIBLE hides the arrow but keeps its layout space. The listeners are cleared
                // because this holder may have bound a bill row before.
                arrowIcon.setVisibility(View.INVISIBLE);
                expandButton.setOnClickListener(null);
                periodText.setText(null);
                infoButton.setVisibility(View.GONE);
                infoButton.setOnClickListener(null);
            }

            // A download needs a billing preference of "E" (case ignored), a Bill or CancelledBill
            // type (CourtBill is excluded) and a document id. Until setStatements stores details,
            // accountDetails is an empty default.
            if (accountDetails.getBillingPreference() != null && accountDetails.getBillingPreference().equalsIgnoreCase("E") && (item.statement.getStatementType() == StatementType.Bill || item.statement.getStatementType() == StatementType.CancelledBill) && item.statement.getDocumentId() != null) {
                if (hideCancelled && item.statement.getStatementType() == StatementType.CancelledBill ) {
                    downloadButton.setVisibility(View.GONE);
                } else {
                    downloadButton.setVisibility(View.VISIBLE);
                    // A new listener is created on each bind, so it captures the item being bound.
                    // It reports the document id, the current adapter position and the unread
                    // flag.
                    downloadButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onDocumentSelected(item.statement.getDocumentId(), getAdapterPosition(), item.getStatement().getReadStatus() == null || item.getStatement().getReadStatus().equals("Y")? false : true);
                        }
                    });
                }

            }
            else downloadButton.setVisibility(View.GONE);
            // Holders are recycled across rows, so the stored expanded state is reapplied without
            // animation, the arrow included (0 expanded, 180 collapsed, as animateDetails ends).
            setDetailsVisible(item.isExpanded());
            arrowIcon.setRotation(item.isExpanded() ? 0 : 180);
        }

        public void setDetailsVisible(boolean visible) {
            // Sets the height directly with no animation, for restoring state on bind. Visibility
            // is left unchanged.
            this.detailsContainer.getLayoutParams().height = visible ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
            detailsContainer.requestLayout();
        }
    }

    private List<StatementItem> items;
    /**
     * Used to inflate rows and to resolve display strings and colors.
     */
    private final Context context;
    private Boolean hideCancelled;
    private StatementActionListener listener;
    /**
     * Starts as an empty object and is replaced only when setStatements gets a non-empty list.
     */
    private AccountDetails accountDetails = new AccountDetails();

    public StatementAdapter(Context context, Boolean hideCancelled, StatementActionListener listener) {
        this.context = context;
        this.hideCancelled = hideCancelled;
        this.items = new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final StatementViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public StatementViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The row is inflated against the parent for its LayoutParams, but not attached, because
        // the RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(2131492907, viewGroup, false);
        return new StatementViewHolder(view);
    }


    /**
     * Sets the statements the user shall see
     *
     * @param statements The statements to display
     * @param details    Reference to details
     */
    public void setStatements(List<Statement> statements, AccountDetails details) {
        // The list is cleared first. A null or empty input leaves it empty and keeps the previous
        // account details.
        this.items.clear();
        if (statements != null && !statements.isEmpty()) {
            boolean isFirst = true;
            boolean billingsSectionStarted;
            for (Statement statement : statements) {
                boolean isBill = statement.getStatementType() == StatementType.Bill || statement.getStatementType() == StatementType.CourtBill || statement.getStatementType() == StatementType.CancelledBill;
                // Only the first Bill or CourtBill is flagged, and a CancelledBill never starts
                // the section. For example, with [Payment, CancelledBill, Bill, Bill] only the
                // third item is flagged.
                billingsSectionStarted = isFirst && (statement.getStatementType() == StatementType.Bill || statement.getStatementType() == StatementType.CourtBill);
                if (billingsSectionStarted) {
                    isFirst = false;
                }
                // Items keep the input order. No sorting happens here.
                this.items.add(new StatementItem(statement, isBill, billingsSectionStarted));
            }
            this.accountDetails = details;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
