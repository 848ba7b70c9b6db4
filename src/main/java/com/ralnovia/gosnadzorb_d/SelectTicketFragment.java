/*
 * Hosts a four-page ViewPager with a linked TabLayout for picking tickets, and keeps the visible
 * page in step with the fragment mode held in the activity-scoped AppState. onCreate reads the
 * recreate argument and fetches the shared view models, and onCreateView inflates a layout chosen
 * by theme. Each onResume rebuilds the pager adapter and page listener, restores the page from
 * AppState and rebuilds the toolbar menu. Selecting a page writes the mode back to AppState and
 * refreshes the toolbar. A toolbar menu click applies the category or clear action, then swaps in
 * a fresh instance created with recreate set.
 */
package com.ralnovia.gosnadzorb_d;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ralnovia.gosnadzorb_d.data.AppState;
import com.ralnovia.gosnadzorb_d.data.GeneralScreenData;
import com.ralnovia.gosnadzorb_d.data.GeneralSettingsData;
import com.ralnovia.gosnadzorb_d.interfaces.OnBackPressedListener;

public class SelectTicketFragment extends Fragment implements OnBackPressedListener{
    /**
     * The mode values double as page indexes: chooseTabLayout passes them straight to
     * setCurrentItem, so 0 to 3 must match the order used in getItem.
     */
    public static final byte SAFETY_EXPLOITATION_FRAGMENT_MODE = 0;
    public static final byte EXPLOITATION_FRAGMENT_MODE = 1;
    public static final byte PDD_FRAGMENT_MODE = 2;
    public static final byte BOOKMARK_FRAGMENT_MODE = 3;
    /**
     * Argument key; true marks an instance rebuilt by the toolbar menu listener, which makes
     * onCreateView skip the video ad and rating prompts.
     */
    private static final String RECREATE = "recreate";
    GeneralScreenData generalScreenData;
    GeneralSettingsData generalSettingsData;
    AppState appState;
    boolean recreate;
    ViewPager viewPager;
    TabLayout tabLayout;
    Fragment self;
    /**
     * True when onCreate received saved state; onResume resets it to false.
     */
    boolean afterSavedInstance;
    /**
     * Index of the current page; initToolbar reads it to decide which of the two clear items is
     * visible.
     */
    byte tabItem;

    public static SelectTicketFragment newInstance(){
        return newInstance(false);
    }

    public static SelectTicketFragment newInstance(boolean recreate){
        Bundle args = new Bundle();
        args.putBoolean(RECREATE, recreate);
        SelectTicketFragment fragment = new SelectTicketFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The argument is read once and the bundle is then cleared, so any later re-creation from
        // the same arguments sees the default false.
        recreate = getArguments().getBoolean(RECREATE, false);
        getArguments().clear();
        afterSavedInstance = savedInstanceState != null;
        self = this;
        // These view models are scoped to the activity, so category, settings and mode are shared
        // with other fragments; StaticMethods reads the same instances.
        generalScreenData = ViewModelProviders.of(getActivity()).get(GeneralScreenData.class);
        generalSettingsData = ViewModelProviders.of(getActivity()).get(GeneralSettingsData.class);
        appState = ViewModelProviders.of(getActivity()).get(AppState.class);
    }


    /**
     * Called on every onResume. A new adapter and a new page listener are set each time, the old
     * listeners removed first.
     */
    private void updateView(ViewPager viewPager){
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position)  {
                // Position 0 gives SE, 1 gives Exp, 2 gives PDD and any other position gives the
                // bookmark list; pages live in the child fragment manager.
                return position == 0 ? SelectTicketForSE.newInstance() : (position == 1 ? SelectTicketForExp.newInstance() : (position == 2 ? SelectTicketForPDD.newInstance() : SelectTicketForBookMark.newInstance()));
            }

            @Override
            public int getCount() {
                return 4;
            }
        });
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step when the page is changed by swiping.
                tabLayout.getTabAt(position).select();
                // tabItem is updated before initToolbar so that the bookmark clear item shows only
                // on page 3.
                tabItem = (byte)position;
                GeneralActivity activity = (GeneralActivity)getActivity();
                initToolbar(activity.getToolbar());
                // Stores the mode for the new page; any position other than 1 to 3 stores
                // SAFETY_EXPLOITATION_FRAGMENT_MODE.
                switch (position) {
                    case 1:
                        appState.setFragmentMode(EXPLOITATION_FRAGMENT_MODE);
                        break;
                    case 2:
                        appState.setFragmentMode(PDD_FRAGMENT_MODE);
                        break;
                    case 3:
                        appState.setFragmentMode(BOOKMARK_FRAGMENT_MODE);
                            break;
                    default:
                        appState.setFragmentMode(SAFETY_EXPLOITATION_FRAGMENT_MODE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Restores the page from the mode kept in AppState; for example PDD_FRAGMENT_MODE (2)
        // gives tabItem 2, and an unknown mode falls back to page 0. tabItem has to be set here
        // because onResume calls initToolbar next, and initToolbar reads it.
        switch (appState.getFragmentMode()){
            case EXPLOITATION_FRAGMENT_MODE:
                tabItem = 1;
                break;
            case PDD_FRAGMENT_MODE:
                tabItem = 2;
                break;
            case BOOKMARK_FRAGMENT_MODE:
                tabItem = 3;
                break;
            default:
                tabItem = 0;
                break;
        }
        viewPager.setCurrentItem(tabItem);

    }




    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // The prompts appear only on a fresh creation: not after restoring from saved state, and
        // not when the menu listener rebuilt the fragment with recreate true.
        if (!afterSavedInstance && !recreate) {
            GeneralActivity activity = (GeneralActivity) getActivity();
            if (activity != null) {
                activity.showVideoAdDialog();
                activity.showRatingWithChecking();
            }
        }

        // Theme value 1 selects the dark layout (see getLayoutId); the view is inflated without a
        // parent.
        View v = inflater.inflate(getLayoutId(generalSettingsData.getThemeToInt()), null);
        viewPager = v.findViewById(R.id.SelectTicketViewPager);
        tabLayout = v.findViewById(R.id.SelectTicketTabLayout);
        // Tab clicks drive the pager, while page changes select the tab in the listener set by
        // updateView.
        tabLayout.addOnTabSelectedListener(onTabSelectedListener);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        afterSavedInstance = false;
        GeneralActivity activity = (GeneralActivity) getActivity();
        // Back presses reach onBackPressed only while resumed, because onPause unregisters this
        // listener.
        activity.registerOnBackPressedListener(this);
        Toolbar toolbar = activity.getToolbar();
        // Order matters: updateView sets tabItem before initToolbar reads it, and chooseTabLayout
        // then selects the tab that matches the stored mode.
        updateView(viewPager);
        initToolbar(toolbar);
        chooseTabLayout(appState.getFragmentMode());
    }

    /**
     * Uses the mode value directly as the page index and selects the matching tab; a value outside
     * 0 to 3 leaves both unchanged.
     */
    private void chooseTabLayout(int fragmentMode){
        switch (fragmentMode){
            case EXPLOITATION_FRAGMENT_MODE:
                viewPager.setCurrentItem(EXPLOITATION_FRAGMENT_MODE);
                tabLayout.getTabAt(1).select();
                break;
            case PDD_FRAGMENT_MODE:
                viewPager.setCurrentItem(PDD_FRAGMENT_MODE);
                tabLayout.getTabAt(2).select();
                break;
            case BOOKMARK_FRAGMENT_MODE:
                viewPager.setCurrentItem(BOOKMARK_FRAGMENT_MODE);
                tabLayout.getTabAt(3).select();
                break;
            case SAFETY_EXPLOITATION_FRAGMENT_MODE:
                viewPager.setCurrentItem(SAFETY_EXPLOITATION_FRAGMENT_MODE);
                tabLayout.getTabAt(0).select();
                break;
        }

    }

    /**
     * Clears the menu, then inflates it again, so repeated calls do not stack items. Shows
     * clearBookMark only on the bookmark page and clearStatisticMenu everywhere else. It then
     * checks the item for the stored category and copies that item's label into the TicketMode
     * title; for example, NUM_C (1) checks CMenu and sets the title to TxtC.
     */
    private void initToolbar(Toolbar toolbar){
        toolbar.setTitle(R.string.SelectTicketName);
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.select_ticket_menu);
        toolbar.setOnMenuItemClickListener(onMenuItemClickListener);
        MenuItem bookMark = toolbar.getMenu().findItem(R.id.clearBookMark);
        MenuItem statistic = toolbar.getMenu().findItem(R.id.clearStatisticMenu);

        if (tabItem == BOOKMARK_FRAGMENT_MODE){
            bookMark.setVisible(true);
            statistic.setVisible(false);
        } else {
            bookMark.setVisible(false);
            statistic.setVisible(true);
        }

        MenuItem item = null;
        String title = "";

        // A category that is not NUM_C or NUM_D is shown as B.
        switch (generalScreenData.getCategory()){
            case StaticMethods.NUM_C:
                item = toolbar.getMenu().findItem(R.id.CMenu);
                title = getString(R.string.TxtC);
                break;
            case StaticMethods.NUM_D:
                item = toolbar.getMenu().findItem(R.id.DMenu);
                title = getString(R.string.TxtD);
                break;
            case StaticMethods.NUM_B:
            default:
                item = toolbar.getMenu().findItem(R.id.BMenu);
                title = getString(R.string.TxtB);
                break;
        }
        item.setChecked(true);
        item = toolbar.getMenu().findItem(R.id.TicketMode);
        item.setTitle(title);

    }

    TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            viewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };


    /**
     * StaticMethods first applies the clicked item, either a category change or a clear action.
     * The whole fragment is then replaced by a new instance with recreate true, so the pages and
     * toolbar rebuild for the new state without showing the prompts again. The click always counts
     * as handled.
     */
    Toolbar.OnMenuItemClickListener onMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            GeneralActivity activity = (GeneralActivity)getActivity();
            StaticMethods.menuCategoryUpdate(activity, item);
            // The null check comes after menuCategoryUpdate because that method already returns
            // early when the activity is null.
            if (activity == null) {
                return true;
            }
            // The replacement is not added to the back stack, so back still finishes the activity
            // rather than returning to the old instance.
            StaticMethods.replaceTransaction(activity,
                    SelectTicketFragment.newInstance(true),
                    R.id.generalFrame,
                    false);
            return true;

        }
    };

    @Override
    public void onPause() {
        // Unregisters before super.onPause, mirroring the registration in onResume.
        GeneralActivity activity = (GeneralActivity) getActivity();
        activity.deleteOnBackPressedListener(this);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        GeneralActivity activity = (GeneralActivity)getActivity();
        // Back leaves through GeneralActivity.finish(false) instead of popping a fragment.
        activity.finish(false);
    }

    /**
     * Theme 1 selects the dark layout; every other value selects the default layout.
     */
    private int getLayoutId(int theme){
        switch (theme){
            case 1:
                return R.layout.select_ticket_dark_fragment;
            default:
                return R.layout.select_ticket_fragment;
        }

    }
}
