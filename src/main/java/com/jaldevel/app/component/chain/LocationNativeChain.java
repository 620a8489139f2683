/*
 * Handles the getLocation native request and forwards every other method to the next node. It
 * reads the caller's uid from the JSON payload and checks that GPS is on. If the location
 * permissions are already held it proceeds straight to locating; otherwise it first shows an
 * explanation dialog. Results and failures go back to the page as JavaScript notifications tagged
 * with the uid, not through the completion handler.
 */
package com.jaldevel.app.component.chain;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.Valvito.platform.modules.local.NativeEventParams;
import com.Valvito.platform.modules.util.PermissionManager;
import com.amap.api.location.AMapLocationClient;
import com.jaldevel.app.R;
import com.jaldevel.app.application.MyApplication;
import com.jaldevel.app.utils.GPSUtils;
import com.jaldevel.app.utils.NotifyJsDataProvider;
import com.jaldevel.module_main.application.MainApplication;
import com.jaldevel.module_main.global.JsProvider;
import com.jaldevel.module_main.utils.ToastUtil;
import com.jaldevel.module_native.location.ILocationResultListener;
import com.jaldevel.module_native.location.LocationManager;
import com.jaldevel.module_native.location.LocationResult;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationNativeChain extends BaseNativeChain {

    public LocationNativeChain(Activity activity) {
        super(activity);
    }

    /**
     * The asynchronous callbacks read this field when they fire, so each result carries the uid of
     * the most recent getLocation request; other methods passing through leave it as it is.
     */
    public String uid;

    @Override
    public void proceed(NativeEventParams params) {
        if (params.methodName.equals("getLocation")) {
            uid = "";
            try {
                // If methodData is not valid JSON or has no uid, the error is only printed, uid
                // stays empty, and the request still proceeds.
                JSONObject jb = new JSONObject(params.methodData);
                uid = jb.getString("uid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (GPSUtils.isOPen(activity.getApplicationContext())) {
                // When both location permissions are already held, privacy consent is recorded as
                // agreed before locating; otherwise the dialog asks first.
                if (PermissionManager.detectPermissions(activity, "android.permission.ACCESS_FINE_LOCATION","android.permission.ACCESS_COARSE_LOCATION")) {
                    ensurePrivacyAgreed();
                    getLocationHandle();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);   //先得到构造器
                    builder.setTitle("位置，使用权限说明") //设置标题
                            .setMessage("用于定位，进行业务使用") //设置内容
                            .setIcon(android.R.drawable.ic_dialog_alert) //设置图标
                            .setPositiveButton("了解", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // The positive button records privacy consent and
                                            // continues to the permission check and location.
                                            AMapLocationClient.updatePrivacyShow(MainApplication.get(), true, true);
                                            AMapLocationClient.updatePrivacyAgree(MainApplication.get(), true);
                                            getLocationHandle();
                                        }
                                    }
                            ).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Cancelling records the privacy prompt as shown but not agreed, and
                            // sends nothing back to the page.
                            AMapLocationClient.updatePrivacyShow(MainApplication.get(), true, true);
                            AMapLocationClient.updatePrivacyAgree(MainApplication.get(), false);
                        }
                    });
                    AlertDialog ad = builder.create();
                    ad.show();
                }
            } else {
                // With GPS off, the page is notified of a getLocation failure with code 1 and the
                // GPS settings are opened; this request does not go on to locate.
                callJs(JsProvider.notifyDataCallJs(NotifyJsDataProvider.getNotifyJsData("getLocation","GPS未打开",1)));
                GPSUtils.openGPS(activity);
            }
        } else {
            // Other methods pass along unchanged; at the end of the chain they are dropped without
            // a reply.
            if(nextChain != null)nextChain.proceed(params);
        }
    }

    private void ensurePrivacyAgreed() {
        AMapLocationClient.updatePrivacyShow(MainApplication.get(), true, true);
        AMapLocationClient.updatePrivacyAgree(MainApplication.get(), true);
    }

    /**
     * A grant leads to startLocation, and any exception while building or starting the locator
     * becomes a failure notification; a denial only shows a toast and sends no reply to the page.
     */
    private void getLocationHandle() {
        // 验证权限，然后获取位置
        PermissionManager.checkPermissions(activity,
                new PermissionManager.PermissionStateListener() {
                    @Override
                    public void onGranted() {
                        try {
                            startLocation();
                        } catch (Exception e) {
                            e.printStackTrace();
                            notifyLocationFail("定位初始化失败");
                        }
                    }

                    @Override
                    public void onDenied() {
                        ToastUtil.showToast(MyApplication.get().getString(R.string.permission_denied_by_location_text));
                    }
                },
                "android.permission.ACCESS_FINE_LOCATION","android.permission.ACCESS_COARSE_LOCATION");
    }

    /**
     * Builds the locator through init and setOptions, attaches the result listener, then starts
     * it. On success the result is converted, with the stored uid, into a getLocation notification
     * for the page.
     */
    private void startLocation() throws Exception{
        // 开始定位获取位置
        LocationManager.builder().init().setOptions().setLocationListener(new ILocationResultListener() {
            @Override
            public void onLocationSuccess(LocationResult result) {
                String resultData = NotifyJsDataProvider.getNotifyJsDataUid("getLocation",uid,result);
                callJs(JsProvider.notifyDataCallJs(resultData));
            }

            @Override
            public void onLocationFail(String err) {
                notifyLocationFail(err);
            }
        }).startLocation();
    }

    /**
     * A failure shows a toast with the message and also notifies the page with code 1 and the
     * current uid.
     */
    private void notifyLocationFail(String err){
        // 定位失败
        ToastUtil.showToast(err);
        callJs(JsProvider.notifyDataCallJs(NotifyJsDataProvider.getNotifyJsDataUid("getLocation", uid, err, 1)));
    }
}
