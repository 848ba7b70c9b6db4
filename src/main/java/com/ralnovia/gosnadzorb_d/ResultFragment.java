/*
 * Result screen that fills its two frames with the result-buttons and general-result child
 * fragments. On Back it returns to ticket selection or to the exam screen, depending on the app
 * mode. The onSavedInstance flag stops the child fragments from being added again, and the video
 * ad dialog from reopening, when the view is rebuilt after a state save; onResume clears the flag.
 * While resumed it is the activity's back listener and sets the toolbar title and an empty menu.
 */
package com.ralnovia.gosnadzorb_d;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.ralnovia.gosnadzorb_d.data.AppState;
import com.ralnovia.gosnadzorb_d.data.GeneralSettingsData;
import com.ralnovia.gosnadzorb_d.interfaces.OnBackPressedListener;

public class ResultFragment extends Fragment implements OnBackPressedListener {

    /**
     * True after a state save or restore. The child fragments are then kept by the fragment
     * manager and must not be replaced again.
     */
    boolean onSavedInstance = false;

    public static ResultFragment newInstance() {
        return new ResultFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onSavedInstance = savedInstanceState != null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(getLayoutId(ViewModelProviders.of(getActivity()).get(GeneralSettingsData.class).getThemeToInt()), container, false);
        if (!onSavedInstance) {
            initView();
            ((GeneralActivity) getActivity()).showVideoAdDialog();
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Also set here, so a view recreated after a save without a new onCreate still skips
        // initView and the ad dialog.
        onSavedInstance = true;
        super.onSaveInstanceState(outState);
    }

    private void initView() {
        StaticMethods.replaceTransaction(this, ButtonResultFragment.newInstance(), R.id.buttonsResultFrame, false);
        StaticMethods.replaceTransaction(this, GeneralResultFragment.newInstance(), R.id.generalResultFrame, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((GeneralActivity) getActivity()).registerOnBackPressedListener(this);
        initToolbar(((GeneralActivity) getActivity()).getToolbar());
        // Cleared once in front again, so a later view creation without a state save sets up the
        // children again.
        onSavedInstance = false;
    }

    @Override
    public void onPause() {
        ((GeneralActivity) getActivity()).deleteOnBackPressedListener(this);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        final int appMode = ViewModelProviders.of(getActivity()).get(AppState.class).getAppMode();
        final Fragment fragment;
        // Exam mode goes back to the exam screen; every other mode goes back to ticket selection.
        if (appMode != AppState.EXAM_APP_MODE) {
            fragment = SelectTicketFragment.newInstance();
        } else {
            fragment = ExamFragment.newInstance();
        }
        // This fragment is removed first, then the target replaces the content of the general
        // frame.
        StaticMethods.removeTransaction(getActivity(), this);
        StaticMethods.replaceTransaction(getActivity(), fragment, R.id.generalFrame, false);
    }

    private void initToolbar(Toolbar toolbar) {
        toolbar.setTitle(R.string.ResultFragment);
        final Menu menu = toolbar.getMenu();
        // Clears any items other screens left on the shared toolbar.
        menu.clear();
    }

    /**
     * Theme 1 selects the dark layout; 0 and any other value select the light one.
     */
    private int getLayoutId(int theme) {
        switch (theme) {
            case 0:
                return R.layout.general_result;
            case 1:
                return R.layout.general_result_dark;
            default:
                return R.layout.general_result;
        }
    }
}
