/*
 * Wraps a search text field in a card and reports its text to a listener with a delay after typing
 * stops. Each edit cancels and reposts a 500 ms report on a handler. The keyboard search action
 * reports at once and cancels the pending one. A button beside the field empties it, and its icon
 * changes between the empty and non-empty states. setSearchString replaces the text without
 * scheduling a report.
 */
package com.mivetia.consumerapp.ui.shared.components;

import app.util.KeyboardUtils;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.mivetia.consumerapp.R;

public class SearchView extends CardView implements TextWatcher {

    private EditText searchEditText;
    private ImageView clearButton;
    /**
     * The Handler is bound to the looper of the thread that creates the view, normally the UI
     * thread, so reports run there.
     */
    private Handler handler = new Handler();
    private SearchViewListener listener;

    public interface SearchViewListener {
        void onSearchTextChanged(String newSearchString);
    }

    public SearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    /**
     * A single Runnable instance is needed so that removeCallbacks can find and drop the pending
     * report.
     */
    private Runnable searchRunnable = () -> SearchView.this.notifyQueryChanged();

    @Override
    public void
    afterTextChanged(Editable s) {
        //no-op.
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //no-op.
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
        searchEditText.clearFocus();
    }

    /**
     * This drops a scheduled report, for example when the caller no longer wants results.
     */
    public void cancelPendingSearch() {
        handler.removeCallbacks(searchRunnable);
    }

    private void notifyQueryChanged() {
        // It sends the whole current text rather than the edit that scheduled it, so a burst of
        // typing produces one report of the final text.
        listener.onSearchTextChanged(searchEditText.getText().toString());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For example, typing c, a and t 200 ms apart cancels the first two reports and sends one
        // "cat" report 500 ms after the t. Without a listener nothing is scheduled, but the icon
        // still updates.
        if (listener != null) {
            handler.removeCallbacks(searchRunnable);
            handler.postDelayed(searchRunnable, 500);
        }
        updateClearIcon();
     }

    private void onClearClicked(View view) {
        // setText fires onTextChanged, so clearing also schedules a report of the empty string and
        // switches the icon.
        searchEditText.setText("");
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Reports at once and cancels the delayed report, so the same text does not arrive twice.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            handler.removeCallbacks(searchRunnable);
            notifyQueryChanged();
            KeyboardUtils.hideKeyboard(getContext(), searchEditText);
            return true;
        }
        return false;
    }

    private void setupViews() {
        //inflate layout.
        addView(View.inflate(getContext(), 2131492917, null));

        //cache references to init. views.
        clearButton = findViewById(R.id.clearImageView);

        //set up UI listeners.
        searchEditText = findViewById(R.id.searchEditText);
        searchEditText.addTextChangedListener(this);
        searchEditText.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> SearchView.this.onEditorAction(v, actionId, event));
        clearButton.setOnClickListener((View view) -> SearchView.this.onClearClicked(view));
    }

    public void setSearchPlaceHolder(int searchPlaceHolder) {
        searchEditText.setHint(searchPlaceHolder);
    }

    public void setSearchString(String string) {
        //Temporarily disable listener.
        searchEditText.removeTextChangedListener(this);
        searchEditText.setText(string);
        // The watcher is detached here, so the icon must be refreshed by hand.
        updateClearIcon();
        searchEditText.addTextChangedListener(this);
    }

    public void setSearchViewListener(SearchViewListener searchViewListener) {
        listener = searchViewListener;
    }

    // Shows one icon while the query is empty and the clear icon otherwise.
    private void updateClearIcon() {
        // Trimming makes a query of only spaces count as empty.
        int resourceId = searchEditText.getText().toString().trim().isEmpty() ? 2131230892 : 2131230891;
        clearButton.setImageDrawable(ContextCompat.getDrawable(getContext(), resourceId));
    }
}
