// Stand-in for the app's servers, written for this project: one JDK HTTP server on 127.0.0.1 that hosts them all.
package com.telvitia.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Each of the app's servers is one handler mounted under its own prefix:
 * <ul>
 * <li>{@code /creativeLocker/}: the content server ({@link ContentServer}); the app's setting
 * {@code creativelocker.server} is {@code url("creativeLocker/")}. Beside it, under
 * {@code /creativeLocker/update/}, the update check that the umeng update stand-in asks
 * ({@link UpdateServer}).</li>
 * <li>{@code /api/sys/}: the API server's system calls ({@link SysServer}).</li>
 * <li>{@code /api/res/open/}: the API server's store paths ({@link StoreApi}).</li>
 * <li>{@code /api/} (the account/API server), {@code /weather-cn/}, {@code /yahoo-where/} and
 * {@code /yahoo-weather/} (the weather services) are mounted the same way by their own classes.</li>
 * </ul>
 * Every request is logged, in order, as "METHOD /path?query"; a path under no prefix answers 404.
 */
public final class StandInServer {

	public static final int DEFAULT_PORT = 8480;

	private final HttpServer server;
	private final ExecutorService executor;
	private final Map<String, HttpHandler> servers = new LinkedHashMap<String, HttpHandler>();
	private final Map<String, String> names = new LinkedHashMap<String, String>();
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final ApiServer api = new ApiServer();

	private StandInServer(int port) throws IOException {
		mount(UpdateServer.PREFIX, "update check", new UpdateServer());
		StoreApi store = new StoreApi();
		mount(StoreApi.PREFIX + "application/", "API server (apps)", store);
		mount(StoreApi.PREFIX + "theme/", "API server (themes)", store);
		mount(StoreApi.PREFIX + "wallpaper/", "API server (wallpapers)", store);
		mount(ContentServer.PREFIX, "content server", new ContentServer());
		mount(ApiServer.PREFIX, "API server (accounts)", api);
		LockScreenServer lockScreen = new LockScreenServer(api);
		mount(LockScreenServer.BUTTERFLY, "API server (butterflies)", lockScreen);
		mount(LockScreenServer.NEWS, "API server (best of day)", lockScreen);
		WeatherServer weather = new WeatherServer();
		mount(WeatherServer.WHERE, "place search", weather);
		mount(WeatherServer.FORECAST, "forecast feed", weather);
		mount(WeatherServer.CN, "city weather", weather);
		mount(SysServer.PREFIX, "API server (sys)", new SysServer());
		mount(ToolServer.PREFIX, "API server (application lookup)", new ToolServer());

		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		executor = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "stand-in server");
				t.setDaemon(true);
				return t;
			}
		});
		server.setExecutor(executor);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				dispatch(exchange);
			}
		});
	}

	/**
	 * Starts the servers on 127.0.0.1; port 0 takes a free port (see getPort).
	 */
	public static StandInServer start(int port) throws IOException {
		StandInServer standIn = new StandInServer(port);
		standIn.server.start();
		return standIn;
	}

	private void mount(String prefix, String name, HttpHandler handler) {
		servers.put(prefix, handler);
		names.put(prefix, name);
	}

	private void dispatch(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getRawPath();
		String query = exchange.getRequestURI().getRawQuery();
		synchronized (requests) {
			requests.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
		}
		try {
			// the longest prefix that matches: a server under another's prefix gets its own paths
			String prefix = null;
			for (String p : servers.keySet()) {
				if (path.startsWith(p) && (prefix == null || p.length() > prefix.length())) {
					prefix = p;
				}
			}
			if (prefix != null) {
				servers.get(prefix).handle(exchange);
				return;
			}
			Http.sendError(exchange, 404, "no server at " + path);
		} catch (RuntimeException e) {
			e.printStackTrace();
			Http.sendError(exchange, 500, String.valueOf(e));
		}
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/**
	 * The address of one server, e.g. url("creativeLocker/") gives
	 * "http://127.0.0.1:PORT/creativeLocker/".
	 */
	public String url(String prefix) {
		return "http://127.0.0.1:" + getPort() + "/" + prefix;
	}

	/**
	 * The requests received so far, oldest first, each as "METHOD /path?query" (raw, as sent): a
	 * read-only view that grows as requests come in (copy it to read it while the server runs).
	 */
	public List<String> requests() {
		return Collections.unmodifiableList(requests);
	}

	/**
	 * The text messages (check codes) the API server "sent", oldest first, as "mobile: text". The
	 * list is live: it grows as codes are sent.
	 */
	public List<String> sms() {
		return api.messages();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/**
	 * Runs the servers until the process is ended: port from args[0], else 8480.
	 */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		StandInServer standIn = start(port);
		for (Map.Entry<String, String> e : standIn.names.entrySet()) {
			System.out.println(e.getValue() + ": " + standIn.url(e.getKey().substring(1)));
		}
		System.out.println("app setting: -Dcreativelocker.server=" + standIn.url("creativeLocker/"));
		System.out.println("app setting: -Dcreativelocker.api=" + standIn.url("api/"));
		System.out.println("app settings: -Dcreativelocker.yahoo.where=" + standIn.url("yahoo-where/v1")
				+ " -Dcreativelocker.yahoo.weather=" + standIn.url("yahoo-weather/")
				+ " -Dcreativelocker.weather.cn=" + standIn.url("weather-cn/"));
	}
}
