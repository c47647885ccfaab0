/*
 * Stand-in server (test and ./run only): the app's backend at Constants.getBaseUrl
 * (dev-server.example, production.example). Apps, their home info, modules, organization and
 * notifications come from the data folder (apps/<appId>/...); profiles, photos, auth tokens and the
 * activity log are kept in memory (profiles seeded from apps/<appId>/profiles/*.json).
 */
package stubserver.routes;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.Exchange;
import stubserver.Routes;
import stubserver.StubServer;

public class Backend implements Routes {
    /** Stored profiles by app id and end user id (StubServer.store() "profiles"). */
    private Map<String, Map<String, Map<String, Object>>> profiles;
    /** Uploaded photos by name (StubServer.store() "photos"). */
    private Map<String, byte[]> photos;

    @Override
    public boolean serve(Exchange ex) throws Exception {
        if (!ex.host().equals("dev-server.example") && !ex.host().equals("production.example")) return false;
        StubServer s = ex.server();
        seed(s);
        List<String> m;
        if ((m = ex.match("GET", null, "api/system/encrypt/key")) != null) {
            String b64 = Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(StubServer.keyPair().getPublic().getEncoded());
            ex.send(200, "text/plain", "-----BEGIN PUBLIC KEY-----\n" + b64 + "\n-----END PUBLIC KEY-----\n");
        } else if ((m = ex.match("POST", null, "api/v1/system/setup")) != null) {
            search(ex);
        } else if ((m = ex.match("GET", null, "api/v1/system/graph")) != null) {
            String ip = ex.query().containsKey("ip") ? ex.query().get("ip") : ex.remoteAddress();
            Map<String, Object> link = s.json("graph/" + ip + ".json");
            Map<String, Object> app = link == null ? null : app(s, str(link.get("app_id")));
            if (app == null) ex.json(200, new LinkedHashMap<>());
            else ex.json(200, one("payload", app));
        } else if ((m = ex.match("POST", null, "api/v1/organization")) != null) {
            Map<String, Object> p = ex.payload();
            Map<String, Object> org = p == null ? null : s.json("apps/" + safe(str(p.get("id"))) + "/organization.json");
            if (org == null) ex.send(404, "application/json", "");
            else ex.json(200, one("organization", org));
        } else if ((m = ex.match("POST", null, "api/")) != null && "045".equals(ex.query().get("v"))) {
            soap(ex);
        } else if ((m = ex.match("GET", null, "api/push/retrieve/*")) != null
                || (m = ex.match("GET", null, "api/push/retrieve/*/*")) != null) {
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> n : s.jsons("apps/" + safe(m.get(0)) + "/notifications")) {
                Object to = n.get("end_user_id");
                if (to == null || m.size() > 1 && str(to).equals(m.get(1))) items.add(n);
            }
            ex.json(200, one("items", items));
        } else if ((m = ex.match("GET", null, "api/user/identifier/*")) != null) {
            String appId = ex.query().get("app_id");
            if (!keyMatches(s, appId, ex.query().get("api_key"))) {
                ex.send(403, "application/json", "");
                return true;
            }
            Map<String, Object> p = byIdentifier(appId, m.get(0));
            if (p == null) ex.send(404, "application/json", "");
            else ex.json(200, wire(p));
        } else if ((m = ex.match("POST", null, "api/v1/auth/token")) != null) {
            Map<String, Object> p = ex.payload();
            if (p == null || app(s, str(p.get("app_id"))) == null) {
                ex.send(404, "application/json", "");
                return true;
            }
            String token = UUID.randomUUID().toString();
            Map<String, Object> t = new LinkedHashMap<>(p);
            t.put("authToken", token);
            s.record("authTokens", t);
            ex.json(200, one("authToken", token));
        } else if ((m = ex.match("POST", null, "api/users/*")) != null) {
            saveProfile(ex, m.get(0), null);
        } else if ((m = ex.match("POST", null, "api/users/*/*/edit")) != null) {
            saveProfile(ex, m.get(0), m.get(1));
        } else if ((m = ex.match("POST", null, "api/users/*/identifier/*/delete")) != null) {
            Map<String, Object> p = byIdentifier(m.get(0), m.get(1));
            if (p == null) {
                ex.send(404, "application/json", "");
            } else {
                profiles(m.get(0)).remove(str(p.get("id")));
                ex.json(200, one("id", p.get("id")));
            }
        } else if ((m = ex.match("POST", null, "api/users/*/*/verify")) != null) {
            Map<String, Object> p = profiles(m.get(0)).get(m.get(1));
            if (p == null) {
                ex.send(404, "application/json", "");
            } else {
                Map<String, Object> out = one("id", p.get("id"));
                out.put("text_sent", !str(p.get("phone")).isEmpty());
                ex.json(200, out);
            }
        } else if ((m = ex.match("GET", null, "api/image/*")) != null) {
            byte[] b = photos.get(m.get(0));
            File f = s.file("images/" + m.get(0));
            if (b == null && f != null && f.isFile()) b = Files.readAllBytes(f.toPath());
            if (b == null) ex.send(404, "text/plain", "");
            else ex.send(200, m.get(0).endsWith(".png") ? "image/png" : "image/jpeg", b);
        } else if ((m = ex.match("POST", null, "api/system/token/*")) != null
                && (m.get(0).equals("add") || m.get(0).equals("delete"))) {
            Map<String, Object> p = ex.payload();
            if (p == null) {
                ex.send(400, "application/json", "");
                return true;
            }
            Map<String, Object> t = new LinkedHashMap<>(p);
            t.put("action", m.get(0));
            s.record("pushTokens", t);
            ex.json(200, one("action", m.get(0)));
        } else if ((m = ex.match("POST", null, "api/system/activity")) != null) {
            s.record("activity", new LinkedHashMap<>(ex.fields()));
            ex.json(201, one("logged", s.records("activity").size()));
        } else {
            return false;
        }
        return true;
    }

    /** Apps whose standalone package is the payload's package_name (when given) and whose title or subtitle holds the query. */
    private void search(Exchange ex) throws Exception {
        Map<String, Object> p = ex.payload();
        String pkg = p == null ? "" : str(p.get("package_name"));
        String query = p == null ? "" : str(p.get("query")).toLowerCase();
        List<Object> results = new ArrayList<>();
        File[] dirs = ex.server().file("apps").listFiles();
        if (dirs != null) {
            java.util.Arrays.sort(dirs);
            for (File d : dirs) {
                Map<String, Object> app = app(ex.server(), d.getName());
                if (app == null) continue;
                Object standalone = app.get("standalone");
                String appPkg = standalone instanceof Map ? str(((Map<?, ?>) standalone).get("package_name")) : "";
                String text = (str(app.get("title")) + " " + str(app.get("subtitle"))).toLowerCase();
                if ((pkg.isEmpty() || pkg.equals(appPkg)) && text.contains(query)) results.add(app);
            }
        }
        ex.json(200, one("results", results));
    }

    /** The SOAP "home" call: the app's info and modules as XML, for the app id and key in the request. */
    private void soap(Exchange ex) throws Exception {
        // Only these four entities are decoded, by plain text replacement, so &apos; and numeric
        // character references stay as written, unlike an XML parser, which would decode them.
        String req = ex.text().replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
        String appId = tag(req, "app");
        String key = tag(req, "key");
        StubServer s = ex.server();
        Map<String, Object> app = appId == null ? null : app(s, appId);
        if (app == null || !str(app.get("api_key")).equals(key)) {
            ex.send(500, "text/xml; charset=utf-8", envelope("<SOAP-ENV:Fault><faultcode>SOAP-ENV:Client</faultcode>"
                    + "<faultstring>" + (app == null ? "Unknown app" : "Invalid key") + "</faultstring></SOAP-ENV:Fault>"));
            return;
        }
        StringBuilder b = new StringBuilder("<ns1:homeResponse>");
        List<Object> modules = new ArrayList<>(s.jsons("apps/" + safe(appId) + "/modules"));
        xml("modules", modules, b);
        xml("info", s.json("apps/" + safe(appId) + "/info.json"), b);
        b.append("</ns1:homeResponse>");
        ex.send(200, "text/xml; charset=utf-8", envelope(b.toString()));
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:ns1=\"urn:amp\"><SOAP-ENV:Body>" + body + "</SOAP-ENV:Body></SOAP-ENV:Envelope>";
    }

    /** JSON as XML: an object's keys become child elements, an array's entries repeated <item> elements. */
    private static void xml(String name, Object v, StringBuilder b) {
        if (v == null) return;
        b.append('<').append(name).append('>');
        if (v instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) xml(String.valueOf(e.getKey()), e.getValue(), b);
        } else if (v instanceof List) {
            for (Object o : (List<?>) v) xml("item", o, b);
        } else {
            b.append(String.valueOf(v).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
        }
        b.append("</").append(name).append('>');
    }

    private static String tag(String text, String name) {
        // The tag is found by pattern, not by an XML parser, so an element written with attributes
        // or a namespace prefix, such as <ns:app> or <app type="x">, does not match and gives
        // null.
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(text);
        return m.find() ? m.group(1).trim() : null;
    }

    /** Creates (endUserId null) or updates a profile from the encrypted payload and the photos posted with it. */
    private void saveProfile(Exchange ex, String appId, String endUserId) throws Exception {
        Map<String, Object> p = ex.payload();
        if (p == null || app(ex.server(), appId) == null) {
            ex.send(400, "application/json", "");
            return;
        }
        Map<String, Map<String, Object>> users = profiles(appId);
        Map<String, Object> old = endUserId == null ? byIdentifier(appId, str(p.get("identifier"))) : users.get(endUserId);
        if (endUserId != null && old == null) {
            ex.send(404, "application/json", "");
            return;
        }
        Map<String, Object> user = old == null ? new LinkedHashMap<>() : old;
        String id = old != null ? str(old.get("id")) : String.valueOf(nextId());
        String oldPhone = old == null ? "" : str(old.get("phone"));
        user.putAll(p);
        user.put("id", id);
        user.put("app_id", appId);
        user.put("firebase_token", appId + "-" + id);
        @SuppressWarnings("unchecked")
        Map<String, Object> pictures = (Map<String, Object>) user.computeIfAbsent("pictures", k -> new LinkedHashMap<>());
        photo(ex, "file", "profile", Boolean.FALSE.equals(p.get("profile_photo")), appId, id, pictures);
        photo(ex, "file2", "cover", Boolean.FALSE.equals(p.get("cover_photo")), appId, id, pictures);
        users.put(id, user);
        Map<String, Object> out = one("id", id);
        out.put("text_sent", !str(user.get("phone")).isEmpty() && !str(user.get("phone")).equals(oldPhone));
        ex.json(200, out);
    }

    private void photo(Exchange ex, String field, String kind, boolean dropped, String appId, String id, Map<String, Object> pictures) {
        Exchange.Part part = ex.files().get(field);
        if (part != null) {
            String name = appId + "-" + id + "-" + kind + "-" + (photos.size() + 1) + ".jpeg";
            photos.put(name, part.bytes);
            pictures.put(kind, name);
        } else if (dropped) {
            pictures.remove(kind);
        }
    }

    private long nextId() {
        long max = 0;
        for (Map<String, Map<String, Object>> users : profiles.values()) {
            for (String id : users.keySet()) {
                if (id.matches("\\d+")) max = Math.max(max, Long.parseLong(id));
            }
        }
        return max + 1;
    }

    /** A profile as the app reads it: phone_verified as 1/0. */
    private static Map<String, Object> wire(Map<String, Object> p) {
        Map<String, Object> out = new LinkedHashMap<>(p);
        Object v = p.get("phone_verified");
        out.put("phone_verified", Boolean.TRUE.equals(v) || "1".equals(str(v)) ? 1 : 0);
        return out;
    }

    private Map<String, Object> byIdentifier(String appId, String identifier) {
        for (Map<String, Object> p : profiles(appId).values()) {
            if (identifier != null && identifier.equals(str(p.get("identifier")))) return p;
        }
        return null;
    }

    private Map<String, Map<String, Object>> profiles(String appId) {
        return profiles.computeIfAbsent(String.valueOf(appId), k -> new ConcurrentHashMap<>());
    }

    @SuppressWarnings("unchecked")
    private synchronized void seed(StubServer s) throws Exception {
        if (profiles != null) return;
        profiles = (Map<String, Map<String, Map<String, Object>>>) s.store().computeIfAbsent("profiles", k -> new ConcurrentHashMap<>());
        photos = (Map<String, byte[]>) s.store().computeIfAbsent("photos", k -> new ConcurrentHashMap<>());
        String[] apps = s.file("apps").list();
        if (apps == null) return;
        for (String appId : apps) {
            for (Map<String, Object> p : s.jsons("apps/" + appId + "/profiles")) {
                Map<String, Object> user = new LinkedHashMap<>(p);
                user.put("app_id", appId);
                user.putIfAbsent("firebase_token", appId + "-" + str(user.get("id")));
                profiles(appId).put(str(user.get("id")), user);
            }
        }
    }

    private static boolean keyMatches(StubServer s, String appId, String key) throws Exception {
        Map<String, Object> app = appId == null ? null : app(s, appId);
        return app != null && str(app.get("api_key")).equals(key);
    }

    /** apps/<appId>/app.json, or null. */
    private static Map<String, Object> app(StubServer s, String appId) throws Exception {
        return appId == null || appId.isEmpty() ? null : s.json("apps/" + safe(appId) + "/app.json");
    }

    private static String safe(String segment) {
        return segment == null ? "" : segment.replace("/", "").replace("..", "");
    }

    private static String str(Object o) {
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return o == null ? "" : String.valueOf(o);
    }

    private static Map<String, Object> one(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }
}
