package com.evdenor.xnapp.xnappselfie.model;

import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;

/**
 * This class is a child of the Observer Pattern. Goal is to
 * notify the registered listener to refresh every view from any fragment
 */
public class OnRefreshViewsModel {

    public static OnRefreshViewsModel mInstance = null;
    public Interfaces.ShoppingCartExitListener mListener;

    public static OnRefreshViewsModel getInstance() {
        if( mInstance == null) {
            mInstance = new OnRefreshViewsModel();
        }
        return mInstance;
    }


    /**
     * Replaces any earlier listener; only the most recently set one is notified.
     */
    public void setListener(Interfaces.ShoppingCartExitListener listener) {
        mListener = listener;
    }

    public void refreshViews() {
        if(mListener != null) {
            notifyOnRefreshViews();
        }
    }

    /**
     * Calls the listener without a null check, so callers must make sure one is set, as
     * refreshViews does.
     */
    public final void notifyOnRefreshViews() {
        mListener.onRefreshViewsA11();
    }

}
