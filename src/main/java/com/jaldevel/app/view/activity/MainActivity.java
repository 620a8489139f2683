/*
 * Hosts the app's web page in a DWebView and links it to native features: camera capture, photo
 * and video picking, the media player, pan-tilt device control and an update check. Requests come
 * in two ways. LocalMsg actions are registered with GlobalMsgHelper in initData and dispatched by
 * onReceive, and MessageModel events arrive over EventBus. Results go back either as outgoing
 * LocalMsg broadcasts or as JavaScript built by JsProvider and run in the page. Picker and camera
 * flows keep their request context in fields between the launch and the activity result, then
 * clear it once the result is sent. releaseData undoes what initData sets up.
 */
package com.jaldevel.app.view.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import butterknife.BindView;

import com.Valvito.platform.dsbridge.DWebView;
import com.Valvito.platform.model.MessageModel;
import com.Valvito.platform.modules.device.DeviceModule;
import com.Valvito.platform.modules.navigation.NavigationBar;
import com.Valvito.platform.notch.NotchUtils;
import com.Valvito.platform.router.listener.IUpdateTitleListener;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jaldevel.app.BuildConfig;
import com.jaldevel.app.R;
import com.jaldevel.app.bean.DeviceMoveBean;
import com.jaldevel.app.bean.LiveUrlBean;
import com.jaldevel.app.bean.PushMessageBean;
import com.jaldevel.app.bean.UpdateBean;
import com.jaldevel.app.bean.UserBean;
import com.jaldevel.app.bean.UserData;
import com.jaldevel.app.component.AppLocalComponent;
import com.jaldevel.app.component.MediaPlayComponent;
import com.jaldevel.app.manager.ComponentManager;
import com.jaldevel.app.manager.ModuleManager;
import com.jaldevel.app.modle.AppUpdateModel;
import com.jaldevel.app.presenter.contract.IMainPresenter;
import com.jaldevel.app.presenter.impl.MainPresenterImpl;
import com.jaldevel.app.receiver.MyPushReceiver;
import com.jaldevel.app.utils.BadgeUtils;
import com.jaldevel.app.utils.DialogUtils;
import com.jaldevel.app.utils.EnvHomeUrlProvider;
import com.jaldevel.app.utils.Workaround;
import com.jaldevel.app.view.callback.IMainView;
import com.jaldevel.module_main.base.BaseActivity;
import com.jaldevel.module_main.bean.OSSFileBean;
import com.jaldevel.module_main.bean.PickVideoBean;
import com.jaldevel.module_main.bean.SelectPhotoBean;
import com.jaldevel.module_main.global.JsProvider;
import com.jaldevel.module_main.msg.GlobalMsgHelper;
import com.jaldevel.module_main.msg.LocalMsg;
import com.jaldevel.module_main.network.callback.ResponseCallback;
import com.jaldevel.module_main.network.gson.GsonConfig;
import com.jaldevel.module_main.network.response.ResponseBean;
import com.jaldevel.module_main.utils.MemCacheUtils;
import com.jaldevel.module_main.utils.PermissionManager;
import com.jaldevel.module_main.utils.PermissionStateListener;
import com.jaldevel.module_main.utils.SpUtils;
import com.jaldevel.module_main.utils.TimeUtils;
import com.jaldevel.module_native.bean.DeviceBean;
import com.jaldevel.module_native.bean.MediaItemBean;
import com.jaldevel.module_native.bean.MimeType;
import com.jaldevel.module_native.bean.PlayerTimeBean;
import com.jaldevel.module_native.bean.TempFileBean;
import com.jaldevel.module_native.selector.MediaSelector;
import com.jaldevel.module_native.utils.CompressHelperImageUtils;
import com.jaldevel.module_native.utils.FilePathProvider;
import com.jaldevel.module_native.widget.MediaPlayerLayout;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity<IMainPresenter> implements IMainView, IUpdateTitleListener {
  /**
   * What-code for MyHandler's delayed stop message. It shares the value 1 with CODE_CAMERA, but
   * handler message codes and activity request codes never meet.
   */
  private static final int MSG_STOP_SCALE = 1;
  /**
   * Request codes 1 to 3 come back through onActivityForResult, while 9 and 10 belong to the
   * WebView file choosers and are resolved in onActivityResult.
   */
  private static final int CODE_CAMERA = 1;
  private static final int CODE_PICTURE = 2;
  private static final int CODE_PICK_VIDEO = 3;
  private static final int CODE_SELECT_FILE = 9;
  private static final int CODE_FILE_CHOOSE_RESULT = 10;

  @BindView(R.id.wv_web) public DWebView wvWeb;
  @BindView(R.id.titleBar) public NavigationBar titleBar;
  @BindView(R.id.ml_player) public MediaPlayerLayout mlPlayer;

  /**
   * Single-Uri callback from the older openFileChooser path, held until CODE_FILE_CHOOSE_RESULT
   * returns and then cleared.
   */
  private ValueCallback<Uri> openMsg;

  public ComponentManager.Builder componentManager;
  private ModuleManager.Builder moduleManager;
  private MediaPlayComponent mediaPlayComponent;
  private MyHandler myHandler;

  /**
   * Context of the current photo request. handleTakePhotoMsg or handlePickPermission fills these
   * fields, and sendPickPicResult echoes them back and then resets them.
   */
  private Boolean isPrivate = false;
  private String waterMarkContent;
  private String actionFrom;
  private String uid;
  /**
   * Camera output file created before launch; the camera writes into its uri and sendCameraResult
   * reads its path.
   */
  private TempFileBean imgTemp;
  /**
   * Device of the last scale click, kept so the delayed stop in MyHandler addresses the same
   * device and channel.
   */
  private DeviceBean device;
  private PickVideoBean pickVideoBean;
  private SelectPhotoBean.OssConfigBean ossConfigBean;
  /**
   * Multi-Uri callback from onShowFileChooser, kept until CODE_SELECT_FILE returns.
   */
  private ValueCallback<Uri[]> inputCallback;

  @Override protected int initLayout() {
    return R.layout.activity_main;
  }

  @Override protected boolean isShowTitleBar() {
    return false;
  }

  @Override protected int styleMode() {
    return 2;
  }

  @Override protected boolean useMainColor() {
    return false;
  }

  @Override protected IMainPresenter createP() {
    return new MainPresenterImpl(this);
  }

  @Override protected void initView() {
    // The back arrow starts hidden; onGetStickyEvent shows it once web history can go back.
    titleBar.getLeftView().setVisibility(View.INVISIBLE);
    titleBar.setNotchInfo(NotchUtils.getNotchInfo(this));
  }

  /**
   * Order matters here. The handler must exist before any ptz reply can arrive, and components are
   * built before initModules looks up app_local. The page loads only after modules are attached to
   * wvWeb.
   */
  @Override protected void initData(Bundle savedInstanceState) {
    myHandler = new MyHandler(this);
    initComponent();
    initModules();
    webLoad();
    registerMsg();

    // Needed for onGetStickyEvent to receive MessageModel events; releaseData unregisters.
    EventBus.getDefault().register(this);

    SpUtils.getString("phone_deviceId");
    // 清空未读消息数量
    BadgeUtils.setCount(MyPushReceiver.BADGE_COUNT = 0, this);
    checkUpdate();
    Workaround.assistActivity(this);
  }

  @Override protected void onResume() {
    super.onResume();
    // 清空消息数
    BadgeUtils.setCount(0, this);
  }

  /**
   * 注册本地消息
   */
  private void registerMsg() {
    // Every action registered here is dispatched in onReceive and unregistered in unregisterMsg,
    // so adding an action means changing all three places.
    GlobalMsgHelper.get().register("com.jaldevel.notification.action.TAKE_PHOTO", this);
    GlobalMsgHelper.get().register("com.jaldevel.notification.action.SCALE_CLICK", this);
    GlobalMsgHelper.get().register("com.jaldevel.notification.action.ARROW_CLICK", this);
    GlobalMsgHelper.get().register("com.jaldevel.notification.action.PICK_PICTURE", this);
    GlobalMsgHelper.get().register("com.jaldevel.notification.action.REQUEST_LIVE_URL", this);
    GlobalMsgHelper.get().register("com.jaldevel.notification.action.RELEASE_LIVE_DATA", this);
    GlobalMsgHelper.get().register("com.jaldevel.notification.action.PUSH_MESSAGE_CLICK", this);
    GlobalMsgHelper.get().register("com.jaldevel.notification.action.REQUEST_PLAYER_PROGRESS", this);
    GlobalMsgHelper.get().register("com.jaldevel.notification.action.PICK_VIDEO", this);
  }

  private void webLoad() {
    String url = EnvHomeUrlProvider.getHomeUrl();
    wvWeb.loadUrl(url);
  }

  private void initModules() {
    moduleManager = ModuleManager.builder()
        .with(wvWeb, titleBar, this);
    // componentManager is created in initComponent, so that method must have run first or this
    // lookup fails on null.
    moduleManager.setModuleListener("local", (AppLocalComponent) componentManager.getComponent("app_local"));
    moduleManager.setModuleListener("navigation", this);
  }

  @Override public void updateTitleRightView(boolean isShowRight) {
    runOnUiThread(() -> titleBar.getRightView().setVisibility(isShowRight ? View.VISIBLE : View.GONE));
  }

  private void initComponent() {
    componentManager = ComponentManager.builder()
        .setTitleBar(titleBar)
        .setMediaPlayer(mlPlayer)
        .initComponent(this);
    //播放组件初始化
    mediaPlayComponent = (MediaPlayComponent) componentManager.getComponent("app_media");
    mediaPlayComponent.initListener();
  }

  /**
   * Storing uploadMsg lets onActivityResult hand the picked Uri back to the page. The chooser
   * offers only image types.
   */
  private void startFileChooser(ValueCallback<Uri> uploadMsg) {
    openMsg = uploadMsg;
    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
    // 过滤打开类型
    i.addCategory(Intent.CATEGORY_OPENABLE);
    // 获取所有图片
    i.setType("image/*");
    startActivityForResult(Intent.createChooser(i, "File Browser"), CODE_FILE_CHOOSE_RESULT);
  }

  @Override
  protected void updateTitle() {

  }

  @Override protected void initListener() {
    titleBar.getLeftView().setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onBackPressedSupport();
      }
    });

    wvWeb.setOnLoadFinishListener(new DWebView.OnLoadFinishListener() {
      @Override public void onLoadFinished(String title) {
        // A load whose reported string contains /login anywhere triggers notifyAfterLogin.
        if (title.contains("/login")) {
          notifyAfterLogin();
        }
      }
    });

    wvWeb.setWebFileChooserListener(new DWebView.WebFileChooserListener() {
      // Both legacy overloads share one path and ignore acceptType, so only images are ever
      // offered.
      @Override public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        startFileChooser(uploadMsg);
      }

      @Override public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        startFileChooser(uploadMsg);
      }

      @Override
      public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // A chooser that is still pending gets null first, so the page's earlier request completes
        // before the new callback replaces it.
        if (inputCallback != null) {
          inputCallback.onReceiveValue(null);
          inputCallback = null;
        }
        inputCallback = filePathCallback;
        // createIntent builds the picker intent from the page's accept types and options.
        Intent intent = fileChooserParams.createIntent();
        try {
          startActivityForResult(intent, CODE_SELECT_FILE);
        } catch (ActivityNotFoundException e) {
          inputCallback = null;
          ToastUtils.showShort("无法打开文件预览");
          // Returning false tells the WebView that no chooser was shown, so it does not wait on
          // filePathCallback; the field is cleared to match.
          return false;
        }
        // Returning true commits to calling inputCallback later from onActivityResult.
        return true;
      }
    });
  }

  /**
   * Builds a UserData from the in-memory cache. When no user JSON is cached, an empty UserBean is
   * used, so user is never null.
   */
  private UserData getUserData() {
    MemCacheUtils cacheUtils = MemCacheUtils.get();
    String strUserBean = cacheUtils.getUserData();
    String strMobile = cacheUtils.getAccount();
    String strPassword = cacheUtils.getPassword();

    UserData userData = new UserData();

    UserBean userBean;
    if (!TextUtils.isEmpty(strUserBean)) {
      userBean = GsonConfig.get().getGson().fromJson(strUserBean, UserBean.class);
    } else {
      userBean = new UserBean();
    }

    userData.mobile = strMobile;
    userData.password = strPassword;
    userData.user = userBean;
    return userData;
  }

  private void notifyAfterLogin() {
    UserData userData = getUserData();
    userData.user.versionCode = BuildConfig.VERSION_CODE;
    userData.user.versionName = BuildConfig.VERSION_NAME;
    userData.user.refreshToken = MemCacheUtils.get().getRefreshToken();
    callJs(JsProvider.getLoginCallJs(GsonConfig.get().getGson().toJson(userData)));
  }

  /**
   * 资源释放
   *
   */
  @Override
  protected void releaseData() {
    // Dropping pending messages first keeps a delayed MSG_STOP_SCALE from reaching presenter and
    // device after teardown.
    myHandler.removeCallbacksAndMessages(null);

    releaseWebView();
    mlPlayer.releasePlayer();

    // Components are detached before the managers are nulled; any use of componentManager or
    // moduleManager after this point would fail.
    componentManager.detachAllComponent();
    moduleManager.release();

    componentManager = null;
    moduleManager = null;

    EventBus.getDefault().unregister(this);

    unregisterMsg();
  }

  private void unregisterMsg() {
    GlobalMsgHelper.get().unRegister("com.jaldevel.notification.action.TAKE_PHOTO", this);
    GlobalMsgHelper.get().unRegister("com.jaldevel.notification.action.SCALE_CLICK", this);
    GlobalMsgHelper.get().unRegister("com.jaldevel.notification.action.ARROW_CLICK", this);
    GlobalMsgHelper.get().unRegister("com.jaldevel.notification.action.PICK_PICTURE", this);
    GlobalMsgHelper.get().unRegister("com.jaldevel.notification.action.REQUEST_LIVE_URL", this);
    GlobalMsgHelper.get().unRegister("com.jaldevel.notification.action.RELEASE_LIVE_DATA", this);
    GlobalMsgHelper.get().unRegister("com.jaldevel.notification.action.PUSH_MESSAGE_CLICK", this);
    GlobalMsgHelper.get().unRegister("com.jaldevel.notification.action.REQUEST_PLAYER_PROGRESS", this);
    GlobalMsgHelper.get().unRegister("com.jaldevel.notification.action.PICK_VIDEO", this);
  }

  @Override public void onBackPressedSupport() {
    // A visible player is closed and the same press still goes on to navigate back, so one press
    // does both.
    if (mlPlayer.getVisibility() == View.VISIBLE) {
      mediaPlayComponent.closePlayer();
    }
    backPress();
  }

  private void backPress() {
    // Goes back in web history while there is any; only at the first page does the activity
    // finish.
    if (wvWeb.canGoBack()) {
      wvWeb.goBack(this, false);
    } else {
      this.finish();
    }
  }

  private void releaseWebView() {
    if (wvWeb != null) {
      wvWeb.removeWebFileChooserListener();

      ViewParent parent = wvWeb.getParent();
      // The view is removed from its parent before it is destroyed, so it is no longer part of the
      // layout during teardown.
      if (parent != null) {
        ((ViewGroup) parent).removeView(wvWeb);
      }

      wvWeb.stopLoading();
      // Script is switched off and history and child views are cleared before destroy releases the
      // WebView.
      wvWeb.getSettings().setJavaScriptEnabled(false);
      wvWeb.clearHistory();
      wvWeb.clearView();
      wvWeb.removeAllViews();

      wvWeb.destroy();
      // Nulling the field is what the null check at the top relies on, so a second call does
      // nothing.
      wvWeb = null;
    }
  }

  /**
   * Entry point for other classes to run script in the page; it must not be called after
   * releaseWebView.
   */
  public void callJs(String js) {
    wvWeb.evaluateJavascript(js);
  }

  @Subscribe
  public void onGetStickyEvent(MessageModel messageModel) {
    if (messageModel.messageType.equals(DWebView.MESSAGE_TYPE_UPDATE_TITLE)) {
      titleBar.setTitle(messageModel.obj.toString());
    } else if (messageModel.messageType.equals(DeviceModule.MESSAGE_TYPE_STATUS_BAR_VISIBILITY)) {
      // Boolean.parseBoolean yields true only for the text true, in any case. Any other text, for
      // example 1 or null, hides both the status bar and titleBar.
      boolean isVisible = Boolean.parseBoolean(messageModel.obj.toString());
      BarUtils.setStatusBarVisibility(this, isVisible);
      titleBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    } else if (messageModel.messageType.equals(DWebView.MESSAGE_TYPE_SHOW_LEFT_VIEW)) {
      // The back arrow shows only while web history can go back, matching what backPress would do.
      titleBar.getLeftView().setVisibility(wvWeb.canGoBack() ? View.VISIBLE : View.INVISIBLE);
    }
  }

  /**
   * Saves the request context into fields, because the camera result arrives later through
   * onActivityForResult without msg.
   */
  public void handleTakePhotoMsg(LocalMsg msg) {
    waterMarkContent = (String) msg.get("water_mark_content");
    uid = (String) msg.get("uid");
    isPrivate = (Boolean) msg.get("isPrivate");
    ossConfigBean = (SelectPhotoBean.OssConfigBean) msg.get("OSS_Config");
    actionFrom = (String) msg.get("action_from");

    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    imgTemp = FilePathProvider.getOutputMediaFileUri("img");
    // With EXTRA_OUTPUT the photo is written to imgTemp's uri, so sendCameraResult reads
    // imgTemp.path rather than the result intent. The write grant lets the camera app write there.
    intent.putExtra(MediaStore.EXTRA_OUTPUT, imgTemp.uri);
    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    startActivityForResult(intent, CODE_CAMERA);
  }

  /**
   * The message values are read only after storage permission is granted. On denial no field
   * changes and nothing is sent back.
   */
  public void handlePickPermission(LocalMsg msg) {
    PermissionManager.checkPermissions(this, new PermissionStateListener() {
      @Override
      public void onGranted() {
        // count must be present in the message, because it is unboxed to int here.
        int count = (Integer) msg.get("count");
        isPrivate = (Boolean) msg.get("isPrivate");
        waterMarkContent = (String) msg.get("water_mark_content");
        uid = (String) msg.get("uid");
        actionFrom = (String) msg.get("action_from");
        ossConfigBean = (SelectPhotoBean.OssConfigBean) msg.get("OSS_Config");
        List<String> sourceType = (List<String>) msg.get("sourceType");
        // The selector is limited to images and to count items; its result comes back under
        // CODE_PICTURE.
        MediaSelector.from(MainActivity.this).withType("type_img")
            .maxSelectCount(count)
            .mySourceType(sourceType)
            .forResult(CODE_PICTURE);
      }

      @Override
      public void onDenied() {
        ToastUtils.showShort("请前往手机设置开通文件存储、文件读取的权限");
      }
    }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
  }

  /**
   * The camera flow needs the camera permission as well as both storage permissions before
   * handleTakePhotoMsg runs.
   */
  private void requestPermission(LocalMsg msg) {
    PermissionManager.checkPermissions(this, new PermissionStateListener() {
      @Override
      public void onGranted() {
        handleTakePhotoMsg(msg);
      }

      @Override
      public void onDenied() {
        ToastUtils.showShort("请前往手机设置开通相机、文件存储、文件读取的权限");
      }
    }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
  }

  @Override
  protected void onActivityForResult(int requestCode, Intent data) {
    // Handles request codes 1 to 3 as delivered by the base class. The camera case ignores data,
    // because the photo was written to imgTemp.
    switch (requestCode) {
      case CODE_CAMERA:
        sendCameraResult();
        break;
      case CODE_PICTURE:
        ArrayList<MediaItemBean> picResult = MediaSelector.obtainResult(data);
        sendPickPicResult(picResult);
        break;
      case CODE_PICK_VIDEO:
        ArrayList<MediaItemBean> videoResult = MediaSelector.obtainResult(data);
        notifyPickVideo(videoResult);
        break;
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    // The base class runs first. Here only the two web chooser codes are resolved, and each
    // callback is called once and then cleared.
    super.onActivityResult(requestCode, resultCode, intent);
    if (requestCode == CODE_SELECT_FILE) {
      if (inputCallback != null) {
        // parseResult turns the result into a Uri array, or null when the user cancelled; null
        // still completes the page's request.
        inputCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
        inputCallback = null;
      } else {
        ToastUtils.showShort("获取文件失败");
      }
    } else if (requestCode == CODE_FILE_CHOOSE_RESULT) {
      if (openMsg != null) {
        // A cancelled pick or a missing intent gives null; for example, RESULT_CANCELED with data
        // still yields null.
        Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
        openMsg.onReceiveValue(result);
        openMsg = null;
      } else {
        ToastUtils.showShort("获取文件失败");
      }
    }
  }

  @Override protected void onActivityResultCancelled(int requestCode) {
    // A cancelled video pick answers with no files on PICK_VIDEO_RESULT; every other cancelled
    // request sends an empty list on SELECT_IMG_RESULT, so the waiting caller gets an answer.
    super.onActivityResultCancelled(requestCode);
    ArrayList<MediaItemBean> list = new ArrayList<>();
    if (requestCode == CODE_PICK_VIDEO) {
      notifyPickVideo(list);
    } else {
      sendPickPicResult(list);
    }
  }

  /**
   * Compresses the captured file and reports one image item with its path and size. When imgTemp
   * has no path, the compression step is skipped; when it is gone (the activity was recreated while
   * the camera was open), the list is sent empty, as for a cancel.
   */
  private void sendCameraResult() {
    ArrayList<MediaItemBean> list = new ArrayList<>();
    if (imgTemp != null && !TextUtils.isEmpty(imgTemp.path)) {
      File file = new File(imgTemp.path);
      LogUtils.e("old camera File size == " + FilePathProvider.getFileSize(imgTemp.path));
      File newFile = CompressHelperImageUtils.getFile(this, file);
      // Replacing the path means both the size logged next and the reported size are those of the
      // compressed file.
      imgTemp.path = newFile.getPath();
      LogUtils.e("new camera File size == " + FilePathProvider.getFileSize(imgTemp.path));
    }
    if (imgTemp != null) {
      MediaItemBean mediaItem = new MediaItemBean(MimeType.IMG.getTypeName(), "", imgTemp.path, FilePathProvider.getFileSize(imgTemp.path));
      list.add(mediaItem);
    }
    sendPickPicResult(list);
  }

  /**
   * Broadcasts the selection together with the context saved at launch. The fields are reset
   * afterwards so a later result cannot carry stale context.
   */
  private void sendPickPicResult(ArrayList<MediaItemBean> result) {
    LocalMsg localMsg = new LocalMsg("com.jaldevel.notification.action.SELECT_IMG_RESULT");
    localMsg.put("select_photo_result", result);
    localMsg.put("action_from", actionFrom);
    localMsg.put("water_mark_content", waterMarkContent);
    localMsg.put("uid", uid);
    localMsg.put("isPrivate", isPrivate);
    localMsg.put("OSS_Config", ossConfigBean);
    GlobalMsgHelper.get().sendLocalMsg(localMsg);
    actionFrom = null;
    waterMarkContent = null;
    uid = null;
    isPrivate = null;
    imgTemp = null;
  }

  /**
   * Fills the VOD config kept by handlePickVideoMsg with one OSSFileBean per picked video and
   * broadcasts it. When pickVideoBean is gone (the activity was recreated while picking), there is
   * no request to answer and nothing is sent.
   */
  private void notifyPickVideo(ArrayList<MediaItemBean> result) {
    if (pickVideoBean == null) {
      return;
    }
    LocalMsg localMsg = new LocalMsg("com.jaldevel.notification.action.PICK_VIDEO_RESULT");
    pickVideoBean.type = "video";
    pickVideoBean.files = new ArrayList<>();
    for (MediaItemBean mediaItemBean : result) {
      OSSFileBean fileBean = new OSSFileBean();
      fileBean.filePath = mediaItemBean.path;
      // Each objectKey is the timestamp read at the moment that file is added.
      fileBean.objectKey = String.valueOf(TimeUtils.getTimeStamp());
      pickVideoBean.files.add(fileBean);
    }
    localMsg.put("VOD_Config", pickVideoBean);
    localMsg.put("action_from", actionFrom);
    localMsg.put("uid", uid);
    GlobalMsgHelper.get().sendLocalMsg(localMsg);
    actionFrom = null;
    pickVideoBean = null;
  }

  /**
   * Dispatches the actions registered in registerMsg; any other action is ignored.
   */
  @Override public void onReceive(LocalMsg msg) {
    switch (msg.getAction()) {
      case "com.jaldevel.notification.action.TAKE_PHOTO":
        requestPermission(msg);
        break;
      case "com.jaldevel.notification.action.ARROW_CLICK":
        handleArrowClickMsg(msg);
        break;
      case "com.jaldevel.notification.action.SCALE_CLICK":
        handleScaleClickMsg(msg);
        break;
      case "com.jaldevel.notification.action.PICK_PICTURE":
        handlePickPermission(msg);
        break;
      case "com.jaldevel.notification.action.REQUEST_LIVE_URL":
        handleLiveUrlMsg(msg);
        break;
      case "com.jaldevel.notification.action.RELEASE_LIVE_DATA":
        handleReleaseLiveMsg();
        break;
      case "com.jaldevel.notification.action.PUSH_MESSAGE_CLICK":
        handlePushMsg(msg);
        break;
      case "com.jaldevel.notification.action.REQUEST_PLAYER_PROGRESS":
        handleVideoTimeMsg(msg);
        break;
      case "com.jaldevel.notification.action.PICK_VIDEO":
        handlePickVideoMsg(msg);
        break;
    }
  }

  /**
   * Keeps the VOD config and context for notifyPickVideo. The selector is limited to video and to
   * the config's maxDuration and source types.
   */
  private void handlePickVideoMsg(LocalMsg msg) {
    pickVideoBean = (PickVideoBean) msg.get("VOD_Config");
    actionFrom = (String) msg.get("action_from");
    uid = (String) msg.get("uid");
    int duration = pickVideoBean.maxDuration;
    List<String> sourceType = pickVideoBean.sourceType;
    MediaSelector.from(MainActivity.this).withType("type_video")
        .maxDuration(duration)
        .mySourceType(sourceType)
        .forResult(CODE_PICK_VIDEO);
  }

  /**
   * Remembers device for the later stop. The scale menu action sends 8 as the last ptzStart
   * argument, and any other value sends 9.
   */
  private void handleScaleClickMsg(LocalMsg msg) {
    String type = (String) msg.get("menu_action");
    device = (DeviceBean) msg.get("device_id");
    String direction = (String) msg.get("direction");
    // 调用开始发送请求
    if ("scale".equals(type)) {
      presenter.ptzStart(direction, device.deviceId, device.channelNo, "8");
    } else {
      presenter.ptzStart(direction, device.deviceId, device.channelNo, "9");
    }
  }

  private void handleArrowClickMsg(LocalMsg msg) {
    String direction = (String) msg.get("direction");
    String event = (String) msg.get("event");
    DeviceBean deviceBean = (DeviceBean) msg.get("device_id");
    DeviceMoveBean bean = new DeviceMoveBean(direction, event, deviceBean.deviceId, deviceBean.channelNo);
    String json = GsonConfig.get().getGson().toJson(bean);

    LogUtils.e("android.deviceId == " + deviceBean.deviceId);

    // The move is not sent to the device from here; it is passed as JSON to the page script.
    wvWeb.evaluateJavascript(JsProvider.notifyDeviceMoveCallJS(json));
  }

  private void handleReleaseLiveMsg() {
    wvWeb.evaluateJavascript(JsProvider.releaseLiveDataCallJS());
  }

  /**
   * Without device_ids, nothing reaches the page.
   */
  private void handleLiveUrlMsg(LocalMsg msg) {
    ArrayList deviceIds = (ArrayList) msg.get("device_ids");
    if (deviceIds != null) {
      LiveUrlBean liveUrlBean = new LiveUrlBean(deviceIds);
      String json = GsonConfig.get().getGson().toJson(liveUrlBean);
      wvWeb.evaluateJavascript(JsProvider.getLiveUrlCallJS(json));
    }
  }

  private void handlePushMsg(LocalMsg msg) {
    String url = (String) msg.get("messageUrl");
    String id = (String) msg.get("messageId");
    // Both url and id must be present; otherwise the message is dropped.
    if (url != null && id != null) {
      PushMessageBean messageBean = new PushMessageBean(url, id);
      String json = GsonConfig.get().getGson().toJson(messageBean);
      wvWeb.evaluateJavascript(JsProvider.notifyPushMsgCallJs(json));
    }
  }

  private void handleVideoTimeMsg(LocalMsg msg) {
    String time = (String) msg.get("play_time");
    DeviceBean deviceBean = (DeviceBean) msg.get("device_id");
    // 没有设备信息时传空设备
    if (deviceBean == null) {
      deviceBean = new DeviceBean("", "");
    }

    // A null play_time is still sent, paired with whatever device was resolved above.
    PlayerTimeBean playerTimeBean = new PlayerTimeBean(time, deviceBean);
    String timeJson = GsonUtils.toJson(playerTimeBean);
    wvWeb.evaluateJavascript(JsProvider.getVideoTimeCallJs(timeJson));
  }

  /**
   * Schedules the matching stop 500 ms after a successful start, and MyHandler then calls ptzStop
   * with the saved device. For example, a right scale starts, stops half a second later, and
   * ptzStopSuccess or ptzStopFail re-enables the right menu.
   */
  @Override public void ptzStartSuccess(String direction) {
    Message message = myHandler.obtainMessage();
    message.what = MSG_STOP_SCALE;
    message.obj = direction;
    myHandler.sendMessageDelayed(message, 500);
  }

  @Override public void ptzStartFail(String direction) {
    // Only right selects the right menu; any other direction, including null, re-enables the
    // bottom one. A failed start re-enables the menu at once, since no stop follows.
    if ("right".equals(direction)) {
      mlPlayer.getPlayerMenu().isRightScaleMenuEnable(true);
    } else {
      mlPlayer.getPlayerMenu().isBtmScaleMenuEnable(true);
    }
  }

  /**
   * Either stop outcome re-enables the menu for that direction, ending the start and stop cycle.
   */
  @Override public void ptzStopSuccess(String direction) {
    if ("right".equals(direction)) {
      mlPlayer.getPlayerMenu().isRightScaleMenuEnable(true);
    } else {
      mlPlayer.getPlayerMenu().isBtmScaleMenuEnable(true);
    }
  }

  @Override public void ptzStopFail(String direction) {
    if ("right".equals(direction)) {
      mlPlayer.getPlayerMenu().isRightScaleMenuEnable(true);
    } else {
      mlPlayer.getPlayerMenu().isBtmScaleMenuEnable(true);
    }
  }

  /**
   * Reads android_version from the raw JSON rather than the parsed bean and compares it with the
   * build number 31. For example, 32 shows the update dialog, while 31 or lower does nothing.
   */
  private void checkUpdate() {
    new AppUpdateModel().checkUpdate(new ResponseCallback<UpdateBean>() {
      @Override public void onSuccess(ResponseBean<UpdateBean> response, String originalJson) {
        // Parse errors and failures while showing the dialog are both caught and ignored, so the
        // check cannot interrupt startup.
        try {
          JSONObject jsonObject = new JSONObject(originalJson);
          int versionCode = jsonObject.getInt("android_version");
          if (BuildConfig.VERSION_CODE < versionCode) {
            //show dialog
            try {
              DialogUtils.getInstance(MainActivity.this).showUpdateDialog("解决了一些已知的问题");
            } catch (Exception e) {
            }
          }
        } catch (JSONException e) {
        }
      }

      @Override public void onError(String message, int errorCode) {
        // Request errors are passed to onErrorMsg from the base class.
        onErrorMsg(message);
      }
    });
  }

  /**
   * Static, and holding only a WeakReference, so a pending delayed message does not keep the
   * activity strongly reachable.
   */
  static class MyHandler extends Handler {
    private WeakReference<MainActivity> reference;

    MyHandler(MainActivity mainActivity) {
      reference = new WeakReference<>(mainActivity);
    }

    @Override public void handleMessage(Message msg) {
      final MainActivity activity = reference.get();
      String direction = (String) msg.obj;
      // MSG_STOP_SCALE stops the device saved by handleScaleClickMsg in the same direction it was
      // started.
      if (msg.what == MSG_STOP_SCALE) {
        activity.presenter.ptzStop(direction, activity.device.deviceId, activity.device.channelNo);
      }
    }
  }

}
