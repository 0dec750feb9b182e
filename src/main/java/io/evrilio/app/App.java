/*
 * Application for the whole process: MultiDex is installed in attachBaseContext, then onCreate
 * publishes the instance and starts services in a fixed order. The order is routing, image
 * loading, the download manager, analytics tagged with the install channel, the database helper
 * and push, then the share APIs, then cached messages from disk. onTerminate closes the database
 * helper. checkUserElseLogin gates features on a signed-in user.
 */
package io.evrilio.app;

import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.AnalyticsConfig;

import io.evrilio.app.creation.DownloadMgr;
import io.evrilio.app.db.EvriLioSqliteOpenHelper;
import io.evrilio.app.entity.User;
import io.evrilio.app.router.Routers;
import io.evrilio.app.ui.activity.EditUserInfoActivity;
import io.evrilio.app.ui.activity.LoginActivity;
import io.evrilio.app.util.ChannelUtil;
import io.evrilio.app.util.ImageDisplayer;
import io.evrilio.app.util.MessageUtil;

public class App extends MultiDexApplication {

  private static App instance;
  private String[] tips;

  public static App getInstance() {
    return instance;
  }

  @Override public void onCreate() {
    super.onCreate();

    // Assigned before any init call, so code they reach never gets null from App.getInstance(),
    // including download tasks that use it as their context.
    instance = this;
    initComponent();
    //社交分享初始化
    initSocialShare();
    initConfig();
  }
    //缓存消息
  private void initConfig() {
    MessageUtil.initFromDisk();
  }
      //Dex 分包
  @Override protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // Must run in attachBaseContext, before onCreate loads classes from secondary dex files.
    MultiDex.install(this);
  }

  private void initSocialShare() {


    //微博分享
    IWeiboShareAPI wb_api = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
    wb_api.registerApp();
      //微信分享
    WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true).registerApp("YOUR_WECHAT_APP_ID");
  }



  private void initComponent() {
    //路由初始化
    Routers.init(this);
    //图片加载初始化
    ImageDisplayer.init(this);
    //下载管理器初始化
    DownloadMgr.init();
    // TalkingData 与友盟统计
    String channel = ChannelUtil.getChannel(this);
    // A null or empty channel is reported as "direct" to this SDK, while the second analytics call
    // gets the channel unchanged.
    TCAgent.init(this, "YOUR_TALKINGDATA_APP_ID", TextUtils.isEmpty(channel) ? "direct" : channel);
    AnalyticsConfig.setAppkey(this, "YOUR_UMENG_APP_KEY");
    AnalyticsConfig.setChannel(channel);
    //数据库帮助类
    EvriLioSqliteOpenHelper.init(this);
    //个推推送
    PushManager.getInstance().initialize(getApplicationContext());
  }

  @Override public void onTerminate() {
    super.onTerminate();
    //关闭数据库
    EvriLioSqliteOpenHelper.getInstance().close();
  }




  /**
   * Returns true only when a current user exists and has a non-empty nickname. With no user it
   * opens LoginActivity, with no nickname EditUserInfoActivity, and returns false.
   */
  public boolean checkUserElseLogin() {
    boolean loginSuccess = false;

    if(User.currentUser() == null) {
      Intent i = new Intent(this, LoginActivity.class);
      // NEW_TASK is required because the activity is started from the application context, not
      // from an Activity.
      i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(i);
    }else {
      //用户信息完善检查
      if(TextUtils.isEmpty(User.currentUser().getNickname())) {
        Intent i = new Intent(this, EditUserInfoActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
      }else {
        loginSuccess = true;
      }
    }
    return loginSuccess;
  }
}
