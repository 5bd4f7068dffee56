/*
 * Sets up the whole process when the application starts. It publishes itself through the static
 * appContext and instance, initializes Frontia, configures the universal image loader, the
 * location helper and a service-time check, and only then starts the EMChat SDK. getProcessName
 * decides that last step, so EMChat is set up only in a process whose name resolves. username is
 * stored in the default shared preferences and cached in memory, while password is held only in
 * memory.
 */
package com.valvilin.ucard;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.baidu.frontia.FrontiaApplication;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.valvilin.app.R;
import com.valvilin.ucard.location.LocationHelper;
import com.valvilin.util.AppUtils;
import com.valvilin.util.LogUtil;
import com.valvilin.util.NotificationSettings;
import com.valvilin.util.StorageUtil;

import java.io.File;
import java.util.List;

public class UcardApplication extends Application {
    /**
     * Set in onCreate; getUsername and setUsername read preferences through it, so they need
     * onCreate to have run.
     */
    public static Context appContext;
    private static UcardApplication instance;
    public final String usernameKey = "username";
    public static UcardApplication getInstance() {
        return instance;
    }
    private String username = null;
    private String password = null;

    /**
     * Scans the running processes for pid and returns that process's name. The name is looked up
     * as a package name, and a lookup that throws skips the process. So a process whose name is
     * not an installed package, such as a secondary process whose name adds a suffix to the
     * package name, gives null, as does a pid not in the list.
     */
    private String getProcessName(int pid) {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = am.getRunningAppProcesses();
        PackageManager pm = this.getPackageManager();

        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfoList) {
            try {
                if (processInfo.pid == pid) {
                    ApplicationInfo applicationInfo = pm.getApplicationInfo(processInfo.processName,
                            PackageManager.GET_META_DATA);
                    pm.getApplicationLabel(applicationInfo);
                    return processInfo.processName;
                }
            } catch (Exception e) {
                // skip processes whose application info can't be read
            }
        }
        return null;

    }
    /**
     * Null is ignored, and the memory copy changes only when commit reports the write succeeded,
     * so the cache never holds a value the preferences lack.
     */
    public void setUsername(String username) {

        if (username != null) {
            if (PreferenceManager
                    .getDefaultSharedPreferences(appContext).edit()
                    .putString(usernameKey, username).commit()) {
                this.username = username;
            }
        }
    }
    /**
     * Reads the preferences on first use; if nothing was ever saved it returns null and tries the
     * read again on the next call.
     */
    public String getUsername() {

        if (username == null) {
            username = PreferenceManager.getDefaultSharedPreferences(appContext)
                    .getString(usernameKey, null);
        }
        return username;
    }
    public void setPassword(String pwd) {
        this.password = pwd;
    }
    @Override
    public void onCreate() {
        super.onCreate();

        appContext = this;
        instance = this;

        FrontiaApplication.initFrontiaApplication(this);

        boolean exists = StorageUtil.isExternalStorageMounted();
        LogUtil.debug("ImageLoader", "SDCardExist:" + exists);
        LogUtil.debug("ImageLoader", "cache image to " + StorageUtil.getPicturesDirPath(this));

        // Shared display options: cache on disk and in memory, and show the launcher icon while an
        // image loads.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.ic_launcher)
                .build();

        ImageLoaderConfiguration config;

        // When external storage is mounted, an unbounded disk cache is used in the pictures
        // directory; otherwise AppDiscCache is used on the same path with 2048 and a limit of 10
        // files.
        if (exists) {
            config = new ImageLoaderConfiguration.Builder(this)
                    .discCache(new UnlimitedDiscCache(new File(StorageUtil.getPicturesDirPath(this))))
                    .defaultDisplayImageOptions(options)
                    .denyCacheImageMultipleSizesInMemory()
                    .build();
        } else {
            config = new ImageLoaderConfiguration.Builder(this)
                    .discCache(new AppDiscCache(this, new File(StorageUtil.getPicturesDirPath(this)),
                            2048))
                    .discCacheFileCount(10)
                    .denyCacheImageMultipleSizesInMemory()
                    .defaultDisplayImageOptions(options)
                    .build();
        }

        // Must run before any ImageLoader display call, because the loader needs this
        // configuration first.
        ImageLoader.getInstance().init(config);

        LocationHelper.init(this);

        AppUtils.checkServiceTime(this);

        int pid = android.os.Process.myPid();
        String processAppName = getProcessName(pid);
        // 无法确定当前进程名时不初始化环信SDK

        if (processAppName == null || processAppName.equals("")) {

            return;
        }

        // 初始化环信SDK
        EMChat.getInstance().init(appContext);
        // Turns on the SDK's debug mode.
        EMChat.getInstance().setDebugMode(true);// 设置可以debug
        LogUtil.info("EMChat Demo", "initialize EMChat SDK");
        // 设置notification消息
        EMChatOptions options1 = EMChatManager.getInstance().getChatOptions();
        // The four notification flags are read from NotificationSettings once, here at startup.
        options1.setNotifyBySoundAndVibrate(NotificationSettings.getInstance(appContext).isNotifyEnabled());
        options1.setNoticeBySound(NotificationSettings.getInstance(appContext).isSoundEnabled());
        options1.setNoticedByVibrate(NotificationSettings.getInstance(appContext).isVibrateEnabled());
        options1.setUseSpeaker(NotificationSettings.getInstance(appContext).isSpeakerEnabled());
        // Notification text and notification clicks are handled by objects that receive this
        // application.
        options1.setNotifyText(new ChatMessageNotifier(this));
        options1.setOnNotificationClickListener(new ChatNotificationClickListener(this));
        // 监听连接状态
        EMChatManager.getInstance().addConnectionListener(new ChatConnectionListener(this));
    }
}
