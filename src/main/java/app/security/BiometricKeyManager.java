/*
 * Manages an AES key in the Android keystore that needs user authentication and is invalidated
 * when new biometrics are enrolled, and mirrors whether it exists in a SessionPreferences flag.
 * createKey and deleteKey set that flag on every path. isKeyInvalidated reads the flag first, so a
 * key never recorded as created is never reported invalidated. enableBiometricValidation is a
 * one-time step that creates the key for users who had tried biometric login.
 */
package app.security;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import androidx.biometric.BiometricManager;

import app.storage.SessionPreferences;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class BiometricKeyManager {

    public static void deleteKey() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            if (keyStore.containsAlias("biometric_validation_key")) {
                keyStore.deleteEntry("biometric_validation_key");
            }
        } catch (Exception ignored) {
        } finally {
            // The flag is cleared in finally, so it is reset even when the keystore cannot be
            // opened or the entry is absent.
            SessionPreferences.getInstance().setBiometricKeyCreated(false);
        }
    }


    public static void createKey(Context context) {
        // Without strong biometrics no key is generated, and the flag is recorded false.
        if (!isBiometricAvailable(context)) {
            SessionPreferences.getInstance().setBiometricKeyCreated(false);
            return;
        }

        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            keyGenerator.init(new KeyGenParameterSpec.Builder(
                    "biometric_validation_key",
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setUserAuthenticationRequired(true)
                    .setInvalidatedByBiometricEnrollment(true)
                    .build());

            keyGenerator.generateKey();
            SessionPreferences.getInstance().setBiometricKeyCreated(true);
        } catch (Exception ignored) {
            SessionPreferences.getInstance().setBiometricKeyCreated(false);
        }
    }


    /**
     * Reports true when a key was recorded but strong biometrics are gone, the alias is missing,
     * or initializing a cipher throws KeyPermanentlyInvalidatedException; any other failure
     * reports false.
     */
    public static boolean isKeyInvalidated(Context context) {
        if (!SessionPreferences.getInstance().isBiometricKeyCreated()) {
            return false;
        }

        if (!isBiometricAvailable(context)) {
            return true;
        }

        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            if (!keyStore.containsAlias("biometric_validation_key")) {
                return true;
            }

            SecretKey secretKey = (SecretKey) keyStore.getKey("biometric_validation_key", null);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

            // Initializing for encryption is enough to surface permanent invalidation; no data is
            // encrypted.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            return false;
        } catch (KeyPermanentlyInvalidatedException e) {
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    public static boolean isBiometricAvailable(Context context) {
        return BiometricManager
                .from(context)
                .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS;
    }

    /*
     * Runs once: if biometric login was attempted and strong biometrics
     * are available, create the validation key.
     */

    public static void enableBiometricValidation(Context context) {
        if (SessionPreferences.getInstance().isMigrationChecked()) {
            return;
        }

        // The flag is set before the remaining checks, so later calls return early even when this
        // one created no key.
        SessionPreferences.getInstance().setMigrationChecked(true);

        if (!SessionPreferences.getInstance().isAttemptToUseBiometricLogin()) {
            return;
        }

        if (!isBiometricAvailable(context)) {
            return;
        }

        createKey(context);
        // Records that strong biometrics were available at this step, right after the key creation
        // attempt.
        SessionPreferences.getInstance().setStrongBiometricAtLastLogin(true);
    }

    public static boolean isBiometricUnavailable(Context context) {
        return !isBiometricAvailable(context);
    }
}
