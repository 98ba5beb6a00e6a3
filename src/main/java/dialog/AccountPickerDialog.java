/*
 * Builds its content in code: a vertical RecyclerView with the caller's adapter fills the whole
 * dialog.
 */
package dialog;

import android.content.Context;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.SelectableListAdapter;

/**
 * Lists the adapter's items; the adapter's selection callback decides when the dialog closes.
 */
public class AccountPickerDialog extends AppCompatDialog {

    public AccountPickerDialog(Context context, SelectableListAdapter<?> adapter) {
        super(context);
        // Window features must be requested before setContentView, so removing the title comes
        // first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        setContentView(list);
    }
}
