/*
 * Defines an animatable Property that fades every direct child of a ViewGroup rather than the
 * group itself. It stores the last value set in a view tag, so get can report that value back to
 * an animator.
 */
package app.animation;

import android.util.Property;
import android.view.ViewGroup;

import com.google.android.material.R;

public class ChildrenAlphaProperty extends Property<ViewGroup, Float> {
    public static final Property<ViewGroup, Float> CHILDREN_ALPHA = new ChildrenAlphaProperty("childrenAlpha");

    private ChildrenAlphaProperty(String propertyName) {
        super(Float.class, propertyName);
    }

    @Override
    public Float get(ViewGroup view) {
        Float value = (Float) view.getTag(R.id.mtrl_internal_children_alpha_tag);
        if (value != null) {
            return value;
        }
        // With no tag yet, no value was ever set, so the children are reported as fully opaque.
        return 1.0f;
    }

    @Override
    public void set(ViewGroup view, Float value) {
        float alpha = value;
        view.setTag(R.id.mtrl_internal_children_alpha_tag, value);
        int childCount = view.getChildCount();
        for (int i = 0; i < childCount; i++) {
            view.getChildAt(i).setAlpha(alpha);
        }
    }
}
