/*
 * Creates an empty row: a fresh ConstraintLayout set to fill its parent and given a generated ID,
 * with no children, swallowing any exception from that setup.
 */
package com.weltalix.dage;

import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;

public class PlaceholderViewHolder extends RecyclerView.ViewHolder {
    public PlaceholderViewHolder(ViewGroup parent) {
        super(new ConstraintLayout(parent.getContext()));
        ConstraintLayout vwRow = null;
        try {
            // The cast matches the layout passed to super.
            vwRow = (ConstraintLayout) this.itemView;
            vwRow.setLayoutParams(new ConstraintLayout.LayoutParams(-1, -1));
            vwRow.setId(ViewCompat.generateViewId());
        } catch (Throwable ignored) {
        }
    }
}
