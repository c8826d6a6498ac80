import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

/**
* Stand-in for the applet's web host, not the real one: serves the files under the folder it
* starts in (GET and HEAD), and answers /cgi-bin/mobile.cgi in place of the host's script.
* A GET with size=N gets N bytes back; a POST has its body read and gets back the count received.
* Started from the repo root as: java stubs/MeterHost.java 8080
*/
public class MeterHost {

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
		System.out.println("MeterHost on http://localhost:" + args[0] + "/");
	}

	/**
	 * Starts the host on this machine's loopback; port 0 takes a free one.
	 */
	public static HttpServer start(int port) throws IOException {
		// Without it, small replies wait on the client's delayed ACK and every transfer takes 40 ms.
		System.setProperty("sun.net.httpserver.nodelay", "true");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", MeterHost::serveFile);
		server.createContext("/cgi-bin/mobile.cgi", MeterHost::serveScript);
		server.start();
		return server;
	}

	private static void serveFile(HttpExchange exchange) throws IOException {
		Path root = Path.of("").toAbsolutePath();
		Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
		String method = exchange.getRequestMethod();
		if(!file.startsWith(root) || !Files.isRegularFile(file)) {
			reply(exchange, 404, new byte[0]);
		} else if(method.equals("HEAD")) {
			exchange.getResponseHeaders().set("Content-Length", "" + Files.size(file));
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		} else if(method.equals("GET")) {
			reply(exchange, 200, Files.readAllBytes(file));
		} else {
			reply(exchange, 405, new byte[0]);
		}
	}

	private static void serveScript(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		if(method.equals("POST")) {
			long received = exchange.getRequestBody().transferTo(OutputStream.nullOutputStream());
			reply(exchange, 200, ("" + received).getBytes());
		} else if(method.equals("GET")) {
			int size = 0;
			String query = exchange.getRequestURI().getQuery();
			for(String pair : (query == null ? "" : query).split("&")) {
				if(pair.startsWith("size=")) {
					size = Integer.parseInt(pair.substring(5));
				}
			}
			reply(exchange, 200, new byte[size]);
		} else {
			reply(exchange, 405, new byte[0]);
		}
	}

	private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
