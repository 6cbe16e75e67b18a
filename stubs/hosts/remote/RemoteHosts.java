// Stand-in for the remote hosts the app names (settings host, music site, cloud track service,
// image hosts), which no machine here reaches. It listens on 127.0.0.1 as an HTTP proxy: the test
// JVM reaches it through the standard http(s).proxyHost settings, so the app's URLs stay as
// written and no request leaves this machine. CONNECT tunnels are answered by terminating TLS with
// a certificate made at build time for the https host names. Its answers come from settings.txt
// (which a test may replace) and catalog.tsv beside this file.
package remote;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class RemoteHosts {
    private static RemoteHosts running;

    private final Path dir = Paths.get(System.getProperty("stub.dir"));
    private final SSLContext tls;
    private final List<String[]> catalog = new ArrayList<>();
    private final byte[] image;
    /** The served settings.txt; a test may replace it. */
    public volatile String settings;

    /** Starts the stand-in once for this JVM, on the port the build gives, and returns it. */
    public static synchronized RemoteHosts start() throws Exception {
        if (running == null) {
            running = new RemoteHosts();
        }
        running.resetSettings();
        return running;
    }

    private RemoteHosts() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("stub.keystore")))) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        tls = SSLContext.getInstance("TLS");
        tls.init(factory.getKeyManagers(), null, null);
        for (String line : Files.readAllLines(dir.resolve("catalog.tsv"))) {
            if (!line.startsWith("#") && !line.isBlank()) {
                catalog.add(line.split("\t"));
            }
        }
        image = Files.readAllBytes(dir.resolve("placeholder.png"));
        final ServerSocket server = new ServerSocket(Integer.parseInt(System.getProperty("stub.port")), 50,
                InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    Thread worker = new Thread(() -> serve(socket));
                    worker.setDaemon(true);
                    worker.start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    public void resetSettings() throws IOException {
        settings = new String(Files.readAllBytes(dir.resolve("settings.txt")), StandardCharsets.UTF_8);
    }

    private void serve(Socket socket) {
        try (Socket plain = socket) {
            String[] request = readHead(plain.getInputStream()).split(" ");
            if (request[0].equals("CONNECT")) {
                OutputStream out = plain.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(plain, "localhost", plain.getPort(), true);
                secure.setUseClientMode(false);
                String target = readHead(secure.getInputStream()).split(" ")[1];
                answer(request[1].split(":")[0], URI.create(target), secure.getOutputStream());
                secure.close();
            } else {
                URI uri = URI.create(request[1]);
                answer(uri.getHost(), uri, plain.getOutputStream());
            }
        } catch (Exception e) {
            // A broken connection is the client's business; the next one is served as usual.
        }
    }

    /** Reads the request line and headers byte by byte, so nothing after them is swallowed. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            head.write(c);
            String text = head.toString(StandardCharsets.ISO_8859_1);
            if (text.endsWith("\r\n\r\n")) {
                return text.substring(0, text.indexOf("\r\n"));
            }
        }
        throw new IOException("connection closed before the request ended");
    }

    private void answer(String host, URI uri, OutputStream out) throws IOException {
        String path = uri.getPath();
        String query = uri.getRawQuery() == null ? "" : uri.getRawQuery();
        int status = 200;
        String type = "text/html";
        byte[] body;
        // Every image path on any host gets the one placeholder PNG, labelled image/png even for
        // .jpg or .gif names, whereas real image hosts serve each file's own picture.
        if (path.matches("(?i).*\\.(jpe?g|png|gif)")) {
            type = "image/png";
            body = image;
        } else if (host.equals("www.musicfeed.example") && path.equals("/app/settings.txt")) {
            type = "text/plain";
            body = bytes(settings);
        } else if (host.equals("freemusicarchive.org") && path.startsWith("/genre/")) {
            body = bytes(page(tracks(path.split("/")[2], null)));
        } else if (host.equals("freemusicarchive.org") && path.equals("/search/")) {
            body = bytes(page(tracks(null, param(query, "quicksearch"))));
        } else if (host.equals("api.soundcloud.com") && path.equals("/tracks")) {
            type = "application/json";
            // A client_id is accepted only if the served settings text lists it, not by the real
            // service's own registration check; any other id gets a 401 with a fixed JSON error.
            if (cloudIds().contains(param(query, "client_id"))) {
                body = bytes(cloud(tracks(null, param(query, "q"))));
            } else {
                status = 401;
                body = bytes("{\"error\":\"invalid client_id\"}");
            }
        } else {
            status = 404;
            type = "text/plain";
            body = bytes("not found");
        }
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    /** Catalog rows of a genre, or whose artist or title holds the term, in any letter case. */
    private List<String[]> tracks(String genre, String term) {
        List<String[]> found = new ArrayList<>();
        for (String[] track : catalog) {
            String words = (track[1] + " " + track[2]).toLowerCase(Locale.ROOT);
            if (genre != null ? track[0].equalsIgnoreCase(genre) : words.contains(term.toLowerCase(Locale.ROOT))) {
                found.add(track);
            }
        }
        return found;
    }

    /** The music site's page: one play-item element a track, its details as JSON in an attribute. */
    private static String page(List<String[]> tracks) {
        StringBuilder html = new StringBuilder("<html><body>\n");
        for (String[] t : tracks) {
            String info = "{\"title\":" + json(t[2]) + ",\"artistName\":" + json(t[1])
                    + ",\"playbackUrl\":" + json("http://media.example/tracks/" + t[3] + ".mp3")
                    + ",\"image\":" + json("http://media.example/art/" + t[3] + ".jpg") + "}";
            html.append("<div class=\"play-item\" data-track-info=\"")
                    .append(info.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;"))
                    .append("\">").append(t[2]).append("</div>\n");
        }
        return html.append("</body></html>\n").toString();
    }

    /** The cloud service's answer: a JSON array of tracks; odd ids have no artwork. */
    private static String cloud(List<String[]> tracks) {
        List<String> items = new ArrayList<>();
        for (String[] t : tracks) {
            int id = Integer.parseInt(t[3]);
            // artwork_url is null for every odd id here by fixed rule, and the stream and art
            // links are built from the id alone.
            items.add("{\"id\":" + id + ",\"title\":" + json(t[2]) + ",\"artwork_url\":"
                    + (id % 2 == 1 ? "null" : json("https://api.soundcloud.com/art/" + id + ".jpg"))
                    + ",\"stream_url\":" + json("https://api.soundcloud.com/tracks/" + id + "/stream")
                    + ",\"streamable\":" + t[4].equals("yes") + "}");
        }
        return "[" + String.join(",", items) + "]";
    }

    /** The cloud ids of the served settings: the comma list between "cloudid:" and "end". */
    private List<String> cloudIds() {
        String value = settings.substring(settings.indexOf("cloudid:") + "cloudid:".length());
        return Arrays.asList(value.substring(0, value.indexOf("end")).trim().split("\\s*,\\s*"));
    }

    private static String param(String query, String name) {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static String json(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
