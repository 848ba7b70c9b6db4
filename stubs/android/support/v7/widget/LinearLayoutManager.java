// Stand-in for the Android Support Library's LinearLayoutManager (not served by any registry here), written for
// this project: the vertical list layout of RecyclerView (which does the layout itself); this class answers the
// usual position queries and positions the list.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    private int orientation = VERTICAL;

    public LinearLayoutManager(Context context) { }

    // Only the vertical orientation is laid out.
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }

    public int getOrientation() { return orientation; }
    public void setOrientation(int orientation) { this.orientation = orientation; }

    public int findFirstVisibleItemPosition() {
        return recyclerView == null ? RecyclerView.NO_POSITION : recyclerView.firstVisiblePosition();
    }

    public int findLastVisibleItemPosition() {
        return recyclerView == null ? RecyclerView.NO_POSITION : recyclerView.lastVisiblePosition();
    }

    // Puts the item's top offset pixels below the list's top edge.
    public void scrollToPositionWithOffset(int position, int offset) {
        if (recyclerView != null) recyclerView.setAnchor(position, offset);
    }
}
