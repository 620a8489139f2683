/*
 * A paged list fragment that works like the list activity but adds an optional count header, a
 * page size, and hooks for arguments, extra views and listeners. initView sets up the list and,
 * for HEADER_COUNT_TYPE, inflates the count header into the top stub. initData builds the adapter,
 * reads the arguments and makes the first request. Pull-to-refresh and load-more change mPage and
 * call requestDataFromNet. Its success path clears or appends rows and calls onRequestSuccess,
 * while its failure path rolls back the page. setUpEmptyView keeps the empty layout and the count
 * header in step with totalList.
 */
package com.jaldevel.module_main.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jaldevel.module_main.R;
import com.jaldevel.module_main.R2;
import com.jaldevel.module_main.model.ListCountModel;
import com.jaldevel.module_main.network.RetrofitHelper;
import com.jaldevel.module_main.network.callback.ResponseCallback;
import com.jaldevel.module_main.network.response.ResponseBean;
import com.jaldevel.module_main.utils.TestUtils;
import com.jaldevel.module_main.widget.EmptyLayout;
import com.jaldevel.module_main.widget.ListCountLayout;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseListFragment<T,A extends RecycleBaseAdapter> extends BaseFragment {


    /**
     * Values returned by headerType: HEADER_NON_TYPE adds nothing above the list, and
     * HEADER_COUNT_TYPE makes initView inflate the count header.
     */
    public static final int HEADER_NON_TYPE=1;

    public static final int HEADER_COUNT_TYPE=2;

    /**
     * Sent as pageSize with every request.
     */
    private static final int PAGE_SIZE = 20;


    @BindView(R2.id.ll_empty)
    EmptyLayout llEmpty;

    @BindView(R2.id.vs_top)
    ViewStub vsTop;

    @BindView(R2.id.sr_header)
    MaterialHeader srHeader;

    @BindView(R2.id.rv_list)
    RecyclerView rvList;

    @BindView(R2.id.sr_footer)
    ClassicsFooter srFooter;

    @BindView(R2.id.sr_refresh)
    SmartRefreshLayout srRefresh;

    @BindView(R2.id.vs_btm)
    ViewStub vsBtm;


    private int mPage = 1;
    /**
     * The page reached before a refresh; a failed refresh, which keeps the rows, goes back to it.
     */
    private int pageBeforeRefresh = 1;

    protected A adapter;
    /**
     * Set only when headerType returns HEADER_COUNT_TYPE and null otherwise, which
     * updateTopEditItem checks for.
     */
    protected ListCountModel listCountModel;

    private ArrayList<T> totalList = new ArrayList<>();

    @Override
    protected void releaseData() {

    }



    @Override
    protected int initLayout() {
        return R.layout.fragment_base_list;
    }

    @Override
    protected void initView() {
        //禁用之后，需要加载更多的时候，调用Loadmore
        srRefresh.setEnableLoadmoreWhenContentNotFull(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        rvList.setLayoutManager(linearLayoutManager);
        // The count header must exist before setUpEmptyView runs, because that method dereferences
        // listCountModel whenever headerType returns HEADER_COUNT_TYPE.
        switch (headerType()){
            case HEADER_COUNT_TYPE:
                listCountModel = initCountHeader();
                break;
        }
        initOtherView();
    }
    /**
     * 根据参数，配置子类自定义界面
     */
    protected abstract void initOtherView();

    protected ListCountModel initCountHeader() {
        // This fills the top ViewStub, so a subclass with a count header cannot also inflate its
        // own top layout there.
        View topView = inflateTopLayout(R.layout.layout_list_count_top);
        ListCountLayout llCount = topView.findViewById(R.id.ll_count);
        ListCountModel listCountModel = new ListCountModel();
        listCountModel.llCount = llCount;
        return listCountModel;
    }

    /**
     * 头部类型，默认获取没有数量类型
     * @return
     */
    protected int headerType() {
        return HEADER_NON_TYPE;
    }



    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = initAdapter();
        // initAdapter may return null. The list then gets no adapter, and initListener skips the
        // item-click listener.
        if(adapter!=null){
            rvList.setAdapter(adapter);
        }
        setUpEmptyView();
        //获取参数数据，并且刷新
        getArgsData(savedInstanceState);
        if(isFirstRequestData()){
            requestDataFromNet(false,false,requestUrl(),getFinalParams());
        }
    }

    private void setUpEmptyView(){
        if(totalList.isEmpty()){
            llEmpty.setVisibility(View.VISIBLE);
        }else{
            llEmpty.setVisibility(View.GONE);
         }
        if(headerType()==HEADER_COUNT_TYPE){
            if(totalList.isEmpty()){
                listCountModel.llCount.setVisibility(View.GONE);
            }else{
                listCountModel.llCount.setVisibility(View.VISIBLE);
            }
            // Example: with five rows the header shows the all_label_text string followed by 5.
            // With no rows the header is hidden, but its text is still updated.
            listCountModel.llCount.setLeftText(getString(R.string.all_label_text)+totalList.size());
        }
    }


    /**
     * 获取数据
     * @param savedInstanceState
     */
    protected abstract void getArgsData(Bundle savedInstanceState);


    @Override
    protected void initListener() {
        //加载更多的时候，加载局部数据
        srRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                loadMoreData();
            }
        });
        //刷新的时候，直接加载全部数据
        srRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshData(refreshWithOtherData());
            }
        });
        initOtherListener();
        if(adapter==null){
            return;
        }
        adapter.setOnItemClickListener(new RecycleBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked item comes from the adapter's getItemWithOtherCount, not from
                // totalList, and is cast unchecked to T. The position is passed on unchanged.
                T t = (T) adapter.getItemWithOtherCount(position);
                BaseListFragment.this.onItemClick(view,t,position);
            }
        });
    }

    /**
     * 初始化其他监听器
     */
    protected abstract void initOtherListener();

    /**
     * 调用子类的方法，处理item点击
     * @param view
     * @param item
     * @param position
     */
    protected abstract void onItemClick(View view,T item,int position);

    /**
     * Follows the same request flow as the activity: a blank URL closes the running indicator and
     * sends nothing, and only the plain first load calls onStartLoad.
     */
    private void requestDataFromNet(final boolean isRefresh, final boolean isLoadMore, String url, HashMap<String,String> params){
        if(TextUtils.isEmpty(url)){
            if(isRefresh){
                //告诉刷新控件，刷新结束
                srRefresh.finishRefresh();
            }
            //判读是否需要加载更多
            if(isLoadMore){
                srRefresh.finishLoadmore();
            }
            return;
        }
        //不是上下刷新需要显示等待框
        if(!isRefresh && !isLoadMore){
            onStartLoad();
        }
        //调用网络请求
        RetrofitHelper.get().doGet(url, params, new ResponseCallback<T>(getClass()) {
            @Override
            public void onSuccess(ResponseBean<T> responseBean, String msg) {
                requestDataSuccess(isRefresh,isLoadMore,responseBean);
            }

            @Override
            public void onFail(Throwable t) {
                requestDataError(isRefresh,isLoadMore);
            }

            @Override
            public void onError(String msg, int code) {
                onErrorMsg(msg,code);
                requestDataError(isRefresh,isLoadMore);
            }
        });
    }

    private void requestDataSuccess(boolean isRefresh,boolean isLoadMore,ResponseBean<T> responseBean){
        ArrayList<T> dataList=responseBean.list;
        if(dataList==null){
            dataList=new ArrayList<>();
        }
        if(isRefresh){
            //如果上下拉刷新，清空所有数据
            totalList.clear();
            // Notifying right after clearing makes the RecyclerView drop the old rows before
            // addNewData adds page 1.
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }
        }
        //添加数据
        addNewData(dataList);
        // onRequestSuccess runs after the rows are added, but before the indicators close and the
        // empty view and count header update.
        onRequestSuccess(isRefresh,isLoadMore);
        resetListStatus(isRefresh, isLoadMore);
        // Example: after a load-more, page 3 comes back empty and mPage goes from 3 back to 2.
        if (mPage >1) {
            //如果是加载更多，那么数据为空则不进行页数自增
            if(isLoadMore && dataList.isEmpty()){
                mPage--;
            }
        }

    }

    private void requestDataError(boolean isRefresh,boolean isLoadMore){
        if(isRefresh){
            srRefresh.finishRefresh(false);
            mPage = pageBeforeRefresh;
        }
        if(isLoadMore){
            srRefresh.finishLoadmore(false);
        }
        // A failed load-more undoes its increment. A failed refresh keeps the old rows, because
        // totalList is cleared only on success, and the page they reached.
        if (mPage >1) {
            //如果是加载更多失败，回退页数
            if(isLoadMore){
                mPage--;
            }
        }
        setUpEmptyView();
        onComplete();
    }

    protected abstract void onRequestSuccess(boolean isRefresh, boolean isLoadMore);

    protected final void resetListStatus(boolean isRefresh,boolean isLoadMore){
        if(isRefresh){
            srRefresh.finishRefresh();
        }
        if(isLoadMore){
            srRefresh.finishLoadmore();
        }
        setUpEmptyView();
        onComplete();
    }


    protected final void addNewData(ArrayList<T> newData){
        // Without an adapter the rows still go to totalList, as genericTestData adds them.
        if(adapter!=null){
            adapter.addNewData(newData);
        }else{
            totalList.addAll(newData);
        }
    }


    protected boolean isFirstRequestData() {
        return true;
    }

    /**
     * 根据参数构造指定的adapter
     */
    protected abstract A initAdapter();

    /**
     * Sends the current page under both pageNumber and page_number, plus pageSize 20. addParams
     * runs last and may overwrite any of these.
     */
    private HashMap<String, String> getFinalParams() {
        HashMap<String, String> infos = new HashMap<>();
        infos.put("pageNumber" , String.valueOf(mPage));
        infos.put("page_number" , String.valueOf(mPage));
        infos.put("pageSize" , String.valueOf(PAGE_SIZE));
        addParams(infos);
        return infos;
    }

    /**
     * 添加列表需要的参数
     */
    protected abstract void addParams(HashMap<String, String> infos);

    /**
     * 返回请求地址
     * @return
     */
    protected abstract String requestUrl();

    /**
     * 更新控件头部的编辑item
     *
     * @param isEditStatus
     * @param selectedCount
     */
    protected void updateTopEditItem(boolean isEditStatus, int selectedCount) {
        if(listCountModel==null){
            return;
        }
        // In edit mode the header shows the selected count, otherwise the total row count. For
        // example, with 3 of 12 rows selected it shows 3, and after leaving edit mode it shows 12.
        if (isEditStatus) {
            listCountModel.llCount.isEditStatus(String.valueOf(selectedCount));
        } else {
            listCountModel.llCount.isEditStatus(String.valueOf(getTotalList().size()));
        }
    }

    protected final void resetPage() {
        this.mPage = 1;
    }

    protected final ArrayList<T> getTotalList() {
        return totalList;
    }

    /**
     * setLayoutResource picks the layout to inflate. A ViewStub inflates only once, so a second
     * call on the same stub throws.
     */
    protected final View inflateTopLayout(int topLayoutId) {
        vsTop.setLayoutResource(topLayoutId);
        return vsTop.inflate();
    }

    protected final View inflateBtmLayout(int btmLayoutId) {
        vsBtm.setLayoutResource(btmLayoutId);
        return vsBtm.inflate();
    }

    /**
     * 返回刷新列表数据的同时，是否刷新其他数据
     * @return
     */
    public boolean refreshWithOtherData() {
        return true;
    }

    /**
     * Hook for loading data outside the list. refreshData calls it before the list request when
     * asked to.
     */
    protected void requestOtherData() {

    }

    /**
     * 刷新数据，由refreshWithOtherData决定是否刷新其他数据
     */
    protected final void refreshData() {
        // Makes the same choice as the pull-to-refresh listener: refreshWithOtherData decides
        // whether requestOtherData runs too.
        refreshData(refreshWithOtherData());
    }
    /**
     * 刷新数据
     * @param refreshOtherData 是否同时刷新其他数据
     */
    protected final void refreshData(boolean refreshOtherData) {
        // Page 1 is set before getFinalParams, so the refresh asks for the first page and, on
        // success, replaces all rows.
        pageBeforeRefresh = mPage;
        resetPage();
        if(refreshOtherData){
            requestOtherData();
        }
        requestDataFromNet(true,false,requestUrl(),getFinalParams());
    }

    protected final void loadMoreData() {
        // Raised before the request so the params name the next page; a failure or an empty result
        // lowers it again.
        mPage++;
        requestDataFromNet(false,true,requestUrl(),getFinalParams());
    }


    /**
     * 模拟指定的数据
     * @param dataSize
     */
    protected final void genericTestData(int dataSize,Class<T> tClass){
        // Appends generated rows straight to totalList without any request and without changing
        // mPage, then redraws the list, the empty view and the count header.
        ArrayList<T> tArrayList = TestUtils.genericTestData(dataSize, tClass);
        totalList.addAll(tArrayList);
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
        setUpEmptyView();
    }


}
