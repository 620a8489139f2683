/*
 * Holds the constants that the module's parts share: keys for maps, bundles and stored values,
 * broadcast action names, and fixed parameter values. A value written under one constant is read
 * back only under the exact same string. Several keys exist twice in different spelling styles,
 * such as snake case and camel case. These are distinct strings, so a reader must use the same
 * constant the writer used.
 */
package com.jaldevel.module_main.global;

/**
 * Fields in an interface are implicitly public static final, so any class can refer to them as
 * GlobalKey.NAME without an instance.
 */
public interface GlobalKey {
    String SUCCESS_KEY = "success";
    String FAIL_KEY = "fail";
    /**
     * Status codes that go with the success and fail keys above: zero means success and one means
     * failure.
     */
    int SUCCESS_CODE_KEY = 0;
    int FAIL_CODE_KEY = 1;
    String ACTION_KEY = "action";
    //通道号
    String CHANEL_NO_KEY = "channelNo";
    //过程唯一标识
    String EVENT_KEY = "event";
    //命令标识
    String COMMAND_KEY = "command";
    String APP_ID_KEY = "appId";
    String APP_NAME_KEY = "appName";
    //公司当前使用的口令信息
    String LONG_TOKEN_KEY = "long_token";
    //公司名称
    String COMPANY_NAME_KEY = "company_name";
    //企业id
    String ENTERPRISE_ID_KEY = "enterprise_id";
    //个人账号id
    String USER_ID_KEY = "user_id";
    String CORP_ID_KEY = "corp_id";
    String DEVICEID_PHONE_ID_KEY = "phone_deviceId";
    //个人账号头像
    String USER_AVATAR_KEY = "user_avatar";
    //退出
    String ACTION_LOG_OUT = "log_out";
    //登录成功
    String ACTION_LOGIN_SUCCESS = "login_success";
    //地址中包含{enterprise-id}时，需要替换为企业id
    String P_ENTERPRISE_ID = "{enterprise-id}";
    //设备id的key
    String DEVICE_ID_KEY = "device_id";
    String V2_KEY = "v2";
    String PASSWORD_KEY = "password";
    String AGREE_KEY = "agree";
    String CANCEL_KEY = "cancel";
    String TOKEN_KEY = "accessToken";
    String COUNT_KEY = "count";
    String REQUEST_CANCELED = "Canceled";
    String USER_BEAN_KEY = "user_bean";
    String DEVICE_IDS_KEY = "device_ids";
    String ENV_TYPE = "env_type";
    String LIVE_URLS_KEY = "live_urls";
    String CURRENT_INDEX = "current_index";
    String ACTION_FROM = "action_from";
    String PLAY_TIME_KEY = "play_time";
    /**
     * These second spellings differ from DEVICE_ID_KEY, ENTERPRISE_ID_KEY, CORP_ID_KEY and
     * USER_ID_KEY only in style, for example "deviceId" against "device_id", so a lookup under the
     * other spelling finds nothing.
     */
    String DEVICE_ID2_KEY = "deviceId";
    String ENTERPRISE_ID2_KEY = "enterpriseId";
    String CORP_ID2_KEY = "corpId";
    String USER_ID2_KEY = "userId";
    /**
     * "access_token" is a separate key from TOKEN_KEY, which holds "accessToken".
     */
    String TOKEN2_KEY = "access_token";
    String USER_NAME2_KEY = "user_name";
    String VERSION_NAME_KEY = "versionName";
    String VERSION_CODE_KEY = "versionCode";
    String DD_VERSION_KEY = "ddVersion";
    String PAGE_SIZE_KEY = "pageSize";
    /**
     * PAGE_NUM_KEY ("pageNumber") and PAGE_NUM2_KEY ("page_number") are separate keys for the page
     * number in two naming styles.
     */
    String PAGE_NUM_KEY = "pageNumber";
    String PAGE_NUM2_KEY = "page_number";

    String WATER_MARK_KEY = "waterMarkContent";
    String MOBILE_KEY = "mobile";//手机号
    /**
     * Both language suffixes begin with a question mark, so they form a complete query only when
     * appended to an address that has no query yet; for example a path ending in "/help" becomes
     * "/help?lang=en".
     */
    String ZH_PARAMS = "?lang=zh";
    String EN_PARAMS = "?lang=en";
    String ZOOM_ACTION = "zoom";
    String SCALE_ACTION = "scale";
    //用于请求广播的唯一标识的key
    String PUSH_REQUEST_CODE_KEY = "push_request_code";
    /**
     * The two refresh type values, one for full screen and one for normal display.
     */
    String REFRESH_TYPE_FULL_SCREEN = "fullScreen";
    String REFRESH_TYPE_NORMAL = "normal";
    String REFRESH_TOKEN = "refresh_token";
    String OSS_Config = "OSS_Config";
    String VOD_Config = "VOD_Config";
    String DIRECTION_KEY = "direction";
    String RIGHT_KEY= "right";
    String LEFT_KEY="left";
    String UP_KEY="up";
    String DOWN_KEY="down";
    String SPEED_KEY="speed";
    String DURATION_KEY="duration";
    String FILE_KEY="file";


    //角标数字
    String BADGE_COUNT = "badge_count";

    String ACTION_PLAYER_FULL_SCREEN = "player_full_screen";
    //微应用多窗口播放
    String ACTION_PLAYER_MULTI_PLAY = "player_multi_play";
    /**
     * Full dotted action strings like this one are broadcast actions, and a receiver hears a
     * broadcast only if it registered the identical string.
     */
    String ACTION_SNAP_SHOT_UPLOAD="com.jaldevel.notification.action.SNAP_SHOT_UPLOAD";
    //缩小、放大
    String ACTION_SCALE = "8";
    /**
     * These action values are short digit strings, while ZOOM_ACTION and SCALE_ACTION hold the
     * words "zoom" and "scale", so the two pairs are not interchangeable.
     */
    String ACTION_ZOOM = "9";

    /**
     * Notification type values kept as strings: "1" for text and "2" for a URL, to be compared as
     * text rather than as numbers.
     */
    String NOTIFICATION_TYPE_TEXT = "1";
    String NOTIFICATION_TYPE_URL = "2";
    String COMPANY_PRIMARY_COLOR_KEY = "company_primary_color";
    String COMPANY_BACKGROUND_COLOR_KEY = "company_background_color";
    String PRIVATE_POLICY_KEY = "private_policy";
    String IS_PRIVATE = "isPrivate";
    String OTHER_WEB_PATH_KEY = "web_path";
    String OTHER_WEB_TITLE_KEY = "web_title";

    String MULTI_PLAYER_BEAN = "multi_player_bean";
    //定义图片的地址
    String IMG_PATH = "img_path";
    String MEDIA_URL = "media_url";

    /**
     * Push message keys use camel case ("messageId", "messageType", "messageUrl"), unlike most
     * keys in this interface.
     */
    String PUSH_MESSAGE_ID_KEY = "messageId";
    String PUSH_MESSAGE_TYPE_KEY = "messageType";
    /**
     * WATER_MARK, WATER_MARK_CONTENT and WATER_MARK_KEY are three different strings, so each must
     * be read with the constant it was written with.
     */
    String WATER_MARK="water_mark";
    String WATER_MARK_CONTENT="water_mark_content";
    String PUSH_MESSAGE_URL_KEY = "messageUrl";

    //上传图片的Url
    String UPLOAD_IMG_URL = "upload_img_url";
    String IMG_BITMAP = "img_bitmap";
    String IMG_URLS = "img_urls";
    //选择视频
    String ACTION_PICK_VIDEO = "com.jaldevel.notification.action.PICK_VIDEO";
    //对视频选择结果的回传
    String ACTION_PICK_VIDEO_RESULT = "com.jaldevel.notification.action.PICK_VIDEO_RESULT";

    //接收播放进度
    String ACTION_RECEIVE_PLAYER_PROGRESS = "com.jaldevel.notification.action.RECEIVE_PLAYER_PROGRESS";
    //请求播放进度
    String ACTION_REQUEST_PLAYER_PROGRESS = "com.jaldevel.notification.action.REQUEST_PLAYER_PROGRESS";
    //通知播放进度
    String ACTION_NOTIFY_PLAYER_PROGRESS = "com.jaldevel.notification.action.NOTIFY_PLAYER_PROGRESS";

    //文本消息点击返回的数据
    String ACTION_NOTIFICATION_CLICK_TEXT = "com.jaldevel.notification.action.NOTIFICATION_CLICK_TEXT";
    //OA消息点击返回的数据
    String ACTION_NOTIFICATION_CLICK_OA = "com.jaldevel.notification.action.NOTIFICATION_CLICK_OA";
    //推送消息点击返回的数据
    String ACTION_PUSH_MESSAGE_CLICK = "com.jaldevel.notification.action.PUSH_MESSAGE_CLICK";
    //从相册选择图片返回的数据
    String ACTION_SELECT_IMG_RESULT = "com.jaldevel.notification.action.SELECT_IMG_RESULT";

    //选择图片
    String ACTION_PICK_PICTURE = "com.jaldevel.notification.action.PICK_PICTURE";
    //缩放点击
    String ACTION_SCALE_CLICK = "com.jaldevel.notification.action.SCALE_CLICK";
    //拍照
    String ACTION_TAKE_PHOTO= "com.jaldevel.notification.action.TAKE_PHOTO";
    //对图片选择结果的回传
    String  SELECT_PHOTO_RESULT="select_photo_result";
    /**
     * CAMERA_TYPE and PHOTO_TYPE are the two plain values kept next to the photo selection keys.
     */
    String  CAMERA_TYPE="camera";
    String  PHOTO_TYPE="photo";
    //拍照传递的参数
    String  TAKE_PHOTO_DATA="params";
    //上传图片取消
    String ACTION_UPLOAD_IMG_CANCEL= "com.jaldevel.notification.action.UPLOAD_IMG_CANCEL";
    //对上传图片成功
    String ACTION_UPLOAD_IMG_SUCCESS= "com.jaldevel.notification.action.UPLOAD_IMG_SUCCESS";
    String DEBUG_ADDRESS= "debug_address";

    //请求直播地址的广播
    String ACTION_REQUEST_LIVE_URL = "com.jaldevel.notification.action.REQUEST_LIVE_URL";
    //返回直播地址的广播
    String ACTION_RECEIVE_LIVE_URL = "com.jaldevel.notification.action.RECEIVE_LIVE_URL";
    //释放直播数据的广播
    String ACTION_RELEASE_LIVE_DATA = "com.jaldevel.notification.action.RELEASE_LIVE_DATA";

    //箭头点击返回的数据
    String ACTION_ARROW_CLICK = "com.jaldevel.notification.action.ARROW_CLICK";
    /**
     * Name under which a cache is opened; each place that opens it must use the same name to reach
     * the same stored entries.
     */
    String ACACHE_NAME="cool_cache";
    String MENU_ACTION = "menu_action";
    /**
     * The only lower-case constant name here; its value is the string "uid".
     */
    String uid = "uid";

}
