/*
 * Builds a tab-plus-pager screen from a shared layout: initView finds the tab strip and ViewPager,
 * then initData has the subclass read arguments, fill the page and title lists, and hands both to
 * a BasePagerAdapter shown in the pager. getArgsData runs first so the page and title builders can
 * use what it reads.
 */
package com.jaldevel.module_main.base;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.jaldevel.module_main.R;
import com.jaldevel.module_main.widget.maincolor.XTabLayoutMainColor;

import java.util.ArrayList;

public abstract class BasePagerFragment extends BaseFragment{
    protected RelativeLayout rlRoot;
    private XTabLayoutMainColor tbLayout;
    private ViewPager vpPager;
    private ArrayList<BaseFragment> totalList;
    private ArrayList<String> titleList;
    private BasePagerAdapter adapter;



    @Override
    protected int initLayout() {
        return R.layout.fragment_base_pager;
    }


    @Override
    protected void initView() {
        rlRoot = findViewById(R.id.rl_root);
        tbLayout = findViewById(R.id.tb_layout);
        vpPager = findViewById(R.id.vp_pager);
        tbLayout.setTabMode(defaultTabMode());

    }

    // 1 = fixed tab mode
    protected int defaultTabMode(){
        return 1;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        totalList = new ArrayList<>();
        titleList = new ArrayList<>();
        getArgsData(savedInstanceState);
        initFragments(totalList);
        initTileList(titleList);
        // The child fragment manager is used because the pages live inside this fragment.
        adapter = new BasePagerAdapter(getChildFragmentManager());
        adapter.setTitleList(titleList);
        adapter.setFragmentList(totalList);
        vpPager.setAdapter(adapter);
        // The limit equals the page count, so every page stays created while swiping; for example,
        // four pages keep all four alive.
        vpPager.setOffscreenPageLimit(totalList.size());
        tbLayout.setupWithViewPager(vpPager);

    }
    protected abstract void getArgsData(Bundle args);
    protected abstract void initFragments(ArrayList<BaseFragment> totalList);
    protected abstract void initTileList(ArrayList<String> titleList);
}
