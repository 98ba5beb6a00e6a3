package app.security;

import app.util.KeyboardUtils;

import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    @Override
    public void G0() {
        // The keyboard is hidden before the superclass call here and in H0.
        hideKeyboard();
        super.G0();
    }

    @Override
    public void H0() {
        hideKeyboard();
        super.H0();
    }

    @Override
    public void U0() {
        super.U0();
        trackScreen();
    }

    protected abstract String getAnalyticsName();

    private void trackScreen() {
        // The returned screen name is not used
        getAnalyticsName();
    }

    /**
     * Does nothing when e0() returns null.
     */
    protected void hideKeyboard() {
        View currentFocus = e0();
        if (currentFocus != null) {
            KeyboardUtils.hideKeyboard(B(), currentFocus);
        }
    }

    /**
     * getCanonicalName returns null for anonymous and local subclasses.
     */
    public String getScreenClassName() {
        return this.getClass().getCanonicalName();
    }

}
