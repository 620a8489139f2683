/*
 * Shows a list of EnvBean items in a RecyclerView, putting each item's text into one TextView per
 * row; the base adapter holds the list and supplies position lookup and layout inflation.
 */
package com.jaldevel.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.jaldevel.app.R;
import com.jaldevel.app.bean.EnvBean;
import com.jaldevel.module_main.base.RecycleBaseAdapter;
import com.jaldevel.module_main.base.RecycleBaseHolder;

import java.util.ArrayList;

public class EnvAdapter extends RecycleBaseAdapter<EnvBean, EnvAdapter.MyViewHolder> {

    public EnvAdapter(ArrayList<EnvBean> dataList) {
        super(dataList);
    }

    @Override
    protected void onBindChildViewHolder(MyViewHolder holder, int position) {
        // Only the text field is shown; envType is carried on the bean but not displayed.
        EnvBean itemBean = getItemByPosition(position);
        holder.tvText.setText(itemBean.text);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflateLayout(R.layout.item_env, parent));
    }

    static class MyViewHolder extends RecycleBaseHolder {
        /**
         * Filled in by the generated view binding when the holder is built.
         */
        @BindView(R.id.tv_text)
        TextView tvText;

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
