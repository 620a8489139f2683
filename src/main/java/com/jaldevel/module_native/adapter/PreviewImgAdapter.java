/*
 * Pages through a list of image urls, building one zoomable PhotoView per page on demand and
 * removing it when the pager drops that page. Image loading goes to
 * GlideUtils.displayNormalPicCenterInside. A tap on any page calls the single listener, which
 * receives no position.
 */
package com.jaldevel.module_native.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.jaldevel.module_main.utils.GlideUtils;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;

public class PreviewImgAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<String> urls;
    private OnItemClickListener onItemClickListener;

    public PreviewImgAdapter(Context context, ArrayList<String> urls) {
        this.urls = urls;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return urls == null ? 0 : urls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Creates a fresh view each time; page views are never reused.
        String url = urls.get(position);
        PhotoView photo = new PhotoView(context);
        GlideUtils.displayNormalPicCenterInside(url, photo);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick();
                }
            }
        });
        container.addView(photo);
        // The view itself serves as the page key, which is why isViewFromObject compares by
        // reference and destroyItem casts the key back to a View.
        return photo;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    public interface OnItemClickListener {
        void onItemClick();
    }
}
