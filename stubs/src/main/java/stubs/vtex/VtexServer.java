package stubs.vtex;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.*;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Stand-in for the VTEX store: a small HTTP server on loopback that serves the REST and SOAP calls
 * the plug-in makes. It keeps in memory what it is sent (see {@link #stored}), answers lists,
 * orders and tracking numbers from a JSON data file given at start, changes order status when a
 * status is posted and keeps the order feed (one event per order at start, one per status change).
 * Invoices posted to an order are appended to the order's "packageAttachment"."packages" array.
 */
public class VtexServer {

	private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String CATALOG = "/api/catalog/pvt";
	private static final String SPEC = "/api/catalog_system/pvt/specification";
	private static final String ORDERS = "/api/oms/pvt/orders/";

	/** What it was sent, by resource path (see HOST.md section 3). */
	public final Map<String, String> stored = Collections.synchronizedMap(new LinkedHashMap<String, String>());
	/** Every feed event, in order of creation. */
	public final List<JsonObject> events = Collections.synchronizedList(new ArrayList<JsonObject>());
	/** Feed handles acknowledged by POST /api/orders/feed. */
	public final Set<String> acknowledged = Collections.synchronizedSet(new LinkedHashSet<String>());

	private final JsonObject data;
	private final Map<String, JsonObject> orders = new LinkedHashMap<String, JsonObject>();
	private final Map<String, Integer> counters = new HashMap<String, Integer>();
	private int handedOut = 0;
	private int eventCount = 0;
	private HttpServer server;

	private VtexServer(JsonObject data) {
		this.data = data;
		if (data.has("orders")) {
			for (JsonElement e : data.getAsJsonArray("orders")) {
				JsonObject order = e.getAsJsonObject();
				String id = order.get("orderId").getAsString();
				orders.put(id, order);
				String status = order.has("status") ? order.get("status").getAsString() : "";
				addEvent(id, status, status);
			}
		}
	}

	public static VtexServer start(int port, String dataFile) throws Exception {
		JsonObject data = new JsonObject();
		if (dataFile != null) {
			String text = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
			data = JsonParser.parseString(text).getAsJsonObject();
		}
		final VtexServer vtex = new VtexServer(data);
		vtex.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		vtex.server.createContext("/", ex -> vtex.serve(ex));
		vtex.server.start();
		return vtex;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The order it holds, or null. */
	public synchronized JsonObject order(String orderId) {
		return orders.get(orderId);
	}

	public static void main(String[] args) throws Exception {
		VtexServer vtex = start(Integer.parseInt(args[0]), args[1]);
		System.out.println("vtex: listening on http://127.0.0.1:" + vtex.port());
	}

	private static final class Reply {
		final int status;
		final String body;
		final String type;

		Reply(int status, String body, String type) {
			this.status = status;
			this.body = body;
			this.type = type;
		}
	}

	private static Reply json(int status, String body) {
		return new Reply(status, body, "application/json; charset=utf-8");
	}

	private static Reply notFound(String what) {
		return new Reply(404, "not found: " + what, "text/plain; charset=utf-8");
	}

	/**
	 * Requests are answered without checking the app key and token headers that the real store API
	 * requires.
	 */
	private synchronized void serve(HttpExchange ex) {
		String method = ex.getRequestMethod();
		if (ex.getRequestHeaders().getFirst("X-HTTP-Method-Override") != null)
			method = ex.getRequestHeaders().getFirst("X-HTTP-Method-Override").toUpperCase();
		String path = ex.getRequestURI().getPath();
		Reply reply;
		try {
			String body = read(ex.getRequestBody());
			String action = ex.getRequestHeaders().getFirst("SOAPAction");
			if (action != null && !action.isEmpty() && path.equals("/service"))
				reply = soap(body);
			else
				reply = route(method, path, ex.getRequestURI().getQuery(), body);
		} catch (JsonParseException | IllegalStateException e) {
			reply = new Reply(400, "bad JSON: " + e.getMessage(), "text/plain; charset=utf-8");
		} catch (Exception e) {
			reply = new Reply(500, "error: " + e, "text/plain; charset=utf-8");
		}
		System.out.println("vtex: " + method + " " + path + " -> " + reply.status);
		try {
			byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", reply.type);
			ex.sendResponseHeaders(reply.status, bytes.length);
			OutputStream out = ex.getResponseBody();
			out.write(bytes);
			out.close();
		} catch (Exception e) {
			System.out.println("vtex: could not answer: " + e);
		}
	}

	private Reply route(String method, String path, String query, String body) {
		Matcher m;
		if (method.equals("GET")) {
			if (path.equals("/api/catalog_system/pvt/brand/list"))
				return list("brands");
			if (path.startsWith("/api/catalog_system/pub/category/tree/"))
				return list("categories");
			if (path.equals("/api/logistics/pvt/configuration/carriers"))
				return list("carriers");
			if (path.equals("/api/logistics/pvt/configuration/warehouses"))
				return list("warehouses");
			if (path.equals("/api/pvt/merchants/payment-systems"))
				return list("paymentSystems");
			if (path.equals("/api/orders/feed"))
				return feed(query);
			if ((m = match("/api/oms/pvt/orders/([^/]+)", path)) != null)
				return orders.containsKey(m.group(1)) ? json(200, orders.get(m.group(1)).toString()) : notFound(path);
			if ((m = match("/easycourier/[^/]+/([^/]+)", path)) != null) {
				JsonObject tracking = data.has("tracking") ? data.getAsJsonObject("tracking") : new JsonObject();
				String number = tracking.has(m.group(1)) ? tracking.get(m.group(1)).getAsString() : "0";
				return new Reply(200, number, "text/plain; charset=utf-8");
			}
		} else if (method.equals("POST")) {
			if (path.equals("/service"))
				return create("/service", parse(body), "fieldId", false);
			if (path.equals(CATALOG + "/product") || path.equals(CATALOG + "/stockkeepingunit"))
				return create(path, parse(body), "Id", false);
			if ((m = match(CATALOG + "/stockkeepingunit/([^/]+)/ean/([^/]+)", path)) != null) {
				if (!stored.containsKey(CATALOG + "/stockkeepingunit/" + m.group(1)))
					return notFound(path);
				stored.put(CATALOG + "/stockkeepingunit/" + m.group(1) + "/ean", m.group(2));
				return json(200, "\"" + m.group(2) + "\"");
			}
			if (match(CATALOG + "/stockkeepingunit/[^/]+/(file|specification)", path) != null
					|| path.equals(SPEC + "/group"))
				return create(path, parse(body), "Id", true);
			if (path.equals(SPEC + "/field")) {
				int id = next(path);
				stored.put(path + "/" + id, parse(body).toString());
				return json(200, String.valueOf(id));
			}
			if (match("/api/pricing/prices/[^/]+/fixed/[^/]+", path) != null)
				return put(path, body);
			if (path.equals("/api/orders/feed")) {
				for (JsonElement h : parse(body).getAsJsonObject().getAsJsonArray("handles"))
					acknowledged.add(h.getAsString());
				return json(200, "{}");
			}
			if ((m = match("/api/oms/pvt/orders/([^/]+)/([^/]+)", path)) != null)
				return changeStatus(m.group(1), m.group(2), body);
		} else if (method.equals("PUT")) {
			if (path.equals(SPEC + "/field")) {
				String id = parse(body).getAsJsonObject().get("FieldId").getAsString();
				stored.put(path + "/" + id, parse(body).toString());
				return json(200, id);
			}
			if (match("/service/[^/]+", path) != null
					|| match(CATALOG + "/(product|stockkeepingunit)/[^/]+", path) != null
					|| match(CATALOG + "/stockkeepingunit/[^/]+/(file|specification)/[^/]+", path) != null
					|| match("/api/logistics/pvt/inventory/skus/[^/]+/warehouses/[^/]+", path) != null
					|| match("/api/pricing/prices/[^/]+", path) != null)
				return put(path, body);
		} else if (method.equals("PATCH")) {
			if ((m = match("/api/oms/pvt/orders/([^/]+)/invoice/([^/]+)", path)) != null)
				return tracking(m.group(1), m.group(2), parse(body).getAsJsonObject());
		}
		return notFound(path);
	}

	private static Matcher match(String regex, String path) {
		Matcher m = Pattern.compile(regex).matcher(path);
		return m.matches() ? m : null;
	}

	private static JsonElement parse(String body) {
		return JsonParser.parseString(body);
	}

	private int next(String collection) {
		Integer n = counters.get(collection);
		n = n == null ? 1 : n + 1;
		counters.put(collection, n);
		return n;
	}

	/** Stores a new thing under collection/id; the id is the one it carries, or a new one. */
	private Reply create(String collection, JsonElement body, String idField, boolean newId) {
		JsonObject obj = body.getAsJsonObject();
		String id;
		if (newId || !obj.has(idField) || obj.get(idField).isJsonNull()) {
			int n = next(collection);
			obj.addProperty(idField, n);
			id = String.valueOf(n);
		} else {
			id = obj.get(idField).getAsString();
		}
		stored.put(collection + "/" + id, obj.toString());
		return json(200, obj.toString());
	}

	private Reply put(String path, String body) {
		String text = parse(body).toString();
		stored.put(path, text);
		return json(200, text);
	}

	private Reply list(String key) {
		return json(200, data.has(key) ? data.get(key).toString() : "[]");
	}

	private void addEvent(String orderId, String state, String lastState) {
		eventCount++;
		String now = Instant.now().toString();
		JsonObject e = new JsonObject();
		e.addProperty("eventId", "event-" + eventCount);
		e.addProperty("handle", "handle-" + eventCount);
		e.addProperty("domain", "Marketplace");
		e.addProperty("state", state);
		e.addProperty("lastState", lastState);
		e.addProperty("orderId", orderId);
		e.addProperty("lastChange", now);
		e.addProperty("currentChange", now);
		events.add(e);
	}

	private Reply feed(String query) {
		int max = 10;
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith("maxlot="))
					max = Integer.parseInt(pair.substring(7));
			}
		}
		// Each event is handed out once, by a cursor that only moves forward, whether or not its
		// handle was acknowledged; the real feed hands an unacknowledged event out again after its
		// visibility timeout, so the acknowledged set here changes nothing the feed returns.
		JsonArray lot = new JsonArray();
		while (handedOut < events.size() && lot.size() < max)
			lot.add(events.get(handedOut++));
		return json(200, lot.toString());
	}

	private Reply changeStatus(String orderId, String status, String body) {
		JsonObject order = orders.get(orderId);
		if (order == null)
			return notFound(ORDERS + orderId);
		String previous = order.has("status") ? order.get("status").getAsString() : "";
		String state = status;
		if (status.equals("invoice")) {
			JsonObject invoice = parse(body).getAsJsonObject();
			if (!order.has("packageAttachment") || order.get("packageAttachment").isJsonNull())
				order.add("packageAttachment", new JsonObject());
			JsonObject attachment = order.getAsJsonObject("packageAttachment");
			if (!attachment.has("packages") || attachment.get("packages").isJsonNull())
				attachment.add("packages", new JsonArray());
			attachment.getAsJsonArray("packages").add(invoice);
			state = "invoiced";
		}
		// The status stored is the path word itself, so start-handling stays start-handling, where
		// the real store moves such an order to handling; only invoice is mapped, to invoiced,
		// whatever the invoice's value, while the real store marks an order invoiced only once its
		// invoices cover the order's value.
		order.addProperty("status", state);
		addEvent(orderId, state, previous);
		// This answers the whole order, where the real store answers an invoice post with a short
		// receipt.
		return json(200, order.toString());
	}

	private Reply tracking(String orderId, String number, JsonObject body) {
		JsonObject order = orders.get(orderId);
		if (order != null && order.has("packageAttachment") && order.getAsJsonObject("packageAttachment").has("packages")) {
			for (JsonElement p : order.getAsJsonObject("packageAttachment").getAsJsonArray("packages")) {
				JsonObject invoice = p.getAsJsonObject();
				if (invoice.has("invoiceNumber") && invoice.get("invoiceNumber").getAsString().equals(number)) {
					for (String key : body.keySet())
						invoice.add(key, body.get(key));
					return json(200, invoice.toString());
				}
			}
		}
		return notFound(ORDERS + orderId + "/invoice/" + number);
	}

	private Reply soap(String body) {
		Element op;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document doc = factory.newDocumentBuilder().parse(new InputSource(new StringReader(body)));
			op = firstElement(child(doc.getDocumentElement(), "Body"));
		} catch (Exception e) {
			return fault("unreadable envelope: " + e.getMessage());
		}
		if (op == null)
			return fault("no operation in Body");
		String name = op.getLocalName();
		String key;
		if (name.equals("ProductInsertUpdate"))
			key = text(child(op, "productVO"), "Id");
		else if (name.equals("StockKeepingUnitInsertUpdate"))
			key = text(child(op, "stockKeepingUnitVO"), "Id");
		else if (name.equals("StockKeepingUnitActive")) {
			key = text(op, "idStockKeepingUnit");
			if (!stored.containsKey("soap/StockKeepingUnitInsertUpdate/" + key))
				return fault("unknown SKU " + key);
		} else if (name.equals("ImageServiceInsertUpdate"))
			key = text(op, "stockKeepingUnitId") + "/" + text(op, "imageName");
		else if (name.equals("ProductEspecificationInsert"))
			key = text(op, "idProduct") + "/" + text(op, "fieldName");
		else if (name.equals("StockKeepingUnitEspecificationInsert"))
			key = text(op, "idSku") + "/" + text(op, "fieldName");
		else
			return fault("unknown operation " + name);
		stored.put("soap/" + name + "/" + key, name.equals("StockKeepingUnitActive") ? "active" : xml(op));
		return new Reply(200, "<s:Envelope xmlns:s=\"" + SOAP_NS + "\"><s:Body><" + name
				+ "Response xmlns=\"http://tempuri.org/\"/></s:Body></s:Envelope>", "text/xml; charset=utf-8");
	}

	private static Reply fault(String message) {
		String text = message.replace("&", "&amp;").replace("<", "&lt;");
		return new Reply(500, "<s:Envelope xmlns:s=\"" + SOAP_NS + "\"><s:Body><s:Fault><faultcode>s:Client</faultcode>"
				+ "<faultstring>" + text + "</faultstring></s:Fault></s:Body></s:Envelope>", "text/xml; charset=utf-8");
	}

	private static Element firstElement(Node parent) {
		if (parent == null)
			return null;
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element)
				return (Element) n;
		}
		return null;
	}

	/** The first child element with that local name, or null. */
	private static Element child(Node parent, String localName) {
		if (parent == null)
			return null;
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && localName.equals(n.getLocalName()))
				return (Element) n;
		}
		return null;
	}

	private static String text(Node parent, String localName) {
		Element e = child(parent, localName);
		return e == null ? "" : e.getTextContent().trim();
	}

	private static String xml(Element e) {
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter out = new StringWriter();
			t.transform(new DOMSource(e), new StreamResult(out));
			return out.toString();
		} catch (Exception x) {
			return e.getTextContent();
		}
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0)
			out.write(buf, 0, n);
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
