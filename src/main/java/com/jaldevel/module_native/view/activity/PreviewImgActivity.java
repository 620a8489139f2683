/*
 * Shows a list of image URLs as a swipeable full-screen pager with a "current / total" counter,
 * closing when an image is tapped. initData reads the URL list and start index from the Intent or
 * the saved state, sets the counter, and initAdapter builds the adapter and jumps to the start
 * page. The page-change listener then keeps the counter in step, and is added in initListener and
 * removed in releaseData.
 */
package com.jaldevel.module_native.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.jaldevel.module_main.base.SimpleActivity;
import com.jaldevel.module_native.R;
import com.jaldevel.module_native.R2;
import com.jaldevel.module_native.adapter.PreviewImgAdapter;

import java.util.ArrayList;

public class PreviewImgActivity extends SimpleActivity {
    @BindView(R2.id.vp_pager)
    ViewPager vpPager;
    @BindView(R2.id.tv_index)
    TextView tvIndex;

    /**
     * Start page read from the Intent or saved state; swiping updates only the counter text, not
     * this field.
     */
    private int index;
    private ArrayList<String> urls;
    private PreviewImgAdapter adapter;

    @Override
    protected int initLayout() {
        return R.layout.mn_activity_preview_img;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            urls = intent.getStringArrayListExtra("img_urls");
            index = intent.getIntExtra("current_index", 0);
        } else {
            urls = savedInstanceState.getStringArrayList("img_urls");
            index = savedInstanceState.getInt("current_index", 0);
        }
        // A start index past the last image falls back to the first; urls must not be null here.
        if (index >= urls.size()) index = 0;
        if (urls.size() > 1) {
            // Counter is 1-based: index 2 of 5 images reads "3 / 5". With one image it is hidden
            // but keeps its space.
            tvIndex.setText((index + 1) + " / " + urls.size());
            tvIndex.setVisibility(View.VISIBLE);
        } else {
            tvIndex.setVisibility(View.INVISIBLE);
        }
        this.initAdapter();
    }

    private void initAdapter() {
        // setCurrentItem runs only when the adapter is first attached; a later call just refreshes
        // the data.
        if (adapter == null) {
            adapter = new PreviewImgAdapter(this, urls);
            vpPager.setAdapter(adapter);
            vpPager.setCurrentItem(index);
        } else {
            adapter.notifyDataSetChanged();
        }
        adapter.setOnItemClickListener(new PreviewImgAdapter.OnItemClickListener() {
            @Override
            public void onItemClick() {
                finish();
            }
        });
    }

    @Override
    protected void onSavedData(Bundle outState) {
        outState.putInt("current_index", index);
        outState.putStringArrayList("img_urls", urls);
    }

    @Override
    protected void initListener() {
        vpPager.addOnPageChangeListener(listener);
    }

    @Override
    protected void updateTitle() {
        isShowTitleAndStatusBar(false);
    }

    @Override
    protected void releaseData() {
        vpPager.removeOnPageChangeListener(listener);
    }

    private ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Counter updates only when more than one image exists, matching initData, which hides
            // it otherwise.
            if (urls.size() > 1) {
                tvIndex.setText((position + 1) + " / " + urls.size());
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
