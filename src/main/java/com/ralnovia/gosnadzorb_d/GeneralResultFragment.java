/*
 * Lists the wrong answers of the shared ticket as TextViews added to resultErrorList. With no
 * ticket the list stays empty, and with no errors it shows a single all-right line. Otherwise each
 * error gets a bold question line, then the chosen and the right answer in their own colours, with
 * separate colours for the dark theme.
 */
package com.ralnovia.gosnadzorb_d;

import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnovia.gosnadzorb_d.data.GeneralSettingsData;
import com.ralnovia.gosnadzorb_d.data.TicketViewModel;
import com.ralnovia.gosnadzorb_d.model.SimpleQuestion;
import com.ralnovia.gosnadzorb_d.model.Ticket;
import com.ralnovia.gosnadzorb_d.room.dao.StatsDao;

/**
 * The details under the result: every question answered wrong with the chosen and the right
 * answer.
 */
public class GeneralResultFragment extends Fragment {

    LinearLayout list;
    int textColor;

    public static GeneralResultFragment newInstance() {
        return new GeneralResultFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.general_result_list, container, false);
        list = view.findViewById(R.id.resultErrorList);
        final boolean dark = ViewModelProviders.of(getActivity()).get(GeneralSettingsData.class).getThemeToInt() == 1;
        textColor = dark ? 0xFFEEEEEE : 0xFF212121;
        final Ticket ticket = ViewModelProviders.of(getActivity()).get(TicketViewModel.class).getTicket();
        if (ticket == null) {
            return view;
        }
        // A null result stands for a ticket with no wrong answers. Each number returned is passed
        // to both getQuestion and getAnswer.
        final int[] errors = StatsDao.getErrorList(ticket);
        if (errors == null) {
            addText(getString(R.string.TxtResultAllRight), textColor, true);
            return view;
        }
        addText(getString(R.string.TxtResultErrors), textColor, true);
        for (int number : errors) {
            final SimpleQuestion question = ticket.getQuestion(number);
            addText(getString(R.string.TxtQuestionNumber) + question.numberQuestion + ". " + question.question, textColor, true);
            // The chosen answer uses one colour pair and the right answer below uses another, each
            // with a lighter value for the dark theme.
            addText(getString(R.string.TxtResultYourAnswer) + answerText(question, ticket.getAnswer(number).selectNumber), dark ? 0xFFEF9A9A : 0xFFC62828, false);
            addText(getString(R.string.TxtResultRightAnswer) + answerText(question, question.trueAnswer), dark ? 0xFFA5D6A7 : 0xFF2E7D32, false);
        }
        return view;
    }

    private void addText(String text, int color, boolean bold) {
        final TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(16);
        if (bold) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // Converts 6 dp to pixels; for example, at density 2 this gives 12 px. Only bold lines get
        // the top padding, which spaces the groups apart.
        final int padding = (int) (6 * getResources().getDisplayMetrics().density);
        textView.setPadding(0, bold ? padding : 0, 0, 0);
        list.addView(textView);
    }

    private String answerText(SimpleQuestion question, int number) {
        // Answer numbers 1 to 6 map to the answer fields; any other value, such as 0 for an
        // unanswered question, gives the no-answer text.
        switch (number) {
            case 1:
                return question.answer1;
            case 2:
                return question.answer2;
            case 3:
                return question.answer3;
            case 4:
                return question.answer4;
            case 5:
                return question.answer5;
            case 6:
                return question.answer6;
            default:
                return getString(R.string.TxtResultNoAnswer);
        }
    }
}
