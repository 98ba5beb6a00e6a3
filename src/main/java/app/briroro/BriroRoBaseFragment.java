/*
 * Shared base for the report step screens. When the view is created it finds the parallax header
 * and gives it the host activity's toolbar. Fragment transition animations drive the header image:
 * entering refreshes it through updateHeaderImage, which subclasses override, and the end of an
 * exit animation clears it.
 */
package app.briroro;

import app.security.BaseFragment;

import app.util.ToolbarProvider;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.mivetia.consumerapp.R;
import com.mivetia.consumerapp.ui.shared.components.CustomToolbar;
import com.mivetia.consumerapp.ui.shared.components.parallax.ParallaxContainer;

public abstract class BriroRoBaseFragment extends BaseFragment {
    protected ParallaxContainer parallaxContainer;

    /**
     * Drops the drawable, the background and the URI, so no image source stays set on the header
     * view.
     */
    private void clearHeaderImage() {
        parallaxContainer.getImageView().setImageDrawable(null);
        parallaxContainer.getImageView().setBackground(null);
        parallaxContainer.getImageView().setImageURI(null);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation = super.onCreateAnimation(transit, enter, nextAnim);
        // When the superclass supplies no animation but a resource id was given, the id is loaded
        // here so the listener below can be attached. With neither, the header is not cleared on
        // exit.
        if (animation == null && nextAnim != 0) {
            animation = AnimationUtils.loadAnimation(getContext(), nextAnim);
        }
        if (enter) {
            updateHeaderImage();
        }
        if (animation != null) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (!enter) {
                        clearHeaderImage();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
        }
        return animation;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        parallaxContainer = view.findViewById(R.id.parallax_container);
        // The host activity must implement ToolbarProvider or a RuntimeException is thrown. A null
        // toolbar leaves the container without one.
        if (!(getActivity() instanceof ToolbarProvider)) {
            throw new RuntimeException("Activity must implement " + ToolbarProvider.class.getSimpleName());
        }
        CustomToolbar toolbar = ((ToolbarProvider) getActivity()).getToolbar();
        if (toolbar != null) {
            parallaxContainer.setToolbar(toolbar);
        }
    }

    public void updateHeaderImage() {}
}
