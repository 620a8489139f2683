/*
 * Shows a row of color swatches for an image editor and keeps at most one of them selected.
 * Binding picks the selected or plain drawable from each ImgColorBean. A tap flips the selection
 * flags across the whole list and redraws every row, and then passes the tapped bean's color to
 * the listener.
 */
package com.jaldevel.module_native.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaldevel.module_main.base.RecycleBaseAdapter;
import com.jaldevel.module_main.base.RecycleBaseHolder;
import com.jaldevel.module_native.R;
import com.jaldevel.module_native.bean.ImgColorBean;

import java.util.ArrayList;

public class ImgEditorColorAdapter extends RecycleBaseAdapter<ImgColorBean, ImgEditorColorAdapter.MyViewHolder> {

    private OnColorItemClickListener onColorItemClickListener;

    public ImgEditorColorAdapter(ArrayList<ImgColorBean> list) {
        super(list);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflateLayout(R.layout.mn_img_editor_color_item, parent));
    }

    @Override
    protected void onBindChildViewHolder(MyViewHolder holder, int position) {
        // Captured so the click handler acts on the bean bound here; every rebind replaces the
        // handler.
        final ImgColorBean item = getItemByPosition(position);
        if (item.isSelected) {
            holder.ivColor.setImageResource(item.picSelectedId);
        } else {
            holder.ivColor.setImageResource(item.picId);
        }
        holder.ivColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flags are updated before the callback, and the color is reported even when the
                // tap only cleared the selection.
                updateItemSelected(item);
                if (onColorItemClickListener != null) {
                    onColorItemClickListener.onColorItemClick(item.color);
                }
            }
        });
    }

    /**
     * Compares by reference, so only the tapped object toggles and every other bean is cleared.
     * Example: with A selected, tapping B selects B and clears A; tapping B again leaves none
     * selected.
     */
    private void updateItemSelected(ImgColorBean itemSelected) {
        for (ImgColorBean item : getList()) {
            if (item == itemSelected) {
                item.isSelected = !item.isSelected;
            } else {
                item.isSelected = false;
            }
        }
        // Rebinds all rows so each swatch swaps to its selected or plain image.
        notifyDataSetChanged();
    }

    static class MyViewHolder extends RecycleBaseHolder {
        ImageView ivColor;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivColor = itemView.findViewById(R.id.iv_color);
        }
    }

    public void setOnColorItemClickListener(OnColorItemClickListener onColorItemClickListener) {
        this.onColorItemClickListener = onColorItemClickListener;
    }

    public interface OnColorItemClickListener {
        void onColorItemClick(int color);
    }
}
