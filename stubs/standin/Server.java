// Stand-in for the app's own server and for the map web services the app calls (neither can be
// had). A plain Java program on 127.0.0.1 that the app reaches as its HTTP and HTTPS proxy, so the
// addresses in the app stay as they are: plain requests are answered directly, CONNECT tunnels
// end in a TLS server holding the certificate that the build makes (target/standin/standin.p12,
// which runs and tests trust). Api answers the app's endpoints, Places the map services;
// pictures are files in its folder.
//
//   java -cp <app classpath> standin.Server <folder> [port]
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Server {

    public static final String PASSWORD = "standin";
    private static Server running;

    public final Api api;
    private final Places places = new Places();
    private final ServerSocket proxy;
    private final HttpServer http;
    private final HttpsServer https;

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("stand-in server: proxy on 127.0.0.1:" + server.port());
    }

    /** The server of this JVM, started on a free port at the first call, with the JVM's proxy set to it. */
    public static synchronized Server start(File folder) throws Exception {
        if (running == null) {
            running = new Server(folder, 0);
            for (String scheme : new String[]{"http", "https"}) {
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", "" + running.port());
            }
        }
        return running;
    }

    public Server(File folder, int port) throws Exception {
        new File(folder, "pictures").mkdirs();
        api = new Api(new File(folder, "pictures"));
        InetAddress local = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(local, 0), 0);
        https = HttpsServer.create(new InetSocketAddress(local, 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls(new File(folder, "standin.p12"))));
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", this::handle);
            s.start();
        }
        proxy = new ServerSocket(port, 50, local);
        Thread accept = new Thread(this::accept, "standin-proxy");
        accept.setDaemon(true);
        accept.start();
    }

    public int port() {
        return proxy.getLocalPort();
    }

    private static SSLContext tls(File keystore) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    private void accept() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                new Thread(() -> tunnel(client), "standin-tunnel").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** CONNECT goes on to the TLS server; a plain proxy request, head included, to the HTTP server. */
    private void tunnel(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) return;
                head.write(b);
            }
            boolean connect = head.toString("ISO-8859-1").startsWith("CONNECT ");
            // The host a request names is never read: every CONNECT ends at the local TLS server
            // and every other request at the local HTTP server, unlike an ordinary proxy, which
            // forwards each request to the host it names.
            HttpServer target = connect ? https : http;
            try (Socket upstream = new Socket(InetAddress.getLoopbackAddress(), target.getAddress().getPort())) {
                if (connect) {
                    c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    upstream.getOutputStream().write(head.toByteArray());
                }
                Thread back = new Thread(() -> pipe(upstream, c), "standin-pipe");
                back.start();
                pipe(c, upstream);
                back.join();
            }
        } catch (Exception e) {
            // the client went away
        }
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException e) {
            // one side closed
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, Object> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) form(query, params);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), params);
        } else {
            form(new String(body, StandardCharsets.UTF_8), params);
        }
        byte[] reply;
        String replyType = "application/json; charset=utf-8";
        int status = 200;
        String name = path.substring(path.lastIndexOf('/') + 1);
        try {
            if (path.startsWith("/maps/api/")) {
                reply = places.answer(path, params).getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/profile/") || path.startsWith("/message_image/")) {
                reply = api.picture(name);
                replyType = "image/jpeg";
            } else {
                reply = api.answer(name, params).getBytes(StandardCharsets.UTF_8);
            }
        } catch (IllegalArgumentException e) {
            reply = ("{\"success\":\"0\",\"message\":\"" + e.getMessage() + "\"}").getBytes(StandardCharsets.UTF_8);
            status = 404;
        }
        exchange.getResponseHeaders().set("Content-Type", replyType);
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static void form(String text, Map<String, Object> params) {
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Text parts become strings as they arrive, file parts Api.Upload. */
    private static void multipart(byte[] body, String boundary, Map<String, Object> params) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String value = part.substring(split + 4, part.length() - 2);
            String name = between(headers, "name=\"", "\"");
            String file = between(headers, "filename=\"", "\"");
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (file != null || headers.toLowerCase().contains("content-type: image")) {
                params.put(name, new Api.Upload(bytes));
            } else {
                params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String between(String text, String start, String end) {
        int i = text.indexOf(start);
        return i < 0 ? null : text.substring(i + start.length(), text.indexOf(end, i + start.length()));
    }
}
