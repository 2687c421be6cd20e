// Stand-in for the app's REST server, written for tests and local runs (not production code).
// Api: every method the app calls, answered from the store and the request.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Api {
    static final class Reply {
        final int http; final String body;
        Reply(int http, String body) { this.http = http; this.body = body; }
    }

    /** A status_id answer other than 1 (the codes the app maps: 28 login, 29 OTP, 30 clock, 34 code, 48 token/key, ...). */
    static final class Fail extends Exception {
        final int status;
        Fail(int status, String reason) { super(reason); this.status = status; }
    }

    /** A parsed request: the "data" object, its raw text as sent, and the caller's session when it has one. */
    static final class Req {
        String method; int distributorId; String raw; JsonObject data; String signature; String publicKey;
        Map<String, Object> session; int userId;
        String s(String k) { return str(data, k); }
        long l(String k) { return num(data, k); }
    }

    interface Handler { Out handle(Req r) throws Exception; }

    private static final int OPEN = 0, SIGNED = 1;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Integer> auth = new HashMap<>();
    /** Keys the caller adds to "data" after signing it. */
    private final Map<String, String[]> addedAfterSigning = new HashMap<>();

    final StubServer srv;
    final Store db;
    final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    final SecureRandom random = new SecureRandom();

    Api(StubServer srv) {
        this.srv = srv;
        this.db = srv.store;
        // accounts
        on("getcountrylist", OPEN, this::getCountryList);
        on("register", OPEN, this::register);
        on("resendvalidationcode", OPEN, this::resendValidationCode);
        on("validateregister", OPEN, this::validateRegistration);
        on("authenticate", OPEN, this::authenticate);
        on("authenticatesupport", OPEN, this::authenticateSupport);
        on("resetpasswordrequest", OPEN, this::resetPasswordRequest);
        on("resetpassword", OPEN, this::resetPassword);
        on("logout", SIGNED, this::logout);
        on("changepassword", SIGNED, this::changePassword);
        on("getRegisteredUserDetails", SIGNED, this::getRegisteredUserDetails);
        on("updateuserprofile", SIGNED, this::updateUserProfile);
        on("updatedevicetokenId", SIGNED, this::updateDeviceTokenId);
        on("getconnectionstatus", SIGNED, r -> ok());
        // providers and outlets
        on("getproviderlist", SIGNED, this::getProviderList);
        on("outletenrollment", SIGNED, this::outletEnrollment);
        on("OutletMapping", SIGNED, this::outletMapping);
        on("principledownloadsync", SIGNED, this::principleDownloadSync);
        on("updatetcstatus", SIGNED, this::updateTcStatus);
        on("updateretailerinfo", OPEN, this::updateRetailerInfo);
        on("getprinciplestatusenumdetails", SIGNED, this::getPrincipleStatusEnumDetails);
        on("updateprospectdetails", SIGNED, this::updateProspectDetails);
        on("UpdateProspectStatus", SIGNED, this::updateProspectStatus);
        // data download and upload (per-provider service URL)
        on("downloadsync", SIGNED, this::downloadSync);
        on("getsyncstatus", SIGNED, this::getSyncStatus);
        on("uploadsync", SIGNED, this::uploadSync, "sync_data");
        on("uploadsalesmanordersync", SIGNED, this::uploadSalesmanOrderSync, "sync_data");
        // the rest
        on("updateshoppingcart", SIGNED, this::updateShoppingCart);
        on("updateCustomerFavourites", SIGNED, this::updateCustomerFavourites);
        on("updatesynctimeslog", SIGNED, r -> ok().with("transaction_id", event(r, r.s("sync_transaction_id"))));
        on("uploaduserlogs", SIGNED, this::uploadUserLogs);
        on("servicerequest", SIGNED, r -> ok().with("request_id", event(r, null)));
        on("ordercancelrequest", SIGNED, this::orderCancelRequest);
        on("updateOrderFeedback", SIGNED, this::updateOrderFeedback);
        on("RedeemLoyaltyPointsForGift", SIGNED, this::redeemLoyaltyPointsForGift, "signature");
        on("UpdateTaskResponse", SIGNED, this::updateTaskResponse);
    }

    private void on(String method, int kind, Handler h, String... lateKeys) {
        handlers.put(method.toLowerCase(Locale.ROOT), h);
        auth.put(method.toLowerCase(Locale.ROOT), kind);
        addedAfterSigning.put(method.toLowerCase(Locale.ROOT), lateKeys);
    }

    // ---------------------------------------------------------------- envelope

    Reply call(String method, int distributorId, String body) {
        String key = method.toLowerCase(Locale.ROOT);
        Handler h = handlers.get(key);
        if (h == null) return new Reply(404, error(404, "Unknown method " + method).o.toString());
        Req r = new Req();
        r.method = method;
        r.distributorId = distributorId;
        try {
            Map<String, int[]> top = Json.members(body, 0);
            int[] d = top.get("data");
            if (d == null) return new Reply(400, error(400, "No data").o.toString());
            r.raw = body.substring(d[1], d[2]);
            r.data = StubServer.parseObject(r.raw);
            r.signature = top.containsKey("signature") ? Json.stringValue(body, top.get("signature")) : "";
            r.publicKey = top.containsKey("public_key") ? Json.stringValue(body, top.get("public_key")) : "";
        } catch (RuntimeException e) {
            return new Reply(400, error(400, "Bad request: " + e.getMessage()).o.toString());
        }
        Out out;
        try {
            checkClock(r);
            if (auth.get(key) == SIGNED) {
                r.session = db.one("SELECT * FROM srv_session WHERE Token = ? AND Active = 1", r.s("token_id"));
                if (r.session == null) throw new Fail(48, "Invalid token");
                r.userId = ((Number) r.session.get("UserID")).intValue();
                if (!verifies((String) r.session.get("PublicKey"), r, addedAfterSigning.get(key))) throw new Fail(48, "Signature does not verify");
            }
            out = h.handle(r);
        } catch (Fail f) {
            out = error(f.status, f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            return new Reply(500, error(500, String.valueOf(e)).o.toString());
        }
        return new Reply(200, gson.toJson(out.o));
    }

    /** SHA256withRSA over the lowercase hex SHA-256 of the data text as signed (as sent, less the keys added after signing). */
    static boolean verifies(String publicKey, Req r, String[] lateKeys) {
        if (publicKey == null || publicKey.isEmpty() || r.signature == null || r.signature.isEmpty()) return false;
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(publicKey)));
            byte[] sig = Base64.getMimeDecoder().decode(r.signature);
            List<String> texts = new ArrayList<>();
            texts.add(r.raw);
            if (lateKeys.length > 0) texts.add(Json.without(r.raw, lateKeys));
            for (String text : texts) {
                Signature s = Signature.getInstance("SHA256withRSA");
                s.initVerify(key);
                s.update(hex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))).getBytes(StandardCharsets.UTF_8));
                if (s.verify(sig)) return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    static void checkClock(Req r) throws Fail {
        String t = r.s("request_time");
        if (t.isEmpty()) return;
        try {
            long skew = Math.abs(utc().parse(t).getTime() - System.currentTimeMillis());
            if (skew > 15 * 60 * 1000L) throw new Fail(30, "Request time differs from server time by " + skew / 1000 + " s");
        } catch (java.text.ParseException e) {
            throw new Fail(30, "Bad request_time");
        }
    }

    /** A JSON object being built. */
    static final class Out {
        final JsonObject o = new JsonObject();
        Out with(String k, Object v) {
            if (v == null) o.add(k, JsonNull.INSTANCE);
            else if (v instanceof Out) o.add(k, ((Out) v).o);
            else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, String.valueOf(v));
            return this;
        }
    }

    static Out ok() { return new Out().with("status_id", 1); }

    static Out error(int status, String reason) {
        return new Out().with("status_id", status).with("status_code", status).with("status_reason", reason);
    }

    // ---------------------------------------------------------------- accounts

    Out getCountryList(Req r) throws Exception {
        JsonArray a = new JsonArray();
        for (Map<String, Object> c : db.query("SELECT C.CountryCode, C.CountryName, C.CallingCode, COALESCE(S.MobileFormat, '') AS MobileFormat"
                + " FROM xoCountry AS C LEFT JOIN srv_country AS S ON S.CountryCode = C.CountryCode ORDER BY C.CountryName")) {
            a.add(toJson(c));
        }
        JsonObject list = new JsonObject();
        list.add("XoCountry", a);
        return ok().with("country_list", gson.toJson(list));
    }

    Out register(Req r) throws Exception {
        String email = r.s("email_id").trim(), phone = r.s("phone_no").trim(), pwd = r.s("password");
        if (email.isEmpty() && phone.isEmpty() || pwd.isEmpty()) throw new Fail(28, "E-mail or phone and a password are needed");
        if (userBy(email, phone) != null) throw new Fail(26, "User already exists");
        String country = r.s("country_code").isEmpty() ? "MY" : r.s("country_code");
        if (db.one("SELECT 1 FROM xoCountry WHERE CountryCode = ?", country) == null) throw new Fail(36, "Country not served");
        String salt = UUID.randomUUID().toString().substring(0, 8);
        String regKey = UUID.randomUUID().toString();
        long uid = db.insert("INSERT INTO srv_user(Email, Phone, PasswordHash, Salt, FirstName, LastName, CountryCode, RegistrationKey, CreatedAt)"
                + " VALUES(?,?,?,?,?,?,?,?,?)", email.isEmpty() ? null : email, phone.isEmpty() ? null : phone, passwordHash(salt, pwd), salt,
                r.s("first_name"), r.s("last_name"), country, regKey, utcNow());
        if (!email.isEmpty()) newCode((int) uid, "register", "email", null);
        if (!phone.isEmpty()) newCode((int) uid, "register", "mobile", null);
        return ok().with("registration_key", regKey).with("registration_id", uid);
    }

    Out resendValidationCode(Req r) throws Exception {
        Map<String, Object> u = db.one("SELECT * FROM srv_user WHERE RegistrationKey = ?", r.s("registration_key"));
        if (u == null) throw new Fail(48, "Unknown registration key");
        int uid = ((Number) u.get("UserID")).intValue();
        String purpose = ((Number) u.get("Validated")).intValue() == 1 ? "profile" : "register";
        int sent = 0;
        for (String[] ch : new String[][]{{"resendmobile_code", "mobile"}, {"resendemail_code", "email"}}) {
            if (!"1".equals(r.s(ch[0]))) continue;
            Map<String, Object> pending = db.one("SELECT NewValue FROM srv_code WHERE UserID = ? AND Purpose = ? AND Channel = ? AND Used = 0"
                    + " ORDER BY CodeID DESC LIMIT 1", uid, purpose, ch[1]);
            boolean hasTarget = ch[1].equals("email") ? u.get("Email") != null : u.get("Phone") != null;
            if (pending == null && !hasTarget) continue;
            db.exec("UPDATE srv_code SET Used = 1 WHERE UserID = ? AND Purpose = ? AND Channel = ? AND Used = 0", uid, purpose, ch[1]);
            newCode(uid, purpose, ch[1], pending == null ? null : (String) pending.get("NewValue"));
            sent++;
        }
        if (sent == 0) throw new Fail(40, "Nothing to send the code to");
        db.exec("UPDATE srv_user SET FailedAttempts = 0 WHERE UserID = ?", uid);
        return ok();
    }

    Out validateRegistration(Req r) throws Exception {
        Map<String, Object> u = db.one("SELECT * FROM srv_user WHERE RegistrationKey = ?", r.s("registration_key"));
        if (u == null) throw new Fail(48, "Unknown registration key");
        int uid = ((Number) u.get("UserID")).intValue();
        if (((Number) u.get("FailedAttempts")).intValue() >= 5) throw new Fail(40, "Retry count exceeded");
        // as resendvalidationcode: a validated user's codes verify a changed or unverified e-mail/phone (profile_mode 1 or 0)
        String purpose = ((Number) u.get("Validated")).intValue() == 1 ? "profile" : "register";
        Map<String, Object> c = db.one("SELECT * FROM srv_code WHERE UserID = ? AND Purpose = ? AND Code = ? AND Used = 0", uid, purpose, r.s("validation_code"));
        if (c == null) {
            db.exec("UPDATE srv_user SET FailedAttempts = FailedAttempts + 1 WHERE UserID = ?", uid);
            throw new Fail(34, "Invalid code");
        }
        db.exec("UPDATE srv_code SET Used = 1 WHERE CodeID = ?", c.get("CodeID"));
        boolean email = "email".equals(c.get("Channel"));
        if (c.get("NewValue") != null) db.exec("UPDATE srv_user SET " + (email ? "Email" : "Phone") + " = ? WHERE UserID = ?", c.get("NewValue"), uid);
        db.exec("UPDATE srv_user SET Validated = 1, FailedAttempts = 0, " + (email ? "EmailVerified" : "PhoneVerified") + " = 1 WHERE UserID = ?", uid);
        return ok().with("token_id", "").with("registration_status", registrationStatus(uid));
    }

    Out authenticate(Req r) throws Exception {
        r.publicKey = r.publicKey == null ? "" : r.publicKey;
        if (!verifies(r.publicKey, r, new String[0])) throw new Fail(48, "Signature does not verify with the public key sent");
        String name = r.s("user_name").trim();
        Map<String, Object> u = userBy(name, name);
        if (u == null || !passwordHash((String) u.get("Salt"), r.s("password")).equals(u.get("PasswordHash"))) throw new Fail(28, "Invalid user name or password");
        int uid = ((Number) u.get("UserID")).intValue();
        if (((Number) u.get("Validated")).intValue() == 0) {
            return error(29, "User not validated").with("registration_status", 0).with("registration_key", u.get("RegistrationKey"));
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        db.exec("INSERT INTO srv_session(Token, UserID, PublicKey, LoginKey, DeviceTokenId, CreatedAt) VALUES(?,?,?,?,?,?)",
                token, uid, r.publicKey, r.s("login_key"), r.s("device_token_id"), utcNow());
        if (!r.s("device_token_id").isEmpty()) db.exec("UPDATE srv_user SET DeviceTokenId = ? WHERE UserID = ?", r.s("device_token_id"), uid);
        Out o = ok().with("token_id", token).with("registration_status", registrationStatus(uid))
                .with("registration_key", u.get("RegistrationKey")).with("registration_id", uid)
                .with("whitespace_outlet_status", u.get("WhiteSpaceStatus")).with("country_code", u.get("CountryCode"));
        for (String[] c : new String[][]{{"approved_count", "1"}, {"pending_count", "0"}, {"inactive_count", "2"}}) {
            o.with(c[0], db.scalarLong("SELECT COUNT(*) FROM srv_mapping WHERE UserID = ? AND Status = " + c[1], uid));
        }
        return o;
    }

    /** A support user's login: a session acting for no outlet yet (getRegisteredUserDetails picks the outlet's user), and the providers it serves. */
    Out authenticateSupport(Req r) throws Exception {
        r.publicKey = r.publicKey == null ? "" : r.publicKey;
        if (!verifies(r.publicKey, r, new String[0])) throw new Fail(48, "Signature does not verify with the public key sent");
        Map<String, Object> s = db.one("SELECT * FROM srv_support_user WHERE lower(UserName) = lower(?)", r.s("user_name").trim());
        if (s == null || !passwordHash((String) s.get("Salt"), r.s("password")).equals(s.get("PasswordHash"))) throw new Fail(28, "Invalid user name or password");
        String token = UUID.randomUUID().toString().replace("-", "");
        db.exec("INSERT INTO srv_session(Token, UserID, PublicKey, LoginKey, DeviceTokenId, CreatedAt, SupportUserID) VALUES(?,?,?,?,?,?,?)",
                token, 0, r.publicKey, r.s("login_key"), r.s("device_token_id"), utcNow(), s.get("SupportUserID"));
        JsonArray principles = new JsonArray();
        for (Map<String, Object> p : db.query("SELECT PrincipleNumber, PrincipleCode, PrincipleName FROM srv_provider WHERE Status = 'A' ORDER BY PrincipleNumber")) principles.add(toJson(p));
        JsonObject details = new JsonObject();
        details.add("SupportPrincipleDetails", principles);
        return ok().with("token_id", token).with("user_id", s.get("SupportUserID")).with("permission_name", s.get("PermissionName"))
                .with("principle_details", gson.toJson(details));
    }

    Out logout(Req r) throws Exception {
        db.exec("UPDATE srv_session SET Active = 0 WHERE Token = ?", r.s("token_id"));
        return ok();
    }

    Out changePassword(Req r) throws Exception {
        Map<String, Object> u = db.one("SELECT * FROM srv_user WHERE UserID = ?", r.userId);
        if (!passwordHash((String) u.get("Salt"), r.s("old_pwd")).equals(u.get("PasswordHash"))) throw new Fail(28, "Old password is wrong");
        if (r.s("new_pwd").isEmpty()) throw new Fail(28, "New password is empty");
        db.exec("UPDATE srv_user SET PasswordHash = ?, ChangePwdOnNextLogon = 0 WHERE UserID = ?", passwordHash((String) u.get("Salt"), r.s("new_pwd")), r.userId);
        return ok();
    }

    Out resetPasswordRequest(Req r) throws Exception {
        Map<String, Object> u = userBy(r.s("email_id"), r.s("phone_no"));
        if (u == null) throw new Fail(28, "No such user");
        int uid = ((Number) u.get("UserID")).intValue();
        db.exec("UPDATE srv_code SET Used = 1 WHERE UserID = ? AND Purpose = 'reset' AND Used = 0", uid);
        newCode(uid, "reset", r.s("email_id").isEmpty() ? "mobile" : "email", null);
        return ok();
    }

    Out resetPassword(Req r) throws Exception {
        Map<String, Object> u = userBy(r.s("email_id"), r.s("phone_no"));
        if (u == null) throw new Fail(28, "No such user");
        int uid = ((Number) u.get("UserID")).intValue();
        Map<String, Object> c = db.one("SELECT CodeID FROM srv_code WHERE UserID = ? AND Purpose = 'reset' AND Code = ? AND Used = 0", uid, r.s("validation_code"));
        if (c == null) throw new Fail(34, "Invalid code");
        if (r.s("new_pwd").isEmpty()) throw new Fail(28, "New password is empty");
        db.exec("UPDATE srv_code SET Used = 1 WHERE CodeID = ?", c.get("CodeID"));
        db.exec("UPDATE srv_user SET PasswordHash = ?, Validated = 1 WHERE UserID = ?", passwordHash((String) u.get("Salt"), r.s("new_pwd")), uid);
        return ok();
    }

    Out getRegisteredUserDetails(Req r) throws Exception {
        Map<String, Object> u = db.one("SELECT U.UserID, U.RegistrationKey, U.CountryCode FROM srv_outlet AS O JOIN srv_distributor AS D ON D.DistributorID = O.DistributorID"
                + " JOIN srv_provider AS P ON P.PrincipleNumber = D.PrincipleNumber JOIN srv_mapping AS M ON M.DistributorID = O.DistributorID"
                + " AND M.CustomerID = O.CustomerID AND M.Status = 1 JOIN srv_user AS U ON U.UserID = M.UserID"
                + " WHERE O.CustomerCode = ? AND D.TenantCode = ? AND (P.PrincipleNumber = ? OR P.PrincipleCode = ?)",
                r.s("customer_code"), r.s("tenant_code"), r.l("principle_number"), r.s("principle_code"));
        if (u == null) throw new Fail(35, "No registered user for this outlet");
        // a support session acts for the outlet's user from now on
        if (r.userId == 0) db.exec("UPDATE srv_session SET UserID = (SELECT UserID FROM srv_user WHERE RegistrationKey = ?) WHERE Token = ?", u.get("RegistrationKey"), r.s("token_id"));
        int uid = ((Number) u.get("UserID")).intValue();
        return ok().with("registration_key", u.get("RegistrationKey")).with("country_code", u.get("CountryCode"))
                .with("registration_status", registrationStatus(uid)).with("approved_count", db.scalarLong("SELECT COUNT(*) FROM srv_mapping WHERE UserID = ? AND Status = 1", uid));
    }

    Out updateUserProfile(Req r) throws Exception {
        Map<String, Object> u = db.one("SELECT * FROM srv_user WHERE UserID = ?", r.userId);
        boolean emailChange = r.data.has("email_id"), phoneChange = r.data.has("phone_no");
        if ((emailChange || phoneChange || r.data.has("password"))
                && !passwordHash((String) u.get("Salt"), r.s("password")).equals(u.get("PasswordHash"))) throw new Fail(73, "Incorrect password");
        if (emailChange && !r.s("email_id").isEmpty()
                && db.one("SELECT 1 FROM srv_user WHERE lower(Email) = lower(?) AND UserID <> ?", r.s("email_id"), r.userId) != null) throw new Fail(33, "E-mail exists");
        if (phoneChange && !r.s("phone_no").isEmpty()
                && db.one("SELECT 1 FROM srv_user WHERE Phone = ? AND UserID <> ?", r.s("phone_no"), r.userId) != null) throw new Fail(32, "Phone exists");
        db.exec("UPDATE srv_user SET FirstName = ?, LastName = ? WHERE UserID = ?",
                r.data.has("first_name") ? r.s("first_name") : u.get("FirstName"), r.data.has("last_name") ? r.s("last_name") : u.get("LastName"), r.userId);
        if (emailChange) newCode(r.userId, "profile", "email", r.s("email_id"));
        if (phoneChange) newCode(r.userId, "profile", "mobile", r.s("phone_no"));
        return ok();
    }

    Out updateDeviceTokenId(Req r) throws Exception {
        db.exec("UPDATE srv_session SET DeviceTokenId = ? WHERE Token = ?", r.s("device_token_id"), r.s("token_id"));
        db.exec("UPDATE srv_user SET DeviceTokenId = ? WHERE UserID = ?", r.s("device_token_id"), r.userId);
        return ok();
    }

    Map<String, Object> userBy(String email, String phone) throws SQLException {
        return db.one("SELECT * FROM srv_user WHERE (? <> '' AND lower(Email) = lower(?)) OR (? <> '' AND Phone = ?)",
                email == null ? "" : email.trim(), email == null ? "" : email.trim(), phone == null ? "" : phone.trim(), phone == null ? "" : phone.trim());
    }

    int registrationStatus(int uid) throws SQLException {
        Map<String, Object> u = db.one("SELECT Validated FROM srv_user WHERE UserID = ?", uid);
        if (((Number) u.get("Validated")).intValue() == 0) return 0;
        return db.scalarLong("SELECT COUNT(*) FROM srv_mapping WHERE UserID = ? AND Status = 1", uid) > 0 ? 2 : 1;
    }

    void newCode(int uid, String purpose, String channel, String newValue) throws SQLException {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        db.exec("INSERT INTO srv_code(UserID, Purpose, Channel, Code, NewValue, CreatedAt) VALUES(?,?,?,?,?,?)", uid, purpose, channel, code, newValue, utcNow());
    }

    static String passwordHash(String salt, String pwd) {
        return sha256(salt + ":" + pwd);
    }

    // ---------------------------------------------------------------- providers and outlets

    Out getProviderList(Req r) throws Exception {
        String country = r.s("country_code").isEmpty() ? db.scalarString("SELECT CountryCode FROM srv_user WHERE UserID = ?", r.userId) : r.s("country_code");
        JsonArray providers = new JsonArray(), params = new JsonArray();
        for (Map<String, Object> p : db.query("SELECT PrincipleNumber, PrincipleCode, PrincipleName, CountryCode, Status, EnableWhiteSpaceOutlet,"
                + " EnableWhiteSpaceOutletForCategory, PrincipleLogoURL, PrincipleFriendlyName, PrincipleFriendlyNameA, CategoryCode"
                + " FROM srv_provider WHERE CountryCode = ? AND Status = 'A' ORDER BY PrincipleNumber", country)) {
            providers.add(toJson(p));
            for (Map<String, Object> pp : db.query("SELECT PrincipleNumber, ParameterID, ParameterValue FROM XoPrincipleParameters"
                    + " WHERE PrincipleNumber = ? AND IsEnabled = 1 ORDER BY ParameterID", p.get("PrincipleNumber"))) {
                params.add(toJson(pp));
            }
        }
        return ok().with("response_data", gson.toJson(providers)).with("principle_parameter", gson.toJson(params));
    }

    Out outletEnrollment(Req r) throws Exception {
        String principle = r.s("principle_number");
        Map<String, Object> o = db.one("SELECT O.*, D.PrincipleNumber FROM srv_outlet AS O JOIN srv_distributor AS D ON D.DistributorID = O.DistributorID"
                + " WHERE O.CustomerCode = ? AND (? = '' OR D.PrincipleNumber = ?)", r.s("outlet_code"), principle, principle);
        if (o == null) throw new Fail(37, "Invalid outlet code");
        if (!r.s("invite_code").isEmpty() && !r.s("invite_code").equalsIgnoreCase((String) o.get("InviteCode"))) throw new Fail(37, "Invalid invite code");
        if (!r.s("category_code").isEmpty() && o.get("CategoryCode") != null && !r.s("category_code").equals(o.get("CategoryCode"))) throw new Fail(39, "Outlet not eligible");
        if (db.one("SELECT 1 FROM srv_mapping WHERE DistributorID = ? AND CustomerID = ? AND Status IN (0, 1)", o.get("DistributorID"), o.get("CustomerID")) != null)
            throw new Fail(38, "Outlet already enrolled");
        int status = r.s("invite_code").isEmpty() ? 0 : 1; // an invite code proves the outlet: approved at once, otherwise pending
        db.exec("INSERT OR REPLACE INTO srv_mapping(UserID, DistributorID, CustomerID, Status, TCStatus, EnrolledAt) VALUES(?,?,?,?,0,?)",
                r.userId, o.get("DistributorID"), o.get("CustomerID"), status, utcNow());
        return ok().with("enrollment_status", status).with("distributor_id", o.get("DistributorID"));
    }

    Out outletMapping(Req r) throws Exception {
        Map<String, Object> u = db.one("SELECT * FROM srv_user WHERE UserID = ?", r.userId);
        LinkedHashMap<String, List<Map<String, Object>>> t = new LinkedHashMap<>();
        t.put("xoCountry", db.query("SELECT * FROM xoCountry WHERE CountryCode = ?", u.get("CountryCode")));
        List<Map<String, Object>> maps = db.query("SELECT M.DistributorID, P.PrincipleNumber, P.PrincipleCode, P.PrincipleName, D.TenantId, D.TenantCode,"
                + " D.TenantDescription, D.LocationId, D.LocationCode, D.LocationName, M.CustomerID, D.SQLConnection, ? || 'svc/' || M.DistributorID || '/' AS ServiceURL,"
                + " M.TCStatus, P.HelpdeskContactNo, P.PrincipleLogoURL, P.PrincipleFriendlyName, P.PrincipleFriendlyNameA, C.CartTransactionID,"
                + " D.DistributorLogoURL, 0 AS IsCartUpdated, COALESCE(C.SalesmanID, 0) AS CartUpdateSalesmanId, P.PrincipleID, D.CategoryCode"
                + " FROM srv_mapping AS M JOIN srv_distributor AS D ON D.DistributorID = M.DistributorID JOIN srv_provider AS P ON P.PrincipleNumber = D.PrincipleNumber"
                + " LEFT JOIN srv_cart AS C ON C.DistributorID = M.DistributorID AND C.CustomerID = M.CustomerID"
                + " WHERE M.UserID = ? AND M.Status = 1 ORDER BY M.DistributorID", srv.baseUrl, r.userId);
        t.put("xoOutletMapping", maps);
        String principles = "SELECT D.PrincipleNumber FROM srv_mapping AS M JOIN srv_distributor AS D ON D.DistributorID = M.DistributorID WHERE M.UserID = " + r.userId;
        Map<String, Object> reg = new LinkedHashMap<>();
        reg.put("RegistrationID", u.get("UserID")); reg.put("Email", u.get("Email")); reg.put("Phone", u.get("Phone")); reg.put("Password", "");
        reg.put("FirstName", u.get("FirstName")); reg.put("LastName", u.get("LastName")); reg.put("ShopName", u.get("ShopName"));
        reg.put("CountryCode", u.get("CountryCode")); reg.put("EmailVerified", u.get("EmailVerified")); reg.put("PhoneVerified", u.get("PhoneVerified"));
        reg.put("RegistrationStatus", registrationStatus(r.userId)); reg.put("ChangePwdOnNextLogon", u.get("ChangePwdOnNextLogon")); reg.put("AdditionalInfoOnNextLogon", 0);
        reg.put("WhiteSpaceOutletStatus", u.get("WhiteSpaceStatus"));
        List<Map<String, Object>> regs = new ArrayList<>();
        regs.add(reg);
        t.put("XoOutletRegistration", regs);
        t.put("xoOrderStatusEnum", db.query("SELECT * FROM xoOrderStatusEnum"));
        t.put("xoDistributorCategory", db.query("SELECT * FROM xoDistributorCategory WHERE PrincipleNumber IN (" + principles + ")"));
        t.put("xoDistributorCategoryParameters", db.query("SELECT * FROM xoDistributorCategoryParameters WHERE PrincipleNumber IN (" + principles + ")"));
        t.put("xoDistributorParameters", db.query("SELECT * FROM xoDistributorParameters WHERE DistributorID IN (SELECT DistributorID FROM srv_mapping WHERE UserID = ? AND Status = 1)", r.userId));
        t.put("xoMobileDisplayMessageFormat", db.query("SELECT * FROM xoMobileDisplayMessageFormat WHERE PrincipleNumber IN (" + principles + ") OR PrincipleNumber IS NULL"));
        t.put("XoHelpOverlayConfig", db.query("SELECT * FROM XoHelpOverlayConfig WHERE PrincipleNumber IN (" + principles + ")"));
        t.put("XoSupportDetails", db.query("SELECT * FROM XoSupportDetails"));
        t.put("xoUnEnrolledPrincipleDetails", db.query("SELECT PrincipleNumber, PrincipleCode, PrincipleName, CountryCode, 1 AS Status, PrincipleLogoURL,"
                + " PrincipleFriendlyName, PrincipleFriendlyNameA, EnableWhiteSpaceOutlet FROM srv_provider WHERE CountryCode = ? AND Status = 'A'"
                + " AND PrincipleNumber NOT IN (" + principles + ")", u.get("CountryCode")));
        t.put("xoOutletRegistrationInfo", db.query("SELECT RegistrationID, UpdatedAt AS ModifiedDateTime, '' AS AreasOfInterest, ProofType, ProofDocumentNo,"
                + " TaxNumber FROM srv_prospect WHERE RegistrationID = ?", r.userId));
        return selfieReply(r, "OutletMapping", t).with("log_request", 0).with("log_request_days", 0);
    }

    Out principleDownloadSync(Req r) throws Exception {
        if (db.one("SELECT 1 FROM srv_mapping AS M JOIN srv_distributor AS D ON D.DistributorID = M.DistributorID WHERE M.UserID = ? AND D.PrincipleNumber = ?",
                r.userId, r.l("principle_number")) == null) throw new Fail(36, "Principle not mapped to this user");
        LinkedHashMap<String, List<Map<String, Object>>> t = new LinkedHashMap<>();
        t.put("XoPrincipleParameters", db.query("SELECT * FROM XoPrincipleParameters WHERE PrincipleNumber = ?", r.l("principle_number")));
        return selfieReply(r, "principle:" + r.l("principle_number"), t);
    }

    /** response_data as DbSyncDownloadParser reads it; empty when nothing changed since the caller's last_sync. */
    Out selfieReply(Req r, String kind, LinkedHashMap<String, List<Map<String, Object>>> tables) throws Exception {
        JsonObject data = new JsonObject();
        JsonArray details = new JsonArray();
        details.add(columnDetails("TableColumnDetails", 0, new String[]{"DistributorID", "SeqNo", "TableName", "ColumnNames", "ColumnTypes"}, "I,I,S,S,S"));
        int seq = 1;
        for (Map.Entry<String, List<Map<String, Object>>> e : tables.entrySet()) {
            List<String[]> cols = db.columns.get(e.getKey().toUpperCase(Locale.ROOT));
            String[] names = new String[cols.size()];
            StringBuilder types = new StringBuilder();
            for (int i = 0; i < cols.size(); i++) {
                names[i] = cols.get(i)[0];
                types.append(i > 0 ? "," : "").append(typeLetter(cols.get(i)[1]));
            }
            details.add(columnDetails(e.getKey(), seq++, names, types.toString()));
            JsonArray rows = new JsonArray();
            for (Map<String, Object> row : e.getValue()) {
                JsonObject o = new JsonObject();
                for (String n : names) o.add(n, toJsonValue(getIgnoreCase(row, n)));
                rows.add(o);
            }
            data.add(e.getKey(), rows);
        }
        data.add("TableColumnDetails", details);
        String text = gson.toJson(data);
        String hash = sha256(text), now = utcNow();
        boolean same = !r.s("last_sync").isEmpty() && db.one("SELECT 1 FROM srv_selfie_sync WHERE UserID = ? AND Kind = ? AND ServerTime = ? AND Hash = ?",
                r.userId, kind, r.s("last_sync"), hash) != null;
        db.exec("INSERT INTO srv_selfie_sync(UserID, Kind, ServerTime, Hash) VALUES(?,?,?,?)", r.userId, kind, now, hash);
        return ok().with("server_time", now).with("response_data", same ? "" : text);
    }

    static JsonObject columnDetails(String table, int seq, String[] names, String types) {
        JsonObject o = new JsonObject();
        o.addProperty("DistributorID", 0);
        o.addProperty("SeqNo", seq);
        o.addProperty("TableName", table);
        o.addProperty("ColumnNames", String.join(",", names));
        o.addProperty("ColumnTypes", types);
        return o;
    }

    static String typeLetter(String declared) {
        String t = declared.toLowerCase(Locale.ROOT);
        if (t.contains("int")) return "I";
        if (t.contains("float") || t.contains("double") || t.contains("real") || t.contains("decimal") || t.contains("numeric") || t.contains("money")) return "D";
        return "S";
    }

    Out updateTcStatus(Req r) throws Exception {
        Map<String, Object> m = mapping(r.userId, (int) r.l("distributor_id"), (int) r.l("customer_id"));
        db.exec("UPDATE srv_mapping SET TCStatus = 1 WHERE UserID = ? AND DistributorID = ?", r.userId, m.get("DistributorID"));
        return ok().with("tc_status", 1);
    }

    Out updateRetailerInfo(Req r) throws Exception {
        Map<String, Object> d = db.one("SELECT * FROM srv_distributor WHERE SQLConnection = ?", r.s("connection_name"));
        if (d == null) throw new Fail(36, "Unknown connection");
        Object dist = d.get("DistributorID");
        if (db.one("SELECT 1 FROM RtCustomer WHERE DistributorID = ? AND CustomerID = ? AND LocationID = ?", dist, r.l("customer_id"), r.l("location_id")) == null)
            throw new Fail(35, "Unknown outlet");
        if (!r.s("email_id").isEmpty()) db.exec("UPDATE RtCustomer SET Email = ? WHERE DistributorID = ? AND CustomerID = ?", r.s("email_id"), dist, r.l("customer_id"));
        if (!r.s("phone_no").isEmpty()) db.exec("UPDATE RtCustomer SET Phone = ? WHERE DistributorID = ? AND CustomerID = ?", r.s("phone_no"), dist, r.l("customer_id"));
        if (r.l("whitespace_enrollment_status") == 1) {
            db.exec("UPDATE RtCustomerInfo SET Address1 = ?, Address2 = ?, Address3 = ?, City = ?, State = ?, Zip = ?, TaxNumber = ?, IDNumber = ?"
                    + " WHERE DistributorID = ? AND CustomerID = ?", r.s("address1"), r.s("address2"), r.s("address3"), r.s("city"), r.s("state"), r.s("zip"),
                    r.s("tax_number"), r.s("proof_documentno"), dist, r.l("customer_id"));
        }
        r.distributorId = ((Number) dist).intValue();
        return ok().with("sync_key", event(r, r.s("sync_key")));
    }

    Out getPrincipleStatusEnumDetails(Req r) throws Exception {
        JsonArray a = new JsonArray();
        for (Map<String, Object> e : db.query("SELECT StatusID, Description, DescriptionA, ModifiedDateTime FROM srv_status_enum"
                + " WHERE PrincipleNumber = ? AND EnumType = ? ORDER BY StatusID", r.l("principle_number"), r.l("enum_type"))) a.add(toJson(e));
        if (a.size() == 0) throw new Fail(39, "No such list for this principle");
        return ok().with("responseData", gson.toJson(a));
    }

    Out updateProspectDetails(Req r) throws Exception {
        String doc = r.s("proof_documentno"), tax = r.s("tax_number");
        if (!doc.isEmpty() && db.one("SELECT 1 FROM srv_prospect WHERE ProofDocumentNo = ? AND RegistrationID <> ?", doc, r.userId) != null)
            throw new Fail(53, "Document number already registered");
        if (!tax.isEmpty() && !tax.equals("0.00") && db.one("SELECT 1 FROM srv_prospect WHERE TaxNumber = ? AND RegistrationID <> ?", tax, r.userId) != null)
            throw new Fail(54, "Tax number already registered");
        db.exec("INSERT OR REPLACE INTO srv_prospect(RegistrationID, PrincipleNumber, Status, ProofType, ProofDocumentNo, TaxNumber, Data, UpdatedAt)"
                + " VALUES(?,?,?,?,?,?,?,?)", r.userId, r.l("principle_number"), 1, r.l("proof_type"), doc, tax, r.raw, utcNow());
        db.exec("UPDATE srv_user SET WhiteSpaceStatus = 1, ShopName = COALESCE(NULLIF(?, ''), ShopName) WHERE UserID = ?", r.s("shop_name"), r.userId);
        return ok();
    }

    Out updateProspectStatus(Req r) throws Exception {
        if (r.l("registration_id") != 0 && r.l("registration_id") != r.userId) throw new Fail(35, "Not this user's registration");
        db.exec("INSERT OR IGNORE INTO srv_prospect(RegistrationID, Status, UpdatedAt) VALUES(?, 0, ?)", r.userId, utcNow());
        db.exec("UPDATE srv_prospect SET Status = ?, UpdatedAt = ? WHERE RegistrationID = ?", r.l("prospect_status"), utcNow(), r.userId);
        return ok();
    }

    /** The caller's approved mapping to the distributor's outlet. */
    Map<String, Object> mapping(int uid, int distributorId, int customerId) throws Exception {
        Map<String, Object> m = db.one("SELECT * FROM srv_mapping WHERE UserID = ? AND DistributorID = ? AND Status = 1 AND (? = 0 OR CustomerID = ?)",
                uid, distributorId, customerId, customerId);
        if (m == null) throw new Fail(36, "Outlet not mapped to this user");
        return m;
    }

    /** The distributor a request is for: its service URL, its connection_name or distributor_id. */
    Map<String, Object> distributor(Req r) throws Exception {
        Map<String, Object> d = r.distributorId != 0 ? db.one("SELECT * FROM srv_distributor WHERE DistributorID = ?", r.distributorId)
                : db.one("SELECT * FROM srv_distributor WHERE SQLConnection = ? OR DistributorID = ?", r.s("connection_name"), r.l("distributor_id"));
        if (d == null) throw new Fail(36, "Unknown distributor");
        return d;
    }

    // ---------------------------------------------------------------- download

    Out downloadSync(Req r) throws Exception {
        int dist = ((Number) distributor(r).get("DistributorID")).intValue();
        int cust = ((Number) mapping(r.userId, dist, (int) r.l("customer_id")).get("CustomerID")).intValue();
        String key = r.s("device_transaction_key").isEmpty() ? UUID.randomUUID().toString() : r.s("device_transaction_key");
        String lastSync = r.s("last_sync"), now = utcNow();
        File files = new File(srv.dataDir, "files");
        files.mkdirs();
        String blank = "";
        String serverBlank = db.scalarString("SELECT Value FROM srv_meta WHERE Key = 'BlankDBUpdateTime'");
        if (r.data.has("blank_db_time") && !serverBlank.equals(r.s("blank_db_time"))) blank = serverBlank;
        String[] tenant = {null, null}, customer = {null, null};
        int tenantRows, customerRows = 0, mode;
        if (lastSync.isEmpty()) {
            // first download: a blank DB with the provider's rows, then the outlet's own rows
            List<Store.Part> t = new ArrayList<>(), c = new ArrayList<>();
            for (String table : db.tables.values()) {
                if (!db.downloadable(table)) continue;
                if (db.customerLevel(table)) c.add(customerPart(table, dist, cust, 0, null));
                else t.add(new Store.Part(table, "DistributorID = ?", 0, dist));
            }
            tenantRows = writeZip(files, key + "-t", true, dist, t, tenant);
            customerRows = writeZip(files, key + "-c", false, dist, c, customer);
            mode = 2;
        } else {
            String full = "," + r.s("FullDownloadTables").toUpperCase(Locale.ROOT) + ",";
            // download_all_tables asks for the changes of every table; only check_changed_tables 0 (the first download after a login) takes them whole
            boolean all = r.data.has("check_changed_tables") && r.l("check_changed_tables") == 0;
            long since = utc().parse(lastSync).getTime();
            List<Store.Part> parts = new ArrayList<>();
            for (String table : db.tables.values()) {
                if (!db.downloadable(table)) continue;
                boolean whole = all || full.contains("," + table.toUpperCase(Locale.ROOT) + ",");
                Long from = whole ? null : since;
                if (db.customerLevel(table)) parts.add(customerPart(table, dist, cust, whole ? 0 : 1, from));
                else if (whole) parts.add(new Store.Part(table, "DistributorID = ?", 0, dist));
                else parts.add(new Store.Part(table, "DistributorID = ? AND rowid IN (SELECT RowId FROM srv_changes WHERE TableName = ? AND ChangedAt >= ?)", 1, dist, table, since));
            }
            // changed rows only (what the app asks with delta_sync_mode 1) go as JSON; whole tables as a partial DB
            boolean delta = !all && full.equals(",,");
            tenantRows = delta ? writeJsonZip(files, key + "-t", dist, parts, tenant) : writeZip(files, key + "-t", false, dist, parts, tenant);
            mode = delta ? 1 : 3;
            if (tenantRows == 0 && !all && full.equals(",,")) {
                new File(files, key + "-t.zip").delete();
                return new Out().with("status_id", 52).with("server_time", now).with("sync_key", key);
            }
        }
        db.exec("INSERT OR REPLACE INTO srv_sync_job(SyncKey, UserID, DistributorID, CustomerID, LastSync, ServerTime, DeltaSyncMode, DataFile, DataHash,"
                + " TotalRecords, CustDataFile, CustDataHash, CustRecords, BlankDBUpdateTime, CreatedAt) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                key, r.userId, dist, cust, lastSync, now, mode, tenant[0], tenant[1], tenantRows, customer[0], customer[1], customerRows, blank, now);
        return ok().with("sync_key", key).with("server_time", now);
    }

    Store.Part customerPart(String table, int dist, int cust, int syncType, Long since) {
        String child = Store.CHILD_OF_CUSTOMER.get(table.toUpperCase(Locale.ROOT));
        String where = child != null ? "DistributorID = ? AND " + child : "DistributorID = ? AND (CustomerID = ? OR CustomerID IS NULL)";
        Object[] args = child != null ? new Object[]{dist, dist, cust} : new Object[]{dist, cust};
        if (since != null) {
            where += " AND rowid IN (SELECT RowId FROM srv_changes WHERE TableName = ? AND ChangedAt >= ?)";
            Object[] a = new Object[args.length + 2];
            System.arraycopy(args, 0, a, 0, args.length);
            a[args.length] = table;
            a[args.length + 1] = since;
            args = a;
        }
        return new Store.Part(table, where, syncType, args);
    }

    /** Builds DownloadData.s3db, zips it as <name>.zip and fills {file name, MD5 of the zip}. */
    int writeZip(File dir, String name, boolean blank, int dist, List<Store.Part> parts, String[] fileAndHash) throws Exception {
        File s3db = new File(dir, name + ".s3db");
        int rows = db.buildDownloadDb(s3db, blank, dist, parts);
        File zip = new File(dir, name + ".zip");
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip))) {
            z.putNextEntry(new ZipEntry("DownloadData.s3db"));
            z.write(Files.readAllBytes(s3db.toPath()));
            z.closeEntry();
        }
        s3db.delete();
        fileAndHash[0] = zip.getName();
        fileAndHash[1] = hex(MessageDigest.getInstance("MD5").digest(Files.readAllBytes(zip.toPath())));
        return rows;
    }

    /** Writes DownloadData.json as ReadAndParseDownloadData reads it (TableColumnDetails first, then the rows of each table named there), zipped. */
    int writeJsonZip(File dir, String name, int dist, List<Store.Part> parts, String[] fileAndHash) throws Exception {
        JsonObject out = new JsonObject();
        JsonArray details = new JsonArray();
        out.add("TableColumnDetails", details);
        int rows = 0;
        for (Store.Part p : parts) {
            List<Map<String, Object>> list = db.query("SELECT * FROM \"" + p.table + "\" WHERE " + p.where, p.args);
            if (list.isEmpty()) continue;
            List<String[]> cols = db.columns.get(p.table.toUpperCase(Locale.ROOT));
            String[] names = new String[cols.size()];
            StringBuilder types = new StringBuilder();
            for (int i = 0; i < cols.size(); i++) {
                names[i] = cols.get(i)[0];
                types.append(i > 0 ? "," : "").append(typeLetter(cols.get(i)[1]));
            }
            JsonObject d = columnDetails(p.table, details.size() + 1, names, types.toString());
            d.addProperty("DistributorID", dist);
            d.addProperty("SyncType", p.syncType);
            details.add(d);
            JsonArray arr = new JsonArray();
            for (Map<String, Object> row : list) {
                JsonObject o = new JsonObject();
                for (String n : names) o.add(n, toJsonValue(getIgnoreCase(row, n)));
                arr.add(o);
            }
            out.add(p.table, arr);
            rows += list.size();
        }
        File zip = new File(dir, name + ".zip");
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip))) {
            z.putNextEntry(new ZipEntry("DownloadData.json"));
            z.write(gson.toJson(out).getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
        }
        fileAndHash[0] = zip.getName();
        fileAndHash[1] = hex(MessageDigest.getInstance("MD5").digest(Files.readAllBytes(zip.toPath())));
        return rows;
    }

    Out getSyncStatus(Req r) throws Exception {
        Map<String, Object> j = db.one("SELECT * FROM srv_sync_job WHERE SyncKey = ? AND UserID = ?", r.s("transaction_id"), r.userId);
        if (j == null) throw new Fail(25, "Unknown sync transaction");
        String files = srv.baseUrl + "files/";
        Map<String, Object> cart = db.one("SELECT CartTransactionID, SalesmanID FROM srv_cart WHERE DistributorID = ? AND CustomerID = ?", j.get("DistributorID"), j.get("CustomerID"));
        Out o = ok().with("server_time", j.get("ServerTime")).with("sync_key", j.get("SyncKey"))
                .with("data_path", j.get("DataFile") == null ? "" : files + j.get("DataFile")).with("data_hash", j.get("DataHash"))
                .with("total_records", j.get("TotalRecords")).with("deltaSyncMode", j.get("DeltaSyncMode"))
                .with("blankDBUpdateTime", j.get("BlankDBUpdateTime")).with("distributorIdList", String.valueOf(j.get("DistributorID")))
                .with("syncLevel", 1)
                .with("customerDataPath", j.get("CustDataFile") == null ? "" : files + j.get("CustDataFile"))
                .with("customerDataHash", j.get("CustDataHash") == null ? "" : j.get("CustDataHash"))
                .with("customerDeltaSyncMode", 3).with("customerTotalRecords", j.get("CustRecords"))
                .with("customerServerDBDownloadTime", j.get("CustDataFile") == null ? "" : j.get("ServerTime"));
        o.with("cart_update_mode", "1").with("cartTransactionIDList", cart == null ? "" : cart.get("CartTransactionID"))
                .with("cartUpdateModeList", cart == null ? "0" : String.valueOf(cart.get("SalesmanID")));
        return o;
    }

    // ---------------------------------------------------------------- upload

    Out uploadSync(Req r) throws Exception {
        Map<String, Object> d = distributor(r);
        int dist = ((Number) d.get("DistributorID")).intValue();
        int cust = ((Number) mapping(r.userId, dist, (int) r.l("customer_id")).get("CustomerID")).intValue();
        Map<String, Object> done = db.one("SELECT * FROM srv_order WHERE UploadKey = ?", r.s("sync_key"));
        if (done == null) {
            JsonObject set = unpackDataSet(r.s("sync_data"));
            JsonArray headers = set.has("XoSOHeader") ? set.getAsJsonArray("XoSOHeader") : new JsonArray();
            if (headers.size() != 1) throw new Fail(41, "Expected one order header, got " + headers.size());
            JsonObject h = headers.get(0).getAsJsonObject();
            int docNo = ((Number) d.get("NextDocumentNumber")).intValue();
            db.exec("UPDATE srv_distributor SET NextDocumentNumber = NextDocumentNumber + 1 WHERE DistributorID = ?", dist);
            long orderId = db.insert("INSERT INTO srv_order(UploadKey, DeviceTransactionKey, UserID, DistributorID, CustomerID, LocationID, SalesmanID,"
                    + " DocumentPrefix, DocumentNumber, TotalValue, Status, ReceivedAt, Payload) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    r.s("sync_key"), r.s("device_transaction_key"), r.userId, dist, cust, r.l("location_id"), r.session.get("SupportUserID"), d.get("DocumentPrefix"), docNo,
                    dbl(str(h, "BalanceDueAmount")), 7, utcNow(), gson.toJson(set));
            for (Map.Entry<String, JsonElement> e : set.entrySet()) {
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    db.exec("INSERT INTO srv_order_row(OrderID, TableName, RowJson) VALUES(?,?,?)", orderId, e.getKey(), gson.toJson(row));
                }
            }
            recordOrderHistory(orderId, dist, cust, (String) d.get("DocumentPrefix"), docNo, h,
                    set.has("xoSODetail") ? set.getAsJsonArray("xoSODetail") : new JsonArray(), r.s("sync_key"));
            newCart(dist, cust, 0);
            done = db.one("SELECT * FROM srv_order WHERE OrderID = ?", orderId);
        }
        Map<String, Object> cart = db.one("SELECT CartTransactionID FROM srv_cart WHERE DistributorID = ? AND CustomerID = ?", dist, cust);
        return ok().with("cart_transaction_id", cart.get("CartTransactionID")).with("document_prefix", done.get("DocumentPrefix"))
                .with("document_number", done.get("DocumentNumber"));
    }

    /** The uploaded order as the app's history tables hold it, stock taken and cart emptied. */
    void recordOrderHistory(long orderId, int dist, int cust, String prefix, int docNo, JsonObject h, JsonArray lines, String syncKey) throws Exception {
        Map<String, Object> head = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : h.entrySet()) head.put(e.getKey(), sqlValue(e.getValue()));
        head.put("DistributorID", dist); head.put("CustomerID", cust); head.put("InternalDocumentNo", orderId);
        head.put("DocumentPrefix", prefix); head.put("DocumentNumber", docNo); head.put("OrderStatus", 7); head.put("SyncKey", syncKey);
        head.put("VoidIndicator", 0); head.put("ReadStatus", 0);
        insertRow("XoHstSOHeader", head);
        int line = 0;
        for (JsonElement le : lines) {
            JsonObject l = le.getAsJsonObject();
            Map<String, Object> row = new LinkedHashMap<>();
            Map<String, Object> p = db.one("SELECT * FROM RtProduct WHERE DistributorID = ? AND ItemNumber = ?", dist, num(l, "ItemNumber"));
            if (p != null) row.putAll(p);
            for (Map.Entry<String, JsonElement> e : l.entrySet()) row.put(e.getKey(), sqlValue(e.getValue()));
            row.put("DistributorID", dist); row.put("InternalDocumentNo", orderId); row.put("SalesLineID", orderId * 1000 + (++line));
            insertRow("xoHstSODetail", row);
            if (p != null) {
                double qty = dbl(str(l, "ItemQuantity")) * ((Number) p.get("Numerator")).doubleValue() / Math.max(1, ((Number) p.get("Denominator")).doubleValue());
                db.exec("UPDATE RtWarehouseInventory SET Quantity = MAX(0, Quantity - ?) WHERE DistributorID = ? AND ItemNumber = ?"
                        + " AND WarehouseID = (SELECT MIN(WarehouseID) FROM RtWarehouseInventory WHERE DistributorID = ? AND ItemNumber = ?)",
                        str(l, "IsFreeGood").equals("1") ? 0 : qty, dist, p.get("ItemNumber"), dist, p.get("ItemNumber"));
            }
        }
        Map<String, Object> hist = new LinkedHashMap<>();
        hist.put("DistributorID", dist); hist.put("CustomerID", cust); hist.put("OrderHistoryID", orderId);
        hist.put("HHTOrderNo", prefix + docNo); hist.put("OrderDate", head.get("TransactionDateTime")); hist.put("OrderStatus", 7);
        hist.put("DeliveryDate", head.get("ScheduledDeliveryDate")); hist.put("ReadStatus", 0);
        insertRow("RTORDERHISTORY", hist);
        Object coupon = head.get("CouponNumber");
        if (coupon != null && !"0".equals(String.valueOf(coupon))) {
            db.exec("INSERT OR REPLACE INTO RtCustomerCouponStatus(DistributorID, LocationID, CustomerID, CouponNumber, DocumentNumber, AppliedCouponAmount,"
                    + " TransactionKey, VoidIndicator) VALUES(?,?,?,?,?,?,?,0)", dist, head.get("LocationID"), cust, coupon, prefix + "-" + docNo,
                    head.get("CouponDiscountAmount"), head.get("TransactionKey"));
        }
        db.exec("DELETE FROM XoHeldOrder WHERE DistributorId = ? AND CustomerId = ?", dist, cust);
    }

    /** Inserts the row's values that the table has columns for. */
    void insertRow(String table, Map<String, Object> row) throws SQLException {
        List<String> cols = new ArrayList<>();
        List<Object> vals = new ArrayList<>();
        for (String[] c : db.columns.get(table.toUpperCase(Locale.ROOT))) {
            if (hasIgnoreCase(row, c[0])) {
                cols.add("\"" + c[0] + "\"");
                vals.add(getIgnoreCase(row, c[0]));
            }
        }
        db.exec("INSERT OR REPLACE INTO \"" + table + "\" (" + String.join(",", cols) + ") VALUES (" + String.join(",", java.util.Collections.nCopies(cols.size(), "?")) + ")", vals.toArray());
    }

    String newCart(int dist, int cust, int salesman) throws SQLException {
        String id = UUID.randomUUID().toString();
        db.exec("INSERT OR REPLACE INTO srv_cart(DistributorID, CustomerID, CartTransactionID, SalesmanID) VALUES(?,?,?,?)", dist, cust, id, salesman);
        return id;
    }

    Out uploadSalesmanOrderSync(Req r) throws Exception {
        int dist = ((Number) distributor(r).get("DistributorID")).intValue();
        Map<String, Object> c = db.one("SELECT * FROM RtCustomer WHERE DistributorID = ? AND CustomerID = ?", dist, r.l("customer_id"));
        if (c == null) throw new Fail(35, "Unknown outlet");
        if (db.one("SELECT 1 FROM RtSalesManDetails WHERE DistributorID = ?", dist) == null) throw new Fail(35, "No salesman for this distributor");
        JsonObject set = unpackDataSet(r.s("sync_data"));
        int cust = ((Number) c.get("CustomerID")).intValue();
        db.exec("DELETE FROM XoHeldOrder WHERE DistributorId = ? AND CustomerId = ?", dist, cust);
        for (JsonElement e : set.has("xoSalesmanHeldOrder") ? set.getAsJsonArray("xoSalesmanHeldOrder") : new JsonArray()) {
            Map<String, Object> row = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) row.put(f.getKey(), sqlValue(f.getValue()));
            row.put("DistributorId", dist); row.put("CustomerId", cust); row.put("ItemStatus", 1); row.put("SalesmanID", r.l("salesman_id")); row.put("UserID", r.userId);
            insertRow("XoHeldOrder", row);
        }
        return ok().with("cart_transaction_id", newCart(dist, cust, (int) r.l("salesman_id")));
    }

    Out updateShoppingCart(Req r) throws Exception {
        int dist = ((Number) distributor(r).get("DistributorID")).intValue();
        int cust = ((Number) mapping(r.userId, dist, (int) r.l("customer_id")).get("CustomerID")).intValue();
        Map<String, Object> cart = db.one("SELECT CartTransactionID FROM srv_cart WHERE DistributorID = ? AND CustomerID = ?", dist, cust);
        if (!r.s("cart_transaction_id").isEmpty() && cart != null && !r.s("cart_transaction_id").equals(cart.get("CartTransactionID")))
            throw new Fail(51, "Shopping cart was changed elsewhere");
        String cartId = cart == null ? newCart(dist, cust, 0) : (String) cart.get("CartTransactionID");
        if (dbl(r.s("item_quantity")) <= 0) {
            db.exec("DELETE FROM XoHeldOrder WHERE DistributorId = ? AND CustomerId = ? AND ItemNumber = ?", dist, cust, r.l("item_number"));
        } else {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("DistributorId", dist); row.put("CustomerId", cust); row.put("ItemNumber", r.l("item_number")); row.put("ItemCode", r.s("item_code"));
            row.put("ItemDescription", r.s("item_description")); row.put("ItemQuantity", dbl(r.s("item_quantity")));
            row.put("ItemDisplayQty", r.s("item_display_qty")); row.put("ItemDisplayQtyUOM", r.s("item_display_qty_uom"));
            row.put("ItemDisplayQtyUOMA", r.s("item_display_qty_uom_a")); row.put("TotalValue", dbl(r.s("total_value"))); row.put("ItemStatus", 1);
            row.put("FirebaseSearchBlockCode", r.s("firebase_searchblockcode")); row.put("SalesmanID", 0); row.put("UserID", r.userId);
            insertRow("XoHeldOrder", row);
        }
        return ok().with("upload_id", r.s("upload_id")).with("new_cart_transaction_id", cartId);
    }

    Out updateCustomerFavourites(Req r) throws Exception {
        int dist = ((Number) distributor(r).get("DistributorID")).intValue();
        int cust = ((Number) mapping(r.userId, dist, (int) r.l("customer_id")).get("CustomerID")).intValue();
        if (r.l("updateStatus") == 1) {
            db.exec("INSERT OR REPLACE INTO xoCustomerFavourites(DistributorID, TenantID, LocationID, CustomerID, ItemNumber) VALUES(?,?,?,?,?)",
                    dist, r.l("tenant_ID"), r.l("location_id"), cust, r.l("item_Number"));
        } else {
            db.exec("DELETE FROM xoCustomerFavourites WHERE DistributorID = ? AND CustomerID = ? AND ItemNumber = ?", dist, cust, r.l("item_Number"));
        }
        return ok().with("result_id", 1).with("result_code", r.s("transaction_key"));
    }

    Out uploadUserLogs(Req r) throws Exception {
        String url = r.s("log_url");
        boolean stored = false;
        if (url.startsWith(srv.s3Endpoint() + "/")) {
            String[] p = url.substring(srv.s3Endpoint().length() + 1).split("/", 2);
            stored = p.length == 2 && db.one("SELECT 1 FROM srv_s3 WHERE Bucket = ? AND ObjectKey = ?", p[0], p[1]) != null;
        }
        if (!stored) throw new Fail(44, "Log file not found at " + url);
        return ok().with("log_id", event(r, null));
    }

    Out orderCancelRequest(Req r) throws Exception {
        int dist = ((Number) distributor(r).get("DistributorID")).intValue();
        int cust = ((Number) mapping(r.userId, dist, (int) r.l("customer_id")).get("CustomerID")).intValue();
        Map<String, Object> o = db.one("SELECT O.OrderID, H.OrderStatus FROM srv_order AS O JOIN XoHstSOHeader AS H ON H.DistributorID = O.DistributorID"
                + " AND H.InternalDocumentNo = O.OrderID WHERE O.DistributorID = ? AND O.CustomerID = ? AND O.DocumentPrefix = ? AND O.DocumentNumber = ?",
                dist, cust, r.s("document_prefix"), r.l("document_no"));
        if (o == null) throw new Fail(42, "No such order");
        int status = ((Number) o.get("OrderStatus")).intValue();
        if (status != 7 && status != 0 && status != 8 && status != -1) throw new Fail(43, "Order can no longer be cancelled");
        db.exec("UPDATE XoHstSOHeader SET OrderStatus = 2, VoidIndicator = 1, VoidReasonCode = ? WHERE DistributorID = ? AND InternalDocumentNo = ?",
                r.l("void_reason_code"), dist, o.get("OrderID"));
        db.exec("UPDATE RTORDERHISTORY SET OrderStatus = 2 WHERE DistributorID = ? AND OrderHistoryID = ?", dist, o.get("OrderID"));
        db.exec("UPDATE srv_order SET Status = 2 WHERE OrderID = ?", o.get("OrderID"));
        return ok().with("order_status", 2);
    }

    Out updateOrderFeedback(Req r) throws Exception {
        int dist = ((Number) distributor(r).get("DistributorID")).intValue();
        mapping(r.userId, dist, (int) r.l("customer_id"));
        if (db.one("SELECT 1 FROM RTORDERHISTORY WHERE DistributorID = ? AND CustomerID = ? AND HHTOrderNo = ?", dist, r.l("customer_id"), r.s("hht_order_no")) == null)
            throw new Fail(42, "No such order");
        r.distributorId = dist;
        return ok().with("feedback_id", event(r, null)).with("feedback_status", r.l("feedback_status"));
    }

    Out redeemLoyaltyPointsForGift(Req r) throws Exception {
        int dist = ((Number) distributor(r).get("DistributorID")).intValue();
        int cust = ((Number) mapping(r.userId, dist, (int) r.l("customer_id")).get("CustomerID")).intValue();
        JsonObject set = unpackDataSet(r.s("sync_data"));
        double need = 0;
        List<Object[]> gifts = new ArrayList<>();
        for (JsonElement e : set.has("GiftData") ? set.getAsJsonArray("GiftData") : new JsonArray()) {
            JsonObject g = e.getAsJsonObject();
            long id = first(g, "GiftID"), qty = first(g, "GiftQty");
            Map<String, Object> gm = db.one("SELECT GiftPoints FROM xoGiftMaster WHERE DistributorID = ? AND GiftID = ?", dist, id);
            if (gm == null) throw new Fail(45, "Unknown gift " + id);
            double pts = ((Number) gm.get("GiftPoints")).doubleValue();
            need += pts * qty;
            gifts.add(new Object[]{id, qty, pts});
        }
        if (gifts.isEmpty()) throw new Fail(45, "No gift chosen");
        Map<String, Object> w = db.one("SELECT LoyaltyPoints FROM RtCustomerWallet WHERE DistributorID = ? AND CustomerID = ?", dist, cust);
        double have = w == null || w.get("LoyaltyPoints") == null ? 0 : ((Number) w.get("LoyaltyPoints")).doubleValue();
        if (have < need) throw new Fail(50, "Insufficient points: " + have + " < " + need);
        db.exec("UPDATE RtCustomerWallet SET LoyaltyPoints = LoyaltyPoints - ? WHERE DistributorID = ? AND CustomerID = ?", need, dist, cust);
        String key = UUID.randomUUID().toString();
        long next = db.scalarLong("SELECT COALESCE(MAX(LoyaltyTransactionID), 0) FROM RtCustomerLoyaltyTransaction WHERE DistributorID = ?", dist);
        String ref = "LR" + (next + 1);
        for (Object[] g : gifts) {
            db.exec("INSERT INTO RtCustomerLoyaltyTransaction(DistributorID, LoyaltyTransactionID, LoyaltyTransactionKey, LocationID, CustomerID, TransactionType,"
                    + " TransactionMode, TransactionDateTime, Points, InvoiceReferenceNo, Status, GiftID, GiftQuantity, TransactionReferenceNo)"
                    + " VALUES(?,?,?,?,?,1,0,?,?,'',1,?,?,?)", dist, ++next, key, r.l("Location_id"), cust, utcNow(), g[2], g[0], g[1], ref);
        }
        return new Out().with("status_id", 49).with("transaction_referenceno", ref).with("loyalty_transactionKey", key).with("balance_points", have - need);
    }

    Out updateTaskResponse(Req r) throws Exception {
        int dist = ((Number) distributor(r).get("DistributorID")).intValue();
        int cust = ((Number) mapping(r.userId, dist, (int) r.l("customer_id")).get("CustomerID")).intValue();
        if (db.one("SELECT 1 FROM xnTaskDefinition WHERE DistributorID = ? AND TaskID = ?", dist, r.l("task_id")) == null) throw new Fail(47, "Unknown task");
        long id = db.scalarLong("SELECT COALESCE(MAX(CustomerTaskStatusID), 0) + 1 FROM xoCustomerTaskStatus WHERE DistributorID = ?", dist);
        db.exec("INSERT INTO xoCustomerTaskStatus(DistributorID, CustomerTaskStatusID, TaskID, CustomerID, SubTaskID, Status, ResponseDateTime, TaskURL,"
                + " ModifiedDateTime, Latitude, Longitude) VALUES(?,?,?,?,'',?,?,?,?,?,?)", dist, id, r.l("task_id"), cust, r.l("status"), r.s("response_datetime"),
                r.s("task_url"), utcNow(), dbl(r.s("latitude")), dbl(r.s("longitude")));
        return ok().with("task_transactionid", id);
    }

    /** Stores a request the server keeps as it came; returns the value to echo (or the event id). */
    Object event(Req r, String echo) throws SQLException {
        long id = db.insert("INSERT INTO srv_event(Method, UserID, DistributorID, CustomerID, Data, ReceivedAt) VALUES(?,?,?,?,?,?)",
                r.method, r.userId, r.distributorId, r.l("customer_id"), r.raw, utcNow());
        return echo != null ? echo : id;
    }

    /** sync_data: Base64 of the gzip of {"NewDataSet":[{table: rows, ...}]}; returns the inner object. */
    JsonObject unpackDataSet(String b64) throws Exception {
        if (b64.isEmpty()) throw new Fail(41, "No sync_data");
        byte[] gz = Base64.getMimeDecoder().decode(b64);
        String text;
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(gz))) {
            text = new String(StubServer.readAll(in), StandardCharsets.UTF_8);
        }
        JsonReader reader = new JsonReader(new StringReader(text));
        reader.setLenient(true);
        JsonElement root = JsonParser.parseReader(reader);
        JsonArray set = root.getAsJsonObject().getAsJsonArray("NewDataSet");
        JsonObject out = new JsonObject();
        for (JsonElement e : set) for (Map.Entry<String, JsonElement> t : e.getAsJsonObject().entrySet()) out.add(t.getKey(), t.getValue());
        return out;
    }

    // ---------------------------------------------------------------- search web API

    Reply search(String path, String body, String authorization) throws Exception {
        JsonObject req = body.isEmpty() ? new JsonObject() : StubServer.parseObject(body);
        if (path.equals("api/auth")) {
            Map<String, Object> p = db.one("SELECT U.PrincipleNumber FROM XoPrincipleParameters AS U JOIN XoPrincipleParameters AS P ON P.PrincipleNumber = U.PrincipleNumber"
                    + " WHERE U.ParameterID = 125 AND P.ParameterID = 126 AND U.ParameterValue = ? AND P.ParameterValue = ?", str(req, "user_name"), str(req, "password"));
            if (p == null) return new Reply(401, "{\"message\":\"Unauthorized\"}");
            String token = UUID.randomUUID().toString().replace("-", "");
            db.exec("INSERT INTO srv_search_token(Token, UserName, CreatedAt) VALUES(?,?,?)", token, str(req, "user_name"), utcNow());
            return new Reply(200, gson.toJson(new Out().with("token", token).with("token_type", "Bearer").with("expires_in", 86400).o));
        }
        String token = authorization == null ? "" : authorization.replaceFirst("(?i)^Bearer\\s+", "");
        if (db.one("SELECT 1 FROM srv_search_token WHERE Token = ?", token) == null) return new Reply(401, "{\"message\":\"Unauthorized\"}");
        if (path.equals("api/product/clickthrough")) {
            db.exec("INSERT INTO srv_event(Method, Data, ReceivedAt) VALUES('clickthrough', ?, ?)", body, utcNow());
            return new Reply(200, gson.toJson(new Out().with("status", "success").with("document_id", str(req, "document_id")).o));
        }
        if (!path.equals("api/product/appsearch")) return new Reply(404, "{\"message\":\"Not found\"}");
        return new Reply(200, gson.toJson(productSearch(req).o));
    }

    /** Ranks the products of the filtered principles by how many of the query's words their code, name and category contain. */
    Out productSearch(JsonObject req) throws SQLException {
        List<String> terms = new ArrayList<>();
        boolean and = false;
        for (JsonElement q : req.has("queries") ? req.getAsJsonArray("queries") : new JsonArray()) {
            for (String w : str(q.getAsJsonObject(), "query").toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) if (!w.isEmpty()) terms.add(w);
            and |= "and".equalsIgnoreCase(str(q.getAsJsonObject(), "match_condition"));
        }
        Map<String, List<String>> filters = new HashMap<>();
        for (JsonElement f : req.has("filters") ? req.getAsJsonArray("filters") : new JsonArray()) {
            JsonObject fo = f.getAsJsonObject();
            List<String> vals = new ArrayList<>();
            for (JsonElement v : fo.getAsJsonArray("search_value")) vals.add(v.getAsString());
            for (JsonElement fld : fo.getAsJsonArray("search_field")) filters.put(fld.getAsString(), vals);
        }
        List<Map<String, Object>> hits = new ArrayList<>();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (Map<String, Object> p : db.query("SELECT P.ItemCode, P.ItemDescription, COALESCE(P.ItemDescriptionA, '') AS ItemDescriptionA, P.ItemTypeCode,"
                + " P.EnableForRetailer, COALESCE(H.Hierarchy_Name, '') AS Category, V.PrincipleCode FROM RtProduct AS P"
                + " JOIN srv_distributor AS D ON D.DistributorID = P.DistributorID JOIN srv_provider AS V ON V.PrincipleNumber = D.PrincipleNumber"
                + " LEFT JOIN xdProductHierarchy AS H ON H.DistributorID = P.DistributorID AND H.Hierarchy_Code = P.HierarchyCode WHERE P.IsActive = 1")) {
            if (!matches(filters.get("department_code"), p.get("PrincipleCode")) || !matches(filters.get("item_type_code"), p.get("ItemTypeCode"))
                    || !matches(filters.get("enable_for_retailer"), p.get("EnableForRetailer"))) continue;
            String text = (p.get("ItemCode") + " " + p.get("ItemDescription") + " " + p.get("ItemDescriptionA") + " " + p.get("Category")).toLowerCase(Locale.ROOT);
            int score = 0;
            for (String t : terms) if (text.contains(t)) score++;
            if (score == 0 || and && score < terms.size() || !seen.add(p.get("PrincipleCode") + ":" + p.get("ItemCode"))) continue;
            p.put("score", score);
            hits.add(p);
        }
        hits.sort((a, b) -> ((Integer) b.get("score")).compareTo((Integer) a.get("score")) != 0
                ? ((Integer) b.get("score")).compareTo((Integer) a.get("score")) : String.valueOf(a.get("ItemCode")).compareTo(String.valueOf(b.get("ItemCode"))));
        int size = (int) Math.max(1, num(req, "page_size") == 0 ? 20 : num(req, "page_size")), page = (int) Math.max(1, num(req, "page_no"));
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(hits.size(), page * size); i++) {
            Map<String, Object> p = hits.get(i);
            results.add(new Out().with("id", p.get("PrincipleCode") + ":" + p.get("ItemCode")).with("item_code", p.get("ItemCode"))
                    .with("department_code", p.get("PrincipleCode")).with("score", p.get("score")).o);
        }
        return new Out().with("results", results).with("total", hits.size()).with("page_no", page).with("page_size", size);
    }

    static boolean matches(List<String> allowed, Object v) {
        return allowed == null || allowed.isEmpty() || allowed.contains(String.valueOf(v));
    }

    // ---------------------------------------------------------------- small helpers

    static SimpleDateFormat utc() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    static String utcNow() { return utc().format(new Date()); }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    static String sha256(String s) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long num(JsonObject o, String k) {
        String s = str(o, k).trim();
        try {
            return s.isEmpty() ? 0 : (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double dbl(String s) {
        try {
            return s == null || s.trim().isEmpty() || s.equals("null") ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A value that the app writes as [ n ]. */
    static long first(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e != null && e.isJsonArray() && e.getAsJsonArray().size() > 0) e = e.getAsJsonArray().get(0);
        return e == null || e.isJsonNull() ? 0 : (long) e.getAsDouble();
    }

    /** Upload rows carry every value as text, nulls as "null". */
    static Object sqlValue(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (!e.isJsonPrimitive()) return e.toString();
        String s = e.getAsString();
        return s.equals("null") ? null : s;
    }

    static Object getIgnoreCase(Map<String, Object> m, String k) {
        for (Map.Entry<String, Object> e : m.entrySet()) if (e.getKey().equalsIgnoreCase(k)) return e.getValue();
        return null;
    }

    static boolean hasIgnoreCase(Map<String, Object> m, String k) {
        for (String key : m.keySet()) if (key.equalsIgnoreCase(k)) return true;
        return false;
    }

    static JsonElement toJsonValue(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof byte[]) return new JsonPrimitive(Base64.getEncoder().encodeToString((byte[]) v));
        return new JsonPrimitive(String.valueOf(v));
    }

    static JsonObject toJson(Map<String, Object> row) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, Object> e : row.entrySet()) o.add(e.getKey(), toJsonValue(e.getValue()));
        return o;
    }
}
