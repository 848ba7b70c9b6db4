package com.ralnovia.gosnadzorb_d.adapters;

import android.content.res.TypedArray;

import com.ralnovia.gosnadzorb_d.R;
import com.ralnovia.gosnadzorb_d.TheoryLevel2Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one theory section; its string array holds title, text, title, text... .
 * setFilter shows only the items whose title or text contains the query, ignoring case.
 */
public class PDDLevel2Adapter extends RowAdapter {
    private final String[] items;
    /**
     * Indexes of the titles shown. Each title's text sits at index + 1.
     */
    private final List<Integer> shown = new ArrayList<>();

    public PDDLevel2Adapter(TheoryLevel2Fragment fragment, byte section) {
        super(fragment);
        TypedArray sections = fragment.getResources().obtainTypedArray(R.array.theory_section_arrays);
        // The section picks a nested array by resource id. The TypedArray is recycled once the id
        // is read.
        items = fragment.getResources().getStringArray(sections.getResourceId(section, 0));
        sections.recycle();
        setFilter(null);
    }

    /** Null or empty shows every item. */
    public void setFilter(String query) {
        // An empty query is contained in every string, so every item passes.
        String lower = query == null ? "" : query.toLowerCase();
        shown.clear();
        // Steps by two and reads i + 1, so the array must have an even length.
        for (int i = 0; i < items.length; i += 2) {
            if (items[i].toLowerCase().contains(lower) || items[i + 1].toLowerCase().contains(lower)) {
                shown.add(i);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        int index = shown.get(position);
        show(holder, items[index], items[index + 1]);
    }

    @Override
    void onItemClick(int position) {
    }
}
