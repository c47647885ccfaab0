/*
 * Stand-in server (test and ./run only): the FACTS sign-in server (accounts-dev.example: OpenID
 * discovery, authorize, token with the PKCE check and refresh, userinfo) and the FACTS API
 * (mobileapi-dev.example: district and class announcements with details, student infos with their
 * gradebook, the ParentsWeb page). Clients, users, students and announcements come from the data
 * folder (facts/...); codes and tokens are kept in memory.
 */
package stubserver.routes;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.Exchange;
import stubserver.Routes;
import stubserver.StubServer;

/**
 * Imitates an OpenID Connect sign-in server with PKCE and a bearer-token API on two hosts. These
 * share one object's maps: a code issued at authorize is removed when the token endpoint redeems
 * it. A refresh token is replaced on each use. Access tokens are looked up by both the API and the
 * ParentsWeb page.
 */
public class Facts implements Routes {
    static final String AUTH = "accounts-dev.example";
    static final String API = "mobileapi-dev.example";

    /** Authorization codes, access tokens and refresh tokens, each to its grant. */
    private final Map<String, Map<String, Object>> codes = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> tokens = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> refreshTokens = new ConcurrentHashMap<>();

    @Override
    public boolean serve(Exchange ex) throws Exception {
        if (ex.host().equals(AUTH)) return auth(ex);
        if (ex.host().equals(API)) return api(ex);
        return false;
    }

    private boolean auth(Exchange ex) throws Exception {
        StubServer s = ex.server();
        String issuer = "https://" + AUTH;
        if (ex.match("GET", null, ".well-known/openid-configuration") != null) {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("issuer", issuer);
            d.put("authorization_endpoint", issuer + "/connect/authorize");
            d.put("token_endpoint", issuer + "/connect/token");
            d.put("userinfo_endpoint", issuer + "/connect/userinfo");
            d.put("jwks_uri", issuer + "/.well-known/openid-configuration/jwks");
            d.put("response_types_supported", array("code"));
            d.put("subject_types_supported", array("public"));
            d.put("id_token_signing_alg_values_supported", array("RS256"));
            d.put("code_challenge_methods_supported", array("S256"));
            d.put("grant_types_supported", array("authorization_code", "refresh_token"));
            ex.json(200, d);
        } else if (ex.match("GET", null, ".well-known/openid-configuration/jwks") != null) {
            ex.json(200, one("keys", new ArrayList<>()));
        } else if (ex.match("GET", null, "connect/authorize") != null) {
            authorize(ex);
        } else if (ex.match("POST", null, "connect/token") != null) {
            token(ex);
        } else if (ex.match("GET", null, "connect/userinfo") != null) {
            Map<String, Object> user = user(s, bearer(ex));
            if (user == null) {
                // This 401 carries no WWW-Authenticate header, which RFC 6750 requires when a
                // resource server refuses a request for a missing or invalid token; the API's 401
                // below is the same.
                ex.json(401, one("error", "invalid_token"));
                return true;
            }
            Map<String, Object> info = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : user.entrySet()) {
                if (!(e.getValue() instanceof List)) info.put(e.getKey(), e.getValue());
            }
            ex.json(200, info);
        } else {
            return false;
        }
        return true;
    }

    /** The user signs in at once: the first user of the data (facts/users) grants the client's request. */
    private void authorize(Exchange ex) throws Exception {
        Map<String, String> q = ex.query();
        Map<String, Object> client = client(ex.server(), q.get("client_id"));
        String redirect = q.get("redirect_uri");
        if (client == null || redirect == null || !((List<?>) client.get("redirect_uris")).contains(redirect)) {
            ex.send(400, "text/plain", "unknown client or redirect_uri");
            return;
        }
        String state = q.get("state") == null ? "" : "&state=" + enc(q.get("state"));
        List<Map<String, Object>> users = ex.server().jsons("facts/users");
        if (!"code".equals(q.get("response_type")) || q.get("code_challenge") == null) {
            // The parameters always follow a new "?", so a redirect_uri that already has a query
            // gets a second "?" here. OAuth 2.0 instead keeps the existing query and adds to it.
            redirect(ex, redirect + "?error=invalid_request" + state);
        } else if (users.isEmpty()) {
            redirect(ex, redirect + "?error=access_denied" + state);
        } else {
            String code = UUID.randomUUID().toString();
            Map<String, Object> grant = new LinkedHashMap<>();
            grant.put("sub", users.get(0).get("sub"));
            grant.put("client_id", q.get("client_id"));
            grant.put("redirect_uri", redirect);
            grant.put("code_challenge", q.get("code_challenge"));
            grant.put("code_challenge_method", q.get("code_challenge_method"));
            grant.put("scope", q.get("scope"));
            codes.put(code, grant);
            redirect(ex, redirect + "?code=" + enc(code) + state);
        }
    }

    private void token(Exchange ex) throws Exception {
        Map<String, String> f = ex.fields();
        Map<String, Object> grant;
        if ("authorization_code".equals(f.get("grant_type"))) {
            grant = codes.remove(String.valueOf(f.get("code")));
            if (grant == null || !grant.get("client_id").equals(f.get("client_id"))
                    || !grant.get("redirect_uri").equals(f.get("redirect_uri"))) {
                ex.json(400, one("error", "invalid_grant"));
                return;
            }
            String verifier = f.get("code_verifier");
            // Any method other than S256, including none or an unknown one, is compared as plain
            // here, though the discovery lists only S256. RFC 7636 treats only a missing method as
            // plain.
            String challenge = verifier == null ? null : "S256".equals(grant.get("code_challenge_method"))
                    ? Base64.getUrlEncoder().withoutPadding().encodeToString(
                            MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII)))
                    : verifier;
            if (challenge == null || !challenge.equals(grant.get("code_challenge"))) {
                ex.json(400, one("error", "invalid_grant"));
                return;
            }
            grant.put("code_verifier", verifier);
        } else if ("refresh_token".equals(f.get("grant_type"))) {
            grant = refreshTokens.get(String.valueOf(f.get("refresh_token")));
            if (grant == null || !grant.get("client_id").equals(f.get("client_id"))) {
                ex.json(400, one("error", "invalid_grant"));
                return;
            }
        } else {
            ex.json(400, one("error", "unsupported_grant_type"));
            return;
        }
        long lifetime = ((Number) client(ex.server(), (String) grant.get("client_id")).get("access_token_lifetime")).longValue();
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        Map<String, Object> issued = new LinkedHashMap<>(grant);
        issued.put("expires", System.currentTimeMillis() + lifetime * 1000);
        tokens.put(access, issued);
        refreshTokens.remove(String.valueOf(f.get("refresh_token")));
        refreshTokens.put(refresh, grant);
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("access_token", access);
        t.put("token_type", "Bearer");
        t.put("expires_in", lifetime);
        t.put("refresh_token", refresh);
        t.put("scope", grant.get("scope"));
        ex.server().record("factsTokens", t);
        ex.json(200, t);
    }

    private boolean api(Exchange ex) throws Exception {
        StubServer s = ex.server();
        List<String> m;
        if ((m = ex.match("GET", null, "ParentsWeb/portal")) != null) {
            portal(ex);
            return true;
        }
        if (!ex.path().startsWith("api/")) return false;
        Map<String, Object> user = user(s, bearer(ex));
        if (user == null) {
            ex.json(401, one("error", "invalid_token"));
            return true;
        }
        List<Map<String, Object>> students = students(s, user);
        if (ex.match("GET", null, "api/DistrictAnnouncements") != null) {
            Map<String, Object> out = new LinkedHashMap<>();
            List<Object> global = new ArrayList<>();
            Map<String, List<Object>> bySchool = new LinkedHashMap<>();
            for (Map<String, String> school : schools(students)) bySchool.put(school.get("schoolName"), new ArrayList<>());
            for (Map<String, Object> a : s.jsons("facts/announcements/district")) {
                if (!since(a, ex.query().get("beginDate"))) continue;
                String school = str(a.get("schoolName"));
                if (school.isEmpty()) global.add(summary(a));
                else if (bySchool.containsKey(school)) bySchool.get(school).add(summary(a));
            }
            List<Object> schools = new ArrayList<>();
            for (Map.Entry<String, List<Object>> e : bySchool.entrySet()) {
                Map<String, Object> school = new LinkedHashMap<>();
                school.put("schoolName", e.getKey());
                school.put("summaries", e.getValue());
                schools.add(school);
            }
            out.put("globalSummaries", global);
            out.put("schoolSummaries", schools);
            ex.json(200, out);
        } else if ((m = ex.match("GET", null, "api/DistrictAnnouncements/*")) != null) {
            detail(ex, s.jsons("facts/announcements/district"), m.get(0), null);
        } else if (ex.match("GET", null, "api/ClassAnnouncements") != null) {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : s.jsons("facts/announcements/class")) {
                Map<String, Object> c = classAnnouncement(a, students);
                if (c != null && since(a, ex.query().get("beginDate"))) out.add(c);
            }
            ex.json(200, out);
        } else if ((m = ex.match("GET", null, "api/ClassAnnouncements/*")) != null) {
            detail(ex, s.jsons("facts/announcements/class"), m.get(0), students);
        } else if (ex.match("GET", null, "api/StudentInfos") != null) {
            ex.json(200, students);
        } else {
            return false;
        }
        return true;
    }

    /** The ParentsWeb page, for the parents' web code and a PKCE verifier that signed in. */
    private void portal(Exchange ex) throws Exception {
        String code = ex.query().get("code");
        String verifier = ex.query().get("code_verifier");
        Map<String, Object> user = null;
        for (Map<String, Object> grant : tokens.values()) {
            Map<String, Object> u = userBySub(ex.server(), grant.get("sub"));
            if (u != null && code != null && code.equals(str(u.get("pwcode"))) && verifier != null
                    && verifier.equals(grant.get("code_verifier"))) {
                user = u;
            }
        }
        if (user == null) {
            ex.send(401, "text/html; charset=utf-8", "<html><body><h1>Not signed in</h1></body></html>");
            return;
        }
        StringBuilder html = new StringBuilder("<html><head><title>ParentsWeb</title></head><body><h1>")
                .append(esc(str(user.get("name")))).append("</h1>");
        for (Map<String, Object> student : students(ex.server(), user)) {
            html.append("<h2>").append(esc(str(student.get("firstName")))).append(' ')
                    .append(esc(str(student.get("lastName")))).append("</h2><ul>");
            for (Object school : list(student.get("schools"))) {
                for (Object term : list(((Map<?, ?>) school).get("pwTerms"))) {
                    for (Object c : list(((Map<?, ?>) term).get("classes"))) {
                        Map<?, ?> course = (Map<?, ?>) c;
                        html.append("<li>").append(esc(str(course.get("courseTitle")))).append(": ")
                                .append(esc(str(course.get("gradebookLetter")))).append(" (")
                                .append(esc(str(course.get("gradebookAverage")))).append(")</li>");
                    }
                }
            }
            html.append("</ul>");
        }
        ex.send(200, "text/html; charset=utf-8", html.append("</body></html>").toString());
    }

    private void detail(Exchange ex, List<Map<String, Object>> all, String id, List<Map<String, Object>> students) throws Exception {
        for (Map<String, Object> a : all) {
            if (str(a.get("announcementId")).equals(id) && (students == null || classAnnouncement(a, students) != null)) {
                ex.json(200, one("html", a.get("html")));
                return;
            }
        }
        ex.json(404, one("error", "not_found"));
    }

    /** A class announcement for one of the students, with the student's and the class's names. */
    private static Map<String, Object> classAnnouncement(Map<String, Object> a, List<Map<String, Object>> students) {
        for (Map<String, Object> student : students) {
            if (!str(student.get("studentId")).equals(str(a.get("studentId")))) continue;
            for (Object school : list(student.get("schools"))) {
                for (Object term : list(((Map<?, ?>) school).get("pwTerms"))) {
                    for (Object c : list(((Map<?, ?>) term).get("classes"))) {
                        Map<?, ?> course = (Map<?, ?>) c;
                        if (!str(course.get("classId")).equals(str(a.get("classId")))) continue;
                        Map<String, Object> out = summary(a);
                        out.put("studentId", student.get("studentId"));
                        out.put("firstName", student.get("firstName"));
                        out.put("lastName", student.get("lastName"));
                        out.put("nickName", student.get("nickName"));
                        out.put("classId", course.get("classId"));
                        out.put("className", course.get("courseTitle"));
                        out.put("staffFirstName", course.get("staffFirstName"));
                        out.put("staffLastName", course.get("staffLastName"));
                        return out;
                    }
                }
            }
        }
        return null;
    }

    /** The announcement without its body. */
    private static Map<String, Object> summary(Map<String, Object> a) {
        Map<String, Object> out = new LinkedHashMap<>(a);
        out.remove("html");
        return out;
    }

    /** Whether the announcement begins on or after the MM/dd/yyyy date (no date: all). */
    private static boolean since(Map<String, Object> a, String beginDate) throws ParseException {
        if (beginDate == null || beginDate.isEmpty()) return true;
        SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy");
        return !f.parse(str(a.get("beginDate"))).before(f.parse(beginDate));
    }

    private static List<Map<String, String>> schools(List<Map<String, Object>> students) {
        List<Map<String, String>> out = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (Map<String, Object> student : students) {
            for (Object school : list(student.get("schools"))) {
                String name = str(((Map<?, ?>) school).get("schoolName"));
                if (!names.contains(name)) {
                    names.add(name);
                    Map<String, String> m = new LinkedHashMap<>();
                    m.put("schoolName", name);
                    out.add(m);
                }
            }
        }
        return out;
    }

    private List<Map<String, Object>> students(StubServer s, Map<String, Object> user) throws Exception {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> student : s.jsons("facts/students")) {
            if (list(user.get("students")).contains(student.get("studentId"))) out.add(student);
        }
        return out;
    }

    /** The user of a live access token, or null. */
    private Map<String, Object> user(StubServer s, String accessToken) throws Exception {
        Map<String, Object> grant = accessToken == null ? null : tokens.get(accessToken);
        if (grant == null || (Long) grant.get("expires") < System.currentTimeMillis()) return null;
        return userBySub(s, grant.get("sub"));
    }

    private static Map<String, Object> userBySub(StubServer s, Object sub) throws Exception {
        for (Map<String, Object> u : s.jsons("facts/users")) {
            if (u.get("sub").equals(sub)) return u;
        }
        return null;
    }

    private static Map<String, Object> client(StubServer s, String clientId) throws Exception {
        for (Map<String, Object> c : s.jsons("facts/clients")) {
            if (c.get("client_id").equals(clientId)) return c;
        }
        return null;
    }

    private static String bearer(Exchange ex) {
        String h = ex.header("Authorization");
        // Only the exact prefix "Bearer " is accepted, so "bearer ..." gives null here, though
        // HTTP authentication scheme names are case-insensitive.
        return h != null && h.startsWith("Bearer ") ? h.substring(7).trim() : null;
    }

    /** A 302 to the location. */
    private static void redirect(Exchange ex, String location) throws Exception {
        ex.setHeader("Location", location);
        ex.send(302, "text/plain", "");
    }

    private static List<Object> array(Object... items) {
        List<Object> out = new ArrayList<>();
        for (Object i : items) out.add(i);
        return out;
    }

    private static List<?> list(Object value) {
        return value instanceof List ? (List<?>) value : new ArrayList<>();
    }

    private static Map<String, Object> one(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
