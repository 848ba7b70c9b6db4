/*
 * Shows a second-level theory list for the entry number passed in arguments, with a toolbar search
 * field that filters the list's PDDLevel2Adapter as the text changes. Back removes this fragment
 * and puts a new TheoryLevel1Fragment in the general frame. While resumed it is registered as
 * GeneralActivity's back listener.
 */
package com.ralnovia.gosnadzorb_d;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.ralnovia.gosnadzorb_d.abstracts.SelectTicketFor;
import com.ralnovia.gosnadzorb_d.adapters.PDDLevel2Adapter;
import com.ralnovia.gosnadzorb_d.interfaces.OnBackPressedListener;

public class TheoryLevel2Fragment extends SelectTicketFor implements OnBackPressedListener {
    boolean backPressed;
    byte numberOfString;
    static final String ARGS_NUMBER_OF_STRING = "argsNumberOfString";

    /**
     * The number is stored in the arguments so that it survives re-creation; getAdapter reads it
     * back.
     */
    public static TheoryLevel2Fragment newInstance(byte number){
        TheoryLevel2Fragment theoryLevel2Fragment = new TheoryLevel2Fragment();
        Bundle bundle = new Bundle();
        bundle.putByte(ARGS_NUMBER_OF_STRING, number);
        theoryLevel2Fragment.setArguments(bundle);
        return theoryLevel2Fragment;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // A missing argument gives entry 0.
        numberOfString = getArguments().getByte(ARGS_NUMBER_OF_STRING, (byte)0);
        return new PDDLevel2Adapter(this, numberOfString);
    }

    @Override
    public void onBackPressed() {
        backPressed = true;
        TheoryLevel1Fragment theoryLevel1Fragment = new TheoryLevel1Fragment();
        // Removes this fragment, then replaces the frame content. Both calls allow state loss, and
        // the replacement is not added to the back stack.
        StaticMethods.removeTransaction(getActivity(), this);
        StaticMethods.replaceTransaction(getActivity(), theoryLevel1Fragment, R.id.generalFrame, false);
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
        backPressed = false;
        GeneralActivity activity = (GeneralActivity)getActivity();
        activity.registerOnBackPressedListener(this);
        initToolbar(activity.getToolbar());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The menu is rebuilt on every resume, and a fresh query listener is attached to the search
     * view each time.
     */
    private void initToolbar(Toolbar toolbar){
        toolbar.setTitle(R.string.TheoryFragment);
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.search_menu);
        MenuItem item  = toolbar.getMenu().findItem(R.id.searchMenu);
        SearchView searchView = (SearchView)item.getActionView();
        searchView.setQueryHint(getString(R.string.searchName));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Text typed before the inherited recyclerView exists is ignored.
                if (recyclerView == null) {
                    return false;
                }
                // The cast relies on getAdapter having supplied a PDDLevel2Adapter; returning
                // false leaves the SearchView's default handling in place.
                PDDLevel2Adapter adapter = (PDDLevel2Adapter)recyclerView.getAdapter();
                adapter.setFilter(newText);
                return false;
            }
        });
    }
}
