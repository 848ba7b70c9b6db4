package com.ralnovia.gosnadzorb_d.adapters;

import android.arch.lifecycle.ViewModelProviders;
import android.util.SparseArray;

import com.ralnovia.gosnadzorb_d.GeneralQuestionFragment;
import com.ralnovia.gosnadzorb_d.R;
import com.ralnovia.gosnadzorb_d.abstracts.SelectTicketFor;
import com.ralnovia.gosnadzorb_d.data.GeneralScreenData;
import com.ralnovia.gosnadzorb_d.data.TicketViewModel;
import com.ralnovia.gosnadzorb_d.room.entity.StatsEntity;
import com.ralnovia.gosnadzorb_d.room.singletones.DatabaseSingletone;

/**
 * Rows "Ticket 1".."Ticket count" with the statistics of the category, read once here (a negative
 * category has none). A tap creates the ticket and opens it; count 0 shows one "no bookmarks" row.
 */
public abstract class SelectTicketAdapter extends RowAdapter {
    final int count;
    final byte category;
    private final SparseArray<StatsEntity> stats = new SparseArray<>();

    SelectTicketAdapter(SelectTicketFor fragment, int count, int category) {
        super(fragment);
        this.count = count;
        // Kept as a byte. A negative value marks bookmark tickets, which have no statistics.
        this.category = (byte) category;
        if (category >= 0) {
            for (StatsEntity entity : DatabaseSingletone.getStatsDatabase().statsDao().readArray(category)) {
                // Keyed by ticket number, which starts at 1, so row position p reads key p + 1.
                stats.put(entity.NumTicket, entity);
            }
        }
    }

    static GeneralScreenData screenData(SelectTicketFor fragment) {
        return ViewModelProviders.of(fragment.getActivity()).get(GeneralScreenData.class);
    }

    /** Numbered tickets of the category by default; PDD and bookmarks override. */
    void createTicket(TicketViewModel ticketViewModel, int number, boolean jumble) {
        ticketViewModel.createDividedCategoryTicket(number, category, jumble);
    }

    @Override
    public int getItemCount() {
        // Always at least one row, so count 0 still shows the placeholder.
        return Math.max(count, 1);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        if (count == 0) {
            show(holder, fragment.getString(R.string.TxtNoBookmarks), "");
            return;
        }
        // A missing entry, or one with SumTry 0, shows as not tried.
        StatsEntity entity = stats.get(position + 1);
        // Bookmark tickets (negative category) keep no statistics: their rows show no second line.
        String text = category < 0 ? "" : entity == null || entity.SumTry == 0 ? fragment.getString(R.string.TxtTicketNotTried)
                : fragment.getString(R.string.TxtTicketStats, entity.SumTry, entity.MinError, entity.MaxError);
        show(holder, fragment.getString(R.string.TxtTicketRow, position + 1), text);
    }

    @Override
    void onItemClick(int position) {
        if (count == 0) {
            // The placeholder row opens nothing.
            return;
        }
        // Counted before the ticket is created and opened.
        screenData(fragment).incSolvedTicket();
        createTicket(ViewModelProviders.of(fragment.getActivity()).get(TicketViewModel.class),
                position + 1, settings.isJumble());
        open(GeneralQuestionFragment.newInstance());
    }
}
