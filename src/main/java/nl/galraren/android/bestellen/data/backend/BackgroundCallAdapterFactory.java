/*
 * Hands every lookup to RxJava2CallAdapterFactory built with the io scheduler, so each Rx-typed
 * call subscribes there. For return types it does not handle, the delegate returns null and
 * Retrofit tries the next factory.
 */
package nl.galraren.android.bestellen.data.backend;

import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class BackgroundCallAdapterFactory extends CallAdapter.Factory {
	private final RxJava2CallAdapterFactory original;

	private BackgroundCallAdapterFactory() {
		original = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());
	}

	public static CallAdapter.Factory create() {
		return new BackgroundCallAdapterFactory();
	}

	@Override
	public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
		return original.get(returnType, annotations, retrofit);
	}
}
