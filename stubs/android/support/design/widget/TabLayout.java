// Stand-in for the Android Support Library's TabLayout (not served by any registry here), written for this
// project: a row of equal-width tabs (from TabItem children in the layout, or addTab), each a clickable TextView;
// the selected tab is bold with an accent underline. Reads android:textColor and android:colorAccent if given.
package android.support.design.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Keeps a list of Tab objects, each shown as a TextView in this horizontal row; a click calls
 * selectTab, which restyles every tab view, notifies the listeners and draws the underline under
 * the selected tab. This stub extends LinearLayout, unlike the library's TabLayout, which extends
 * HorizontalScrollView, so tabs here always share the width and never scroll.
 */
public class TabLayout extends LinearLayout {
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);
        void onTabUnselected(Tab tab);
        void onTabReselected(Tab tab);
    }

    public static final class Tab {
        private CharSequence text;
        private int position = -1;
        private TabLayout parent;
        private TextView view;

        public Tab setText(CharSequence text) {
            this.text = text;
            if (view != null) view.setText(text);
            return this;
        }

        public int getPosition() { return position; }

        public void select() {
            if (parent == null) throw new IllegalArgumentException("Tab not attached to a TabLayout");
            parent.selectTab(this);
        }
    }

    private final ArrayList<Tab> tabs = new ArrayList<Tab>();
    private final ArrayList<OnTabSelectedListener> listeners = new ArrayList<OnTabSelectedListener>();
    private final Paint indicator = new Paint();
    private final ColorStateList textColors;
    private final float density;
    private Tab selected;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        density = context.getResources().getDisplayMetrics().density;
        // Sorted attribute ids; values not set on the view come from the theme.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor, android.R.attr.colorAccent});
        textColors = a.getColorStateList(0);
        indicator.setColor(a.getColor(1, 0xFFFF4081));
        a.recycle();
    }

    // TabItem children of the layout become tabs; other views are added as usual.
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof TabItem) addTab(newTab().setText(((TabItem) child).text));
        else super.addView(child, index, params);
    }

    // TabItems come without layout_width/height: children need no layout attributes here.
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) { return generateDefaultLayoutParams(); }

    public Tab newTab() {
        Tab tab = new Tab();
        tab.parent = this;
        return tab;
    }

    public void addTab(Tab tab) { addTab(tab, tabs.isEmpty()); }

    /**
     * The library throws IllegalArgumentException for a tab made by another TabLayout; this stub
     * has no such check and takes the tab over by resetting its parent.
     */
    public void addTab(final Tab tab, boolean setSelected) {
        tab.parent = this;
        tab.position = tabs.size();
        tabs.add(tab);
        TextView tv = new TextView(getContext());
        int pad = (int) (12 * density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setMinHeight((int) (48 * density));
        tv.setGravity(Gravity.CENTER);
        tv.setAllCaps(true);
        if (textColors != null) tv.setTextColor(textColors);
        tv.setText(tab.text);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) { tab.select(); }
        });
        tab.view = tv;
        addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        if (setSelected) tab.select();
        else updateTabViews();
    }

    public Tab getTabAt(int index) { return index < 0 || index >= tabs.size() ? null : tabs.get(index); }
    public int getSelectedTabPosition() { return selected == null ? -1 : selected.position; }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    void selectTab(Tab tab) {
        Tab old = selected;
        ArrayList<OnTabSelectedListener> copy = new ArrayList<OnTabSelectedListener>(listeners);
        if (old == tab) {
            for (OnTabSelectedListener l : copy) l.onTabReselected(tab);
            return;
        }
        updateTabViews(tab);
        if (old != null) for (OnTabSelectedListener l : copy) l.onTabUnselected(old);
        selected = tab;
        for (OnTabSelectedListener l : copy) l.onTabSelected(tab);
    }

    private void updateTabViews() { updateTabViews(selected); }

    private void updateTabViews(Tab sel) {
        for (Tab t : tabs) {
            boolean on = t == sel;
            t.view.setSelected(on);
            t.view.setTypeface(null, on ? Typeface.BOLD : Typeface.NORMAL);
            t.view.setAlpha(on ? 1f : 0.7f);
        }
        invalidate();
    }

    // The underline under the selected tab.
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int i = getSelectedTabPosition();
        if (i < 0) return;
        View v = tabs.get(i).view;
        canvas.drawRect(v.getLeft(), getHeight() - 3 * density, v.getRight(), getHeight(), indicator);
    }
}
