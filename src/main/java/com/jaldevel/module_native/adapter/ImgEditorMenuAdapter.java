/*
 * Shows the image editor's tool icons, one ImgMenuBean per row, and turns a tap into a callback
 * carrying that bean's type value. The adapter holds no selection state; each bind just sets the
 * icon and replaces the click handler.
 */
package com.jaldevel.module_native.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaldevel.module_main.base.RecycleBaseAdapter;
import com.jaldevel.module_main.base.RecycleBaseHolder;
import com.jaldevel.module_native.R;
import com.jaldevel.module_native.bean.ImgMenuBean;

import java.util.ArrayList;

public class ImgEditorMenuAdapter extends RecycleBaseAdapter<ImgMenuBean, ImgEditorMenuAdapter.MyViewHolder> {

    private OnMenuItemClickListener onMenuItemClickListener;

    public ImgEditorMenuAdapter(ArrayList<ImgMenuBean> list) {
        super(list);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflateLayout(R.layout.mn_img_editor_menu_item, parent));
    }

    @Override
    protected void onBindChildViewHolder(MyViewHolder holder, int position) {
        // Captured per bind, so after recycling a holder reports the type of the bean it currently
        // shows.
        final ImgMenuBean item = getItemByPosition(position);
        holder.ivMenu.setImageResource(item.picId);
        holder.ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are dropped.
                if (onMenuItemClickListener != null) {
                    onMenuItemClickListener.onMenuItemClick(item.type);
                }
            }
        });
    }

    static class MyViewHolder extends RecycleBaseHolder {
        ImageView ivMenu;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivMenu = itemView.findViewById(R.id.iv_menu);
        }
    }

    /**
     * Registers the OnMenuItemClickListener; a later call replaces the earlier one, and null turns
     * callbacks off.
     */
    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int type);
    }
}
