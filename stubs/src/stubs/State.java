// Stand-in for the company's API server, for local runs and tests; not the real server.
// State.java: the live data (loaded from the seed file and changed by API calls), plus the
// in-memory tokens, attempt counters and lockouts. Everything here lives only while it runs.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class State {
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final Pattern RELATIVE = Pattern.compile("today([+-]\\d+)?(T\\d\\d:\\d\\d:\\d\\d)?");

    /** Live data: customers, accounts, maintenance, payBillMaintenance, settings and the logs. */
    final JsonObject root;
    /** Base64 DER of the certificate in cert.b64 next to the seed file. */
    final String certificate;

    /** Session token -> customerId. Logout removes the entry. */
    final Map<String, String> sessions = new HashMap<>();
    /** Registration token (from find) -> its flow. */
    final Map<String, Flow> registrations = new HashMap<>();
    /** Reset token (from forgottenPin) -> its flow. */
    final Map<String, Flow> resets = new HashMap<>();
    /** Failed tries per key ("login:<customerId>", "code:<account>", ...) and lock end times. */
    final Map<String, Integer> failures = new HashMap<>();
    final Map<String, Long> lockedUntil = new HashMap<>();
    /** Meter reading validations per account in this run. */
    final Map<String, Integer> validations = new HashMap<>();

    boolean paymentsAccepted;
    String lastSmsCode;
    private final SecureRandom random = new SecureRandom();

    /** One registration or forgotten-PIN flow. */
    static final class Flow {
        String accountNumber, customerId, mobile, code, verificationToken;
        boolean codeChecked, used;
    }

    State(String seedPath) throws IOException {
        Path seed = Path.of(seedPath);
        root = new JsonParser().parse(Files.readString(seed, StandardCharsets.UTF_8)).getAsJsonObject();
        resolveRelativeDates(root);
        for (String log : new String[] {"leakReports", "paymentLogs", "payments", "submittedReadings", "paperlessChoices"})
            if (!root.has(log)) root.add(log, new JsonArray());
        Path parent = seed.toAbsolutePath().getParent();
        certificate = Files.readString(parent.resolve("cert.b64"), StandardCharsets.US_ASCII).trim();
        try { // fail at start, not at the first login, if the file is not a certificate
            CertificateFactory.getInstance("X.509").generateCertificate(
                    new ByteArrayInputStream(Base64.getDecoder().decode(certificate)));
        } catch (Exception e) {
            throw new IOException("cert.b64 is not a base64 DER certificate: " + e.getMessage(), e);
        }
    }

    /** Seed strings "today", "today-30", "today+12T09:30:00" become dates relative to the start day. */
    private static void resolveRelativeDates(JsonElement e) {
        if (e.isJsonObject()) {
            for (Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                JsonElement v = entry.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                    String r = relative(v.getAsString());
                    if (r != null) entry.setValue(new JsonPrimitive(r));
                } else resolveRelativeDates(v);
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                JsonElement v = a.get(i);
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                    String r = relative(v.getAsString());
                    if (r != null) a.set(i, new JsonPrimitive(r));
                } else resolveRelativeDates(v);
            }
        }
    }

    private static String relative(String s) {
        Matcher m = RELATIVE.matcher(s);
        if (!m.matches()) return null;
        LocalDate day = LocalDate.now().plusDays(m.group(1) == null ? 0 : Long.parseLong(m.group(1).replace("+", "")));
        return day + (m.group(2) == null ? "T00:00:00" : m.group(2));
    }

    // ---- lookups -------------------------------------------------------------------------

    JsonObject customer(String customerId) {
        for (JsonElement c : root.getAsJsonArray("customers"))
            if (customerId != null && customerId.equals(str(c.getAsJsonObject(), "customerId"))) return c.getAsJsonObject();
        return null;
    }

    JsonObject account(String accountNumber) {
        for (JsonElement a : root.getAsJsonArray("accounts"))
            if (accountNumber != null && accountNumber.equals(str(a.getAsJsonObject(), "accountNumber"))) return a.getAsJsonObject();
        return null;
    }

    JsonObject settings() {
        return root.has("settings") ? root.getAsJsonObject("settings") : new JsonObject();
    }

    int setting(String name, int fallback) {
        JsonObject s = settings();
        return s.has(name) ? s.get(name).getAsInt() : fallback;
    }

    // ---- tokens, codes, lockouts ---------------------------------------------------------

    String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    /** "Sends" an SMS: no gateway exists here, so the code goes to the log. */
    String sendSms(String mobile) {
        String code = digits(6);
        lastSmsCode = code;
        System.out.println("SMS to " + mobile + ": " + code);
        System.out.flush();
        return code;
    }

    /** Minutes of lockout left for the key, or 0 if it is not locked. */
    int lockMinutesLeft(String key) {
        Long until = lockedUntil.get(key);
        long left = until == null ? 0 : until - System.currentTimeMillis();
        if (left <= 0) { lockedUntil.remove(key); return 0; }
        return (int) Math.max(1, (left + 59_999) / 60_000);
    }

    /** Counts a failed try; returns the tries left, or -1 if this try locked the key. */
    int countFailure(String key) {
        int max = setting("maxAttempts", 3);
        int n = failures.getOrDefault(key, 0) + 1;
        if (n >= max) {
            failures.remove(key);
            lockedUntil.put(key, System.currentTimeMillis() + setting("lockoutMinutes", 30) * 60_000L);
            return -1;
        }
        failures.put(key, n);
        return max - n;
    }

    void clearFailures(String key) {
        failures.remove(key);
        lockedUntil.remove(key);
    }

    // ---- small helpers -------------------------------------------------------------------

    static String now() {
        return LocalDateTime.now().withNano(0).format(DATE);
    }

    /** Reads yyyy-MM-dd'T'HH:mm:ss (also with fraction/zone), yyyy-MM-dd, ddMMyyyy or epoch millis. */
    static LocalDateTime parseDate(String s) {
        if (s == null || s.isBlank()) return null;
        s = s.trim();
        try {
            if (s.matches("\\d{9,}")) return LocalDateTime.ofEpochSecond(Long.parseLong(s) / 1000, 0, java.time.ZoneOffset.UTC);
            if (s.matches("\\d{8}")) return LocalDate.parse(s, DateTimeFormatter.ofPattern("ddMMyyyy")).atStartOfDay();
            if (s.length() == 10) return LocalDate.parse(s).atStartOfDay();
            String t = s.replaceFirst("(Z|[+-]\\d\\d:?\\d\\d)$", "");
            return LocalDateTime.parse(t);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = get(o, key);
        if (e == null || e.isJsonNull()) return false;
        String s = e.getAsString();
        return s.equalsIgnoreCase("true") || s.equals("1") || s.equalsIgnoreCase("y");
    }

    /** Exact key first, then the same key in any letter case (client models differ in case). */
    static JsonElement get(JsonObject o, String key) {
        if (o == null) return null;
        if (o.has(key)) return o.get(key);
        for (Entry<String, JsonElement> e : o.entrySet()) if (e.getKey().equalsIgnoreCase(key)) return e.getValue();
        return null;
    }

    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
