/*
 * Lays out rows of up to four players in a MultiPlayerLayout and forwards a tap on one player as
 * that player's device together with the url it reports. Each bind passes the bean's four urls and
 * isReceived flag to the layout, starts playback of all four (or stops them when the bean is not
 * visible), and installs a handler that maps the tapped part's index to id1 through id4. stopAll
 * changes every bean and then rebinds the whole list.
 */
package com.jaldevel.module_native.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.jaldevel.module_main.base.RecycleBaseAdapter;
import com.jaldevel.module_main.base.RecycleBaseHolder;
import com.jaldevel.module_native.R;
import com.jaldevel.module_native.R2;
import com.jaldevel.module_native.bean.DeviceBean;
import com.jaldevel.module_native.bean.MultiPlayerBean;
import com.jaldevel.module_native.widget.MultiPlayerLayout;

import java.util.ArrayList;

public class MultiPlayerAdapter extends RecycleBaseAdapter<MultiPlayerBean, MultiPlayerAdapter.MyViewHolder> {

    private OnPartClickListener onPartClickListener;

    public MultiPlayerAdapter(Activity activity, ArrayList<MultiPlayerBean> list) {
        super(activity, list);
    }

    @Override
    protected void onBindChildViewHolder(MyViewHolder holder, int position) {
        final MultiPlayerBean bean = getItemWithOtherCount(position);
        // Runs on every bind, so a recycled holder is refreshed and restarted with the new bean's
        // four urls, or stopped once stopAll has hidden the bean.
        holder.mlPlayer.updatePlayerView(bean.isReceived, bean.url1, bean.url2, bean.url3, bean.url4);
        if (bean.isVisible) {
            holder.mlPlayer.playAll(bean.url1, bean.url2, bean.url3, bean.url4);
        } else {
            holder.mlPlayer.stopAll();
        }
        holder.mlPlayer.setOnPartClickListener(new MultiPlayerLayout.OnPartClickListener() {
            @Override
            public void onPartClick(int index, String url) {
                if (onPartClickListener != null) {
                    // Index 0 to 3 selects id1 to id4; for example, a tap on part 2 reports
                    // bean.id3. Any other index, and any tap while no listener is set, is ignored.
                    if (index == 0) {
                        onPartClickListener.onPartClick(bean.id1, url);
                    } else if (index == 1) {
                        onPartClickListener.onPartClick(bean.id2, url);
                    } else if (index == 2) {
                        onPartClickListener.onPartClick(bean.id3, url);
                    } else if (index == 3) {
                        onPartClickListener.onPartClick(bean.id4, url);
                    }
                }
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflateLayout(R.layout.mn_item_multi_player, parent));
    }

    /**
     * Sets isVisible to false on every bean, then rebinds all rows, which calls updatePlayerView
     * and stops the players of each bound row.
     */
    public void stopAll() {
        for (MultiPlayerBean bean : getList()) {
            bean.isVisible = false;
        }
        notifyDataSetChanged();
    }

    public void setOnPartClickListener(OnPartClickListener onPartClickListener) {
        this.onPartClickListener = onPartClickListener;
    }

    static class MyViewHolder extends RecycleBaseHolder {

        /**
         * Filled in from R.id.ml_player by the matching ViewBinding class; stays null until that
         * binding runs.
         */
        @BindView(R2.id.ml_player)
        MultiPlayerLayout mlPlayer;

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnPartClickListener {
        //点击某个播放器
        void onPartClick(DeviceBean device, String url);
    }
}
