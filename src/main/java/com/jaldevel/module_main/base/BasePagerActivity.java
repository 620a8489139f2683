/*
 * A tabbed screen that shows subclass fragments in a ViewPager with a linked tab layout. initData
 * fills the fragment and title lists through the subclass hooks, hands both lists to a
 * BasePagerAdapter and connects the tabs to the pager.
 */
package com.jaldevel.module_main.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaldevel.module_main.R;
import com.jaldevel.module_main.widget.maincolor.XTabLayoutMainColor;

import java.util.ArrayList;

public abstract class BasePagerActivity extends BaseActivity {

    private XTabLayoutMainColor tbLayout;
    private ViewPager vpPager;
    private BasePagerAdapter adapter;
    private ArrayList<BaseFragment> totalList;
    private ArrayList<String> titleList;

    @Override
    protected int initLayout() {
        return R.layout.activity_base_pager;
    }

    @Override
    protected void initView() {
        tbLayout = findViewById(R.id.tb_layout);
        vpPager = findViewById(R.id.vp_pager);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
          totalList = new ArrayList<>();
        titleList = new ArrayList<>();
        // Intent data is read first so initFragments and initTileList can use it. Titles are
        // looked up by the same position as fragments, so the title list must be at least as long
        // as the fragment list.
        getIntentData(savedInstanceState);
        initFragments(totalList);
        initTileList(titleList);
        // BEHAVIOR_SET_USER_VISIBLE_HINT replaces this adapter's default of resuming only the
        // current fragment.
        adapter = new BasePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
        adapter.setTitleList(titleList);
        adapter.setFragmentList(totalList);
        vpPager.setAdapter(adapter);
        tbLayout.setupWithViewPager(vpPager);
    }

    protected abstract void getIntentData(Bundle savedInstanceState);

    protected abstract void initTileList(ArrayList<String> titleList);

    protected abstract void initFragments(ArrayList<BaseFragment> totalList);

}
