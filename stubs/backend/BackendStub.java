/*
 * STAND-IN, not the real service: a small in-memory HTTP server in place of the app's own backend
 * (Backend.BASE_PATH), for the tests and for local runs. It serves the endpoints of BackendService
 * on 127.0.0.1 (JDK com.sun.net.httpserver + the app's Gson naming), keeps its state in memory and
 * seeds it from stubs/backend/seed.json (or the file named by -Dbackend.seed). The app is pointed
 * at it through the system property backend.url (see Backend.BASE_PATH).
 *
 * No SMS, e-mail or money leaves it: the phone code is logged to System.out (and readable through
 * smsCode/lastSmsCode), the iDEAL payment_url is a page of this server, and a package is paid only
 * when test code calls setPaid.
 */
package stubs.backend;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import nl.galraren.android.bestellen.data.backend.request.AccountLoginRequest;
import nl.galraren.android.bestellen.data.backend.request.LoginRequest;
import nl.galraren.android.bestellen.data.backend.request.NewPackageRequest;
import nl.galraren.android.bestellen.data.backend.request.PaymentMethodRequest;
import nl.galraren.android.bestellen.data.backend.request.RegisterDeviceRequest;
import nl.galraren.android.bestellen.data.backend.request.UserEditRequest;
import nl.galraren.android.bestellen.data.backend.response.DeleteDeliveryItemResponse;
import nl.galraren.android.bestellen.data.backend.response.DeliveryCostsResponse;
import nl.galraren.android.bestellen.data.backend.response.ImageResponse;
import nl.galraren.android.bestellen.data.backend.response.NewPackageResponse;
import nl.galraren.android.bestellen.data.backend.response.OrderStatusResponse;
import nl.galraren.android.bestellen.data.backend.response.PromotionsResponse;
import nl.galraren.android.bestellen.data.backend.response.UserResponse;
import nl.galraren.android.bestellen.models.Address;
import nl.galraren.android.bestellen.models.Banner;
import nl.galraren.android.bestellen.models.Category;
import nl.galraren.android.bestellen.models.Discount;
import nl.galraren.android.bestellen.models.FlashMessage;
import nl.galraren.android.bestellen.models.Image;
import nl.galraren.android.bestellen.models.Message;
import nl.galraren.android.bestellen.models.Package;
import nl.galraren.android.bestellen.models.PackageEstimate;
import nl.galraren.android.bestellen.models.PaymentMethod;
import nl.galraren.android.bestellen.models.Product;
import nl.galraren.android.bestellen.models.Referral;
import nl.galraren.android.bestellen.models.Review;
import nl.galraren.android.bestellen.models.ShoppingCart;
import nl.galraren.android.bestellen.models.Store;
import nl.galraren.android.bestellen.models.Waypoint;

/**
 * Test use: {@code BackendStub stub = new BackendStub().start();} then
 * {@code System.setProperty("backend.url", stub.url())} before Backend is first used, or simply
 * {@code BackendStub.shared()} (started once per class loader, sets the property); {@code reset()}
 * restores the seed state.
 */
public class BackendStub {

	/** The app's naming (Backend.getGson()); the cart's products string is plain Gson instead. */
	static final Gson GSON = new GsonBuilder()
			.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
			.create();
	static final Gson PLAIN = new Gson();

	static final int PAGE_SIZE = 20;
	static final double DELIVERY_RADIUS_KM = 15;
	static final String LOG = "[backend stub] ";

	private static BackendStub shared;

	private final Path seedPath;
	private HttpServer server;
	private final Random random = new Random();

	// ---- state (rebuilt from the seed by load()) ----
	private JsonObject seed;
	private final Map<Integer, Store> stores = new LinkedHashMap<>();
	private final Map<Integer, JsonObject> storeExtras = new HashMap<>();
	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, User> sessions = new HashMap<>();
	private final Map<String, Pkg> packages = new LinkedHashMap<>();
	private final List<UserResponse> couriers = new ArrayList<>();
	private final Map<String, JsonObject> facebookAccounts = new HashMap<>();
	private final Map<String, String> devices = new LinkedHashMap<>();
	private final List<String> passwordRequests = new ArrayList<>();
	private String lastSmsCode;
	private String lastPackageId;
	private int nextUserId;
	private long nextAddressId;
	private int nextPaymentMethodId;
	private int nextPackageId;

	static class User {
		UserResponse r;
		String password;
		String birthday;
		boolean commercialAccepted;
		String smsCode;
		String claimedReferral;
		final List<Address> addresses = new ArrayList<>();
		final List<PaymentMethod> paymentMethods = new ArrayList<>();
	}

	static class Pkg {
		Package p;
		String userId;
		long createdAt;
		double total;
		double time;
		Double review;
	}

	static class Quote {
		Store store;
		final List<ShoppingCart.ShoppingCartItem> items = new ArrayList<>();
		double subtotal;
		double cost;
		double distance;
		double time;
		boolean canOrder;
		String orderButtonText;
		final List<Discount> discounts = new ArrayList<>();
		Referral referral;
		boolean couponValid;
	}

	/** Answered as {"error": message} with this status, the shape ErrorResponse reads. */
	static class ApiError extends RuntimeException {
		final int status;

		ApiError(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	static class Req {
		String method;
		String[] seg;
		Map<String, String> query = new HashMap<>();
		String body;
		String sessionToken;
	}

	/** Marks a Completable answer: status 200 with an empty JSON object. */
	private static final Object EMPTY = new Object();

	public BackendStub() {
		this(Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json")));
	}

	public BackendStub(Path seedPath) {
		this.seedPath = seedPath;
		load();
	}

	// =====================================================================================
	// Test and run API
	// =====================================================================================

	/** One stand-in per class loader, started on first use; also sets -Dbackend.url to it. */
	public static synchronized BackendStub shared() {
		if (shared == null) {
			shared = new BackendStub().start();
			System.setProperty("backend.url", shared.url());
		}
		return shared;
	}

	/** Binds 127.0.0.1 on a free port. */
	public BackendStub start() {
		return start(0);
	}

	public synchronized BackendStub start(int port) {
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		server.createContext("/api/", this::handle);
		server.start();
		return this;
	}

	/** Base URL for Backend, ending in '/': http://127.0.0.1:PORT/api/ */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
		if (shared == this) {
			shared = null;
		}
	}

	/** Forgets every change and reloads the seed file. */
	public synchronized void reset() {
		load();
	}

	/** The code last "sent by SMS" to this user (null when none is pending). */
	public synchronized String smsCode(String userId) {
		User u = users.get(userId);
		return u == null ? null : u.smsCode;
	}

	public synchronized String lastSmsCode() {
		return lastSmsCode;
	}

	/** The id of the user with this e-mail address, or null. */
	public synchronized String userId(String email) {
		User u = userByEmail(email);
		return u == null ? null : u.r.id;
	}

	/** Marks the package paid: amount_paid = its total, paid_at = now. Nothing else pays. */
	public synchronized void setPaid(String packageId) {
		Pkg k = packageOrThrow(packageId);
		k.p.amountPaid = (float) Math.max(k.total, 0.01);
		k.p.paidAt = now();
		k.p.updatedAt = now();
	}

	/**
	 * Moves a package on as a courier or the server would: 1 accepted, 2 picked up, 3 delivered,
	 * -1 refused, -3 cancelled by the server (also a failed payment), ... From 1 on a courier from
	 * the seed is assigned.
	 */
	public synchronized void setPackageStatus(String packageId, int status) {
		Pkg k = packageOrThrow(packageId);
		setStatus(k, status);
	}

	/**
	 * What the courier's phone reports for a package that has a courier: the courier is at
	 * latitude/longitude now; null latitude means no location has been reported yet.
	 */
	public synchronized void setCourierLocation(String packageId, Double latitude, Double longitude) {
		UserResponse c = packageOrThrow(packageId).p.tringer;
		if (latitude == null) {
			c.location = null;
			return;
		}
		c.location = new UserResponse.Location();
		c.location.latitude = latitude;
		c.location.longitude = longitude;
		c.location.lastUpdate = (int) now();
	}

	public synchronized String lastPackageId() {
		return lastPackageId;
	}

	/** What Facebook would answer for this access token (the seed holds one such account too). */
	public synchronized void addFacebookAccount(String accessToken, String facebookId, String firstName,
			String lastName, String email) {
		JsonObject a = new JsonObject();
		a.addProperty("facebook_id", facebookId);
		a.addProperty("first_name", firstName);
		a.addProperty("last_name", lastName);
		a.addProperty("email", email);
		facebookAccounts.put(accessToken, a);
	}

	/** Registered push tokens (PUT devices) and the user id of each. */
	public synchronized Map<String, String> deviceTokens() {
		return new LinkedHashMap<>(devices);
	}

	/** E-mail addresses a password reset was requested for, in order. */
	public synchronized List<String> passwordRequests() {
		return new ArrayList<>(passwordRequests);
	}

	/** Start command: java ... stubs.backend.BackendStub [port] (default 8090). */
	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		BackendStub stub = new BackendStub().start(port);
		System.out.println(LOG + "listening on " + stub.url() + " (point the app at it with -Dbackend.url="
				+ stub.url() + ")");
	}

	// =====================================================================================
	// Seed
	// =====================================================================================

	private void load() {
		String text;
		try {
			text = new String(Files.readAllBytes(seedPath), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new RuntimeException("backend stub: cannot read seed " + seedPath.toAbsolutePath(), e);
		}
		seed = new JsonParser().parse(text).getAsJsonObject();
		stores.clear();
		storeExtras.clear();
		users.clear();
		sessions.clear();
		packages.clear();
		couriers.clear();
		facebookAccounts.clear();
		devices.clear();
		passwordRequests.clear();
		lastSmsCode = null;
		lastPackageId = null;
		nextUserId = 1;
		nextAddressId = 1;
		nextPaymentMethodId = 1;
		nextPackageId = 1001;

		for (JsonElement e : seed.getAsJsonArray("stores")) {
			Store s = GSON.fromJson(e, Store.class);
			stores.put(s.id, s);
			storeExtras.put(s.id, e.getAsJsonObject());
		}
		for (JsonElement e : seed.getAsJsonArray("couriers")) {
			couriers.add(GSON.fromJson(e, UserResponse.class));
		}
		for (JsonElement e : seed.getAsJsonArray("facebook_accounts")) {
			JsonObject a = e.getAsJsonObject();
			facebookAccounts.put(a.get("access_token").getAsString(), a);
		}
		for (JsonElement e : seed.getAsJsonArray("users")) {
			JsonObject o = e.getAsJsonObject();
			User u = new User();
			u.r = GSON.fromJson(o, UserResponse.class);
			u.password = str(o, "password");
			u.birthday = str(o, "birthday");
			fillUserDefaults(u.r);
			nextUserId = Math.max(nextUserId, Integer.parseInt(u.r.id) + 1);
			if (o.has("addresses")) {
				for (JsonElement a : o.getAsJsonArray("addresses")) {
					saveAddress(u, GSON.fromJson(a, Address.class), true);
				}
			}
			if (o.has("payment_methods")) {
				for (JsonElement a : o.getAsJsonArray("payment_methods")) {
					PaymentMethod m = GSON.fromJson(a, PaymentMethod.class);
					addPaymentMethod(u, m.type, m.token, m.isPreferred);
				}
			}
			users.put(u.r.id, u);
		}
	}

	private void fillUserDefaults(UserResponse r) {
		if (r.promocode == null) {
			String base = (r.firstName == null ? "VRIEND" : r.firstName.replaceAll("[^A-Za-z]", ""))
					.toUpperCase(Locale.ROOT);
			r.promocode = base + r.id;
		}
		r.referralUrl = seed.get("app_scheme").getAsString() + "://" + seed.get("referral_host").getAsString()
				+ "/" + r.promocode;
		r.referralDiscountAmount = seed.get("referral_discount_amount").getAsInt();
		if (r.stats == null) {
			r.stats = new UserResponse.Stats();
		}
	}

	// =====================================================================================
	// HTTP
	// =====================================================================================

	private void handle(HttpExchange ex) throws IOException {
		int status = 200;
		String contentType = "application/json; charset=UTF-8";
		String out;
		synchronized (this) {
			try {
				Req r = new Req();
				r.method = ex.getRequestMethod();
				String path = ex.getRequestURI().getPath().substring("/api/".length());
				r.seg = path.isEmpty() ? new String[0] : path.split("/");
				String q = ex.getRequestURI().getRawQuery();
				if (q != null) {
					for (String kv : q.split("&")) {
						int i = kv.indexOf('=');
						if (i > 0) {
							r.query.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
						}
					}
				}
				r.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				r.sessionToken = ex.getRequestHeaders().getFirst("SessionToken");
				Object result = route(r);
				if (result instanceof Html) {
					contentType = "text/html; charset=UTF-8";
					out = ((Html) result).text;
				} else {
					out = result == EMPTY ? "{}" : GSON.toJson(result);
				}
			} catch (ApiError e) {
				status = e.status;
				out = error(e.getMessage());
			} catch (com.google.gson.JsonParseException | IllegalStateException | NumberFormatException e) {
				status = 400;
				out = error("Ongeldig verzoek: " + e.getMessage());
			} catch (RuntimeException e) {
				e.printStackTrace();
				status = 500;
				out = error("Serverfout: " + e);
			}
		}
		byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	private static String error(String message) {
		JsonObject o = new JsonObject();
		o.addProperty("error", message);
		return o.toString();
	}

	static class Html {
		final String text;

		Html(String text) {
			this.text = text;
		}
	}

	/** True when method and path match; '*' matches one segment. */
	private static boolean is(Req r, String method, String pattern) {
		if (!r.method.equals(method)) {
			return false;
		}
		String[] p = pattern.split("/");
		if (p.length != r.seg.length) {
			return false;
		}
		for (int i = 0; i < p.length; i++) {
			if (!p[i].equals("*") && !p[i].equals(r.seg[i])) {
				return false;
			}
		}
		return true;
	}

	private Object route(Req r) {
		String[] s = r.seg;
		// Accounts
		if (is(r, "PUT", "users")) return register(body(r, AccountLoginRequest.class));
		if (is(r, "POST", "users/login")) return login(body(r, AccountLoginRequest.class));
		if (is(r, "PUT", "users/fb")) return loginFacebook(r);
		if (is(r, "POST", "password-request")) return passwordRequest(body(r, UserEditRequest.class));
		if (is(r, "GET", "users/random/image")) return randomImage();
		if (is(r, "GET", "users/*")) return self(r, s[1]).r;
		if (is(r, "POST", "users/*")) return editUser(self(r, s[1]), body(r, UserEditRequest.class));
		if (is(r, "GET", "users/*/validate/*")) return validate(self(r, s[1]), s[3]);
		if (is(r, "GET", "users/*/messages")) return messages(self(r, s[1]), page(r));
		if (is(r, "PUT", "devices")) return registerDevice(user(r), body(r, RegisterDeviceRequest.class));
		if (is(r, "DELETE", "devices/*")) return removeDevice(user(r), s[1]);
		if (is(r, "POST", "referral/*")) return claimReferral(user(r), s[1]);
		if (is(r, "GET", "braintree/token")) return braintreeToken(user(r));
		// Public data
		if (is(r, "GET", "settings")) return seed.get("settings");
		if (is(r, "GET", "flash_messages")) return flashMessages();
		if (is(r, "GET", "areas")) return seed.get("areas");
		if (is(r, "GET", "v2.1/promotions")) return promotions();
		if (is(r, "POST", "stores")) return storeList(r);
		if (is(r, "GET", "stores/*/categories")) return store(s[1]).categories;
		if (is(r, "GET", "stores/*/categories/*")) return categoryProducts(store(s[1]), s[3], page(r));
		if (is(r, "GET", "stores/*/products/*")) return productBySku(store(s[1]), s[3]);
		// Addresses and payment methods
		if (is(r, "GET", "v2/address/all")) return addresses(user(r));
		if (is(r, "POST", "v2/address")) return addAddress(user(r), body(r, Address.class));
		if (is(r, "PUT", "v2/address")) return updateAddress(user(r), body(r, Address.class));
		if (is(r, "DELETE", "v2/address/*")) return deleteAddress(user(r), Long.parseLong(s[2]));
		if (is(r, "GET", "v2/paymentmethod/all")) return paymentMethods(user(r));
		if (is(r, "POST", "v2/paymentmethod")) return postPaymentMethod(user(r), body(r, PaymentMethodRequest.class));
		if (is(r, "PUT", "v2/paymentmethod")) return putPaymentMethod(user(r), body(r, PaymentMethodRequest.class));
		if (is(r, "DELETE", "v2/paymentmethod/*")) return deletePaymentMethod(user(r), Integer.parseInt(s[2]));
		// Packages
		if (is(r, "POST", "package")) return estimate(user(r), body(r, PackageEstimate.class));
		if (is(r, "PUT", "package")) return createPackage(user(r), body(r, NewPackageRequest.class));
		if (is(r, "GET", "package/*")) return ownPackage(user(r), s[1]).p;
		if (is(r, "GET", "v2/package/*/delivery")) return delivery(ownPackage(user(r), s[2]));
		if (is(r, "POST", "package/*/*")) return changeState(user(r), s[1], Integer.parseInt(s[2]), r.body);
		// The stand-in's own iDEAL page behind payment_url
		if (is(r, "GET", "pay/*")) return paymentPage(packageOrThrow(s[1]));
		throw new ApiError(404, "Onbekende URL: " + r.method + " " + String.join("/", s));
	}

	private static <T> T body(Req r, Class<T> type) {
		T t = GSON.fromJson(r.body, type);
		if (t == null) {
			throw new ApiError(400, "Geen gegevens ontvangen");
		}
		return t;
	}

	private static int page(Req r) {
		String p = r.query.get("page");
		return p == null ? 1 : Math.max(1, Integer.parseInt(p));
	}

	private static <T> List<T> pageOf(List<T> all, int page) {
		int from = (page - 1) * PAGE_SIZE;
		if (from >= all.size()) {
			return new ArrayList<>();
		}
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
	}

	/** The user of the SessionToken header; 401 without a valid one. */
	private User user(Req r) {
		if (r.sessionToken == null || r.sessionToken.isEmpty()) {
			throw new ApiError(401, "Je bent niet ingelogd");
		}
		User u = sessions.get(r.sessionToken);
		if (u == null) {
			throw new ApiError(401, "Je sessie is verlopen, log opnieuw in");
		}
		return u;
	}

	/** The session's user, which must be the one in the path. */
	private User self(Req r, String userId) {
		User u = user(r);
		if (!u.r.id.equals(userId)) {
			throw new ApiError(403, "Geen toegang tot deze gebruiker");
		}
		return u;
	}

	// =====================================================================================
	// Accounts
	// =====================================================================================

	private User userByEmail(String email) {
		for (User u : users.values()) {
			if (u.r.email != null && email != null && u.r.email.equalsIgnoreCase(email.trim())) {
				return u;
			}
		}
		return null;
	}

	private JsonObject loginResponse(User u) {
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, u);
		JsonObject session = new JsonObject();
		session.addProperty("token", token);
		JsonObject o = new JsonObject();
		o.add("user", GSON.toJsonTree(u.r));
		o.add("session", session);
		return o;
	}

	private User newUser(String firstName, String lastName, String email) {
		User u = new User();
		u.r = new UserResponse();
		u.r.id = String.valueOf(nextUserId++);
		u.r.firstName = firstName;
		u.r.lastName = lastName;
		u.r.email = email;
		fillUserDefaults(u.r);
		users.put(u.r.id, u);
		return u;
	}

	private Object register(AccountLoginRequest q) {
		if (isEmpty(q.email) || !q.email.contains("@")) {
			throw new ApiError(400, "Vul een geldig e-mailadres in");
		}
		if (q.password == null || q.password.length() < 5) {
			throw new ApiError(400, "Het wachtwoord moet minstens 5 tekens hebben");
		}
		if (isEmpty(q.firstName)) {
			throw new ApiError(400, "Vul je voornaam in");
		}
		if (!q.isTermsAccepted) {
			throw new ApiError(400, "Je moet de algemene voorwaarden accepteren");
		}
		if (userByEmail(q.email) != null) {
			throw new ApiError(409, "Er bestaat al een account met dit e-mailadres");
		}
		User u = newUser(q.firstName, q.lastName, q.email.trim());
		u.password = q.password;
		u.birthday = q.birthday;
		u.commercialAccepted = q.isCommercialAccepted;
		u.r.acceptedTerms = now();
		return loginResponse(u);
	}

	private Object login(AccountLoginRequest q) {
		User u = userByEmail(q.email);
		if (u == null || u.password == null || !u.password.equals(q.password)) {
			throw new ApiError(401, "Onjuiste combinatie van e-mailadres en wachtwoord");
		}
		return loginResponse(u);
	}

	private Object loginFacebook(Req r) {
		LoginRequest q = body(r, LoginRequest.class);
		if (isEmpty(q.getAccess_token())) {
			throw new ApiError(400, "Facebook-token ontbreekt");
		}
		JsonObject account = facebookAccounts.get(q.getAccess_token());
		if (account == null) {
			throw new ApiError(401, "Inloggen met Facebook is mislukt: ongeldig token");
		}
		String facebookId = str(account, "facebook_id");
		if (q.getFacebook_id() != null && !q.getFacebook_id().equals(facebookId)) {
			throw new ApiError(401, "Inloggen met Facebook is mislukt: token hoort bij een ander account");
		}
		User found = null;
		for (User u : users.values()) {
			if (facebookId.equals(u.r.facebookId)) {
				found = u;
			}
		}
		String email = str(account, "email");
		if (found == null && email != null) {
			found = userByEmail(email);
		}
		if (found == null) {
			found = newUser(str(account, "first_name"), str(account, "last_name"), email);
			found.birthday = q.birthday;
			found.commercialAccepted = q.isCommercialAccepted;
			found.r.acceptedTerms = q.isTermsAccepted ? now() : 0;
		}
		found.r.facebookId = facebookId;
		return loginResponse(found);
	}

	private Object passwordRequest(UserEditRequest q) {
		if (isEmpty(q.email)) {
			throw new ApiError(400, "Vul je e-mailadres in");
		}
		User u = userByEmail(q.email);
		if (u == null) {
			throw new ApiError(404, "Er is geen account met dit e-mailadres");
		}
		passwordRequests.add(u.r.email);
		System.out.println(LOG + "e-mail to " + u.r.email + ": link to reset your password");
		return EMPTY;
	}

	private Object randomImage() {
		JsonArray images = seed.getAsJsonArray("random_images");
		ImageResponse r = new ImageResponse();
		r.imageUrl = images.get(random.nextInt(images.size())).getAsString();
		return r;
	}

	private Object editUser(User u, UserEditRequest q) {
		UserResponse r = u.r;
		if (q.email != null) {
			User other = userByEmail(q.email);
			if (!q.email.contains("@")) {
				throw new ApiError(400, "Vul een geldig e-mailadres in");
			}
			if (other != null && other != u) {
				throw new ApiError(409, "Er bestaat al een account met dit e-mailadres");
			}
			r.email = q.email.trim();
		}
		if (q.phoneNumber != null) {
			String phone = q.phoneNumber.replaceAll("[\\s-]", "");
			if (!phone.matches("\\+?[0-9]{9,15}")) {
				throw new ApiError(400, "Ongeldig telefoonnummer");
			}
			if (!phone.equals(r.phoneNumber)) {
				r.validated = false;
			}
			r.phoneNumber = phone;
			if (!r.validated) {
				sendSms(u);
			}
		}
		if (q.firstName != null) r.firstName = q.firstName;
		if (q.lastName != null) r.lastName = q.lastName;
		if (q.addressStreet != null) r.addressStreet = q.addressStreet;
		if (q.addressLat != null) r.addressLat = q.addressLat;
		if (q.addressLng != null) r.addressLng = q.addressLng;
		if (q.stripeCustomer != null) r.stripeCustomer = q.stripeCustomer;
		if (q.companyName != null) r.companyName = q.companyName;
		if (q.companyCity != null) r.companyCity = q.companyCity;
		if (q.companyAdres != null) r.companyAdres = q.companyAdres;
		if (q.companyZipcode != null) r.companyZipcode = q.companyZipcode;
		if (q.accepted_terms != null) r.acceptedTerms = q.accepted_terms;
		if (q.birthday != null) u.birthday = q.birthday;
		if (q.paypalAuth != null) r.usingPaypal = true;
		if (q.location != null) {
			r.location = new UserResponse.Location();
			r.location.latitude = q.location.latitude;
			r.location.longitude = q.location.longitude;
			r.location.lastUpdate = (int) now();
		}
		return r;
	}

	private void sendSms(User u) {
		u.smsCode = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
		lastSmsCode = u.smsCode;
		System.out.println(LOG + "SMS to " + u.r.phoneNumber + ": your code is " + u.smsCode);
	}

	private Object validate(User u, String code) {
		if (u.r.phoneNumber == null || u.smsCode == null) {
			throw new ApiError(400, "Er is geen code verstuurd naar dit nummer");
		}
		if (!u.smsCode.equals(code)) {
			throw new ApiError(400, "De code is onjuist");
		}
		u.smsCode = null;
		u.r.validated = true;
		return EMPTY;
	}

	private Object registerDevice(User u, RegisterDeviceRequest q) {
		if (isEmpty(q.token)) {
			throw new ApiError(400, "Token ontbreekt");
		}
		devices.put(q.token, u.r.id);
		return EMPTY;
	}

	private Object removeDevice(User u, String token) {
		if (!u.r.id.equals(devices.get(token))) {
			throw new ApiError(404, "Onbekend apparaat");
		}
		devices.remove(token);
		return EMPTY;
	}

	private Object claimReferral(User u, String code) {
		User owner = null;
		for (User o : users.values()) {
			if (code.equalsIgnoreCase(o.r.promocode)) {
				owner = o;
			}
		}
		if (owner == null) {
			throw new ApiError(404, "Deze code bestaat niet");
		}
		if (owner == u) {
			throw new ApiError(400, "Je kunt je eigen code niet gebruiken");
		}
		if (u.claimedReferral != null) {
			throw new ApiError(400, "Je hebt al een code gebruikt");
		}
		u.claimedReferral = owner.r.promocode;
		u.r.numReferralUnused++;
		owner.r.numReferralUnused++;
		return EMPTY;
	}

	private Object braintreeToken(User u) {
		JsonObject o = new JsonObject();
		o.addProperty("client_token", "stub-braintree-" + u.r.id + "-" + Long.toHexString(random.nextLong()));
		return o;
	}

	private List<Message> messages(User u, int page) {
		List<Message> all = new ArrayList<>();
		List<Pkg> own = new ArrayList<>();
		for (Pkg k : packages.values()) {
			if (k.userId.equals(u.r.id)) {
				own.add(k);
			}
		}
		Collections.reverse(own);
		for (Pkg k : own) {
			Message m = new Message();
			m.type = Message.TYPE_SERVER;
			m.data = String.format("%s: %s", k.p.store.getName(), statusText(k.p.status));
			m.aPackage = k.p;
			all.add(m);
		}
		return pageOf(all, page);
	}

	private static String statusText(int status) {
		switch (status) {
			case Package.STATE_PLANNED: return "je bestelling is ingepland";
			case Package.STATE_PLANNED_CANCELLED: return "je geplande bestelling is geannuleerd";
			case Package.STATE_NEW: return "je bestelling is ontvangen";
			case Package.STATE_ACCEPTED: return "een bezorger is onderweg naar de winkel";
			case Package.STATE_PICKED_UP:
			case Package.STATE_RELAY:
			case Package.STATE_RELAY_ACCEPTED: return "je bestelling is onderweg";
			case Package.STATE_DELIVERED:
			case Package.STATE_REVIEWED: return "je bestelling is bezorgd";
			default: return "je bestelling is geannuleerd";
		}
	}

	// =====================================================================================
	// Stores, promotions, flash messages
	// =====================================================================================

	private Store store(String id) {
		Store s = stores.get(Integer.parseInt(id));
		if (s == null) {
			throw new ApiError(404, "Winkel niet gevonden");
		}
		return s;
	}

	private Object storeList(Req r) {
		JsonObject b = new JsonParser().parse(r.body).getAsJsonObject();
		if (!b.has("location") || !b.get("location").isJsonObject()) {
			throw new ApiError(400, "Locatie ontbreekt");
		}
		JsonObject l = b.getAsJsonObject("location");
		double lat = l.get("latitude").getAsDouble();
		double lng = l.get("longitude").getAsDouble();
		List<Store> list = new ArrayList<>(stores.values());
		for (Store s : list) {
			s.distance = round(km(lat, lng, s.latitude, s.longitude));
			refreshOpen(s);
		}
		// Stores deliver only near themselves, so a location far away gets an empty list.
		list.removeIf(s -> s.distance > DELIVERY_RADIUS_KM);
		list.sort(Comparator.comparingDouble(s -> s.distance));
		return pageOf(list, page(r));
	}

	private List<Product> categoryProducts(Store s, String categoryName, int page) {
		for (Category c : s.categories) {
			if (c.category.equals(categoryName)) {
				return pageOf(c.products, page);
			}
		}
		throw new ApiError(404, "Categorie niet gevonden");
	}

	private Product productBySku(Store s, String sku) {
		for (Category c : s.categories) {
			for (Product p : c.products) {
				if (p.sku.equals(sku)) {
					return p;
				}
			}
		}
		throw new ApiError(404, "Product niet gevonden");
	}

	private Product product(Store s, int id) {
		for (Category c : s.categories) {
			for (Product p : c.products) {
				if (p.id == id) {
					return p;
				}
			}
		}
		return null;
	}

	private PromotionsResponse promotions() {
		PromotionsResponse r = new PromotionsResponse();
		r.banners = r.new Banners();
		JsonObject p = seed.getAsJsonObject("promotions");
		r.banners.store = banner(p.getAsJsonObject("store"));
		r.banners.checkout = banner(p.getAsJsonObject("checkout"));
		return r;
	}

	private Banner banner(JsonObject o) {
		if (o == null) {
			return null;
		}
		Banner b = new Banner();
		b.image = GSON.fromJson(o.get("image"), Image.class);
		b.storeId = o.get("store_id").getAsInt();
		b.products = new ArrayList<>();
		Store s = stores.get(b.storeId);
		for (JsonElement id : o.getAsJsonArray("product_ids")) {
			Product p = s == null ? null : product(s, id.getAsInt());
			if (p != null && p.isOrderable) {
				b.products.add(p);
			}
		}
		return b.products.isEmpty() ? null : b;
	}

	private List<FlashMessage> flashMessages() {
		return GSON.fromJson(seed.get("flash_messages"), new TypeToken<List<FlashMessage>>() { }.getType());
	}

	private static final String[] DAYS = {"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};

	/** Opening times of a day (Calendar.SUNDAY..SATURDAY) from the seed, as {open, close} minutes. */
	private double[] day(Store s, int weekday) {
		JsonObject d = storeExtras.get(s.id).getAsJsonObject("opening_times").getAsJsonObject(DAYS[weekday - 1]);
		return new double[] {d.get("open").getAsDouble(), d.get("close").getAsDouble()};
	}

	/** is_open / is_closing from opening_times and the clock (closing = within 30 minutes). */
	private void refreshOpen(Store s) {
		Calendar c = Calendar.getInstance();
		int m = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
		int today = c.get(Calendar.DAY_OF_WEEK);
		double[] d = day(s, today);
		double[] y = day(s, today == Calendar.SUNDAY ? Calendar.SATURDAY : today - 1);
		double[] t = day(s, today == Calendar.SATURDAY ? Calendar.SUNDAY : today + 1);
		double left = -1;
		if (y[1] < y[0] && m < y[1]) {
			left = y[1] - m;
		} else if (d[0] != d[1] && m >= d[0] && (d[1] < d[0] || m < d[1])) {
			left = (d[1] < d[0] ? d[1] + 1440 : d[1]) - m;
			if (d[1] >= 1440 && t[0] == 0 && t[1] != 0) {
				left = Double.MAX_VALUE;
			}
		}
		s.is_open = left > 0;
		s.is_closing = left > 0 && left <= 30;
	}

	// =====================================================================================
	// Addresses and payment methods
	// =====================================================================================

	private List<Address> addresses(User u) {
		List<Address> list = new ArrayList<>(u.addresses);
		list.sort(Comparator.comparing((Address a) -> !a.isPreferred));
		return list;
	}

	/** Validates, then adds (isNew) or replaces the address with the same id. */
	private Address saveAddress(User u, Address a, boolean isNew) {
		if (isEmpty(a.label)) {
			throw new ApiError(400, "Soort adres ontbreekt");
		}
		if (isEmpty(a.street)) {
			throw new ApiError(400, "Vul de straat in");
		}
		if (a.latitude == 0 && a.longitude == 0) {
			throw new ApiError(400, "De locatie van het adres ontbreekt");
		}
		if (isNew) {
			a.id = nextAddressId++;
			u.addresses.add(a);
		} else {
			u.addresses.set(u.addresses.indexOf(address(u, a.id)), a);
		}
		a.displayFirstPart = join(a.street, join(a.number, a.extension));
		String second = join(a.zipcode, a.city);
		a.displaySecondPart = second.isEmpty() ? null : second;
		preferAddress(u, a.isPreferred ? a : null);
		return a;
	}

	/** At most one preferred address: the given one, or else the first when none is. */
	private static void preferAddress(User u, Address a) {
		boolean any = false;
		for (Address o : u.addresses) {
			if (a != null) {
				o.isPreferred = o == a;
			}
			any |= o.isPreferred;
		}
		if (!any && !u.addresses.isEmpty()) {
			u.addresses.get(0).isPreferred = true;
		}
	}

	private Address addAddress(User u, Address q) {
		return saveAddress(u, q, true);
	}

	private Address updateAddress(User u, Address q) {
		address(u, q.id);
		return saveAddress(u, q, false);
	}

	private Address address(User u, long id) {
		for (Address a : u.addresses) {
			if (a.id == id) {
				return a;
			}
		}
		throw new ApiError(404, "Adres niet gevonden");
	}

	private DeleteDeliveryItemResponse deleteAddress(User u, long id) {
		Address a = address(u, id);
		u.addresses.remove(a);
		preferAddress(u, null);
		DeleteDeliveryItemResponse r = new DeleteDeliveryItemResponse();
		r.success = "Adres verwijderd";
		return r;
	}

	private List<PaymentMethod> paymentMethods(User u) {
		List<PaymentMethod> list = new ArrayList<>(u.paymentMethods);
		list.sort(Comparator.comparing((PaymentMethod m) -> !m.isPreferred));
		return list;
	}

	private PaymentMethod addPaymentMethod(User u, String type, String token, boolean preferred) {
		if (!PaymentMethod.IDEAL.equals(type) && !PaymentMethod.CC.equals(type) && !PaymentMethod.PAYPAL.equals(type)) {
			throw new ApiError(400, "Onbekende betaalmethode");
		}
		if (!PaymentMethod.IDEAL.equals(type) && isEmpty(token)) {
			throw new ApiError(400, "Gegevens van de betaalmethode ontbreken");
		}
		PaymentMethod m = null;
		for (PaymentMethod o : u.paymentMethods) {
			if (o.type.equals(type) && (PaymentMethod.IDEAL.equals(type) || o.token.equals(token))) {
				m = o;
			}
		}
		if (m == null) {
			m = new PaymentMethod();
			m.id = nextPaymentMethodId++;
			m.type = type;
			m.token = token;
			u.paymentMethods.add(m);
		}
		if (preferred || u.paymentMethods.size() == 1) {
			for (PaymentMethod o : u.paymentMethods) {
				o.isPreferred = o == m;
			}
		}
		u.r.usingIdeal |= PaymentMethod.IDEAL.equals(type);
		u.r.usingPaypal |= PaymentMethod.PAYPAL.equals(type);
		return m;
	}

	private PaymentMethod postPaymentMethod(User u, PaymentMethodRequest q) {
		return addPaymentMethod(u, q.type, q.token, q.isPreferred);
	}

	private PaymentMethod paymentMethod(User u, int id) {
		for (PaymentMethod m : u.paymentMethods) {
			if (m.id == id) {
				return m;
			}
		}
		throw new ApiError(404, "Betaalmethode niet gevonden");
	}

	private PaymentMethod putPaymentMethod(User u, PaymentMethodRequest q) {
		PaymentMethod m = paymentMethod(u, q.id);
		if (q.token != null) {
			m.token = q.token;
		}
		if (q.isPreferred) {
			for (PaymentMethod o : u.paymentMethods) {
				o.isPreferred = o == m;
			}
		} else {
			m.isPreferred = false;
		}
		return m;
	}

	private DeleteDeliveryItemResponse deletePaymentMethod(User u, int id) {
		PaymentMethod m = paymentMethod(u, id);
		u.paymentMethods.remove(m);
		if (m.isPreferred && !u.paymentMethods.isEmpty()) {
			u.paymentMethods.get(0).isPreferred = true;
		}
		u.r.usingIdeal = false;
		u.r.usingPaypal = false;
		for (PaymentMethod o : u.paymentMethods) {
			u.r.usingIdeal |= PaymentMethod.IDEAL.equals(o.type);
			u.r.usingPaypal |= PaymentMethod.PAYPAL.equals(o.type);
		}
		DeleteDeliveryItemResponse r = new DeleteDeliveryItemResponse();
		r.success = "Betaalmethode verwijderd";
		return r;
	}

	// =====================================================================================
	// Packages
	// =====================================================================================

	/**
	 * Costs from the server's own catalogue: product prices times amounts, the store's delivery cost
	 * (free from free_delivery_from), the coupon and an unused referral as negative discounts.
	 */
	private Quote quote(User u, int storeId, String productsJson, Waypoint to, String coupon) {
		Quote q = new Quote();
		q.store = stores.get(storeId);
		if (q.store == null) {
			throw new ApiError(404, "Winkel niet gevonden");
		}
		JsonObject extra = storeExtras.get(storeId);
		List<ShoppingCart.ShoppingCartItem> sent = isEmpty(productsJson) ? null
				: PLAIN.fromJson(productsJson, new TypeToken<List<ShoppingCart.ShoppingCartItem>>() { }.getType());
		if (sent != null) {
			for (ShoppingCart.ShoppingCartItem item : sent) {
				if (item == null || item.getProduct() == null) {
					throw new ApiError(400, "Ongeldig product in de winkelwagen");
				}
				Product p = product(q.store, item.getProduct().id);
				if (p == null) {
					throw new ApiError(400, item.getProduct().name + " is niet verkrijgbaar bij " + q.store.getName());
				}
				if (!p.isOrderable) {
					throw new ApiError(400, p.name + " is op dit moment niet te bestellen");
				}
				if (item.getAmount() <= 0) {
					throw new ApiError(400, "Ongeldig aantal voor " + p.name);
				}
				q.items.add(new ShoppingCart.ShoppingCartItem(p, item.getAmount(), item.getGreetingText()));
				q.subtotal += p.price * item.getAmount();
			}
		}
		q.subtotal = round(q.subtotal);
		double freeFrom = extra.get("free_delivery_from").getAsDouble();
		q.cost = freeFrom > 0 && q.subtotal >= freeFrom ? 0 : extra.get("delivery_cost").getAsDouble();
		if (to != null && to.latitude != null && to.longitude != null) {
			q.distance = round(km(q.store.latitude, q.store.longitude, to.latitude, to.longitude));
		}
		// Preparation plus cycling at 15 km/h.
		q.time = extra.get("preparation_minutes").getAsInt() * 60 + Math.round(q.distance / 15.0 * 3600);

		if (!isEmpty(coupon)) {
			for (JsonElement e : seed.getAsJsonArray("coupons")) {
				JsonObject c = e.getAsJsonObject();
				long now = now();
				if (c.get("code").getAsString().equalsIgnoreCase(coupon.trim())
						&& c.get("valid_from").getAsLong() <= now && now <= c.get("valid_to").getAsLong()) {
					Discount d = new Discount();
					d.promoType = 1;
					d.name = "Kortingscode " + c.get("code").getAsString();
					d.validFrom = c.get("valid_from").getAsInt();
					d.validTo = c.get("valid_to").getAsInt();
					d.discount = -round(c.has("percent") ? q.subtotal * c.get("percent").getAsDouble() / 100
							: Math.min(c.get("amount").getAsDouble(), q.subtotal));
					q.discounts.add(d);
					q.couponValid = true;
				}
			}
		}
		if (u.r.numReferralUnused > 0) {
			q.referral = new Referral();
			q.referral.canEnable = true;
			q.referral.minOrderAmount = seed.get("referral_min_order_amount").getAsDouble();
			q.referral.enabled = q.subtotal >= q.referral.minOrderAmount;
			if (q.referral.enabled) {
				Discount d = new Discount();
				d.promoType = 2;
				d.name = "Korting voor het aanbrengen van een vriend";
				d.discount = -u.r.referralDiscountAmount / 100.0;
				q.discounts.add(d);
			}
		}
		double minimum = extra.get("min_order_amount").getAsDouble();
		q.canOrder = !q.items.isEmpty() && q.subtotal >= minimum;
		if (q.items.isEmpty()) {
			q.orderButtonText = "Je winkelwagen is leeg";
		} else if (!q.canOrder) {
			q.orderButtonText = String.format(Locale.GERMAN, "Minimaal € %.2f aan producten", minimum);
		} else {
			q.orderButtonText = "Bestellen";
		}
		return q;
	}

	private JsonObject estimate(User u, PackageEstimate e) {
		Waypoint to = e.waypoints == null || e.waypoints.isEmpty() ? null : e.waypoints.get(0);
		Quote q = quote(u, e.storeId, e.products, to, e.couponCode);
		DeliveryCostsResponse r = new DeliveryCostsResponse();
		r.cost = q.cost;
		r.distance = q.distance;
		r.canOrder = q.canOrder;
		r.orderButtonText = q.orderButtonText;
		r.discounts = q.discounts;
		r.referral = q.referral;
		JsonObject o = GSON.toJsonTree(r).getAsJsonObject();
		o.addProperty("time", q.time);
		return o;
	}

	private NewPackageResponse createPackage(User u, NewPackageRequest n) {
		if (!u.r.validated) {
			throw new ApiError(403, "Bevestig eerst je telefoonnummer");
		}
		PaymentMethod method = null;
		for (PaymentMethod m : u.paymentMethods) {
			if (m.id == n.paymentMethod) {
				method = m;
			}
		}
		if (method == null) {
			throw new ApiError(400, "Kies een betaalmethode");
		}
		if (n.waypoints == null || n.waypoints.isEmpty() || n.waypoints.get(0).latitude == null
				|| n.waypoints.get(0).longitude == null) {
			throw new ApiError(400, "Kies een afleveradres");
		}
		Quote q = quote(u, n.store, n.products, n.waypoints.get(0), n.couponCode);
		if (!q.canOrder) {
			throw new ApiError(400, q.orderButtonText);
		}
		if (n.reportDiscountErrors && !isEmpty(n.couponCode) && !q.couponValid) {
			throw new ApiError(400, "Kortingscode " + n.couponCode + " is ongeldig");
		}
		long now = now();
		Package p = new Package();
		p.id = String.valueOf(nextPackageId++);
		p.packageType = n.packageType;
		p.name = n.name;
		p.description = n.description;
		p.startAt = n.startAt;
		p.status = n.startAt > 0 ? Package.STATE_PLANNED : Package.STATE_NEW;
		for (Waypoint w : n.waypoints) {
			w.done = false;
			p.waypoints.add(w);
		}
		if (n.fromAddress != null) {
			p.fromAddress = new Package.Location();
			p.fromAddress.name = n.fromAddress.name;
			p.fromAddress.address = n.fromAddress.address;
			p.fromAddress.latitude = n.fromAddress.latitude;
			p.fromAddress.longitude = n.fromAddress.longitude;
		}
		p.duration = q.time;
		p.deliveryCost = q.cost;
		p.paymentMethod = method;
		p.paymentType = PaymentMethod.IDEAL.equals(method.type) ? Package.PAYMENT_TYPE_IDEAL
				: PaymentMethod.PAYPAL.equals(method.type) ? Package.PAYMENT_TYPE_PAYPAL : Package.PAYMENT_TYPE_CREDITCARD;
		if (p.paymentType == Package.PAYMENT_TYPE_CREDITCARD) {
			p.creditcardInfo = "Betaald met creditcard";
		}
		p.creator = u.r;
		p.tringer = new UserResponse();
		p.productCost = q.subtotal;
		p.estProductCosts = q.subtotal;
		double discounts = 0;
		for (Discount d : q.discounts) {
			discounts -= d.discount;
		}
		p.discounts = round(discounts);
		p.updatedAt = now;
		Store copy = GSON.fromJson(GSON.toJson(q.store), Store.class);
		copy.categories = null;
		p.store = copy;
		p.products = new ArrayList<>(q.items);

		Pkg k = new Pkg();
		k.p = p;
		k.userId = u.r.id;
		k.createdAt = now;
		k.time = q.time;
		k.total = round(Math.max(0, q.subtotal + q.cost - discounts));
		packages.put(p.id, k);
		lastPackageId = p.id;
		if (q.referral != null && q.referral.enabled) {
			u.r.numReferralUnused--;
		}

		NewPackageResponse r = new NewPackageResponse();
		r.newPackage = p;
		r.availableTringers = couriers.size();
		if (p.paymentType == Package.PAYMENT_TYPE_IDEAL && k.total > 0) {
			r.paymentUrl = url() + "pay/" + p.id;
		}
		System.out.println(LOG + "package " + p.id + " for user " + u.r.id + ", total " + k.total
				+ (r.paymentUrl != null ? ", pay at " + r.paymentUrl : ""));
		return r;
	}

	private Pkg packageOrThrow(String id) {
		Pkg k = packages.get(id);
		if (k == null) {
			throw new ApiError(404, "Bestelling niet gevonden");
		}
		return k;
	}

	private Pkg ownPackage(User u, String id) {
		Pkg k = packageOrThrow(id);
		if (!k.userId.equals(u.r.id)) {
			throw new ApiError(404, "Bestelling niet gevonden");
		}
		return k;
	}

	private OrderStatusResponse delivery(Pkg k) {
		int s = k.p.status;
		OrderStatusResponse r = new OrderStatusResponse();
		r.packageState = s;
		r.showCancel = s == Package.STATE_PLANNED || s == Package.STATE_NEW;
		r.step1Enabled = s >= Package.STATE_NEW || s == Package.STATE_PLANNED;
		r.step2Enabled = s >= Package.STATE_ACCEPTED;
		r.step3Enabled = s >= Package.STATE_PICKED_UP;
		r.step4Enabled = s == Package.STATE_DELIVERED || s == Package.STATE_REVIEWED;
		if (k.p.deliveredAt > 0) {
			r.etaDate = (long) k.p.deliveredAt;
		} else if (k.p.startAt > 0) {
			r.etaDate = k.p.startAt;
		} else {
			r.etaDate = k.createdAt + (long) k.time;
		}
		r.etaSecs = Math.max(0, r.etaDate - now());
		return r;
	}

	private Object changeState(User u, String id, int state, String body) {
		Pkg k = ownPackage(u, id);
		int s = k.p.status;
		switch (state) {
			case Package.STATE_PLANNED_CANCELLED:
				if (s != Package.STATE_PLANNED && s != Package.STATE_NEW) {
					throw new ApiError(400, "Deze bestelling kan niet meer geannuleerd worden");
				}
				break;
			case Package.STATE_NEW:
				if (s != Package.STATE_REFUSED && s != Package.STATE_CANCELLED_SERVER) {
					throw new ApiError(400, "Deze bestelling kan niet opnieuw aangeboden worden");
				}
				break;
			case Package.STATE_REVIEWED:
				Review review = GSON.fromJson(body, Review.class);
				if (s != Package.STATE_DELIVERED) {
					throw new ApiError(400, "Je kunt alleen een bezorgde bestelling beoordelen");
				}
				if (review == null) {
					throw new ApiError(400, "Beoordeling ontbreekt");
				}
				k.review = review.review;
				break;
			default:
				throw new ApiError(400, "Deze statuswijziging is niet toegestaan");
		}
		setStatus(k, state);
		return EMPTY;
	}

	private void setStatus(Pkg k, int status) {
		Package p = k.p;
		p.status = status;
		p.updatedAt = now();
		if (status >= Package.STATE_ACCEPTED && p.tringer.id == null && !couriers.isEmpty()) {
			UserResponse c = couriers.get(Integer.parseInt(p.id) % couriers.size());
			p.tringer = GSON.fromJson(GSON.toJson(c), UserResponse.class);
			if (p.tringer.location != null) {
				p.tringer.location.lastUpdate = (int) now();
			}
		}
		if ((status == Package.STATE_DELIVERED || status == Package.STATE_REVIEWED) && p.deliveredAt == 0) {
			p.deliveredAt = now();
			for (Waypoint w : p.waypoints) {
				w.done = true;
			}
		}
	}

	private Html paymentPage(Pkg k) {
		String back = seed.get("app_scheme").getAsString() + "://payment/ideal/" + k.p.id;
		return new Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>iDEAL (stand-in)</title></head><body>"
				+ "<h1>iDEAL stand-in</h1><p>Bestelling " + k.p.id + String.format(Locale.GERMAN, ", € %.2f", k.total)
				+ ".</p><p>Dit is een stand-in: hier wordt niets betaald. De betaalstatus verandert alleen als de"
				+ " testcode de bestelling betaald zet.</p>"
				+ "<p>Status: " + (k.p.paidAt > 0 ? "betaald" : "niet betaald") + "</p>"
				+ "<p><a href=\"" + back + "\">Terug naar de app</a></p></body></html>");
	}

	// =====================================================================================
	// Helpers
	// =====================================================================================

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
	}

	private static String join(String a, String b) {
		StringBuilder sb = new StringBuilder();
		for (String s : new String[] {a, b}) {
			if (!isEmpty(s)) {
				sb.append(sb.length() > 0 ? " " : "").append(s.trim());
			}
		}
		return sb.toString();
	}

	private static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}

	/** Great-circle distance in km. */
	private static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
