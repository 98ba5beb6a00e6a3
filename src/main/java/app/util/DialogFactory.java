/*
 * Builds the app's standard dialogs on top of DialogBuilder: error and info alerts, a
 * session-expired prompt, a three-option dialog and a spacer. The resource, provider, simple,
 * default-error and plain confirm alerts all end in createAlert, so each gets its single
 * contact-us button. showOnceDialog and showPromptDialog share the static dialogShowing flag and
 * open nothing while it is set; in this class it is cleared only by their button handlers.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import api.Refreshable;
import app.security.ActionCounter;
import errors.DialogTextProvider;
import ui.dialog.DialogHandle;

public class DialogFactory {

    /**
     * It is set before either prompt is shown and cleared in onConfirmClicked or
     * onPromptConfirmed.
     */
    static boolean dialogShowing = false;

    public static Dialog createAlert(Context context, String title, String message) {
        // The button only opens the contact page; the dialog is not dismissed here.
        return new DialogBuilder(context)
                .setTitleAndMessage(title, message)
                .addButton(context.getString(2131755159), dialog -> onContactUsClicked(context, dialog))
                .build();
    }

    /**
     * This alert has no button, only a title, a message and bottom padding.
     */
    public static Dialog createAlertWithPadding(Context context, String title, String message) {
        return new DialogBuilder(context)
                .setTitleAndMessage(title, message)
                .addBottomSpacing()
                .build();
    }

    public static Dialog createAlertFromResources(Context context, int titleId, int messageId) {
        String title = context.getString(titleId);
        String message = context.getString(messageId);
        return createSimpleAlert(context, title, message);
    }

    public static Dialog createAlertFromProvider(Context context, DialogTextProvider provider) {
        // A null context or provider falls back to the default error dialog, on the resumed screen
        // when there is no context.
        if (context != null && provider != null) {
            return createSimpleAlert(context, provider.getTitle(context), provider.getMessage(context));
        } else {
            return createDefaultErrorDialog(context != null ? context : ActivityNavigator.getNavigator());
        }
    }

    public static Dialog createSimpleAlert(Context context, String title, String message) {
        return createAlert(context, title, message);
    }

    public static Dialog createDefaultErrorDialog(Context context) {
        return createAlertFromResources(context, 2131755157, 2131755156);
    }

    public static Dialog createInfoDialog(Context context) {
        return createAlertWithPadding(context, context.getString(2131755147), context.getString(2131755137));
    }

    public static Dialog createConfirmDialog(Context context) {
        return createAlertFromResources(context, 2131755142, 2131755131);
    }

    /**
     * The session-expired prompt, not shown yet. Its button dismisses it and refreshes the
     * service; it cannot be cancelled.
     */
    public static Dialog createConfirmDialog(Context context, Refreshable service) {
        Dialog dialog = new DialogBuilder(context)
                .setTitleAndMessage(
                        "",
                        context.getString(2131755459))
                .addButton(
                        context.getString(2131755257),
                        d -> onPromptConfirmed(service, d))
                .build();
        dialog.setCancelable(false);
        return dialog;
    }

    public static void showSessionExpiredDialog(Context context, Refreshable service) {
        showPromptDialog(context, service);
    }

    public static Dialog createErrorDialog(Context context, DialogTextProvider provider) {
        return createAlertFromProvider(context, provider);
    }

    /**
     * This returns the same dialog as createOptionsDialog under another name.
     */
    public static DialogHandle createSessionWarningDialog(Context context, DialogInterface.OnDismissListener dismissListener) {
        return createOptionsDialog(context, dismissListener);
    }

    public static DialogHandle createOptionsDialog(Context context, DialogInterface.OnDismissListener dismissListener) {
        // The image item has no subtitle listener and passes false for dismissOnClick. Each button
        // cancels the dialog and then calls dismissListener itself, so dismissListener must not be
        // null.
        DialogHandle dialog = new DialogBuilder(context)
                .addImageItemWithAction(2131230967, context.getString(2131755183), context.getString(2131755182), null, false)
                .addThreeButtons(
                        context.getString(2131755180),
                        d -> onOptionOneClicked(dismissListener, context, d),
                        context.getString(2131755179),
                        d -> onOptionTwoClicked(dismissListener, d),
                        context.getString(2131755181),
                        d -> onOptionThreeClicked(context, dismissListener, d))
                .build();
        // Since it can't be cancelled, back presses and outside touches leave it open.
        dialog.setCancelable(false);
        return dialog;
    }

    public static Dialog createSpacerDialog(Context context) {
        return new DialogBuilder(context)
                .addSpacer()
                .build();
    }

    public static void showOnceDialog(Context context, Refreshable service) {
        // If either prompt is already up, this returns silently, so repeated calls do not stack
        // dialogs.
        if (dialogShowing) return;

        dialogShowing = true;

        Dialog dialog = new DialogBuilder(context)
                .setTitleAndMessage(
                        context.getString(2131755178),
                        context.getString(2131755417))
                .addButton(
                        context.getString(2131755177),
                        d -> onConfirmClicked(service, d))
                .build();

        // show runs before setCancelable(false); both happen in the same call, before any user
        // input can arrive.
        dialog.show();
        dialog.setCancelable(false);
    }

    public static void showPromptDialog(Context context, Refreshable service) {
        if (dialogShowing) return;

        dialogShowing = true;

        // createConfirmDialog(context, service) builds the prompt; this method adds the guard and
        // shows it.
        createConfirmDialog(context, service).show();
    }

    /**
     * This opens the contact page and leaves the dialog open.
     */
    private static void onContactUsClicked(Context context, DialogHandle dialog) {
        BrowserLauncher.openContactUs(context);
    }

    private static void onConfirmClicked(Refreshable service, DialogHandle dialog) {
        // The flag is cleared before dismissing and refreshing, so a prompt can be shown again
        // even from within refresh.
        dialogShowing = false;
        dialog.dismiss();
        service.refresh();
    }

    private static void onOptionOneClicked(DialogInterface.OnDismissListener dismissListener, Context context, DialogHandle dialog) {
        // The dialog is cancelled before the listener is told, and only then is the app store
        // opened.
        dialog.cancel();
        dismissListener.onDismiss(dialog);
        BrowserLauncher.openAppStore(context);
    }

    private static void onOptionTwoClicked(DialogInterface.OnDismissListener dismissListener, DialogHandle dialog) {
        dialog.cancel();
        dismissListener.onDismiss(dialog);
    }

    private static void onOptionThreeClicked(Context context, DialogInterface.OnDismissListener dismissListener, DialogHandle dialog) {
        // ActionCounter is exhausted before the dialog closes and the listener runs.
        ActionCounter.getInstance().exhaust(context);
        dialog.cancel();
        dismissListener.onDismiss(dialog);
    }


    private static void onPromptConfirmed(Refreshable service, DialogHandle dialog) {
        dialogShowing = false;
        dialog.dismiss();
        service.refresh();
    }
}
