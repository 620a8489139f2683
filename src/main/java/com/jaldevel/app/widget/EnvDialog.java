/*
 * Lists the entries from EnvTestProvider in a vertical RecyclerView so one can be picked. A tap
 * stores the item's envType in MemCacheUtils, clears the login cache, closes the dialog, and then
 * notifies an optional listener. The special type "clean_env" is stored as an empty string, but
 * the listener still receives "clean_env" itself.
 */
package com.jaldevel.app.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jaldevel.app.R;
import com.jaldevel.app.adapter.EnvAdapter;
import com.jaldevel.app.bean.EnvBean;
import com.jaldevel.app.utils.EnvTestProvider;
import com.jaldevel.module_main.base.BaseDialog;
import com.jaldevel.module_main.base.RecycleBaseAdapter;
import com.jaldevel.module_main.utils.MemCacheUtils;

public class EnvDialog extends BaseDialog {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    private EnvAdapter adapter;

    public EnvDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rvList.setLayoutManager(layoutManager);
        initAdapter();
    }

    /**
     * The first call creates the adapter from EnvTestProvider.getEnvList(). Later calls only
     * refresh the existing adapter without reading the provider again. The click listener is set
     * again on every call.
     */
    private void initAdapter() {
        if (adapter == null) {
            adapter = new EnvAdapter(EnvTestProvider.getEnvList());
            rvList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        adapter.setOnItemClickListener(new RecycleBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                EnvBean item = adapter.getItemByPosition(position);
                // "clean_env" clears the stored env type instead of saving the word itself.
                if ("clean_env".equals(item.envType)) {
                    MemCacheUtils.get().putEnvType("");
                } else {
                    MemCacheUtils.get().putEnvType(item.envType);
                }
                // Runs for every pick, including a pick of the current env, so the stored login is
                // always dropped.
                MemCacheUtils.get().cleanLoginCache();
                dismiss();
                // Passes the raw envType, so a listener sees "clean_env" while the cache holds an
                // empty string.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item.envType);
                }
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int initLayout() {
        return R.layout.dialog_env;
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(String envType);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Detaches the listener; later picks still update the cache and dismiss the dialog.
     */
    public void removeClickListener() {
        onItemClickListener = null;
    }

}
