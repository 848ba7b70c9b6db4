/*
 * Serves as the base for list screens: a subclass supplies the adapter, and this class builds a
 * themed RecyclerView around it and keeps its scroll position. The offset is read from the
 * activity's ScrollSettingsData under the subclass's simple name. It is restored once the list is
 * laid out, summed from later scroll events and written back in onPause, so each list type reopens
 * where it was left.
 */
package com.ralnovia.gosnadzorb_d.abstracts;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnovia.gosnadzorb_d.R;
import com.ralnovia.gosnadzorb_d.data.GeneralSettingsData;
import com.ralnovia.gosnadzorb_d.data.ScrollSettingsData;

/**
 * A list screen showing getAdapter(); its scroll offset is kept per class name in
 * ScrollSettingsData, read on create and saved on pause.
 */
public abstract class SelectTicketFor extends Fragment {
    protected RecyclerView recyclerView;
    /**
     * Vertical offset in pixels, summed from onScrolled deltas.
     */
    protected int scrollY;
    private ScrollSettingsData scrollSettingsData;

    protected abstract RecyclerView.Adapter getAdapter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scrollSettingsData = ViewModelProviders.of(getActivity()).get(ScrollSettingsData.class);
        // The key is the concrete subclass's simple name, so different list screens keep separate
        // offsets.
        scrollY = scrollSettingsData.getScrollY(getClass().getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        boolean dark = ViewModelProviders.of(getActivity()).get(GeneralSettingsData.class).getThemeToInt() == 1;
        recyclerView = (RecyclerView) inflater.inflate(R.layout.lists_recycler, container, false);
        recyclerView.setBackgroundColor(dark ? 0xFF212121 : 0xFFFFFFFF);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(getAdapter());
        // A list scrolls only once laid out: the saved offset is restored then, and later scrolls counted.
        final RecyclerView list = recyclerView;
        list.post(new Runnable() {
            @Override
            public void run() {
                list.scrollBy(0, scrollY);
                // Added after scrollBy, so the restoring scroll is not counted into scrollY a
                // second time.
                list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView view, int dx, int dy) {
                        scrollY += dy;
                    }
                });
            }
        });
        return recyclerView;
    }

    @Override
    public void onPause() {
        // Saved on every pause so the offset outlives this fragment.
        scrollSettingsData.setScrollY(getClass().getSimpleName(), scrollY);
        super.onPause();
    }
}
