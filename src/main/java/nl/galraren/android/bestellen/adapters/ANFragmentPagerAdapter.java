/*
 * Pager adapter over a growable list of fragments, with optional titles, that can be emptied and
 * refilled. clear removes the old fragments from the manager and shifts item ids, so refilled
 * pages get fresh ids and every page is rebuilt.
 */
package nl.galraren.android.bestellen.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class ANFragmentPagerAdapter extends FragmentPagerAdapter {
    private FragmentManager manager;
    private List<Fragment> fragments;
    private List<String> titles;

    private int baseId = 0;

    public ANFragmentPagerAdapter(FragmentManager manager) {
        super(manager);
        this.manager = manager;
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
    }

    public void addFragment(Fragment f) {
        fragments.add(f);
    }

    public void addTitle(String title) {
        titles.add(title);
    }

    public Fragment getItem(int position) {
        if (position < fragments.size())
            return fragments.get(position);

        return null;
    }

    @Override
    public long getItemId(int position) {
        return baseId + position;
    }

    public int getCount() {
        return fragments.size();
    }

    /**
     * Titles are a separate list, so a page without a matching title gets null.
     */
    public CharSequence getPageTitle(int position) {
        if (position < titles.size())
            return titles.get(position);
        else
            return null;
    }

    public void clear() {
        // Advancing baseId by the old count gives refilled pages new ids. With three pages
        // cleared, the new first page gets id 3 instead of 0, so a fragment cached under id 0 is
        // not reused.
        baseId += fragments.size();
        for (Fragment frag : fragments) {
            FragmentTransaction trans = manager.beginTransaction();
            trans.remove(frag);
            trans.commit();
        }

        fragments.clear();
        titles.clear();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged.
        return POSITION_NONE;
    }
}
