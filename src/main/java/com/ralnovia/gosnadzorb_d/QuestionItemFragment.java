/*
 * Shows one question of the shared ticket as a page with six answer buttons, an image and an
 * optional discrepancy icon. onCreate picks the question and its answer record using the number
 * passed to newInstance. onCreateView fills and wires the views and hides empty answer slots.
 * Tapping an answer stores its number in the answer record, colours the buttons, may add or remove
 * the question's bookmark as the settings allow, and asks the ticket to move to its next
 * unfinished question. onResume repaints a question that was already answered, so a revisit shows
 * the locked result.
 */
package com.ralnovia.gosnadzorb_d;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnovia.gosnadzorb_d.data.GeneralSettingsData;
import com.ralnovia.gosnadzorb_d.data.TicketViewModel;
import com.ralnovia.gosnadzorb_d.interfaces.GetterResult;
import com.ralnovia.gosnadzorb_d.model.SimpleAnswer;
import com.ralnovia.gosnadzorb_d.model.SimpleQuestion;
import com.ralnovia.gosnadzorb_d.model.Ticket;
import com.ralnovia.gosnadzorb_d.room.util.UpdateBookmarkBase;

public class QuestionItemFragment extends Fragment implements GetterResult {

    /**
     * Bundle key for the question number that newInstance stores and onCreate reads back.
     */
    static final String ARGS_QUESTION_NUMBER = "argsQuestionNumber";

    Context context;
    TextView txtQuestionNumber, txtQuestionText;
    Button btnAnswerA, btnAnswerB, btnAnswerC, btnAnswerD, btnAnswerE, btnAnswerF;
    ImageView imgZooming, imgQuestion, imgDiscrepancy;
    SimpleQuestion simpleQuestion;
    SimpleAnswer simpleAnswer;
    Ticket ticket;

    /**
     * Resource type name passed to getIdentifier when a question image is looked up by name.
     */
    private final String DRAWABLE = "drawable";
    boolean btnClicked = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * The number goes through the arguments bundle rather than a constructor, so the framework can
     * rebuild the fragment with the same number after recreation.
     */
    public static QuestionItemFragment newInstance(int questionNumber) {
        Bundle args = new Bundle();
        args.putInt(ARGS_QUESTION_NUMBER, questionNumber);
        QuestionItemFragment questionItemFragment = new QuestionItemFragment();
        questionItemFragment.setArguments(args);
        return questionItemFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        // The ticket comes from the activity-scoped view model, so every question page reads and
        // writes the same Ticket instance.
        ticket = ViewModelProviders.of(getActivity()).get(TicketViewModel.class).getTicket();
        // With no ticket loaded, the question and answer stay null. onCreateView and onResume
        // check ticket for the same reason and skip all view setup.
        if (ticket == null) {
            return;
        }
        // The number is passed unchanged to getQuestion and getAnswer; Ticket decides what base it
        // uses.
        final int questionNumber = args.getInt(ARGS_QUESTION_NUMBER);
        simpleQuestion = ticket.getQuestion(questionNumber);
        simpleAnswer = ticket.getAnswer(questionNumber);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(getLayoutId(ViewModelProviders.of(getActivity()).get(GeneralSettingsData.class).getThemeToInt()), container, false);
        if (ticket == null) {
            return view;
        }
        initView(view);
        // hideButton must run after initView, because it reads the answer texts that initView has
        // just set.
        hideButton();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        btnClicked = false;
        if (ticket == null) {
            return;
        }
        // A stored selection above zero means the question was answered before, so the buttons are
        // locked and coloured again instead of left clickable.
        if (isQuestionAnswered()) {
            updateViewForSelectedAnswer();
        }
    }

    @Override
    public void getterResult(int index, int tag) {
        // Called back through GetterResult; neither argument is read, and the ticket just advances
        // to its next unfinished question.
        ticket.nextNotCompleteQuestion();
    }

    private void initView(View view) {
        txtQuestionNumber = view.findViewById(R.id.txtQuestionNumber);
        // The label is the localized prefix string followed by the question's number.
        String text = getResources().getString(R.string.TxtQuestionNumber) + simpleQuestion.numberQuestion;
        txtQuestionNumber.setText(text);
        txtQuestionText = view.findViewById(R.id.txtQuestionText);
        txtQuestionText.setText(simpleQuestion.question);
        btnAnswerA = view.findViewById(R.id.btnAnswerA);
        btnAnswerB = view.findViewById(R.id.btnAnswerB);
        btnAnswerC = view.findViewById(R.id.btnAnswerC);
        btnAnswerD = view.findViewById(R.id.btnAnswerD);
        btnAnswerE = view.findViewById(R.id.btnAnswerE);
        btnAnswerF = view.findViewById(R.id.btnAnswerF);
        btnAnswerA.setText(simpleQuestion.answer1);
        btnAnswerB.setText(simpleQuestion.answer2);
        btnAnswerC.setText(simpleQuestion.answer3);
        btnAnswerD.setText(simpleQuestion.answer4);
        btnAnswerE.setText(simpleQuestion.answer5);
        btnAnswerF.setText(simpleQuestion.answer6);
        imgQuestion = view.findViewById(R.id.imgQuestionImage);
        imgZooming = view.findViewById(R.id.imgZooming);
        imgDiscrepancy = view.findViewById(R.id.imgDiscrepancy);
        // Zero means no drawable. Either the question has no image and images are hidden by the
        // setting, or getIdentifier found no drawable with that name.
        final int idImage = getIdImage();
        if (idImage != 0) {
            imgQuestion.setImageBitmap(StaticMethods.decodeResource(getResources(), idImage));
        }
        // Without an image the zoom icon is hidden and no image click handler is set, so only
        // questions with an image can open the enlarged view.
        if (idImage == 0) {
            imgZooming.setVisibility(View.GONE);
        } else {
            imgQuestion.setOnClickListener(imgOnClick);
            imgZooming.setOnClickListener(imgOnClick);
        }
        // The discrepancy icon shows only for flagged questions and opens their commentary in a
        // help dialog.
        if (!simpleQuestion.isDiscrepancy()) {
            imgDiscrepancy.setVisibility(View.GONE);
        } else {
            imgDiscrepancy.setOnClickListener(imgOnClick);
        }
        initButton();
    }

    private void initButton() {
        // Buttons are numbered 1 to 6, the same numbering used by getButton, getAnswerNumber and
        // the question's trueAnswer.
        for (int a = 1; a <= 6; a++) {
            final Button btn = getButton(a);
            // Clearing the transformation method shows the answer text as written, without any
            // transformation the button style applies, such as upper-casing.
            btn.setTransformationMethod(null);
            btn.setOnClickListener(btnOnClick);
        }
    }

    /**
     * A slot whose answer text is empty is removed from the layout, so a question with fewer than
     * six answers shows only the filled buttons.
     */
    private void hideButton() {
        if (btnAnswerA.getText().equals("")) {
            btnAnswerA.setVisibility(View.GONE);
        }
        if (btnAnswerB.getText().equals("")) {
            btnAnswerB.setVisibility(View.GONE);
        }
        if (btnAnswerC.getText().equals("")) {
            btnAnswerC.setVisibility(View.GONE);
        }
        if (btnAnswerD.getText().equals("")) {
            btnAnswerD.setVisibility(View.GONE);
        }
        if (btnAnswerE.getText().equals("")) {
            btnAnswerE.setVisibility(View.GONE);
        }
        if (btnAnswerF.getText().equals("")) {
            btnAnswerF.setVisibility(View.GONE);
        }
    }

    /**
     * A null or blank image name falls back to the "noimage" drawable, or returns 0 when the
     * invisible-image setting is on. A named image is looked up in the app package, and
     * getIdentifier yields 0 when no such drawable exists.
     */
    private int getIdImage() {
        int result;
        if (simpleQuestion.nameImage == null || simpleQuestion.nameImage.trim().equals("")) {
            if (ViewModelProviders.of(getActivity()).get(GeneralSettingsData.class).isInvisibleImage()) {
                return 0;
            } else {
                final String notImage = "noimage";
                result = getResources().getIdentifier(notImage, DRAWABLE, context.getPackageName());
            }
        } else {
            result = getResources().getIdentifier(simpleQuestion.nameImage, DRAWABLE, context.getPackageName());
        }
        return result;
    }


    View.OnClickListener imgOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.imgQuestionImage || view.getId() == R.id.imgZooming) {
                // The id is computed again here, giving the dialog the same drawable that is shown
                // on the page.
                final ResizeImageDialog rid = ResizeImageDialog.newInstance(getIdImage());
                rid.show(getActivity().getSupportFragmentManager(), null);
            } else if (view.getId() == R.id.imgDiscrepancy) {
                final HelpDialogFragment hdf = HelpDialogFragment.newInstance(simpleQuestion.commentary);
                hdf.show(getActivity().getSupportFragmentManager(), null);
            }
        }
    };

    View.OnClickListener btnOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The selection is stored before updateViewForSelectedAnswer, which reads selectNumber
            // to decide which button turns red.
            final int selectedAnswerNumber = getAnswerNumber((Button) view);
            simpleAnswer.setSelectNumber(selectedAnswerNumber);
            updateViewForSelectedAnswer();
            final boolean isTrue = (selectedAnswerNumber == simpleQuestion.trueAnswer);
            // A wrong answer bookmarks an unbookmarked question, and a right answer unbookmarks a
            // bookmarked one, each only if the matching auto setting is on. Every other
            // combination leaves the bookmark as it is.
            if (!isTrue && !simpleQuestion.isBookMark()) {
                addQuestionInBookmarkWithChecking();
            } else if (isTrue && simpleQuestion.isBookMark()) {
                delQuestionInBookmarkWithChecking();
            }
            ticket.nextNotCompleteQuestion();
        }
    };

    private boolean isQuestionAnswered() {
        // Answer numbers run from 1 to 6, so zero or less means nothing has been chosen yet.
        return (simpleAnswer.selectNumber > 0);
    }

    /**
     * Locks all six buttons, paints the correct one green and, if the choice differs, paints the
     * chosen one red. For example, trueAnswer 2 and selectNumber 4 give B green and D red.
     */
    private void updateViewForSelectedAnswer() {
        disableButtons();
        final Button trueAnswerButton = getButton(simpleQuestion.trueAnswer);
        trueSelectedButton(trueAnswerButton);
        if (simpleAnswer.selectNumber != simpleQuestion.trueAnswer) {
            final Button selectedAnswerButton = getButton(simpleAnswer.selectNumber);
            falseSelectedButton(selectedAnswerButton);
        }
    }


    private void disableButtons() {
        for (int a = 1; a <= 6; a++) {
            final Button btn = getButton(a);
            btn.setEnabled(false);
        }
    }

    /**
     * Maps 1 to 6 onto buttons A to F; any other number falls back to button A.
     */
    private Button getButton(int btnNumber) {
        switch (btnNumber) {
            case 1:
                return btnAnswerA;
            case 2:
                return btnAnswerB;
            case 3:
                return btnAnswerC;
            case 4:
                return btnAnswerD;
            case 5:
                return btnAnswerE;
            case 6:
                return btnAnswerF;
            default:
                return btnAnswerA;
        }
    }

    /**
     * Inverse of getButton: a view id that is not one of the six answer buttons yields 1.
     */
    private int getAnswerNumber(Button button) {
        switch (button.getId()) {
            case R.id.btnAnswerA:
                return 1;
            case R.id.btnAnswerB:
                return 2;
            case R.id.btnAnswerC:
                return 3;
            case R.id.btnAnswerD:
                return 4;
            case R.id.btnAnswerE:
                return 5;
            case R.id.btnAnswerF:
                return 6;
            default:
                return 1;
        }
    }

    private void trueSelectedButton(Button button) {
        button.setBackgroundResource(R.drawable.btn_usual_green);
    }

    private void falseSelectedButton(Button button) {
        button.setBackgroundResource(R.drawable.btn_usual_red);
    }

    /**
     * Marks the question bookmarked in memory and hands it on for storage only when the auto-add
     * setting is on.
     */
    private void addQuestionInBookmarkWithChecking() {
        if (ViewModelProviders.of(getActivity()).get(GeneralSettingsData.class).isAutoAddBookmark()) {
            simpleQuestion.setBookMark(true);
            updateBaseBookmark();
        }
    }

    private void delQuestionInBookmarkWithChecking() {
        if (ViewModelProviders.of(getActivity()).get(GeneralSettingsData.class).isAutoDelBookmark()) {
            simpleQuestion.setBookMark(false);
            updateBaseBookmark();
        }
    }

    private void updateBaseBookmark() {
        // The UpdateBookmarkBase runnable gets the question on a new thread, which keeps its work
        // off the UI thread; nothing waits for it or checks its result.
        final Thread thread = new Thread(new UpdateBookmarkBase(simpleQuestion));
        thread.start();
    }

    /**
     * Theme 1 selects the dark layout; any other value selects the light one.
     */
    private int getLayoutId(int theme) {
        switch (theme) {
            case 1:
                return R.layout.question_dark_fragment;
            default:
                return R.layout.question_fragment;
        }
    }
}
