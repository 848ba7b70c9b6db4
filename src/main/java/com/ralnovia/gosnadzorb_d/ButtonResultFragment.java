/*
 * Result screen shown after a ticket or exam is finished. onCreate takes shared view models from
 * the hosting activity, onCreateView inflates a layout chosen by theme and shows the error count
 * with a pass or fail label, and initView sets up two buttons whose text and handlers depend on
 * the app mode and the fragment mode. The first button returns to ticket or exam selection. The
 * second builds the next ticket or a new exam in TicketViewModel and puts GeneralQuestionFragment
 * into generalFrame. Every handler checks and sets btnClicked, so repeated taps are ignored until
 * onResume clears it.
 */
package com.ralnovia.gosnadzorb_d;

import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnovia.gosnadzorb_d.data.AppState;
import com.ralnovia.gosnadzorb_d.data.GeneralScreenData;
import com.ralnovia.gosnadzorb_d.data.GeneralSettingsData;
import com.ralnovia.gosnadzorb_d.data.TicketViewModel;
import com.ralnovia.gosnadzorb_d.model.Ticket;
import com.ralnovia.gosnadzorb_d.room.dao.StatsDao;
import com.ralnovia.gosnadzorb_d.room.entity.StatsEntity;
import com.ralnovia.gosnadzorb_d.room.singletones.DatabaseSingletone;

public class ButtonResultFragment extends Fragment {

    //Link links to various singgeltons
    AppState appState;
    TicketViewModel ticketViewModel;
    GeneralScreenData generalScreenData;
    GeneralSettingsData generalSettingsData;
    /**
     * Copy of the view model's ticket, taken in onCreate and set to null in onDestroyView. If the
     * view is rebuilt without a new onCreate, this stays null, so no result text is shown and
     * onResume leaves the screen.
     */
    Ticket ticket;

    //Check multiple click
    boolean btnClicked;

    /**
     * Android needs a public no-argument constructor to rebuild the fragment after the system
     * destroys it.
     */
    public ButtonResultFragment () {
    }

    public static ButtonResultFragment newInstance () {
        return new ButtonResultFragment();
    }

    @Override
    public void onCreate (@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These providers are scoped to the activity, so this fragment gets the same instances as
        // the other fragments in that activity.
        generalScreenData = ViewModelProviders.of(getActivity()).get(GeneralScreenData.class);
        generalSettingsData = ViewModelProviders.of(getActivity()).get(GeneralSettingsData.class);
        ticketViewModel = ViewModelProviders.of(getActivity()).get(TicketViewModel.class);
        appState = ViewModelProviders.of(getActivity()).get(AppState.class);
        ticket = ticketViewModel.getTicket();
    }

    //Select and show view
    //Implement general logic by setting buttons and their functionality
    //If ticket == null then switch to Select Ticket Fragment
    //Theme resources
    @Nullable
    @Override
    public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getLayoutId turns theme value 1 into the dark layout; every other value gives the
        // default layout.
        int id = getLayoutId(generalSettingsData.getThemeToInt());

        View view = inflater.inflate(id, container, false);

        initView(view);

        return view;
    }

    @Override
    public void onResume () {
        super.onResume();
        //Set buttonClicked
        btnClicked = false;

        // With no ticket there is no result to show, so this taps the first button in code.
        // btnClicked has just been set to false, which lets the tap reach its handler, and that
        // handler opens ticket or exam selection.
        if(ticket == null){
            // The search runs on the whole activity, so this finds the button in this fragment's
            // layout only if the view is attached.
            Button btn = getActivity().findViewById(R.id.resultButton1);
            if(btn != null){
                btn.performClick();
            }
        }
    }


    @Override
    public void onDestroyView () {
        ticket = null;
        super.onDestroyView();
    }
    //Implement general logic by setting buttons and their functionality
    private void initView (View view) {
        // The app mode decides between exam and ticket behavior for both buttons. The fragment
        // mode decides which kind of ticket or exam the second button creates next.
        byte mode = appState.getAppMode();
        byte choice = appState.getFragmentMode();

        Button resultButton1 = view.findViewById(R.id.resultButton1);
        setupFirstButton(resultButton1, mode);
        Button resultButton2 = view.findViewById(R.id.resultButton2);
        setupSecondButton(resultButton2, mode, choice);
        TextView txtSuccess = view.findViewById(R.id.txtSuccess);
        TextView txtErrorAmount = view.findViewById(R.id.txtErrorAmount);

        //Set Texts in TextViews if ticket != null
        if(ticket != null){
            initTextView(txtSuccess, txtErrorAmount);
        }

    }

    private void setupFirstButton (Button firstButton, byte mode) {
        String textButton;
        View.OnClickListener listenerFirstButton;
        // Any mode other than exam mode counts as ticket mode here.
        if (mode != AppState.EXAM_APP_MODE) {
            //Set Text AnswerButton1
            textButton = getResources().getString(R.string.TxtSelectTicket);
            listenerFirstButton = onClickSelectTicket;
        } else {
            textButton = getString(R.string.TxtSelectExam);
            listenerFirstButton = onClickSelectExam;
        }
        firstButton.setText(textButton);
        firstButton.setOnClickListener(listenerFirstButton);
        firstButton.setTransformationMethod(null); //To keep lowercase text
    }

    private void setupSecondButton (Button secondButton, byte mode, byte choice) {
        String textButton;
        View.OnClickListener listenerSecondBtn;
        if (mode != AppState.EXAM_APP_MODE) {
            //Set Text AnswerButton2
            textButton = getResources().getString(R.string.TxtNextTicket);
            // SAFETY_EXPLOITATION_FRAGMENT_MODE and any unknown value also fall into the default
            // case, so they use the exploitation handler. That handler then picks the safety
            // categories and a limit of 45 tickets.
            switch (choice){
                case SelectTicketFragment.EXPLOITATION_FRAGMENT_MODE:
                default:
                    listenerSecondBtn = onClickNextExploitationTicket;
                    break;
                case SelectTicketFragment.PDD_FRAGMENT_MODE:
                    listenerSecondBtn = onClickNextPDDTicket;
                    break;
                // Bookmark tickets have no next ticket, so the second button gets no listener.
                case SelectTicketFragment.BOOKMARK_FRAGMENT_MODE:
                    //Case Bookmark
                    listenerSecondBtn = null;
                    break;

            }
        } else {
            textButton = getString(R.string.TxtNextExam);
            listenerSecondBtn = onClickNextExam;
        }
        secondButton.setText(textButton);
        if(listenerSecondBtn != null){
            secondButton.setOnClickListener(listenerSecondBtn);
        }else{
            // A null listener means no next ticket exists, so the button is disabled and hidden
            // instead of doing nothing when tapped.
            secondButton.setEnabled(false);
            secondButton.setVisibility(View.GONE);
        }
        secondButton.setTransformationMethod(null); //To keep lowercase text
    }

    /**
     * The exam type matches the fragment mode: 0, 1 and 2 each build a ticket for their type, and
     * 3 builds one from bookmarks. Any other value creates no ticket and does not navigate.
     */
    private void newExam (byte choice) {
        boolean ticketCreated = false;
        byte category = generalScreenData.getCategory();
        switch (choice) {
            case 0:
                ticketViewModel.createSEExamTicket(category);
                ticketCreated = true;
                break;
            case 1:
                ticketViewModel.createExpExamTicket(category);
                ticketCreated = true;
                break;
            case 2:
                ticketViewModel.createPDDExamTicket();
                ticketCreated = true;
                break;
            case 3:
                // Choice 3 builds the exam from bookmarks, so with no bookmarks no ticket is
                // created. In that case the user gets a toast, the screen stays as it is and its
                // buttons take taps again.
                ticketCreated = DatabaseSingletone.getBookmarkDatabase().bookmarkDao().getBookMarkCount() > 0;
                if (ticketCreated) {
                    ticketViewModel.createBookMarkExamTicket(category);
                } else {
                    Toast toast = Toast.makeText(getContext(), R.string.NoQuestionInBookmark, Toast.LENGTH_SHORT);
                    toast.show();
                    btnClicked = false;
                }
                break;
        }
        if (ticketCreated) {
            // The solved count goes up only when a ticket was really created, before the question
            // screen replaces this one.
            generalScreenData.incSolvedTicket();
            GeneralQuestionFragment generalQuestionFragment = GeneralQuestionFragment.newInstance();
            StaticMethods.replaceTransaction(getActivity(), generalQuestionFragment, R.id.generalFrame, false);
        }
    }

    private void initTextView (TextView success, TextView errorAmount) {
        //Set TextSuccesTitle
        int error = StatsDao.getError(ticket);

        // The label and the count are joined with a single space, for example the label followed
        // by " 3".
        errorAmount.setText(getResources().getString(R.string.TxtErrorAmount) + " " + error);

        // Up to two errors is a pass, shown in green. For example, 2 errors gives TxtSuccess,
        // while 3 errors gives TxtNotSuccess in red.
        if (error > 2) {
            success.setText(R.string.TxtNotSuccess);
            success.setTextColor(Color.RED);
        } else {
            success.setText(R.string.TxtSuccess);
            success.setTextColor(Color.rgb(0, 210, 10));
        }
    }

    //Set by id Activity by Theme
    private int getLayoutId (int id) {
        switch (id) {
            case 1:
                id = R.layout.buttons_result_dark_frame;
                break;
            case 2:
            default:
                id = R.layout.buttons_result_frame;
        }

        return id;
    }

    //Logic button second
    View.OnClickListener onClickNextExploitationTicket = new View.OnClickListener() {

        @Override
        public void onClick (View v) {
            // A second tap before the fragment is replaced would create another ticket and start
            // another transaction, so every tap after the first returns here.
            if (btnClicked) {
                return;
            }
            btnClicked = true;
            //Increment solved ticket in ViewModel
            generalScreenData.incSolvedTicket();
            //Get category
            byte category = generalScreenData.getCategory();
            byte choice = appState.getFragmentMode();
            boolean jumble = generalSettingsData.isJumble();
            //Set next ticket number
            //Start new fragment and send category ticket and ticket number

            int defaultNumberOfTicket = 1;
            // The next ticket follows the current ticket's number. It is checked against the
            // mode's limit further down.
            int nextTicketNumber = ticket.getNumberTicket() + 1;
            byte ticketCategory = category;
            int maxNumberOfTicket = 0;
            // Choice 1 maps category 0, 1, 2 to divided category 3, 4, 5, and every other choice
            // maps them to 0, 1, 2. Any other category value passes through unchanged as
            // ticketCategory.
            switch (choice) {
                case SelectTicketFragment.EXPLOITATION_FRAGMENT_MODE:
                    maxNumberOfTicket = 30;
                    switch (category) {
                        case StaticMethods.NUM_C:
                            ticketCategory = StatsEntity.C_CATEGORY;
                            break;
                        case StaticMethods.NUM_D:
                            ticketCategory = StatsEntity.D_CATEGORY;
                            break;
                        case StaticMethods.NUM_B:
                            ticketCategory = StatsEntity.B_CATEGORY;
                    }
                    break;
                case SelectTicketFragment.SAFETY_EXPLOITATION_FRAGMENT_MODE:
                default:
                    maxNumberOfTicket = 45;
                    switch (category) {
                        case StaticMethods.NUM_C:
                            ticketCategory = StatsEntity.SEC_CATEGORY;
                            break;
                        case StaticMethods.NUM_D:
                            ticketCategory = StatsEntity.SED_CATEGORY;
                            break;
                        case StaticMethods.NUM_B:
                            ticketCategory = StatsEntity.SEB_CATEGORY;
                    }
                    break;
            }
            // Past the last ticket, numbering wraps back to 1. In exploitation mode with a limit
            // of 30, ticket 30 gives 31, which is over 30, so ticket 1 comes next, while ticket 12
            // leads to 13. In the other modes the limit is 45.
            defaultNumberOfTicket = nextTicketNumber <= maxNumberOfTicket ? nextTicketNumber : defaultNumberOfTicket;
            // The jumble setting is passed through, so the view model builds the ticket with the
            // user's current setting.
            ticketViewModel.createDividedCategoryTicket(defaultNumberOfTicket, ticketCategory, jumble);
            //Create general question fragment
            GeneralQuestionFragment generalQuestionFragment = GeneralQuestionFragment.newInstance();
            //Replace fragment
            StaticMethods.replaceTransaction(getActivity(), generalQuestionFragment, R.id.generalFrame, false);

        }
    };


    View.OnClickListener onClickNextPDDTicket = new View.OnClickListener() {
        @Override
        public void onClick (View v) {
            if (btnClicked) {
                return;
            }
            btnClicked = true;

            //Increment solved ticket in ViewModel
            generalScreenData.incSolvedTicket();
            boolean jumble = generalSettingsData.isJumble();
            //Set default value of ticket nubmer to 1 (first ticket)
            int defaultNumberOfTicket = 1;
            // PDD tickets ignore category and have their own numbering, so only the number is
            // worked out here.
            int nextTicketNumber = ticket.getNumberTicket() + 1;
            int maxNumberOfTicket = 50;
            // The limit is 50, so after ticket 50 the number wraps to 1; ticket 7 leads to 8.
            defaultNumberOfTicket = nextTicketNumber <= maxNumberOfTicket ? nextTicketNumber : defaultNumberOfTicket;
            ticketViewModel.createDividedPDDTicket(defaultNumberOfTicket, jumble);
            //Create general question fragment
            GeneralQuestionFragment generalQuestionFragment = GeneralQuestionFragment.newInstance();
            //Replace fragment
            StaticMethods.replaceTransaction(getActivity(), generalQuestionFragment, R.id.generalFrame, false);
        }
    };

    //Logic button first

    View.OnClickListener onClickSelectTicket = new View.OnClickListener() {
        @Override
        public void onClick (View v) {
            if (btnClicked) {
                return;
            }
            // This button only navigates, so it creates no ticket and does not change the solved
            // count.
            btnClicked = true;

            //Create fragment select ticket
            SelectTicketFragment selectTicketFragment = SelectTicketFragment.newInstance();
            //Replace fragment
            StaticMethods.replaceTransaction(getActivity(), selectTicketFragment, R.id.generalFrame, false);

        }
    };

    View.OnClickListener onClickSelectExam = new View.OnClickListener() {
        @Override
        public void onClick (View v) {
            if (btnClicked) {
                return;
            }
            // The guard stops two exam-selection transactions from starting after a double tap.
            btnClicked = true;
            //Create Exam Fragment
            ExamFragment examFragment = ExamFragment.newInstance();
            //Replace fragment
            StaticMethods.replaceTransaction(getActivity(), examFragment, R.id.generalFrame, false);
        }
    };

    View.OnClickListener onClickNextExam = new View.OnClickListener() {
        @Override
        public void onClick (View v) {
            if (btnClicked) {
                return;
            }
            btnClicked = true;
            //Создать вопросы согласно типу экзамена
            byte choice = appState.getFragmentMode();
            // newExam can clear btnClicked again when the bookmark exam cannot be built. Then the
            // user can tap again without leaving the screen.
            newExam(choice);
        }
    };
}
