/*
 * Fixed web addresses and request paths: full URLs for the policy pages and each environment's
 * login page, plus server-relative paths for uploads, update checks, login and pan-tilt control.
 */
package com.jaldevel.module_main.global;

public interface UrlPath {

    String APP_PRIVACY_URL = "https://app-path.vendor-a.example/mobile-base/prod/app/privacy-policy.html";

    String APP_POLICY_URL = "https://app-path.vendor-a.example/mobile-base/prod/app/user-agreement.html";

    //app灰度环境登录地址
    String APP_GRAY_HOST = "https://gray-h5.vendor-b.example/#/login";
    /**
     * The first test environment address ends in "#/home", while the other environments end in
     * "#/login".
     */
    String APP_TEST1_HOST = "https://test1-h5.vendor-b.example/#/home";
    //app测试二环境登录地址
    String APP_TEST2_HOST = "https://test2-h5.vendor-b.example/#/login";
    //app测试三环境登录地址
    String APP_TEST3_HOST = "https://test3-h5.vendor-b.example/#/login";
    //app测试五环境登录地址
    String APP_TEST5_HOST = "https://test5-h5.vendor-b.example/#/login";
    //app正式环境登录地址
    String APP_RELEASE_HOST = "https://h5.vendor-a.example/#/login";

    /**
     * app 登录页面的路径
     */
    String APP_WEB_PATH = "/login";

    /**
     * "{enterprise-id}" matches GlobalKey.P_ENTERPRISE_ID and is replaced with the enterprise id;
     * for example id 42 gives "v2/enterprises/42/files/uploadWaterMark".
     */
    String V2_UPLOAD_IMG = "v2/enterprises/{enterprise-id}/files/uploadWaterMark";

    String V2_UPLOAD_PRIVATE_IMG = "license/v2/enterprises/{enterprise-id}/files/uploadPrivateImage";
    String CHECK_UPDATE = "api/open/appupdate";
    /**
     * This path starts with a slash while the other relative paths do not, so it joins a base
     * address differently.
     */
    String V2_AUTO_LOGIN = "/v2/login/login/refreshLogin";
    String V2_LOGIN = "v2/isvLogin-admin";
    //v3云台控制开始
    String V3_PTZ_START="v3/enterprises/videos/ptz/start";
    //v3云台控制停止
    String V3_PTZ_STOP="v3/enterprises/videos/ptz/stop";

}
