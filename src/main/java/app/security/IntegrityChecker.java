/*
 * Runs a series of device checks on a single background thread and delivers the outcome on the
 * main thread. verifyDevice also probes a throwaway keystore key's attestation and passes the
 * callback the inverse of the danger flag. verifyDeviceForNavigation skips attestation and, when
 * no danger is found, opens registration or login depending on stored session data before
 * answering. Each check returns true for danger, and performChecks combines them with
 * short-circuit ors. Callers get true only when nothing was flagged and, on the navigation path,
 * when a customer id and a login PIN cache both exist.
 */
package app.security;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import app.device.DeviceEnvironmentChecker;
import app.storage.SessionPreferences;
import app.util.ActivityNavigator;

import com.mivetia.consumerapp.R;
import com.mivetia.consumerapp.ui.login.LoginActivity;
import com.mivetia.consumerapp.ui.registration.RegistrationActivity;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.bouncycastle.asn1.ASN1Boolean;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Enumerated;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;

/**
 * Checks the device environment, root, hooking frameworks, a debugger and Xposed,
 * and can inspect the attestation of a freshly generated hardware-backed key.
 */
public class IntegrityChecker {

    /**
     * Called on the main thread after the checks finish, once per request.
     */
    public interface Callback {
        void onResult(boolean safe);
    }

    private final Context context;
    /**
     * Results are posted through this handler so callbacks run on the main looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread, so overlapping requests run their checks one after another.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();


    public IntegrityChecker(Context context) {
        this.context = context;
    }


    public void verifyDevice(Callback callback) {
        executor.execute(() -> checkDeviceAndReport(callback));
    }


    private void checkDeviceAndReport(Callback callback) {
        // Passing true adds the attestation probe; the callback then receives !danger.
        boolean danger = performChecks(true);
        mainHandler.post(() -> notifyResult(callback, danger));
    }


    public void verifyDeviceForNavigation(Callback callback) {
        executor.execute(() -> checkDeviceAndNavigate(callback));
    }


    private void checkDeviceAndNavigate(Callback callback) {
        // Attestation is skipped on this path.
        boolean danger = performChecks(false);
        mainHandler.post(() -> dispatchResult(danger, callback));
    }


    private void dispatchResult(boolean danger, Callback callback) {
        // Runs on the main thread, so the activity launches in routeAfterCheck happen there.
        routeAfterCheck(danger, callback);
    }


    /**
     * Returns true when the attested boot state is unlocked or "FAILED".
     */
    public boolean isHardwareKeyAttested() {
        final String alias = "hardware_integrity_probe";
        try {
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);
            // Clean up any leftover key from a previous run
            if (ks.containsAlias(alias)) ks.deleteEntry(alias);

            // generate a throwaway key
            KeyPairGenerator kpg = KeyPairGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore");
            // Setting a random challenge makes the keystore issue an attestation certificate chain
            // for the new key.
            kpg.initialize(new KeyGenParameterSpec.Builder(
                    alias,
                    KeyProperties.PURPOSE_SIGN)
                    .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
                    .setDigests(KeyProperties.DIGEST_SHA256)
                    .setAttestationChallenge(UUID.randomUUID().toString().getBytes())
                    .build());
            kpg.generateKeyPair();

            // Inspect the leaf certificate's attestation
            Certificate[] chain = ks.getCertificateChain(alias);
            // No chain, or a leaf that is not X.509, counts as no danger.
            if (chain == null || chain.length == 0) return false;
            if (!(chain[0] instanceof X509Certificate)) return false;

            ProbeResult result = parseAttestation((X509Certificate) chain[0]);

            if (!result.attested) return false;
            // Danger only when the attestation was read and the boot is unlocked or its state is
            // FAILED: locked with VERIFIED returns false, unlocked with VERIFIED returns true,
            // locked with FAILED returns true.
            if (result.bootLocked && !"FAILED".equals(result.verifiedBootState)) return false;
            return true;

        } catch (Exception e) {
            // Any keystore or key generation failure also counts as no danger.
            return false;
        } finally {
            // The probe key is removed on every exit path, including the early returns.
            try { deleteProbeKey(); } catch (Exception ignored) {}
        }
    }

    // -- Attestation parsing --------------------------------------------------

    private static class ProbeResult {
        /**
         * Defaults describe an unread attestation, not attested and boot locked, so an empty
         * result never signals danger.
         */
        boolean attested         = false;
        String  securityLevel    = "UNKNOWN";
        boolean bootLocked       = true;
        String  verifiedBootState = "UNKNOWN";
    }

    /**
     * Reads the leaf certificate's extension under the given identifier, unwraps its outer octet
     * string, and walks the inner sequence. Any early return leaves attested false, while a parse
     * exception falls through to the read flags.
     */
    private ProbeResult parseAttestation(X509Certificate cert) {
        ProbeResult result = new ProbeResult();
        boolean bootLockedRead = false;
        boolean bootStateRead = false;
        try {
            byte[] rawExtension = cert.getExtensionValue("1.3.6.1.4.1.11129.2.1.1");
            if (rawExtension == null) return result;

            try (ASN1InputStream outer = new ASN1InputStream(new ByteArrayInputStream(rawExtension))) {
                // Outer OCTET STRING wrapping
                ASN1OctetString octet = (ASN1OctetString) outer.readObject();

                try (ASN1InputStream inner = new ASN1InputStream(new ByteArrayInputStream(octet.getOctets()))) {
                    ASN1Primitive obj = inner.readObject();
                    if (!(obj instanceof ASN1Sequence)) return result;
                    ASN1Sequence seq = (ASN1Sequence) obj;

                    // Field 1: security level
                    if (seq.size() > 1) {
                        // A non-enumerated value here leaves the level UNKNOWN, which the check
                        // below treats as not hardware-backed.
                        ASN1Encodable f = seq.getObjectAt(1);
                        if (f instanceof ASN1Enumerated) {
                            int level = ((ASN1Enumerated) f).getValue().intValue();
                            result.securityLevel = level == 1 ? "TEE"
                                    : level == 2 ? "StrongBox"
                                    : "Software";
                        }
                    }

                    // Only a hardware-backed attestation is evaluated further
                    if (!"TEE".equals(result.securityLevel)
                            && !"StrongBox".equals(result.securityLevel)) {
                        // A fresh result is returned, discarding the level, so software-level
                        // attestations are reported as not attested.
                        return new ProbeResult();
                    }

                    // Element 7 must be a sequence of tagged items; only tag 704 is read, and a
                    // malformed one is skipped, so its flags stay unread.
                    if (seq.size() > 7) {
                        ASN1Encodable f = seq.getObjectAt(7);
                        if (f instanceof ASN1Sequence) {
                            for (ASN1Encodable item : (ASN1Sequence) f) {
                                if (!(item instanceof ASN1TaggedObject)) continue;
                                ASN1TaggedObject tagged = (ASN1TaggedObject) item;
                                switch (tagged.getTagNo()) {
                                    case 704: // root of trust: boot key, boot lock flag, verified boot state
                                        try {
                                            ASN1Sequence rootOfTrust = ASN1Sequence.getInstance(tagged, true);
                                            // The lock flag is recorded before the state is
                                            // parsed, so a bad state element still leaves attested
                                            // true with state UNKNOWN.
                                            result.bootLocked = ASN1Boolean.getInstance(rootOfTrust.getObjectAt(1)).isTrue();
                                            bootLockedRead = true;
                                            int state = ASN1Enumerated.getInstance(rootOfTrust.getObjectAt(2)).getValue().intValue();
                                            result.verifiedBootState = verdictName(state);
                                            bootStateRead = true;
                                        } catch (Exception ignored) {}
                                        break;
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception ignored) {}
        // Attested only if at least one of the boot tags was read
        result.attested = bootLockedRead || bootStateRead;
        return result;
    }

    /**
     * Maps the enumerated boot state to a name; values outside 0 to 3 become UNKNOWN, which never
     * matches FAILED.
     */
    private String verdictName(int state) {
        switch (state) {
            case 0:  return "VERIFIED";
            case 1:  return "SELF_SIGNED";
            case 2:  return "UNVERIFIED";
            case 3:  return "FAILED";
            default: return "UNKNOWN";
        }
    }

    /**
     * Deletes the probe alias and swallows errors, so cleanup cannot turn a result into an
     * exception.
     */
    private void deleteProbeKey() {
        try {
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);
            if (ks.containsAlias("hardware_integrity_probe")) {
                ks.deleteEntry("hardware_integrity_probe");
            }
        } catch (Exception ignored) {}
    }

    /**
     * Checked in order: danger clears the session via clear2, no customer id opens registration,
     * and no cached login PIN opens login. Each of these answers false; only a session holding
     * both values answers true.
     */
    private void routeAfterCheck(boolean danger, Callback callback) {
        if (danger) {
            SessionPreferences.getInstance().clear2();
            callback.onResult(false);

        } else if (!SessionPreferences.getInstance().hasCustomerId()) {
            ActivityNavigator.startActivityWithAnimation(context, RegistrationActivity.class,
                    android.R.anim.fade_in, android.R.anim.fade_out);
            callback.onResult(false);

        } else if (SessionPreferences.getInstance().getLoginPinCache() == null) {
            ActivityNavigator.startActivityWithAnimation(
                    context,
                    LoginActivity.class,
                    0,
                    R.anim.slide_from_right
            );
            callback.onResult(false);

        } else {
            callback.onResult(true);
        }
    }

    /**
     * Runs the actual security checks.
     *
     * @param includeAttestation true to also run the hardware key attestation check
     * @return true if any danger is detected
     */
    private boolean performChecks(boolean includeAttestation) {
        // Each or chain stops at its first true check, but both statements always run, so runtime
        // checks execute even after an environment check has flagged danger.
        boolean isEnvDanger = evaluate(this::isEmulatorDevice)
                || (includeAttestation && evaluate(this::isHardwareKeyAttested))
                || evaluate(this::hasRootFiles)
                || evaluate(this::hasRootApps);

        boolean isRuntimeDanger = evaluate(this::hasHookingFramework)
                || evaluate(this::isDebuggerAttached)
                || evaluate(this::hasXposedInStack);

        return isEnvDanger || isRuntimeDanger;
    }

    private boolean evaluate(BooleanSupplier check) {
        return check.getAsBoolean();
    }

    private boolean isEmulatorDevice() {
        DeviceEnvironmentChecker deviceChecker = new DeviceEnvironmentChecker(context);
        return deviceChecker.isEmulator();
    }

    // -- Root / Runtime checks ------------------------------------------------

    private boolean hasRootFiles() {
        // Paths are tested with File.exists, so an entry the app cannot see reports as absent.
        String[] paths = {
                "/system/app/Superuser.apk",
                "/system/app/SuperSU.apk",
                "/system/app/Magisk.apk",
                "/data/adb/magisk",
                "/data/adb/magisk.img",
                "/data/adb/modules",
                "/magisk",
                "/sbin/.magisk",
                "/sbin/.core/mirror",
                "/sbin/.core/img",
                "/cache/magisk.log",
                "/data/magisk.img",
                "/system/xbin/daemonsu",
                "/system/etc/init.d/99SuperSUDaemon",
                "/system/lib/libsuperuser.so",
                "/dev/com.koushikdutta.superuser.daemon/"
        };
        // Any one existing path is enough; the list is checked in order and stops at the first
        // hit.
        for (String path : paths) {
            if (new File(path).exists()) return true;
        }
        return false;
    }

    private boolean hasRootApps() {
        String[] rootPackages = {
                "com.topjohnwu.magisk.alpha",
                "com.baidu.easyroot",
                "com.dingxin.root",
                "com.sstcorp.android.root",
                "com.joeykrim.rootcheck"
        };

        List<String> rootList = Arrays.asList(rootPackages);
        PackageManager pm = context.getPackageManager();
        for (String pkg : rootList) {
            try {
                // getPackageInfo throws NameNotFoundException for an absent package, so returning
                // normally means it is installed.
                pm.getPackageInfo(pkg, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {}
        }
        return false;
    }

    private boolean hasXposedInStack() {
        try {
            // Throwing and catching a local exception captures the current thread's stack, which
            // is then scanned for a class name containing XposedBridge.
            throw new Exception();
        } catch (Exception e) {
            for (StackTraceElement element : e.getStackTrace()) {
                if (element.getClassName().contains("XposedBridge")) return true;
            }
        }
        return false;
    }

    private boolean isDebuggerAttached() {
        boolean isConnected = Debug.isDebuggerConnected();
        boolean isWaiting = Debug.waitingForDebugger();
        // The debuggable flag counts too, so any debuggable build reports danger even with no
        // debugger attached.
        boolean isDebuggable = (context.getApplicationInfo().flags
                & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        return isConnected || isWaiting || isDebuggable;
    }

    private boolean hasHookingFramework() {
        // Three scans are tried in order; the first hit stops the rest.
        return scanProcessListForFrida()
                || isFridaPortOpen()
                || scanProcMapsForHooks();
    }

    private boolean scanProcessListForFrida() {
        String[] fridaKeywords = {
                "frida",
                "gum-js-loop"
        };
        try {
            // Only the output of ps as run by this app is scanned, each line lowercased before
            // keyword matching; failure to run it reports false.
            Process process = Runtime.getRuntime().exec("ps");
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    for (String keyword : fridaKeywords) {
                        if (line.toLowerCase().contains(keyword)) return true;
                    }
                }
            } finally {
                // The child process is destroyed even after an early return on a match.
                process.destroy();
            }
        } catch (Exception ignored) {}
        return false;
    }

    private boolean isFridaPortOpen() {
        try {
            // A successful connect to this local port counts as danger; a refusal or any other
            // error does not.
            Socket socket = new Socket("127.0.0.1", 27042);
            socket.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private boolean scanProcMapsForHooks() {
        // Scans this process's own memory map for the same keywords as the process list, but
        // matches case-sensitively here.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/maps"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("frida") || line.contains("gum-js-loop")) return true;
            }
        } catch (Exception ignored) {}
        return false;
    }

    private static void notifyResult(Callback callback, boolean danger) {
        // Inverts danger so the callback receives true for a clean result.
        callback.onResult(!danger);
    }
}
