/*
 * Extends SliderView to inflate the view_slider layout into itself once, bind the slider ViewPager
 * and then call init. Each constructor registers this view as a listener on its own notifier.
 * onFinishInflate then inflates the layout and fires that notifier, which leads to onViewChanged.
 * The static build methods call onFinishInflate themselves for views created in code.
 * slideAfterDelay postpones the parent's behaviour onto the UI thread.
 */
package nl.galraren.android.bestellen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import nl.galraren.android.bestellen.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SliderView_ extends SliderView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes inflation and binding run at most once, even if onFinishInflate is called both by
     * build and by the framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SliderView_(Context context) {
        super(context);
        init_();
    }

    public SliderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SliderView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static SliderView build(Context context, AttributeSet attrs) {
        SliderView_ instance = new SliderView_(context, attrs);
        // A view built in code gets no onFinishInflate call from XML inflation, so it is called
        // here to inflate and bind.
        instance.onFinishInflate();
        return instance;
    }

    public static SliderView build(Context context, AttributeSet attrs, int defStyleAttr) {
        SliderView_ instance = new SliderView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static SliderView build(Context context) {
        SliderView_ instance = new SliderView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_slider, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Installs this view's notifier only while registering, then restores the previous one so
        // other registrations are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T)findViewById(id);
    }

    public void onViewChanged(HasViews hasViews) {
        sliderViewPager = (ViewPager) hasViews.internalFindViewById(R.id.slider_view_pager);
        // init runs only after sliderViewPager has been assigned.
        init();
    }

    public void slideAfterDelay() {
        // The parent's slideAfterDelay runs on the UI thread after a 3000 ms (3 second) delay.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                SliderView_.super.slideAfterDelay();
            }

        }
        , 3000L);
    }

}
