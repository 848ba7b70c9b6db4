// Stand-in for the Android Support Library's v7 SearchView (not served by any registry here), written for this
// project: the framework android.widget.SearchView does the work; a menu's android:actionViewClass can name it.
package android.support.v7.widget;

import android.content.Context;

public class SearchView extends android.widget.SearchView {
    public SearchView(Context context) { super(context); }
}
