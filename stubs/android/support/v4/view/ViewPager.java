// Stand-in for the Android Support Library's ViewPager (not served by any registry here), written for this
// project: shows its PagerAdapter's pages side by side (each getPageWidth of its width), keeps the pages around
// the visible window alive through the adapter's startUpdate/instantiateItem/destroyItem/finishUpdate cycle,
// scrolls so the current item is the first visible page, and moves one page on a horizontal swipe.
// The page views themselves are added by whoever the adapter hands them to (the FragmentManager, by this id).
package android.support.v4.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class ViewPager extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;
    /**
     * There is no settling state: a released drag goes straight from dragging to idle, whereas the
     * library reports SCROLL_STATE_SETTLING between the two while it animates to the target page.
     */
    public static final int SCROLL_STATE_DRAGGING = 1;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
        void onPageSelected(int position);
        void onPageScrollStateChanged(int state);
    }

    // A live page: the adapter's object for one position.
    static class ItemInfo {
        Object object;
        int position;
    }

    private static final Comparator<ItemInfo> BY_POSITION = new Comparator<ItemInfo>() {
        public int compare(ItemInfo a, ItemInfo b) { return a.position - b.position; }
    };

    private final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
    private final ArrayList<OnPageChangeListener> listeners = new ArrayList<OnPageChangeListener>();
    private PagerAdapter adapter;
    private int curItem;
    private static final int OFFSCREEN = 1; // pages kept alive either side
    private boolean populating;
    private int restoredCurItem = -1;
    private Parcelable restoredAdapterState;
    private ClassLoader restoredLoader;
    // Touch dragging.
    private final int touchSlop;
    private final int minSwipe;
    private float downX, downY;
    private int downScroll;
    private boolean dragging;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        minSwipe = (int) (25 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.pager = null;
            adapter.startUpdate(this);
            for (ItemInfo ii : items) adapter.destroyItem(this, ii.position, ii.object);
            adapter.finishUpdate(this);
            items.clear();
            removeAllViews();
            curItem = 0;
            scrollTo(0, 0);
        }
        adapter = newAdapter;
        if (adapter == null) return;
        adapter.pager = this;
        if (restoredCurItem >= 0) {
            adapter.restoreState(restoredAdapterState, restoredLoader);
            int item = restoredCurItem;
            restoredCurItem = -1;
            restoredAdapterState = null;
            setCurrentItemInternal(item, true);
        } else {
            populate();
        }
        requestLayout();
    }

    public PagerAdapter getAdapter() { return adapter; }
    /**
     * The library animates to the item here once the pager has been laid out; this stub always
     * jumps straight to it.
     */
    public void setCurrentItem(int item) { setCurrentItemInternal(item, false); }

    // Smooth scrolling is not animated: the pager goes straight to the item.
    public void setCurrentItem(int item, boolean smoothScroll) { setCurrentItemInternal(item, false); }
    public int getCurrentItem() { return curItem; }

    public void addOnPageChangeListener(OnPageChangeListener listener) { listeners.add(listener); }
    public void clearOnPageChangeListeners() { listeners.clear(); }

    private void setCurrentItemInternal(int item, boolean always) {
        if (adapter == null || adapter.getCount() <= 0) return;
        if (!always && curItem == item && !items.isEmpty()) return;
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = curItem != item;
        curItem = item;
        populate();
        scrollToCurrent();
        ArrayList<OnPageChangeListener> copy = new ArrayList<OnPageChangeListener>(listeners);
        if (changed) for (OnPageChangeListener l : copy) l.onPageSelected(item);
        // This is the only place onPageScrolled is called, once per call with a zero offset, and a
        // drag scrolls without reporting anything; the library reports each scroll step with its
        // fractional offset.
        for (OnPageChangeListener l : copy) l.onPageScrolled(item, 0f, 0);
    }

    // Sum of the page widths (in pager widths) before the position.
    private float offsetOf(int position) {
        float o = 0;
        for (int i = 0; i < position; i++) o += adapter.getPageWidth(i);
        return o;
    }

    // Where the current item puts the left edge, in pager widths: the item first, but never past the end.
    private float scrollUnits() {
        int count = adapter.getCount();
        return Math.max(0f, Math.min(offsetOf(curItem), offsetOf(count) - 1f));
    }

    private int clientWidth() { return getWidth() - getPaddingLeft() - getPaddingRight(); }

    private void scrollToCurrent() {
        if (adapter != null && !dragging) scrollTo(Math.round(clientWidth() * scrollUnits()), 0);
    }

    // Keeps alive the pages that overlap the visible width plus OFFSCREEN pager widths on each side,
    // and at least OFFSCREEN pages either side of the current item.
    void populate() {
        if (adapter == null || populating) return;
        populating = true;
        try {
            int count = adapter.getCount();
            float s = scrollUnits();
            int first = -1, last = -1;
            float o = 0;
            for (int i = 0; i < count; i++) {
                float w = adapter.getPageWidth(i);
                boolean keep = (o + w > s - OFFSCREEN + 1e-4f && o < s + 1 + OFFSCREEN - 1e-4f)
                        || Math.abs(i - curItem) <= OFFSCREEN;
                if (keep) {
                    if (first < 0) first = i;
                    last = i;
                }
                o += w;
            }
            adapter.startUpdate(this);
            for (Iterator<ItemInfo> it = items.iterator(); it.hasNext(); ) {
                ItemInfo ii = it.next();
                if (ii.position < first || ii.position > last) {
                    it.remove();
                    adapter.destroyItem(this, ii.position, ii.object);
                }
            }
            for (int i = first; i >= 0 && i <= last; i++) {
                if (infoForPosition(i) == null) {
                    ItemInfo ii = new ItemInfo();
                    ii.position = i;
                    ii.object = adapter.instantiateItem(this, i);
                    items.add(ii);
                }
            }
            Collections.sort(items, BY_POSITION);
            adapter.finishUpdate(this);
        } finally {
            populating = false;
        }
        requestLayout();
    }

    // Pages keep their positions; those past the new count go.
    void dataSetChanged() {
        // The library asks the adapter's getItemPosition about each live page and destroys or
        // moves the pages it reports as gone or moved; this stub never asks, so a page whose
        // content changed but whose position stays below the count is kept as it is.
        int count = adapter.getCount();
        boolean updating = false;
        for (Iterator<ItemInfo> it = items.iterator(); it.hasNext(); ) {
            ItemInfo ii = it.next();
            if (ii.position < count) continue;
            it.remove();
            if (!updating) {
                adapter.startUpdate(this);
                updating = true;
            }
            adapter.destroyItem(this, ii.position, ii.object);
        }
        if (updating) adapter.finishUpdate(this);
        if (count > 0) {
            setCurrentItemInternal(Math.min(curItem, count - 1), true);
        } else {
            curItem = 0;
            populate();
        }
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : items) if (ii.position == position) return ii;
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : items) if (adapter.isViewFromObject(child, ii.object)) return ii;
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int cw = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int ch = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            ItemInfo ii = adapter == null ? null : infoForChild(child);
            float wf = ii == null ? 1f : adapter.getPageWidth(ii.position);
            child.measure(MeasureSpec.makeMeasureSpec(Math.round(cw * wf), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(ch, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cw = r - l - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = adapter == null ? null : infoForChild(child);
            if (child.getVisibility() == GONE || ii == null) continue;
            int left = getPaddingLeft() + Math.round(cw * offsetOf(ii.position));
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
        scrollToCurrent();
    }

    private int maxScroll() {
        return adapter == null ? 0 : Math.round(clientWidth() * Math.max(0f, offsetOf(adapter.getCount()) - 1f));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) { down(ev); } else if (action == MotionEvent.ACTION_MOVE && !dragging) {
            checkDragStart(ev);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (dragging) endDrag();
        }
        return dragging;
    }

    private void down(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        downScroll = getScrollX();
        dragging = false;
    }

    private void checkDragStart(MotionEvent ev) {
        float dx = ev.getX() - downX, dy = ev.getY() - downY;
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            dragging = true;
            ViewParent parent = getParent();
            if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
            dispatchScrollState(SCROLL_STATE_DRAGGING);
        }
    }

    private void endDrag() {
        dragging = false;
        dispatchScrollState(SCROLL_STATE_IDLE);
    }

    private void dispatchScrollState(int state) {
        for (OnPageChangeListener l : new ArrayList<OnPageChangeListener>(listeners)) l.onPageScrollStateChanged(state);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) checkDragStart(ev);
                if (dragging) {
                    int x = (int) (downScroll - (ev.getX() - downX));
                    scrollTo(Math.max(0, Math.min(x, maxScroll())), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    float dx = ev.getX() - downX;
                    int target = curItem;
                    // Only the drag distance decides: past 25 density-independent pixels the pager
                    // moves exactly one page. The library also weighs the fling velocity and
                    // otherwise picks the target from the scroll position reached, so a long drag
                    // can move it several pages, and it animates to the target.
                    if (Math.abs(dx) > minSwipe) target = dx < 0 ? curItem + 1 : curItem - 1;
                    endDrag();
                    setCurrentItemInternal(target, true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    endDrag();
                    scrollToCurrent();
                }
                break;
        }
        return true;
    }

    // Saves the current item and the adapter's state; restored at once, or when the next adapter is set.
    public static class SavedState extends BaseSavedState {
        int position;
        Parcelable adapterState;
        ClassLoader loader;

        public SavedState(Parcelable superState) { super(superState); }

        SavedState(Parcel in, ClassLoader loader) {
            super(in, loader);
            if (loader == null) loader = getClass().getClassLoader();
            position = in.readInt();
            adapterState = in.readParcelable(loader);
            this.loader = loader;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
            out.writeParcelable(adapterState, flags);
        }

        public static final Creator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {
            public SavedState createFromParcel(Parcel in, ClassLoader loader) { return new SavedState(in, loader); }
            public SavedState createFromParcel(Parcel in) { return new SavedState(in, null); }
            public SavedState[] newArray(int size) { return new SavedState[size]; }
        };
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState ss = new SavedState(super.onSaveInstanceState());
        ss.position = curItem;
        if (adapter != null) ss.adapterState = adapter.saveState();
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        ClassLoader loader = ss.loader != null ? ss.loader : getClass().getClassLoader();
        if (adapter != null) {
            adapter.restoreState(ss.adapterState, loader);
            setCurrentItemInternal(ss.position, true);
        } else {
            restoredCurItem = ss.position;
            restoredAdapterState = ss.adapterState;
            restoredLoader = loader;
        }
    }
}
