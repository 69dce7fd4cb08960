/*
 * Stand-in for the yodaTalk SOAP web service of www.yodaspeak.co.uk, which can't be reached here.
 * A small HTTP server that answers the operation yodaTalk: it reads yodaTalkRequest and turns each
 * sentence into Yoda's word order, the part after the first auxiliary or modal verb moved to the
 * front ("You must learn patience." gives "Learn patience, you must."); a sentence that has no such
 * verb, or nothing after it, comes back as it is.
 * The app reaches it as its HTTP proxy (http.proxyHost=localhost, http.proxyPort=PORT).
 * Start: java stubs/service/yodatalk/YodaTalkServer.java [PORT]   (8080 by default)
 */
package yodatalk;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class YodaTalkServer {

	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String NAMESPACE = "http://www.yodaspeak.co.uk/webservice/yodatalk";

	static final Set<String> VERBS = new HashSet<String>(Arrays.asList("am", "is", "are", "was", "were",
			"will", "would", "can", "could", "shall", "should", "may", "might", "must", "have", "has", "had",
			"do", "does", "did"));

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("yodaTalk stand-in on port " + server.getAddress().getPort());
	}

	/** starts the service on localhost; port 0 takes a free one */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/webservice/yodatalk.php", YodaTalkServer::handle);
		server.start();
		return server;
	}

	static void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String body;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Node request = factory.newDocumentBuilder().parse(exchange.getRequestBody())
					.getElementsByTagNameNS("*", "yodaTalkRequest").item(0);
			body = "<ns1:yodaTalkResponse xmlns:ns1=\"" + NAMESPACE + "\"><return>"
					+ escape(yoda(request.getTextContent())) + "</return></ns1:yodaTalkResponse>";
		} catch (Exception e) {
			status = 500;
			body = "<SOAP-ENV:Fault><faultcode>SOAP-ENV:Client</faultcode><faultstring>"
					+ escape("no yodaTalkRequest: " + e) + "</faultstring></SOAP-ENV:Fault>";
		}
		byte[] reply = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"" + ENV
				+ "\"><SOAP-ENV:Body>" + body + "</SOAP-ENV:Body></SOAP-ENV:Envelope>").getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	/** Yoda's word order, sentence by sentence */
	static String yoda(String text) {
		StringBuilder result = new StringBuilder();
		for (String sentence : text.trim().split("(?<=[.!?])\\s+")) {
			result.append(result.length() > 0 ? " " : "").append(yodaSentence(sentence));
		}
		return result.toString();
	}

	static String yodaSentence(String sentence) {
		String end = sentence.replaceAll("^.*?([.!?]*)$", "$1");
		String[] words = sentence.substring(0, sentence.length() - end.length()).split("\\s+");
		for (int i = 1; i < words.length - 1; i++) {
			if (VERBS.contains(words[i].toLowerCase(Locale.US))) {
				String front = String.join(" ", Arrays.copyOfRange(words, i + 1, words.length));
				String back = String.join(" ", Arrays.copyOfRange(words, 0, i + 1));
				if (!words[0].equals("I")) {
					back = back.substring(0, 1).toLowerCase(Locale.US) + back.substring(1);
				}
				return front.substring(0, 1).toUpperCase(Locale.US) + front.substring(1) + ", " + back + end;
			}
		}
		return sentence;
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
