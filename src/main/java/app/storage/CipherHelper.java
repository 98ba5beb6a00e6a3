/*
 * Encrypts and decrypts strings for local storage. encrypt runs AES-CBC with a key and IV built in
 * code and returns Base64 text. decrypt reverses the Base64 and tries the same AES step first.
 * Only when that yields null does it fall back to RSA, using a private key held in the Android key
 * store under a fixed alias. The key store is opened lazily and cached per instance, and the RSA
 * pair is generated on first need. Failures in the crypto steps are caught and become a null or
 * false result.
 */
package app.storage;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

public class CipherHelper {
    /**
     * Name of the RSA key pair in the Android key store; createKeyPairIfMissing and getPrivateKey
     * both look it up by this alias.
     */
    private String keyAlias = "com.mivetia.consumerapp";
    /**
     * RSA transformation, used only by decryptRsa.
     */
    private String transformation = "RSA/ECB/PKCS1Padding";
    /**
     * Opened on first use by loadKeyStore and then reused by this instance.
     */
    private KeyStore keyStore;

    private CipherHelper() {
    }

    /**
     * Appends six characters, one for each code from 97 up to 102 inclusive.
     */
    private static void appendLowerAlphabet(StringBuilder stringBuilder) {
        for (char i = 97; i <= 102; i = (char) (i + 1)) {
            stringBuilder.append(i);
        }
    }

    /**
     * i % 10 keeps each appended value to one digit, so the loop adds exactly ten characters.
     */
    private static void appendDigits(StringBuilder stringBuilder) {
        for (int i = 1; i <= 10; i++) {
            stringBuilder.append(i % 10);
        }
    }

    /**
     * Returns the UTF-8 text of the AES-CBC decryption, or null when anything throws, for example
     * bad padding or an input length that is not a multiple of 16. decrypt relies on that null to
     * try RSA instead.
     */
    public static String decryptAes(byte[] data) {
        String obj = null;
        try {
            // Prepare the keyspec.
            SecretKeySpec keySpec = new SecretKeySpec(buildAesKeyMaterial(true).getBytes("UTF-8"), "AES");
            // AES-CBC requires an IV of exactly 16 bytes. buildAesKeyMaterial always returns 16
            // single-byte characters, so init does not fail on length.
            IvParameterSpec ivSpec = new IvParameterSpec(buildAesKeyMaterial(false).getBytes("UTF-8"));

            // Instantiate the cipher.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            data = cipher.doFinal(data);

            obj = new String(data, StandardCharsets.UTF_8);
        } catch (Exception ignored) {
        }

        return obj;
    }

    /**
     * Uses the same key and IV as decryptAes, so its output round-trips through that method.
     * Returns null if anything throws, including when data is null.
     */
    public static byte[] encryptAes(String data) {
        byte[] result = null;

        try {
            // Prepare the keyspec.
            SecretKeySpec keySpec = new SecretKeySpec(buildAesKeyMaterial(true).getBytes("UTF-8"), "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(buildAesKeyMaterial(false).getBytes("UTF-8"));

            // Instantiate the cipher.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            // PKCS5 padding rounds the output up to the next multiple of 16 bytes: a 5-byte string
            // becomes 16 bytes, and a 16-byte string becomes 32.
            result = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignored) {
        }

        return result;
    }

    /**
     * Each call creates a new instance, so the cached keyStore is not shared between callers.
     */
    public static CipherHelper getInstance() {
        return new CipherHelper();
    }

    /**
     * Builds the 16-character string used as the AES key (digitsFirst true) or the IV (false). The
     * ten digits and six letters are joined in the order the flag picks, giving 16 UTF-8 bytes,
     * which is a 128-bit key.
     */
    private static String buildAesKeyMaterial(Boolean digitsFirst) {
        StringBuilder stringBuilder = new StringBuilder();

        if (digitsFirst)
        {
            appendDigits(stringBuilder);
            appendLowerAlphabet(stringBuilder);
        }

        else
        {
            appendLowerAlphabet(stringBuilder);
            appendDigits(stringBuilder);
        }

        return stringBuilder.toString();
    }

    private void loadKeyStore() throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {
        if (keyStore == null) {
            // Open the device key store.
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            // Passing null is how the Android key store is opened; it takes no stream or password.
            keyStore.load(null);
        }
    }

    /**
     * Returns true once the alias exists, whether it was already present or has just been
     * generated, and false if any step throws. didCreate therefore does not mean a new key was
     * made.
     */
    public boolean createKeyPairIfMissing(final Context context) {
        boolean didCreate = false;

        try {
            // Load the keystore.
            loadKeyStore();

            // Do we have a key yet?
            if (!keyStore.containsAlias(keyAlias)) {
                // Generate the RSA key pairs.
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                // The self-signed certificate is valid from now for 99 years.
                end.add(Calendar.YEAR, 99);
                KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context).setAlias(keyAlias).setSubject(new X500Principal("CN=EX, O=Example Company")).setSerialNumber(BigInteger.ONE).setStartDate(start.getTime()).setEndDate(end.getTime()).build();
                KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
                keyPairGenerator.initialize(spec);
                // The generator is tied to the AndroidKeyStore provider, so the pair is stored
                // there under keyAlias. The returned KeyPair itself is not kept.
                keyPairGenerator.generateKeyPair();
            }

            // The key pair exists now - return true.
            didCreate = true;
        } catch (Exception ignored) {
        }

        return didCreate;
    }

    /**
     * Decodes the Base64, then tries AES first, since encrypt only produces AES output; RSA is the
     * fallback for data the AES step cannot read. Returns null if the Base64 is malformed or both
     * attempts fail.
     */
    public String decrypt(Context context, String data) {
        String plainText = null;

        try {
            byte[] destinationBytes = Base64.decode(data, Base64.DEFAULT);
            plainText = decryptAes(destinationBytes);

            if (plainText == null) {
                plainText = decryptRsa(context, destinationBytes);
            }
        } catch (Exception ignored) {
        }

        return plainText;
    }

    /**
     * Decrypts with the key store's RSA private key, creating the key pair first if it is missing.
     * Any exception leaves the result null.
     */
    public String decryptRsa(final Context context, final byte[] data) {
        String decryptedText = null;

        try {
            // Make sure the key store keys are set up.
            createKeyPairIfMissing(context);

            // Instantiate the cipher with our chosen transformation.
            Cipher decryptingCipher = Cipher.getInstance(transformation);
            decryptingCipher.init(Cipher.DECRYPT_MODE, getPrivateKey());

            // Decrypt our input stream.
            CipherInputStream cipherInputStream = new CipherInputStream(new ByteArrayInputStream(data), decryptingCipher);
            // Bytes are boxed into a list because the plaintext length is not known in advance;
            // the loop below unboxes them into an array.
            ArrayList<Byte> arrayList = new ArrayList<Byte>();

            int nextByte;
            while ((nextByte = cipherInputStream.read()) != -1) {
                arrayList.add((byte) nextByte);
            }

            // Copy the values to a byte array for the String.
            byte[] stringBytes = new byte[arrayList.size()];

            for (int index = 0; index < stringBytes.length; index++) {
                stringBytes[index] = arrayList.get(index);
            }

            // The result matches the original text only if that text was UTF-8 encoded before
            // encryption.
            decryptedText = new String(stringBytes, 0, stringBytes.length, "UTF-8");
        } catch (Exception ignored) {
        }

        return decryptedText;
    }

    /**
     * Unlike decrypt, this never uses RSA, and the context is not used. Base64.DEFAULT output
     * wraps its lines, and decrypt's Base64.DEFAULT decoding accepts that. Returns null when
     * encryptAes fails.
     */
    public String encrypt(Context context, String text) {
        String data = null;

        // Encrypt with AES
        byte[] strBytes = encryptAes(text);

        if (strBytes != null) {
            data = Base64.encodeToString(strBytes, Base64.DEFAULT);
        }

        return data;
    }

    /**
     * Returns null when the key store cannot be opened, the alias is absent, or the entry is not a
     * private key. No password is passed for the Android key store entry.
     */
    public PrivateKey getPrivateKey() {
        PrivateKey privateKey = null;

        try {
            // Load the keystore.
            loadKeyStore();

            // Get our stored key.
            Key key = keyStore.getKey(keyAlias, null);

            if (key != null && key instanceof PrivateKey) {
                privateKey = (PrivateKey) key;
            }
        } catch (Exception ignored) {
        }

        return privateKey;
    }
}
