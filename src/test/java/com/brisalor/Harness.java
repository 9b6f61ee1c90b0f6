/*
 * Holds one plain HTTP server, one HTTPS server behind a CONNECT tunnel, and a TLS context made
 * from a key generated at first use, all static and kept for the life of the JVM. Setting the JVM
 * proxy properties sends every app request, whatever its host, to these servers. There a single
 * handler names the endpoint by the last path segment, logs the body, and replies from answers.
 * start must run at the top of every test, because it resets the shared maps and lists that
 * earlier tests filled. The helpers read that log and pump the main looper, which turns the app's
 * background replies into visible results.
 */
package com.brisalor;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.Assert;
import org.robolectric.Robolectric;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tests' host: an in-JVM backend that the app reaches as its HTTP and HTTPS proxy, the main
 * looper, and the activities that the app starts.
 */
public class Harness {
    /**
     * Null until the first start; later starts reuse the bound servers and only clear state.
     */
    private static HttpServer server;
    /**
     * Serves the generated key and also becomes the default HTTPS socket factory, so the app's
     * connections accept that key's certificate.
     */
    private static SSLContext tls;
    private static int tlsProxyPort;
    /** Answer per endpoint name; an endpoint with none answers status false. */
    public static final Map<String, String> answers = new ConcurrentHashMap<>();
    /** Each request as "endpoint body", in the order received. */
    public static final List<String> requests = new CopyOnWriteArrayList<>();
    /** The endpoint of each request that came without TLS. */
    public static final List<String> cleartext = new CopyOnWriteArrayList<>();

    public static void start() throws Exception {
        answers.clear();
        requests.clear();
        cleartext.clear();
        if (server == null) {
            // Port 0 lets the system pick a free port; the real one is read back when the proxy
            // properties are set.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            HttpHandler handler = exchange -> {
                String path = exchange.getRequestURI().getPath();
                // The endpoint is the last path segment, so "/api/v1/login" becomes "login". A
                // path ending in "/" gives an empty name.
                String name = path.substring(path.lastIndexOf('/') + 1);
                // Only the secure server produces HttpsExchange objects, so anything else arrived
                // as plain HTTP.
                if (!(exchange instanceof HttpsExchange))
                    cleartext.add(name);
                // The body is read in full before replying and logged as "name body"; lastBody
                // depends on that single space.
                requests.add(name + " " + new String(exchange.getRequestBody().readAllBytes(), UTF_8));
                byte[] body = answers.getOrDefault(name, "{\"status\":false,\"message\":\"no answer\"}").getBytes(UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                // The status is always 200; refusals are expressed only through the JSON status
                // field.
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            };
            server.createContext("/", handler);
            server.start();
            // Both servers share this handler, so answers and logs are the same over HTTP and
            // HTTPS.
            tlsProxyPort = startTls(handler);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The plain server acts as the HTTP proxy: a proxied request carries the full URL, and the
        // handler reads only its path.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        // HTTPS goes to the CONNECT proxy, which tunnels to the secure server whatever host the
        // client named.
        System.setProperty("https.proxyPort", String.valueOf(tlsProxyPort));
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    /**
     * Serves the handler over TLS with a new key for the wallet host, which the app is made to
     * trust, behind a proxy that takes CONNECT. Returns the proxy's port.
     */
    private static int startTls(HttpHandler handler) throws Exception {
        File keys = File.createTempFile("harness", ".p12");
        // createTempFile leaves an empty file, which is not a keystore keytool can load; deleting
        // it lets keytool create one at that path.
        keys.delete();
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", keys.getPath(),
                "-storepass", "harness", "-alias", "harness", "-keyalg", "RSA", "-dname", "CN=wallet-api.example",
                "-ext", "SAN=dns:wallet-api.example").inheritIO().start().waitFor();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            store.load(in, "harness".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, "harness".toCharArray());
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same store supplies the trust material, so the generated certificate is the only one
        // this context accepts.
        trustManagers.init(store);
        tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        HttpsServer secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        secure.setHttpsConfigurator(new HttpsConfigurator(tls));
        secure.createContext("/", handler);
        secure.start();

        ServerSocket proxy = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        // One thread accepts connections and reads each CONNECT header, then hands both directions
        // to pipe threads and goes back to accepting.
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket client = proxy.accept();
                    InputStream in = client.getInputStream();
                    // Reads one byte at a time until the blank line "\r\n\r\n" that ends the
                    // header, counting consecutive matching characters and dropping to zero on any
                    // other byte. Reading bytewise leaves every byte after the header, such as the
                    // TLS handshake, unread for the pipe.
                    for (int matched = 0, c; matched < 4; matched = c == "\r\n\r\n".charAt(matched) ? matched + 1 : 0)
                        if ((c = in.read()) < 0)
                            throw new IOException("CONNECT cut short");
                    // After this reply the client starts TLS through the tunnel, and the secure
                    // server completes the handshake.
                    client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(UTF_8));
                    Socket backend = new Socket(InetAddress.getLoopbackAddress(), secure.getAddress().getPort());
                    pipe(in, backend.getOutputStream());
                    pipe(backend.getInputStream(), client.getOutputStream());
                } catch (IOException e) {
                    // A failed connection is printed and skipped; the loop keeps accepting.
                    e.printStackTrace();
                }
            }
        });
        // Daemon threads here and in pipe do not keep the JVM alive after the tests end.
        accept.setDaemon(true);
        accept.start();
        return proxy.getLocalPort();
    }

    /**
     * Copies until end of stream, then closes both streams. On sockets, closing a stream closes
     * its socket, which also ends the copy running the other way.
     */
    private static void pipe(InputStream from, OutputStream to) {
        Thread thread = new Thread(() -> {
            try (InputStream in = from; OutputStream out = to) {
                in.transferTo(out);
            } catch (IOException ignored) {
                // the other side closed the connection
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    public static String ok(String result) {
        // result is inserted as raw JSON text, so it must already be valid; ok("null") gives a
        // success whose result is null.
        return "{\"status\":true,\"message\":\"ok\",\"result\":" + result + "}";
    }

    public static String refused(String message) {
        // message is inserted without escaping, so it must not contain quotes or backslashes.
        return "{\"status\":false,\"message\":\"" + message + "\"}";
    }

    /** Starts the activity that the given one started last, as Android would, and checks its class. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Takes the intent off the shadow's queue, so a second call sees the next one. It is null
        // if nothing was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The body of the last request to the endpoint, or null. */
    public static JSONObject lastBody(String name) throws JSONException {
        // Searches newest first. Matching the name plus a space keeps "login" from matching a name
        // such as "loginOtp".
        for (int i = requests.size() - 1; i >= 0; i--)
            if (requests.get(i).startsWith(name + " "))
                return new JSONObject(requests.get(i).substring(name.length() + 1));
        return null;
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Uses wall-clock time, because replies come from real server threads and not from the
        // looper's clock.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("timed out waiting");
            // Runs tasks posted to the main thread, such as callbacks from the app's network
            // threads, then sleeps so those threads can make progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
