/*
 * The final screen of the leak report, shown with the toolbar hidden through
 * ToolbarVisibilityProvider. Its only action is the done button, which hands control to the host
 * activity's ReportNavigator.confirmExit. The fragment keeps no state of its own.
 */
package app.briroro;

import app.report.flow.ReportNavigator;
import app.security.BaseFragment;

import navigation.ToolbarVisibilityProvider;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivetia.consumerapp.R;

/**
 * Shown full-screen, without the toolbar, once the report was sent. Done leaves the report.
 */
public class BriroRoConfirmationFragment extends BaseFragment implements ToolbarVisibilityProvider {

    public static BriroRoConfirmationFragment newInstance() {
        return new BriroRoConfirmationFragment();
    }

    private void onDoneClicked(View v) {
        // A host that is not a ReportNavigator fails at once with a RuntimeException instead of
        // ignoring the tap. So does a detached fragment, whose getActivity is null.
        if (!(getActivity() instanceof ReportNavigator)) {
            throw new RuntimeException("Activity must implement " + ReportNavigator.class.getSimpleName());
        }
        ((ReportNavigator) getActivity()).confirmExit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_report_leak_confirmation, container, false);
    }

    @Override
    protected String getAnalyticsName() {
        return "report_leak_confirmation";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.confirmation_done_button).setOnClickListener((buttonView) -> onDoneClicked(buttonView));
    }

    @Override
    public boolean isToolbarVisible() {
        return false;
    }
}
