// Stand-in for the Android Support Library's PagerAdapter (not served by any registry here), written for this
// project: the base of ViewPager adapters; notifyDataSetChanged tells the pager that shows it.
package android.support.v4.view;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    ViewPager pager; // the one showing this adapter, if any

    public abstract int getCount();
    public abstract boolean isViewFromObject(View view, Object object);
    public void startUpdate(ViewGroup container) { }

    public Object instantiateItem(ViewGroup container, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public void finishUpdate(ViewGroup container) { }
    public Parcelable saveState() { return null; }
    public void restoreState(Parcelable state, ClassLoader loader) { }
    public float getPageWidth(int position) { return 1f; }

    public void notifyDataSetChanged() {
        // Tells only the pager showing it; the library also notifies registered DataSetObservers.
        if (pager != null) pager.dataSetChanged();
    }
}
