/*
 * Declares the REST endpoints that Retrofit turns into HTTP calls, with each path resolved against
 * Backend's base path. Request bodies and replies go through Backend's Gson, so field names travel
 * in snake_case. Single yields one parsed reply, Maybe yields at most one, and Completable reports
 * only success or failure. A call runs only when it is subscribed to, and it runs on the io
 * scheduler. A non-2xx reply comes out as an error.
 */
package nl.galraren.android.bestellen.data.backend;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;

import nl.galraren.android.bestellen.data.backend.request.AccountLoginRequest;
import nl.galraren.android.bestellen.data.backend.request.AddressRequest;
import nl.galraren.android.bestellen.data.backend.request.LoginRequest;
import nl.galraren.android.bestellen.data.backend.request.NewPackageRequest;
import nl.galraren.android.bestellen.data.backend.request.PaymentMethodRequest;
import nl.galraren.android.bestellen.data.backend.request.RegisterDeviceRequest;
import nl.galraren.android.bestellen.data.backend.request.UserEditRequest;
import nl.galraren.android.bestellen.data.backend.response.AreaResponse;
import nl.galraren.android.bestellen.data.backend.response.ClientTokenResponse;
import nl.galraren.android.bestellen.data.backend.response.DeleteDeliveryItemResponse;
import nl.galraren.android.bestellen.data.backend.response.DeliveryCostsResponse;
import nl.galraren.android.bestellen.data.backend.response.ImageResponse;
import nl.galraren.android.bestellen.data.backend.response.LoginResponse;
import nl.galraren.android.bestellen.data.backend.response.NewPackageResponse;
import nl.galraren.android.bestellen.data.backend.response.OrderStatusResponse;
import nl.galraren.android.bestellen.data.backend.response.PromotionsResponse;
import nl.galraren.android.bestellen.data.backend.response.SettingsResponse;
import nl.galraren.android.bestellen.data.backend.response.UserResponse;
import nl.galraren.android.bestellen.models.Address;
import nl.galraren.android.bestellen.models.Category;
import nl.galraren.android.bestellen.models.FlashMessage;
import nl.galraren.android.bestellen.models.Location;
import nl.galraren.android.bestellen.models.Message;
import nl.galraren.android.bestellen.models.PackageEstimate;
import nl.galraren.android.bestellen.models.PaymentMethod;
import nl.galraren.android.bestellen.models.Product;
import nl.galraren.android.bestellen.models.Review;
import nl.galraren.android.bestellen.models.Store;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface BackendService {

	// --------------------
	// - LOGIN & REGISTER -
	// --------------------
	@PUT("users")
	Single<LoginResponse> registerAccount(
			@Body AccountLoginRequest registerRequest);

	/**
	 * Takes the same body and reply as registerAccount; only the method and path differ (POST
	 * users/login against PUT users).
	 */
	@POST("users/login")
	Single<LoginResponse> loginAccount(
			@Body AccountLoginRequest registerRequest);

	/**
	 * Sends the Facebook access token and id, plus a location when LoginRequest's four-argument
	 * constructor was used.
	 */
	@PUT("users/fb")
	Single<LoginResponse> loginFacebook(
			@Body LoginRequest loginRequest);

	// ---------
	// - MISC -
	// ---------
	@GET("braintree/token")
	Single<ClientTokenResponse> getBraintreeClientToken();

	@GET("users/random/image")
	Single<ImageResponse> getRandomUserImage();

	@GET("settings")
	Single<SettingsResponse> getServerSettings();

	/**
	 * Typed as Maybe rather than Single, unlike the other list calls.
	 */
	@GET("flash_messages")
	Maybe<List<FlashMessage>> getFlashMessages();

	// ---------------------
	// - REVIEWS, REFERRAL -
	// ---------------------
	@POST("package/{id}/6")
	Completable reviewTringer(
			@Path("id") String permalink,
			@Body Review review);

	/**
	 * The code becomes a path segment; Retrofit URL-encodes it, so characters such as '/' stay
	 * inside the one segment.
	 */
	@POST("referral/{code}")
	Completable claimReferralCode(@Path("code") String code);

	// -----------
	// - ACCOUNT -
	// -----------
	@GET("users/{id}")
	Single<UserResponse> getUser(
			@Path("id") String userId);

	/**
	 * Posts to the same path that getUser reads; because UserEditRequest uses boxed fields, only
	 * the values that were set are sent.
	 */
	@POST("users/{id}")
	Single<UserResponse> editUser(
			@Path("id") String userId,
			@Body UserEditRequest userEditRequest);

	/**
	 * The page goes in the query, e.g. users/7/messages?page=2.
	 */
	@GET("users/{id}/messages")
	Single<List<Message>> getMessages(@Path("id") String userId, @Query("page") int page);

	@DELETE("devices/{token}")
	Completable removeDevice(
			@Path("token") String token);

	@PUT("devices")
	Completable registerDevice(
			@Body RegisterDeviceRequest registerDeviceRequest);

	// ----------
	// - STORES -
	// ----------
	@GET("stores/{id}/categories")
	Single<List<Category>> getCategories(@Path("id") int storeId);

	/**
	 * The store id is an int and the category id a String, and both are path segments; the page
	 * goes in the query.
	 */
	@GET("stores/{id}/categories/{cid}")
	Single<List<Product>> getProductsByCategory(
			@Path("id") int storeId,
			@Path("cid") String categoryId,
			@Query("page") int page);

	@GET("stores/{storeId}/products/{sku}")
	Single<Product> getStoreProductBySKU(
			@Path("storeId") int storeId,
			@Path("sku") String sku);

	/**
	 * Retrofit appends page after the fixed query, giving stores?full=0&thumbs=0&page=1; the
	 * location travels as the POST body.
	 */
	@POST("stores?full=0&thumbs=0")
	Single<List<Store>> getStores(@Body Location location, @Query("page") int page);

	// -----------
	// - PAYMENT -
	// -----------
	@GET("v2/paymentmethod/all")
	Single<List<PaymentMethod>> getPaymentMethods();

	/**
	 * Add and update share one path and differ only by verb; an update carries the existing id
	 * through PaymentMethodRequest.from.
	 */
	@POST("v2/paymentmethod")
	Single<PaymentMethod> addPaymentMethod(@Body PaymentMethodRequest addPaymentMethodRequest);

	@PUT("v2/paymentmethod")
	Single<PaymentMethod> updatePaymentMethod(@Body PaymentMethodRequest updatePaymentMethodRequest);

	/**
	 * Unlike the Completable deletes, this one parses a reply body.
	 */
	@DELETE("v2/paymentmethod/{id}")
	Single<DeleteDeliveryItemResponse> deletePaymentMethod(@Path("id") int paymentMethodId);

	// -------------------------
	// - PACKAGE AND TRACKING -
	// -------------------------
	@GET("v2/package/{id}/delivery")
	Single<OrderStatusResponse> getDeliveryPackage(@Path("id") String order);

	@POST("package/{id}/-11")
	Completable cancelPlannedOrder(@Path("id") String id);

	@PUT("package")
	Single<NewPackageResponse> newPackage(@Body NewPackageRequest newPackageRequest);

	/**
	 * Gson serializes whatever object is passed as the body.
	 */
	@POST("package/{id}/0")
	Completable reOfferPackage(@Path("id") String id, @Body Object object);

	/**
	 * A POST to "package" returns a cost estimate, while the PUT to the same path creates a
	 * package.
	 */
	@POST("package")
	Single<DeliveryCostsResponse> getEstimatedDurationCost(@Body PackageEstimate packageEstimate);

	/**
	 * Fully qualified so that it does not clash with java.lang.Package.
	 */
	@GET("package/{id}")
	Single<nl.galraren.android.bestellen.models.Package> getPackage(@Path("id") String id);

	/**
	 * Returns an array, where the other collection calls return List.
	 */
	@GET("areas")
	Single<AreaResponse[]> getDeliveryAreas();

	/**
	 * Takes a long id, where deletePaymentMethod takes an int.
	 */
	@DELETE("v2/address/{id}")
	Single<DeleteDeliveryItemResponse> deleteAddress(@Path("id") long addressId);

	@GET("v2.1/promotions")
	Single<PromotionsResponse> getPromotions();

	/**
	 * Both the user id and the token are path segments; only success or failure comes back.
	 */
	@GET("users/{id}/validate/{token}")
	Completable validateNumber(@Path("id") String userId, @Path("token") String token);

	/**
	 * Reuses UserEditRequest, so only the non-null fields, such as email, are sent.
	 */
	@POST("password-request")
	Completable resetPassword(@Body UserEditRequest userEditRequest);

	@GET("v2/address/all")
	Single<List<Address>> getAddresses();

	@POST("v2/address")
	Single<Address> addAddress(@Body AddressRequest addressRequest);

	/**
	 * Same path as addAddress but PUT; AddressRequest.from keeps the id so the existing address is
	 * targeted.
	 */
	@PUT("v2/address")
	Single<Address> updateAddress(@Body AddressRequest addressRequest);
}
