/*
 * The photo step of the leak report. Take photo asks PermissionService for the camera permission;
 * once it is granted, it starts the camera app with an intent from CameraHelper. When the camera
 * returns OK, the photo file goes into the shared BriroRoState and the host's PhotoListener moves
 * on. Skip clears any stored image and moves on the same way. CameraHelper is created in
 * onViewCreated and then used by the tap, result and state-saving callbacks.
 */
package app.briroro;

import app.util.BitmapUtils;
import app.util.CameraHelper;

import app.report.leak.BriroRoState;

import permissions.PermissionCallback;
import permissions.PermissionService;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivetia.consumerapp.R;

/**
 * Optional step: a photo of the leak taken with the camera app, or none. Either way the report
 * moves on to the additional info.
 */
public class BriroRoPhotoFragment extends BriroRoBaseFragment {
    /**
     * The request code that onActivityResult checks to recognise the camera's answer.
     */
    private static final int REQUEST_PHOTO = 1;
    private CameraHelper cameraHelper;

    public static BriroRoPhotoFragment newInstance() {
        return new BriroRoPhotoFragment();
    }

    /**
     * The camera app is opened only once the camera permission is granted; with no camera app
     * nothing happens.
     */
    private void onTakePhotoClicked(View v) {
        PermissionService.getInstance().request(Manifest.permission.CAMERA, new PermissionCallback() {
            @Override
            public void onGranted(String permission) {
                // onActivityResult later reads the photo file from this same helper, so the helper
                // must stay the same object between the tap and the result.
                Intent intent = cameraHelper.createCaptureIntent("JPEG_leak_");
                if (intent != null) {
                    startActivityForResult(intent, REQUEST_PHOTO);
                }
            }

            @Override
            public void onDenied(String permission) {
            }
        });
    }

    private void onSkipClicked(View v) {
        // Clearing drops any photo stored on an earlier pass, so skipping sends the report without
        // an image.
        BriroRoState.getInstance().clearImage();
        showNextStep();
    }

    private void showNextStep() {
        // A host that is not a PhotoListener, or a detached fragment, fails with a
        // RuntimeException.
        if (!(getActivity() instanceof PhotoListener)) {
            throw new RuntimeException("Activity must implement " + PhotoListener.class.getSimpleName());
        }
        ((PhotoListener) getActivity()).showAdditionalInfoStep();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, such as a cancelled camera, stores nothing and leaves the user
        // on this step.
        if (requestCode == REQUEST_PHOTO && resultCode == Activity.RESULT_OK) {
            // The shrunk, upright copy is what the report sends.
            BriroRoState.getInstance().setImageFile(cameraHelper.getPhotoFile());
            showNextStep();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_report_leak_photo, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets onViewCreated restore the helper after the fragment is recreated.
        cameraHelper.saveState(outState);
    }

    @Override
    protected String getAnalyticsName() {
        return "report_leak_photo";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cameraHelper = new CameraHelper(getContext());
        // The photo path survives the activity being recreated while the camera app is open.
        if (savedInstanceState != null) {
            cameraHelper.restoreState(savedInstanceState);
        }
        view.findViewById(R.id.photo_take_button).setOnClickListener((buttonView) -> onTakePhotoClicked(buttonView));
        view.findViewById(R.id.photo_skip_button).setOnClickListener((buttonView) -> onSkipClicked(buttonView));
    }

    @Override
    public void updateHeaderImage() {
        BitmapUtils.showImage(parallaxContainer.getImageView(), BriroRoState.getInstance().getImageFile(), R.drawable.leak_detection_subscreen_header);
    }

    public interface PhotoListener {
        void showAdditionalInfoStep();
    }
}
