package com.brisalor;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Assert;
import org.robolectric.Robolectric;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tests' host: an in-JVM backend that the app reaches as its HTTP proxy, the main looper, and
 * the activities that the app starts.
 */
public class Harness {
    private static HttpServer server;
    /** Answer per endpoint name; an endpoint with none answers status false. */
    public static final Map<String, String> answers = new ConcurrentHashMap<>();
    /** Each request as "endpoint body", in the order received. */
    public static final List<String> requests = new CopyOnWriteArrayList<>();

    public static void start() throws IOException {
        answers.clear();
        requests.clear();
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                String name = path.substring(path.lastIndexOf('/') + 1);
                requests.add(name + " " + new String(exchange.getRequestBody().readAllBytes(), UTF_8));
                byte[] body = answers.getOrDefault(name, "{\"status\":false,\"message\":\"no answer\"}").getBytes(UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public static String ok(String result) {
        return "{\"status\":true,\"message\":\"ok\",\"result\":" + result + "}";
    }

    public static String refused(String message) {
        return "{\"status\":false,\"message\":\"" + message + "\"}";
    }

    /** Starts the activity that the given one started last, as Android would, and checks its class. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The body of the last request to the endpoint, or null. */
    public static JSONObject lastBody(String name) throws JSONException {
        for (int i = requests.size() - 1; i >= 0; i--)
            if (requests.get(i).startsWith(name + " "))
                return new JSONObject(requests.get(i).substring(name.length() + 1));
        return null;
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
