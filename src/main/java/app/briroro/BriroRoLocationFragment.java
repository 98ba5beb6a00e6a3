/*
 * Lets the user place the leak on a map or by address search and stores the result in
 * BriroRoState. Search text is geocoded and map stops are reverse-geocoded through
 * LocationService, with this fragment as the callback. Both routes end in onLocationSelected,
 * which saves the location and enables next. Next advances through LocationListener only when the
 * stored location is complete, otherwise it shows a dialog; confirm jumps to the summary through
 * ReportNavigator. On view creation the map is centred on a stored location or on the last known
 * one.
 */
package app.briroro;

import app.util.KeyboardUtils;

import app.report.leak.BriroRoState;

import app.security.MapFragment;

import dialog.ConfirmDialogFragment;

import app.location.LocationResult;
import app.location.LocationService;
import app.location.MapSelectionListener;

import app.report.flow.LocationPicker;
import app.report.flow.ReportNavigator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.mivetia.consumerapp.R;
import com.mivetia.consumerapp.ui.shared.components.SearchView;

public class BriroRoLocationFragment extends MapFragment implements SearchView.SearchViewListener, MapSelectionListener, LocationPicker {
    private View nextButton;
    private View confirmButton;
    private View focusTarget;
    private SearchView searchView;
    private View addressContainer;
    private MapView mapView;

    private void onConfirmClicked(View v) {
        if (!(getActivity() instanceof ReportNavigator)) {
            throw new RuntimeException("Activity must implement " + ReportNavigator.class.getSimpleName());
        }
        ((ReportNavigator) getActivity()).navigateToSummary();
    }

    private static void hideView(View view, View v) {
        view.setVisibility(View.GONE);
    }

    private void onNextClicked(View v) {
        // An incomplete location shows the dialog instead of advancing; only a complete one
        // reaches the host, which must implement LocationListener.
        if (!BriroRoState.getInstance().getLocation().isComplete()) {
            showLocationRequiredDialog();
        } else if (!(getActivity() instanceof LocationListener)) {
            throw new RuntimeException("Activity must implement " + LocationListener.class.getSimpleName());
        } else {
            ((LocationListener) getActivity()).onLocationConfirmed();
        }
    }

    public static BriroRoLocationFragment newInstance() {
        return new BriroRoLocationFragment();
    }

    private void setUpConfirmButton() {
        // Confirm goes straight back to the summary, so it shows only once the report has been
        // through every step (the duration is the last one before the summary).
        confirmButton.setVisibility(BriroRoState.getInstance().getLeakDuration() == null ? View.GONE : View.VISIBLE);
        confirmButton.setOnClickListener((view) -> onConfirmClicked(view));
    }

    private void setUpClearButton(View root) {
        View clearButton = root.findViewById(R.id.search_clear_image);
        // The clear icon hides itself when clicked.
        clearButton.setOnClickListener((view) -> hideView(clearButton, view));
    }

    private void setUpNextButton() {
        nextButton.setOnClickListener((view) -> onNextClicked(view));
    }

    /**
     * The map view gets onCreate and onResume right away, so the view fields must already be
     * bound; onViewCreated assigns them first. A stored location is shown instead of the device
     * position, and its address fills the search field.
     */
    public void setUpMapView(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        setupMapView(mapView);
        bindLocateButton(addressContainer);
        LocationResult location = BriroRoState.getInstance().getLocation();
        if (location != null) {
            moveCamera(location.getLatLng(), false, false);
            searchView.setSearchString(location.getAddress());
            return;
        }
        centerOnLastKnownLocation();
    }

    private void setUpSearch() {
        searchView.setSearchPlaceHolder(R.string.report_leak_search_hint);
        searchView.setSearchViewListener(this);
    }

    private void showLocationRequiredDialog() {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.show(getChildFragmentManager(), ConfirmDialogFragment.TAG);
    }

    private void onLocationSelected(LocationResult location) {
        // Any found or chosen location enables next and overwrites the stored one, even an
        // incomplete one; onNextClicked checks completeness later.
        nextButton.setEnabled(true);
        BriroRoState.getInstance().setLocation(location);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_report_leak_location, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending searches are cancelled whenever the fragment pauses.
        searchView.cancelPendingSearch();
    }

    @Override
    protected String getAnalyticsName() {
        return "report_leak_location";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpClearButton(view);
        searchView = view.findViewById(R.id.location_search_view);
        focusTarget = view.findViewById(R.id.main_layout);
        confirmButton = view.findViewById(R.id.location_confirm_button);
        mapView = view.findViewById(R.id.map_view_2);
        addressContainer = view.findViewById(R.id.report_leak_address_container);
        nextButton = view.findViewById(R.id.report_leak_next_button);
        setUpNextButton();
        setUpMapView(savedInstanceState);
        setUpSearch();
        setUpConfirmButton();
        focusTarget.requestFocus();
    }

    @Override
    public void onLocationFound(LocationResult location) {
        // Null results are ignored, leaving the stored location and the next button as they were.
        if (location == null) {
            return;
        }
        moveCamera(location.getLatLng(), true, true);
        onLocationSelected(location);
    }

    @Override
    public void onLocationFailed() {
    }

    @Override
    public boolean isSearchEnabled() {
        return false;
    }

    @Override
    public void onSearchTextChanged(String text) {
        // Each text change starts a geocode request with this fragment as the listener.
        LocationService.getInstance().geocode(getContext(), text, this);
    }

    @Override
    public void onMapIdle(LatLng position) {
        // When the map comes to rest, its centre is reverse-geocoded with this fragment as the
        // listener.
        LocationService.getInstance().reverseGeocode(getContext(), position, this);
    }

    /**
     * Unlike onLocationFound, this does not move the camera. It writes the address into the search
     * field, drops focus and the keyboard, then saves the location.
     */
    @Override
    public void onLocationChosen(LocationResult location) {
        if (location == null) {
            return;
        }
        searchView.setSearchString(location.getAddress());
        searchView.clearFocus();
        focusTarget.requestFocus();
        KeyboardUtils.hideKeyboard(getContext(), searchView);
        onLocationSelected(location);
    }

    public interface LocationListener {
        void onLocationConfirmed();
    }
}
