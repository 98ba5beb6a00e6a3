package fonts;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's typefaces by index: 0 regular, 1 light, 2 medium. The app ships no font files, so
 * platform families serve.
 */
public final class TypefaceProvider {

    private static final String[] FAMILIES = {"sans-serif", "sans-serif-light", "sans-serif-medium"};

    private TypefaceProvider() {
    }

    public static Typeface getTypeface(int index, Context context) {
        return Typeface.create(FAMILIES[index], Typeface.NORMAL);
    }
}
