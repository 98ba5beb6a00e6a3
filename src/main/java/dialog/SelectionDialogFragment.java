/*
 * Builds a dialog with an image item, a title, a message and one button. A button click marks the
 * dialog handle as handled and passes it to the listener given to setListener.
 */
package dialog;

import app.util.DialogBuilder;

import ui.dialog.DialogHandle;

import android.app.Dialog;
import android.os.Bundle;

import app.base.BaseDialogFragment;

public class SelectionDialogFragment extends BaseDialogFragment {
    /**
     * Null until setListener is called; while it is null, a button click neither marks the handle
     * nor calls anything.
     */
    private SelectionListener listener;

    public interface SelectionListener {
        void onSelected(DialogHandle dialog);
    }

    private void onSelectionClicked(DialogHandle handle) {
        if (listener != null) {
            // Set before the listener runs, so the listener receives a handle already marked
            // handled.
            handle.setHandled(true);
            listener.onSelected(handle);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        DialogBuilder builder = createDialogBuilder(null);
        String title = getString(2131755196);
        String message = getString(2131755195);
        builder.addImageItem(2131230911, "", "", null);
        builder.setTitleAndMessage(title, message);
        builder.addButton(getString(2131755451), (dialogHandle) -> onSelectionClicked(dialogHandle));
        return builder.build();
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }
}
