/*
 * Draws one numbered card of a ticket's question strip and keeps it in step with the Ticket shared
 * through TicketViewModel. The card number comes from the arguments and is 1-based, matching
 * ticket.getQuestion and getAnswer. While resumed, the card listens to the ticket, and every
 * question or answer change calls redraw, which recolours the fill and the current-question frame.
 * A tap on the number asks the ticket to make this question current.
 */
package com.ralnovia.gosnadzorb_d;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnovia.gosnadzorb_d.data.TicketViewModel;
import com.ralnovia.gosnadzorb_d.interfaces.TicketListener;
import com.ralnovia.gosnadzorb_d.model.SimpleAnswer;
import com.ralnovia.gosnadzorb_d.model.SimpleQuestion;
import com.ralnovia.gosnadzorb_d.model.Ticket;

/**
 * A numbered card of the question strip. Its fill shows the answer (grey none, green right, red
 * wrong) and a blue frame marks the current question; a tap moves the ticket to its question.
 */
public class QuestionCardFragment extends Fragment implements TicketListener {

    static final String ARGS_NUMBER = "argsNumber";

    int number;
    Ticket ticket;
    View cardFrame;
    TextView txtCardNumber;

    public static QuestionCardFragment newInstance(int number) {
        final Bundle args = new Bundle();
        args.putInt(ARGS_NUMBER, number);
        final QuestionCardFragment fragment = new QuestionCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the arguments bundle, so the number survives when the fragment is recreated.
        number = getArguments().getInt(ARGS_NUMBER);
        // Comes from the activity's view model, so every card of the strip shares one Ticket; a
        // null ticket leaves the card unregistered and makes it ignore taps.
        ticket = ViewModelProviders.of(getActivity()).get(TicketViewModel.class).getTicket();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.question_card_fragment, container, false);
        cardFrame = view.findViewById(R.id.cardFrame);
        txtCardNumber = view.findViewById(R.id.txtCardNumber);
        txtCardNumber.setText(String.valueOf(number));
        txtCardNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cards past the end of the ticket ignore taps; e.g. card 21 of a 20-question
                // ticket does nothing.
                if (ticket != null && number <= ticket.size()) {
                    ticket.setCurrentQuestion(number);
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ticket == null) {
            return;
        }
        // Paired with deleteListener in onPause so a paused card stops redrawing; the redraw that
        // follows catches any changes made in the meantime.
        ticket.registerListener(this);
        redraw();
    }

    @Override
    public void onPause() {
        if (ticket != null) {
            ticket.deleteListener(this);
        }
        super.onPause();
    }

    private void redraw() {
        // Skips drawing before the view exists and for cards beyond the ticket's size.
        if (txtCardNumber == null || number > ticket.size()) {
            return;
        }
        final SimpleQuestion question = ticket.getQuestion(number);
        final int select = ticket.getAnswer(number).selectNumber;
        // Zero or below means not answered; e.g. selectNumber 3 with trueAnswer 3 gives the right
        // fill, and 2 with trueAnswer 3 gives the wrong one.
        if (select <= 0) {
            txtCardNumber.setBackgroundResource(R.drawable.card_empty);
        } else if (select == question.trueAnswer) {
            txtCardNumber.setBackgroundResource(R.drawable.card_right);
        } else {
            txtCardNumber.setBackgroundResource(R.drawable.card_wrong);
        }
        final SimpleQuestion current = ticket.getCurrentQuestion();
        final boolean isCurrent = current != null && current.numberQuestion == number;
        // Resource 0 removes the frame from cards that are not current.
        cardFrame.setBackgroundResource(isCurrent ? R.drawable.card_current : 0);
    }

    @Override
    public void updateQuestion(SimpleQuestion question, boolean savedAnswers) {
        redraw();
    }

    @Override
    public void updateAnswer(SimpleAnswer answer) {
        redraw();
    }

    @Override
    public void addQuestions(int amount) {

    }
}
