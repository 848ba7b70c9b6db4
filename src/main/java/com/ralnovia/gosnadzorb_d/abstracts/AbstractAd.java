package com.ralnovia.gosnadzorb_d.abstracts;

import android.view.View;

import com.ralnovia.gosnadzorb_d.interfaces.IAdManager;
import com.ralnovia.gosnadzorb_d.interfaces.IAdView;

/**
 * One banner of the chain AdManager runs: its view, the manager it reports to and the next ad,
 * which is started when this one has nothing to show.
 */
public abstract class AbstractAd implements IAdView {

    private final View view;
    private IAdManager adManager;
    /**
     * Null ends the chain.
     */
    private AbstractAd next;

    protected AbstractAd(View view) {
        this.view = view;
    }

    /**
     * Starts loading; the result reaches the manager through onLoad or onFailLoad.
     */
    public abstract void start();

    public View getView() {
        return view;
    }

    public AbstractAd getNext() {
        return next;
    }

    /**
     * Returns the ad it was given, so a chain can be built in one line.
     */
    public AbstractAd setNext(AbstractAd next) {
        this.next = next;
        return next;
    }

    @Override
    public void show() {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        view.setVisibility(View.GONE);
    }

    @Override
    public void setAdManager(IAdManager manager) {
        adManager = manager;
    }

    @Override
    public void clearAdManager() {
        adManager = null;
    }

    /**
     * Nothing is sent when no manager is set, so a late load after clearAdManager reaches no one.
     */
    protected void notifyLoad() {
        if (adManager != null)
            adManager.onLoad(this);
    }

    protected void notifyFailLoad() {
        if (adManager != null)
            adManager.onFailLoad(this);
    }
}
