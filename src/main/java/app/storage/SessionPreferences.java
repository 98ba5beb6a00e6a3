/*
 * Keeps the signed-in user's session as a process-wide singleton; init must run with a Context
 * before getInstance returns anything but null. Lasting values go into one private
 * SharedPreferences file, and customer id, validation token, login PIN and SHA PIN pass through
 * CipherHelper on every write and read. The flow token, PIN cache, masked number, account summary
 * and address are kept only in memory. clearSession wipes both stores but keeps the customer id
 * and validation token.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.mivetia.consumerapp.engine.data.dataobjects.AccountSummary;
import com.mivetia.consumerapp.engine.data.simpleobjects.Address;

import config.Environment;

public class SessionPreferences {
    private static SessionPreferences instance;
    /**
     * The session values from here down live only in memory, so they are lost when the process
     * ends and are reset by clear2.
     */
    private String flowToken;
    private String loginPinCache;
    private SharedPreferences preferences;
    private Context context;
    private String maskedMobileNumber;
    private AccountSummary accountSummary;
    private Address address;

    /**
     * The Context is kept for later encryption and device id lookups; putEncrypted and
     * getEncrypted do nothing while it is null.
     */
    private SessionPreferences(Context context) {
        this.context = context;
        initPreferences(context);
    }

    /**
     * Writes nothing when the context, key or value is null, or when encryption returns null, so a
     * failed encryption leaves the old stored value in place.
     */
    private void putEncrypted(String key, String rawString, boolean encrypt) {
        if (context != null && key != null && rawString != null) {
            String encryptedString = null;

            // Encrypt the data.
            if (encrypt) {
                encryptedString = CipherHelper.getInstance().encrypt(context, rawString);
            } else {
                encryptedString = rawString;
            }

            // Save the encrypted data.
            if (encryptedString != null) {
                preferences.edit().putString(key, encryptedString).commit();
            }
        }
    }

    /**
     * Returns null until init has been called. Callers keep whichever instance was current when
     * they asked.
     */
    public static SessionPreferences getInstance() {
        return instance;
    }

    /**
     * Returns null when the key is absent or when decryption fails, because CipherHelper.decrypt
     * reports failure as null. Callers such as hasCustomerId then treat the value as missing.
     */
    private String getEncrypted(String key, boolean encrypt) {
        String decryptedString = null;

        // Retrieve the saved data.
        if (context != null && key != null) {
            decryptedString = preferences.getString(key, null);

            // Decrypt the data.
            if (decryptedString != null && encrypt) {
                decryptedString = CipherHelper.getInstance().decrypt(context, decryptedString);
            }
        }

        return decryptedString;
    }

    /**
     * Each call replaces the singleton with a new instance over the same preferences file. The old
     * instance's in-memory fields are not carried over.
     */
    public static void init(Context context) {
        instance = new SessionPreferences(context);
    }

    private void initPreferences(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        preferences = context.getSharedPreferences("com.mivetia.consumerapp.engine.settings", Context.MODE_PRIVATE);
    }

    public boolean isKeepLoggedIn() {
        return preferences.getBoolean("KeepLoggedIn", false);
    }

    public void setKeepLoggedIn(boolean flag) {
        preferences.edit().putBoolean("KeepLoggedIn", flag).commit();
    }

    public String getLoginPin() {
        return getEncrypted("LoginPin", true);
    }

    public void setLoginPin(String pin) {
        putEncrypted("LoginPin", pin, true);
    }

    public String getMaskedMobileNumber() {
        return this.maskedMobileNumber;
    }

    public String getDefaultString() {
        return "";
    }

    public String getShaPin() {
        return getEncrypted("SHAPin", true);
    }

    public Environment getSelectedEnvironment() {
        // The environment is stored by ordinal, with -1 meaning none. A stored ordinal outside the
        // enum's current range yields null, and reordering the Environment constants changes which
        // constant a stored number maps to.
        int value = preferences.getInt("SelectedEnvironment", -1);

        if (value >= 0 && value < Environment.values().length) {
            return Environment.values()[value];
        }

        return null;
    }

    public void setSelectedEnvironment(Environment environment) {
        // A null environment throws NullPointerException here, because ordinal is called on it.
        preferences.edit().putInt("SelectedEnvironment", environment.ordinal()).commit();
    }

    public String getLoginPinCache() {
        return loginPinCache;
    }

    public String getValidationToken() {
        return getEncrypted("ValidationToken", true);
    }

    public void setValidationToken(String token) {
        putEncrypted("ValidationToken", token, true);
    }

    /**
     * Requires both a stored customer id and a PIN cached in memory. After a restart the cache is
     * empty, so this reads as logged out even when an id is stored.
     */
    public boolean isLoggedIn() {
        return hasCustomerId() && getLoginPinCache() != null;
    }

    public boolean isStrongBiometricAtLastLogin() {
        return this.preferences.getBoolean("strong_biometric_at_last_login", false);
    }

    public boolean hasCustomerId() {
        return getCustomerId() != null;
    }

    public boolean hasLoginPin() {
        return getLoginPin() != null;
    }

    public String getCustomerId() {
        return getEncrypted("CustomerId", true);
    }

    public void setCustomerId(String value) {
        putEncrypted("CustomerId", value, true);
    }

    /**
     * Reads the two values to keep before clearing, because clear removes every key in the file.
     * They are decrypted here and encrypted again when written back.
     */
    public void clear2() {
        String customerId = getCustomerId();
        String validationToken = getValidationToken();
        // Also resets KeepLoggedIn, the biometric flags, the migration flag and the selected
        // environment, since all of them live in this file.
        preferences.edit().clear().commit();
        flowToken = null;
        loginPinCache = null;
        address = null;
        maskedMobileNumber = null;
        accountSummary = null;
        // Only non-null values are restored, so a value that failed to decrypt above is lost.
        if (customerId != null) {
            setCustomerId(customerId);
        }

        if (validationToken != null) {
            setValidationToken(validationToken);
        }

    }

    public void clearSession() {
        clear2();
    }

    public void setFlowToken(String flowToken) {
        this.flowToken = flowToken;
    }

    public void setStrongBiometricAtLastLogin(boolean flag) {
        // apply writes asynchronously and returns before the value reaches disk, unlike the
        // synchronous commit used by most setters here.
        this.preferences.edit().putBoolean("strong_biometric_at_last_login", flag).apply();
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setLoginPinCache(String loginPinCache) {
        this.loginPinCache = loginPinCache;
    }

    public void setAttemptToUseBiometricLogin(boolean flag) {
        preferences.edit().putBoolean("AttemptToUseBiometricLogin", flag).commit();
    }

    public boolean isAttemptToUseBiometricLogin() {
        return preferences.getBoolean("AttemptToUseBiometricLogin", false);
    }

    public void setMigrationChecked(boolean check) {
        preferences.edit().putBoolean("migration_checked", check).apply();
    }

    public boolean isBiometricKeyCreated() {
        return this.preferences.getBoolean("biometric_key_created", false);
    }

    public void setBiometricKeyCreated(boolean flag) {
        this.preferences.edit().putBoolean("biometric_key_created", flag).apply();
    }

    public void setBiometricEnabled(boolean flag) {
        preferences.edit().putBoolean("biometric_enabled", flag).commit();
    }

    public boolean isBiometricEnabled() {
        return preferences.getBoolean("biometric_enabled", false);
    }

    public String getFlowToken() {
        return flowToken;
    }

    public AccountSummary getAccountSummary() {
        return accountSummary;
    }

    public void setAccountSummary(AccountSummary accountSummary) {
        this.accountSummary = accountSummary;
    }

    /**
     * getSelectedAccount and getCurrentAccount return the same accountSummary field as
     * getAccountSummary.
     */
    public AccountSummary getSelectedAccount() {
        return accountSummary;
    }

    public AccountSummary getCurrentAccount() {
        return accountSummary;
    }

    /**
     * This device's id (Settings.Secure.ANDROID_ID), sent as the pushToken of login, sign-up and preferences.
     */
    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public boolean isMigrationChecked() {
        return preferences.getBoolean("migration_checked", false);
    }

    public void setShaPin(String value) {
        putEncrypted("SHAPin", value, true);
    }

    public void setMaskedMobileNumber(String maskedMobileNumber) {
        this.maskedMobileNumber = maskedMobileNumber;
    }

    public Address getAddress() {
        return this.address;
    }
}
