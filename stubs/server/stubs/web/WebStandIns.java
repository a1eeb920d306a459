// A stand-in for the apps' web servers, run in the tests' JVM on 127.0.0.1:80 (stubs/hosts points their host names here).
package stubs.web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import stubs.web.news.NewsServer;
import stubs.web.phone.PhoneServer;
import stubs.web.tablet.TabletServer;

/**
 * The one place that starts the stand-ins for the apps' web servers. Each server endpoint is added
 * with {@link #register}; a request goes to the handler whose host equals the request's Host header
 * (port stripped) and whose path prefix starts the request's path, the longest prefix winning.
 * Anything else gets 404.
 *
 * <p>Robolectric loads this class once per sandbox, so the server and the routes are kept in the
 * system properties table (JDK types only), which all sandboxes of the JVM share.
 */
public final class WebStandIns {
    private static final int PORT = 80;
    private static final String SERVER_KEY = "stubs.web.server";
    private static final String ROUTES_KEY = "stubs.web.routes";

    private WebStandIns() {}

    /**
     * Starts the server once per JVM and (re)registers every stand-in, so that the handlers that
     * answer are those of the calling sandbox, whose static state its tests see.
     */
    public static void start() {
        Properties shared = System.getProperties();
        synchronized (shared) {
            if (shared.get(SERVER_KEY) == null) {
                listen(shared);
            }
            NewsServer.register();
            PhoneServer.register();
            TabletServer.register();
        }
    }

    private static void listen(Properties shared) {
        Map<String, HttpHandler> routes = routes();
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot listen on 127.0.0.1:" + PORT, e);
        }
        server.createContext("/", exchange -> dispatch(routes, exchange));
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "web-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        shared.put(SERVER_KEY, server);
    }

    /** Answers requests for {@code host} whose path starts with {@code pathPrefix}; registering the same pair again replaces it. */
    public static void register(String host, String pathPrefix, HttpHandler handler) {
        String prefix = pathPrefix.startsWith("/") ? pathPrefix : "/" + pathPrefix;
        routes().put(host.toLowerCase(Locale.ROOT) + prefix, handler);
    }

    /** Routes keyed by host + path prefix, e.g. "api.news.example/user_feedback.php". */
    @SuppressWarnings("unchecked")
    private static Map<String, HttpHandler> routes() {
        return (Map<String, HttpHandler>) System.getProperties()
                .computeIfAbsent(ROUTES_KEY, key -> new ConcurrentHashMap<String, HttpHandler>());
    }

    private static void dispatch(Map<String, HttpHandler> routes, HttpExchange exchange) throws IOException {
        String request = hostOf(exchange) + exchange.getRequestURI().getPath();
        String best = null;
        for (String route : routes.keySet()) {
            if (request.startsWith(route) && (best == null || route.length() > best.length())) {
                best = route;
            }
        }
        if (best == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        routes.get(best).handle(exchange);
    }

    private static String hostOf(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            return "";
        }
        int colon = host.lastIndexOf(':');
        return (colon < 0 ? host : host.substring(0, colon)).toLowerCase(Locale.ROOT);
    }
}
