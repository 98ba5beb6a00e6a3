package errors;

import android.content.Context;

/**
 * A failure that can be shown in a dialog. The Context methods give display text; the others give
 * the raw values the server sent, which screens compare with string resources.
 */
public interface DialogTextProvider {

    String getTitle(Context context);

    String getMessage(Context context);

    /** The server's message; never null. */
    String getMessage();

    /** The server's error code, or its message when it sent no code; never null. */
    String getErrorCode();

    default String getDisplayMessage(Context context) { return getMessage(context); }

    default String getDisplayText(Context context) { return getMessage(context); }

    default String getErrorKey() { return getMessage(); }

    default String getErrorMessage() { return getMessage(); }
}
