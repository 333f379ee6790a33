// Small working replacement for the SDK's API server, for tests and tries on this machine. It
// serves the target beacon UUIDs it was started with, checks each posted beacon, location and ping
// for the fields it needs, keeps what it got and prints one line per request.
// Start: java stubs/server/BeaconApiServer.java PORT UUID...
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BeaconApiServer {

	private static final Map<String, List<String>> REQUIRED_FIELDS = Map.of(
			"/beacon", List.of("latitude", "longitude", "deviceId", "beaconUuid", "beaconMajor", "beaconMinor",
					"beaconDistance", "optOut"),
			"/location", List.of("latitude", "longitude", "deviceId", "optOut"),
			"/ping", List.of("deviceId", "optOut"));

	private final HttpServer server;
	private final List<String> uuids;
	private final Map<String, List<Map<String, String>>> received = new ConcurrentHashMap<>();

	public BeaconApiServer(int port, List<String> uuids) throws IOException {
		this.uuids = uuids;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The forms accepted on a path ("/beacon", "/location", "/ping"), in the order they came. */
	public List<Map<String, String>> received(String path) {
		return received.getOrDefault(path, List.of());
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath();
		String body = "";
		int status = 404;
		if (method.equals("GET") && path.equals("/beacon/uuid")) {
			status = 200;
			body = uuidJson();
		} else if (method.equals("POST") && REQUIRED_FIELDS.containsKey(path)) {
			Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
			status = 201;
			for (String field : REQUIRED_FIELDS.get(path)) {
				if (form.getOrDefault(field, "").isEmpty()) {
					status = 400;
				}
			}
			if (status == 201) {
				received.computeIfAbsent(path, key -> new CopyOnWriteArrayList<>()).add(form);
			}
		}
		System.out.println(method + " " + path + " -> " + status);
		byte[] bytes = body.getBytes(UTF_8);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	// {"uuid":{"0":"UUID","1":"UUID"}}
	private String uuidJson() {
		StringBuilder json = new StringBuilder("{\"uuid\":{");
		for (int i = 0; i < uuids.size(); i++) {
			String uuid = uuids.get(i).replace("\\", "\\\\").replace("\"", "\\\"");
			json.append(i == 0 ? "" : ",").append('"').append(i).append("\":\"").append(uuid).append('"');
		}
		return json.append("}}").toString();
	}

	private static Map<String, String> parseForm(String text) {
		Map<String, String> form = new LinkedHashMap<>();
		for (String pair : text.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				form.put(URLDecoder.decode(pair.substring(0, equals), UTF_8),
						URLDecoder.decode(pair.substring(equals + 1), UTF_8));
			}
		}
		return form;
	}

	public static void main(String[] args) throws IOException {
		BeaconApiServer server = new BeaconApiServer(Integer.parseInt(args[0]),
				Arrays.asList(args).subList(1, args.length));
		System.out.println("Beacon API server on http://localhost:" + server.getPort());
	}
}
