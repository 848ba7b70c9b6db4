/*
 * Lists the theory section titles from R.array.theory_sections, one row each with no second line,
 * and a tap opens TheoryLevel2Fragment for the tapped section.
 */
package com.ralnovia.gosnadzorb_d.adapters;

import com.ralnovia.gosnadzorb_d.TheoryLevel1Fragment;
import com.ralnovia.gosnadzorb_d.TheoryLevel2Fragment;
import com.ralnovia.gosnadzorb_d.R;

/** Theory section titles; a tap opens that section. */
public class PDDLevel1Adapter extends RowAdapter {
    private final String[] sections;

    public PDDLevel1Adapter(TheoryLevel1Fragment fragment) {
        super(fragment);
        sections = fragment.getResources().getStringArray(R.array.theory_sections);
    }

    @Override
    public int getItemCount() {
        return sections.length;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        show(holder, sections[position], "");
    }

    @Override
    void onItemClick(int position) {
        // The row position is passed on as the section index, narrowed to a byte.
        open(TheoryLevel2Fragment.newInstance((byte) position));
    }
}
