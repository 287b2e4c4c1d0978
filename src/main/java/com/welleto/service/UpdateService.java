/*
 * Downloads an app update in the background, shows its progress as a notification and hands the
 * finished download to the installer. onStartCommand raises the static sIsUpdating flag and starts
 * the request through HttpApi with the shared callback. The callback stops the service on a
 * network error, or at 100 percent clears the flag, removes the notification, calls installApk and
 * stops. onCreate fetches the notification manager before any start command runs, so the callback
 * can use it.
 */
package com.welleto.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.utils.AppUtils;
import com.welleto.utils.FileUtils;

/**
 * 应用更新下载服务
 */
public class UpdateService extends Service {

    public static final String EXTRA_API = "api";

    /**
     * Static, so other code can read it without a reference to the service; it is set on each
     * start and cleared only on error or completion.
     */
    public static boolean sIsUpdating = false;

    private final int NOTIFICATION_ID = 123456;
    private NotificationManager mNotificationManager;

    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            // A network error arrives in the progress argument, not in tag.
            if (progress == HttpApi.TAG_NET_ERR) {
                sIsUpdating = false;
                mNotificationManager.cancel(NOTIFICATION_ID);
                stopSelf();
            } else {
                // Below API 16 no progress notification is posted, but the completion check below
                // still runs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    Notification notification = new Notification.Builder(UpdateService.this.getApplicationContext())
                            .setContentTitle(getString(R.string.app_name))
                            .setContentText(getString(R.string.app_name) + "正在更新..." + progress + "%")
                            .setSmallIcon(R.mipmap.ic_app)
                            .build();
                    // Reusing one ID replaces the previous progress notification instead of adding
                    // another.
                    mNotificationManager.notify(NOTIFICATION_ID, notification);
                }

                // At 100 the notification just posted as 100% is cancelled straight away, and
                // result is handed to installApk.
                if (progress == 100) {
                    sIsUpdating = false;
                    mNotificationManager.cancel(NOTIFICATION_ID);
                    AppUtils.installApk(result);//下载完成后自动调用安装程序更新
                    stopSelf();
                }
            }
        }
    };


    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sIsUpdating = true;
        String api = intent.getStringExtra(EXTRA_API);
        HttpApi.getInstance().updateAppVersion(mHttpResultCallBack, api, FileUtils.PATH_APK);
        // Not restarted after the process is killed: a restart would come with no intent.
        return START_NOT_STICKY;
    }
}
