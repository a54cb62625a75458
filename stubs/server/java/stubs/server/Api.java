// Stand-in replacement for the app's server, for tests and the start command (not the real service).
// One dispatcher: the function named in f= or Function= runs the method of the same name below, over
// the data loaded from stubs/server/seed.json and kept in memory. Answers carry only the fields the
// app's model classes read.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

/**
 * Answers the app's calls through one synchronized entry point: the constructor maps each declared
 * method that takes a single Req to its own name, and call looks up the name given in f or
 * Function, falling back to GetFeed for any unknown name that begins with GetFeed. The handler
 * runs under this object's lock, and its result becomes JSON, or plain text when the handler
 * returns a String. All state lives in this object: the seed's JSON rows, which handlers change in
 * place, and the maps of sign-in sessions, OTPs, new-user, chat and contact tokens and uploaded
 * images, which start empty. A handler that needs a signed-in caller gets Denied from Req.session;
 * call turns that into Status 0 with Navigation "Login", and rethrows any other failure as
 * IllegalStateException. The file, page and image methods serve the static paths, and
 * package-level methods such as setPaid, postFeed and scheduleGame change the data from a test.
 */
final class Api {
    record Reply(int code, String type, byte[] body) {}

    /** A call that needs a signed-in user came without a valid LoginToken. */
    static final class Denied extends RuntimeException {}

    private static final Set<String> COMMON = Set.of("Lang", "OS", "AppVersion", "PackageName", "SDKVersion",
            "DeviceLang", "DeviceID", "ServerID", "LoginToken", "f", "Function");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject db;
    private final Consumer<String> log;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Method> functions = new HashMap<>();
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>(), newUserTokens = new HashMap<>(), rvcTokens = new HashMap<>();
    private final Map<String, long[]> chatTokens = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final String cdn;

    Api(JsonObject seed, Consumer<String> log) {
        this.db = seed;
        this.log = log;
        this.cdn = seed.getAsJsonObject("commonConfig").get("ResourceUrlPrefix").getAsString();
        for (Method m : Api.class.getDeclaredMethods())
            if (m.getParameterCount() == 1 && m.getParameterTypes()[0] == Req.class) functions.put(m.getName(), m);
    }

    // ---------------------------------------------------------------- request plumbing

    final class Req {
        final Map<String, String> p;
        final Map<String, byte[]> files;

        Req(Map<String, String> p, Map<String, byte[]> files) {
            this.p = p;
            this.files = files;
        }

        String s(String k) {
            return p.getOrDefault(k, "").trim();
        }

        long l(String k) {
            try {
                return Long.parseLong(s(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        boolean b(String k) {
            return s(k).equalsIgnoreCase("true") || s(k).equals("1");
        }

        int cid() {
            return (int) l("CommunityID");
        }

        /** The signed-in session named by LoginToken (or the chat session token), else Denied. */
        JsonObject session() {
            JsonObject s = sessions.get(s("LoginToken"));
            if (s == null && chatTokens.containsKey(s("ChatSessionToken")))
                s = obj("ProfileID", chatTokens.get(s("ChatSessionToken"))[0]);
            if (s == null) throw new Denied();
            return s;
        }

        long me() {
            return session().get("ProfileID").getAsLong();
        }

        /** The profile a call is about: ProfileID, else the caller's own. */
        long pid() {
            return l("ProfileID") != 0 ? l("ProfileID") : me();
        }
    }

    Reply call(Map<String, String> params, Map<String, byte[]> files) {
        String fn = params.getOrDefault("f", params.getOrDefault("Function", ""));
        Method m = functions.get(fn);
        if (m == null && fn.startsWith("GetFeed")) m = functions.get("GetFeed");
        log.accept(fn + " " + params.entrySet().stream().filter(e -> !COMMON.contains(e.getKey()))
                .map(e -> e.getKey() + "=" + abbreviate(e.getValue())).collect(Collectors.joining(" "))
                + (files.isEmpty() ? "" : " files=" + files.keySet()));
        if (m == null) return new Reply(404, "text/plain", StubServer.bytes("Unknown function " + fn));
        Object out;
        synchronized (this) {
            try {
                out = m.invoke(this, new Req(params, files));
            } catch (InvocationTargetException e) {
                if (!(e.getCause() instanceof Denied)) throw new IllegalStateException(e.getCause());
                out = map("Status", 0, "Message", "Please login again", "Navigation", "Login");
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return json(out);
    }

    private static String abbreviate(String v) {
        return v.length() > 60 ? v.substring(0, 60) + "..." : v;
    }

    private Reply json(Object o) {
        if (o instanceof String text) return new Reply(200, "text/plain; charset=utf-8", StubServer.bytes(text));
        return new Reply(200, "application/json; charset=utf-8", StubServer.bytes(gson.toJson(o)));
    }

    synchronized void setPaid(long transactionId) {
        JsonObject t = find("transactions", "TransactionID", transactionId);
        if (t == null) throw new IllegalArgumentException("no transaction " + transactionId);
        t.addProperty("Paid", true);
        log.accept("test marked transaction " + transactionId + " paid");
    }

    // ---------------------------------------------------------------- data helpers

    private JsonArray arr(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    private List<JsonObject> rows(String name, Predicate<JsonObject> where) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(name)) if (where.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject find(String name, String key, long id) {
        List<JsonObject> r = rows(name, o -> l(o, key) == id);
        return r.isEmpty() ? null : r.get(0);
    }

    private long nextId(String name, String key) {
        long max = 0;
        for (JsonObject o : rows(name, o -> true)) max = Math.max(max, l(o, key));
        return max + 1;
    }

    private JsonObject insert(String name, JsonObject row) {
        arr(name).add(row);
        return row;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], new Gson().toJsonTree(kv[i + 1]));
        return o;
    }

    static String s(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static long l(JsonObject o, String k) {
        try {
            return o != null && o.has(k) ? o.get(k).getAsLong() : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean b(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).getAsBoolean();
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Status 1 with Message and Navigation "KeepSame", then the given fields. */
    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = map("Status", 1, "Message", "Success", "Navigation", "KeepSame");
        m.putAll(map(kv));
        return m;
    }

    private static Map<String, Object> fail(String message) {
        return map("Status", 0, "Message", message, "Navigation", "KeepSame");
    }

    private static String now() {
        return LocalDateTime.now(ZoneOffset.UTC).format(TIME);
    }

    private String token() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    // ---------------------------------------------------------------- members and families

    private JsonObject member(long id) {
        return id == 0 ? null : find("members", "ProfileID", id);
    }

    private JsonObject community(long id) {
        return find("communities", "ID", id);
    }

    private String name(JsonObject m) {
        return m == null ? "" : (s(m, "FirstName") + " " + s(m, "LastName")).trim();
    }

    private String photo(long id) {
        JsonObject m = member(id);
        return m != null && b(m, "HasPhoto") ? cdn + "/img/p" + id + ".png" : "";
    }

    private static String age(JsonObject m) {
        String d = s(m, "BirthDate");
        return d.length() < 10 ? "" : String.valueOf(java.time.Period.between(LocalDate.parse(d.substring(0, 10)), LocalDate.now()).getYears());
    }

    private static String height(JsonObject m) {
        // read as the app reads the heights its list writes (EditProfileActivity: feet = cm / 30, inches = the rest / 2.54)
        long cm = l(m, "Height");
        return cm == 0 ? "" : (cm / 30) + "' " + (int) ((cm - cm / 30 * 30) / 2.54) + "\"";
    }

    private List<JsonObject> members(Predicate<JsonObject> where) {
        return rows("members", where);
    }

    private long spouseOf(JsonObject m) {
        if (l(m, "SpouseID") != 0) return l(m, "SpouseID");
        List<JsonObject> s = members(o -> l(o, "SpouseID") == l(m, "ProfileID"));
        return s.isEmpty() ? 0 : l(s.get(0), "ProfileID");
    }

    /** Direct relatives of a member with the relation's English name, as the family graph's edges. */
    private Map<Long, String> relatives(long id) {
        Map<Long, String> out = new LinkedHashMap<>();
        JsonObject m = member(id);
        if (m == null) return out;
        boolean male = s(m, "Gender").equals("M");
        if (l(m, "FatherID") != 0) out.put(l(m, "FatherID"), "Father");
        if (l(m, "MotherID") != 0) out.put(l(m, "MotherID"), "Mother");
        if (spouseOf(m) != 0) out.put(spouseOf(m), male ? "Wife" : "Husband");
        for (JsonObject c : members(o -> l(o, "FatherID") == id || l(o, "MotherID") == id))
            out.put(l(c, "ProfileID"), s(c, "Gender").equals("M") ? "Son" : "Daughter");
        long father = l(m, "FatherID");
        if (father != 0) for (JsonObject c : members(o -> l(o, "FatherID") == father && l(o, "ProfileID") != id))
            out.put(l(c, "ProfileID"), s(c, "Gender").equals("M") ? "Brother" : "Sister");
        return out;
    }

    private Set<Long> family(long id) {
        Set<Long> f = new LinkedHashSet<>();
        f.add(id);
        f.addAll(relatives(id).keySet());
        return f;
    }

    /** Shortest relation path between two members over the family graph, or null. */
    private List<Object[]> path(long from, long to) {
        Map<Long, Object[]> prev = new HashMap<>();
        ArrayDeque<Long> queue = new ArrayDeque<>(List.of(from));
        prev.put(from, null);
        while (!queue.isEmpty()) {
            long cur = queue.poll();
            if (cur == to) {
                List<Object[]> steps = new ArrayList<>();
                for (Object[] p = prev.get(to); p != null; p = prev.get((Long) p[0])) steps.add(0, p);
                return steps;
            }
            for (Map.Entry<Long, String> r : relatives(cur).entrySet())
                if (!prev.containsKey(r.getKey())) {
                    prev.put(r.getKey(), new Object[]{cur, r.getKey(), r.getValue()});
                    queue.add(r.getKey());
                }
        }
        return null;
    }

    private Map<String, Object> candidate(JsonObject m, long me) {
        long id = l(m, "ProfileID");
        return map("ProfileID", id, "Age", age(m), "Name", name(m), "Village", s(m, "Village"), "Area", s(m, "Area"),
                "Education", s(m, "Education"), "Occupation", s(m, "Occupation"), "Height", height(m),
                "MaritalStatus", s(m, "MaritalStatus"), "ImageUrl", photo(id), "IsPremium", premium(id),
                "WhenShortlisted", s(shortlist(me, id), "When"), "IsShortlistedByMe", shortlist(me, id) != null,
                "Gender", s(m, "Gender"), "SubCaste", s(m, "SubCaste"), "Gotra", s(m, "Gotra"),
                "ImageUrl480", photo(id), "ImageUrl50", photo(id), "SamajName", s(community(l(m, "CommunityID")), "Name"),
                // whom the viewer can chat with about the candidate (the row's chat opens the chat with the one picked):
                // the candidate and the close family who answer for them, those with a phone
                "ChatWithProfileIDs", family(id).stream().filter(f -> f != me && !s(member(f), "CellPhone").isEmpty()).collect(Collectors.toList()));
    }

    private JsonObject shortlist(long by, long id) {
        List<JsonObject> r = rows("shortlists", o -> l(o, "ByProfileID") == by && l(o, "ProfileID") == id);
        return r.isEmpty() ? null : r.get(0);
    }

    /** A family is premium once one of its payments has been marked paid (only a test can do that). */
    private boolean premium(long id) {
        Set<Long> fam = family(id);
        return !rows("transactions", t -> b(t, "Paid") && (fam.contains(l(t, "ProfileID")) || fam.contains(l(t, "CandidateProfileID")))).isEmpty();
    }

    private List<JsonObject> candidates(long me) {
        return candidates(me, "");
    }

    /** The list the app asks for (AgeWiseGirls, DivWidBoys...: single or divorced/widowed, and the gender), else the caller's opposite gender. */
    private List<JsonObject> candidates(long me, String listType) {
        JsonObject m = member(me);
        String gender = m == null ? "" : s(m, "Gender");
        String asked = listType.endsWith("Girls") ? "F" : listType.endsWith("Boys") ? "M" : "";
        return members(o -> b(o, "IsMatrimony") && !family(me).contains(l(o, "ProfileID"))
                && (!asked.isEmpty() ? s(o, "Gender").equals(asked) : gender.isEmpty() || !s(o, "Gender").equals(gender))
                && (asked.isEmpty() || s(o, "MaritalStatus").equals("Single") != listType.startsWith("DivWid")));
    }

    private Map<String, Object> wisher(JsonObject w) {
        JsonObject m = member(l(w, "ProfileID"));
        return map("ProfileID", l(w, "ProfileID"), "FirstName", s(m, "FirstName"), "MiddleName", s(m, "MiddleName"),
                "LastName", s(m, "LastName"), "ImageUrl", photo(l(w, "ProfileID")), "Village", s(m, "Village"),
                "Area", s(m, "Area"), "WhenWished", s(w, "WhenWished"), "Comment", s(w, "Comment"));
    }

    // ---------------------------------------------------------------- files, pages, images

    synchronized Reply file(String path, Map<String, String> params) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        log.accept("GET " + path);
        Matcher cm = Pattern.compile("/CTM/(\\d+)/").matcher(path);
        JsonObject comm = cm.find() ? community(Long.parseLong(cm.group(1))) : null;
        JsonObject forConfig = comm != null ? comm : community(parseLong(params.get("CID")));
        if (name.equals("Config.json") && forConfig != null) return json(map("Config", List.of(config(forConfig))));
        if (name.equals("DropDownValues.json")) return json(comm != null ? commValues(comm) : db.get("dropDownValues"));
        if (name.equals("Classification1.json")) return json(classification());
        if (name.startsWith("Translation")) return json(db.get("translations"));
        if (name.equals("NewAdConfig.json")) return json(merge(map("ResourceUrlPrefix", cdn), db.getAsJsonObject("adConfig")));
        if (name.equals("WishTypes.json")) return json(map("WishType", db.get("wishTypes")));
        if (name.equals("UpcomingGames.json")) return json(map("Games", arr("games")));
        JsonObject prefs = find("userPrefs", "ProfileID", parseLong(name.replaceAll("\\D", "")));
        if (path.contains("/prefs/") && prefs != null) return new Reply(200, "application/json", StubServer.bytes(s(prefs, "LocalPrefs")));
        return new Reply(404, "text/plain", StubServer.bytes("Not found"));
    }

    private static long parseLong(String v) {
        try {
            return Long.parseLong(v == null ? "" : v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private JsonObject config(JsonObject comm) {
        JsonObject c = db.getAsJsonObject("configTemplate").deepCopy();
        c.addProperty("CommunityID", l(comm, "ID"));
        c.addProperty("Index", s(comm, "BasePath"));
        c.add("Surname", gson.toJsonTree(commValues(comm).get("Surnames")));
        c.addProperty("DefaultLanguage", s(comm, "DefaultLanguage"));
        c.addProperty("ContactNumber", s(comm, "ContactNumber"));
        return c;
    }

    /** The given answer with the fields of a seed object added. */
    private JsonObject merge(Map<String, Object> answer, JsonObject extra) {
        JsonObject o = gson.toJsonTree(answer).getAsJsonObject();
        extra.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }

    private Map<String, Object> commValues(JsonObject comm) {
        List<JsonObject> ms = members(o -> l(o, "CommunityID") == l(comm, "ID"));
        java.util.function.Function<String, List<String>> distinct = k -> ms.stream().map(o -> s(o, k))
                .filter(v -> !v.isEmpty()).distinct().sorted().collect(Collectors.toList());
        return map("Surnames", distinct.apply("LastName"), "Gotra", distinct.apply("Gotra"), "Subcasts", distinct.apply("SubCaste"),
                "Villages", distinct.apply("Village"), "Religion", distinct.apply("Religion"), "SurnameTranslations", distinct.apply("LastNameNative"));
    }

    /** Classification1.json: the communities grouped under their region, as the selection tree. */
    private Map<String, Object> classification() {
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        Map<String, String> groupNative = new HashMap<>();
        for (JsonObject c : rows("communities", o -> true)) {
            groups.computeIfAbsent(s(c, "Group"), g -> new ArrayList<>()).add(site(l(c, "ID"), s(c, "Name"), s(c, "NativeName"), s(c, "BasePath"), List.of()));
            groupNative.putIfAbsent(s(c, "Group"), s(c, "GroupNative"));
        }
        List<Object> root = new ArrayList<>();
        groups.forEach((g, list) -> root.add(site(0, g, groupNative.get(g), "", list)));
        JsonObject common = db.getAsJsonObject("commonConfig");
        return map("DefaultAPIUrl", s(common, "DefaultAPIUrl"), "ContactUs", s(common, "ContactUs"), "Root", root);
    }

    private static Map<String, Object> site(long id, String name, String nativeName, String basePath, List<Object> more) {
        return map("ID", id, "Name", name, "NativeName", nativeName, "BasePath", basePath, "More", more, "SiteMapPath", "");
    }

    /** GetStaticContent.aspx?Content=Name, Terms.htm and the profile page, as HTML. */
    synchronized Reply page(String path, Map<String, String> params) {
        String name = path.substring(path.lastIndexOf('/') + 1).replaceAll("\\..*", "");
        log.accept("GET " + path + " " + params.getOrDefault("Content", params.getOrDefault("ProfileID", "")));
        String html = null;
        if (name.equals("GetStaticContent")) html = s(db.getAsJsonObject("pages"), params.getOrDefault("Content", ""));
        else if (name.equals("ViewProfile")) {
            JsonObject m = member(parseLong(params.get("ProfileID")));
            if (m != null) html = "<h2>" + name(m) + "</h2><p>" + s(m, "Village") + ", " + s(m, "Area") + "</p><p>"
                    + s(m, "Education") + " &middot; " + s(m, "Occupation") + "</p>";
        } else html = s(db.getAsJsonObject("pages"), name);
        if (html == null || html.isEmpty()) return new Reply(404, "text/html", StubServer.bytes("<html><body>Not found</body></html>"));
        return new Reply(200, "text/html; charset=utf-8", StubServer.bytes("<html><body>" + html + "</body></html>"));
    }

    /** Uploaded photos as sent; other image paths get a small generated picture. */
    synchronized Reply image(String path) {
        String key = path.substring(path.lastIndexOf('/') + 1).replaceAll("\\..*", "");
        log.accept("GET " + path);
        if (images.containsKey(key)) return new Reply(200, "image/jpeg", images.get(key));
        try {
            BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(new Color(0x406080 ^ (key.hashCode() & 0x3F3F3F)));
            g.fillRect(0, 0, 48, 48);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return new Reply(200, "image/png", out.toByteArray());
        } catch (IOException e) {
            return new Reply(500, "text/plain", new byte[0]);
        }
    }

    private String storeImage(String key, Map<String, byte[]> files) {
        if (files.isEmpty()) return "";
        images.put(key, files.values().iterator().next());
        return cdn + "/img/" + key + ".jpg";
    }

    // ================================================================ start

    Object GetCommonConfig(Req r) {
        JsonObject c = db.getAsJsonObject("commonConfig");
        return ok("ResourceUrlPrefix", s(c, "ResourceUrlPrefix"), "InductionUrl", s(c, "InductionUrl"),
                "IsShowClassification", b(c, "IsShowClassification"));
    }

    Object GetCommunityInfo(Req r) {
        JsonObject c = community(r.l("CommunityID"));
        if (c == null) return fail("No such community");
        return ok("ID", l(c, "ID"), "Name", s(c, "Name"), "NativeName", s(c, "NativeName"), "BasePath", s(c, "BasePath"),
                "LogoImage", cdn + "/img/c" + l(c, "ID") + ".png", "ShareMessage", s(c, "ShareMessage"), "AppendMessage", s(c, "AppendMessage"));
    }

    Object GetCommunityLastNames(Req r) {
        JsonObject c = community(r.cid());
        return c == null ? fail("No such community") : ok("LastNames", commValues(c).get("Surnames"));
    }

    Object GetUIConfig(Req r) {
        JsonObject c = community(r.cid());
        // a community's own settings (UIConfig in its seed row) over the common ones
        JsonObject ui = merge(ok("SamajName", s(c, "Name"), "SamajNameNative", s(c, "NativeName")), db.getAsJsonObject("uiConfig"));
        if (c != null && c.has("UIConfig")) c.getAsJsonObject("UIConfig").entrySet().forEach(e -> ui.add(e.getKey(), e.getValue()));
        return ui;
    }

    Object RecordEvent(Req r) {
        insert("events", obj("WishID", r.l("WishID"), "ActionId", r.l("ActionId"), "When", now()));
        return ok();
    }

    Object RecordCampaign(Req r) {
        insert("campaigns", obj("CampaignID", r.s("CampaignID"), "TrackingID", r.s("TrackingID"), "ClientID", r.s("ClientID"),
                "DeviceID", r.s("DeviceID"), "AllVariables", r.s("AllVariables"), "When", now()));
        return map("Status", 1, "Message", "Success");
    }

    Object Register(Req r) {
        JsonObject d = rows("devices", o -> s(o, "DeviceID").equals(r.s("DeviceID"))).stream().findFirst()
                .orElseGet(() -> insert("devices", obj("ServerID", nextId("devices", "ServerID"), "DeviceID", r.s("DeviceID"), "ClientID", r.s("ClientID"))));
        return map("Status", 1, "Message", "Success", "ServerID", String.valueOf(l(d, "ServerID")));
    }

    Object Associate(Req r) {
        long me = r.me();
        JsonObject d = find("devices", "ServerID", r.l("ServerID"));
        if (d != null) d.addProperty("FCMTokenID", r.s("FCMTokenID"));
        return map("Status", 1, "Message", "Success", "Tags", List.of("C" + r.cid()), "IsSendContacts", false, "ProfileID", me);
    }

    // ================================================================ sign-in

    Object SendNewOTPToCellNumber(Req r) {
        String cell = r.s("CellNumber").replaceAll("\\D", "");
        if (cell.length() < 4) return fail("Please enter a valid mobile number");
        int len = (int) l(db.getAsJsonObject("uiConfig"), "OTPLength");
        String otp = String.valueOf((long) (Math.pow(10, len - 1) + random.nextInt((int) (9 * Math.pow(10, len - 1)))));
        otps.put(r.s("CountryCode").replace("+", "") + cell, otp);
        log.accept("SMS to +" + r.s("CountryCode").replace("+", "") + " " + cell + ": " + otp + " is your OTP for " + s(community(r.cid()), "Name"));
        return ok();
    }

    Object GetOTPFromSMS(Req r) {
        Matcher m = Pattern.compile("\\d{4,8}").matcher(r.s("SMS"));
        while (m.find()) if (otps.containsValue(m.group())) return ok("OTP", m.group());
        return fail("No OTP in this SMS");
    }

    Object VerifyOTPKCT(Req r) {
        return ok("loginResponse", Login(r));
    }

    /** No missed call ever reaches this stand-in, so it always asks for the OTP instead. */
    Object VerifyMissCallKCT(Req r) {
        return ok("AuthSuccess", false, "IsOTP", true, "IsRePrepare", false);
    }

    /** Checks the OTP, then signs in a member, a pending registration or (after confirmation) a new user. */
    Object Login(Req r) {
        String key = r.s("CountryCode").replace("+", "") + r.s("MobileNumber").replaceAll("\\D", "");
        String cell = r.s("MobileNumber").replaceAll("\\D", "");
        boolean newUser = !r.s("CreateNewUserToken").isEmpty() && r.s("CreateNewUserToken").equals(newUserTokens.get(key));
        if (!newUser && (r.s("OTP").isEmpty() || !r.s("OTP").equals(otps.get(key))))
            return map("Status", 1, "Message", "The OTP is not correct", "Navigation", "KeepSame", "IsSuccess", false);
        List<JsonObject> found = members(o -> s(o, "CellPhone").equals(cell) && l(o, "CommunityID") == r.cid());
        List<JsonObject> reqs = rows("regRequests", o -> s(o, "CellNumber").equals(cell) && l(o, "CommunityID") == r.cid());
        if (found.isEmpty() && reqs.isEmpty() && !newUser) {
            List<JsonObject> elsewhere = members(o -> s(o, "CellPhone").equals(cell));
            if (!elsewhere.isEmpty() && r.b("IsExistingUser"))
                return map("Status", 1, "Message", "", "Navigation", "KeepSame", "IsSuccess", false,
                        "RedirectCommunityID", l(elsewhere.get(0), "CommunityID"));
            String t = token();
            newUserTokens.put(key, t);
            return map("Status", 1, "Message", "", "Navigation", "KeepSame", "IsSuccess", false, "UserNotFound", true,
                    "CreateNewUserToken", t, "UNFMessageLine1", "No account is registered with +" + key + ".",
                    "UNFMessageLine2", "Create a new account with this number?");
        }
        otps.remove(key);
        newUserTokens.remove(key);
        JsonObject m = found.isEmpty() ? null : found.get(0);
        JsonObject req = reqs.isEmpty() ? null : reqs.get(reqs.size() - 1);
        String t = token();
        long pid = l(m, "ProfileID");
        sessions.put(t, obj("ProfileID", pid, "Cell", cell, "CountryCode", r.s("CountryCode"), "CommunityID", r.cid()));
        String status = m != null ? "Active" : s(req, "RegStatus");
        List<Object> invitations = new ArrayList<>();
        for (JsonObject inv : members(o -> s(o, "InviteCell").equals(cell) && l(o, "ProfileID") != pid))
            invitations.add(map("Name", name(inv), "InvitationProfileID", l(inv, "ProfileID")));
        return map("Status", 1, "Message", "Success", "Navigation", "Inbox", "IsSuccess", true, "IsTempPin", false,
                "RegRequestStatus", status, "RegRequestID", l(req, "ID"), "OwnProfileID", pid, "Name", name(m),
                "ImageURL", photo(pid), "AuthenticationToken", t, "PotentialInvitations", invitations,
                "IsRequireMobileVerification", false, "IsCancellable", true, "RedirectCommunityID", 0, "UserNotFound", false);
    }

    Object GetExistingAccounts(Req r) {
        String cell = r.s("CellNumber").replaceAll("\\D", "");
        List<Object> accounts = new ArrayList<>();
        for (JsonObject m : members(o -> !cell.isEmpty() ? s(o, "CellPhone").equals(cell)
                : !r.s("GoogleToken").isEmpty() && s(o, "GoogleID").equals(r.s("GoogleToken"))))
            accounts.add(map("CountryCode", "+" + s(m, "CountryCode"), "CellPhone", s(m, "CellPhone")));
        return ok("ExistingAccounts", accounts.stream().distinct().collect(Collectors.toList()));
    }

    Object LogOut(Req r) {
        r.session();
        sessions.remove(r.s("LoginToken"));
        return map("Status", 1, "Message", "Logged out", "Navigation", "Inbox");
    }

    Object ChangePin(Req r) {
        JsonObject m = member(r.me());
        if (m == null) return fail("Only members have a PIN");
        if (!s(m, "Pin").equals(r.s("CurrentPin"))) return fail("The current PIN is not correct");
        if (!r.s("NewPin").matches("\\d{4,8}")) return fail("The new PIN must be 4 to 8 digits");
        m.addProperty("Pin", r.s("NewPin"));
        // the change PIN screen goes on (and shows the message) only for Navigation "Inbox"
        return ok("Message", "Your PIN has been changed", "Navigation", "Inbox");
    }

    private JsonObject myRequest(Req r) {
        JsonObject s = r.session();
        // the request for the community the call names (a new user joins one after signing in), else the session's
        long cid = r.cid() != 0 ? r.cid() : l(s, "CommunityID");
        List<JsonObject> reqs = rows("regRequests", o -> s(o, "CellNumber").equals(s(s, "Cell")) && l(o, "CommunityID") == cid);
        return reqs.isEmpty() ? null : reqs.get(reqs.size() - 1);
    }

    Object GetRegRequestSummary(Req r) {
        JsonObject q = myRequest(r);
        if (q == null) return fail("No registration request");
        return ok("ID", l(q, "ID"), "ProfileID", l(q, "ProfileID"), "PersonName", s(q, "FirstName") + " " + s(q, "FamilySurname"),
                "ImageName", s(q, "PhotoURL"), "DateSubmitted", s(q, "DateSubmitted"), "RegStatus", s(q, "RegStatus"), "Comments", s(q, "Comments"));
    }

    /** Saves (or replaces) the caller's registration request with the form's fields and photo. */
    Object SubmitNewReg(Req r) {
        JsonObject s = r.session();
        JsonObject q = myRequest(r);
        if (q == null) q = insert("regRequests", obj("ID", nextId("regRequests", "ID"), "ProfileID", 0));
        for (Map.Entry<String, String> e : r.p.entrySet()) if (!COMMON.contains(e.getKey())) q.addProperty(e.getKey(), e.getValue());
        q.addProperty("CommunityID", r.cid());
        q.addProperty("CellNumber", s(s, "Cell"));
        q.addProperty("RegStatus", "In Process");
        q.addProperty("DateSubmitted", now());
        String photo = storeImage("r" + l(q, "ID"), r.files);
        if (!photo.isEmpty()) q.addProperty("PhotoURL", photo);
        return map("Status", 1, "Message", "Your registration request is submitted", "Navigation", "Inbox",
                "RegRequestID", l(q, "ID"), "RegStatus", "In Process");
    }

    Object GetRegStatus(Req r) {
        long me = r.me();
        JsonObject q = myRequest(r);
        return ok("CanSubmitNewMessage", me != 0, "RegStatus", me != 0 ? "Active" : s(q, "RegStatus"), "RegRequestID", l(q, "ID"),
                "ProfileID", me, "TransferToCommunityID", 0, "IsRequireMobileVerification", false, "IsCancellable", true);
    }

    Object GetRegRequestForm(Req r) {
        JsonObject q = myRequest(r);
        Map<String, Object> form = new LinkedHashMap<>();
        JsonObject inv = member(r.l("InvitationProfileID"));
        if (q == null && inv != null) q = obj("Gender", s(inv, "Gender"), "FirstName", s(inv, "FirstName"), "FamilySurname", s(inv, "LastName"),
                "Village", s(inv, "Village"), "CurrentArea", s(inv, "Area"), "FatherName", s(member(l(inv, "FatherID")), "FirstName"));
        for (String k : db.getAsJsonArray("regFormFields").asList().stream().map(JsonElement::getAsString).toList())
            form.put(k, k.endsWith("ID") ? l(q, k) : s(q, k));
        return ok("RegRequestForm", form);
    }

    Object GetRegOnCallStatus(Req r) {
        JsonObject c = community(r.cid());
        return ok("Info", "Our volunteer can fill the form with you on a call.", "ContactNumber", s(c, "ContactNumber"), "TimingText", "10 AM to 6 PM");
    }

    Object GetClassificationForRegForm(Req r) {
        return map("L1", db.get("regClassification"));
    }

    Object GetRegToVerify(Req r) {
        r.me();
        return ok("CellCsv", rows("regRequests", o -> l(o, "CommunityID") == r.cid() && s(o, "RegStatus").equals("In Process"))
                .stream().map(o -> s(o, "CellNumber")).collect(Collectors.joining(",")));
    }

    // ================================================================ profiles

    Object GetBasicProfile(Req r) {
        long id = r.pid(), me = sessions.containsKey(r.s("LoginToken")) ? r.me() : 0;
        JsonObject m = member(id);
        if (m == null) return fail("Profile not found");
        String img = photo(id);
        int selections = rows("shortlists", o -> l(o, "ProfileID") == id).size();
        int suggestions = rows("suggestions", o -> l(o, "MaleProfileID") == id || l(o, "FemaleProfileID") == id).size();
        return ok("ProfileID", id, "CanEdit", me != 0 && family(me).contains(id), "Gender", s(m, "Gender"), "ImageURL140", img,
                "ImageURL480", img, "ImageURL90", img, "OriginalImageURL", img, "FullName", name(m), "FullNameEnglish", name(m),
                "MaritalStatus", s(m, "MaritalStatus"), "IsAlive", b(m, "IsDead") ? 0 : 1, "IsActive", s(m, "CellPhone").isEmpty() ? 0 : 1,
                "Native", s(m, "Village"), "Area", s(m, "Area"), "IsMatrimony", b(m, "IsMatrimony"),
                "IsSelected", shortlist(me, id) != null, "IsPremium", premium(id), "SelectionCount", selections,
                "ShowSelectionCount", me != 0 && family(me).contains(id), "SuggestionCount", suggestions,
                "ShowSuggestionCount", me != 0 && family(me).contains(id), "ImageURL125", img, "IsShowTree", true,
                "ChatWithProfileIDs", chatPartners(id), "ShowInvite", s(m, "CellPhone").isEmpty() && !b(m, "IsDead"),
                "ShowTab", "", "PremiumPageLink", "", "EditMessage", "", "EditAction", "");
    }

    private List<Long> chatPartners(long id) {
        return rows("chats", o -> l(o, "FromProfileID") == id || l(o, "ToProfileID") == id).stream()
                .map(o -> l(o, "FromProfileID") == id ? l(o, "ToProfileID") : l(o, "FromProfileID")).distinct().collect(Collectors.toList());
    }

    Object GetBasicFeedProfile(Req r) {
        JsonObject m = member(r.l("ProfileID"));
        if (m == null) return fail("Profile not found");
        long id = l(m, "ProfileID");
        JsonObject c = community(l(m, "CommunityID"));
        return ok("BFP", map("ByProfileID", id, "PersonName", name(m), "PersonNameNative", s(m, "NameNative"), "PersonImageUrl", photo(id),
                "PersonVillage", s(m, "Village"), "PersonArea", s(m, "Area"), "Subcaste", s(m, "SubCaste"), "SamajName", s(c, "Name"),
                "SamajNameNative", s(c, "NativeName"), "PersonImageUrlLarge", photo(id),
                "CellPhone", sessions.containsKey(r.s("LoginToken")) ? s(m, "CellPhone") : "", "EducationLevel", s(m, "Education"),
                "Occupation", s(m, "Occupation"), "IsMatrimonyCandidate", b(m, "IsMatrimony"),
                "EstablishmentName", s(m, "EstablishmentName"), "WorkTitle", s(m, "WorkTitle")));
    }

    Object GetFullProfile(Req r) {
        JsonObject m = member(r.l("ProfileID"));
        if (m == null) return fail("Profile not found");
        List<Object> sections = new ArrayList<>();
        for (Map.Entry<String, JsonElement> sec : db.getAsJsonObject("profileSections").entrySet()) {
            List<Object> fields = new ArrayList<>();
            for (JsonElement k : sec.getValue().getAsJsonArray()) {
                String key = k.getAsString(), v = key.equals("Age") ? age(m) : key.equals("Height") ? height(m)
                        : key.equals("Father") ? name(member(l(m, "FatherID"))) : key.equals("Spouse") ? name(member(spouseOf(m))) : s(m, key);
                if (!v.isEmpty()) fields.add(map("Name", key, "Value", v));
            }
            sections.add(map("SectionName", sec.getKey(), "Fields", fields));
        }
        return ok("FP", map("Sections", sections), "IsDisplaySingleLine", false);
    }

    Object GetTreeBasicProfile(Req r) {
        JsonObject m = member(r.l("ProfileID"));
        if (m == null) return fail("Profile not found");
        List<Object> fields = new ArrayList<>();
        for (String k : List.of("FirstName", "LastName", "Gender", "Village", "Area", "BirthDate"))
            fields.add(map("Name", k, "Value", s(m, k)));
        return ok("Fields", fields);
    }

    Object GetContactNumbers(Req r) {
        r.me();
        JsonObject m = member(r.l("ProfileID"));
        if (m == null) return fail("Profile not found");
        List<Object> nums = new ArrayList<>();
        if (!s(m, "CellPhone").isEmpty()) nums.add(map("Name", "Mobile", "Value", "+" + s(m, "CountryCode") + " " + s(m, "CellPhone")));
        for (long rel : relatives(l(m, "ProfileID")).keySet())
            if (!s(member(rel), "CellPhone").isEmpty()) nums.add(map("Name", relatives(l(m, "ProfileID")).get(rel) + " " + name(member(rel)),
                    "Value", "+" + s(member(rel), "CountryCode") + " " + s(member(rel), "CellPhone")));
        return ok("ContactNumbers", nums);
    }

    /** The contact the phone may save: a member's (ProfileID), else the community's own number. */
    Object GetCTContact(Req r) {
        r.me();
        JsonObject m = r.l("ProfileID") == 0 ? null : member(r.l("ProfileID"));
        if (m == null && r.l("ProfileID") != 0) return fail("Profile not found");
        String name = m != null ? name(m) : s(community(r.cid()), "Name");
        String cell = m != null ? (s(m, "CellPhone").isEmpty() ? "" : "+" + s(m, "CountryCode") + s(m, "CellPhone")) : s(community(r.cid()), "ContactNumber");
        if (cell.isEmpty()) return fail("No contact number");
        return ok("ContactName", name, "PromptMessage", "Save " + name + " in your phone's contacts", "IsBlocking", false,
                "MobileNos", List.of(cell), "EmailIDs", m != null && !s(m, "Email").isEmpty() ? List.of(s(m, "Email")) : List.of());
    }

    Object LoadEditProfile(Req r) {
        long me = r.me(), id = r.pid();
        JsonObject m = member(id);
        if (m == null || !family(me).contains(id)) return fail("You can not edit this profile");
        Map<String, Object> ep = new LinkedHashMap<>();
        for (String k : db.getAsJsonArray("editFields").asList().stream().map(JsonElement::getAsString).toList())
            ep.put(k, m.has(k) ? m.get(k) : "");
        // the form's text fields the seed may not hold, as the empty text the form expects
        for (String k : List.of("OtherLastName", "EducationNote", "OccupationSuburb", "OccupationSpecialization", "DeathDate"))
            ep.putIfAbsent(k, "");
        // the edit form shows and sends dates as dd/MM/yyyy
        if (s(m, "BirthDate").length() >= 10)
            ep.put("BirthDate", LocalDate.parse(s(m, "BirthDate").substring(0, 10)).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        ep.put("ProfileID", id);
        ep.put("FullName", name(m));
        ep.put("PhotoUrl125", photo(id));
        ep.put("IsAlive", !b(m, "IsDead"));
        ep.put("Gender", s(m, "Gender").isEmpty() ? "M" : s(m, "Gender"));
        ep.put("Height", l(m, "Height"));
        ep.put("IsPremium", premium(id));
        // the premium profile's short lines and its locality (EditPremiumProfileActivity)
        ep.putIfAbsent("Suburb", s(m, "Area"));
        ep.putIfAbsent("PremiumShortEducation", m.has("PremiumShortEducation") ? s(m, "PremiumShortEducation") : s(m, "Education"));
        ep.putIfAbsent("PremiumShortOccupation", m.has("PremiumShortOccupation") ? s(m, "PremiumShortOccupation") : s(m, "Occupation"));
        for (String k : List.of("PremiumContact", "PremiumEducation", "PremiumOccupation", "FacebookUrl", "Preference", "FamilyPreference",
                "Manglik", "BodyType", "EconomicStatus", "HomeOwnership", "HomeSize", "IsDisability", "DisabilityDetail", "IsHealthProblem",
                "HealthProblemDetail", "IsDrink", "IsSmoke", "IsTobacco", "IsEngagementBroken", "KidsAfterDivorce", "PhotoUrl"))
            ep.putIfAbsent(k, m.has(k) ? s(m, k) : "");
        return ok("EP", ep);
    }

    Object SaveProfile(Req r) {
        long me = r.me(), id = r.pid();
        JsonObject m = member(id);
        if (m == null || !family(me).contains(id)) return fail("You can not edit this profile");
        JsonObject ep = gson.fromJson(r.s("EditProfileJson"), JsonObject.class);
        // every field the form sends (the premium form's Suburb is the member's area), but those the server makes
        for (Map.Entry<String, JsonElement> e : ep.entrySet())
            if (!e.getValue().isJsonNull() && !Set.of("ProfileID", "FullName", "PhotoUrl125", "PhotoUrl", "IsPremium", "IsAlive", "BirthDate").contains(e.getKey()))
                m.add(e.getKey().equals("Suburb") ? "Area" : e.getKey(), e.getValue());
        if (s(ep, "BirthDate").matches("\\d{2}/\\d{2}/\\d{4}"))
            m.addProperty("BirthDate", LocalDate.parse(s(ep, "BirthDate"), DateTimeFormatter.ofPattern("dd/MM/yyyy")).toString());
        if (ep.has("Height")) m.add("Height", ep.get("Height"));
        if (ep.has("IsAlive")) m.addProperty("IsDead", !ep.get("IsAlive").getAsBoolean());
        return ok();
    }

    Object UploadProfilePhoto(Req r) {
        long me = r.me(), id = r.pid();
        if (!family(me).contains(id) || r.files.isEmpty()) return fail("No photo");
        storeImage("p" + id, r.files);
        member(id).addProperty("HasPhoto", true);
        return ok();
    }

    Object RemoveProfilePhoto(Req r) {
        long me = r.me(), id = r.pid();
        if (!family(me).contains(id)) return fail("You can not edit this profile");
        images.remove("p" + id);
        member(id).addProperty("HasPhoto", false);
        return ok();
    }

    Object UploadBusinessLogo(Req r) {
        long me = r.me(), id = r.pid();
        if (!family(me).contains(id) || r.files.isEmpty()) return fail("No logo");
        String url = storeImage("l" + id, r.files);
        member(id).addProperty("LogoImageName", url);
        return ok("NewLogoURL", url);
    }

    Object RemoveBusinessLogo(Req r) {
        long me = r.me(), id = r.pid();
        if (!family(me).contains(id)) return fail("You can not edit this profile");
        images.remove("l" + id);
        member(id).addProperty("LogoImageName", "");
        return ok();
    }

    private List<JsonObject> search(Req r, String text) {
        String[] words = text.toLowerCase().split("\\s+");
        return members(o -> l(o, "CommunityID") == r.cid() && java.util.Arrays.stream(words)
                .allMatch(w -> (name(o) + " " + s(o, "Village") + " " + s(o, "Area")).toLowerCase().contains(w)));
    }

    Object GetFastSearchResult(Req r) {
        List<Object> out = new ArrayList<>();
        JsonObject forProfile = member(r.l("MatchForProfileID"));
        for (JsonObject m : search(r, r.s("SearchText")))
            if (forProfile == null || (b(m, "IsMatrimony") && !s(m, "Gender").equals(s(forProfile, "Gender"))))
                out.add(map("ProfileID", l(m, "ProfileID"), "ImageUrl", photo(l(m, "ProfileID")), "PersonName", name(m),
                        "SecondLine", s(m, "Village") + ", " + s(m, "Area"), "IsAlive", !b(m, "IsDead"), "IsActive", !s(m, "CellPhone").isEmpty()));
        return ok("Profiles", out);
    }

    Object Search(Req r) {
        List<Object> out = new ArrayList<>();
        for (JsonObject m : members(o -> l(o, "CommunityID") == r.cid()
                && s(o, "FirstName").toLowerCase().startsWith(r.s("FirstName").toLowerCase())
                && s(o, "LastName").toLowerCase().startsWith(r.s("Surname").toLowerCase())
                && s(member(l(o, "FatherID")), "FirstName").toLowerCase().startsWith(r.s("MiddleName").toLowerCase())
                // the app sends Male/Female, the data keeps M/F
                && (r.s("Gender").isEmpty() || s(o, "Gender").equalsIgnoreCase(r.s("Gender").substring(0, 1)))))
            out.add(map("Name", name(m), "ProfileID", l(m, "ProfileID"), "Village", s(m, "Village"), "Area", s(m, "Area")));
        return ok("Profiles", out);
    }

    Object SearchGuj(Req r) {
        return Search(r);
    }

    Object GetLookupValues(Req r) {
        List<Object> out = new ArrayList<>();
        for (JsonElement v : db.getAsJsonObject("lookups").getAsJsonArray(r.s("CollectionName")) == null ? new JsonArray()
                : db.getAsJsonObject("lookups").getAsJsonArray(r.s("CollectionName")))
            out.add(map("Name", v.getAsString(), "Value", v.getAsString()));
        return ok("NameValuePairCollection", out);
    }

    private Object places(Predicate<JsonObject> where, String key) {
        return ok("Locations", rows("locations", where).stream().map(o -> s(o, key)).distinct().sorted().collect(Collectors.toList()));
    }

    Object GetStates(Req r) {
        return places(o -> true, "State");
    }

    Object GetDistrict(Req r) {
        return places(o -> s(o, "State").equals(r.s("State")), "District");
    }

    Object GetTaluka(Req r) {
        return places(o -> s(o, "District").equals(r.s("District")), "Taluka");
    }

    Object GetTalukaVillage(Req r) {
        return ok("Locations", rows("locations", o -> s(o, "District").equals(r.s("District")) && s(o, "Taluka").equals(r.s("Taluka"))));
    }

    Object GetLocation(Req r) {
        String w = r.s("SearchWord").toLowerCase();
        return ok("Locations", rows("locations", o -> (s(o, "Name") + " " + s(o, "Pincode")).toLowerCase().contains(w)
                && (r.s("State").isEmpty() || s(o, "State").equals(r.s("State")))));
    }

    Object GetLocationByID(Req r) {
        JsonObject loc = find("locations", "ID", r.l("ID"));
        return loc == null ? fail("No such place") : ok("location", loc);
    }

    Object GetDynamicData(Req r) {
        long me = r.me();
        JsonObject m = member(me);
        List<Object> edits = new ArrayList<>();
        for (long id : family(me)) {
            JsonObject f = member(id);
            if (f != null && s(f, "BirthDate").isEmpty())
                edits.add(map("EditMessage", "Add the birth date of " + name(f), "ImageUrl", photo(id), "EditProfileID", id, "EditAction", "BirthDate"));
        }
        return ok("EditMessage", m != null && !b(m, "HasPhoto") ? "Add your photo" : "", "EditAction", m != null && !b(m, "HasPhoto") ? "Photo" : "",
                "ProfileID", me, "Suvichar", s(db.getAsJsonObject("commonConfig"), "Suvichar"), "ImageUrl", photo(me),
                "IsBlock", false, "IsCancellable", true, "PendingEdits", edits);
    }

    Object GetRollNo(Req r) {
        long me = r.me();
        List<JsonObject> ms = members(o -> l(o, "CommunityID") == r.cid());
        for (int i = 0; i < ms.size(); i++) if (l(ms.get(i), "ProfileID") == me) return ok("RollNo", i + 1);
        return fail("Not a member");
    }

    Object GetUserLocalPreference(Req r) {
        long me = r.me();
        return find("userPrefs", "ProfileID", me) == null ? ok("FilePath", "") : ok("FilePath", cdn + "/prefs/" + me + ".json");
    }

    Object SaveUserLocalPreference(Req r) {
        long me = r.me();
        JsonObject p = find("userPrefs", "ProfileID", me);
        if (p == null) p = insert("userPrefs", obj("ProfileID", me));
        // the app sends the prefs as a file part
        p.addProperty("LocalPrefs", r.files.isEmpty() ? r.s("LocalPrefs") : new String(r.files.values().iterator().next(), java.nio.charset.StandardCharsets.UTF_8));
        return ok();
    }

    // ================================================================ family tree and relations

    Object GetFamilyMembers(Req r) {
        List<Object> out = new ArrayList<>();
        relatives(r.l("ProfileID")).forEach((id, rel) -> {
            JsonObject m = member(id);
            out.add(map("Relation", rel, "RelationEng", rel, "Name", name(m), "ProfileID", id, "Area", s(m, "Area"),
                    "Photo", photo(id), "IsAlive", b(m, "IsDead") ? 0 : 1, "IsActive", s(m, "CellPhone").isEmpty() ? 0 : 1));
        });
        return ok("FamilyMembers", out);
    }

    Object GetRelationLength(Req r) {
        long from = r.l("FromProfileID") != 0 ? r.l("FromProfileID") : r.me(), to = r.l("ToProfileID");
        List<Object[]> p = path(from, to);
        JsonObject f = member(from), t = member(to);
        return ok("TotalPaths", p == null ? 0 : 1, "ToProfileID", to, "ToImage", photo(to), "ToName", s(t, "FirstName"),
                "Level", p == null ? 0 : p.size(), "FromProfileID", from, "FromImage", photo(from), "FromName", s(f, "FirstName"),
                "ToFullName", name(t), "ToVillage", s(t, "Village"), "ToArea", s(t, "Area"));
    }

    Object GetRelationPath(Req r) {
        long from = r.l("FromProfileID") != 0 ? r.l("FromProfileID") : r.me();
        List<Object[]> p = path(from, r.l("ToProfileID"));
        if (p == null) return ok("Paths", List.of());
        List<Object> parts = new ArrayList<>(List.of(map("Relation", "", "ProfileID", from, "Image", photo(from), "Name", name(member(from)))));
        for (Object[] step : p) {
            long id = (Long) step[1];
            // the app shows a relation's words on separate lines and sizes the cell by its first word
            parts.add(map("Relation", step[2] + " of", "ProfileID", id, "Image", photo(id), "Name", name(member(id))));
        }
        return ok("Paths", List.of(map("PathParts", parts)));
    }

    Object GetRelationLink(Req r) {
        return ok("RelationLink", "https://www.miraren.com/?Command=viewrelation&ProfileID=" + r.l("ProfileID"), "BannerLink", "");
    }

    Object GetTreeAddMode(Req r) {
        return ok("IsSingleMode", relatives(r.l("ProfileID")).isEmpty());
    }

    /** The tree from the eldest paternal ancestor of ProfileID down, as Child / SpouseChildren levels. */
    Object TreeJson(Req r) {
        JsonObject m = member(r.pid());
        if (m == null) return fail("Profile not found");
        JsonObject top = m;
        while (member(l(top, "FatherID")) != null) top = member(l(top, "FatherID"));
        return ok("Title", "Family of " + name(top), "TitleEnglish", "Family of " + name(top), "Child", treeNode(top, true),
                "EditMessage", "", "EditProfileID", 0, "EditSpouseProfileID", 0);
    }

    private Map<String, Object> treeNode(JsonObject m, boolean withSpouses) {
        long id = l(m, "ProfileID");
        Map<String, Object> n = map("IsActive", !s(m, "CellPhone").isEmpty(), "IsAlive", !b(m, "IsDead"), "ProfileID", id,
                "FirstName", s(m, "FirstName"), "LastName", s(m, "LastName"), "FatherProfileID", l(m, "FatherID"),
                "Gender", s(m, "Gender"), "Image", photo(id));
        if (withSpouses) {
            List<Object> spouses = new ArrayList<>();
            long sp = spouseOf(m);
            Map<String, Object> s = sp == 0 ? map("ProfileID", 0L, "FirstName", "", "LastName", "", "Gender", "", "Image", "")
                    : treeNode(member(sp), false);
            s.put("Children", members(o -> l(o, "FatherID") == id || (l(o, "FatherID") == 0 && l(o, "MotherID") == id)).stream()
                    .map(c -> treeNode(c, true)).collect(Collectors.toList()));
            spouses.add(s);
            n.put("SpouseChildren", spouses);
        }
        return n;
    }

    /** AddType AddSon/AddDaughter/AddBrother/AddSister/AddWife/AddHusband/AddParents add members; Change and Delete are requests. */
    Object AddInTree(Req r) {
        long me = r.me(), id = r.l("ProfileID");
        JsonObject m = member(id);
        if (m == null) return fail("Profile not found");
        String type = r.s("AddType");
        if (type.equals("Change") || type.equals("Delete") || type.endsWith("OrderChange")) {
            insert("changeRequests", obj("ByProfileID", me, "ProfileID", id, "AddType", type, "Comments", r.s("ChangeComments") + r.s("DeleteReason"), "When", now()));
            return ok("Message", "Your request is sent. The tree changes once it is checked.", "ProfileID", id);
        }
        long father = type.equals("AddBrother") || type.equals("AddSister") ? l(m, "FatherID") : s(m, "Gender").equals("M") ? id : spouseOf(m);
        long mother = type.equals("AddBrother") || type.equals("AddSister") ? l(m, "MotherID") : s(m, "Gender").equals("F") ? id
                : r.l("SpouseProfileID") != 0 ? r.l("SpouseProfileID") : spouseOf(m);
        JsonObject added, spouse = null;
        switch (type) {
            case "AddSon", "AddBrother" -> {
                added = newMember(m, r.s("SonDaughterName"), s(m, "LastName"), "M", father, mother, r.s("SonDaughterCurrentPlace"));
                if (!r.s("SonBrotherWifeName").isEmpty())
                    spouse = newMember(m, r.s("SonBrotherWifeName"), s(m, "LastName"), "F", 0, 0, s(added, "Area"));
            }
            case "AddDaughter", "AddSister" -> {
                added = newMember(m, r.s("SonDaughterName"), s(m, "LastName"), "F", father, mother, r.s("SonDaughterCurrentPlace"));
                if (!r.s("DaughterSisterHusbandName").isEmpty())
                    spouse = newMember(m, r.s("DaughterSisterHusbandName"), r.s("DaughterSisterSurname"), "M", 0, 0, s(added, "Area"));
            }
            case "AddWife", "AddHusband" -> {
                boolean wife = type.equals("AddWife");
                added = newMember(m, r.s(wife ? "WifeName" : "HusbandName"), wife ? s(m, "LastName") : r.s("HusbandSurname"),
                        wife ? "F" : "M", 0, 0, r.s(wife ? "WifeFatherCurrentPlace" : "HusbandCurrentPlace"));
                added.addProperty("SpouseID", id);
                m.addProperty("SpouseID", l(added, "ProfileID"));
            }
            case "AddParents" -> {
                added = newMember(m, r.s("FatherName"), r.s("FatherSurname").isEmpty() ? s(m, "LastName") : r.s("FatherSurname"), "M", 0, 0, r.s("FatherCurrentPlace"));
                m.addProperty("FatherID", l(added, "ProfileID"));
                if (!r.s("MotherName").isEmpty()) {
                    spouse = newMember(m, r.s("MotherName"), s(added, "LastName"), "F", 0, 0, s(added, "Area"));
                    m.addProperty("MotherID", l(spouse, "ProfileID"));
                }
            }
            default -> {
                return fail("Unknown AddType " + type);
            }
        }
        if (spouse != null && !type.equals("AddParents")) spouse.addProperty("SpouseID", l(added, "ProfileID"));
        if (spouse != null) added.addProperty("SpouseID", l(spouse, "ProfileID"));
        // Navigate: the member is in the tree, and the app goes back to it with the new ids
        return ok("Navigation", "Navigate", "ProfileID", l(added, "ProfileID"), "SpouseProfileID", l(spouse, "ProfileID"), "InviteProfileID", l(added, "ProfileID"),
                "InviteText", "Invite " + name(added) + " to join " + s(community(l(m, "CommunityID")), "Name"));
    }

    private JsonObject newMember(JsonObject rel, String first, String last, String gender, long father, long mother, String area) {
        // a member's ID is the community's ID and four digits (the app reads the community from its first digits)
        long cid = l(rel, "CommunityID"), id = cid * 10000;
        for (JsonObject o : rows("members", o -> l(o, "CommunityID") == cid)) id = Math.max(id, l(o, "ProfileID"));
        return insert("members", obj("ProfileID", id + 1, "CommunityID", cid,
                "FirstName", first, "LastName", last, "Gender", gender, "FatherID", father, "MotherID", mother,
                "Village", s(rel, "Village"), "Area", area.isEmpty() ? s(rel, "Area") : area));
    }

    Object GetRelationViaContacts(Req r) {
        long me = r.me();
        List<String> tokens = new ArrayList<>();
        if (r.b("GetRelativeTokens")) for (long id : family(me)) if (id != me) {
            String t = token();
            rvcTokens.put(t, String.valueOf(id));
            tokens.add(t);
        }
        long rel = parseLong(rvcTokens.get(r.s("RelativeToken")));
        if (rel == 0) rel = r.l("RelativeProfileID");
        // the contacts (the member's own for RelativeProfileID 0, else the relative's) are their relatives with a phone,
        // "ProfileID;Serial;Phone"; the app keeps those in the phone's contacts. A candidate is each other member a
        // contact is related to, "ProfileID;Serial-PathLength;..."
        long who = rel == 0 ? me : rel;
        List<JsonObject> known = relatives(who).keySet().stream().map(this::member)
                .filter(m -> m != null && !s(m, "CellPhone").isEmpty()).collect(Collectors.toList());
        List<String> contacts = new ArrayList<>(), cands = new ArrayList<>();
        for (int i = 0; i < known.size(); i++) contacts.add(l(known.get(i), "ProfileID") + ";" + (i + 1) + ";" + s(known.get(i), "CellPhone"));
        for (JsonObject c : members(o -> l(o, "ProfileID") != me)) {
            StringBuilder via = new StringBuilder();
            for (int i = 0; i < known.size(); i++) {
                List<Object[]> p = l(known.get(i), "ProfileID") == l(c, "ProfileID") ? null : path(l(known.get(i), "ProfileID"), l(c, "ProfileID"));
                if (p != null) via.append(';').append(i + 1).append('-').append(p.size());
            }
            if (via.length() > 0) cands.add(l(c, "ProfileID") + via.toString());
        }
        return ok("Contacts", contacts, "Candidates", cands, "IsClean", contacts.isEmpty(), "RelativeProfileID", rel, "RelativeTokens", tokens);
    }

    Object GetRelationMatchContacts(Req r) {
        return GetRelationViaContacts(r);
    }

    Object GetRVCToken(Req r) {
        r.me();
        String t = token();
        rvcTokens.put(t, String.valueOf(r.l("ContactProfileID")));
        return ok("RVCToken", t, "MessageText", "Ask " + name(member(r.l("ContactProfileID"))) + " about " + name(member(r.l("CandidateProfileID"))));
    }

    Object GetContactProfileIDFromRVCToken(Req r) {
        String id = rvcTokens.get(r.s("RVCToken"));
        return id == null ? fail("Unknown token") : ok("ContactProfileID", Long.parseLong(id));
    }

    Object GetInvitationCode(Req r) {
        long me = r.me();
        String code = Long.toString(nextId("invitations", "Code") + 100000);
        insert("invitations", obj("Code", Long.parseLong(code), "ByProfileID", me, "ToProfileID", r.l("ToProfileID"), "ToName", r.s("ToName")));
        return ok("ShareMessage", "Join " + s(community(r.cid()), "Name") + " on MiraRen with invitation code " + code,
                "IsSendToWhatsApp", true, "WhatsAppNo", s(member(r.l("ToProfileID")), "CellPhone"));
    }

    Object GetShareSMSDetails(Req r) {
        long me = r.me();
        List<Object> contacts = new ArrayList<>();
        for (long id : family(me)) {
            JsonObject m = member(id);
            if (id != me && m != null && !s(m, "CellPhone").isEmpty()) contacts.add(map("Name", name(m), "CellNos", List.of(s(m, "CellPhone"))));
        }
        return ok("TopMessage", "Share the app with your family", "SMSMessage", s(community(r.cid()), "ShareMessage"), "ContactList", contacts);
    }

    Object UpdateUserShare(Req r) {
        insert("shares", obj("ByProfileID", r.me(), "SMSOrWhatsapp", r.s("SMSOrWhatsapp"), "ContactsJson", r.s("ContactsJson"), "When", now()));
        if (r.s("ContactsJson").isEmpty()) return ok(); // the member's phone sends the SMS
        int sent = 0;
        for (JsonElement c : JsonParser.parseString(r.s("ContactsJson")).getAsJsonArray())
            for (JsonElement cell : c.getAsJsonObject().getAsJsonArray("CellNos")) {
                log.accept("SMS to +" + s(r.session(), "CountryCode").replace("+", "") + " " + cell.getAsString() + ": " + s(community(r.cid()), "ShareMessage"));
                sent++;
            }
        return ok("Message", "Invitation sent to " + sent + (sent == 1 ? " number" : " numbers"), "Navigation", "Inbox");
    }

    // ================================================================ feed

    private JsonObject feed(JsonObject f) {
        JsonObject by = member(l(f, "ByProfileID"));
        return merge(map("PersonName", name(by), "PersonImageUrl", photo(l(f, "ByProfileID")), "PersonVillage", s(by, "Village"),
                "PersonArea", s(by, "Area"), "MessageID", l(f, "ID"), "Title", s(f, "EnglishTitle"), "PostedByProfileID", l(f, "ByProfileID")), f);
    }

    Object GetFeed(Req r) {
        long last = r.l("LastMessageID");
        Set<String> ids = Set.of(r.s("FeedIDList").split(","));
        // a feed marked MoreOnly is listed by ID and type (MoreFeedID) until the app asks for it by ID
        List<JsonObject> fs = rows("feeds", f -> l(f, "CommunityID") == r.cid() && (l(f, "ID") > last && !b(f, "MoreOnly") || ids.contains(s(f, "ID"))));
        List<JsonObject> more = rows("feeds", f -> l(f, "CommunityID") == r.cid() && l(f, "ID") > last && b(f, "MoreOnly") && !ids.contains(s(f, "ID")));
        long max = Math.max(fs.stream().mapToLong(f -> l(f, "ID")).max().orElse(last), more.stream().mapToLong(f -> l(f, "ID")).max().orElse(last));
        return ok("ResponseFeed", fs.stream().map(this::feed).collect(Collectors.toList()), "PersonalTargeting", List.of(),
                "XFeedPersonalTargeting", xfeedTargeting(r, fs), "TopBanners", banners(r), "TC", fs.size(), "HasMore", false, "MoreFeedID", more.stream().map(f -> l(f, "ID")).collect(Collectors.toList()),
                "MoreFeedType", more.stream().map(f -> s(f, "MessageType")).collect(Collectors.toList()), "LastMessageID", max, "APISuffix", "",
                "PromotionsUpdateTime", s(db.getAsJsonObject("commonConfig"), "PromotionsUpdateTime"));
    }

    /** For a signed-in member: each feed about a person the member is related to, with the member's relation path length to them. */
    private List<Object> xfeedTargeting(Req r, List<JsonObject> fs) {
        List<Object> out = new ArrayList<>();
        if (!sessions.containsKey(r.s("LoginToken"))) return out;
        long me = r.me();
        for (JsonObject f : fs) {
            long rel = l(f, "RelationProfileID1");
            List<Object[]> p = rel == 0 || rel == me ? null : path(me, rel);
            if (p != null) out.add(map("ID", l(f, "ID"), "XFeeds", List.of(map("RelativeProfileID", rel, "SourceProfileID", me, "Length", p.size()))));
        }
        return out;
    }

    /** A message the community's admin posts, with a notification (only a test's own in-process call): GetFeed carries it next. */
    synchronized long postFeed(int communityId, String title, String text) {
        // a feed ID is the GMT day sent (yyyyMMdd) followed by a three-digit sequence, above every feed held (and so above
        // the yyyyMMdd0 welcome row the app stores itself)
        long last = nextId("feeds", "ID") - 1;
        long id = Math.max(last + 1, Long.parseLong(LocalDate.now(ZoneOffset.UTC).format(DateTimeFormatter.BASIC_ISO_DATE)) * 1000 + last % 1000 + 1);
        insert("feeds", obj("ID", id, "CommunityID", communityId, "EnglishTitle", title, "NativeTitle", "", "MessageType", "News",
                "MessageText", text, "IsByCTAdmin", true, "IsMainTab", true, "IsShowNotification", true, "DateTimeSent", now(), "ShareUrl", ""));
        return id;
    }

    /**
     * The community's admin publishes its newest message request (MessageRequest) as the member's feed, with the photos it
     * received (MessagePhotoUpload), under a title the admin gives (only a test's own in-process call): GetFeed carries it next.
     */
    synchronized long publishMessageRequest(int communityId, String title) {
        List<JsonObject> waiting = rows("messageRequests", m -> l(m, "CommunityID") == communityId && l(m, "FeedID") == 0);
        JsonObject q = waiting.get(waiting.size() - 1);
        long id = postFeed(communityId, title, s(q, "Body"));
        JsonObject f = find("feeds", "ID", id);
        f.addProperty("MessageType", s(q, "MessageType"));
        f.addProperty("ByProfileID", l(q, "ByProfileID"));
        f.addProperty("IsByCTAdmin", false);
        List<Object> photos = new ArrayList<>();
        for (long n = 1; n <= l(q, "Photos"); n++) {
            String url = cdn + "/img/m" + l(q, "ID") + "_" + n + ".jpg";
            photos.add(map("LowResUrl", url, "HiResUrl", url, "Title", ""));
            if (n == 1) f.addProperty("ThumbUrl", url);
            if (n == 1) f.addProperty("LargePhotoUrl", url);
        }
        if (!photos.isEmpty()) f.addProperty("PhotosJson", gson.toJson(map("FeedPhotosList", photos)));
        q.addProperty("FeedID", id);
        return id;
    }

    /** The admin sets one field of a feed to a JSON value (only a test's own in-process call): GetFeed carries it. */
    synchronized void setFeedField(long id, String key, String json) {
        find("feeds", "ID", id).add(key, JsonParser.parseString(json));
    }

    /** The admin sets one field of the message options to a JSON value (only a test's own in-process call): GetMessageOptions carries it. */
    synchronized void setMessageOption(String key, String json) {
        db.getAsJsonObject("messageOptions").add(key, JsonParser.parseString(json));
    }

    /** The admin sets one field of a banner to a JSON value (only a test's own in-process call): GetOtherBanners carries its stream fields. */
    synchronized void setBannerField(long id, String key, String json) {
        find("banners", "ID", id).add(key, JsonParser.parseString(json));
    }

    /**
     * The community's admin schedules a housie game running from a minute ago for the given minutes, with a wish topic the
     * players wish on (only a test's own in-process call): the games index (UpcomingGames.json) carries it; returns its ID.
     */
    synchronized long scheduleGame(int communityId, String title, int minutes) {
        long id = nextId("games", "GameID"), wishId = nextId("wishTopics", "WishID");
        insert("wishTopics", obj("WishID", wishId, "Type", "Housie", "SubjectProfileID", 0, "IsCommentAllowed", false));
        DateTimeFormatter utc = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
        LocalDateTime start = LocalDateTime.now(ZoneOffset.UTC).minusMinutes(1);
        insert("games", obj("GameID", id, "PCW", wishId, "GameTemplateUrl", "https://www.app-host.example/Housie/Game" + id + ".html",
                "TopBannerUrl", cdn + "/img/g" + id + ".png", "TitleEng", title, "TitleGuj", title, "TargetCommunityIDs", String.valueOf(communityId),
                "TargetLang", "", "StartTime", start.format(utc), "StopTime", start.plusMinutes(minutes + 1).format(utc)));
        return id;
    }

    Object GetMyFeed(Req r) {
        long me = r.me(), last = r.l("LastMessageID");
        Set<String> myFeedKeys = Set.of("ID", "EnglishTitle", "NativeTitle", "RelationProfileID1", "RelationProfileID2", "MessageType",
                "MessageText", "VideosJson", "NativeStreamJson", "PhotosJson", "WishID", "DateTimeSent");
        return ok("ResponseFeed", rows("feeds", f -> l(f, "ID") > last && (l(f, "ByProfileID") == me || l(f, "RelationProfileID1") == me))
                .stream().map(f -> f.entrySet().stream().filter(e -> myFeedKeys.contains(e.getKey()))
                        .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue))).collect(Collectors.toList()));
    }

    Object GetFeedItem(Req r) {
        JsonObject f = find("feeds", "ID", r.l("FeedID"));
        return f == null ? fail("Message not found") : ok("ResponseFeed", feed(f));
    }

    Object GetOldFeeds(Req r) {
        return ok("OldFeedsJson", gson.toJson(rows("feeds", f -> l(f, "CommunityID") == r.cid()).stream().map(this::feed).collect(Collectors.toList())));
    }

    Object UserFeedDelete(Req r) {
        long me = r.me();
        JsonObject f = find("feeds", "ID", r.l("FeedID"));
        if (f == null || l(f, "ByProfileID") != me) return fail("You can delete only your own message");
        arr("feeds").remove(f);
        return ok("feedID", r.l("FeedID"));
    }

    Object GetContentMessageUrl(Req r) {
        return ok("Url", cdn + "/CTM/" + r.cid() + "/content/" + r.s("FileName"));
    }

    Object GetMessageTypes(Req r) {
        return db.get("messageTypes");
    }

    Object GetMessageOptions(Req r) {
        JsonObject o = db.getAsJsonObject("messageOptions");
        return ok("IsRequireAppUpdate", false, "ShowAllCommOption", b(o, "ShowAllCommOption"), "MyCommText", s(o, "MyCommText"),
                "AllCommText", s(o, "AllCommText"), "PaymentText", s(o, "PaymentText"), "MatrimonyMembershipOptions", db.get("membershipOptions"),
                "PaymentTextMyCommunity", s(o, "PaymentTextMyCommunity"), "PaymentOptionsMyCommunity", o.has("PaymentOptionsMyCommunity") ? o.get("PaymentOptionsMyCommunity") : List.of());
    }

    /** A member's message goes to the community admins as a request (it is not published by itself). */
    Object MessageRequest(Req r) {
        long me = r.me();
        long id = nextId("messageRequests", "ID");
        insert("messageRequests", obj("ID", id, "ByProfileID", me, "CommunityID", r.cid(), "MessageType", r.s("MessageType"),
                "Category", r.s("Category"), "Body", r.s("Body"), "WhatsAppNo", r.s("WhatsAppNo"), "Photos", 0, "When", now()));
        return ok("MessageRequestID", id, "Navigation", "Inbox");
    }

    Object MessagePhotoUpload(Req r) {
        r.me();
        JsonObject q = find("messageRequests", "ID", r.l("MessageRequestID"));
        if (q == null || r.files.isEmpty()) return fail("No such message request");
        q.addProperty("Photos", l(q, "Photos") + 1);
        storeImage("m" + l(q, "ID") + "_" + l(q, "Photos"), r.files);
        return ok();
    }

    Object Feedback(Req r) {
        insert("feedback", obj("ProfileID", sessions.containsKey(r.s("LoginToken")) ? r.me() : 0, "MessageType", r.s("MessageType"), "Body", r.s("Body"), "When", now()));
        return ok();
    }

    private List<Object> banners(Req r) {
        return rows("banners", b -> l(b, "CommunityID") == r.cid()).stream().map(b -> map("ID", l(b, "ID"), "HL", s(b, "Link"),
                "HI", cdn + "/img/b" + l(b, "ID") + ".png", "BannerTitle", s(b, "Title"), "ScrollBannerType", s(b, "Type"),
                "GroupName", s(b, "Group"), "HWID", l(b, "WishID"))).collect(Collectors.toList());
    }

    Object GetPromotions(Req r) {
        return ok("TopBanners", banners(r));
    }

    Object GetPromotionsUpdateTime(Req r) {
        // the other banners (type "2") changed when the newest of the community's was modified
        String others = rows("banners", b -> l(b, "CommunityID") == r.cid() && s(b, "BannerType").equals("2")).stream()
                .map(b -> s(b, "LastModified")).max(String::compareTo).orElse(null);
        return ok("PromotionsUpdateTime", s(db.getAsJsonObject("commonConfig"), "PromotionsUpdateTime"),
                "OtherBannersUpdateTime", others == null ? Map.of() : Map.of("2", others));
    }

    Object GetOtherBanners(Req r) {
        Set<String> wanted = Set.of(r.s("BannerIDs").split(","));
        List<JsonObject> bs = rows("banners", b -> l(b, "CommunityID") == r.cid() && (r.s("BannerType").isEmpty() || s(b, "BannerType").equals(r.s("BannerType"))));
        List<JsonObject> detail = bs.stream().filter(b -> !r.b("OnlyIDs") && (r.s("BannerIDs").isEmpty() || wanted.contains(s(b, "ID")))).toList();
        return ok("DetailsList", detail.stream().map(b -> map("ID", l(b, "ID"), "HL", s(b, "Link"), "HI", cdn + "/img/b" + l(b, "ID") + ".png",
                        "BannerTitle", s(b, "Title"), "ScrollBannerType", s(b, "Type"), "HWID", l(b, "WishID"), "HWhatsApp", s(b, "WhatsApp"),
                        "HCall", s(b, "Call"), "StreamVideo", s(b, "StreamVideo"), "StreamThumb", s(b, "StreamThumb"))).collect(Collectors.toList()),
                "BasicList", detail.stream().map(b -> map("ID", l(b, "ID"), "Title", s(b, "Title"), "ScrollBannerType", s(b, "Type"),
                        "LastModified", s(b, "LastModified"), "GroupName", s(b, "Group"))).collect(Collectors.toList()),
                "IDsList", bs.stream().map(b -> l(b, "ID")).collect(Collectors.toList()),
                "LastModifiedList", bs.stream().map(b -> s(b, "LastModified")).collect(Collectors.toList()),
                "ScrollBannerTypeList", bs.stream().map(b -> s(b, "Type")).collect(Collectors.toList()));
    }

    /** The app appends the plain answer to its vote SMS ("RI=<answer>"), so this one answer is text. */
    Object GetCompetitionRandomID(Req r) {
        long id = nextId("competitionEntries", "RandomID") + 1000;
        insert("competitionEntries", obj("RandomID", id, "ClientID", r.s("ClientID"), "DeviceID", r.s("DeviceID"), "When", now()));
        return String.valueOf(id);
    }

    private Object vote(Req r, String kind) {
        long me = r.me();
        if (!rows("votes", v -> l(v, "ProfileID") == me && s(v, "Kind").equals(kind) && s(v, "ST").equals(r.s("ST"))).isEmpty())
            return fail("You have already voted");
        insert("votes", obj("ProfileID", me, "Kind", kind, "ST", r.s("ST"), "When", now()));
        return map("Status", 1, "Message", "Thank you for your vote", "Navigation", "KeepSame");
    }

    Object Vote1(Req r) {
        return vote(r, "Vote1");
    }

    Object VoteMember1(Req r) {
        return vote(r, "VoteMember1");
    }

    // ================================================================ wishes and comments

    private List<JsonObject> wishes(long wishId, boolean comments) {
        return rows("wishes", w -> l(w, "WishID") == wishId && (!comments || !s(w, "Comment").isEmpty()));
    }

    private Object wishStatus(Req r, long me) {
        long id = r.l("WishID");
        JsonObject topic = find("wishTopics", "WishID", id);
        if (topic == null) return fail("No such wish");
        List<JsonObject> all = wishes(id, false), comments = wishes(id, true);
        JsonObject mine = all.stream().filter(w -> l(w, "ProfileID") == me).findFirst().orElse(null);
        JsonObject lastW = all.isEmpty() ? null : all.get(all.size() - 1), lastC = comments.isEmpty() ? null : comments.get(comments.size() - 1);
        JsonObject commenter = member(l(lastC, "ProfileID"));
        // 4: the subject's family has answered since my wish (GetResponders lists them); 2: wished, no answer yet
        List<JsonObject> answers = mine == null ? List.of() : responders(id, me, s(mine, "WhenWished"));
        return ok("WishStatusItem", map("WishID", id, "MyWishTimeUtc", s(mine, "WhenWished"), "WishStatus", mine == null ? 1 : answers.isEmpty() ? 2 : 4,
                "Count", all.size(), "IsCountHidden", false, "IsWisherHidden", false, "Type", s(topic, "Type"),
                "LatestWisherPhotoUrl", photo(l(lastW, "ProfileID")),
                "LatestResponderPhotoUrl", answers.isEmpty() ? "" : photo(l(answers.get(answers.size() - 1), "ProfileID")),
                "CommentsCount", comments.size(), "LatestCommentPhotoUrl", photo(l(lastC, "ProfileID")),
                "LatestCommenterFullName", name(commenter), "LatestCommenterNativeFullName", s(commenter, "NameNative"),
                "LatestComment", s(lastC, "Comment"), "LatestCommentersImages",
                comments.stream().map(c -> photo(l(c, "ProfileID"))).filter(u -> !u.isEmpty()).distinct().limit(3).collect(Collectors.toList())),
                "IsWishEnabled", true, "IsCommentAllowed", b(topic, "IsCommentAllowed"));
    }

    private long meOrZero(Req r) {
        return sessions.containsKey(r.s("LoginToken")) ? r.me() : 0;
    }

    Object GetWishStatusSingle(Req r) {
        return wishStatus(r, meOrZero(r));
    }

    Object CacheWishStatusSingle(Req r) {
        return wishStatus(r, meOrZero(r));
    }

    Object GiveWish(Req r) {
        long me = r.me();
        if (find("wishTopics", "WishID", r.l("WishID")) == null) return fail("No such wish");
        JsonObject mine = wishes(r.l("WishID"), false).stream().filter(w -> l(w, "ProfileID") == me).findFirst()
                .orElseGet(() -> insert("wishes", obj("WishID", r.l("WishID"), "ProfileID", me, "WhenWished", now(), "Comment", "")));
        if (!r.s("Comment").isEmpty()) mine.addProperty("Comment", r.s("Comment"));
        return wishStatus(r, me);
    }

    private List<Object> page(List<JsonObject> ws, Req r) {
        List<JsonObject> sorted = new ArrayList<>(ws);
        if (!r.s("AscDesc").equalsIgnoreCase("Asc")) java.util.Collections.reverse(sorted);
        int page = (int) Math.max(1, r.l("PageNumber")), size = 20;
        return sorted.stream().skip((long) (page - 1) * size).limit(size).map(this::wisher).collect(Collectors.toList());
    }

    Object GetWishers(Req r) {
        long me = meOrZero(r);
        List<JsonObject> ws = wishes(r.l("WishID"), false);
        long subject = l(find("wishTopics", "WishID", r.l("WishID")), "SubjectProfileID");
        Set<Long> mine = me == 0 ? Set.of() : family(me), theirs = family(subject);
        return ok("MyFamilyWishers", ws.stream().filter(w -> mine.contains(l(w, "ProfileID"))).map(this::wisher).collect(Collectors.toList()),
                "SubjectFamilyWishers", ws.stream().filter(w -> theirs.contains(l(w, "ProfileID"))).map(this::wisher).collect(Collectors.toList()),
                "AllWishersLatestPage", page(ws, r), "MyContactWishers", List.of(),
                "NumberOfPages", (ws.size() + 19) / 20, "Count", ws.size());
    }

    Object GetAllWishersPage(Req r) {
        return ok("AllWishersPage", page(wishes(r.l("WishID"), false), r));
    }

    Object GetWisherComments(Req r) {
        long me = meOrZero(r);
        List<JsonObject> cs = wishes(r.l("WishID"), true), others = otherComments(r);
        long subject = l(find("wishTopics", "WishID", r.l("WishID")), "SubjectProfileID");
        Set<Long> mine = me == 0 ? Set.of() : family(me), theirs = family(subject);
        return ok("MyFamilyCommenters", cs.stream().filter(w -> mine.contains(l(w, "ProfileID"))).map(this::wisher).collect(Collectors.toList()),
                "MyContactCommenters", List.of(),
                "SubjectFamilyCommenters", cs.stream().filter(w -> theirs.contains(l(w, "ProfileID")) && !mine.contains(l(w, "ProfileID"))).map(this::wisher).collect(Collectors.toList()),
                "AllCommentersLatestPage", page(others, r), "NumberOfPages", (others.size() + 19) / 20, "Count", cs.size(),
                "CanDeleteComments", me != 0 && theirs.contains(me));
    }

    /** The comments of neither my family nor the subject's: each comment stands in one list of the sheet, the families' above these. */
    private List<JsonObject> otherComments(Req r) {
        long me = meOrZero(r);
        Set<Long> listed = new LinkedHashSet<>(family(l(find("wishTopics", "WishID", r.l("WishID")), "SubjectProfileID")));
        if (me != 0) listed.addAll(family(me));
        return wishes(r.l("WishID"), true).stream().filter(w -> !listed.contains(l(w, "ProfileID"))).collect(Collectors.toList());
    }

    Object GetAllWisherCommentsPage(Req r) {
        return ok("AllWishersPage", page(otherComments(r), r));
    }

    /** The wishes of the subject's family (the subject answering) given after a time, other than mine. */
    private List<JsonObject> responders(long wishId, long me, String after) {
        Set<Long> theirs = family(l(find("wishTopics", "WishID", wishId), "SubjectProfileID"));
        return wishes(wishId, false).stream().filter(w -> theirs.contains(l(w, "ProfileID")) && l(w, "ProfileID") != me
                && s(w, "WhenWished").compareTo(after) > 0).collect(Collectors.toList());
    }

    Object GetResponders(Req r) {
        return ok("RespondersList", responders(r.l("WishID"), meOrZero(r), r.s("MyWishTimeUtc")).stream()
                .map(this::wisher).collect(Collectors.toList()));
    }

    Object DeleteWishComment(Req r) {
        long me = r.me();
        long subject = l(find("wishTopics", "WishID", r.l("WishID")), "SubjectProfileID");
        if (me != r.l("ProfileID") && !family(subject).contains(me)) return fail("You can not delete this comment");
        wishes(r.l("WishID"), true).stream().filter(w -> l(w, "ProfileID") == r.l("ProfileID")).forEach(w -> w.addProperty("Comment", ""));
        return wishStatus(r, me);
    }

    Object ReportAbuseWishComment(Req r) {
        long me = r.me();
        insert("abuseReports", obj("ByProfileID", me, "WishID", r.l("WishID"), "ProfileID", r.l("ProfileID"), "When", now()));
        return wishStatus(r, me);
    }

    // ================================================================ matrimony and premium

    Object GetPremiumList(Req r) {
        long me = meOrZero(r);
        List<Object> cats = new ArrayList<>();
        for (String g : List.of("F", "M"))
            cats.add(map("Name", g.equals("F") ? "Brides" : "Grooms", "PremiumCandidates", members(o -> b(o, "IsMatrimony")
                    && s(o, "Gender").equals(g) && l(o, "CommunityID") == r.cid()).stream().map(m -> candidate(m, me)).collect(Collectors.toList())));
        return ok("Categories", cats);
    }

    Object GetPremiumListInbox(Req r) {
        return ok("Candidates", members(o -> b(o, "IsMatrimony") && l(o, "CommunityID") == r.cid()).stream().map(m -> map(
                "ProfileID", l(m, "ProfileID"), "Name", name(m), "Village", s(m, "Village"), "Area", s(m, "Area"),
                "ShortEducation", s(m, "Education"), "ShortOccupation", s(m, "Occupation"), "ImageUrl", photo(l(m, "ProfileID"))))
                .collect(Collectors.toList()));
    }

    Object GetNewAgeWiseList(Req r) {
        long me = r.me();
        long from = r.l("AgeFrom"), to = r.l("AgeTo") == 0 ? 100 : r.l("AgeTo");
        List<JsonObject> cs = candidates(me, r.s("ListType")).stream().filter(c -> !age(c).isEmpty() && Long.parseLong(age(c)) >= from
                && Long.parseLong(age(c)) <= to).toList();
        // a page request names its ids: it gets those candidates' details and no id list
        List<String> page = ids(r.s("CandidateProfileIDs"));
        if (!page.isEmpty()) cs = cs.stream().filter(c -> page.contains(String.valueOf(l(c, "ProfileID")))).toList();
        return ok("Candidates", cs.stream().map(c -> candidate(c, me)).collect(Collectors.toList()),
                "CandidateProfileIDs", page.isEmpty() ? cs.stream().map(c -> l(c, "ProfileID")).collect(Collectors.toList()) : List.of(),
                "EditMessage", "", "EditAction", "", "ProfileID", me, "ImageUrl", photo(me));
    }

    Object GetMainCasteCandidates(Req r) {
        long me = r.me();
        List<JsonObject> cs = members(o -> b(o, "IsMatrimony") && (r.s("Gender").isEmpty() || s(o, "Gender").equals(r.s("Gender")))
                // the app sends the search's ages under YearFrom / YearTo
                && !age(o).isEmpty() && (r.l("YearFrom") == 0 || Long.parseLong(age(o)) >= r.l("YearFrom"))
                && (r.l("YearTo") == 0 || Long.parseLong(age(o)) <= r.l("YearTo")));
        boolean paid = premium(me);
        List<String> page = ids(r.s("ProfileIDs"));
        List<Long> all = cs.stream().map(c -> l(c, "ProfileID")).collect(Collectors.toList());
        if (!page.isEmpty()) cs = cs.stream().filter(c -> page.contains(String.valueOf(l(c, "ProfileID")))).toList();
        return ok("IsPremium", paid, "PIDs", page.isEmpty() ? all : List.of(),
                "PreviewList", cs.stream().map(c -> map("Age", age(c), "Height", height(c), "MaritalStatus", s(c, "MaritalStatus"),
                        "Education", s(c, "Education"), "Occupation", s(c, "Occupation"), "ImageUrl480", photo(l(c, "ProfileID")),
                        "ImageUrl50", photo(l(c, "ProfileID")))).collect(Collectors.toList()),
                "DetailList", paid ? cs.stream().map(c -> candidate(c, me)).collect(Collectors.toList()) : List.of());
    }

    /** A comma-separated id list parameter. */
    static List<String> ids(String list) {
        return Arrays.stream(list.split(",")).map(String::trim).filter(x -> !x.isEmpty()).collect(Collectors.toList());
    }

    Object GetXMatMainCasteSuggestion(Req r) {
        long me = r.me();
        List<JsonObject> cs = candidates(me).stream().filter(c -> l(c, "CommunityID") != r.cid()).limit(5).toList();
        return ok("HeadingText", "Matches from the main caste", "DetailText", cs.size() + " candidates in other communities",
                "JoinButtonText", "Join", "ViewButtonText", "View", "PotentialProfiles", cs.stream().map(c -> map("FullName", name(c),
                        "ImageUrl", photo(l(c, "ProfileID")), "ProfileID", l(c, "ProfileID"))).collect(Collectors.toList()));
    }

    Object AddRemoveMatrimonyList(Req r) {
        long me = r.me(), id = r.l("ProfileID");
        JsonObject s = shortlist(me, id);
        if (r.s("AddOrRemove").equalsIgnoreCase("Add") && s == null) insert("shortlists", obj("ByProfileID", me, "ProfileID", id, "When", now()));
        else if (!r.s("AddOrRemove").equalsIgnoreCase("Add") && s != null) arr("shortlists").remove(s);
        return ok("IsPromptSuggestion", false);
    }

    /** The candidates shortlisted by anyone in the family of ProfileID (the caller's by default), of the other gender. */
    Object GetShortlist(Req r) {
        long me = r.me(), id = r.l("ProfileID") != 0 ? r.l("ProfileID") : me;
        Set<Long> fam = family(id);
        String gender = s(member(id), "Gender");
        return ok("ShortlistCandidates", rows("shortlists", s -> fam.contains(l(s, "ByProfileID"))).stream()
                .map(s -> member(l(s, "ProfileID"))).filter(m -> m != null && !s(m, "Gender").equals(gender)).distinct()
                .map(m -> candidate(m, me)).collect(Collectors.toList()));
    }

    /** One record per matrimony candidate of the caller's family, with the counted rows. */
    private List<Object> counts(long me, java.util.function.ToIntFunction<Long> count) {
        List<Object> out = new ArrayList<>();
        for (long id : family(me)) {
            JsonObject m = member(id);
            if (m != null && b(m, "IsMatrimony"))
                out.add(map("PhotoUrl", photo(id), "Description", name(m), "ProfileID", id, "Count", count.applyAsInt(id)));
        }
        return out;
    }

    Object GetShortlistCounts(Req r) {
        long me = r.me();
        List<Object> records = counts(me, id -> 0);
        records.forEach(c -> ((Map<?, ?>) c).remove("Count"));
        return ok("ShortlistCountRecords", records);
    }

    Object GetSelectionCounts(Req r) {
        return ok("SelectionCountRecords", counts(r.me(), id -> rows("shortlists", s -> l(s, "ProfileID") == id).size()));
    }

    Object GetBothSelectionCounts(Req r) {
        return ok("SelectionCountRecords", counts(r.me(), id -> mutual(id).size()));
    }

    Object GetSuggestionCounts(Req r) {
        return ok("SelectionCountRecords", counts(r.me(), id -> rows("suggestions", s -> l(s, "MaleProfileID") == id || l(s, "FemaleProfileID") == id).size()));
    }

    Object GetViewCounts(Req r) {
        return ok("SelectionCountRecords", counts(r.me(), id -> rows("views", v -> l(v, "ProfileID") == id).size()));
    }

    private List<Long> mutual(long id) {
        return rows("shortlists", s -> l(s, "ProfileID") == id).stream().map(s -> l(s, "ByProfileID"))
                .filter(by -> shortlist(id, by) != null).collect(Collectors.toList());
    }

    private Map<String, Object> selector(long id, long me, String when) {
        JsonObject m = member(id);
        Map<String, Object> c = candidate(m, me);
        c.keySet().removeAll(List.of("ImageUrl480", "ImageUrl50", "SubCaste", "Gotra"));
        c.put("IsCandidate", b(m, "IsMatrimony"));
        c.put("WhenShortlisted", when);
        // the caller's family members who selected this selector back, and that match in words
        List<String> back = rows("shortlists", s -> l(s, "ProfileID") == id && family(me).contains(l(s, "ByProfileID")))
                .stream().map(s -> photo(l(s, "ByProfileID"))).collect(Collectors.toList());
        c.put("SelectBackUrls", back);
        c.put("BothMatchDescription", back.isEmpty() ? "" : "Your family selected " + name(m) + " too");
        c.put("Suggestors", List.of());
        c.put("SelectorFamilyMembers", relatives(id).keySet().stream().map(f -> map("ProfileID", f, "FirstName", s(member(f), "FirstName"),
                "Relation", relatives(id).get(f), "PhotoUrl", photo(f), "CellNumber", premium(me) ? s(member(f), "CellPhone") : "")).collect(Collectors.toList()));
        return c;
    }

    Object GetSelectors(Req r) {
        long me = r.me(), id = r.pid();
        return ok("SelectorRecords", rows("shortlists", s -> l(s, "ProfileID") == id).stream()
                .map(s -> selector(l(s, "ByProfileID"), me, s(s, "When"))).collect(Collectors.toList()),
                "BecomePremiumDescription", premium(me) ? "" : "Become premium to see the contact numbers");
    }

    Object GetBothSelectors(Req r) {
        long me = r.me(), id = r.pid();
        return ok("SelectorRecords", mutual(id).stream().map(by -> selector(by, me, s(shortlist(by, id), "When"))).collect(Collectors.toList()),
                "BecomePremiumDescription", premium(me) ? "" : "Become premium to see the contact numbers");
    }

    Object GetSuggestions(Req r) {
        long me = r.me(), id = r.pid();
        return ok("SelectorRecords", rows("suggestions", s -> l(s, "MaleProfileID") == id || l(s, "FemaleProfileID") == id).stream().map(s -> {
            Map<String, Object> c = selector(l(s, "MaleProfileID") == id ? l(s, "FemaleProfileID") : l(s, "MaleProfileID"), me, s(s, "When"));
            c.put("Suggestors", List.of(map("SP", map("ByProfileID", l(s, "BySuggestor"), "PersonName", name(member(l(s, "BySuggestor"))),
                    "PersonImageUrl", photo(l(s, "BySuggestor"))), "WhenSuggested", s(s, "When"))));
            return c;
        }).collect(Collectors.toList()), "BecomePremiumDescription", premium(me) ? "" : "Become premium to see the contact numbers");
    }

    Object AddMatrimonySuggestion(Req r) {
        long me = r.me();
        JsonObject male = member(r.l("MaleProfileID")), female = member(r.l("FemaleProfileID"));
        if (male == null || female == null || !b(male, "IsMatrimony") || !b(female, "IsMatrimony")) return fail("Both must be matrimony candidates");
        // the first call asks the user to confirm; the suggestion is kept once it comes back confirmed
        if (r.b("IsConfirmation")) return ok("Message", "Suggest " + name(female) + " for " + name(male) + "?");
        insert("suggestions", obj("BySuggestor", me, "MaleProfileID", r.l("MaleProfileID"), "FemaleProfileID", r.l("FemaleProfileID"), "When", now()));
        return ok();
    }

    Object RecordPremiumProfileView(Req r) {
        insert("views", obj("ViewerID", r.me(), "ProfileID", r.l("ProfileID"), "When", now()));
        return ok();
    }

    Object GetPremiumProfileViews(Req r) {
        long me = r.me(), id = r.pid();
        return ok("Viewers", rows("views", v -> l(v, "ProfileID") == id && (r.l("LastProfileID") == 0 || l(v, "ViewerID") < r.l("LastProfileID")))
                .stream().map(v -> selector(l(v, "ViewerID"), me, s(v, "When"))).collect(Collectors.toList()));
    }

    Object GetFamilyCandidates(Req r) {
        long me = r.me();
        List<Object> out = new ArrayList<>();
        for (long id : family(me)) {
            JsonObject m = member(id);
            if (m != null && b(m, "IsMatrimony"))
                out.add(map("Name", name(m), "ProfileID", id, "Photo", photo(id), "Action", premium(id) ? "" : "BecomePremium",
                        "PremiumStatus", premium(id) ? "Premium" : "Not premium"));
        }
        return ok("FamilyCandidates", out, "MatrimonyMembershipOptions", db.get("membershipOptions"));
    }

    Object GetMatrimonyMembershipOptions(Req r) {
        return ok("MatrimonyMembershipOptions", db.get("membershipOptions"));
    }

    Object GetIsPremiumFamily(Req r) {
        long me = r.me();
        return ok("IsPremium", premium(me), "Gender", s(member(me), "Gender"), "PremiumToken", premiumToken(me));
    }

    /**
     * The token the app reads (UserRepository.PremiumTokenParser): "ProfileID;issued (IST, yyyyMMddHHmmss);premium;Gender",
     * AES/CBC/PKCS5 with the key the app is built with (its first 16 bytes, also the IV), in Base64.
     */
    private String premiumToken(long me) {
        String issued = LocalDateTime.now(java.time.ZoneId.of("Asia/Kolkata")).format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
        byte[] key = Arrays.copyOf("TOKEN_KEY_PLACEHOLDER".getBytes(java.nio.charset.StandardCharsets.UTF_8), 16);
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"), new javax.crypto.spec.IvParameterSpec(key));
            return java.util.Base64.getEncoder().encodeToString(cipher.doFinal(StubServer.bytes(me + ";" + issued + ";" + premium(me) + ";" + s(member(me), "Gender"))));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens an unpaid transaction; its status stays unpaid unless a test marks it paid in-process. */
    Object GetPaymentTransactionIDAndUrl(Req r) {
        long me = r.me();
        JsonObject option = rows("membershipOptions", o -> s(o, "ProductID").equals(r.s("ProductID"))).stream().findFirst().orElse(null);
        if (option == null) return fail("Unknown product");
        long id = nextId("transactions", "TransactionID");
        insert("transactions", obj("TransactionID", id, "ProfileID", me, "CandidateProfileID", r.l("CandidateProfileID"),
                "ProductID", r.s("ProductID"), "Amount", s(option, "Amount"), "PaymentMode", r.s("PaymentMode"),
                "GSTName", r.s("GSTName"), "GSTNumber", r.s("GSTNumber"), "Paid", false, "When", now()));
        return ok("TransactionID", id, "Url", "https://www.app-portal.example/Pay.aspx?TransactionID=" + id, "IsGenerateQRCode", false);
    }

    Object GetTransactionStatus(Req r) {
        r.me();
        JsonObject t = find("transactions", "TransactionID", r.l("TransactionID"));
        return t == null ? fail("Unknown transaction") : ok("IsSuccess", b(t, "Paid"), "Navigation", "Inbox");
    }

    // ================================================================ chat

    Object GetChatSessionToken(Req r) {
        long me = r.me(), to = r.l("ToProfileID"), as = r.l("CandidateProfileID");
        // no ToProfileID: the member's own token for syncing all chats
        if (to != 0 && member(to) == null) return fail("Profile not found");
        if (rows("blocks", b -> l(b, "ByProfileID") == to && l(b, "ProfileID") == me).size() > 0) return fail("You can not chat with this member");
        // a matrimony chat as one's candidate needs a paid premium membership
        if (as != 0 && !premium(as)) return map("Status", 0, "Message", "Become Premium Member To Chat", "Navigation", "pm_benefit");
        String t = token();
        chatTokens.put(t, new long[]{me, to});
        return ok("Token", t);
    }

    private long chatMe(Req r) {
        long[] s = chatTokens.get(r.s("ChatSessionToken"));
        return s != null ? s[0] : r.me();
    }

    Object SendNewMessage(Req r) {
        long me = chatMe(r), to = r.l("ToProfileID");
        if (member(to) == null || r.s("MessageText").isEmpty()) return fail("Message not sent");
        long id = nextId("chats", "MessageID");
        String when = now();
        insert("chats", obj("MessageID", id, "FromProfileID", me, "ToProfileID", to, "MessageTime", when, "MessageText", r.s("MessageText")));
        return ok("MessageID", id, "UtcMessageTime", when);
    }

    /** Messages to the caller not yet confirmed, plus delivery/read updates of the caller's own messages. */
    Object GetNewMessageAndStatusUpdates(Req r) {
        long me = chatMe(r);
        long batch = nextId("chatBatches", "UpdateBatchID");
        List<JsonObject> updates = rows("chats", c -> (l(c, "ToProfileID") == me && s(c, "DeliveryTime").isEmpty())
                || (l(c, "FromProfileID") == me && !chatState(c).equals(s(c, "Reported"))));
        insert("chatBatches", obj("UpdateBatchID", batch, "ProfileID", me, "MessageIDs", updates.stream().map(c -> l(c, "MessageID")).toList()));
        return ok("UpdateBatchID", batch, "Updates", updates.stream().map(this::chat).collect(Collectors.toList()));
    }

    /** "R" read, "D" delivered, "" neither: a sender hears of each change once. */
    private static String chatState(JsonObject c) {
        return !s(c, "ReadTime").isEmpty() ? "R" : !s(c, "DeliveryTime").isEmpty() ? "D" : "";
    }

    private Map<String, Object> chat(JsonObject c) {
        return map("MessageID", l(c, "MessageID"), "FromProfileID", l(c, "FromProfileID"), "ToProfileID", l(c, "ToProfileID"),
                "MessageTime", s(c, "MessageTime"), "MessageText", s(c, "MessageText"), "DeliveryTime", s(c, "DeliveryTime"), "ReadTime", s(c, "ReadTime"));
    }

    Object ConfirmUpdatesReceipt(Req r) {
        long me = chatMe(r);
        JsonObject batch = find("chatBatches", "UpdateBatchID", r.l("UpdateBatchID"));
        if (batch == null || l(batch, "ProfileID") != me) return fail("Unknown batch");
        for (JsonElement id : batch.getAsJsonArray("MessageIDs")) {
            JsonObject c = find("chats", "MessageID", id.getAsLong());
            if (c == null) continue;
            if (l(c, "ToProfileID") == me && s(c, "DeliveryTime").isEmpty()) c.addProperty("DeliveryTime", now());
            if (l(c, "FromProfileID") == me) c.addProperty("Reported", chatState(c));
        }
        return ok();
    }

    Object SendDeliveryAndReadTimes(Req r) {
        long me = chatMe(r);
        for (JsonElement e : gson.fromJson(r.s("DRUpdatesJson"), JsonArray.class)) {
            JsonObject dr = e.getAsJsonObject();
            for (JsonElement id : dr.getAsJsonArray("M")) {
                JsonObject c = find("chats", "MessageID", id.getAsLong());
                if (c == null || l(c, "ToProfileID") != me) continue;
                if (s(c, "DeliveryTime").isEmpty()) c.addProperty("DeliveryTime", now());
                if (s(dr, "T").startsWith("R") || s(dr, "T").endsWith("B")) c.addProperty("ReadTime", now());
            }
        }
        return ok();
    }

    private boolean visible(JsonObject c, long me) {
        return rows("chatDeletions", d -> l(d, "ProfileID") == me && (l(d, "WithProfileID") == l(c, "FromProfileID") || l(d, "WithProfileID") == l(c, "ToProfileID"))
                && s(d, "When").compareTo(s(c, "MessageTime")) >= 0).isEmpty();
    }

    Object GetAllChatMessagesWith(Req r) {
        long me = chatMe(r), with = r.l("ToProfileID");
        return ok("ChatMessages", rows("chats", c -> ((l(c, "FromProfileID") == me && l(c, "ToProfileID") == with)
                || (l(c, "FromProfileID") == with && l(c, "ToProfileID") == me)) && visible(c, me)).stream().map(this::chat).collect(Collectors.toList()));
    }

    Object GetChatHistoryTop1(Req r) {
        long me = chatMe(r);
        Map<Long, JsonObject> last = new LinkedHashMap<>();
        for (JsonObject c : rows("chats", c -> (l(c, "FromProfileID") == me || l(c, "ToProfileID") == me) && visible(c, me)))
            last.put(l(c, "FromProfileID") == me ? l(c, "ToProfileID") : l(c, "FromProfileID"), c);
        return ok("ChatMessages", last.values().stream().map(this::chat).collect(Collectors.toList()));
    }

    Object DeleteChat(Req r) {
        long me = chatMe(r);
        insert("chatDeletions", obj("ProfileID", me, "WithProfileID", r.l("ToProfileID"), "When", now(), "IsRemoveConversation", r.b("IsRemoveConversation")));
        return ok();
    }

    Object GetDeletedMessages(Req r) {
        long me = chatMe(r);
        List<JsonObject> ds = rows("chatDeletions", d -> l(d, "ProfileID") == me);
        return ok("DeletedProfileIDs", ds.stream().map(d -> l(d, "WithProfileID")).toList(), "DeletionTimes", ds.stream().map(d -> s(d, "When")).toList(),
                "IsRemoveConversation", ds.stream().map(d -> b(d, "IsRemoveConversation")).toList());
    }

    Object GetBlockedProfiles(Req r) {
        long me = chatMe(r);
        return ok("BlockedProfileIDs", rows("blocks", b -> l(b, "ByProfileID") == me).stream().map(b -> l(b, "ProfileID")).toList());
    }

    // ================================================================ albums

    Object GetUserAlbum(Req r) {
        long id = r.l("ProfileID");
        return ok("AlbumEntries", rows("albums", a -> l(a, "ProfileID") == id).stream().map(a -> map("ThumbUrl", cdn + "/img/" + s(a, "Photo") + ".jpg",
                "LargeUrl", cdn + "/img/" + s(a, "Photo") + ".jpg", "Photo", s(a, "Photo"), "captionText", s(a, "captionText"))).collect(Collectors.toList()),
                "NativeStreamJson", "");
    }

    Object UserAlbumPhotoUpload(Req r) {
        long me = r.me(), id = r.l("ForProfileID") != 0 ? r.l("ForProfileID") : me;
        if (!family(me).contains(id) || r.files.isEmpty()) return fail("No photo");
        String photo = "a" + id + "_" + nextId("albums", "Seq");
        storeImage(photo, r.files);
        insert("albums", obj("Seq", nextId("albums", "Seq"), "ProfileID", id, "Photo", photo, "captionText", r.s("PhotoDescription")));
        return ok();
    }

    Object UserAlbumPhotoRemove(Req r) {
        long me = r.me(), id = r.l("ForProfileID") != 0 ? r.l("ForProfileID") : me;
        if (!family(me).contains(id)) return fail("You can not edit this album");
        rows("albums", a -> l(a, "ProfileID") == id && s(a, "Photo").equals(r.s("Photo"))).forEach(a -> arr("albums").remove(a));
        images.remove(r.s("Photo"));
        return ok();
    }
}
