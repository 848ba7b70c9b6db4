/*
 * Horizontal strip of question cards for the shared ticket, with several cards on screen, that
 * scrolls to keep the current question near the middle. The adapter and the ticket listener are
 * attached in onResume and removed in onPause. The strip is therefore rebuilt on every resume and
 * receives ticket events only while in front. displayNum, the number of cards that fit across the
 * screen, sets both the page width and the centring offset.
 */
package com.ralnovia.gosnadzorb_d;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnovia.gosnadzorb_d.data.GeneralSettingsData;
import com.ralnovia.gosnadzorb_d.data.TicketViewModel;
import com.ralnovia.gosnadzorb_d.interfaces.TicketListener;
import com.ralnovia.gosnadzorb_d.model.SimpleAnswer;
import com.ralnovia.gosnadzorb_d.model.SimpleQuestion;
import com.ralnovia.gosnadzorb_d.model.Ticket;

public class SelectQuestionFragment extends Fragment implements TicketListener {

    ViewPager pager;
    Ticket ticket;
    /**
     * Number of cards visible at once, about one per 40 dp of screen width.
     */
    int displayNum;

    public static SelectQuestionFragment newInstance() {
        return new SelectQuestionFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ticket = ViewModelProviders.of(getActivity()).get(TicketViewModel.class).getTicket();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(getLayoutId(ViewModelProviders.of(getActivity()).get(GeneralSettingsData.class).getThemeToInt()), container, false);
        pager = view.findViewById(R.id.questionViewPager);
        displayNum = getDisplayNum();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ticket == null) {
            return;
        }
        updateViewPager(pager);
        // Scrolls to the current question before registering, so the first position does not have
        // to wait for a ticket event.
        updateQuestion(ticket.getCurrentQuestion(), false);
        ticket.registerListener(this);
    }

    @Override
    public void updateAnswer(SimpleAnswer simpleAnswer) {

    }

    @Override
    public void onPause() {
        if (ticket != null) {
            ticket.deleteListener(this);
        }
        // Removing the adapter releases the child card fragments while paused; onResume creates a
        // new one.
        pager.setAdapter(null);
        super.onPause();
    }

    private void updateViewPager(ViewPager viewPager) {
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                return super.instantiateItem(container, position);
            }

            @Override
            public void startUpdate(ViewGroup container) {
                super.startUpdate(container);
            }

            @Override
            public Fragment getItem(int position) {
                // Pager positions start at 0 and question numbers start at 1.
                return QuestionCardFragment.newInstance(position + 1);
            }

            @Override
            public int getCount() {
                return ticket.size();
            }

            @Override
            public float getPageWidth(int position) {
                // With displayNum 10, for example, each card takes a tenth of the pager width.
                return 1f / displayNum;
            }

            @Override
            public Parcelable saveState() {
                // Replaces the "states" entry with null, so the saved state of the card fragments
                // is not kept in the pager's saved state.
                final Bundle bundle = (Bundle) super.saveState();
                bundle.putParcelable("states", null);
                return bundle;
            }

            @Override
            public void notifyDataSetChanged() {
                super.notifyDataSetChanged();
            }
        });
        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        // Clearing first stops repeated resumes from stacking listeners.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(onPageChangeListener);
    }

    private int getDisplayNum() {
        // At density 2.625, n is 105 px; a 1080 px wide screen gives 1080 / 105 ≈ 10.29, which
        // rounds to 10 cards.
        final int n = (int) (40 * getResources().getDisplayMetrics().density);
        final float width = getResources().getDisplayMetrics().widthPixels;
        final float result = width / n;
        return Math.round(result);
    }

    @Override
    public void updateQuestion(SimpleQuestion simpleQuestion, boolean mode) {
        // A true mode is ignored; only mode false scrolls the strip.
        if (mode) {
            return;
        }
        // Offsets the index so the question sits near the middle, then clamps at both ends. With
        // displayNum 10 and 30 questions: question 12 gives 12 − 5 = 7; question 2 gives −3,
        // raised to 0; question 29 gives 24, which is above 21, so it becomes 20.
        int next = simpleQuestion.numberQuestion - ((displayNum + 1) / 2);
        if (next < 0) {
            next = 0;
        }
        if (next > ticket.size() - displayNum + 1) {
            next = ticket.size() - displayNum;
        }
        pager.setCurrentItem(next);
    }

    @Override
    public void addQuestions(int size) {
        // Added questions change getCount, so the adapter must be told to refresh its pages.
        pager.getAdapter().notifyDataSetChanged();
    }


    /**
     * Theme 1 selects the dark layout; any other value selects the light one.
     */
    private int getLayoutId(int theme) {
        switch (theme) {
            case 1:
                return R.layout.viewpager_min_dark_fragment;
            default:
                return R.layout.viewpager_min_fragment;
        }
    }
}
