// Stand-in for the Android Support Library's LinearLayoutManager (not served by any registry here), written for
// this project: the vertical list layout, which RecyclerView does itself.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    /**
     * The context is ignored, and there is no orientation constructor, unlike the library.
     */
    public LinearLayoutManager(Context context) { }
}
