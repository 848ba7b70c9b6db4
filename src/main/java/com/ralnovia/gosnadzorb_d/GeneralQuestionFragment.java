/*
 * Shows the ticket held by the shared TicketViewModel, one page per question. onCreate observes
 * the view model's created state, and the first result reaches showTicket, which fills the pager,
 * adds the question strip and, in exam mode, starts or resumes the timer. While resumed, the
 * fragment listens to the ticket: pager swipes set the ticket's current question, and ticket
 * changes move the pager. finishTicket, reached by answering every question or by the timer
 * running out, runs at most once. It saves training statistics and opens ResultFragment, while
 * Back clears the ticket and returns to the choice screen.
 */
package com.ralnovia.gosnadzorb_d;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnovia.gosnadzorb_d.data.AppState;
import com.ralnovia.gosnadzorb_d.data.GeneralSettingsData;
import com.ralnovia.gosnadzorb_d.data.TicketViewModel;
import com.ralnovia.gosnadzorb_d.interfaces.OnBackPressedListener;
import com.ralnovia.gosnadzorb_d.interfaces.TicketListener;
import com.ralnovia.gosnadzorb_d.interfaces.TimerListenerInterface;
import com.ralnovia.gosnadzorb_d.model.SimpleAnswer;
import com.ralnovia.gosnadzorb_d.model.SimpleQuestion;
import com.ralnovia.gosnadzorb_d.model.Ticket;
import com.ralnovia.gosnadzorb_d.model.TimerParameters;
import com.ralnovia.gosnadzorb_d.model.TimerUp;
import com.ralnovia.gosnadzorb_d.room.singletones.DatabaseSingletone;

/**
 * The screen of a ticket: the question pages, the strip of question cards and, in exam mode, the
 * timer. It waits until the ticket is created, follows it as a listener and opens the result when
 * every question is answered or the exam time is up.
 */
public class GeneralQuestionFragment extends Fragment implements TicketListener, OnBackPressedListener, TimerListenerInterface {

    /**
     * Bundle key for the exam timer's saved parameters.
     */
    private static final String TIMER = "timer";

    TicketViewModel ticketViewModel;
    AppState appState;
    Ticket ticket;
    ViewPager pager;
    TextView txtLoading, txtTimer;
    View content;
    TimerUp timer;
    /**
     * ready becomes true on the first showTicket call, and the ticket callbacks ignore events
     * until then. finished blocks a second finishTicket and stops the timer from being saved.
     */
    boolean ready, finished;

    public static GeneralQuestionFragment newInstance() {
        return new GeneralQuestionFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ticketViewModel = ViewModelProviders.of(getActivity()).get(TicketViewModel.class);
        appState = ViewModelProviders.of(getActivity()).get(AppState.class);
        ticket = ticketViewModel.getTicket();
        // A saved timer is restored only in exam mode; nothing is saved once the ticket has
        // finished.
        if (savedInstanceState != null && appState.getAppMode() == AppState.EXAM_APP_MODE) {
            final TimerParameters parameters = savedInstanceState.getParcelable(TIMER);
            if (parameters != null) {
                // Goes on from the saved time once the ticket is shown.
                timer = new TimerUp(parameters);
            }
        }
        // Without a ticket nothing is observed, and onResume then leaves the screen.
        if (ticket != null && ticketViewModel.created != null) {
            ticketViewModel.created.observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean created) {
                    // A null value means the result is not known yet and is skipped.
                    if (created != null) {
                        showTicket(created);
                    }
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final int theme = ViewModelProviders.of(getActivity()).get(GeneralSettingsData.class).getThemeToInt();
        final View view = inflater.inflate(theme == 1 ? R.layout.general_question_dark_fragment : R.layout.general_question_fragment, container, false);
        txtLoading = view.findViewById(R.id.txtLoading);
        txtTimer = view.findViewById(R.id.txtTimer);
        content = view.findViewById(R.id.questionContent);
        pager = view.findViewById(R.id.generalQuestionPager);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        final GeneralActivity activity = (GeneralActivity) getActivity();
        // After the process was killed the view model holds no ticket: nothing to show.
        if (ticket == null) {
            // After a process restart there is no ticket, so this clears state and returns to the
            // choice screen instead of showing an empty pager.
            onBackPressed();
            return;
        }
        activity.registerOnBackPressedListener(this);
        initToolbar(activity.getToolbar());
        ticket.registerListener(this);
    }

    @Override
    public void onPause() {
        ((GeneralActivity) getActivity()).deleteOnBackPressedListener(this);
        if (ticket != null) {
            ticket.deleteListener(this);
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Once finished, no timer is saved, so a rebuilt screen cannot resume a completed exam
        // clock.
        if (timer != null && !finished) {
            outState.putParcelable(TIMER, timer.getTimerParameters());
        }
    }

    @Override
    public void onDestroy() {
        // Removing the listener and stopping the timer keeps it from calling into a destroyed
        // fragment.
        stopTimer();
        super.onDestroy();
    }

    private void initToolbar(Toolbar toolbar) {
        if (appState.getAppMode() == AppState.EXAM_APP_MODE) {
            toolbar.setTitle(R.string.TxtExamTitle);
        } else {
            // Outside exam mode the title shows the ticket's number.
            toolbar.setTitle(getString(R.string.TxtTicketTitle, ticket.getNumberTicket()));
        }
        toolbar.getMenu().clear();
    }

    /**
     * Runs once, when the ticket reports that its questions are loaded (created false: it failed).
     */
    private void showTicket(boolean created) {
        // The first result wins, and nothing runs before the view exists, because the code below
        // touches views.
        if (ready || getView() == null) {
            return;
        }
        ready = true;
        // A failed or empty ticket keeps the loading area showing the no-questions text. ready is
        // already true, so later results are ignored.
        if (!created || ticket.size() == 0) {
            txtLoading.setText(R.string.TxtNoQuestions);
            return;
        }
        txtLoading.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Pages count from 0 and questions from 1, so page 0 shows question 1.
                return QuestionItemFragment.newInstance(position + 1);
            }

            @Override
            public int getCount() {
                // The size is read each time, so notifyDataSetChanged in addQuestions picks up
                // questions added later.
                return ticket.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe moves the ticket (which ignores a move to its current question).
                ticket.setCurrentQuestion(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        final SimpleQuestion current = ticket.getCurrentQuestion();
        if (current != null) {
            // Jumps straight to the restored question; for example, question 5 opens page 4.
            pager.setCurrentItem(current.numberQuestion - 1, false);
        }
        // The question strip is added only after the pager is ready.
        StaticMethods.replaceTransaction(this, SelectQuestionFragment.newInstance(), R.id.selectQuestionFrame, false);
        if (appState.getAppMode() == AppState.EXAM_APP_MODE) {
            startTimer();
        }
        // A ticket restored after all its answers were given ends at once.
        if (ticket.isComplete()) {
            finishTicket();
        }
    }

    private void startTimer() {
        txtTimer.setVisibility(View.VISIBLE);
        if (timer == null) {
            // Without a restored timer, a new one starts from the exam time in the settings.
            timer = new TimerUp(ViewModelProviders.of(getActivity()).get(GeneralSettingsData.class).getExamTime());
        }
        timer.registerListener(this);
        // A restored timer that has already run out ends the ticket at once.
        if (timer.isFinished()) {
            update(true);
            return;
        }
        // The text is set right away so the time shows before the first tick.
        timer.run();
        txtTimer.setText(timer.toString());
    }

    private void stopTimer() {
        if (timer != null) {
            timer.deleteListener(this);
            timer.forceStop();
        }
    }

    /**
     * Saves the statistics of a numbered ticket and opens the result; runs only once.
     */
    private void finishTicket() {
        // Runs once, and only while attached, because the result transaction needs the activity.
        if (finished || !isAdded()) {
            return;
        }
        finished = true;
        stopTimer();
        final byte mode = appState.getFragmentMode();
        // Exams and bookmark tickets have no statistics row.
        if (appState.getAppMode() == AppState.TRAIN_APP_MODE && mode >= 0 && mode <= 2 && ticket.getNumberTicket() > 0) {
            DatabaseSingletone.getStatsDatabase().statsDao().saveResult(ticket);
        }
        StaticMethods.replaceTransaction(getActivity(), ResultFragment.newInstance(), R.id.generalFrame, false);
    }

    @Override
    public void updateQuestion(SimpleQuestion question, boolean savedAnswers) {
        // Moves the pager only when the ticket changed its question outside of a saved-answers
        // load. Skipping the page that is already showing stops the loop back through
        // onPageSelected.
        if (!savedAnswers && ready && question != null && pager.getCurrentItem() != question.numberQuestion - 1) {
            pager.setCurrentItem(question.numberQuestion - 1);
        }
    }

    @Override
    public void updateAnswer(SimpleAnswer answer) {
        // Every answer triggers a check for whether the whole ticket is complete.
        if (ready && ticket.isComplete()) {
            finishTicket();
        }
    }

    @Override
    public void addQuestions(int amount) {
        // The adapter is null until showTicket has run.
        if (ready && pager.getAdapter() != null) {
            pager.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * The timer calls its listeners on the main thread.
     */
    @Override
    public void update(int minute, int second) {
        if (timer != null && txtTimer != null) {
            txtTimer.setText(timer.toString());
        }
    }

    @Override
    public void update(boolean timeIsUp) {
        // Time is up: unanswered questions count as errors (selectNumber 0 is never right).
        if (timeIsUp) {
            finishTicket();
        }
    }

    @Override
    public void onBackPressed() {
        // Setting finished first keeps finishTicket from running and stops the timer from being
        // saved after leaving.
        finished = true;
        stopTimer();
        // Clearing the ticket means the next screen starts without this one.
        ticketViewModel.clearTicket();
        final Fragment fragment;
        if (appState.getAppMode() != AppState.EXAM_APP_MODE) {
            fragment = SelectTicketFragment.newInstance();
        } else {
            fragment = ExamFragment.newInstance();
        }
        StaticMethods.replaceTransaction(getActivity(), fragment, R.id.generalFrame, false);
    }
}
