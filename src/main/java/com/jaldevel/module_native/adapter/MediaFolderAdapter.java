/*
 * The picker's folder list: each folder's name and how many items it holds; a tap hands the
 * folder to the FolderListClickListener.
 */
package com.jaldevel.module_native.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldevel.module_main.base.RecycleBaseAdapter;
import com.jaldevel.module_main.base.RecycleBaseHolder;
import com.jaldevel.module_native.R;
import com.jaldevel.module_native.bean.MediaItemBean;
import com.jaldevel.module_native.selector.FolderListClickListener;

import java.util.ArrayList;
import java.util.HashMap;

public class MediaFolderAdapter extends RecycleBaseAdapter<String, MediaFolderAdapter.MyViewHolder> {
    /**
     * Kept so each row can show its folder's item count and a tap can pass that folder's list on.
     */
    private final HashMap<String, ArrayList<MediaItemBean>> folders;

    public MediaFolderAdapter(HashMap<String, ArrayList<MediaItemBean>> folders, FolderListClickListener listener) {
        // The row list is the folder names in the map's key order; with the LinkedHashMap
        // MediaLoader builds, the all-media group comes first.
        super(new ArrayList<>(folders.keySet()));
        this.folders = folders;
        // The tapped position gives the folder name, and the name gives its item list; both go to
        // the listener, which is called without a null check.
        setOnItemClickListener((view, position) -> listener.onItemClick(list.get(position), folders.get(list.get(position))));
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflateLayout(R.layout.mn_item_media_folder, parent));
    }

    @Override
    protected void onBindChildViewHolder(MyViewHolder holder, int position) {
        String name = list.get(position);
        // A folder holding twelve items shows as "name (12)"; every row name is a key of folders,
        // so the lookup finds a list.
        holder.tvText.setText(name + " (" + folders.get(name).size() + ")");
    }

    static class MyViewHolder extends RecycleBaseHolder {
        TextView tvText;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvText = itemView.findViewById(R.id.tv_text);
        }
    }
}
