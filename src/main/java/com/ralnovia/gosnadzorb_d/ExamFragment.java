/*
 * Offers the exam choices for the current category and starts the picked one. Each button maps, by
 * its index in BUTTONS, to a fragment mode 0 to 3. startExam stores that mode in AppState, asks
 * the shared TicketViewModel to build the matching ticket, and replaces the screen with
 * GeneralQuestionFragment. The btnClicked flag lets only one start go through until onResume shows
 * this screen again.
 */
package com.ralnovia.gosnadzorb_d;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.ralnovia.gosnadzorb_d.data.AppState;
import com.ralnovia.gosnadzorb_d.data.GeneralScreenData;
import com.ralnovia.gosnadzorb_d.data.GeneralSettingsData;
import com.ralnovia.gosnadzorb_d.data.TicketViewModel;
import com.ralnovia.gosnadzorb_d.interfaces.OnBackPressedListener;
import com.ralnovia.gosnadzorb_d.room.singletones.DatabaseSingletone;

/**
 * The choice of exam (app mode 1): SE, Exp, PDD or bookmarks, the fragment modes 0 to 3, for the
 * current category.
 */
public class ExamFragment extends Fragment implements OnBackPressedListener {

    /**
     * A button's index here is the fragment mode that startExam receives, so reordering these ids
     * changes which ticket each button creates.
     */
    private static final int[] BUTTONS = {R.id.btnExamSE, R.id.btnExamExp, R.id.btnExamPDD, R.id.btnExamBookMark};

    GeneralScreenData generalScreenData;
    /**
     * Set once a ticket has been started and cleared in onResume, so a quick second tap cannot
     * start a second exam.
     */
    boolean btnClicked;

    public static ExamFragment newInstance() {
        return new ExamFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        generalScreenData = ViewModelProviders.of(getActivity()).get(GeneralScreenData.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final int theme = ViewModelProviders.of(getActivity()).get(GeneralSettingsData.class).getThemeToInt();
        final View view = inflater.inflate(theme == 1 ? R.layout.exam_dark_fragment : R.layout.exam_fragment, container, false);
        for (int id : BUTTONS) {
            final Button button = view.findViewById(id);
            // With no transformation, a theme's all-caps styling is not applied and the labels
            // show exactly as written.
            button.setTransformationMethod(null);
            button.setOnClickListener(onClick);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        btnClicked = false;
        final GeneralActivity activity = (GeneralActivity) getActivity();
        // Registered in onResume and removed in onPause, so the activity routes Back here only
        // while this screen is showing.
        activity.registerOnBackPressedListener(this);
        final Toolbar toolbar = activity.getToolbar();
        final byte category = generalScreenData.getCategory();
        // Category C gives TxtC and D gives TxtD; every other value, including B, falls back to
        // TxtB.
        final int letter = category == StaticMethods.NUM_C ? R.string.TxtC
                : (category == StaticMethods.NUM_D ? R.string.TxtD : R.string.TxtB);
        toolbar.setTitle(getString(R.string.ExamFragment, getString(letter)));
        // Clears any menu items that the previous screen left on the shared toolbar.
        toolbar.getMenu().clear();
    }

    @Override
    public void onPause() {
        ((GeneralActivity) getActivity()).deleteOnBackPressedListener(this);
        super.onPause();
    }

    /**
     * Back on this screen leaves the app through finish(false), which may ask the user to confirm
     * first.
     */
    @Override
    public void onBackPressed() {
        ((GeneralActivity) getActivity()).finish(false);
    }

    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (btnClicked) {
                return;
            }
            // Looks up the tapped view's id; for example, btnExamPDD sits at index 2, so it calls
            // startExam(2).
            for (byte choice = 0; choice < BUTTONS.length; choice++) {
                if (BUTTONS[choice] == view.getId()) {
                    startExam(choice);
                }
            }
        }
    };

    /**
     * Creates the exam ticket of the choice, as ButtonResultFragment's next exam does, and opens it.
     */
    private void startExam(byte choice) {
        ViewModelProviders.of(getActivity()).get(AppState.class).setFragmentMode(choice);
        final TicketViewModel ticketViewModel = ViewModelProviders.of(getActivity()).get(TicketViewModel.class);
        final byte category = generalScreenData.getCategory();
        switch (choice) {
            case 0:
                ticketViewModel.createSEExamTicket(category);
                break;
            case 1:
                ticketViewModel.createExpExamTicket(category);
                break;
            case 2:
                ticketViewModel.createPDDExamTicket();
                break;
            default:
                // With no bookmarks, a toast is shown and the method returns before btnClicked is
                // set, so the user can still pick another exam.
                if (DatabaseSingletone.getBookmarkDatabase().bookmarkDao().getBookMarkCount() <= 0) {
                    Toast.makeText(getContext(), R.string.NoQuestionInBookmark, Toast.LENGTH_SHORT).show();
                    return;
                }
                ticketViewModel.createBookMarkExamTicket(category);
                break;
        }
        // Only reached once a ticket has been requested.
        btnClicked = true;
        // This counter is what GeneralActivity.showRatingWithChecking compares against
        // MAX_SOLVED_TICKET.
        generalScreenData.incSolvedTicket();
        // The question screen waits on the ticket's created state, so it can open before the
        // ticket has finished building.
        StaticMethods.replaceTransaction(getActivity(), GeneralQuestionFragment.newInstance(), R.id.generalFrame, false);
    }
}
