/*
 * Builds a dialog with a title, a message and one button from string resources; pressing that
 * button only dismisses this fragment, with no result passed to any other code.
 */
package dialog;

import app.base.BaseDialogFragment;

import app.util.DialogBuilder;

import ui.dialog.DialogHandle;

import android.app.Dialog;
import android.os.Bundle;

public class ConfirmDialogFragment extends BaseDialogFragment {
    public static final String TAG = "z1.b";

    /**
     * The handle from the button click is not used; the dialog closes through dismiss().
     */
    private void onConfirmClicked(DialogHandle dialogConfirmHandle) {
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogBuilder builder = createDialogBuilder(null);
        builder.setTitleAndMessage(getString(2131755196), getString(2131755197));
        builder.addButton(getString(2131755379), (dialogHandle) -> onConfirmClicked(dialogHandle));
        return builder.build();
    }
}
