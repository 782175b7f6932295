/*
 * Stand-in for Stripe's API (api.stripe.com): a small in-memory HTTP server, not the real service,
 * for the tests and for local runs. The app keeps the served stripe-android 1.0.3
 * and stripe-java 1.27.1; both go through stripe-java's HTTP client, which pointStripeAt sends here
 * by the library's own setting (com.stripe.Stripe.overrideApiBase, plus setVerifySSL(false), which
 * 1.27.1 needs to accept plain http).
 *
 * It serves only what ActCreditcard and StripeHelper call: POST /v1/tokens (stripe-android
 * createToken), GET/POST /v1/customers/{id}, POST /v1/customers, POST /v1/customers/{id}/cards
 * (createCard with a token) and GET /v1/customers/{id}/sources/{id} (getSources().retrieve).
 * Answers use Stripe's snake_case JSON and its error shape {"error": {"type", "message"}}, which
 * stripe-java turns into its exceptions (400/404 InvalidRequestException, 401
 * AuthenticationException). It moves no money: a card is only stored.
 *
 * Use: {@code StripeStub stripe = new StripeStub().start(); StripeStub.pointStripeAt(stripe.apiBase());}
 * or {@code stripe.mount(server)} on an existing HttpServer and point Stripe at that server's
 * http://127.0.0.1:PORT.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.stripe.Stripe;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StripeStub {
	private static final String LOG = "[stripe stub] ";

	private final Map<String, JsonObject> tokens = new HashMap<>();
	private final Map<String, JsonObject> customers = new LinkedHashMap<>();
	private final Map<String, List<JsonObject>> customerCards = new HashMap<>();
	private HttpServer server;

	/** Points the served Stripe libraries at a stand-in: apiBase is http://127.0.0.1:PORT. */
	public static void pointStripeAt(String apiBase) {
		Stripe.overrideApiBase(apiBase);
		Stripe.setVerifySSL(false);
	}

	/** Serves /v1/ on a server someone else runs (for example the backend stand-in's). */
	public void mount(HttpServer server) {
		server.createContext("/v1/", this::handle);
	}

	/** Own server on 127.0.0.1, on a free port. */
	public synchronized StripeStub start() {
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		mount(server);
		server.start();
		return this;
	}

	/** Base for pointStripeAt, without a trailing slash: http://127.0.0.1:PORT */
	public String apiBase() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** The ids of the cards stored on this customer, oldest first (empty for an unknown one). */
	public synchronized List<String> cardIds(String customerId) {
		List<String> ids = new ArrayList<>();
		for (JsonObject card : customerCards.getOrDefault(customerId, new ArrayList<>())) {
			ids.add(card.get("id").getAsString());
		}
		return ids;
	}

	/** The customer as Stripe would answer it, or null. */
	public synchronized JsonObject customer(String customerId) {
		return customers.containsKey(customerId) ? customerJson(customerId) : null;
	}

	// =====================================================================================
	// HTTP
	// =====================================================================================

	private static class StripeError extends RuntimeException {
		final int status;
		final String type;

		StripeError(int status, String type, String message) {
			super(message);
			this.status = status;
			this.type = type;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		int status = 200;
		JsonObject answer;
		try {
			String method = ex.getRequestMethod();
			String path = ex.getRequestURI().getPath();
			String key = apiKey(ex);
			Map<String, String> params = form(method.equals("GET") ? ex.getRequestURI().getRawQuery() : body(ex));
			System.out.println(LOG + method + " " + path + " " + params.keySet());
			answer = route(method, path.substring("/v1/".length()).split("/"), key, params);
		} catch (StripeError e) {
			status = e.status;
			JsonObject error = new JsonObject();
			error.addProperty("type", e.type);
			error.addProperty("message", e.getMessage());
			answer = new JsonObject();
			answer.add("error", error);
		} catch (RuntimeException e) {
			e.printStackTrace();
			status = 500;
			JsonObject error = new JsonObject();
			error.addProperty("type", "api_error");
			error.addProperty("message", String.valueOf(e));
			answer = new JsonObject();
			answer.add("error", error);
		}
		byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private synchronized JsonObject route(String method, String[] seg, String key, Map<String, String> params) {
		if (seg.length == 1 && seg[0].equals("tokens") && method.equals("POST")) {
			return createToken(params);
		}
		if (seg.length >= 1 && seg[0].equals("customers")) {
			requireSecretKey(key);
			if (seg.length == 1 && method.equals("POST")) {
				return createCustomer(params);
			}
			if (seg.length == 2 && method.equals("GET")) {
				return customerJson(customerOrThrow(seg[1]));
			}
			if (seg.length == 2 && method.equals("POST")) {
				return updateCustomer(customerOrThrow(seg[1]), params);
			}
			if (seg.length == 3 && seg[2].equals("cards") && method.equals("POST")) {
				return createCard(customerOrThrow(seg[1]), params);
			}
			if (seg.length == 4 && seg[2].equals("sources") && method.equals("GET")) {
				return source(customerOrThrow(seg[1]), seg[3]);
			}
		}
		throw new StripeError(404, "invalid_request_error", "Unrecognized request URL (" + method + ": /v1/"
				+ String.join("/", seg) + ")");
	}

	// =====================================================================================
	// Endpoints
	// =====================================================================================

	private JsonObject createToken(Map<String, String> params) {
		// Only an absent or empty number is refused here; Stripe also rejects card numbers that
		// fail its checks and requires an expiry, both of which this stub lets through, with a
		// missing exp_month or exp_year stored as null.
		String number = params.get("card[number]");
		if (number == null || number.isEmpty()) {
			throw new StripeError(400, "invalid_request_error", "Missing required param: card[number].");
		}
		JsonObject card = new JsonObject();
		card.addProperty("id", "card_" + random());
		card.addProperty("object", "card");
		card.addProperty("brand", brand(number));
		card.addProperty("last4", number.substring(Math.max(0, number.length() - 4)));
		// A non-numeric expiry makes Integer.valueOf throw, and handle turns that into a 500
		// api_error, where Stripe answers 400.
		card.addProperty("exp_month", intOrNull(params.get("card[exp_month]")));
		card.addProperty("exp_year", intOrNull(params.get("card[exp_year]")));
		// funding is always credit, and cvc_check is pass whenever any cvc is sent, whatever its
		// value; Stripe derives both from the card itself.
		card.addProperty("funding", "credit");
		card.addProperty("name", params.get("card[name]"));
		card.addProperty("cvc_check", params.containsKey("card[cvc]") ? "pass" : null);

		JsonObject token = new JsonObject();
		token.addProperty("id", "tok_" + random());
		token.addProperty("object", "token");
		token.addProperty("type", "card");
		// livemode is always false here, even under a live key, where Stripe sets it from the
		// key's mode.
		token.addProperty("livemode", false);
		token.addProperty("used", false);
		token.addProperty("created", System.currentTimeMillis() / 1000);
		token.add("card", card);
		tokens.put(token.get("id").getAsString(), token);
		return token;
	}

	private JsonObject createCustomer(Map<String, String> params) {
		String id = "cus_" + random();
		JsonObject customer = new JsonObject();
		customer.addProperty("id", id);
		customer.addProperty("object", "customer");
		customer.addProperty("livemode", false);
		customer.addProperty("created", System.currentTimeMillis() / 1000);
		customers.put(id, customer);
		customerCards.put(id, new ArrayList<>());
		return updateCustomer(id, params);
	}

	/**
	 * Only description and email are applied; any other parameter is silently ignored, where
	 * Stripe applies it or answers 400 for an unknown one.
	 */
	private JsonObject updateCustomer(String id, Map<String, String> params) {
		JsonObject customer = customers.get(id);
		for (String field : new String[] {"description", "email"}) {
			if (params.containsKey(field)) {
				customer.addProperty(field, params.get(field));
			}
		}
		return customerJson(id);
	}

	private JsonObject createCard(String customerId, Map<String, String> params) {
		String tokenId = params.get("card");
		JsonObject token = tokenId == null ? null : tokens.get(tokenId);
		if (token == null) {
			throw new StripeError(400, "invalid_request_error", "No such token: " + tokenId);
		}
		if (token.get("used").getAsBoolean()) {
			throw new StripeError(400, "invalid_request_error",
					"You cannot use a Stripe token more than once: " + tokenId + ".");
		}
		// The card is stored with no check by its issuer, so a card is never declined here, unlike
		// on Stripe.
		token.addProperty("used", true);
		JsonObject card = token.getAsJsonObject("card").deepCopy();
		card.addProperty("customer", customerId);
		customerCards.get(customerId).add(card);
		JsonObject customer = customers.get(customerId);
		if (!customer.has("default_source")) {
			customer.addProperty("default_source", card.get("id").getAsString());
		}
		return card;
	}

	private JsonObject source(String customerId, String sourceId) {
		for (JsonObject card : customerCards.get(customerId)) {
			if (card.get("id").getAsString().equals(sourceId)) {
				return card;
			}
		}
		throw new StripeError(404, "invalid_request_error", "No such source: " + sourceId);
	}

	// =====================================================================================
	// Helpers
	// =====================================================================================

	private JsonObject customerJson(String id) {
		JsonObject customer = customers.get(id).deepCopy();
		JsonArray data = new JsonArray();
		for (JsonObject card : customerCards.get(id)) {
			data.add(card);
		}
		JsonObject sources = new JsonObject();
		sources.addProperty("object", "list");
		sources.add("data", data);
		// has_more is always false and every stored card is listed, where Stripe pages this
		// embedded list.
		sources.addProperty("has_more", false);
		sources.addProperty("total_count", data.size());
		sources.addProperty("url", "/v1/customers/" + id + "/sources");
		customer.add("sources", sources);
		return customer;
	}

	private String customerOrThrow(String id) {
		if (!customers.containsKey(id)) {
			throw new StripeError(404, "invalid_request_error", "No such customer: " + id);
		}
		return id;
	}

	/** Customers need the secret key, as on Stripe; tokens take either key. */
	private static void requireSecretKey(String key) {
		// Any key that starts with sk_ passes, and apiKey takes any non-empty bearer value; Stripe
		// checks the key against an account.
		if (!key.startsWith("sk_")) {
			throw new StripeError(401, "invalid_request_error",
					"This API call cannot be made with a publishable API key.");
		}
	}

	private static String apiKey(HttpExchange ex) {
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		if (auth == null || !auth.startsWith("Bearer ") || auth.length() == "Bearer ".length()) {
			throw new StripeError(401, "invalid_request_error", "You did not provide an API key.");
		}
		return auth.substring("Bearer ".length());
	}

	private static String brand(String number) {
		// Brand comes from these few prefixes only, so brands Stripe recognises beyond them, such
		// as JCB or Diners Club, come out as Unknown.
		if (number.startsWith("4")) {
			return "Visa";
		}
		if (number.startsWith("34") || number.startsWith("37")) {
			return "American Express";
		}
		if (number.matches("5[1-5].*") || number.matches("2[2-7].*")) {
			return "MasterCard";
		}
		if (number.startsWith("6011") || number.startsWith("65")) {
			return "Discover";
		}
		return "Unknown";
	}

	private static Integer intOrNull(String value) {
		return value == null ? null : Integer.valueOf(value);
	}

	private static String random() {
		return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
	}

	private static String body(HttpExchange ex) throws IOException {
		try (InputStream in = ex.getRequestBody()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static Map<String, String> form(String text) {
		Map<String, String> params = new LinkedHashMap<>();
		if (text == null || text.isEmpty()) {
			return params;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return params;
	}
}
