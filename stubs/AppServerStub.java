/*
 * Stand-in for the app's web server, which is not part of this project: a small working
 * replacement for local runs and tests, using only the JDK.
 *   GET /check.php?code=<code>            the product's verdict line from produits.txt
 *                                         (an unknown code gets a line the app does not know)
 *   GET /produits/img_prod/<code>.jpg     the product's picture from img_prod/, 404 without one
 * Run from the project's root: java stubs/AppServerStub.java <port> [data folder, default stubs]
 * The app's URLs stay as they are: the JVM's http.proxyHost=localhost and http.proxyPort=<port>
 * send them here, with the absolute URI in the request line.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class AppServerStub {

	static final String PICTURES = "/produits/img_prod/";

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		Path data = Path.of(args.length > 1 ? args[1] : "stubs");
		Map<String, String> verdicts = new HashMap<>();
		for (String line : Files.readAllLines(data.resolve("produits.txt"), StandardCharsets.UTF_8)) {
			int space = line.indexOf(' ');
			if (space > 0) {
				verdicts.put(line.substring(0, space), line.substring(space + 1));
			}
		}

		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			Path picture = data.resolve("img_prod").resolve(path.substring(path.lastIndexOf('/') + 1));
			if (path.equals("/check.php")) {
				String verdict = verdicts.getOrDefault(parameter(exchange, "code"), "NON REFERENCE");
				send(exchange, 200, "text/plain; charset=UTF-8", (verdict + "\n").getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith(PICTURES) && Files.isRegularFile(picture)) {
				// Not image/*: the JVM's URLConnection.getContent() would turn that into an AWT
				// ImageProducer, where the app reads a stream as Android hands it one.
				send(exchange, 200, "application/octet-stream", Files.readAllBytes(picture));
			} else {
				send(exchange, 404, "text/plain", "Not found\n".getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
		System.out.println("AppServerStub listening on port " + port);
	}

	static String parameter(HttpExchange exchange, String name) {
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith(name + "=")) {
				return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
			}
		}
		return "";
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
