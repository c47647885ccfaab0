/*
 * Stand-in server (test and ./run only) for every server the app calls: its backend, the IP look-up,
 * the FACTS and CCB APIs and the feed, page and image hosts. An HTTPS server on the JDK's
 * com.sun.net.httpserver that listens on ${stub.ip}:443, routes by Host header and path through the
 * Routes classes of package stubserver.routes, then serves files/<host>/<path> from its data folder as
 * they are. Every answer is computed from the request and the data folder; requests and posted data
 * are kept in memory for the tests.
 */
package stubserver;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.jar.JarEntry;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    /** The RSA key pair, made once per process in the background as soon as the class loads. */
    private static final FutureTask<KeyPair> KEY_PAIR = new FutureTask<>(() -> {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(4096);
        return g.generateKeyPair();
    });

    static {
        Thread t = new Thread(KEY_PAIR, "stub-server-key");
        t.setDaemon(true);
        t.start();
    }

    private final File dataDir;
    private final List<Routes> routes = new ArrayList<>();
    private final List<Map<String, Object>> requests = new CopyOnWriteArrayList<>();
    private final Map<String, List<Map<String, Object>>> records = new ConcurrentHashMap<>();
    private final Map<String, Object> store = new ConcurrentHashMap<>();
    private HttpsServer server;
    private ExecutorService executor;

    private StubServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts the server on the data folder, in this process. */
    public static StubServer start(File dataDir) throws Exception {
        StubServer s = new StubServer(dataDir.getAbsoluteFile());
        s.open();
        return s;
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(new File(args.length > 0 ? args[0] : "stubs/server/data"));
        System.out.println("stub server on " + s.server.getAddress() + " serving " + s.dataDir);
        Thread.currentThread().join();
    }

    /**
     * The RSA key pair whose public key api/system/encrypt/key serves (4096 bits: the app's payloads
     * go in one PKCS#1 block). One per process, as the app keeps the first key it fetches.
     */
    public static KeyPair keyPair() throws Exception {
        return KEY_PAIR.get();
    }

    private void open() throws Exception {
        for (String name : routeClassNames()) {
            routes.add((Routes) Class.forName(name).getDeclaredConstructor().newInstance());
        }
        String store = System.getProperty("stub.keystore", System.getProperty("javax.net.ssl.trustStore", "target/stub.p12"));
        char[] pass = System.getProperty("stub.storepass", System.getProperty("javax.net.ssl.trustStorePassword", "stubpass")).toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress(System.getProperty("stub.ip", "127.0.0.1"), 443), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", http -> {
            Exchange ex = new Exchange(this, http);
            try {
                boolean done = false;
                for (Routes r : routes) {
                    if (r.serve(ex)) {
                        done = true;
                        break;
                    }
                }
                if (!done && !serveFile(ex)) ex.send(404, "text/plain", "not found");
            } catch (Exception e) {
                e.printStackTrace();
                if (!ex.answered()) ex.send(500, "text/plain", String.valueOf(e));
            } finally {
                requests.add(ex.summary());
                http.close();
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The classes of package stubserver.routes, by name. */
    private static List<String> routeClassNames() throws IOException {
        TreeSet<String> names = new TreeSet<>();
        URL url = StubServer.class.getResource("routes");
        if (url == null) return new ArrayList<>();
        if ("jar".equals(url.getProtocol())) {
            Enumeration<JarEntry> en = ((JarURLConnection) url.openConnection()).getJarFile().entries();
            for (JarEntry e : Collections.list(en)) {
                String n = e.getName();
                if (n.startsWith("stubserver/routes/") && n.endsWith(".class") && n.indexOf('/', 18) < 0) names.add(n.substring(18));
            }
        } else {
            String[] list = new File(url.getPath().replace("%20", " ")).list();
            if (list != null) Collections.addAll(names, list);
        }
        List<String> out = new ArrayList<>();
        for (String n : names) {
            if (!n.endsWith(".class") || n.contains("$")) continue;
            String cls = "stubserver.routes." + n.substring(0, n.length() - 6);
            try {
                if (Routes.class.isAssignableFrom(Class.forName(cls))) out.add(cls);
            } catch (ClassNotFoundException e) {
                throw new IOException(e);
            }
        }
        return out;
    }

    /** Serves data/files/<host>/<path> (index.html for a folder) as it is. */
    private boolean serveFile(Exchange ex) throws IOException {
        File f = file("files/" + ex.host() + "/" + ex.path());
        if (f != null && f.isDirectory()) f = new File(f, "index.html");
        if (f == null || !f.isFile()) return false;
        ex.send(200, contentType(f.getName()), Files.readAllBytes(f.toPath()));
        return true;
    }

    static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".json")) return "application/json";
        if (n.endsWith(".xml")) return "text/xml; charset=utf-8";
        if (n.endsWith(".rss")) return "application/rss+xml";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".ics")) return "text/calendar";
        String t = URLConnection.guessContentTypeFromName(n);
        return t != null ? t : "application/octet-stream";
    }

    /** The data folder. */
    public File dataDir() {
        return dataDir;
    }

    /** A file of the data folder by relative path, or null when the path leaves the folder. */
    public File file(String rel) throws IOException {
        File f = new File(dataDir, rel).getCanonicalFile();
        return f.getPath().startsWith(dataDir.getCanonicalPath()) ? f : null;
    }

    /** A data file's text, or null when it is missing. */
    public String read(String rel) throws IOException {
        File f = file(rel);
        return f != null && f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : null;
    }

    /** A data file parsed as a JSON object, or null when it is missing. */
    public Map<String, Object> json(String rel) throws IOException {
        String s = read(rel);
        return s == null ? null : Json.object(s);
    }

    /** The JSON objects of every *.json file in a data sub-folder, in file name order (empty when missing). */
    public List<Map<String, Object>> jsons(String relDir) throws IOException {
        List<Map<String, Object>> out = new ArrayList<>();
        File d = file(relDir);
        String[] names = d == null ? null : d.list();
        if (names == null) return out;
        for (String n : new TreeSet<>(java.util.Arrays.asList(names))) {
            if (n.endsWith(".json")) out.add(json(relDir + "/" + n));
        }
        return out;
    }

    /** Every request answered so far: method, host, path, query, fields (payload = decrypted encrypted_payload). */
    public List<Map<String, Object>> requests() {
        return requests;
    }

    /** Adds an entry to a named record (e.g. "activity"). */
    public void record(String kind, Map<String, Object> entry) {
        records.computeIfAbsent(kind, k -> new CopyOnWriteArrayList<>()).add(entry);
    }

    /** A named record's entries, in order (empty when none). */
    public List<Map<String, Object>> records(String kind) {
        return records.computeIfAbsent(kind, k -> new CopyOnWriteArrayList<>());
    }

    /** Mutable state kept in memory by the routes (e.g. stored profiles), shared with the tests. */
    public Map<String, Object> store() {
        return store;
    }

    /** The registered instance of a Routes class. */
    public <T extends Routes> T routes(Class<T> type) {
        for (Routes r : routes) if (type.isInstance(r)) return type.cast(r);
        return null;
    }
}
