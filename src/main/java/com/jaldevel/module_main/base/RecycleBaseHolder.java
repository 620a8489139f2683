/*
 * RecyclerView holder that binds ButterKnife fields in the constructor and caches the view tagged
 * "click_item", null if none has that tag.
 */
package com.jaldevel.module_main.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public class RecycleBaseHolder extends RecyclerView.ViewHolder {
    protected final View click_item;

    public RecycleBaseHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        click_item = itemView.findViewWithTag("click_item");
    }
}
