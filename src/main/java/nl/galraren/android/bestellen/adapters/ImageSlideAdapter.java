/*
 * Endless pager of local image resources shown with Fresco views; each page is a new view added to
 * the container and removed again when destroyed.
 */
package nl.galraren.android.bestellen.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

public class ImageSlideAdapter extends PagerAdapter {
    private Context mContext;
    private int[] images;

    public ImageSlideAdapter(Context context, int[] images) {
        this.mContext = context;
        this.images = images;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SimpleDraweeView imageView = new SimpleDraweeView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        // images repeat endlessly, the pager reports an unbounded count
        Uri resourceUri = new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(images[position % images.length])).build();
        // The URI uses the res scheme with the resource id as its path, which Fresco resolves to
        // the drawable. With three images, position 7 shows index 7 % 3 = 1, and an empty array
        // would throw ArithmeticException.
        imageView.setImageURI(resourceUri);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the view itself, so an identity comparison
        // suffices.
        return view == object;
    }


}
