/*
 * Builds a custom dialog step by step. Each add or set call puts a view into one DialogContentView
 * and returns the builder for chaining, and build attaches that content to the DialogHandle. The
 * handle is either created new or taken from an existing dialog, and wrapsExisting chooses between
 * setContent and setContentView. Button rows pass the dialog to a ButtonListener on click and
 * never dismiss it themselves; dismissDialog is wired only to image items.
 */
package app.util;

import ui.dialog.DialogContentView;
import ui.dialog.DialogHandle;
import ui.dialog.ImageItemView;
import ui.dialog.MessageView;
import ui.dialog.OneButtonView;
import ui.dialog.ReadingView;
import ui.dialog.SpacerView;
import ui.dialog.ThreeButtonView;
import ui.dialog.TwoButtonView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class DialogBuilder {

    private Context context;
    private DialogHandle dialog;
    /**
     * This is true only when the DialogHandle constructor is used; attachContent reads it to
     * choose how the content is installed.
     */
    private boolean wrapsExisting;

    /**
     * Every added view collects here until build; each builder makes a fresh one, even when it
     * wraps an existing dialog.
     */
    private DialogContentView contentView;

    public DialogBuilder(Context context) {
        this.context = context;
        this.dialog = new DialogHandle(context);
        this.wrapsExisting = false;
        this.contentView = new DialogContentView(context);
    }

    public DialogBuilder(DialogHandle existingDialog) {
        // New views are created with the existing dialog's context.
        this.context = existingDialog.getContext();
        this.dialog = existingDialog;
        this.wrapsExisting = true;
        this.contentView = new DialogContentView(context);
    }

    // Helper method to handle setting content view consistently
    private void attachContent(DialogContentView contentView) {
        if (wrapsExisting) {
            dialog.setContent(contentView);
        } else {
            dialog.setContentView(contentView);
        }
    }

    private void dismissDialog(View v) {
        dialog.dismiss();
    }

    /**
     * Each handler ignores the clicked view and passes the dialog itself, so the listener decides
     * whether to dismiss it; a null listener throws on click.
     */
    private void onSingleButton(ButtonListener listener, View view) {
        listener.onAction(dialog);
    }

    private void onTwoButtonsFirst(ButtonListener listener, View view) {
        listener.onAction(dialog);
    }

    private void onTwoButtonsSecond(ButtonListener listener, View view) {
        listener.onAction(dialog);
    }

    private void onThreeButtonsFirst(ButtonListener listener, View view) {
        listener.onAction(dialog);
    }

    private void onThreeButtonsSecond(ButtonListener listener, View view) {
        listener.onAction(dialog);
    }

    private void onThreeButtonsThird(ButtonListener listener, View view) {
        listener.onAction(dialog);
    }

    /**
     * This is the callback for dialog buttons; it receives the dialog so the handler can dismiss
     * or cancel it.
     */
    public interface ButtonListener {
        void onAction(DialogHandle dialog);
    }

    public DialogBuilder addButton(String buttonText, final ButtonListener onClickListener) {
        OneButtonView buttonContainer = new OneButtonView(context);
        buttonContainer.getButton().setOnClickListener(v -> onSingleButton(onClickListener, v));
        buttonContainer.getButton().setText(buttonText);
        contentView.setButtons(buttonContainer);
        return this;
    }

    public DialogBuilder addTwoButtons(String yesButtonText, final ButtonListener yes,
                                       String noButtonText, final ButtonListener no) {
        TwoButtonView buttonContainer = new TwoButtonView(context);
        buttonContainer.getButtonOne().setOnClickListener(v -> onTwoButtonsFirst(yes, v));
        buttonContainer.getButtonOne().setText(yesButtonText);
        buttonContainer.getButtonTwo().setOnClickListener(v -> onTwoButtonsSecond(no, v));
        buttonContainer.getButtonTwo().setText(noButtonText);
        contentView.setButtons(buttonContainer);
        return this;
    }

    public DialogBuilder addThreeButtons(String one, final ButtonListener oneListener,
                                       String two, final ButtonListener twoListener,
                                       String three, final ButtonListener threeListener) {
        ThreeButtonView cont = new ThreeButtonView(context);
        cont.getButtonOne().setOnClickListener(v -> onThreeButtonsFirst(oneListener, v));
        cont.getButtonOne().setText(one);
        cont.getButtonTwo().setOnClickListener(v -> onThreeButtonsSecond(twoListener, v));
        cont.getButtonTwo().setText(two);
        cont.getButtonThree().setOnClickListener(v -> onThreeButtonsThird(threeListener, v));
        cont.getButtonThree().setText(three);
        contentView.setButtons(cont);
        return this;
    }

    public DialogBuilder addView(View view) {
        contentView.addItem(view);
        return this;
    }

    public DialogBuilder addBottomSpacing() {
        // getDimension returns pixels as a float, which is truncated here; setPadding also sets
        // left, top and right padding to zero.
        int padding = (int) context.getResources().getDimension(2131165767);
        contentView.setPadding(0, 0, 0, padding);
        return this;
    }

    public DialogBuilder setTitleAndMessageRes(int titleRes, int messageRes) {
        // Both ids are resolved against the builder's context before the call is passed on.
        return setTitleAndMessage(context.getString(titleRes), context.getString(messageRes));
    }

    public DialogBuilder setTitleAndMessage(String title, String message) {
        MessageView mv = new MessageView(context);
        mv.setTitle(title);
        mv.setMessage(message);
        contentView.addItem(mv);
        return this;
    }

    // Default: the dismissing listener is applied
    public DialogBuilder addImageItem(int imageRes, String title, String subtitle, final View.OnClickListener subtitleClick) {
        return addImageItemWithAction(imageRes, title, subtitle, subtitleClick, true);
    }

    /**
     * Add an item with optional dismissal.
     */
    public DialogBuilder addImageItemWithAction(int imageRes, String title, String subtitle, final View.OnClickListener subtitleClick, boolean dismissOnClick) {
        // The item click always goes to dismissDialog with dismissOnClick passed along, while the
        // subtitle listener, which may be null, is set separately.
        ImageItemView itemView = new ImageItemView(context);
        itemView.setImage(imageRes);
        itemView.setTitle(title);
        itemView.setSubtitle(subtitle);

        // Set the provided click listener (can be null)
        itemView.setSubtitleClickListener(subtitleClick);

        // Set a listener that dismisses the dialog
        itemView.setOnItemClickListener(this::dismissDialog, dismissOnClick);

        contentView.addItem(itemView);
        return this;
    }

    public DialogBuilder addSpacer() {
        SpacerView spacer = new SpacerView(context);
        contentView.addItem(spacer);
        return this;
    }

    public DialogBuilder addReading(String reading) {
        ReadingView readingView = new ReadingView(context);
        readingView.setReading(reading);
        contentView.addItem(readingView);
        return this;
    }

    public DialogBuilder addWebPage(String url) {
        WebView webView = new WebView(context);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled for the page, which spans the dialog width and grows to the height
        // of its content.
        webSettings.setJavaScriptEnabled(true);
        webView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Loading starts right away, before build or show.
        webView.loadUrl(url);
        contentView.addItem(webView);
        return this;
    }

    public DialogHandle build() {
        // Content is attached only here; getDialog returns the handle without this step, so build
        // must be called first.
        attachContent(contentView);
        return dialog;
    }

    public DialogHandle getDialog() {
        return dialog;
    }

}
