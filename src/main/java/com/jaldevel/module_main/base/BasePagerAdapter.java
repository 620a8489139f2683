/*
 * A pager adapter that serves fragments and tab titles by position from lists the caller sets. The
 * lists are stored as given, so later changes to them show once the pager is notified.
 */
package com.jaldevel.module_main.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class BasePagerAdapter extends FragmentPagerAdapter {

    private ArrayList<BaseFragment> fragmentList;
    private ArrayList<String> titleList;

    public BasePagerAdapter(@NonNull FragmentManager fm) {
        // By default only the fragment on screen is resumed.
        this(fm,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public BasePagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm,behavior);
    }
    public void setTitleList(ArrayList<String> titleList) {
        this.titleList = titleList;
    }

    public void setFragmentList(ArrayList<BaseFragment> fragmentList) {
        this.fragmentList = fragmentList;
    }

    @NonNull
    @Override
    public Fragment getItem(int i) {
        return fragmentList.get(i);
    }

    @Override
    public int getCount() {
        // A missing fragment list gives an empty pager instead of an error.
        return fragmentList==null?0:fragmentList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // A missing title list gives empty tab titles, but a list shorter than the fragment count
        // throws for the extra positions.
        return titleList==null?"":titleList.get(position);
    }

    /**
     * 当数据源有变化的时候，返回POSITION_NONE，去刷新整个adapter
     * @param object
     * @return
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every item is reported as moved when notifyDataSetChanged runs, so the pager rebuilds
        // all of its pages.
        return POSITION_NONE;
    }
}
