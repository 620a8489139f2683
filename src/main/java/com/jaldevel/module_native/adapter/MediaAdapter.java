/*
 * The picker's grid: one cell per image or video, marked with its place in the pick when picked,
 * after a first camera cell when the camera is offered (getMedia gives null for it).
 */
package com.jaldevel.module_native.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldevel.module_main.base.RecycleBaseAdapter;
import com.jaldevel.module_main.base.RecycleBaseHolder;
import com.jaldevel.module_main.utils.GlideUtils;
import com.jaldevel.module_native.R;
import com.jaldevel.module_native.bean.MediaItemBean;

import java.util.ArrayList;

public class MediaAdapter extends RecycleBaseAdapter<MediaItemBean, MediaAdapter.MyViewHolder> {
    /**
     * When true, the grid opens with a camera cell, which moves every media item one position
     * down.
     */
    private final boolean camera;
    /**
     * The activity's own pick list, shared by reference; the adapter only reads it, and its order
     * gives the number drawn on each picked cell.
     */
    private final ArrayList<MediaItemBean> selected;

    public MediaAdapter(ArrayList<MediaItemBean> list, boolean camera, ArrayList<MediaItemBean> selected) {
        super(list);
        this.camera = camera;
        this.selected = selected;
    }

    /**
     * With the camera cell, position 0 gives null and position 3 gives list item 2; without it,
     * positions match the list.
     */
    public MediaItemBean getMedia(int position) {
        if (!camera) return list.get(position);
        return position == 0 ? null : list.get(position - 1);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflateLayout(R.layout.mn_item_media, parent));
    }

    @Override
    protected void onBindChildViewHolder(MyViewHolder holder, int position) {
        MediaItemBean item = getMedia(position);
        if (item == null) {
            // Clears whatever a recycled holder still shows, then labels the cell with the camera
            // text.
            holder.ivMedia.setImageDrawable(null);
            holder.tvCheck.setSelected(false);
            holder.tvCheck.setText(R.string.mn_camera_text);
            return;
        }
        GlideUtils.displayNormalPicCenterInside(item.path, holder.ivMedia);
        // MediaItemBean does not override equals, so a cell is marked only when that very object
        // was picked; the second pick shows "2", and an unpicked cell shows an empty label.
        int index = selected.indexOf(item);
        holder.tvCheck.setSelected(index >= 0);
        holder.tvCheck.setText(index >= 0 ? String.valueOf(index + 1) : "");
    }

    @Override
    public int getItemCount() {
        // One extra cell when the camera is offered.
        return list.size() + (camera ? 1 : 0);
    }

    static class MyViewHolder extends RecycleBaseHolder {
        ImageView ivMedia;
        TextView tvCheck;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivMedia = itemView.findViewById(R.id.iv_media);
            tvCheck = itemView.findViewById(R.id.tv_check);
        }
    }
}
