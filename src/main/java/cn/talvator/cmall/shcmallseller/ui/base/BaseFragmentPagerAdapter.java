package cn.talvator.cmall.shcmallseller.ui.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a fixed list of fragments, in the order they were added.
 * <p>
 * A state adapter removes its fragments when the pager drops it and instantiates pages only
 * through getItem, so a new adapter with new fragments (shop switch, a new search) shows the new
 * fragments and never reuses the old ones found by tag.
 */
public class BaseFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> mFragments;

    private BaseFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    public static class Holder {
        private final FragmentManager mFragmentManager;
        private final List<Fragment> mFragments = new ArrayList<>();

        public Holder(FragmentManager fm) {
            mFragmentManager = fm;
        }

        public Holder add(Fragment fragment) {
            mFragments.add(fragment);
            return this;
        }

        public BaseFragmentPagerAdapter build() {
            return new BaseFragmentPagerAdapter(mFragmentManager, mFragments);
        }
    }
}
