package app.base;

import androidx.fragment.app.DialogFragment;

import app.util.DialogBuilder;
import ui.dialog.DialogHandle;

public class BaseDialogFragment extends DialogFragment {

    /**
     * With no dialog, the builder makes a new one; with a live dialog, build() swaps that dialog's
     * content.
     */
    protected DialogBuilder createDialogBuilder(DialogHandle existing) {
        return existing == null ? new DialogBuilder(requireContext()) : new DialogBuilder(existing);
    }
}
