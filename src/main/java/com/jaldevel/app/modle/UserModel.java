/*
 * Wraps the account endpoints: password login, login into a chosen enterprise, and login by
 * refresh token, each posted as JSON to a caller-typed callback. Login and enterprise selection
 * post to the same path and differ only by the enterprise_id field. notifyPushMsg is separate and
 * posts an in-app login_success message.
 */
package com.jaldevel.app.modle;

import com.jaldevel.module_main.msg.GlobalMsgHelper;
import com.jaldevel.module_main.msg.LocalMsg;
import com.jaldevel.module_main.network.ParameterUtils;
import com.jaldevel.module_main.network.RetrofitHelper;
import com.jaldevel.module_main.network.callback.ResponseCallback;
import com.jaldevel.module_main.utils.UrlProvider;

import java.util.HashMap;

public class UserModel {

    public <T> void login(String mobile, String password, ResponseCallback<T> callback) {
        // Entries are given as key, value pairs in order, so "mobile" is followed by its value,
        // then "password" by its value.
        HashMap<String, String> params = ParameterUtils.genericParams(new String[]{
                "mobile", mobile,
                "password", password
        });
        String url = UrlProvider.builder()
                .path("v2/isvLogin-admin")
                .build();
        RetrofitHelper.get().doPostByJson(url, params, callback);
    }

    public <T> void selectEnterprise(String mobile, String password, String enterprise, ResponseCallback<T> callback) {
        // The enterprise id is added to the same body as login, which tells the server which
        // enterprise to sign into.
        HashMap<String, String> params = ParameterUtils.genericParams(new String[]{
                "mobile", mobile,
                "password", password,
                "enterprise_id", enterprise
        });
        String url = UrlProvider.builder()
                .path("v2/isvLogin-admin")
                .build();
        RetrofitHelper.get().doPostByJson(url, params, callback);

    }

    /**
     * Only the refresh token is sent; the server answers with a full user, as the splash presenter
     * reads it.
     */
    public <T> void autoLogin(String refreshToken, ResponseCallback<T> callback) {
        HashMap<String, String> params = ParameterUtils.genericParams(new String[]{
                "refresh_token", refreshToken
        });
        String url = UrlProvider.builder().path("/v2/login/login/refreshLogin").build();
        RetrofitHelper.get().doPostByJson(url, params, callback);

    }

    /**
     * Static so presenters can call it without a model instance; the account id travels under the
     * key user_id to whoever listens on GlobalMsgHelper.
     */
    public static void notifyPushMsg(String accountId) {
        LocalMsg msg = new LocalMsg("login_success");
        msg.put("user_id", accountId);
        GlobalMsgHelper.get().sendLocalMsg(msg);
    }
}
