/*
 * Puts StripeHelper's annotations into effect. Each getInstance_ call returns a new helper with
 * its context set. loadCard queues the parent's work on a background executor, and postResult
 * posts the parent's callback to the UI thread.
 */
package nl.galraren.android.bestellen.helpers;

import android.content.Context;

import com.stripe.model.Card;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class StripeHelper_ extends StripeHelper {

    private Context context_;

    private StripeHelper_(Context context) {
        context_ = context;
        init_();
    }

    public static StripeHelper_ getInstance_(Context context) {
        return new StripeHelper_(context);
    }

    private void init_() {
        context = context_;
    }

    /**
     * Replaces the context and sets the parent's context field again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    void postResult(final OnCardLoadedListener listener, final Card card) {
        // Empty id and zero delay: the callback runs on the main thread as soon as it can.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                StripeHelper_.super.postResult(listener, card);
            }
        }, 0L);
    }

    @Override
    public void loadCard(final String sourceId, final OnCardLoadedListener listener) {
        // The task is queued with no delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    StripeHelper_.super.loadCard(sourceId, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

}
