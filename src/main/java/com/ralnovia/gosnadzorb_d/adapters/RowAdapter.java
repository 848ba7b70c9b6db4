package com.ralnovia.gosnadzorb_d.adapters;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnovia.gosnadzorb_d.R;
import com.ralnovia.gosnadzorb_d.StaticMethods;
import com.ralnovia.gosnadzorb_d.abstracts.SelectTicketFor;
import com.ralnovia.gosnadzorb_d.data.GeneralSettingsData;

/**
 * Rows of a title and an optional second line (light or dark layout by theme); a tap hands the
 * position to onItemClick once per adapter, since a tap replaces the screen.
 */
public abstract class RowAdapter extends RecyclerView.Adapter<RowAdapter.Holder> {
    final SelectTicketFor fragment;
    final GeneralSettingsData settings;
    /**
     * Set on the first tap and never reset, so later taps on this adapter do nothing.
     */
    private boolean clicked;

    RowAdapter(SelectTicketFor fragment) {
        this.fragment = fragment;
        settings = ViewModelProviders.of(fragment.getActivity()).get(GeneralSettingsData.class);
    }

    abstract void onItemClick(int position);

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only theme value 1 picks the dark row layout.
        int layout = settings.getThemeToInt() == 1 ? R.layout.lists_row_dark : R.layout.lists_row;
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    /** An empty text hides the second line. */
    static void show(Holder holder, CharSequence title, CharSequence text) {
        holder.title.setText(title);
        holder.text.setText(text);
        holder.text.setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    void open(Fragment next) {
        StaticMethods.replaceTransaction(fragment.getActivity(), next, R.id.generalFrame, false);
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView title, text;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.rowTitle);
            text = view.findViewById(R.id.rowText);
            // The texts take the tap too, so a tap on them acts like one on the row.
            view.setOnClickListener(this);
            title.setOnClickListener(this);
            text.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A negative position means the row is being removed or is not laid out yet, so the
            // tap is ignored.
            if (clicked || position < 0) {
                return;
            }
            clicked = true;
            onItemClick(position);
        }
    }
}
