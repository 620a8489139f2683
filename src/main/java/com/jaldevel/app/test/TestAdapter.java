/*
 * Adapts the module list to the grid. Each cell inflates item_module and shows the module's label
 * from ModuleProvider.getChsModuleName. Item lookup by position and click dispatch come from
 * RecycleBaseAdapter, which TestActivity relies on for its click handling.
 */
package com.jaldevel.app.test;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.jaldevel.app.R;
import com.jaldevel.module_main.base.RecycleBaseAdapter;
import com.jaldevel.module_main.base.RecycleBaseHolder;

import java.util.ArrayList;

public class TestAdapter extends RecycleBaseAdapter<ModuleBean, TestAdapter.MyViewHolder> {

    public TestAdapter(ArrayList<ModuleBean> dataSet) {
        super(dataSet);
    }

    @Override
    protected void onBindChildViewHolder(MyViewHolder holder, int position) {
        // An unknown module key is shown as the raw key, because getChsModuleName returns it
        // unchanged.
        ModuleBean itemData = getItemByPosition(position);

        holder.tvText.setText(ModuleProvider.getChsModuleName(itemData.moduleName));
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A new holder wraps each inflated item_module view.
        View view = inflateLayout(R.layout.item_module, parent);
        return new MyViewHolder(view);
    }

    /**
     * tvText is assigned from the item view by TestAdapter$MyViewHolder_ViewBinding.
     */
    static class MyViewHolder extends RecycleBaseHolder
    {
        @BindView(R.id.tv_text)
        TextView tvText;

        public MyViewHolder (View view)
        {
            super(view);
        }
    }
}
