package com.galrenix.forum.base.BaseRecyclerViewAdapterHelper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A list row's holder that finds the row's views by id. */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /** The row's view of that id. */
    public View getView(int id) {
        // The lookup runs on every call, and gives null when the row has no view with that id.
        return itemView.findViewById(id);
    }
}
