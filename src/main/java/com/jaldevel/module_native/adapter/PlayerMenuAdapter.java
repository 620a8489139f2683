/*
 * Draws an endlessly scrolling list of time marks. The item count is fixed at Integer.MAX_VALUE,
 * and a modulo folds each position back onto the TimeNodeBean list, so the same beans repeat.
 * Marks flagged as integral points show the long top and bottom lines; all others show the short
 * ones.
 */
package com.jaldevel.module_native.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.jaldevel.module_main.base.RecycleBaseAdapter;
import com.jaldevel.module_main.base.RecycleBaseHolder;
import com.jaldevel.module_native.R;
import com.jaldevel.module_native.R2;
import com.jaldevel.module_native.bean.TimeNodeBean;

import java.util.ArrayList;

public class PlayerMenuAdapter extends RecycleBaseAdapter<TimeNodeBean, PlayerMenuAdapter.MyViewHolder> {

    public PlayerMenuAdapter(ArrayList<TimeNodeBean> list) {
        super(list);
    }

    @Override
    public PlayerMenuAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlayerMenuAdapter.MyViewHolder(inflateLayout(R.layout.mn_item_player_menu, parent));
    }

    @Override
    protected void onBindChildViewHolder(PlayerMenuAdapter.MyViewHolder holder, int position) {
        // Wraps positions onto the real list; with 24 beans, position 50 gives index 2. The list
        // must not be empty, or the modulo throws ArithmeticException.
        int index = position % list.size();
        TimeNodeBean item = getItemByPosition(index);
        holder.tvText.setText(item.text);
        // Both pairs are set on every bind because a recycled holder may still show the other kind
        // of line.
        if (item.isIntegralPoint) {
            holder.tvTopLineShort.setVisibility(View.GONE);
            holder.tvBtmLineShort.setVisibility(View.GONE);
            holder.tvTopLineLong.setVisibility(View.VISIBLE);
            holder.tvBtmLineLong.setVisibility(View.VISIBLE);
        } else {
            holder.tvTopLineLong.setVisibility(View.GONE);
            holder.tvBtmLineLong.setVisibility(View.GONE);
            holder.tvTopLineShort.setVisibility(View.VISIBLE);
            holder.tvBtmLineShort.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Fixed huge count so the list never ends; it does not depend on list.size().
        return Integer.MAX_VALUE;
    }

    static class MyViewHolder extends RecycleBaseHolder {
        @BindView(R2.id.tv_top_line_long)
        TextView tvTopLineLong;
        @BindView(R2.id.tv_top_line_short)
        TextView tvTopLineShort;
        @BindView(R2.id.tv_text)
        TextView tvText;
        @BindView(R2.id.tv_btm_line_short)
        TextView tvBtmLineShort;
        @BindView(R2.id.tv_btm_line_long)
        TextView tvBtmLineLong;

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
