/*
 * A paged list screen that loads rows over the network into one shared list and drives
 * pull-to-refresh and load-more on a SmartRefreshLayout. initData builds the subclass adapter
 * around totalList and makes the first request for page 1. The refresh and load-more listeners
 * then call refreshData and loadMoreData, which adjust mPage and send a new request. Every request
 * goes through requestDataFromNet, whose callback ends in requestDataSuccess or requestDataError.
 * Both of those close the running indicator, roll mPage back where needed and redraw the empty
 * view. Subclasses supply the adapter, the URL, extra query parameters and the item-click handler.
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
import com.jaldevel.module_main.network.RetrofitHelper;
import com.jaldevel.module_main.network.callback.ResponseCallback;
import com.jaldevel.module_main.network.response.ResponseBean;
import com.jaldevel.module_main.widget.EmptyLayout;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseListActivity<T,A extends RecycleBaseAdapter> extends BaseActivity {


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


    /**
     * Page number sent as pageNumber. It starts at 1, refreshData resets it to 1, loadMoreData
     * raises it before each request, and a load-more that fails or comes back empty lowers it
     * again. A failed refresh puts back pageBeforeRefresh, the page its kept rows reached.
     */
    private int mPage = 1;
    private int pageBeforeRefresh = 1;
    private A adapter;
    /**
     * The same instance is handed to initAdapter and read by setUpEmptyView and the click
     * listener; the field is never reassigned, so all three keep seeing one list.
     */
    private ArrayList<T> totalList = new ArrayList<>();



    @Override
    protected void releaseData() {

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_base_list;
    }

    @Override
    protected void initView() {
        //禁用之后，需要加载更多的时候，调用Loadmore
        srRefresh.setEnableLoadmoreWhenContentNotFull(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // initListener calls adapter.setOnItemClickListener without a null check, so this
        // assignment must have run before it.
        adapter = initAdapter(totalList);
        rvList.setAdapter(adapter);
        setUpEmptyView();
        // A subclass returning false here shows only the empty view until refreshData runs.
        if(isFirstRequestData()){
            // Plain first load: both flags are false, so onStartLoad shows the loading state, and
            // mPage is still 1.
            requestDataFromNet(false,false,requestUrl(),getFinalParams());
        }
    }

    /**
     * Hides the top stub and shows the empty layout when no rows are held, and the reverse
     * otherwise. It runs after every request ends, successful or not.
     */
    private void setUpEmptyView(){
        if(totalList.isEmpty()){
            vsTop.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);

        }else{
            vsTop.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
        }
    }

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
        adapter.setOnItemClickListener(new RecycleBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position is used directly as an index into totalList, so adapter positions are
                // taken to match the list one to one.
                BaseListActivity.this.onItemClick(view,totalList.get(position),position);
            }
        });
    }

    /**
     * isRefresh and isLoadMore tell which indicator to close when the request ends; both false
     * means a plain first load. A blank URL closes any running indicator and sends nothing.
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
            // Only the plain first load gets the loading state, because pull gestures already show
            // their own header or footer. onComplete in resetListStatus or requestDataError ends
            // it.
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
                // Errors reported by the server go to onErrorMsg first and are then handled like a
                // transport failure.
                onErrorMsg(msg,code);
                requestDataError(isRefresh,isLoadMore);
            }
        });
    }

    /**
     * A null list from the server counts as an empty page. On refresh the old rows are dropped
     * before the new ones are added, so only page 1 remains.
     */
    private void requestDataSuccess(boolean isRefresh,boolean isLoadMore,ResponseBean<T> responseBean){
        ArrayList<T> dataList=responseBean.list;
        if(dataList==null){
            dataList=new ArrayList<>();
        }
        if(isRefresh){
            //如果上下拉刷新，清空所有数据
            totalList.clear();
        }
        //添加数据
        addNewData(dataList);
        resetListStatus(isRefresh, isLoadMore);
        // Example: mPage is 2 and loadMoreData raises it to 3. Page 3 comes back empty, so mPage
        // returns to 2, and the next load-more asks for page 3 again. The mPage > 1 guard keeps
        // the value from going below 1.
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
        // A failed load-more undoes the increment made in loadMoreData. A failed refresh keeps the
        // existing rows, because totalList is cleared only on success, and the page they reached.
        if (mPage >1) {
            //如果是加载更多失败，回退页数
            if(isLoadMore){
                mPage--;
            }
        }
        setUpEmptyView();
        onComplete();
    }

    /**
     * Closes whichever indicator the request opened, then updates the empty view and calls
     * onComplete.
     */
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


    /**
     * setUpEmptyView, which runs right after this, checks totalList and not the adapter.
     */
    protected final void addNewData(ArrayList<T> newData){
        adapter.addNewData(newData);
    }


    protected boolean isFirstRequestData() {
        return true;
    }

    /**
     * 返回刷新列表数据的同时，是否刷新其他数据
     * @return
     */
    public boolean refreshWithOtherData() {
        return true;
    }

    /**
     * 根据参数构造指定的adapter
     */
    protected abstract A initAdapter(ArrayList<T> totalList);

    /**
     * Builds a fresh map for each request with pageNumber set to the current mPage. addParams runs
     * afterwards and may add keys or overwrite pageNumber, since HashMap.put replaces an existing
     * value.
     */
    private HashMap<String, String> getFinalParams() {
        HashMap<String, String> infos = new HashMap<>();
        infos.put("pageNumber" , String.valueOf(mPage));
        addParams(infos);
        return infos;
    }

    /**
     * 添加列表需要的参数
     */
    protected abstract void addParams(HashMap<String, String> infos);

    protected final void resetPage() {
        this.mPage = 1;
    }

    protected final ArrayList<T> getTotalList() {
        return totalList;
    }

    /**
     * setLayoutResource picks the layout to inflate. A ViewStub inflates once, so a second call
     * throws.
     */
    protected final View inflateTopLayout(int topLayoutId) {
        vsTop.setLayoutResource(topLayoutId);
        return vsTop.inflate();
    }

    protected final View inflateBtmLayout(int btmLayoutId) {
        vsBtm.setLayoutResource(btmLayoutId);
        return vsBtm.inflate();
    }

    protected void requestOtherData() {

    }

    /**
     * 刷新数据
     * @param refreshOtherData 是否同时刷新其他数据
     */
    protected final void refreshData(boolean refreshOtherData) {
        // Page 1 is set before the params are built, so the refresh asks for the first page and,
        // on success, replaces all rows.
        pageBeforeRefresh = mPage;
        resetPage();
        if(refreshOtherData){
            requestOtherData();
        }
        requestDataFromNet(true,false,requestUrl(),getFinalParams());
    }

    protected final void loadMoreData() {
        // The page is raised before getFinalParams so the request names the next page.
        mPage++;
        requestDataFromNet(false,true,requestUrl(),getFinalParams());
    }

    /**
     * 调用子类的方法，处理item点击
     * @param view
     * @param item
     * @param position
     */
    protected abstract void onItemClick(View view, T item, int position);



    /**
     * 返回请求地址
     * @return
     */
    protected abstract String requestUrl();


}
