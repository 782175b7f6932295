/*
 * Base for tabbed screens. Once the views are bound, the subclass's adapter feeds the ViewPager
 * and TabLayout is linked to it. The activity then registers itself as tab listener, with empty
 * callbacks that subclasses may override. setTab replaces a tab's look with an inflated
 * title-and-icon view.
 */
package nl.galraren.android.bestellen.activities.base;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import nl.galraren.android.bestellen.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public abstract class TabsActivity
        extends BaseActivity
        implements TabLayout.OnTabSelectedListener {
    @ViewById
    protected TabLayout tabLayout;
    @ViewById
    protected ViewPager viewPager;

    @Override
    @AfterViews
    protected void afterViews() {
        super.afterViews();

        viewPager.setAdapter(getAdapter());
        // With a limit of 2, the current page plus up to two on each side stay created; with three
        // tabs, none is ever destroyed when switching.
        viewPager.setOffscreenPageLimit(2);
        // Tabs exist only after this link, so setTab must be called after afterViews.
        tabLayout.setupWithViewPager(viewPager, true);
        tabLayout.addOnTabSelectedListener(this);
    }

    protected abstract FragmentPagerAdapter getAdapter();

    @Override
    public void onTabSelected(final TabLayout.Tab tab) { }

    @Override
    public void onTabUnselected(final TabLayout.Tab tab) { }

    @Override
    public void onTabReselected(TabLayout.Tab tab) { }

    /**
     * index must be below the tab count, or getTabAt returns null and setCustomView fails.
     */
    protected void setTab(final int index, final int titleStringId, final int resourceIconId) {
        // With a null root, the layout's root layout params are not applied.
        final View tabView = getLayoutInflater().inflate(R.layout.view_tab, null, false);

        // set the title
        final TextView tabTitle = tabView.findViewById(R.id.tab_title);
        tabTitle.setText(titleStringId);

        // set the icon
        final ImageView tabImage = tabView.findViewById(R.id.tab_icon);
        // MULTIPLY with black sets every color channel to 0, so opaque icon pixels render black
        // while alpha is kept.
        tabImage.setColorFilter(
                ContextCompat.getColor(TabsActivity.this, android.R.color.black),
                PorterDuff.Mode.MULTIPLY);
        tabImage.setImageResource(resourceIconId);

        // set the tab
        tabLayout.getTabAt(index).setCustomView(tabView);
    }
}
