/*
 * Builds and caches the one BackendService the app uses. An OkHttp client adds JSON, platform,
 * version and client-type headers to every request, plus a SessionToken header when a stored login
 * has a session. Retrofit maps each call through Gson with snake_case naming and runs Rx calls on
 * the io scheduler. The stored login is read only when a service is built, so after the session
 * changes callers must call resetHeaders (or the timeout overload) before the new token is sent.
 * Static helpers build image URLs from the same base path.
 */
package nl.galraren.android.bestellen.data.backend;

import android.content.Context;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import nl.galraren.android.bestellen.BuildConfig;
import nl.galraren.android.bestellen.data.backend.response.LoginResponse;
import nl.galraren.android.bestellen.helpers.Storage;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Backend {

	// -Dbackend.url points runs and tests at the stand-in (stubs/backend); it must end in '/'.
	private static final String BASE_PATH = System.getProperty("backend.url", "https://backend.example/api/");

	/**
	 * The cached service. The timeout overload and resetHeaders replace it whole, and nothing here
	 * sets it back to null.
	 */
	private static BackendService instance;

	/**
	 * Builds on the first call with a 30-second connect timeout and returns the cached service
	 * after that.
	 */
	public static BackendService getInstance(Context context) {
		if(instance == null) {
			instance = createInstance(context.getApplicationContext(), 30);
		}
		return instance;
	}

	/**
	 * Always rebuilds and replaces the cache, so later getInstance(context) calls also get this
	 * timeout.
	 */
	public static BackendService getInstance(Context context, int timeout) {
		return instance = createInstance(context.getApplicationContext(), timeout);
	}

	private static BackendService createInstance(Context context, int timeout) {
		// Read once here and captured by the lambda below, so a later login or logout is not seen
		// until the service is rebuilt.
		final LoginResponse loginResponse = Storage.getInstance(context).getObject(LoginResponse.class);

		HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
		// Level NONE makes this interceptor write nothing.
		interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

		OkHttpClient okHttpClient = new okhttp3.OkHttpClient.Builder()
				.addInterceptor(chain -> {
					Request.Builder builder = chain.request().newBuilder();

					builder.addHeader("Content-Type", "application/json; charset=UTF-8");
					builder.addHeader("Accept", "application/json; charset=UTF-8");
					builder.addHeader("Platform", "android");
					builder.addHeader("Version", BuildConfig.VERSION_NAME);
					builder.addHeader("ClientType", BuildConfig.CLIENT_TYPE);

					// With no stored login, or no session in it, the request goes out without
					// SessionToken.
					if(loginResponse != null && loginResponse.getSession() != null) {
						builder.addHeader("SessionToken", loginResponse.getSession().token);
					}

					return chain.proceed(builder.build());
				})
				.addInterceptor(interceptor)
				.connectTimeout(timeout, TimeUnit.SECONDS)
				.build();

		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(BASE_PATH)
				.addCallAdapterFactory(BackgroundCallAdapterFactory.create())
				.addConverterFactory(GsonConverterFactory.create(getGson()))
				.client(okHttpClient)
				.build();

		return retrofit.create(BackendService.class);
	}

	/**
	 * A new Gson on each call; camelCase fields become snake_case, e.g. paymentMethod becomes
	 * payment_method.
	 */
	public static Gson getGson() {
		return new GsonBuilder()
				.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
				.create();
	}

	/**
	 * Example: store "12" and imageName "a.jpg" give BASE_PATH + "img/stores/12/a.jpg"; the
	 * thumbnail variant inserts "thumbnail/" before the name.
	 */
	public static String getProductImagePath(String store, String imageName) {
		return BASE_PATH + "img/stores/" + store + "/" + imageName;
	}

	public static String getProductThumbnailPath(String store, String imageName) {
		return BASE_PATH + "img/stores/" + store + "/thumbnail/" + imageName;
	}

	/**
	 * Rebuilds with the 30-second default, which drops any custom timeout, and reads the stored
	 * login again so SessionToken matches it.
	 */
	public static void resetHeaders(Context context) {
		instance = createInstance(context, 30);
	}

	public static String getPath() {
		return BASE_PATH;
	}
}
