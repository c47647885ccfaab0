/*
 * Stand-in server (test and ./run only): one request and its answer. Reads the host, path, query,
 * form fields (URL-encoded or multipart, with files) and the app's encrypted_payload, and writes the
 * answer.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

public class Exchange {
    /** One multipart file part. */
    public static class Part {
        public final String name, fileName, contentType;
        public final byte[] bytes;

        Part(String name, String fileName, String contentType, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final StubServer server;
    private final HttpExchange http;
    private final byte[] body;
    private final Map<String, String> query = new LinkedHashMap<>();
    private final Map<String, String> fields = new LinkedHashMap<>();
    private final Map<String, Part> files = new LinkedHashMap<>();
    private Map<String, Object> payload;
    private boolean answered;

    Exchange(StubServer server, HttpExchange http) throws IOException {
        this.server = server;
        this.http = http;
        body = readAll(http.getRequestBody());
        parseForm(http.getRequestURI().getRawQuery(), query);
        String type = header("Content-Type");
        if (type == null) type = "";
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(text(), fields);
        } else if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) parseMultipart(m.group(1));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) out.write(b, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8");
            into.put(k, eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
    }

    private void parseMultipart(String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            Matcher ct = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(headers);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file.find()) {
                files.put(name.group(1), new Part(name.group(1), file.group(1), ct.find() ? ct.group(1) : null, bytes));
            } else {
                fields.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    public StubServer server() {
        return server;
    }

    /** The Host header's name, lower case, without port. */
    public String host() {
        String h = header("Host");
        if (h == null) return "";
        int colon = h.indexOf(':');
        return (colon < 0 ? h : h.substring(0, colon)).toLowerCase();
    }

    public String method() {
        return http.getRequestMethod();
    }

    /** The decoded path without its leading slash, e.g. "api/v1/system/setup". */
    public String path() {
        String p = http.getRequestURI().getPath();
        return p.startsWith("/") ? p.substring(1) : p;
    }

    public String header(String name) {
        return http.getRequestHeaders().getFirst(name);
    }

    /** The caller's IP address. */
    public String remoteAddress() {
        return http.getRemoteAddress().getAddress().getHostAddress();
    }

    public Map<String, String> query() {
        return query;
    }

    /** Text fields of a URL-encoded or multipart body. */
    public Map<String, String> fields() {
        return fields;
    }

    /** File parts of a multipart body, by field name. */
    public Map<String, Part> files() {
        return files;
    }

    public byte[] body() {
        return body;
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /**
     * The segments that the wildcards of a pattern such as "api/push/retrieve/*" match when the
     * method, host and path fit ("*" one segment, a trailing "**" the rest), else null. A null host
     * matches any host.
     */
    public List<String> match(String method, String host, String pattern) {
        if (!method.equalsIgnoreCase(method()) || host != null && !host.equalsIgnoreCase(host())) return null;
        String[] p = pattern.split("/", -1);
        String[] s = path().split("/", -1);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < p.length; i++) {
            if (p[i].equals("**")) {
                StringBuilder rest = new StringBuilder();
                for (int j = i; j < s.length; j++) rest.append(j > i ? "/" : "").append(s[j]);
                out.add(rest.toString());
                return out;
            }
            if (i >= s.length) return null;
            if (p[i].equals("*")) out.add(s[i]);
            else if (!p[i].equals(s[i])) return null;
        }
        return p.length == s.length ? out : null;
    }

    /**
     * The JSON object in the app's encrypted_payload field (Base64 of RSA/ECB/PKCS1Padding under the
     * server's key), or null when the request has none.
     */
    public Map<String, Object> payload() throws Exception {
        if (payload == null && fields.containsKey("encrypted_payload")) {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, StubServer.keyPair().getPrivate());
            byte[] plain = c.doFinal(Base64.getMimeDecoder().decode(fields.get("encrypted_payload")));
            payload = Json.object(new String(plain, StandardCharsets.UTF_8));
        }
        return payload;
    }

    /** Sets a header of the answer (before send). */
    public void setHeader(String name, String value) {
        http.getResponseHeaders().set(name, value);
    }

    public void send(int status, String contentType, byte[] data) throws IOException {
        answered = true;
        http.getResponseHeaders().set("Content-Type", contentType);
        http.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = http.getResponseBody()) {
            out.write(data);
        }
    }

    public void send(int status, String contentType, String text) throws IOException {
        send(status, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    /** Answers a map or list as JSON. */
    public void json(int status, Object value) throws IOException {
        send(status, "application/json", Json.write(value));
    }

    boolean answered() {
        return answered;
    }

    Map<String, Object> summary() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("method", method());
        m.put("host", host());
        m.put("path", path());
        m.put("query", query);
        Map<String, Object> f = new LinkedHashMap<>(fields);
        try {
            if (payload() != null) f.put("payload", payload());
        } catch (Exception e) {
            f.put("payload", null);
        }
        m.put("fields", f);
        m.put("files", new ArrayList<>(files.keySet()));
        return m;
    }
}
