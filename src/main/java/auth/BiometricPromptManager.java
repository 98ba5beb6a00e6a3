package auth;

import android.content.Context;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.security.BiometricKeyManager;

import com.mivetia.consumerapp.R;

/**
 * Shows the biometric prompt that the splash screen uses for biometric login.
 */
public class BiometricPromptManager {

    private static BiometricPromptManager instance;

    public static void init(Context context) {
        instance = new BiometricPromptManager();
    }

    public static BiometricPromptManager getInstance() {
        return instance;
    }

    /**
     * Asks for a strong biometric. The callback hears the result on the main thread; the
     * negative button reaches it as an error, like any other cancel.
     */
    public void authenticate(FragmentActivity activity, BiometricPrompt.AuthenticationCallback callback) {
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(activity.getString(R.string.biometric_prompt_title))
                .setNegativeButtonText(activity.getString(R.string.biometric_prompt_use_pin))
                .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                .build();
        new BiometricPrompt(activity, ContextCompat.getMainExecutor(activity), callback).authenticate(promptInfo);
    }

    public boolean isSupported(Context context) {
        return BiometricKeyManager.isBiometricAvailable(context);
    }
}
