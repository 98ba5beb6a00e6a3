// Stand-in for the company's API server, for local runs and tests; not the real server.
// Endpoints.java: the 28 endpoints of api/ApiService plus the stand-in card payment page.
// Every answer is computed from the seed data and earlier calls (see State).
package stubs;

import static stubs.State.bool;
import static stubs.State.money;
import static stubs.State.num;
import static stubs.State.str;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Endpoints {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** One request, already read off the wire. */
    static final class Req {
        String method, path, query, token, apiKey, contentType, host;
        byte[] body = new byte[0];

        JsonObject json() {
            String s = new String(body, StandardCharsets.UTF_8).trim();
            if (s.isEmpty()) return new JsonObject();
            try {
                JsonElement e = new JsonParser().parse(s);
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (RuntimeException ignored) {
                // falls through to the 400 below
            }
            throw new Fail(error(400, "InvalidRequestBody", "AWSecsmmr050", null, null));
        }
    }

    /** One response. An empty body is sent with no content. */
    static final class Resp {
        final int status;
        final String contentType, location;
        final byte[] body;

        Resp(int status, String contentType, byte[] body, String location) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
            this.location = location;
        }
    }

    /** Thrown by a handler to answer with an error. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final Resp resp;

        Fail(Resp resp) {
            super(null, null, false, false);
            this.resp = resp;
        }
    }

    private interface Handler {
        Resp apply(Req r);
    }

    private final State s;
    private final Map<String, Handler> routes = new HashMap<>();

    Endpoints(State s) {
        this.s = s;
        // anonymous
        routes.put("GET api/account/getmaintenanceflag", r -> json(s.root.getAsJsonObject("maintenance").deepCopy()));
        routes.put("POST api/account/login", this::login);
        routes.put("POST api/account/forgottenPin", this::forgottenPin);
        routes.put("POST api/account/forgottenPin/sendCode", this::forgottenPinSendCode);
        routes.put("POST api/account/forgottenPin/verify", this::forgottenPinVerify);
        routes.put("POST api/account/forgottenPin/change", this::forgottenPinChange);
        routes.put("POST api/registration/find", this::find);
        routes.put("GET api/registration/check", this::check);
        routes.put("POST api/registration/verification", this::verification);
        routes.put("POST api/registration/checkCode", this::checkCode);
        routes.put("POST api/registration/signup", this::signup);
        routes.put("POST api/reportaleak", this::reportLeak);
        // session
        routes.put("POST api/account", this::customer);
        routes.put("POST api/account/details", this::accountDetails);
        routes.put("POST api/statement", this::statements);
        routes.put("POST api/statement/getpdfbill", this::pdfBill);
        routes.put("POST api/payment", this::paymentDetails);
        routes.put("POST api/payment/request", this::paymentRequest);
        routes.put("POST api/payment/logging", this::paymentLogging);
        routes.put("POST api/reading/meterreading", this::meterDetails);
        routes.put("POST api/reading/ValidateMeterRead", this::validateReading);
        routes.put("POST api/reading", this::submitReading);
        routes.put("GET api/account/preferences", this::getPreferences);
        routes.put("POST api/account/preferences", this::setPreferences);
        routes.put("POST api/account/OptedForPaperlessBilling", this::paperless);
        routes.put("GET api/account/GetCustomerNotifications", this::notifications);
        routes.put("POST api/account/NotificationsRead", this::notificationsRead);
        routes.put("POST api/account/logout", this::logout);
        // the card payment page (stands in for the payment processor's page) and its result pages
        routes.put("GET payment-page", this::paymentPage);
        routes.put("POST payment-page/submit", this::paymentSubmit);
    }

    Resp handle(Req r) {
        try {
            Handler h = routes.get(r.method + " " + r.path);
            if (h == null && r.method.equals("GET") && r.path.matches("CybersourcePayment/(Receipt|Failure)/.*")) h = this::resultPage;
            if (h == null) {
                for (String k : routes.keySet())
                    if (k.substring(k.indexOf(' ') + 1).equals(r.path)) return error(405, "MethodNotAllowed", null, null, null);
                return error(404, "NotFound", null, null, null);
            }
            if (r.path.startsWith("api/") && (r.apiKey == null || r.apiKey.isBlank()))
                return error(401, "InvalidApiKey", null, null, null);
            return h.apply(r);
        } catch (Fail f) {
            return f.resp;
        }
    }

    // ---- responses -----------------------------------------------------------------------

    static Resp json(JsonElement e) {
        return new Resp(200, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8), null);
    }

    static Resp ok() {
        return new Resp(200, null, new byte[0], null);
    }

    static Resp html(int status, String title, String body) {
        String page = "<!DOCTYPE html>\n<!-- Stand-in page of the local API stand-in; not the real payment processor. -->\n"
                + "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body>" + body + "</body></html>\n";
        return new Resp(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8), null);
    }

    static Resp error(int status, String message, String errorCode, Integer remainingAttempts, Integer lockoutDuration) {
        return error(status, message, errorCode, remainingAttempts, lockoutDuration, null);
    }

    /** The one error shape for every 4xx; flag, if given, names the follow-up flag that is set. */
    static Resp error(int status, String message, String errorCode, Integer remainingAttempts, Integer lockoutDuration, String flag) {
        JsonObject o = new JsonObject();
        o.addProperty("Message", message);
        o.addProperty("Error", true);
        o.addProperty("errorCode", errorCode);
        o.addProperty("remainingAttempts", remainingAttempts);
        o.addProperty("lockoutDuration", lockoutDuration);
        for (String f : new String[] {"canAddAccount", "isActionRequired", "isHelpRequired"}) o.addProperty(f, f.equals(flag));
        return new Resp(status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8), null);
    }

    private static Fail fail(int status, String message, String errorCode) {
        return new Fail(error(status, message, errorCode, null, null));
    }

    /** A 400 for the account when the flag is set on it, offering the follow-up. */
    private static void refuseIf(JsonObject a, String flag, String message, String errorCode, String followUp) {
        if (bool(a, flag)) throw new Fail(error(400, message, errorCode, null, null, followUp));
    }

    private static Fail locked(int minutes) {
        return new Fail(error(423, "AccountLocked", null, null, minutes));
    }

    /** Builds an object from key/value pairs (String, Number, Boolean, JsonElement or null). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v == null) o.add(k, JsonNull.INSTANCE);
            else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v.toString());
        }
        return o;
    }

    private static JsonElement copy(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null ? JsonNull.INSTANCE : e.deepCopy();
    }

    // ---- shared checks -------------------------------------------------------------------

    /** The customer of the session token, or 401 SessionExpired. */
    private String session(Req r) {
        String cid = r.token == null ? null : s.sessions.get(r.token);
        if (cid == null || s.customer(cid) == null) throw fail(401, "SessionExpired", null);
        return cid;
    }

    /** The account if it belongs to the session's customer, else 400. */
    private JsonObject ownAccount(String customerId, String accountNumber) {
        JsonObject a = s.account(accountNumber == null ? null : accountNumber.replaceAll("\\s", ""));
        if (a == null || !customerId.equals(str(a, "customerId"))) throw fail(400, "AccountNotFound", "AWSecsmmr040");
        return a;
    }

    private static void sameCustomer(String sessionCustomer, String bodyCustomer) {
        if (bodyCustomer != null && !bodyCustomer.isBlank() && !bodyCustomer.equals(sessionCustomer))
            throw fail(400, "CustomerMismatch", "AWSecsmmr041");
    }

    private State.Flow flow(Map<String, State.Flow> flows, Req r) {
        State.Flow f = r.token == null ? null : flows.get(r.token);
        if (f == null || f.used) throw fail(401, "InvalidToken", null);
        return f;
    }

    private void notLocked(String key) {
        int left = s.lockMinutesLeft(key);
        if (left > 0) throw locked(left);
    }

    /** Counts a wrong answer: 400/401 with the tries left, or 423 when they are used up. */
    private Fail wrong(String key, int status, String message, String errorCode) {
        int left = s.countFailure(key);
        if (left < 0) return locked(s.setting("lockoutMinutes", 30));
        return new Fail(error(status, message, errorCode, left, null));
    }

    private static void checkPin(String pin) {
        if (pin == null || !pin.matches("\\d{6}")) throw fail(400, "InvalidPin", "AWSecsmmr013");
    }

    /** All digits the same, or a run going up or down by one (123456, 654321, 890123 is not). */
    static boolean isWeakPin(String pin) {
        if (pin == null || pin.length() < 2) return true;
        boolean same = true, up = true, down = true;
        for (int i = 1; i < pin.length(); i++) {
            int d = pin.charAt(i) - pin.charAt(i - 1);
            same &= d == 0;
            up &= d == 1;
            down &= d == -1;
        }
        return same || up || down;
    }

    // ---- login, forgotten PIN ------------------------------------------------------------

    private Resp login(Req r) {
        JsonObject b = r.json();
        String cid = str(b, "customerId"), pin = str(b, "pin");
        JsonObject c = s.customer(cid);
        if (c == null) throw fail(401, "InvalidCredentials", null);
        String key = "login:" + cid;
        notLocked(key);
        if (pin == null || !pin.equals(str(c, "pin"))) throw wrong(key, 401, "InvalidPin", null);
        s.clearFailures(key);
        String token = s.token(24);
        s.sessions.put(token, cid);
        c.addProperty("pushToken", str(b, "pushToken"));
        c.addProperty("lastLoginOn", State.now());
        return json(obj("sessionToken", token, "isWeakPIN", isWeakPin(pin), "certificateString", s.certificate));
    }

    private Resp forgottenPin(Req r) {
        JsonObject b = r.json();
        String cid = str(b, "customerId");
        JsonObject c = s.customer(cid);
        String vt = str(b, "validationToken");
        if (c == null || vt == null || !vt.equals(str(c, "validationToken"))) throw fail(400, "InvalidCustomer", "AWSecsmmr030");
        notLocked("reset:" + cid);
        State.Flow f = new State.Flow();
        f.customerId = cid;
        f.mobile = str(c, "phoneNumber");
        String token = s.token(24);
        s.resets.put(token, f);
        return json(obj("maskedMobileNumber", mask(f.mobile), "resetToken", token));
    }

    private static String mask(String mobile) {
        if (mobile == null) return null;
        int keep = Math.min(3, mobile.length());
        return "*".repeat(mobile.length() - keep) + mobile.substring(mobile.length() - keep);
    }

    private Resp forgottenPinSendCode(Req r) {
        State.Flow f = flow(s.resets, r);
        notLocked("reset:" + f.customerId);
        f.code = s.sendSms(f.mobile);
        return ok();
    }

    private Resp forgottenPinVerify(Req r) {
        State.Flow f = flow(s.resets, r);
        String key = "reset:" + f.customerId;
        notLocked(key);
        if (f.code == null) throw fail(400, "NoCodeSent", "AWSecsmmr012");
        if (!f.code.equals(str(r.json(), "code"))) throw wrong(key, 400, "InvalidCode", "AWSecsmmr011");
        s.clearFailures(key);
        f.verificationToken = s.token(24);
        return json(obj("verificationToken", f.verificationToken));
    }

    private Resp forgottenPinChange(Req r) {
        State.Flow f = flow(s.resets, r);
        JsonObject b = r.json();
        String vt = str(b, "verificationToken");
        if (f.verificationToken == null || !f.verificationToken.equals(vt)) throw fail(400, "InvalidVerificationToken", "AWSecsmmr031");
        String pin = str(b, "newPin");
        checkPin(pin);
        JsonObject c = s.customer(f.customerId);
        c.addProperty("pin", pin);
        c.addProperty("pinChangedOn", State.now());
        c.addProperty("appVersion", str(b, "version"));
        f.used = true;
        s.clearFailures("login:" + f.customerId);
        s.sessions.values().removeIf(f.customerId::equals); // a new PIN ends the old sessions
        return ok();
    }

    // ---- registration --------------------------------------------------------------------

    private static String postcode(String p) {
        return p == null ? null : p.replaceAll("\\s", "").toUpperCase();
    }

    private Resp find(Req r) {
        JsonObject b = r.json();
        String acct = str(b, "accountNumber") == null ? "" : str(b, "accountNumber").replaceAll("\\s", "");
        String pc = postcode(str(b, "postCode"));
        if (!acct.matches("\\d{10}") || pc == null || pc.isEmpty()) throw fail(400, "AccountNotFound", "AWSecsmmr001");
        String key = "find:" + acct;
        notLocked(key);
        JsonObject a = s.account(acct);
        if (a == null) throw fail(400, "AccountNotFound", "AWSecsmmr001");
        if (!pc.equals(postcode(str(a, "postCode")))) throw wrong(key, 400, "AccountNotFound", "AWSecsmmr001");
        s.clearFailures(key);
        State.Flow f = new State.Flow();
        f.accountNumber = acct;
        String token = s.token(24);
        s.registrations.put(token, f);
        return json(obj("registrationToken", token, "address", copy(a, "address")));
    }

    private Resp check(Req r) {
        State.Flow f = flow(s.registrations, r);
        notLocked("code:" + f.accountNumber);
        JsonObject c = s.customer(str(s.account(f.accountNumber), "customerId"));
        return json(obj("customerId", c == null ? null : str(c, "customerId"),
                "validationToken", c == null ? null : str(c, "validationToken")));
    }

    private Resp verification(Req r) {
        State.Flow f = flow(s.registrations, r);
        notLocked("code:" + f.accountNumber);
        String m = str(r.json(), "mobileNumber");
        m = m == null ? "" : m.replaceAll("[\\s()-]", "");
        if (!m.matches("(\\+44|0044|0)7\\d{9}")) throw fail(400, "InvalidMobileNumber", "AWSecsmmr010");
        f.mobile = "0" + m.substring(m.length() - 10);
        f.code = s.sendSms(f.mobile);
        f.codeChecked = false;
        return ok();
    }

    private Resp checkCode(Req r) {
        State.Flow f = flow(s.registrations, r);
        String key = "code:" + f.accountNumber;
        notLocked(key);
        if (f.code == null) throw fail(400, "NoCodeSent", "AWSecsmmr012");
        if (!f.code.equals(str(r.json(), "code"))) throw wrong(key, 400, "InvalidCode", "AWSecsmmr011");
        s.clearFailures(key);
        f.codeChecked = true;
        return ok();
    }

    private Resp signup(Req r) {
        State.Flow f = flow(s.registrations, r);
        notLocked("code:" + f.accountNumber);
        JsonObject a = s.account(f.accountNumber);
        if (str(a, "customerId") != null) throw fail(400, "AlreadyRegistered", "AWSecsmmr019");
        if (!f.codeChecked) throw fail(400, "MobileNotVerified", "AWSecsmmr012");
        JsonObject b = r.json();
        String pin = str(b, "pin");
        checkPin(pin);
        long next = 10_000_000;
        for (JsonElement c : s.root.getAsJsonArray("customers")) {
            String id = str(c.getAsJsonObject(), "customerId");
            if (id != null && id.matches("\\d{1,18}")) next = Math.max(next, Long.parseLong(id) + 1);
        }
        String cid = String.valueOf(next);
        JsonObject owner = a.has("owner") ? a.getAsJsonObject("owner") : new JsonObject();
        JsonArray accounts = new JsonArray();
        accounts.add(f.accountNumber);
        JsonArray notes = new JsonArray();
        notes.add(obj("createdOn", State.now(), "validityStart", State.now(), "read", false, "notificationDetail",
                "Welcome! Account " + f.accountNumber + " is now registered in the app."));
        JsonObject c = obj("customerId", cid, "pin", pin, "validationToken", s.token(18),
                "firstName", str(owner, "firstName"), "surname", str(owner, "surname"), "phoneNumber", f.mobile,
                "contractStatus", str(owner, "contractStatus") == null ? "AC" : str(owner, "contractStatus"),
                "isMyAccountRegistered", owner.has("isMyAccountRegistered") ? owner.get("isMyAccountRegistered").getAsInt() : 0,
                "lastReadOnDate", null, "pushToken", str(b, "pushToken"), "platform", str(b, "platform"),
                "appVersion", str(b, "version"), "registeredOn", State.now(), "accounts", accounts,
                "preferences", obj("notificationsSystemEnabled", bool(b, "notificationsEnabled"), "notifyOther", true, "notifyPayment", true),
                "notifications", notes);
        s.root.getAsJsonArray("customers").add(c);
        a.addProperty("customerId", cid);
        f.used = true;
        return json(obj("customerId", cid, "validationToken", str(c, "validationToken")));
    }

    // ---- customer, account, statements ---------------------------------------------------

    private static List<JsonObject> visibleNotifications(JsonObject c) {
        List<JsonObject> out = new ArrayList<>();
        String now = State.now();
        if (c.has("notifications"))
            for (JsonElement e : c.getAsJsonArray("notifications")) {
                String start = str(e.getAsJsonObject(), "validityStart");
                if (start == null || start.compareTo(now) <= 0) out.add(e.getAsJsonObject());
            }
        out.sort((x, y) -> String.valueOf(str(y, "validityStart")).compareTo(String.valueOf(str(x, "validityStart"))));
        return out;
    }

    private Resp customer(Req r) {
        String cid = session(r);
        sameCustomer(cid, str(r.json(), "customerId"));
        JsonObject c = s.customer(cid);
        int unread = 0;
        for (JsonObject n : visibleNotifications(c)) if (!bool(n, "read")) unread++;
        JsonArray accounts = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("accounts")) {
            JsonObject a = s.account(e.getAsString());
            if (a != null) accounts.add(obj("accountNumber", str(a, "accountNumber"), "address", copy(a, "address")));
        }
        return json(obj("firstName", str(c, "firstName"), "surname", str(c, "surname"), "phoneNumber", str(c, "phoneNumber"),
                "unReadNotifications", String.valueOf(unread), "contractStatus", str(c, "contractStatus"), "accounts", accounts,
                "isMyAccountRegistered", (int) num(c, "isMyAccountRegistered"), "lastReadOnDate", str(c, "lastReadOnDate")));
    }

    private static List<JsonObject> statementsNewestFirst(JsonObject a) {
        List<JsonObject> out = new ArrayList<>();
        if (a.has("statements")) for (JsonElement e : a.getAsJsonArray("statements")) out.add(e.getAsJsonObject());
        out.sort((x, y) -> String.valueOf(str(y, "date")).compareTo(String.valueOf(str(x, "date"))));
        return out;
    }

    private static boolean isBill(JsonObject st) {
        String t = str(st, "itemType");
        return ("BI".equals(t) || "CO".equals(t)) && str(st, "documentId") != null;
    }

    private Resp accountDetails(Req r) {
        JsonObject a = ownAccount(session(r), str(r.json(), "accountNumber"));
        refuseIf(a, "closed", "AccountClosed", "AWSecsmmr042", "canAddAccount");
        JsonArray history = new JsonArray();
        int unreadBills = 0;
        for (JsonObject st : statementsNewestFirst(a)) {
            history.add(obj("amount", num(st, "amount"), "billCancelled", bool(st, "billCancelled"),
                    "type", str(st, "itemType"), "date", str(st, "date")));
            if (isBill(st) && !"Y".equals(str(st, "billReadStatus"))) unreadBills++;
        }
        return json(obj("accountBalance", money(num(a, "accountBalance")), "accountHistory", history,
                "isOnMeter", bool(a, "isOnMeter"), "nextPaymentDue", money(num(a, "nextPaymentDue")),
                "nextPaymentDate", str(a, "nextPaymentDate"), "hasMissedPayment", bool(a, "hasMissedPayment"),
                "paymentPlan", str(a, "paymentPlan"), "paymentPlanStatus", str(a, "paymentPlanStatus"),
                "canSubmitMeterReading", bool(a, "canSubmitMeterReading") && a.has("meter") && a.get("meter").isJsonObject(),
                "optedBillingPerference", bool(a, "optedBillingPerference"),
                "billingPreference", str(a, "billingPreference") == null ? "P" : str(a, "billingPreference"),
                "getUnreadBillCount", unreadBills, "isActive", bool(a, "isActive"),
                "isPaperlessDialogueshown", bool(a, "isPaperlessDialogueshown"),
                "isSegmentationPresent", bool(a, "isSegmentationPresent")));
    }

    private Resp statements(Req r) {
        JsonObject a = ownAccount(session(r), str(r.json(), "accountNumber"));
        refuseIf(a, "paymentRequired", "PaymentRequired", "AWSecsmmr043", "isActionRequired");
        JsonArray history = new JsonArray();
        for (JsonObject st : statementsNewestFirst(a)) {
            JsonObject o = obj("amount", num(st, "amount"), "billCancelled", bool(st, "billCancelled"),
                    "itemType", str(st, "itemType"), "date", str(st, "date"), "description", str(st, "description"),
                    "billingPeriod", copy(st, "billingPeriod"), "documentId", str(st, "documentId"),
                    "previousBalance", num(st, "previousBalance"), "newBalance", num(st, "newBalance"),
                    "billReadStatus", str(st, "billReadStatus") == null ? "N" : str(st, "billReadStatus"));
            history.add(o);
        }
        return json(obj("history", history));
    }

    private static final Map<String, String> ITEM_TYPES = Map.of("AR", "Arrears allowance", "BI", "Bill", "CO", "Court bill",
            "PA", "Payment", "PI", "Payment", "RR", "Refund reversal", "PO", "Payment transferred out", "RE", "Refund",
            "PR", "Payment reversal");

    private static String gbp(double v) {
        return (v < 0 ? "-" : "") + String.format("\u00a3%,.2f", Math.abs(v));
    }

    private static String day(String date) {
        LocalDateTime d = State.parseDate(date);
        return d == null ? "-" : d.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.UK));
    }

    private Resp pdfBill(Req r) {
        String cid = session(r);
        JsonObject b = r.json();
        JsonObject a = ownAccount(cid, str(b, "AccountNumber"));
        String doc = str(b, "documentId");
        JsonObject st = null;
        for (JsonObject x : statementsNewestFirst(a)) if (doc != null && doc.equals(str(x, "documentId"))) st = x;
        if (st == null) throw fail(400, "DocumentNotFound", "AWSecsmmr060");
        JsonObject c = s.customer(cid), addr = a.has("address") ? a.getAsJsonObject("address") : new JsonObject();
        JsonObject period = st.has("billingPeriod") && st.get("billingPeriod").isJsonObject() ? st.getAsJsonObject("billingPeriod") : new JsonObject();
        List<String> lines = new ArrayList<>(List.of(
                str(c, "firstName") + " " + str(c, "surname"),
                String.valueOf(str(addr, "line1")),
                String.valueOf(str(addr, "line2")),
                "",
                "Account number: " + str(a, "accountNumber"),
                "Document: " + doc,
                "Statement date: " + day(str(st, "date")),
                "Billing period: " + day(str(period, "billPeriodStartDate")) + " to " + day(str(period, "billPeriodEndDate")),
                "Type: " + ITEM_TYPES.getOrDefault(String.valueOf(str(st, "itemType")), "Other") + (bool(st, "billCancelled") ? " (cancelled)" : ""),
                "Description: " + str(st, "description"),
                "",
                "Previous balance: " + gbp(num(st, "previousBalance")),
                "This bill: " + gbp(num(st, "amount")),
                "New balance: " + gbp(num(st, "newBalance")),
                "",
                "Payment plan: " + str(a, "paymentPlan"),
                "Produced by the local API stand-in; not a real bill."));
        byte[] pdf = Pdf.page("Bill " + doc, lines);
        st.addProperty("billReadStatus", "Y");
        return new Resp(200, "text/plain; charset=us-ascii", Base64.getEncoder().encodeToString(pdf).getBytes(StandardCharsets.US_ASCII), null);
    }

    // ---- payments ------------------------------------------------------------------------

    private static boolean courtDebt(JsonObject a) {
        for (JsonObject st : statementsNewestFirst(a))
            if ("CO".equals(str(st, "itemType")) && !bool(st, "billCancelled")) return num(a, "accountBalance") > 0;
        return false;
    }

    private Resp paymentDetails(Req r) {
        JsonObject a = ownAccount(session(r), str(r.json(), "accountNumber"));
        refuseIf(a, "cardPaymentsBlocked", "CardPaymentsBlocked", "AWSecsmmr072", "isHelpRequired");
        JsonObject m = s.root.has("payBillMaintenance") ? s.root.getAsJsonObject("payBillMaintenance") : new JsonObject();
        double balance = money(num(a, "accountBalance"));
        return json(obj("currentBalance", balance,
                "minimumPayment", money(Math.max(0, Math.min(balance, num(a, "minimumPayment")))),
                "payBillhasMaintenance", bool(m, "payBillhasMaintenance"),
                "payBillhasMaintenanceForIos", bool(m, "payBillhasMaintenanceForIos"),
                "payBillhasMaintenanceForAndroid", bool(m, "payBillhasMaintenanceForAndroid"),
                "payBillTextDisplayed", str(m, "payBillTextDisplayed"), "textDisplayedOnIos", str(m, "textDisplayedOnIos"),
                "textDisplayedOnAndroid", str(m, "textDisplayedOnAndroid"), "courtDebt", courtDebt(a)));
    }

    private Resp paymentRequest(Req r) {
        String cid = session(r);
        JsonObject b = r.json();
        JsonObject a = ownAccount(cid, str(b, "accountNumber"));
        double amount;
        try {
            amount = Double.parseDouble(String.valueOf(str(b, "value")).replaceAll("[\u00a3,\\s]", ""));
        } catch (NumberFormatException e) {
            amount = -1;
        }
        if (!(amount >= 0.02) || amount > 100_000) throw fail(400, "InvalidAmount", "AWSecsmmr070");
        String currency = str(b, "currency") == null ? "gbp" : str(b, "currency");
        if (!currency.equalsIgnoreCase("gbp")) throw fail(400, "InvalidCurrency", "AWSecsmmr071");
        JsonArray payments = s.root.getAsJsonArray("payments");
        String ref = "MV" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%05d", payments.size() + 1);
        String data = s.token(32);
        payments.add(obj("encryptedData", data, "ref", ref, "accountNumber", str(a, "accountNumber"), "customerId", cid,
                "amount", money(amount), "currency", currency, "platform", str(b, "platform"), "status", "pending",
                "createdOn", State.now()));
        return json(obj("encryptedData", data));
    }

    private Resp paymentLogging(Req r) {
        String cid = session(r);
        JsonObject b = r.json();
        s.root.getAsJsonArray("paymentLogs").add(obj("customerId", cid, "accountNumber", str(b, "AccountNumber"),
                "message", str(b, "Message"), "platform", str(b, "Platform"), "version", str(b, "Version"), "loggedOn", State.now()));
        return ok();
    }

    private JsonObject payment(String key, String value) {
        for (JsonElement e : s.root.getAsJsonArray("payments"))
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> m = new HashMap<>();
        if (encoded == null) return m;
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private Resp paymentPage(Req r) {
        JsonObject p = payment("encryptedData", form(r.query).get("id"));
        if (p == null) return html(404, "Payment", "<h1>Payment not found</h1><p>The payment link is unknown or has expired.</p>");
        String acct = str(p, "accountNumber");
        return html(200, "Card payment",
                "<h1>Card payment</h1>"
                        + "<p>Stand-in for the card payment processor's page (local test server).</p>"
                        + "<p>Account: <span id=\"account\">******" + esc(acct.substring(Math.max(0, acct.length() - 4))) + "</span><br>"
                        + "Amount: <span id=\"amount\">" + esc(gbp(num(p, "amount"))) + "</span><br>"
                        + "Reference: <span id=\"ref\">" + esc(str(p, "ref")) + "</span></p>"
                        + "<form id=\"payment\" method=\"post\" action=\"/payment-page/submit\">"
                        + "<input type=\"hidden\" name=\"id\" value=\"" + esc(str(p, "encryptedData")) + "\">"
                        + "<p><label>Name on card <input name=\"cardholder\" id=\"cardholder\" autocomplete=\"cc-name\"></label></p>"
                        + "<p><label>Card number <input name=\"cardNumber\" id=\"cardNumber\" inputmode=\"numeric\" autocomplete=\"cc-number\"></label></p>"
                        + "<p><label>Expiry (MM/YY) <input name=\"expiry\" id=\"expiry\" autocomplete=\"cc-exp\"></label></p>"
                        + "<p><label>Security code <input name=\"cvv\" id=\"cvv\" inputmode=\"numeric\" autocomplete=\"cc-csc\"></label></p>"
                        + "<p><button type=\"submit\" id=\"pay\">Pay " + esc(gbp(num(p, "amount"))) + "</button></p>"
                        + "</form>");
    }

    private Resp paymentSubmit(Req r) {
        Map<String, String> f = form(new String(r.body, StandardCharsets.UTF_8));
        JsonObject p = payment("encryptedData", f.get("id"));
        if (p == null) return html(400, "Payment", "<h1>Payment not found</h1>");
        String ref = str(p, "ref");
        String card = f.getOrDefault("cardNumber", "").replaceAll("\\D", "");
        if (card.length() >= 4) p.addProperty("cardLast4", card.substring(card.length() - 4));
        p.addProperty("submittedOn", State.now());
        String result;
        if ("paid".equals(str(p, "status"))) {
            result = "Receipt";
        } else if (s.paymentsAccepted) {
            applyPayment(p);
            result = "Receipt";
        } else {
            p.addProperty("status", "declined");
            result = "Failure";
        }
        String base = "http://" + (r.host == null || r.host.isBlank() ? "127.0.0.1" : r.host) + "/";
        return new Resp(302, null, new byte[0], base + "CybersourcePayment/" + result + "/" + ref);
    }

    private void applyPayment(JsonObject p) {
        JsonObject a = s.account(str(p, "accountNumber"));
        double amount = num(p, "amount"), prev = money(num(a, "accountBalance")), now = money(prev - amount);
        a.addProperty("accountBalance", now);
        a.addProperty("nextPaymentDue", money(Math.max(0, num(a, "nextPaymentDue") - amount)));
        a.addProperty("minimumPayment", money(Math.max(0, num(a, "minimumPayment") - amount)));
        if (num(a, "nextPaymentDue") == 0) a.addProperty("hasMissedPayment", false);
        if (!a.has("statements")) a.add("statements", new JsonArray());
        a.getAsJsonArray("statements").add(obj("amount", amount, "billCancelled", false, "itemType", "PA", "date", State.now(),
                "description", "Card payment, ref " + str(p, "ref"), "billingPeriod", null, "documentId", null,
                "previousBalance", prev, "newBalance", now, "billReadStatus", "Y"));
        p.addProperty("status", "paid");
        p.addProperty("paidOn", State.now());
        JsonObject c = s.customer(str(p, "customerId"));
        if (c != null && bool(c.getAsJsonObject("preferences"), "notifyPayment"))
            c.getAsJsonArray("notifications").add(obj("createdOn", State.now(), "validityStart", State.now(), "read", false,
                    "notificationDetail", "Thank you for your payment of " + gbp(amount) + " to account " + str(a, "accountNumber")
                            + " (ref " + str(p, "ref") + ")."));
    }

    private Resp resultPage(Req r) {
        boolean receipt = r.path.startsWith("CybersourcePayment/Receipt/");
        String ref = r.path.substring(r.path.lastIndexOf('/') + 1);
        JsonObject p = payment("ref", ref);
        String status = p == null ? "unknown" : str(p, "status");
        return html(200, receipt ? "Payment received" : "Payment failed",
                "<h1>" + (receipt ? "Payment received" : "Payment not taken") + "</h1><p>Reference: <span id=\"ref\">" + esc(ref)
                        + "</span><br>Status: <span id=\"status\">" + esc(status) + "</span></p>");
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- meter readings ------------------------------------------------------------------

    private static JsonObject meter(JsonObject a) {
        if (!a.has("meter") || !a.get("meter").isJsonObject()) throw fail(400, "NoMeter", "AWSamsvr1000");
        return a.getAsJsonObject("meter");
    }

    private static List<JsonObject> readingsNewestFirst(JsonObject meter) {
        List<JsonObject> out = new ArrayList<>();
        if (meter.has("readings")) for (JsonElement e : meter.getAsJsonArray("readings")) out.add(e.getAsJsonObject());
        out.sort((x, y) -> String.valueOf(str(y, "date")).compareTo(String.valueOf(str(x, "date"))));
        return out;
    }

    private static boolean estimated(JsonObject reading) {
        String t = str(reading, "type");
        return "ES".equals(t) || "EM".equals(t);
    }

    private Resp meterDetails(Req r) {
        JsonObject m = meter(ownAccount(session(r), str(r.json(), "accountNumber")));
        List<JsonObject> readings = readingsNewestFirst(m);
        String lastRoutine = null;
        for (JsonObject x : readings) if ("R".equals(str(x, "type"))) { lastRoutine = str(x, "value"); break; }
        JsonArray list = new JsonArray();
        for (JsonObject x : readings) list.add(obj("value", str(x, "value"), "date", str(x, "date"), "type", str(x, "type")));
        return json(obj("details", obj("serialNumber", str(m, "serialNumber"), "numberOfDials", (int) num(m, "numberOfDials"),
                        "lastRoutineRead", lastRoutine, "meterLocation", str(m, "meterLocation"),
                        "lastReadingType", readings.isEmpty() ? "" : str(readings.get(0), "type")),
                "nextReadingDate", str(m, "nextReadingDate"), "readings", list));
    }

    /** Result of checking a reading: status, or an error code with its text. */
    private static final class Check {
        final String status, errorCode, errorText;

        Check(String status, String errorCode, String errorText) {
            this.status = status;
            this.errorCode = errorCode;
            this.errorText = errorText;
        }
    }

    private Check judge(JsonObject meter, String serial, String reading, String date) {
        if (serial == null || !serial.equalsIgnoreCase(str(meter, "serialNumber")))
            return new Check(null, "AWSamsvr1002", "The serial number does not match the meter on this account.");
        int dials = (int) num(meter, "numberOfDials");
        if (reading == null || !reading.matches("\\d+") || (dials > 0 && reading.length() > dials))
            return new Check(null, "AWSamsvr1003", "The reading must be a number of at most " + dials + " digits.");
        LocalDateTime when = State.parseDate(date);
        List<JsonObject> readings = readingsNewestFirst(meter);
        JsonObject last = readings.isEmpty() ? null : readings.get(0);
        LocalDateTime lastDate = last == null ? null : State.parseDate(str(last, "date"));
        if (when == null || when.toLocalDate().isAfter(LocalDate.now())
                || (lastDate != null && !when.toLocalDate().isAfter(lastDate.toLocalDate())))
            return new Check(null, "AWSamsvr1004", "The reading date must be after the last reading"
                    + (lastDate == null ? "" : " (" + lastDate.toLocalDate() + ")") + " and not in the future.");
        if (last == null) return new Check("success", "", "");
        long value = Long.parseLong(reading), lastValue = Long.parseLong(str(last, "value"));
        JsonObject lastActual = null, firstActual = null;
        for (JsonObject x : readings) if (!estimated(x)) { if (lastActual == null) lastActual = x; firstActual = x; }
        if (value < lastValue) {
            boolean aboveActual = lastActual != null && value >= Long.parseLong(str(lastActual, "value"));
            return new Check(estimated(last) && aboveActual ? "highorlow" : "low", "", "");
        }
        double perDay = 1;
        if (lastActual != null && firstActual != lastActual) {
            long days = ChronoUnit.DAYS.between(State.parseDate(str(firstActual, "date")), State.parseDate(str(lastActual, "date")));
            if (days > 0) perDay = (Long.parseLong(str(lastActual, "value")) - Long.parseLong(str(firstActual, "value"))) / (double) days;
        }
        double expected = lastValue + perDay * ChronoUnit.DAYS.between(lastDate, when);
        if (value > expected + s.setting("highMargin", 5000)) return new Check("high", "", "");
        LocalDateTime next = State.parseDate(str(meter, "nextReadingDate"));
        if (next != null && Math.abs(ChronoUnit.DAYS.between(next.toLocalDate(), when.toLocalDate())) <= s.setting("readWindowDays", 7))
            return new Check("inread", "", "");
        return new Check("success", "", "");
    }

    private Resp validateReading(Req r) {
        String cid = session(r);
        JsonObject b = r.json();
        JsonObject a = ownAccount(cid, str(b, "accountNumber"));
        JsonObject m = meter(a);
        int n = s.validations.merge(str(a, "accountNumber"), 1, Integer::sum);
        Check c = n > s.setting("maxValidationsPerRun", 3)
                ? new Check(null, "AWSamsgmd1007", "Too many meter readings have been checked for this account today.")
                : judge(m, str(b, "serialNumber"), str(b, "reading"), str(b, "date"));
        return json(obj("status", c.status, "errorCode", c.errorCode, "errorText", c.errorText));
    }

    private Resp submitReading(Req r) {
        String cid = session(r);
        JsonObject b = r.json();
        JsonObject a = ownAccount(cid, str(b, "accountNumber"));
        JsonObject m = meter(a);
        String reading = str(b, "reading");
        Check c = judge(m, str(b, "serialNumber"), reading, str(b, "date"));
        if (c.status == null) throw new Fail(error(400, c.errorText, c.errorCode, null, null));
        String date = State.parseDate(str(b, "date")).format(State.DATE);
        if (!m.has("readings")) m.add("readings", new JsonArray());
        m.getAsJsonArray("readings").add(obj("value", reading, "date", date, "type", "C"));
        String code = c.status.equals("success") ? "success" : "postalcode";
        s.root.getAsJsonArray("submittedReadings").add(obj("customerId", cid, "accountNumber", str(a, "accountNumber"),
                "serialNumber", str(m, "serialNumber"), "reading", reading, "date", date, "status", c.status, "result", code,
                "overrideValidation", bool(b, "overrideValidation"), "readingType", str(b, "readingType"),
                "validatestatus", str(b, "validatestatus"), "errorcode", str(b, "errorcode"),
                "previousreading", str(b, "previousreading"), "errorText", str(b, "errorText"), "submittedOn", State.now()));
        return json(obj("success", code, "billNow", false, "confirmationShow", "Y"));
    }

    // ---- preferences, paperless, notifications, logout -----------------------------------

    private Resp getPreferences(Req r) {
        JsonObject p = s.customer(session(r)).getAsJsonObject("preferences");
        return json(obj("notificationsSystemEnabled", bool(p, "notificationsSystemEnabled"),
                "notifyOther", bool(p, "notifyOther"), "notifyPayment", bool(p, "notifyPayment")));
    }

    private Resp setPreferences(Req r) {
        JsonObject c = s.customer(session(r)), b = r.json();
        if (!c.has("preferences")) c.add("preferences", new JsonObject());
        JsonObject p = c.getAsJsonObject("preferences");
        if (b.has("notifyOther")) p.addProperty("notifyOther", bool(b, "notifyOther"));
        if (b.has("notifyPayment")) p.addProperty("notifyPayment", bool(b, "notifyPayment"));
        if (str(b, "pushToken") != null) c.addProperty("pushToken", str(b, "pushToken"));
        if (str(b, "platform") != null) c.addProperty("platform", str(b, "platform"));
        return ok();
    }

    private Resp paperless(Req r) {
        String cid = session(r);
        JsonObject b = r.json();
        sameCustomer(cid, str(b, "CustomerId"));
        JsonObject a = ownAccount(cid, str(b, "AccountNumber"));
        String pref = str(b, "BillingPreference") == null ? "" : str(b, "BillingPreference").toUpperCase();
        if (!pref.equals("Y") && !pref.equals("N")) throw fail(400, "InvalidBillingPreference", "AWSecsmmr050");
        a.addProperty("billingPreference", pref.equals("Y") ? "E" : "P");
        a.addProperty("optedBillingPerference", pref.equals("Y"));
        a.addProperty("isPaperlessDialogueshown", true);
        s.root.getAsJsonArray("paperlessChoices").add(obj("customerId", cid, "accountNumber", str(a, "accountNumber"),
                "billingPreference", pref, "chosenOn", State.now()));
        return ok();
    }

    private Resp notifications(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject n : visibleNotifications(s.customer(session(r))))
            list.add(obj("createdOn", str(n, "createdOn"), "notificationDetail", str(n, "notificationDetail"),
                    "validityStart", str(n, "validityStart")));
        return json(obj("notifications", list));
    }

    private Resp notificationsRead(Req r) {
        String cid = session(r);
        sameCustomer(cid, str(r.json(), "customerId"));
        JsonObject c = s.customer(cid);
        for (JsonObject n : visibleNotifications(c)) n.addProperty("read", true);
        c.addProperty("lastReadOnDate", State.now());
        return ok();
    }

    private Resp logout(Req r) {
        session(r);
        s.sessions.remove(r.token);
        return ok();
    }

    // ---- leak report ---------------------------------------------------------------------

    private Resp reportLeak(Req r) {
        List<Multipart.Part> parts = Multipart.parse(r.contentType, r.body);
        if (parts == null) throw fail(400, "InvalidForm", "AWSecsmmr050");
        JsonArray reports = s.root.getAsJsonArray("leakReports");
        JsonObject report = obj("reportId", "LR" + String.format("%05d", reports.size() + 1), "receivedOn", State.now());
        for (Multipart.Part p : parts) {
            if (p.name == null) continue;
            if (p.filename != null || p.name.equals("image")) {
                report.add(p.name, obj("filename", p.filename, "contentType", p.contentType, "bytes", p.data.length));
            } else {
                report.addProperty(p.name, p.text());
            }
        }
        String name = str(report, "name");
        boolean located = isNumber(str(report, "lat")) && isNumber(str(report, "lon"));
        if (name == null || name.isBlank()) throw fail(400, "MissingName", "AWSecsmmr051");
        if (!located && (str(report, "address") == null || str(report, "address").isBlank() || "null".equals(str(report, "address"))))
            throw fail(400, "MissingLocation", "AWSecsmmr052");
        reports.add(report);
        return ok();
    }

    private static boolean isNumber(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
