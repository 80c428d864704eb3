/*
 * Base for list adapters whose rows report taps as an item of type T1 through the listener field,
 * which subclasses read when a row is clicked.
 */
package com.pelralia.coldchain.hiron.ui.adapter;

import android.support.v7.widget.RecyclerView;

import com.pelralia.coldchain.hiron.widget.MyClickListener;

public abstract class BaseItemClickAdapter<T1, T2 extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T2> {

    protected MyClickListener<T1> listener;

    public void setClickListener(MyClickListener<T1> listener) {
        this.listener = listener;
    }
}
