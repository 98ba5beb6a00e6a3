/*
 * toggleCamera starts in three steps: startCamera adds a TextureView and sets active, the texture
 * listener calls openCamera once the surface exists, and onOpened passes the device to
 * startPreview, which runs a repeating preview request in a new session. The fields preview,
 * camera, session and active are shared by these callbacks, which run on the calling thread's
 * looper since each handler passed is null. Every failure path ends in stopCamera, which undoes
 * whatever has been set up so far.
 */
package helpers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mivetia.consumerapp.R;

import java.util.Collections;

/**
 * The in-app camera: a live camera2 preview in the screen's shared_camera_container, switched on
 * and off by the camera button. Nothing is captured; the listener hears when the preview starts
 * and stops so the button can swap its icon.
 */
public class CameraHelper {

    /**
     * Hears true when the preview view is added and false once when that start is torn down.
     */
    public interface CameraStateListener {
        void onCameraStateChanged(boolean active);
    }

    private final Activity activity;
    private final CameraStateListener listener;
    private TextureView preview;
    private CameraDevice camera;
    private CameraCaptureSession session;
    /**
     * Set before the device opens, so the asynchronous callbacks read it to learn whether a stop
     * came in between.
     */
    private boolean active;

    public CameraHelper(Activity activity, CameraStateListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * FEATURE_CAMERA_ANY counts any camera, so true does not promise a back-facing one.
     */
    public boolean isCameraAvailable() {
        return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public void toggleCamera() {
        if (active) {
            stopCamera();
        } else {
            startCamera();
        }
    }

    /**
     * Each part is closed only if present and then nulled, session before device, so a second call
     * does nothing and the listener hears false at most once per start.
     */
    public void stopCamera() {
        if (session != null) {
            session.close();
            session = null;
        }
        if (camera != null) {
            camera.close();
            camera = null;
        }
        if (preview != null) {
            ((ViewGroup) preview.getParent()).removeView(preview);
            preview = null;
        }
        if (active) {
            active = false;
            listener.onCameraStateChanged(false);
        }
    }

    /**
     * Needs a layout with shared_camera_container; the listener hears true here, before any
     * surface or device exists.
     */
    private void startCamera() {
        ViewGroup container = activity.findViewById(R.id.shared_camera_container);
        preview = new TextureView(activity);
        // Index 0 keeps the preview under the container's buttons.
        container.addView(preview, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        active = true;
        listener.onCameraStateChanged(true);
        preview.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // A stop before the surface arrives leaves active false, so no device is opened
                // for a removed view.
                if (active) {
                    openCamera();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    /**
     * The caller has checked the CAMERA permission before toggling the camera on.
     */
    @SuppressLint("MissingPermission")
    private void openCamera() {
        CameraManager manager = activity.getSystemService(CameraManager.class);
        try {
            final String cameraId = findBackCamera(manager);
            if (cameraId == null) {
                stopCamera();
                return;
            }
            // The first size listed for SurfaceTexture output is kept for startPreview's buffer.
            final Size size = manager.getCameraCharacteristics(cameraId)
                    .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP).getOutputSizes(SurfaceTexture.class)[0];
            manager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice device) {
                    // Stopped, or restarted with another preview, while the device was opening.
                    if (!active || camera != null) {
                        device.close();
                        return;
                    }
                    camera = device;
                    startPreview(size);
                }

                // When the device is the current one, camera is nulled before stopCamera so it is
                // not closed twice; stopCamera still closes the session and removes the view.
                @Override
                public void onDisconnected(CameraDevice device) {
                    device.close();
                    if (device == camera) {
                        camera = null;
                        stopCamera();
                    }
                }

                @Override
                public void onError(CameraDevice device, int error) {
                    onDisconnected(device);
                }
            }, null);
        } catch (CameraAccessException | SecurityException | IllegalArgumentException e) {
            stopCamera();
        }
    }

    /**
     * The first back-facing id wins; with none, the first id of any facing, and null only when no
     * camera is listed. Example: ids 0 and 1 with 1 facing back give 1.
     */
    private static String findBackCamera(CameraManager manager) throws CameraAccessException {
        String[] ids = manager.getCameraIdList();
        for (String id : ids) {
            Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
            if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                return id;
            }
        }
        return ids.length > 0 ? ids[0] : null;
    }

    /**
     * The texture's default buffer size is set before it is wrapped in a Surface so frames arrive
     * at the chosen size.
     */
    private void startPreview(Size size) {
        try {
            SurfaceTexture texture = preview.getSurfaceTexture();
            texture.setDefaultBufferSize(size.getWidth(), size.getHeight());
            Surface surface = new Surface(texture);
            final CaptureRequest.Builder request = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            request.addTarget(surface);
            camera.createCaptureSession(Collections.singletonList(surface), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession configured) {
                    // camera is null when stopCamera ran during configuration, so the late session
                    // is closed rather than kept.
                    if (camera == null) {
                        configured.close();
                        return;
                    }
                    session = configured;
                    try {
                        session.setRepeatingRequest(request.build(), null, null);
                    } catch (CameraAccessException | IllegalStateException e) {
                        stopCamera();
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession failed) {
                    stopCamera();
                }
            }, null);
        } catch (CameraAccessException | IllegalStateException e) {
            stopCamera();
        }
    }
}
