/*
 * Implements the "navigation" bridge module, a static singleton through which the page drives the
 * native title bar, status bar, pull-bounce layout and back navigation. The host first injects the
 * bar and layout with the setters; calls made before that, or after release, answer with a "have
 * not ..." error. Most methods move their view work onto the UI thread and reply from there. Left
 * and right button taps reach the page through one shared MyOnTitleBarListener, which keeps each
 * page handler and answers it on every tap rather than once. Background colour also drives text,
 * icon and status-bar icon contrast through a luminance check.
 */
package com.Valvito.platform.modules.navigation;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.Valvito.platform.R;
import com.Valvito.platform.dsbridge.CompletionHandler;
import com.Valvito.platform.modules.BaseModule;
import com.Valvito.platform.router.listener.IUpdateTitleListener;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.google.gson.Gson;

public class NavigationModule extends BaseModule {

    private static NavigationModule singleton;

    public static NavigationModule getInstance() {
        if (singleton == null) {
            singleton = new NavigationModule();
        }
        return singleton;
    }

    private NavigationBar navigationBar;
    private ReboundLayout reboundLayout;
    private NavigationModule() {
    }

    /**
     * The shared listener is a field initialiser, so it already exists here even though it is
     * declared below. It is attached to every new bar, which means registered button handlers
     * carry over to a replacement bar.
     */
    public void setNavigationBar(NavigationBar navigationBar) {
        this.navigationBar = navigationBar;
        this.navigationBar.setOnTitleBarListener(myOnTitleBarListener);
    }
    public void setReboundLayout(ReboundLayout reboundLayout) {
        this.reboundLayout = reboundLayout;
    }

    /**
     * Created once per module instance and never replaced; childRelease only empties its handlers.
     */
    private MyOnTitleBarListener myOnTitleBarListener=new MyOnTitleBarListener();



    //关闭下拉
    @JavascriptInterface
    public void disableWebViewBounce(Object data, CompletionHandler handler) {
        if (reboundLayout != null) {
            // An offset of 0 turns pulling off. Unlike the bar methods, this runs on the calling
            // bridge thread and answers at once.
            reboundLayout.setSlidingOffset(0f);
            callBackResult(handler, "ok");
        } else {
            callBackError(handler, "have not reboundLayout");
        }
    }
    //开启下拉
    @JavascriptInterface
    public void enableWebViewBounce(Object data, CompletionHandler handler) {
        if (reboundLayout != null) {
            // Restores a non-zero sliding offset so the page can be pulled again.
            reboundLayout.setSlidingOffset(0.5f);
            callBackResult(handler, "ok");
        } else {
            callBackError(handler, "have not reboundLayout");
        }
    }

    @Override
    public String getName() {
        return "navigation";
    }

    @JavascriptInterface
    public void hideNavigationBar(Object data, final CompletionHandler function) {
        if (navigationBar != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The status bar is hidden together with the title bar, and "ok" is sent only
                    // after both changes are made on the UI thread.
                    BarUtils.setStatusBarVisibility(activity, false);
                    navigationBar.setVisibility(View.GONE);
                    callBackResult(function,"ok");
                }
            });
        }else {
            callBackError(function, "have not navigationBar");
        }
    }

    @JavascriptInterface
    public void showNavigationBar(Object data, final CompletionHandler function) {
        if (navigationBar != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Mirror of hideNavigationBar: both bars are shown again before the page gets
                    // its answer.
                    BarUtils.setStatusBarVisibility(activity, true);
                    navigationBar.setVisibility(View.VISIBLE);
                    callBackResult(function,"ok");
                }
            });

        }else {
            callBackError(function, "have not navigationBar");
        }
    }
    @JavascriptInterface
    public void setNavigationBarTitle(Object data, final CompletionHandler function) {
        if (navigationBar != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The payload must be non-empty JSON with a title field; an empty payload is
                    // reported as "title is null" rather than parsed.
                    if (data != null && !TextUtils.isEmpty(data.toString())) {
                        Title title= new Gson().fromJson(data.toString(),Title.class);
                        navigationBar.setTitle(title.title);
                        callBackResult(function,"ok");
                    }else {
                        callBackError(function, "title is null");
                    }
                }
            });
        }else {
            callBackError(function, "have not navigationBar");
        }
    }

    @JavascriptInterface
    public void setNavigationBarColor(Object data, final CompletionHandler function) {
        if (navigationBar != null) {
            if (data != null) {
                // A null payload is rejected before switching threads; an empty string is only
                // caught later on the UI thread.
                Log.i(getName(), data.toString());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(data.toString())) {
                            BarColor barColor=new Gson().fromJson(data.toString(), BarColor.class);
                            int color;
                            try {
                                // backgroundColor is read from the JSON, and if it cannot be
                                // parsed no colour is changed.
                                color=ColorUtils.string2Int(barColor.backgroundColor);
                            } catch (RuntimeException e) {
                                // Color cannot parse it: "#fff", "" or a missing colour.
                                callBackError(function, "color is invalid");
                                return;
                            }
                            //设置标题栏颜色
                            navigationBar.setBackgroundColor(color);
                            //设置状态栏颜色
                            BarUtils.setStatusBarColor(activity,color);

                            //字体颜色适配
                            if (isLightColor(color)) {
                                // Light backgrounds get dark status-bar icons and black text and
                                // icons; dark backgrounds get the white set below, so the bar
                                // stays readable either way.
                                BarUtils.setStatusBarLightMode(activity,true);
                                navigationBar.setTitleColor(Color.BLACK);
                                navigationBar.setLeftColor(Color.BLACK);
                                navigationBar.setRightColor(Color.BLACK);
                                navigationBar.setRightIconTint(Color.BLACK);
                                navigationBar.setLeftIconTint(Color.BLACK);
                            }else {
                                BarUtils.setStatusBarLightMode(activity,false);
                                navigationBar.setTitleColor(Color.WHITE);
                                navigationBar.setLeftColor(Color.WHITE);
                                navigationBar.setRightColor(Color.WHITE);
                                navigationBar.setRightIconTint(Color.WHITE);
                                navigationBar.setLeftIconTint(Color.WHITE);
                            }
                            callBackResult(function, "ok");
                        } else {
                            callBackError(function, "color is null");
                        }
                    }
                });
            } else {
                callBackError(function, "data is null");
            }
        }else {
            callBackError(function, "have not navigationBar");
        }
    }
    /**
     * 判断颜色深浅从而设置状态栏图标的颜色
     */
    public boolean isLightColor(int color) {
        // Darkness is one minus the weighted luminance (0.299 red, 0.587 green, 0.114 blue) over
        // 255. White gives 0, so it is light. Pure red gives 1 - 0.299 = 0.701, so it is dark.
        // Grey 128 gives about 0.498, which falls just on the light side of the 0.5 cut.
        double darkness = 1 - (0.299 * Color.red(color)
                + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        if (darkness < 0.5) {
            return true;
        } else {
            return false;
        }
    }


    @JavascriptInterface
    public void setNavigationBarLeftTitle(final Object data, final CompletionHandler handler) {
        if (navigationBar != null) {
            activity.runOnUiThread(() -> {
                if (data != null && !TextUtils.isEmpty(data.toString())) {
                    // The left view is made visible before its text is set, so a previously hidden
                    // back button reappears.
                    navigationBar.getLeftView().setVisibility(View.VISIBLE);
                    Title title= new Gson().fromJson(data.toString(),Title.class);
                    navigationBar.setLeftTitle(title.title);
                    // The black back icon is used on light or pure-white backgrounds, and the
                    // white icon otherwise.
                    if (isLightColor(navigationBar.getBackgroundColor()) || navigationBar.getBackgroundColor() == Color.WHITE) {
                        navigationBar.setLeftIcon(R.mipmap.bar_icon_back_black);
                    }else {
                        navigationBar.setLeftIcon(R.mipmap.bar_icon_back_white);
                    }

                    // On success the page is not answered now; its handler is kept and answered
                    // with "ok" on each left tap, replacing any earlier left handler.
                    myOnTitleBarListener.setLeftCallBack(handler);
                }else {
                    callBackError(handler, "title is null");
                }
            });
        }else {
            callBackError(handler,"have not navigationBar");
        }
    }

    @JavascriptInterface
    public void setNavigationBarRightButton(final Object data, final CompletionHandler handler) {
        if (navigationBar != null) {
            activity.runOnUiThread(() -> {
                if (data != null && !TextUtils.isEmpty(data.toString())) {
                    Title title= new Gson().fromJson(data.toString(),Title.class);
                    // title.show is passed with the text, so the same call can show or hide the
                    // right button. The handler then waits for right taps just as the left one
                    // does.
                    navigationBar.setRightTitle(title.title,title.show);
                    myOnTitleBarListener.setRightCallBack(handler);
                }else {
                    callBackError(handler, "title is null");
                }
            });
        }else {
            callBackError(handler,"have not navigationBar");
        }
    }


    @JavascriptInterface
    public void goBack(final Object data, final CompletionHandler handler) {
        // Only the inherited webView is checked here; the navigation bar is not needed for going
        // back.
        if (webView != null) {
            activity.runOnUiThread(() -> {
                webView.goBack(activity,true);
                callBackResult(handler, "ok");
            });
        }else {
            callBackError(handler, "have not navigationBar");
        }
    }


    //重新判断rightButton是否展示
    @JavascriptInterface
    public void updateTitleRightView(Object data, CompletionHandler handler) {
        // Runs on the calling bridge thread. The payload's isShowRight field is passed to the
        // listener, which must implement IUpdateTitleListener, and "ok" is sent right after that
        // call returns.
        UpdateTitleParams params = new Gson().fromJson(data.toString(), UpdateTitleParams.class);
        ((IUpdateTitleListener) listener).updateTitleRightView(params.isShowRight);
        callBackResult(handler, "ok");
    }

    @Override
    protected void childRelease() {
        // Page handlers are dropped first so that no tap can answer a released page. The bar then
        // detaches its listener and is forgotten, and later bar or layout calls report the "have
        // not" errors until new views are injected.
        if(myOnTitleBarListener!=null){
            myOnTitleBarListener.releaseCallback();
        }
        if (navigationBar != null) {
            navigationBar.releaseListener();
            navigationBar=null;
        }
        reboundLayout = null;
    }

    /**
     * 内容延伸到状态栏下，并按需切换状态栏图标深浅
     */
    private void setAndroidNativeLightStatusBar(Activity activity,boolean dark) {
        View decor = activity.getWindow().getDecorView();
        if (dark) {
            // setSystemUiVisibility replaces the whole flag set. Both branches keep
            // LAYOUT_FULLSCREEN, and the dark branch adds LIGHT_STATUS_BAR, which draws dark
            // status-bar icons.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }


    /**
     * Gson target for the colour payload; only backgroundColor is read.
     */
    class  BarColor {
        public String backgroundColor;
    }
}
