/*
 * Base screen for fragments built on the Fragmentation library. It wraps each subclass layout in a
 * shared frame that holds a title bar, a loading overlay and dialogs, and it answers the IBaseView
 * loading and error calls by showing or hiding these. onCreateView inflates and wires the views,
 * then calls initView and updateTitleBar. Later, onActivityCreated reads the arguments, creates a
 * presenter and calls initData and then initListener. Fragment and activity results are routed to
 * per-code hooks, and onDestroy lets subclasses release their data before it unbinds views and
 * drops the dialogs and presenter.
 */
package com.jaldevel.module_main.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaldevel.module_main.R;
import com.jaldevel.module_main.listener.AppFragmentLifeCycleImpl;
import com.jaldevel.module_main.msg.LocalMsg;
import com.jaldevel.module_main.msg.OnMsgReceiveListener;
import com.jaldevel.module_main.utils.ToastUtil;
import com.jaldevel.module_main.widget.TitleBar;
import com.jaldevel.module_main.widget.dialog.AppNotifyDialog;
import com.jaldevel.module_main.widget.dialog.AppProgressDialog;

import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseFragment extends SupportFragment implements IBaseView, OnMsgReceiveListener {

    protected TitleBar titleBar;//扩展的titlebar
    protected Bundle mArgs;
    private IBasePresenter presenter;

    protected AppNotifyDialog notifyDialog;
    private AppProgressDialog progressDialog;
    private View rootView;
    private Unbinder bind;

    private FrameLayout flContent;

    private RelativeLayout rlLoading;
    private ProgressBar pbLoading;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            // Passing true also reports lifecycle events of fragments nested below this fragment
            // manager; the earlier registration is dropped first, so each manager holds it once.
            fragmentManager.unregisterFragmentLifecycleCallbacks(AppFragmentLifeCycleImpl.get());
            fragmentManager.registerFragmentLifecycleCallbacks(AppFragmentLifeCycleImpl.get(), true);
        }
    }


    /**
     * 因为在调用Activity的onCreate方法之前，就会调用Fragment的onAttach方法
     * 此时Activity尚未初始化，因此我们需要在onAttach方法中调用Activity的方法时要注意，尽量不要用到Activity，
     * 因为此时Activity尚未初始化结束，这样会导致程序异常崩溃
     * 在onCreateView中调用Activity是安全的
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initParentView(inflater);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        onSavedData(outState);
    }

    /**
     * 初始化view
     */
    private View initParentView(LayoutInflater inflater) {
        // Inflated without a parent; the container passed to onCreateView is not used.
        View view = inflater.inflate(R.layout.fragment_base, null);

        titleBar = view.findViewById(R.id.title_bar);

        flContent = view.findViewById(R.id.fl_content);

        rlLoading = view.findViewById(R.id.rl_loading);
        pbLoading = view.findViewById(R.id.pb_loading);

        // notifyDialog stays null unless a subclass overrides isNeedNotifyDialog to return true,
        // so subclasses must null-check it before use.
        if (isNeedNotifyDialog()) {
            notifyDialog = new AppNotifyDialog(_mActivity);
        }

        progressDialog = new AppProgressDialog(_mActivity);
        // The subclass layout is inflated on its own, bound by ButterKnife to this fragment, then
        // placed inside fl_content; findViewById below searches only this subclass view, not the
        // title bar or loading overlay.
        rootView = View.inflate(getActivity(), initLayout(), null);
        bind = ButterKnife.bind(this, rootView);

        flContent.addView(rootView);

        titleBar.setBackgroundMainColor();

        if (isShowTitleBar()) {
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }
        // These run before onActivityCreated, so mArgs and the presenter are not yet set when
        // initView and updateTitleBar execute.
        initView();
        updateTitleBar();
        return view;
    }

    public final <T extends View> T findViewById(int viewId) {
        // An id of -1 returns null without searching; any other id needs rootView, which is only
        // set once onCreateView has run.
        if (viewId == View.NO_ID)
            return null;
        return rootView.findViewById(viewId);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read here, after the views exist, so initData and initListener can rely on
        // mArgs and the presenter.
        mArgs = getArguments();
        presenter = new BasePresenter<>(this);
        initData(savedInstanceState);
        initSelfListener();
    }

    private void initSelfListener() {
        // The title bar's left button goes through the same path as the system back key.
        titleBar.setOnLeftClickListener(v -> onBackPressedSupport());
        initListener();
    }

    //返回值
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Any result code other than OK or CANCELED reaches neither hook.
        if (resultCode == RESULT_OK) {
            onStartFragmentForResult(requestCode, data);
        } else if (resultCode == RESULT_CANCELED) {
            onStartFragmentCanceled();
        }
    }

    //返回值
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            onStartActivityForResult(requestCode, data);
        } else if (resultCode == RESULT_CANCELED) {
            onStartActivityCanceled();
        }
    }

    /**
     * 子类回调
     *
     * @param requestCode 请求码
     * @param data        返回数据
     */
    protected void onStartFragmentForResult(int requestCode, Bundle data) {
    }

    protected void onStartActivityForResult(int requestCode, Intent data) {
    }

    /**
     * 异常情况-回调
     */
    private void onStartActivityCanceled() {
    }

    protected void onStartFragmentCanceled() {
    }


    @Override
    public void onDestroy() {
        //子类释放数据
        releaseData();
        super.onDestroy();
        presenter.detachView();
        presenter = null;
        bind.unbind();
        bind = null;

        if (notifyDialog != null) {
            if (notifyDialog.isShowing()) {
                notifyDialog.dismiss();
            }
            notifyDialog = null;
        }
        // progressDialog is always created in onCreateView, so unlike notifyDialog it is not
        // null-checked.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * 初始化
     */
    protected abstract int initLayout();

    protected abstract void initView();

    protected abstract void updateTitleBar();

    protected abstract void initData(@Nullable Bundle savedInstanceState);

    protected abstract void initListener();

    protected void onSavedData(@NonNull Bundle outState) {
    }

    /**
     * 移除数据
     */
    protected void releaseData() {
    }

    /**
     * 是否需要错误提示弹窗
     *
     * @return 默认返回false
     */
    protected boolean isNeedNotifyDialog() {
        return false;
    }

    /**
     * 是否展示Title
     * 默认展示
     */
    protected boolean isShowTitleBar() {
        return true;
    }

    /**
     * 是否展示左边按钮
     * 默认展示
     */
    protected boolean isShowLeft() {
        return true;
    }

    /**
     * 是否展示右边按钮
     * 默认不展示，有图不展示字,展示图片
     */
    protected boolean isShowRight() {
        return false;
    }

    /**
     * 设置Title
     * 默认使用标题
     */
    protected void setTitleBar(String title, boolean isShowLeft, boolean isShowRight) {
        // isShowRight switches the right-hand picture only; the shorter overloads fill the missing
        // flags from isShowLeft and isShowRight, which subclasses can override.
        titleBar.setTitle(title);
        titleBar.isShowLeft(isShowLeft);
        titleBar.isShowRightPic(isShowRight);
    }

    /**
     * 设置Title
     * 默认使用标题
     */
    protected void setTitleBar(String title, boolean isShowLeft) {
        setTitleBar(title, isShowLeft, isShowRight());
    }

    /**
     * 设置Title
     * 默认使用标题
     */
    protected void setTitleBar(String title) {
        setTitleBar(title, isShowLeft(), isShowRight());
    }


    @Override
    public void onStartLoad() {
        pbLoading.setVisibility(View.VISIBLE);
        rlLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStartLoadNoAnim() {
        // Shows only the overlay and leaves the spinner's visibility unchanged, unlike
        // onStartLoad, which also shows the spinner.
        rlLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStartLoadProgress() {
        progressDialog.show();
    }

    @Override
    public void onComplete() {
        // Clears both the overlay and the progress dialog, so it matches whichever start call was
        // used.
        pbLoading.setVisibility(View.GONE);
        rlLoading.setVisibility(View.GONE);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onErrorMsg(String msg, int errorCode) {
        // Shows a toast, then hides loading in the same way as onComplete; errorCode is not used
        // here.
        ToastUtil.showToast(msg);
        pbLoading.setVisibility(View.GONE);
        rlLoading.setVisibility(View.GONE);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onErrorMsg(String msg) {
        ToastUtil.showToast(msg);
        pbLoading.setVisibility(View.GONE);
        rlLoading.setVisibility(View.GONE);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onReceive(LocalMsg localMsg) {
        //子类向父类传递消息
    }

    @Override
    public boolean onBackPressedSupport() {
        // Treats the fragment at index 1 of the activity's fragment list as the bottom page, or the
        // only fragment when the list holds one. With fragments [A, B, C], pressing back in B or in
        // a direct child of B finishes the activity.
        List<Fragment> fragments = _mActivity.getSupportFragmentManager().getFragments();
        Fragment baseFragment = fragments.get(Math.min(1, fragments.size() - 1));
        //当前页面是第一个fragment的时候
        Fragment parentFragment = this.getParentFragment();

        if (this == baseFragment || parentFragment == baseFragment) {
            _mActivity.finish();
        } else if (this.getChildFragmentManager().getBackStackEntryCount() > 1) {
            popChild();
        } else if (parentFragment != null) {
            ((BaseFragment) parentFragment).pop();
        } else {
            pop();
        }
        // Always true, so the activity's own back handling never runs after this method.
        return true;

    }

}
