/*
 * STAND-IN (host side): a small local web server that plays the part of the outside servers the
 * app talks to, which can't be had here. It runs on the JDK's com.sun.net.httpserver on 127.0.0.1
 * at a free port and keeps real state in memory:
 *   /share    Share web services (accounts, sessions, contacts, subscriptions, monitored receiver,
 *             monitoring session, EGVs, named values);
 *   /country  the FAQ list (at its root; the answers are pages under /faq), SupportedCountries,
 *             SupportedLanguages, Resources, Legal/AcceptanceStatus, Legal/UserAgreements/AutoAccept;
 *   /legal    the legal agreements page, which posts its Acceptance message through the
 *             fendariaAndroid bridge;
 *   /oauth    the OAuth token (a plain stand-in: password grant for the one account);
 *   /bulk     bulk data login and PostPatientData (HMAC checked, repeated SequenceNumber refused);
 *   /appcompat CheckValidity and GetMessage;
 *   /links/g5mobile/ifu the user guide, a one-page PDF the stand-in writes (USER_GUIDE).
 * Errors go out as ServerErrorResponse {TypeName, Code, SubCode, Message} with HTTP 500; while
 * "down for maintenance" every call gets a plain 503. Sign-in accepts the one account the server
 * was started with; any other name gets the account-not-found code, a wrong password the
 * password-invalid code, and too many failed tries in a row lock the account.
 */
package com.fendaria.cgm.host;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class LocalWebServer {

    public static final String DEFAULT_ACCOUNT = "testuser";
    public static final String DEFAULT_PASSWORD = "Secret123";
    public static final UUID SHARE_APPLICATION_ID = UUID.fromString("2f4a6b1c-0d3e-4f50-8a61-7b2c3d4e5f60");
    public static final UUID BULK_DATA_APPLICATION_ID = UUID.fromString("9a8b7c6d-5e4f-4a3b-9c2d-1e0f2a3b4c5d");
    public static final String OAUTH_CLIENT_ID = "local-client";
    /** Failed sign-ins in a row after which the account is locked. */
    public static final int MAX_SIGN_IN_ATTEMPTS = 5;
    static final UUID EMPTY_GUID = new UUID(0, 0);
    /** EGVs stamped later than this past the server's clock are refused as future EGVs. */
    static final long FUTURE_EGV_TOLERANCE_MS = 5 * 60 * 1000;
    /** The user guide the server hands out. */
    public static final byte[] USER_GUIDE = pdf("User Guide", "Insert the sensor, pair the transmitter and wait for the warm-up.",
            "Calibrate with two meter values when the app asks.");

    private static LocalWebServer s_shared;

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final HttpServer server;
    private final String baseUrl;

    // ---- state ----
    private final String accountName, accountPassword;
    Account account;
    final Map<UUID, Account> shareSessions = new HashMap<>();
    final Map<UUID, Account> bulkSessions = new HashMap<>();
    final Map<String, Account> tokens = new HashMap<>();
    /** Serial numbers of receivers that belong to accounts other than this server's one. */
    final Set<String> otherAccountsReceivers = new HashSet<>();
    final Map<UUID, String> appCompatRules = new LinkedHashMap<>();
    final Map<UUID, JsonObject> appCompatMessages = new HashMap<>();
    final List<JsonObject> receivedDataPosts = new ArrayList<>();
    final Set<Long> postedSequenceNumbers = new HashSet<>();
    boolean available = true;

    /** The one account this server knows, with everything the services keep for it. */
    public static final class Account {
        public final String name;
        public String password;
        public String email;
        public String displayName;
        public String countryCode = "GB";
        public final UUID publisherId = UUID.randomUUID();
        public byte[] image;
        public int failedSignIns;
        public String monitoredReceiver;
        public UUID monitoredReceiverId;
        public boolean monitoringSessionActive;
        public final TreeMap<Long, JsonObject> egvs = new TreeMap<>();
        public final Map<UUID, Map<String, String>> namedValues = new HashMap<>();
        public final Map<UUID, Contact> contacts = new LinkedHashMap<>();
        public boolean legalAgreementsAccepted;
        public JsonObject runtimeInfo;

        Account(String name, String password) {
            this.name = name;
            this.password = password;
            this.email = name + "@example.com";
            this.displayName = name;
        }

        public Map<String, String> namedValues(UUID partition) {
            Map<String, String> values = namedValues.get(partition);
            if (values == null) {
                values = new TreeMap<>();
                namedValues.put(partition, values);
            }
            return values;
        }
    }

    /** A follower's contact and, once invited, its subscription. */
    public static final class Contact {
        public final UUID contactId = UUID.randomUUID();
        public String name;
        public String email;
        public UUID subscriptionId;
        public UUID inviteId;
        public int state = 1; // Created
        public int permissions;
        public JsonObject alertSettings;
        public String sharerDisplayName;
        final long created = System.currentTimeMillis();
        long modified = created;
    }

    // follower states as the server numbers them
    static final int STATE_INVITE_WAITING = 2, STATE_ACTIVE = 6, STATE_PAUSED_BY_PUBLISHER = 7;

    private LocalWebServer(String accountName, String password) throws IOException {
        this.accountName = accountName;
        this.accountPassword = password;
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-web-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts a server for the given account. */
    public static LocalWebServer start(String accountName, String password) {
        try {
            return new LocalWebServer(accountName, password);
        } catch (IOException e) {
            throw new IllegalStateException("Could not start the local web server", e);
        }
    }

    /** The server shared by everything in this class loader, started on first use for the default account. */
    public static synchronized LocalWebServer shared() {
        if (s_shared == null) s_shared = start(DEFAULT_ACCOUNT, DEFAULT_PASSWORD);
        return s_shared;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() { return baseUrl; }
    public String shareUrl() { return baseUrl + "/share"; }
    public String countryUrl() { return baseUrl + "/country"; }
    public String legalUrl() { return baseUrl + "/legal"; }
    public String oauthUrl() { return baseUrl + "/oauth/token"; }
    public String bulkDataUrl() { return baseUrl + "/bulk"; }
    public String appCompatUrl() { return baseUrl + "/appcompat"; }

    public synchronized Account account() { return account; }

    /** Forgets everything: the account is as it was started, with no sessions, tokens or data. */
    public synchronized void reset() {
        account = new Account(accountName, accountPassword);
        account.image = placeholderImage();
        shareSessions.clear();
        bulkSessions.clear();
        tokens.clear();
        otherAccountsReceivers.clear();
        appCompatRules.clear();
        appCompatMessages.clear();
        receivedDataPosts.clear();
        postedSequenceNumbers.clear();
        available = true;
    }

    /** Every session ends, as when they expire. */
    public synchronized void endSessions() {
        shareSessions.clear();
        bulkSessions.clear();
    }

    /** The account's named value of that name, in whichever partition it is kept; null if none. */
    public synchronized String namedValue(String name) {
        for (Map<String, String> values : account.namedValues.values()) {
            if (values.containsKey(name)) return values.get(name);
        }
        return null;
    }

    /** Down for maintenance: every call gets a plain 503 while false. */
    public synchronized void setAvailable(boolean available) { this.available = available; }

    /** Another account holds this receiver serial number. */
    public synchronized void assignReceiverToOtherAccount(String serialNumber) { otherAccountsReceivers.add(serialNumber); }

    /** The follower accepts the invitation from the e-mail it got: the subscription becomes active. */
    public synchronized void acceptInvitation(UUID inviteId) {
        for (Contact c : account.contacts.values()) {
            if (inviteId.equals(c.inviteId) && c.state == STATE_INVITE_WAITING) {
                c.state = STATE_ACTIVE;
                c.modified = System.currentTimeMillis();
            }
        }
    }

    /**
     * App compatibility rule: a runtime info whose field (e.g. "AppVersion", "DeviceOsVersion")
     * has the value gets the validity and the message.
     */
    public synchronized void addAppCompatRule(String field, String value, String validity, String message,
            String appUpgradeUrl, String moreInfoUrl, int maxDisplays, int displayFrequencySeconds) {
        UUID messageId = UUID.randomUUID();
        appCompatRules.put(messageId, field + "\n" + value + "\n" + validity);
        JsonObject m = new JsonObject();
        m.addProperty("Message", message);
        m.addProperty("AppUpgradeURL", appUpgradeUrl);
        m.addProperty("MoreInfoURL", moreInfoUrl);
        m.addProperty("Culture", "en-GB");
        m.addProperty("MaxMessageDisplays", maxDisplays);
        m.addProperty("MessageDisplayFrequency", displayFrequencySeconds);
        appCompatMessages.put(messageId, m);
    }

    public synchronized List<JsonObject> receivedDataPosts() { return new ArrayList<>(receivedDataPosts); }

    // ------------------------------------------------------------------------------------------
    // HTTP plumbing

    static final class Reply {
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] body = new byte[0];
    }

    static final class Fault extends RuntimeException {
        final int status;
        Fault(String code) { this(500, code); }
        Fault(int status, String code) { super(code); this.status = status; }
    }

    private static final class Req {
        String method, path, body;
        Map<String, String> query = new HashMap<>();
        String authorization;

        String q(String name) { return query.get(name); }

        UUID uuid(String name) {
            try {
                return UUID.fromString(query.get(name));
            } catch (RuntimeException e) {
                throw new Fault(400, "InvalidArgument");
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = new Req();
            req.method = ex.getRequestMethod();
            req.path = ex.getRequestURI().getRawPath();
            req.query = parseForm(ex.getRequestURI().getRawQuery());
            req.body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            req.authorization = ex.getRequestHeaders().getFirst("Authorization");
            synchronized (this) {
                if (!available) {
                    reply = text(503, "text/plain", "Service Unavailable");
                } else {
                    reply = dispatch(req);
                }
            }
        } catch (Fault f) {
            reply = error(f.status, f.getMessage());
        } catch (RuntimeException e) {
            reply = error(500, "UnknownException");
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply dispatch(Req req) {
        String p = req.path;
        if (p.startsWith("/share/")) return share(p.substring("/share".length()), req);
        if (p.startsWith("/country/")) return country(p.substring("/country".length()), req);
        if (p.matches("/faq/\\d+") && Integer.parseInt(p.substring(5)) < FAQS.length) {
            String[] faq = FAQS[Integer.parseInt(p.substring(5))];
            return text(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                    + faq[0] + "</title></head><body><h1>" + faq[0] + "</h1><p>" + faq[1] + "</p></body></html>");
        }
        if (p.equals("/legal") || p.startsWith("/legal/")) return legal(p.substring("/legal".length()), req);
        if (p.equals("/oauth/token")) return oauth(req);
        if (p.startsWith("/bulk/")) return bulk(p.substring("/bulk".length()), req);
        if (p.startsWith("/appcompat/")) return appCompat(p.substring("/appcompat".length()), req);
        if (p.equals("/links/g5mobile/ifu")) {
            Reply r = new Reply();
            r.contentType = "application/pdf";
            r.body = USER_GUIDE;
            return r;
        }
        throw new Fault(404, "NotFound");
    }

    private Reply json(Object value) {
        return text(200, "application/json; charset=utf-8", gson.toJson(value));
    }

    private Reply empty() {
        return new Reply();
    }

    private static Reply text(int status, String contentType, String text) {
        Reply r = new Reply();
        r.status = status;
        r.contentType = contentType;
        r.body = text.getBytes(StandardCharsets.UTF_8);
        return r;
    }

    private Reply error(int status, String code) {
        JsonObject e = new JsonObject();
        e.addProperty("TypeName", "ServiceFault");
        e.addProperty("Code", code);
        e.addProperty("SubCode", "");
        e.addProperty("Message", code);
        return text(status, "application/json; charset=utf-8", gson.toJson(e));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Splits a query or form; a value that is not valid percent-encoding is kept as sent. */
    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                v = URLDecoder.decode(v, "UTF-8");
            } catch (Exception e) {
                // kept as sent
            }
            map.put(k, v);
        }
        return map;
    }

    private JsonObject body(Req req) {
        JsonElement e = req.body.isEmpty() ? null : JsonParser.parseString(req.body);
        if (e == null || !e.isJsonObject()) throw new Fault(400, "InvalidArgument");
        return e.getAsJsonObject();
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String dateString(long millis) {
        return "/Date(" + millis + ")/";
    }

    static long parseDate(String s) {
        if (s == null || !s.startsWith("/Date(") || !s.endsWith(")/")) throw new Fault(400, "InvalidArgument");
        return Long.parseLong(s.substring(6, s.length() - 2));
    }

    private JsonObject dateTime(long millis) {
        JsonObject d = new JsonObject();
        d.addProperty("DateTime", dateString(millis));
        d.addProperty("OffsetMinutes", 0);
        return d;
    }

    // ------------------------------------------------------------------------------------------
    // sign-in

    private Account signIn(String accountName, String password, String applicationId, UUID expectedApplication) {
        if (applicationId == null || !expectedApplication.toString().equalsIgnoreCase(applicationId)) {
            throw new Fault("InvalidApplicationId");
        }
        // Only wrong passwords for this account count towards its lock; other names are not found.
        if (!account.name.equals(accountName)) throw new Fault("SSO_AuthenticateAccountNotFound");
        if (account.failedSignIns >= MAX_SIGN_IN_ATTEMPTS) throw new Fault("SSO_AuthenticateMaxAttemptsExceeed");
        if (!account.password.equals(password)) {
            account.failedSignIns++;
            if (account.failedSignIns >= MAX_SIGN_IN_ATTEMPTS) throw new Fault("SSO_AuthenticateMaxAttemptsExceeed");
            throw new Fault("SSO_AuthenticatePasswordInvalid");
        }
        account.failedSignIns = 0;
        return account;
    }

    private Account shareSession(Req req) {
        return session(shareSessions, req.q("sessionId"));
    }

    private static Account session(Map<UUID, Account> sessions, String id) {
        UUID sessionId;
        try {
            sessionId = UUID.fromString(id);
        } catch (RuntimeException e) {
            throw new Fault("SessionIdNotFound");
        }
        Account a = sessions.get(sessionId);
        if (a == null) throw new Fault("SessionIdNotFound");
        return a;
    }

    // ------------------------------------------------------------------------------------------
    // Share

    private Reply share(String path, Req req) {
        switch (path) {
            case "/General/SystemUtcTime":
                return json(dateTime(System.currentTimeMillis()));
            case "/General/LoginPublisherAccountByName": {
                JsonObject b = body(req);
                signIn(str(b, "accountName"), str(b, "password"), str(b, "applicationId"), SHARE_APPLICATION_ID);
                UUID session = UUID.randomUUID();
                shareSessions.put(session, account);
                return json(session.toString());
            }
            case "/General/AuthenticatePublisherAccount": {
                JsonObject b = body(req);
                return json(signIn(str(b, "accountName"), str(b, "password"), str(b, "applicationId"),
                        SHARE_APPLICATION_ID).publisherId.toString());
            }
            case "/Publisher/LogoutPublisherAccount":
                shareSession(req);
                shareSessions.remove(UUID.fromString(req.q("sessionId")));
                return empty();
            case "/Publisher/ChangePublisherAccountPassword": {
                JsonObject b = body(req);
                Account a = session(shareSessions, str(b, "sessionId"));
                if (!a.password.equals(str(b, "oldPassword"))) throw new Fault("SSO_AuthenticatePasswordInvalid");
                a.password = str(b, "newPassword");
                return empty();
            }
            case "/Publisher/UpdatePublisherAccountRuntimeInfo": {
                JsonObject b = body(req);
                Account a = session(shareSessions, str(b, "sessionId"));
                a.runtimeInfo = b.getAsJsonObject("runtimeInfo");
                return empty();
            }
            case "/General/CreateNamedValue":
            case "/General/UpdateNamedValue": {
                JsonObject b = body(req);
                Account a = session(shareSessions, str(b, "sessionId"));
                Map<String, String> values = a.namedValues(UUID.fromString(str(b, "partitionId")));
                String name = str(b, "name");
                boolean create = path.endsWith("CreateNamedValue");
                if (name == null || values.containsKey(name) == create) {
                    throw new Fault(create ? "NamedValueCreateFailed" : "NamedValueUpdateFailed");
                }
                values.put(name, str(b, "value"));
                return empty();
            }
            default:
                break;
        }
        Account a = shareSession(req);
        switch (path) {
            case "/General/ListValueNames":
                return json(new ArrayList<>(a.namedValues(req.uuid("partitionId")).keySet()));
            case "/General/ReadNamedValue": {
                Map<String, String> values = a.namedValues(req.uuid("partitionId"));
                if (!values.containsKey(req.q("name"))) throw new Fault("NamedValueReadFailed");
                return json(values.get(req.q("name")));
            }
            case "/General/DeleteAllNamedValues": {
                Map<String, String> values = a.namedValues(req.uuid("partitionId"));
                int count = values.size();
                values.clear();
                return json(count);
            }
            case "/Publisher/ReadPublisherAccountEmail":
                return json(a.email);
            case "/Publisher/UpdatePublisherAccountEmail": {
                String email = req.q("emailAddress");
                if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fault("InvalidEmailAddress");
                a.email = email;
                return empty();
            }
            case "/Publisher/ReadPublisherAccountCountryCode":
                return json(a.countryCode);
            case "/Publisher/ReadPublisherAccountDisplayName":
                return json(a.displayName);
            case "/Publisher/UpdatePublisherAccountDisplayName":
                if (req.q("displayName") == null || req.q("displayName").trim().isEmpty()) throw new Fault(400, "InvalidArgument");
                a.displayName = req.q("displayName");
                return empty();
            case "/Publisher/ReadPublisherAccountImage": {
                Reply r = new Reply();
                r.contentType = "image/png";
                r.body = a.image;
                return r;
            }
            case "/Publisher/UpdatePublisherAccountImage": {
                JsonArray data = body(req).getAsJsonArray("ImageData");
                if (data == null || data.size() == 0) throw new Fault(400, "InvalidArgument");
                byte[] image = new byte[data.size()];
                for (int i = 0; i < image.length; i++) image[i] = (byte) data.get(i).getAsInt();
                a.image = image;
                return empty();
            }
            case "/Publisher/CreateContact": {
                Contact c = new Contact();
                c.name = req.q("contactName");
                c.email = req.q("emailAddress");
                a.contacts.put(c.contactId, c);
                return json(c.contactId.toString());
            }
            case "/Publisher/DoesContactExistByName":
                for (Contact c : a.contacts.values()) {
                    if (c.name != null && c.name.equalsIgnoreCase(req.q("contactName"))) return json(true);
                }
                return json(false);
            case "/Publisher/ReadContact":
                return json(contactInfo(a, contact(a, req.q("contactId"))));
            case "/Publisher/UpdateContactName": {
                Contact c = contact(a, req.q("contactId"));
                c.name = req.q("contactName");
                c.modified = System.currentTimeMillis();
                return empty();
            }
            case "/Publisher/DeleteContact": {
                Contact c = a.contacts.get(parseId(req.q("contactId")));
                if (c == null) throw new Fault("ContactAlreadyDeleted");
                a.contacts.remove(c.contactId);
                return empty();
            }
            case "/Publisher/CreateSubscriptionInvitation": {
                Contact c = contact(a, req.q("contactId"));
                // The invitation goes out by e-mail, so the contact's address has to be one.
                if (c.email == null || !c.email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fault("InvalidEmailAddress");
                if (c.subscriptionId != null) throw new Fault("SubscriptionAlreadyExists");
                JsonObject b = body(req);
                c.subscriptionId = UUID.randomUUID();
                c.inviteId = UUID.randomUUID();
                c.state = STATE_INVITE_WAITING;
                c.alertSettings = b.getAsJsonObject("AlertSettings");
                c.permissions = b.has("Permissions") ? b.get("Permissions").getAsInt() : 0;
                c.sharerDisplayName = str(b, "DisplayName");
                c.modified = System.currentTimeMillis();
                return json(c.inviteId.toString());
            }
            case "/Publisher/ListPublisherAccountSubscriptions": {
                JsonArray list = new JsonArray();
                for (Contact c : a.contacts.values()) {
                    if (c.subscriptionId == null) continue;
                    JsonObject f = new JsonObject();
                    f.addProperty("ContactId", c.contactId.toString());
                    f.addProperty("SubscriptionId", c.subscriptionId.toString());
                    f.addProperty("SubscriberId", EMPTY_GUID.toString());
                    f.addProperty("DisplayName", c.sharerDisplayName);
                    f.addProperty("ContactName", c.name);
                    f.addProperty("State", c.state);
                    f.add("DateTimeCreated", dateTime(c.created));
                    f.add("DateTimeModified", dateTime(c.modified));
                    f.addProperty("IsEnabled", c.state == STATE_ACTIVE);
                    f.addProperty("Permissions", c.permissions);
                    f.addProperty("IsMonitoringSessionActive", a.monitoringSessionActive);
                    f.add("InviteExpires", dateTime(c.created + 7L * 24 * 3600 * 1000));
                    list.add(f);
                }
                return json(list);
            }
            case "/General/ReadSubscriptionAlerts":
                return json(subscription(a, req.q("subscriptionId")).alertSettings);
            case "/Publisher/ReadSubscriptionInviteId":
                return json(subscription(a, req.q("subscriptionId")).inviteId.toString());
            case "/General/PauseSubscription": {
                Contact c = subscription(a, req.q("subscriptionId"));
                if (c.state != STATE_ACTIVE) throw new Fault("SubscriptionNotPausableState");
                c.state = STATE_PAUSED_BY_PUBLISHER;
                c.modified = System.currentTimeMillis();
                return empty();
            }
            case "/General/ResumeSubscription": {
                Contact c = subscription(a, req.q("subscriptionId"));
                if (c.state != STATE_PAUSED_BY_PUBLISHER) throw new Fault("SubscriptionNotPaused");
                c.state = STATE_ACTIVE;
                c.modified = System.currentTimeMillis();
                return empty();
            }
            case "/Publisher/UpdateSubscriptionPermissions": {
                Contact c = subscription(a, req.q("subscriptionId"));
                c.permissions = Integer.parseInt(req.q("permissions"));
                c.modified = System.currentTimeMillis();
                return empty();
            }
            case "/Publisher/CheckMonitoredReceiverAssignmentStatus": {
                String sn = req.q("serialNumber");
                if (sn.equals(a.monitoredReceiver)) return json("AssignedToYou");
                return json(otherAccountsReceivers.contains(sn) ? "AssignedToSomeoneElse" : "NotAssigned");
            }
            case "/Publisher/ReplacePublisherAccountMonitoredReceiver": {
                String sn = req.q("serialNumber");
                if (otherAccountsReceivers.contains(sn)) throw new Fault("SerialNumberAssignedToSomeoneElse");
                if (sn.equals(a.monitoredReceiver)) throw new Fault("SerialNumberAssignedToYou");
                a.monitoredReceiver = sn;
                a.monitoredReceiverId = UUID.randomUUID();
                a.monitoringSessionActive = false;
                return json(a.monitoredReceiverId.toString());
            }
            case "/Publisher/GetMonitoredReceiverIdIfEnabled":
                return json((a.monitoredReceiverId == null ? EMPTY_GUID : a.monitoredReceiverId).toString());
            case "/Publisher/StopMonitoringReceiver":
                if (a.monitoredReceiverId == null || !a.monitoredReceiverId.equals(parseId(req.q("monitoredReceiverId")))) {
                    throw new Fault("MonitoredReceiverNotAssigned");
                }
                a.monitoredReceiver = null;
                a.monitoredReceiverId = null;
                a.monitoringSessionActive = false;
                return empty();
            case "/Publisher/StartRemoteMonitoringSession": {
                if (a.monitoredReceiver == null) throw new Fault("MonitoredReceiverNotAssigned");
                if (!a.monitoredReceiver.equals(req.q("serialNumber"))) throw new Fault("MonitoredReceiverSerialNumberDoesNotMatch");
                if (a.monitoringSessionActive) throw new Fault("MonitoringSessionAlreadyActive");
                a.monitoringSessionActive = true;
                return empty();
            }
            case "/Publisher/StopRemoteMonitoringSession":
                if (!a.monitoringSessionActive) throw new Fault("MonitoringSessionNotActive");
                a.monitoringSessionActive = false;
                return empty();
            case "/Publisher/IsRemoteMonitoringSessionActive":
                return json(a.monitoringSessionActive);
            case "/Publisher/PostReceiverEgvRecords":
                return postEgvs(a, body(req));
            case "/Publisher/ReadPublisherLatestGlucoseValues": {
                long since = System.currentTimeMillis() - Long.parseLong(req.q("minutes")) * 60000L;
                int max = Integer.parseInt(req.q("maxCount"));
                JsonArray list = new JsonArray();
                for (JsonObject egv : a.egvs.descendingMap().values()) {
                    if (list.size() >= max || parseDate(str(egv, "ST")) < since) break;
                    list.add(egv);
                }
                return json(list);
            }
            default:
                throw new Fault(404, "NotFound");
        }
    }

    private Reply postEgvs(Account a, JsonObject b) {
        if (!a.monitoringSessionActive) throw new Fault("MonitoringSessionNotActive");
        if (!str(b, "SN").equals(a.monitoredReceiver)) throw new Fault("MonitoredReceiverSerialNumberDoesNotMatch");
        boolean duplicate = false, future = false;
        long latestAllowed = System.currentTimeMillis() + FUTURE_EGV_TOLERANCE_MS;
        JsonArray egvs = b.getAsJsonArray("Egvs");
        for (JsonElement e : egvs == null ? new JsonArray() : egvs) {
            JsonObject egv = e.getAsJsonObject();
            long st = parseDate(str(egv, "ST"));
            if (st > latestAllowed) {
                future = true;
            } else if (a.egvs.containsKey(st)) {
                duplicate = true;
            } else {
                a.egvs.put(st, egv);
            }
        }
        // Every other EGV of the batch is kept; the reply tells of the ones refused.
        if (future) throw new Fault("FutureEgvPosted");
        if (duplicate) throw new Fault("DuplicateEgvPosted");
        return empty();
    }

    private static UUID parseId(String id) {
        try {
            return UUID.fromString(id);
        } catch (RuntimeException e) {
            throw new Fault(400, "InvalidArgument");
        }
    }

    private static Contact contact(Account a, String id) {
        Contact c = a.contacts.get(parseId(id));
        if (c == null) throw new Fault("ContactNotFound");
        return c;
    }

    private static Contact subscription(Account a, String id) {
        UUID subscriptionId = parseId(id);
        for (Contact c : a.contacts.values()) {
            if (subscriptionId.equals(c.subscriptionId)) return c;
        }
        throw new Fault("SubscriptionNotFound");
    }

    private JsonObject contactInfo(Account a, Contact c) {
        JsonObject o = new JsonObject();
        o.addProperty("ContactId", c.contactId.toString());
        o.addProperty("Name", c.name);
        o.addProperty("Email", c.email);
        o.addProperty("State", c.state);
        o.addProperty("PublisherAccountId", a.publisherId.toString());
        o.add("DateTimeCreated", dateTime(c.created));
        o.add("DateTimeModified", dateTime(c.modified));
        o.addProperty("SubscriptionId", c.subscriptionId == null ? null : c.subscriptionId.toString());
        return o;
    }

    // ------------------------------------------------------------------------------------------
    // countries, languages, resources and legal acceptance

    static final String[][] COUNTRIES = {
            {"GB", "United Kingdom"}, {"IE", "Ireland"}, {"DE", "Germany"}, {"FR", "France"},
            {"NL", "Netherlands"}, {"SE", "Sweden"}};
    static final String[][] LANGUAGES = {
            {"English (United Kingdom)", "en-GB", "English (United Kingdom)"},
            {"German (Germany)", "de-DE", "Deutsch (Deutschland)"},
            {"French (France)", "fr-FR", "Français (France)"}};
    static final Map<String, String> RESOURCES = new HashMap<>();
    static {
        RESOURCES.put("LegalAgreements/App_AgreementsUpdatedPromptBody",
                "The legal agreements have been updated.\\nPlease review them.");
        RESOURCES.put("LegalAgreements/App_AgreementsUpdatedPromptButtonAcknowledge", "OK");
        RESOURCES.put("LegalAgreements/App_AgreementsUpdatedPromptButtonView", "View");
    }

    private Account tokenAccount(Req req) {
        String token = req.authorization;
        if (token != null && token.startsWith("Bearer ")) token = token.substring(7);
        Account a = token == null ? null : tokens.get(token);
        if (a == null) throw new Fault(401, "Unauthorized");
        return a;
    }

    static final String[][] FAQS = {
            {"How do I pair my transmitter?", "Enter the transmitter's serial number in the setup wizard and keep the phone near it."},
            {"Why is there no reading?", "Readings start after the sensor warm-up; keep Bluetooth on and the phone within range."},
            {"How do I invite a follower?", "Open Share, choose Invite Followers and enter the follower's name and e-mail address."}};

    private Reply country(String path, Req req) {
        switch (path) {
            case "/": {
                JsonArray items = new JsonArray();
                for (int i = 0; i < FAQS.length; i++) {
                    JsonObject o = new JsonObject();
                    o.addProperty("Title", FAQS[i][0]);
                    o.addProperty("WebViewUrl", baseUrl + "/faq/" + i);
                    items.add(o);
                }
                JsonObject list = new JsonObject();
                list.add("items", items);
                return json(list);
            }
            case "/General/SupportedCountries": {
                JsonArray list = new JsonArray();
                for (String[] c : COUNTRIES) {
                    JsonObject o = new JsonObject();
                    o.addProperty("Key", c[0]);
                    o.addProperty("Value", c[1]);
                    list.add(o);
                }
                return json(list);
            }
            case "/General/SupportedLanguages": {
                JsonArray list = new JsonArray();
                for (String[] l : LANGUAGES) {
                    JsonObject o = new JsonObject();
                    o.addProperty("EnglishName", l[0]);
                    o.addProperty("Name", l[1]);
                    o.addProperty("NativeName", l[2]);
                    list.add(o);
                }
                return json(list);
            }
            case "/General/Resources": {
                JsonArray keys = JsonParser.parseString(req.body).getAsJsonArray();
                JsonArray list = new JsonArray();
                for (JsonElement k : keys) {
                    String value = RESOURCES.get(req.q("dictionaryName") + "/" + k.getAsString());
                    if (value == null) throw new Fault("ResourceNotFound");
                    JsonObject o = new JsonObject();
                    o.addProperty("Key", k.getAsString());
                    o.addProperty("Value", value);
                    list.add(o);
                }
                return json(list);
            }
            case "/Legal/AcceptanceStatus": {
                JsonObject o = new JsonObject();
                o.addProperty("AreAllAccepted", tokenAccount(req).legalAgreementsAccepted);
                return json(o);
            }
            case "/Legal/UserAgreements/AutoAccept": {
                Account a = tokenAccount(req);
                if (str(body(req), "CountryCode") == null) throw new Fault(400, "InvalidArgument");
                a.legalAgreementsAccepted = true;
                return empty();
            }
            default:
                throw new Fault(404, "NotFound");
        }
    }

    /** The legal agreements page; its Accept button records acceptance and tells the app. */
    private Reply legal(String path, Req req) {
        if (path.equals("/Accept") && req.method.equals("POST")) {
            Account a = tokens.get(req.q("token"));
            if (a == null) throw new Fault(401, "Unauthorized");
            a.legalAgreementsAccepted = true;
            return json(true);
        }
        if (!path.isEmpty() && !path.equals("/UserAgreements")) throw new Fault(404, "NotFound");
        boolean force = "true".equals(req.q("force"));
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Legal agreements</title></head><body>"
                + "<h1>Legal agreements</h1>"
                + "<p>Terms of use and privacy notice for app " + escape(req.q("appNumber")) + " version "
                + escape(req.q("appVersion")) + ", country " + escape(req.q("countryCode")) + ".</p>"
                + (force ? "<button id=\"accept\" onclick=\"accept()\">Accept</button>" : "")
                + "<script>function accept(){var x=new XMLHttpRequest();"
                + "x.open('POST','/legal/Accept?token='+encodeURIComponent(new URLSearchParams(location.search).get('token')));"
                + "x.onload=function(){if(x.status==200&&window.fendariaAndroid){window.fendariaAndroid.postAndroidMessage("
                + "JSON.stringify({EventType:'Acceptance',Response:{AreAllAccepted:true}}));}};x.send();}</script>"
                + "</body></html>";
        return text(200, "text/html; charset=utf-8", html);
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private Reply oauth(Req req) {
        Map<String, String> form = parseForm(req.body);
        if (!OAUTH_CLIENT_ID.equals(form.get("client_id")) || !"password".equals(form.get("grant_type"))
                || !account.name.equals(form.get("username")) || !account.password.equals(form.get("password"))) {
            // Every refusal gives invalid_grant in this stub, unlike the OAuth 2.0 token endpoint,
            // which names a client that fails authentication invalid_client and a grant_type it
            // does not support unsupported_grant_type.
            return text(400, "application/json", "{\"error\":\"invalid_grant\"}");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        // The token stays in tokens until reset() and is still accepted after these 3600 seconds,
        // unlike OAuth 2.0, where expires_in is the token's lifetime.
        o.addProperty("expires_in", 3600);
        o.addProperty("token_type", "Bearer");
        return json(o);
    }

    // ------------------------------------------------------------------------------------------
    // bulk data

    private Reply bulk(String path, Req req) {
        JsonObject b = body(req);
        switch (path) {
            case "/General/LoginPublisherAccountByName": {
                signIn(str(b, "accountName"), str(b, "password"), str(b, "applicationId"), BULK_DATA_APPLICATION_ID);
                UUID session = UUID.randomUUID();
                bulkSessions.put(session, account);
                return json(session.toString());
            }
            case "/Data/PostPatientData": {
                session(bulkSessions, str(b, "sessionId"));
                JsonObject post = b.getAsJsonObject("post");
                if (post == null) throw new Fault(400, "InvalidArgument");
                JsonObject headerContainer = JsonParser.parseString(str(post, "PostHeader")).getAsJsonObject();
                JsonObject header = JsonParser.parseString(str(headerContainer, "Content")).getAsJsonObject();
                UUID patientId = UUID.fromString(str(header, "PatientId"));
                for (String section : new String[] {"PostHeader", "PublicDataManifest", "PublicDataContent",
                        "PrivateDataManifest", "PrivateDataContent"}) {
                    String s = str(post, section);
                    if (s == null) continue;
                    JsonObject container = JsonParser.parseString(s).getAsJsonObject();
                    String content = str(container, "Content");
                    if (!hmac(patientId, content).equals(str(container, "Hmac"))) throw new Fault("IntegrityCheckFailed");
                    if (container.get("IsZip").getAsBoolean()) gunzip(content);
                }
                long sequenceNumber = header.get("SequenceNumber").getAsLong();
                if (!postedSequenceNumbers.add(sequenceNumber)) throw new Fault("DuplicatePostSequence");
                receivedDataPosts.add(post);
                return json(UUID.randomUUID().toString());
            }
            case "/Data/ReadLastDataPost":
                session(bulkSessions, str(b, "sessionId"));
                return json(receivedDataPosts.isEmpty() ? null : receivedDataPosts.get(receivedDataPosts.size() - 1));
            default:
                throw new Fault(404, "NotFound");
        }
    }

    /** HMAC-SHA256 keyed with "DxDs" and the patient id, first half, Base64. */
    static String hmac(UUID patientId, String content) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(("DxDs" + patientId).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] full = mac.doFinal(content.getBytes(StandardCharsets.UTF_8));
            byte[] half = new byte[full.length / 2];
            System.arraycopy(full, 0, half, 0, half.length);
            return java.util.Base64.getEncoder().encodeToString(half);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String gunzip(String base64) {
        try (InputStream in = new GZIPInputStream(new java.io.ByteArrayInputStream(java.util.Base64.getDecoder().decode(base64)))) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException | IllegalArgumentException e) {
            throw new Fault("IntegrityCheckFailed");
        }
    }

    // ------------------------------------------------------------------------------------------
    // app compatibility

    private Reply appCompat(String path, Req req) {
        if (!SHARE_APPLICATION_ID.toString().equalsIgnoreCase(req.q("applicationId"))) throw new Fault("InvalidApplicationId");
        switch (path) {
            case "/CheckValidity": {
                JsonObject info = body(req);
                JsonObject result = new JsonObject();
                result.addProperty("Validity", "ValidEnvironment");
                result.addProperty("MessageId", EMPTY_GUID.toString());
                for (Map.Entry<UUID, String> rule : appCompatRules.entrySet()) {
                    String[] r = rule.getValue().split("\n", -1);
                    if (r[1].equals(str(info, r[0]))) {
                        result.addProperty("Validity", r[2]);
                        result.addProperty("MessageId", rule.getKey().toString());
                        break;
                    }
                }
                return json(result);
            }
            case "/GetMessage": {
                JsonObject m = appCompatMessages.get(parseId(req.q("messageId")));
                if (m == null) throw new Fault("MessageNotFound");
                return json(m);
            }
            default:
                throw new Fault(404, "NotFound");
        }
    }

    /** A one-page PDF that shows the lines of text, with its cross-reference table. */
    static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 14 TL 72 740 Td");
        for (String line : lines) text.append(" (").append(line).append(") '");
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** A small solid-colour PNG the account starts with as its avatar. */
    private static byte[] placeholderImage() {
        try {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) img.setRGB(x, y, 0x3366CC);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
