package app.security;

import app.util.KeyboardUtils;

import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    @Override
    public void onDestroyView() {
        // The keyboard is hidden before the superclass call here and in onDetach.
        hideKeyboard();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        hideKeyboard();
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        trackScreen();
    }

    protected abstract String getAnalyticsName();

    private void trackScreen() {
        // The returned screen name is not used
        getAnalyticsName();
    }

    /**
     * Does nothing when getView() returns null.
     */
    protected void hideKeyboard() {
        View rootView = getView();
        if (rootView != null) {
            KeyboardUtils.hideKeyboard(getContext(), rootView);
        }
    }

    /**
     * getCanonicalName returns null for anonymous and local subclasses.
     */
    public String getScreenClassName() {
        return this.getClass().getCanonicalName();
    }

    public String getFragmentTag() {
        return getScreenClassName();
    }

}
