/*
 * Holds one fixed integer constant, TITLE, so code can refer to it by name.
 */
package app.res.ids;

public final class StringIds {
    public static final int TITLE = 2131821644;
}
