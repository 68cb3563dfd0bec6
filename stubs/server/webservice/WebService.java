// A stand-in for the app's web service, which can't be had here: https on 127.0.0.1:443 answering
// /jsons/webservices/<name> from stubs/catalogue.json and in-memory users, favourites and views,
// and serving the placeholder images of stubs/images/ under /images/.
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class WebService {
    private static final Path DIR = Paths.get(System.getProperty("stub.dir", "stubs"));
    private static final String[] FILM = {"title", "description", "imagepath", "videopath", "vp480", "vp360", "vp240", "vp144", "id", "siteurl"};
    private static final String[] TRANSCRIPT_FILM = {"id", "title", "videopath", "imagepath", "siteurl"};
    private static final String[][] PROFILE = {{"firstname", "first_name"}, {"lastname", "last_name"}, {"dob", "dob"}, {"gender", "gender"}, {"industry", "industry"}, {"profession", "profession"}};
    private static boolean started;
    private static JSONObject catalogue;
    private static final List<JSONObject> users = new ArrayList<>();
    private static final Map<String, Set<String>> favourites = new HashMap<>();
    private static final Map<String, Integer> views = new HashMap<>();

    /** Starts the server once per JVM; the key is the one entry of the trust store's keystore. */
    public static synchronized void start() {
        if (started) return;
        started = true;
        try {
            catalogue = new JSONObject(new String(Files.readAllBytes(DIR.resolve("catalogue.json")), UTF_8));
            char[] pass = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
            KeyStore keys = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
                keys.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/", WebService::handle);
            server.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "web-service-stand-in");
                t.setDaemon(true);
                return t;
            }));
            // Started from a daemon thread, so that the server's own dispatcher thread is one too.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
        } catch (BindException e) {
            // Already served by a copy of this class from another class loader of this JVM.
        } catch (Exception e) {
            throw new IllegalStateException("web service stand-in failed to start", e);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = null;
            String type = "application/json; charset=UTF-8";
            if (path.startsWith("/jsons/webservices/")) {
                Map<String, String> p = new HashMap<>();
                parse(ex.getRequestURI().getRawQuery(), UTF_8, p);
                // Passwords are taken from a form body only, never from a URL
                p.keySet().removeAll(Arrays.asList("pwd", "password", "old", "new", "confirm"));
                // The app's form bodies are ISO-8859-1, its client's default.
                parse(new String(ex.getRequestBody().readAllBytes(), ISO_8859_1), ISO_8859_1, p);
                JSONObject reply = answer(path.substring(19), p);
                if (reply != null) body = reply.toString().getBytes(UTF_8);
            } else if (path.matches("/images/[\\w-]+\\.png") && Files.isRegularFile(DIR.resolve(path.substring(1)))) {
                body = Files.readAllBytes(DIR.resolve(path.substring(1)));
                type = "image/png";
            }
            if (body == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
        } catch (JSONException e) {
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static void parse(String s, Charset cs, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            p.put(URLDecoder.decode(k, cs), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), cs));
        }
    }

    private static synchronized JSONObject answer(String name, Map<String, String> p) throws JSONException {
        JSONObject r = new JSONObject();
        JSONArray films = new JSONArray();
        JSONObject u, f;
        boolean ok = true;
        switch (name) {
            case "loginauth":
                u = user("email", arg(p, "id"));
                ok = u != null && arg(p, "pwd").equals(u.opt("password"));
                if (ok) r.put("user", shown(u));
                break;
            case "social":
                ok = !arg(p, "email").isEmpty();
                if (!ok) break;
                u = user("email", arg(p, "email"));
                if (u == null) u = add(p.get("email"), null, arg(p, "first_name"), arg(p, "last_name")).put("gender", arg(p, "gender"));
                r.put("user", shown(u));
                break;
            case "register":
                ok = user("email", arg(p, "username")) == null;
                r.put("user", ok ? new JSONArray().put(shown(add(arg(p, "username"), arg(p, "password"), arg(p, "firstname"), arg(p, "lastname"))))
                        : "This email id is already registered");
                break;
            case "forgotpassword":
                ok = user("email", arg(p, "email")) != null;
                if (!ok) r.put("Sorry ", "This email id is not registered");
                break;
            case "changepassword":
                u = user("id", arg(p, "userid"));
                if (u == null || !arg(p, "old").equals(u.opt("password"))) r.put("Sorry ", "Old password is wrong");
                else if (!arg(p, "new").equals(arg(p, "confirm"))) r.put("Sorry ", "New password and confirm password do not match");
                else u.put("password", arg(p, "new"));
                ok = !r.has("Sorry ");
                break;
            case "setprofile":
                u = user("id", arg(p, "user_id"));
                ok = u != null;
                for (String[] field : PROFILE) if (ok && p.containsKey(field[0])) u.put(field[1], p.get(field[0]));
                break;
            case "myfavourites":
                for (String id : favourites.getOrDefault(arg(p, "userid"), Set.of())) films.put(new JSONObject(film(id), FILM));
                ok = films.length() > 0;
                if (ok) r.put("films", films);
                break;
            case "addfav":
                ok = film(arg(p, "film")) != null && favourites.computeIfAbsent(arg(p, "user_id"), k -> new LinkedHashSet<>()).add(arg(p, "film"));
                break;
            case "transcript":
                f = film(arg(p, "film_id"));
                ok = f != null && f.has("transcript");
                if (ok) r.put("transcript", f.getJSONObject("transcript"));
                break;
            case "recommendedfilm":
                ok = film(arg(p, "film_id")) != null;
                if (!ok) break;
                List<JSONObject> others = new ArrayList<>();
                for (JSONObject each : catalogue()) if (!id(each).equals(arg(p, "film_id"))) others.add(each);
                others.sort(Comparator.comparing(each -> -views.getOrDefault(id(each), 0)));
                for (JSONObject each : others) films.put(new JSONObject(each, FILM));
                r.put("films", films);
                break;
            case "r":
                views.merge(arg(p, "film_id"), 1, Integer::sum);
                break;
            case "terms":
                r.put("terms", catalogue.getString("terms"));
                break;
            case "films":
                for (JSONObject each : catalogue()) films.put(new JSONObject(each, FILM));
                r.put("films", films);
                break;
            case "alltranscripts":
                for (JSONObject each : catalogue()) if (each.has("transcript")) films.put(new JSONObject().put("Film", new JSONObject(each, TRANSCRIPT_FILM)));
                r.put("films", films);
                break;
            default:
                return null;
        }
        return r.put("status", ok);
    }

    private static String arg(Map<String, String> p, String key) {
        return p.getOrDefault(key, "");
    }

    private static JSONObject add(String email, String password, String first, String last) throws JSONException {
        JSONObject u = new JSONObject().put("id", users.size() + 1).put("email", email).put("password", password)
                .put("first_name", first).put("last_name", last).put("dob", "").put("gender", "").put("profession", "").put("industry", "");
        users.add(u);
        return u;
    }

    private static JSONObject user(String key, String value) {
        for (JSONObject u : users) if (u.opt(key).toString().equals(value)) return u;
        return null;
    }

    /** A user as the callers read it: {User: {id, first_name, last_name, dob, gender, profession, industry}}. */
    private static JSONObject shown(JSONObject u) throws JSONException {
        return new JSONObject().put("User", new JSONObject(u, new String[] {"id", "first_name", "last_name", "dob", "gender", "profession", "industry"}));
    }

    private static List<JSONObject> catalogue() throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        JSONArray all = catalogue.getJSONArray("films");
        for (int i = 0; i < all.length(); i++) list.add(all.getJSONObject(i));
        return list;
    }

    private static JSONObject film(String id) throws JSONException {
        for (JSONObject f : catalogue()) if (id(f).equals(id)) return f;
        return null;
    }

    private static String id(JSONObject f) {
        return f.opt("id").toString();
    }
}
