/*
 * Shows the first-level theory list through the ticket-list base with a PDDLevel1Adapter. While
 * resumed it is GeneralActivity's back listener, and it strips the toolbar down to a title.
 */
package com.ralnovia.gosnadzorb_d;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.ralnovia.gosnadzorb_d.abstracts.SelectTicketFor;
import com.ralnovia.gosnadzorb_d.adapters.PDDLevel1Adapter;
import com.ralnovia.gosnadzorb_d.interfaces.OnBackPressedListener;

public class TheoryLevel1Fragment extends SelectTicketFor implements OnBackPressedListener {
    @Override
    protected RecyclerView.Adapter getAdapter() {
        return new PDDLevel1Adapter(this);
    }

    @Override
    public void onBackPressed() {
        // Resets the inherited scrollY before the activity finishes.
        scrollY = 0;
        GeneralActivity activity = (GeneralActivity) getActivity();
        activity.finish(false);
    }

    @Override
    public void onPause() {
        GeneralActivity activity = (GeneralActivity) getActivity();
        activity.deleteOnBackPressedListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        GeneralActivity activity = (GeneralActivity)getActivity();
        activity.registerOnBackPressedListener(this);
        initToolbar(activity.getToolbar());
    }

    private void initToolbar(Toolbar toolbar){
        toolbar.setTitle(R.string.TheoryFragment);
        // Clearing the menu drops any items inflated by the previous screen, leaving only the
        // title.
        toolbar.getMenu().clear();
    }
}
