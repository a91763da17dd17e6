/*
 * Stand-in for the college portal's PHP server, which can't be had here. It serves the pages the
 * app calls under /a/, over http on 127.0.0.1:80 and https on 127.0.0.1:443 (the names in the
 * app's URLs resolve there through stubs/portal/hosts), and keeps what the app posts in memory.
 * Notices, their images and interrupts are put on the portal by its staff: they are read from
 * stubs/portal/notices.txt and stubs/portal/images, and a test may add its own.
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PortalServer {
    static final Path DIR = Paths.get("stubs/portal");

    public final List<Map<String, String>> notices = new ArrayList<>();
    public final List<Map<String, String>> interrupts = new ArrayList<>();
    public final List<Map<String, String>> inbox = new ArrayList<>();
    public final List<Map<String, String>> announcements = new ArrayList<>();
    public final List<Map<String, String>> grievances = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    public HttpServer http;
    HttpsServer https;

    /** Loads the staff's notices and interrupts: lines "notice|date|subject|file" and "interrupt|type|notice id". */
    public PortalServer() throws IOException {
        for (String line : Files.readAllLines(DIR.resolve("notices.txt"))) {
            String[] f = line.split("\\|");
            if (f[0].equals("notice"))
                addNotice(f[1], f[2], f[3], Files.readAllBytes(DIR.resolve("images").resolve(f[3])));
            else if (f[0].equals("interrupt"))
                addInterrupt(f[1], f[2]);
        }
    }

    public synchronized String addNotice(String date, String subject, String file, byte[] image) {
        files.put(file, image);
        return add(notices, "id_2", "date", date, "subject", subject, "path", "http://portal.example/a/" + file);
    }

    public synchronized String addInterrupt(String type, String noticeId) {
        return add(interrupts, "intr_id", "intr_type", type, "intr_to", noticeId);
    }

    public static String add(List<Map<String, String>> table, String idKey, String... fields) {
        Map<String, String> row = new HashMap<>();
        row.put(idKey, Integer.toString(table.size() + 1));
        for (int i = 0; i < fields.length; i += 2)
            row.put(fields[i], fields[i + 1]);
        table.add(row);
        return row.get(idKey);
    }

    public void start() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        // Where Conscrypt is installed (as in Robolectric) a JDK-provider TLS server fails its handshakes
        Provider conscrypt = Security.getProvider("Conscrypt");
        SSLContext tls = conscrypt != null ? SSLContext.getInstance("TLS", conscrypt) : SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        http.createContext("/a/", this::handle);
        https.createContext("/a/", this::handle);
        http.start();
        https.start();
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2)
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        String page = exchange.getRequestURI().getPath().substring(3);
        byte[] body;
        int status = 200;
        try {
            synchronized (this) {
                body = answer(page, form);
            }
        } catch (JSONException | RuntimeException e) {
            body = e.toString().getBytes(StandardCharsets.UTF_8);
            status = 500;
        }
        if (body == null) {
            body = new byte[0];
            status = 404;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    byte[] answer(String page, Map<String, String> form) throws JSONException {
        switch (page) {
            case "getdatafromserver.php":
                return reply(after(notices, "id_2", form.get("id_1")));
            case "getinbox.php": {
                List<Map<String, String>> mine = new ArrayList<>();
                for (Map<String, String> m : after(inbox, "id1", form.get("id_1")))
                    if (m.get("from_number").equals(form.get("me")) || m.get("to_number").equals(form.get("me")))
                        mine.add(m);
                return reply(mine);
            }
            case "inbox.php":
                add(inbox, "id1", "from_name", form.get("from_name"), "from_number", form.get("from_number"),
                        "message", form.get("message"), "to_name", form.get("to_name"),
                        "to_number", form.get("to_number"), "date_time", form.get("date_time"));
                return text("Inserted Sucess");
            case "messenger.php":
                add(announcements, "message_id", "message_body", form.get("message"), "branch", form.get("branch"),
                        "sem", form.get("sem"), "msg_from", form.get("from"), "mob", form.get("mob"),
                        "msg_date", form.get("date"));
                return text("Inserted Sucess");
            case "getannouncement.php": {
                List<Map<String, String>> theirs = new ArrayList<>();
                for (Map<String, String> a : after(announcements, "message_id", form.get("id_1")))
                    if ((a.get("branch").equals(form.get("branch")) || a.get("branch").equals("all"))
                            && (a.get("sem").equals(form.get("sem")) || a.get("sem").equals("all")))
                        theirs.add(a);
                return reply(theirs);
            }
            case "getmaxinterrupt.php":
                return text(Integer.toString(interrupts.size()));
            case "getinterruptfromserver.php":
                return reply(interrupts.subList(Integer.parseInt(form.get("id_1")) - 1, Integer.parseInt(form.get("id_1"))));
            case "grivance.php":
                add(grievances, "id", "message", form.get("message"), "from", form.get("from"));
                return text("Message received");
            default:
                return files.get(page);
        }
    }

    static List<Map<String, String>> after(List<Map<String, String>> table, String idKey, String id) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : table)
            if (Integer.parseInt(row.get(idKey)) > Integer.parseInt(id))
                rows.add(row);
        return rows;
    }

    static byte[] reply(List<Map<String, String>> rows) throws JSONException {
        JSONArray array = new JSONArray();
        for (Map<String, String> row : rows)
            array.put(new JSONObject(row));
        return text(new JSONObject().put("server_response", array).toString());
    }

    static byte[] text(String s) {
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }
}
