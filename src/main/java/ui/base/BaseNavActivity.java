/*
 * Base for screens that host fragments in one container with a back stack. Each shown fragment
 * replaces the current one and is pushed under its screen class name. A back stack listener shows
 * a tinted up arrow in the action bar only while the stack is non-empty. A navigation flag, set
 * true in onCreate, lets subclasses block back presses and the home button, and dims the arrow
 * when disabled. Subclasses supply the container id.
 */
package ui.base;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.security.BaseFragment;

import com.mivetia.consumerapp.R;

public abstract class BaseNavActivity extends BaseActivity {

    /**
     * When false, back presses and every options item are swallowed.
     */
    private boolean navEnabled;
    private Drawable navIcon;

    private FragmentManager.OnBackStackChangedListener backStackListener =
            new FragmentManager.OnBackStackChangedListener() {
                // navIcon is assigned in onCreate before this listener is registered, so it is
                // non-null here. On a positive getBackStackEntryCount() count the icon is tinted even when getSupportActionBar() is
                // null.
                @Override
                public void onBackStackChanged() {
                    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        if (getSupportActionBar() != null) {
                            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                            getSupportActionBar().setHomeAsUpIndicator(navIcon);
                        }
                        navIcon.setColorFilter(getResources().getColor(R.color.button_color),
                                PorterDuff.Mode.SRC_ATOP);
                    } else {
                        if (getSupportActionBar() != null) {
                            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                        }
                    }
                }
            };

    @Override
    protected String getScreenTitle() {
        // Returns a null title; getScreenTitle is abstract in the base class.
        return null;
    }

    protected void showFragment(BaseFragment fragment) {
        replaceFragment(fragment,true);
    }

    protected void replaceFragment(BaseFragment fragment, boolean backstack) {
        // Any fragment already in the container is removed in the same transaction before the new
        // one is added, so after commit the container holds only the new fragment.
        FragmentManager m = getSupportFragmentManager();
        FragmentTransaction tx = m.beginTransaction();
        if (backstack) {
            // Animations are applied only when backstack is true. tx.addToBackStack is called in both cases.
            tx.setCustomAnimations(R.anim.slide_in_right, 2130772005,
                    R.anim.slide_in_left, R.anim.fade_thru_in);
        }
        Fragment existingFragment = m.findFragmentById(getContainerId());
        if (existingFragment!=null) {
            tx.remove(existingFragment);
        }
        // The same getScreenClassName() string goes to tx.add and tx.addToBackStack. showOrPopFragment looks up
        // exactly this string.
        tx.add(getContainerId(), fragment, fragment.getScreenClassName());
        tx.addToBackStack(fragment.getScreenClassName());
        tx.commit();
    }

    protected void showOrPopFragment(BaseFragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        String tag = fragment.getScreenClassName();
        if (fm.findFragmentByTag(tag) != null) {
            // With flags 0, popBackStack removes every entry above the named one and keeps the
            // named entry. The earlier instance returns to the top, and the passed fragment goes
            // unused.
            fm.popBackStack(tag,0);
        }else {
            showFragment(fragment);
        }
    }

    protected void clearBackStack() {
        // Repeats popBackStackImmediate until getBackStackEntryCount() reports 0.
        while (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // The immediate variant lowers the count synchronously, which the loop condition
            // depends on; with plain popBackStack the count would not drop until later.
            getSupportFragmentManager().popBackStackImmediate();
        }
    }

    protected abstract int getContainerId();

    /**
     * Must be called after onCreate, which sets navIcon. Alpha 255 shows the arrow fully opaque
     * and 150 dims it. The flag is stored even when there is no action bar.
     */
    public void setNavigationEnabled(boolean enabled) {
        navEnabled = enabled;
        if (getSupportActionBar() != null) {
            if (enabled) {
                navIcon.setAlpha(255);
                getSupportActionBar().setHomeAsUpIndicator(navIcon);
            } else {
                navIcon.setAlpha(150);
                getSupportActionBar().setHomeAsUpIndicator(navIcon);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (!navEnabled) {
            return;
        }
        // With an empty stack the default handling applies; otherwise the top fragment is popped
        // asynchronously.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
        }else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        navEnabled = true;
        navIcon = getResources().getDrawable(R.drawable.ic_keyboard_arrow_left_black_24dp);
        getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (!navEnabled) {
            // While navigation is disabled, every item counts as handled, so nothing is passed on
            // to the superclass handler.
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Syncs the icon with the current getBackStackEntryCount() count, since the listener fires only on changes.
        backStackListener.onBackStackChanged();
    }
}
