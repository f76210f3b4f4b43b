package appinfo;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the app-info server that RKLib.serverRKChk reads at load
 * (http://appinfo.example/appinfo/dailya.txt). A small HTTP server on this machine serves the
 * files kept in stubs/appinfo by path name; the JVM's http.proxyHost and http.proxyPort are
 * pointed at it, so RKLib itself stays unchanged.
 */
public class InfoServer {
	private static HttpServer server;

	public static void start() throws IOException {
		if (server != null) return;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/appinfo/", ex -> {
			byte[] body;
			int code = 200;
			try {
				String name = Paths.get(ex.getRequestURI().getPath()).getFileName().toString();
				body = Files.readAllBytes(Paths.get("stubs/appinfo", name));
			} catch (IOException e) {
				body = new byte[0];
				code = 404;
			}
			ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}
}
