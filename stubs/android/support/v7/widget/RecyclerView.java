// Stand-in for the Android Support Library's RecyclerView (not served by any registry here), written for this
// project: a vertical list that creates and binds a ViewHolder for each row of the visible window (rows measured
// by their own layout params), recycles the rest per view type, scrolls by scrollBy / scrollToPosition / touch
// drag (a scrollBy before the first layout does nothing), and rebinds when the adapter notifies. Any LayoutManager
// is accepted; the list is always vertical.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;

public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        int itemViewType;
        boolean dirty;
        RecyclerView owner;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }

        public final int getAdapterPosition() { return owner == null ? NO_POSITION : position; }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() { }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final ArrayList<AdapterDataObserver> observers = new ArrayList<AdapterDataObserver>();
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);
        public abstract void onBindViewHolder(VH holder, int position);
        public abstract int getItemCount();
        public int getItemViewType(int position) { return 0; }

        public final VH createViewHolder(ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            holder.itemViewType = viewType;
            return holder;
        }

        public final void bindViewHolder(VH holder, int position) {
            holder.position = position;
            holder.dirty = false;
            onBindViewHolder(holder, position);
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) { observers.add(observer); }
        public void unregisterAdapterDataObserver(AdapterDataObserver observer) { observers.remove(observer); }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver o : new ArrayList<AdapterDataObserver>(observers)) o.onChanged();
        }
    }

    // Layout managers are accepted; the list itself does the (vertical) layout.
    public abstract static class LayoutManager { }

    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) { }
    }

    private Adapter adapter;
    private final ArrayList<ViewHolder> attached = new ArrayList<ViewHolder>();
    private final SparseArray<ArrayList<ViewHolder>> pool = new SparseArray<ArrayList<ViewHolder>>();
    private final ArrayList<OnScrollListener> scrollListeners = new ArrayList<OnScrollListener>();
    // The first row in the window and where its top is, relative to the top padding (<= 0).
    private int anchorPos, anchorOffset;
    private boolean laidOut, inFill, fixingGap, dragging;
    private float downX, downY, lastY;
    private final int touchSlop;
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            for (ViewHolder h : attached) h.dirty = true;
            refill();
        }
    };

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLayoutManager(LayoutManager layout) { }

    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(observer);
            for (ViewHolder h : attached) recycle(h);
            attached.clear();
        }
        pool.clear();
        adapter = newAdapter;
        if (adapter != null) adapter.registerAdapterDataObserver(observer);
        refill();
    }

    public Adapter getAdapter() { return adapter; }
    public void addOnScrollListener(OnScrollListener listener) { scrollListeners.add(listener); }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        for (ViewHolder h : attached) if (h.position == position && !h.dirty) return h;
        return null;
    }

    // ---- scrolling ----

    @Override
    public void scrollBy(int dx, int dy) {
        if (adapter == null || dy == 0 || !laidOut) return;
        int moved = scrollVertically(dy);
        if (moved != 0) dispatchScrolled(0, moved);
    }

    // Like the real list: no absolute scrolling (the rows are laid out by offset).
    @Override
    public void scrollTo(int x, int y) { }

    public void scrollToPosition(int position) {
        anchorPos = Math.max(0, position);
        anchorOffset = 0;
        refill();
        dispatchScrolled(0, 0);
    }

    private int viewport() { return getHeight() - getPaddingTop() - getPaddingBottom(); }

    // Moves the window by dy pixels (positive: content goes up), stopping at either end; returns what it moved.
    private int scrollVertically(int dy) {
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (count == 0 || dy == 0) return 0;
        int moved;
        if (dy > 0) {
            int y = anchorOffset, pos = anchorPos, viewport = viewport();
            while (pos < count && y < viewport + dy) y += rowHeight(pos++);
            moved = Math.min(dy, Math.max(0, y - viewport));
            anchorOffset -= moved;
            while (anchorPos < count - 1 && anchorOffset + rowHeight(anchorPos) <= 0) anchorOffset += rowHeight(anchorPos++);
        } else {
            anchorOffset -= dy;
            moved = dy;
            while (anchorOffset > 0 && anchorPos > 0) anchorOffset -= rowHeight(--anchorPos);
            moved += Math.max(0, anchorOffset);
            anchorOffset = Math.min(0, anchorOffset);
        }
        fill();
        return moved;
    }

    private void dispatchScrolled(int dx, int dy) {
        for (OnScrollListener l : new ArrayList<OnScrollListener>(scrollListeners)) l.onScrolled(this, dx, dy);
    }

    // ---- rows ----

    private void refill() {
        if (laidOut && !inFill) fill();
        else requestLayout();
        invalidate();
    }

    // The attached holder of the position (rebound if stale), else one from the pool or a new one, bound and attached.
    @SuppressWarnings("unchecked")
    private ViewHolder holderFor(int pos) {
        int type = adapter.getItemViewType(pos);
        ViewHolder h = null;
        for (ViewHolder a : attached) if (a.position == pos && a.itemViewType == type) h = a;
        if (h != null && !h.dirty) return h;
        if (h == null) {
            ArrayList<ViewHolder> free = pool.get(type);
            h = free != null && !free.isEmpty() ? free.remove(free.size() - 1) : adapter.createViewHolder(this, type);
            h.owner = this;
            LayoutParams lp = h.itemView.getLayoutParams();
            addViewInLayout(h.itemView, -1, checkLayoutParams(lp) ? lp : lp == null ? generateDefaultLayoutParams() : generateLayoutParams(lp), true);
            attached.add(h);
        }
        adapter.bindViewHolder(h, pos);
        return h;
    }

    private void recycle(ViewHolder h) {
        removeViewInLayout(h.itemView);
        h.position = NO_POSITION;
        h.owner = null;
        ArrayList<ViewHolder> free = pool.get(h.itemViewType);
        if (free == null) pool.put(h.itemViewType, free = new ArrayList<ViewHolder>());
        // Keeps at most 10 free holders per view type; the library's pool keeps 5 per type by
        // default, and the library also gives the adapter an onViewRecycled call, which this stub
        // has no hook for.
        if (free.size() < 10) free.add(h);
    }

    private int measureRow(ViewHolder h) {
        View v = h.itemView;
        MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
        int wSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
        int hSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : lp.height == LayoutParams.MATCH_PARENT ? MeasureSpec.makeMeasureSpec(viewport(), MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        v.measure(wSpec, hSpec);
        return v.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    private int rowHeight(int pos) { return measureRow(holderFor(pos)); }

    // Binds and lays out the rows of the window from the anchor down; recycles every other attached row.
    private void fill() {
        if (!laidOut || inFill) return;
        int count = adapter == null ? 0 : adapter.getItemCount();
        int y = getPaddingTop(), bottom = getHeight() - getPaddingBottom();
        ArrayList<ViewHolder> keep = new ArrayList<ViewHolder>();
        inFill = true;
        try {
            if (anchorPos >= count) {
                anchorPos = Math.max(0, count - 1);
                anchorOffset = 0;
            }
            while (anchorOffset > 0 && anchorPos > 0) anchorOffset -= rowHeight(--anchorPos);
            anchorOffset = Math.min(0, anchorOffset);
            y += anchorOffset;
            for (int pos = anchorPos; pos < count && y < bottom; pos++) {
                ViewHolder h = holderFor(pos);
                int height = measureRow(h);
                MarginLayoutParams lp = (MarginLayoutParams) h.itemView.getLayoutParams();
                int left = getPaddingLeft() + lp.leftMargin, top = y + lp.topMargin;
                h.itemView.layout(left, top, left + h.itemView.getMeasuredWidth(), top + h.itemView.getMeasuredHeight());
                keep.add(h);
                y += height;
            }
            for (ViewHolder h : attached) if (!keep.contains(h)) recycle(h);
            attached.clear();
            attached.addAll(keep);
        } finally {
            inFill = false;
        }
        invalidate();
        // Rows gone from the end: pull the window down so no gap is left under the last row.
        if (count > 0 && y < bottom && (anchorPos > 0 || anchorOffset < 0) && !fixingGap) {
            fixingGap = true;
            scrollVertically(y - bottom);
            fixingGap = false;
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Measures no rows, so a wrap_content list takes all the size its parent offers
        // (getDefaultSize returns the spec size for AT_MOST). The library with a
        // LinearLayoutManager measures its children and wraps them.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        laidOut = true;
        fill();
    }

    // Rows get margin layout params (wrap_content by default).
    @Override
    protected LayoutParams generateDefaultLayoutParams() { return new MarginLayoutParams(-2, -2); }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) { return new MarginLayoutParams(getContext(), attrs); }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) { return new MarginLayoutParams(p); }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) { return p instanceof MarginLayoutParams; }

    // ---- touch: a vertical drag scrolls ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            down(ev);
        } else if (action == MotionEvent.ACTION_MOVE && !dragging) {
            checkDragStart(ev);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
        }
        return dragging;
    }

    private void down(MotionEvent ev) {
        downX = ev.getX();
        downY = lastY = ev.getY();
        dragging = false;
    }

    private void checkDragStart(MotionEvent ev) {
        float dx = ev.getX() - downX, dy = ev.getY() - downY;
        if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
            dragging = true;
            lastY = ev.getY();
            ViewParent parent = getParent();
            if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            down(ev);
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (!dragging) checkDragStart(ev);
            int dy = (int) (lastY - ev.getY());
            if (dragging && dy != 0) {
                lastY -= dy;
                scrollBy(0, dy);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Lifting the finger stops the scroll at once and reports no scroll state. The library
            // flings, so the list keeps scrolling with the release velocity.
            dragging = false;
        }
        return true;
    }
}
