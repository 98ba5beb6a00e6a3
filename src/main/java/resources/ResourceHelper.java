package resources;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.core.content.ContextCompat;

/**
 * This class provides utility methods for resolving color state lists and drawables from resource ids.
 */
@SuppressLint("RestrictedAPI")
public final class ResourceHelper
{
    /**
     * Delegates to ContextCompat so one call works across platform versions, including color state
     * lists defined in resources.
     */
    public static ColorStateList getColorStateList(Context context, int resId)
    {
        return ContextCompat.getColorStateList(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId)
    {
        return ResourceManagerInternal.get().getDrawable(context, resId);
    }
}
