/*
 * Base screen for the app. It marks every window secure, registers itself with a shared permission
 * service, and forwards runtime permission results to the callbacks of requests it made. It also
 * offers toolbar, blur overlay and logout helpers. On each resume outside the main, login and
 * registration screens, it checks the stored session against the biometric state. When they
 * disagree, or the biometric key was invalidated, it clears session data, logs out through the API
 * and restarts from MainActivity. Subclasses supply the screen title.
 */
package ui.base;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.security.BiometricKeyManager;
import app.storage.SessionPreferences;
import app.util.BlurUtils;
import api.ApiManager;
import api.ResponseCallback;
import errors.ApiError;
import permissions.PermissionManager;
import permissions.PermissionRequest;
import permissions.PermissionRequester;
import permissions.PermissionService;

import com.mivetia.consumerapp.R;
import com.mivetia.consumerapp.engine.data.DataManager;
import com.mivetia.consumerapp.ui.MainActivity;
import com.mivetia.consumerapp.ui.login.LoginActivity;
import com.mivetia.consumerapp.ui.registration.RegistrationActivity;
import com.mivetia.consumerapp.ui.shared.components.CustomToolbar;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements PermissionRequester {

    private PermissionManager permissionManager;
    private boolean resumed;
    /**
     * Requests waiting for a result. requestPermission adds each request at most once, and any
     * permission result empties this list.
     */
    private List<PermissionRequest> pendingRequests = new ArrayList<>();
    protected CustomToolbar toolbar;

    /**
     * Runs in both onCreate and onResume. The manager is built once and reused, but it is
     * registered again on each call.
     */
    private final void registerPermissionCallback() {
        if (permissionManager == null) {
            permissionManager = new PermissionManager(this, this);
        }
        PermissionService.getInstance().register(permissionManager);
    }

    private final void applyScreenTitle() {
        getScreenTitle();
    }

    protected abstract String getScreenTitle();

    /**
     * The system permission request is made on every call, even when the same request is already
     * pending.
     */
    @Override public void requestPermission(PermissionRequest request) {
        if (!pendingRequests.contains(request)) {
            pendingRequests.add(request);
        }
        requestPermissions(new String[]{request.getPermission()}, request.getRequestCode());
    }

    protected void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar!=null) {
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
        }
    }

    /**
     * Returns true while the activity is neither destroyed nor finishing.
     */
    protected boolean isActive() {
        return !isDestroyed() && !isFinishing();
    }

    /**
     * Resets the stored data and restarts the app from MainActivity.
     */
    public void logoutAndRestart() {
        DataManager.getManager().reset();
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP together with finishAffinity closes the activities of this task, so only the
        // new MainActivity remains. Enter animation 0 means only the fade exit animation plays.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = ActivityOptions.makeCustomAnimation(this, 0,
                R.anim.fade_thru_out).toBundle();
        startActivity(intent, bundle);  // Restarted
        finishAffinity();  // Finish App
    }

    public void showScreenshotOverlay() {
        final View contentView = findViewById(android.R.id.content).getRootView();
        // Posting defers the blur until the view has been laid out. A zero width means there is
        // nothing to capture yet, so no overlay is added.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                if(contentView.getWidth() > 0) {
                    final Bitmap bitmap = BlurUtils.blurView(contentView);
                    Drawable drawable = new BitmapDrawable(getResources(), bitmap);

                    drawable.setBounds(0,0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
                    contentView.getOverlay().add(drawable);
                }
            }
        });
    }

    public void refreshSessionThenRestart() {
        // Success and failure of the logout call lead to the same local reset and restart, so the
        // restart happens whatever the server replies.
        ApiManager.getInstance().logout(new ResponseCallback<Void>() {
            @Override
            public void onRequestStarted() {
            }

            @Override
            public void onRequestCompleted(Void content) {
                logoutAndRestart();
            }

            @Override
            public void onRequestFailed(ApiError error) {
                logoutAndRestart();
            }
        });
    }

    protected void setToolbarTitleRes(int resId) {
        setToolbarTitle(getString(resId));
    }

    protected void setToolbarTitle(String title) {
        if (toolbar!=null) {
            toolbar.setTitle(title);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // FLAG_SECURE is set before super.onCreate so the window is secure from the start, which
        // blocks screenshots and screen recording of every subclass screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(bundle);
        registerPermissionCallback();
    }

    @Override
    protected void onDestroy() {
        // Removes this activity's manager from the shared service before the activity is
        // destroyed.
        PermissionService.getInstance().unregister(permissionManager);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission and its grant result are matched. Every pending request is
        // dropped after any result, matched or not. The loop iterates over a copy so it can remove
        // from the original list.
        if (permissions.length > 0 && grantResults.length > 0 && !pendingRequests.isEmpty()) {
            for (PermissionRequest request : new ArrayList<>(pendingRequests)) {
                if (request.getRequestCode() == requestCode && request.getPermission().equals(permissions[0])) {
                    request.getCallback().onResult(request, grantResults[0]);
                }
                pendingRequests.remove(request);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        applyScreenTitle();
        registerPermissionCallback();

        // Entry screens are skipped, so these checks apply only to screens reached after login.
        if (!(this instanceof MainActivity) &&
                !(this instanceof LoginActivity) &&
                !(this instanceof RegistrationActivity)) {
            if(SessionPreferences.getInstance().isLoggedIn()) {
                boolean strongBiometric = SessionPreferences.getInstance().isStrongBiometricAtLastLogin();
                boolean biometricAvailable = BiometricKeyManager.isBiometricAvailable(this);
                // The last login used no strong biometric while the device now offers one.
                // Keep-logged-in is turned off, clear2 runs, and the session is ended.
                if (!strongBiometric && biometricAvailable) {
                    SessionPreferences.getInstance().setKeepLoggedIn(false);
                    SessionPreferences.getInstance().clear2();
                    refreshSessionThenRestart();
                } else if (BiometricKeyManager.isKeyInvalidated(this)) {
                    // The key is deleted and biometric login is turned off. clear2 runs only when
                    // biometric is not reported as unavailable.
                    boolean biometricDisabled = BiometricKeyManager.isBiometricUnavailable(this);
                    BiometricKeyManager.deleteKey();
                    SessionPreferences.getInstance().setAttemptToUseBiometricLogin(false);
                    SessionPreferences.getInstance().setKeepLoggedIn(false);
                    if(!biometricDisabled) {
                        SessionPreferences.getInstance().clear2();
                    }
                    refreshSessionThenRestart();
                }
            }
        }
    }
}
