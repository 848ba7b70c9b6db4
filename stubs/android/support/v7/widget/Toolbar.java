// Stand-in for the Android Support Library's v7 Toolbar (not served by any registry here), written for this
// project: the framework android.widget.Toolbar does all the work (title, navigation, menus, menu clicks).
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Unlike the support library's Toolbar, this is a framework Toolbar.
 */
public class Toolbar extends android.widget.Toolbar {
    public Toolbar(Context context, AttributeSet attrs) { super(context, attrs); }
}
