// Stand-in for the Android Support Library's FragmentStatePagerAdapter (not served by any registry here),
// written for this project: each page is a fragment from getItem, added to the FragmentManager with the
// pager as container (committed in finishUpdate) and removed when the pager lets it go, its state kept for
// its next fragment. saveState(): a Bundle with those states under "states" and live pages under "f<n>".
package android.support.v4.app;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Unlike the library, there is no setPrimaryItem or startUpdate: pages are never marked with
 * setMenuVisibility or setUserVisibleHint, and a pager without a view id is not rejected.
 */
public abstract class FragmentStatePagerAdapter extends PagerAdapter {
    private final FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction;
    private final ArrayList<Bundle> mSavedState = new ArrayList<Bundle>();
    private final ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

    public FragmentStatePagerAdapter(FragmentManager fm) { mFragmentManager = fm; }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mFragments.size() > position) {
            Fragment f = mFragments.get(position);
            if (f != null) return f;
        }
        if (mCurTransaction == null) mCurTransaction = mFragmentManager.beginTransaction();
        Fragment fragment = getItem(position);
        if (mSavedState.size() > position && mSavedState.get(position) != null) fragment.setInitialSavedState(mSavedState.get(position));
        while (mFragments.size() <= position) mFragments.add(null);
        mFragments.set(position, fragment);
        mCurTransaction.add(container, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (mCurTransaction == null) mCurTransaction = mFragmentManager.beginTransaction();
        while (mSavedState.size() <= position) mSavedState.add(null);
        mSavedState.set(position, fragment.isAdded() ? mFragmentManager.saveFragmentInstanceState(fragment) : null);
        if (position < mFragments.size()) mFragments.set(position, null);
        mCurTransaction.remove(fragment);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            FragmentTransaction t = mCurTransaction;
            mCurTransaction = null;
            t.commitNowAllowingStateLoss();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) { return ((Fragment) object).getView() == view; }

    @Override
    public Parcelable saveState() {
        // Always a bundle here. The library returns null when there are no saved states and no
        // live pages, and it stores the states as Fragment.SavedState.
        Bundle state = new Bundle();
        state.putParcelableArray("states", mSavedState.toArray(new Bundle[mSavedState.size()]));
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment f = mFragments.get(i);
            if (f != null && f.isAdded()) mFragmentManager.putFragment(state, "f" + i, f);
        }
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state == null) return;
        Bundle bundle = (Bundle) state;
        bundle.setClassLoader(loader);
        mSavedState.clear();
        mFragments.clear();
        Parcelable[] states = bundle.getParcelableArray("states");
        if (states != null) for (Parcelable p : states) mSavedState.add((Bundle) p);
        for (String key : bundle.keySet()) {
            if (!key.startsWith("f")) continue;
            Fragment f = mFragmentManager.getFragment(bundle, key);
            if (f == null) continue;
            int index = Integer.parseInt(key.substring(1));
            while (mFragments.size() <= index) mFragments.add(null);
            mFragments.set(index, f);
        }
    }
}
