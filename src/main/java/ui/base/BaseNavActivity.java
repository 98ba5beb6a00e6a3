package ui.base;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.m_2;
import androidx.fragment.app.u_2;

import app.security.BaseFragment;

import com.mivetia.consumerapp.R;

public abstract class BaseNavActivity extends BaseActivity {

    private boolean navEnabled;
    private Drawable navIcon;

    private m_2.m_3 backStackListener =
            new m_2.m_3() {
                // navIcon is assigned in onCreate before this listener is registered, so it is
                // non-null here. On a positive m0() count the icon is tinted even when o0() is
                // null.
                @Override
                public void a() {
                    if (f0().m0() > 0) {
                        if (o0() != null) {
                            o0().s(true);
                            o0().t(navIcon);
                        }
                        navIcon.setColorFilter(getResources().getColor(R.color.button_color),
                                PorterDuff.Mode.SRC_ATOP);
                    } else {
                        if (o0() != null) {
                            o0().s(false);
                        }
                    }
                }
            };

    @Override
    protected String getScreenTitle() {
        return null;
    }

    protected void showFragment(BaseFragment fragment) {
        replaceFragment(fragment,true);
    }

    protected void replaceFragment(BaseFragment fragment, boolean backstack) {
        m_2 m = f0();
        u_2 tx = m.m();
        if (backstack) {
            // Animations are applied only when backstack is true. tx.f is called in both cases.
            tx.q(R.anim.slide_in_right, 2130772005,
                    R.anim.slide_in_left, R.anim.fade_thru_in);
        }
        Fragment existingFragment = m.h0(getContainerId());
        if (existingFragment!=null) {
            tx.m(existingFragment);
        }
        // The same getScreenClassName() string goes to tx.b and tx.f. showOrPopFragment looks up
        // exactly this string.
        tx.b(getContainerId(), fragment, fragment.getScreenClassName());
        tx.f(fragment.getScreenClassName());
        tx.g();
    }

    protected void showOrPopFragment(BaseFragment fragment) {
        m_2 fm = f0();
        String tag = fragment.getScreenClassName();
        if (fm.i0(tag) != null) {
            fm.W0(tag,0);
        }else {
            showFragment(fragment);
        }
    }

    protected void clearBackStack() {
        // Repeats X0 until m0() reports 0.
        while (f0().m0() > 0) {
            f0().X0();
        }
    }

    protected abstract int getContainerId();

    public void setNavigationEnabled(boolean enabled) {
        navEnabled = enabled;
        if (o0() != null) {
            if (enabled) {
                navIcon.setAlpha(255);
                o0().t(navIcon);
            } else {
                // Alpha 150 of 255 dims the icon while navigation is disabled.
                navIcon.setAlpha(150);
                o0().t(navIcon);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While disabled, back presses are ignored.
        if (!navEnabled) {
            return;
        }
        if (f0().m0() == 0) {
            super.onBackPressed();
        }else {
            f0().U0();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        navEnabled = true;
        navIcon = getResources().getDrawable(R.drawable.ic_keyboard_arrow_left_black_24dp);
        f0().i(backStackListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (!navEnabled) {
            // Returning true consumes every menu item, not only home, while navigation is
            // disabled.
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
        // Syncs the icon with the current m0() count, since the listener fires only on changes.
        backStackListener.a();
    }
}
