/*
 * Once the views are bound, puts an ImageSlideAdapter over three drawables into the pager. It then
 * moves one page forward every 3 seconds, and each step schedules the next.
 */
package nl.galraren.android.bestellen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.adapters.ImageSlideAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Image pager that moves on to the next image every 3 seconds. The adapter repeats the images
 * endlessly, so the pager never reaches an end.
 */
@EViewGroup(R.layout.view_slider)
public class SliderView extends FrameLayout {

    /**
     * Images in the order the adapter receives them.
     */
    private static final int[] IMAGES = {R.drawable.slider_image_1, R.drawable.slider_image_2, R.drawable.slider_image_3};

    @ViewById
    ViewPager sliderViewPager;

    public SliderView(Context context) {
        super(context);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs after sliderViewPager is bound, so it is non-null here and the first slide is scheduled
     * only then.
     */
    @AfterViews
    void init() {
        sliderViewPager.setAdapter(new ImageSlideAdapter(getContext(), IMAGES));
        slideAfterDelay();
    }

    /**
     * The delayed self-call is posted to the UI thread, not run on the stack, so it does not
     * recurse deeper; it gives one page step per 3 seconds.
     */
    @UiThread(delay = 3000)
    void slideAfterDelay() {
        sliderViewPager.setCurrentItem(sliderViewPager.getCurrentItem() + 1, true);
        slideAfterDelay();
    }
}
