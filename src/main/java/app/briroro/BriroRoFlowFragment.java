/*
 * Shows the leak types as a two-column grid through FlowAdapter and keeps the current pick in
 * selectedFlow. That field is mirrored into the adapter and gates the continue button. Continue
 * stores the pick in BriroRoState and notifies the host through FlowListener. The initial pick
 * comes from the saved Bundle, then from the field itself, then from BriroRoState.
 */
package app.briroro;

import app.util.BitmapUtils;

import app.report.leak.LeakType;
import app.report.leak.BriroRoState;

import app.report.flow.ResourceProvider;
import app.adapter.FlowAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivetia.consumerapp.R;

public class BriroRoFlowFragment extends BriroRoBaseFragment implements FlowAdapter.FlowItemListener {
    /**
     * Bundle key used both when saving and when restoring selectedFlow.
     */
    private String selectedFlowKey = "selected_key";
    private LeakType selectedFlow;
    private RecyclerView flowList;
    private View continueButton;
    private FlowAdapter flowAdapter;

    private void onContinueClicked(View v) {
        saveFlow();
    }

    public static BriroRoFlowFragment newInstance() {
        return new BriroRoFlowFragment();
    }

    private void saveFlow() {
        BriroRoState.getInstance().setLeakType(selectedFlow);
        if (!(getActivity() instanceof FlowListener)) {
            throw new RuntimeException("Activity must implement " + FlowListener.class.getSimpleName());
        }
        ((FlowListener) getActivity()).onFlowSaved();
    }

    private void setUpFlowList() {
        flowList.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));
        flowAdapter = new FlowAdapter(selectedFlow, getContext(), ResourceProvider.getInstance());
        flowAdapter.setFlowItemListener(this);
        flowList.setAdapter(flowAdapter);
    }

    /**
     * Continue is usable only once a type is chosen.
     */
    private void updateContinueEnabled() {
        continueButton.setEnabled(selectedFlow != null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_report_leak_flow, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(selectedFlowKey, selectedFlow);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected String getAnalyticsName() {
        return "report_leak_flow";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no Bundle, a value the field already holds is kept, for example when only the view
        // was rebuilt on this instance. BriroRoState is read only if the field is still null.
        if (savedInstanceState != null) {
            selectedFlow = (LeakType) savedInstanceState.getSerializable(selectedFlowKey);
        }
        if (selectedFlow == null) {
            selectedFlow = BriroRoState.getInstance().getLeakType();
        }
        flowList = view.findViewById(R.id.flow_list);
        continueButton = view.findViewById(R.id.report_leak_submit_button);
        continueButton.setOnClickListener((buttonView) -> onContinueClicked(buttonView));
        // The adapter is built with the resolved pick, so this must run after selectedFlow is set.
        setUpFlowList();
        updateContinueEnabled();
    }

    @Override
    public void updateHeaderImage() {
        BitmapUtils.showImage(parallaxContainer.getImageView(), BriroRoState.getInstance().getImageFile(), R.drawable.leak_detection_subscreen_header);
    }

    /**
     * Called by the adapter on a tap. It updates the field, the adapter's selection and the button
     * together so that all three agree.
     */
    @Override
    public void onFlowSelected(LeakType type) {
        selectedFlow = type;
        flowAdapter.setSelectedFlow(type);
        updateContinueEnabled();
    }

    public interface FlowListener {
        void onFlowSaved();
    }
}
