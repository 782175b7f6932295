/*
 * Subclass of MyRecyclerView that follows the AndroidAnnotations view protocol. Each constructor
 * calls init_, and each static build method constructs an instance and runs onFinishInflate on it
 * straight away. onFinishInflate notifies this instance's OnViewChangedNotifier only the first
 * time it runs and then always delegates to the superclass.
 */
package nl.galraren.android.bestellen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyRecyclerView_ extends MyRecyclerView
    implements HasViews
{

    /**
     * Guards the notification so a second onFinishInflate (from build, then from the framework)
     * notifies only once, while super still runs each time.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MyRecyclerView_(Context context) {
        super(context);
        init_();
    }

    public MyRecyclerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MyRecyclerView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * A view made in code is never inflated, so the framework would not call onFinishInflate;
     * build calls it by hand and returns the instance typed as MyRecyclerView.
     */
    public static MyRecyclerView build(Context context) {
        MyRecyclerView_ instance = new MyRecyclerView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static MyRecyclerView build(Context context, AttributeSet attrs) {
        MyRecyclerView_ instance = new MyRecyclerView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static MyRecyclerView build(Context context, AttributeSet attrs, int defStyle) {
        MyRecyclerView_ instance = new MyRecyclerView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        // No layout of its own: the first call only notifies the (empty) listener list.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier makes this notifier the current one and returns the previous one.
        // Restoring it on the next line leaves the current notifier as it was, and nothing
        // registers with it in between.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T)findViewById(id);
    }

}
