/*
 * Sets up Umeng analytics and push and customizes how push messages are shown and handled. UMinit
 * must run first. It initializes UMConfigure with key and channel strings from resources, then
 * calls registerPush. registerPush creates mainHandler, installs a message handler and a click
 * handler on PushAgent, and starts device registration. Notifications with builder_id 1 are built
 * from the notification_view layout, and registration success and failure both end in the same
 * ACTION_UPDATE_STATUS broadcast.
 */
package app.toolkit;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class UmengPushHelper {

    /**
     * Stays null until registerPush runs.
     */
    private Handler mainHandler;
    /**
     * The flag is per instance, so the upush_default channel is created at most once for each
     * helper. Android accepts a repeated creation of an existing channel id.
     */
    private boolean isChannelSet = false;

    private static final String APP_CLASS_NAME = Apoo00on.class.getName();
    /**
     * The broadcast is sent with no extras, so receivers learn only that registration ended, not
     * the token or whether it succeeded.
     */
    public static final String ACTION_UPDATE_STATUS = "com.umeng.message.example.action.UPDATE_STATUS";

    /**
     * Page collection mode is set to AUTO both before and after registerPush. Uncaught-exception
     * capture by the analytics library is turned off.
     */
    public void UMinit(Context context) {
        UMConfigure.init(context, context.getString(R.string.umeng_appkey), context.getString(R.string.channel_id), 1, context.getString(R.string.umeng_push_key));
        MobclickAgent.PageMode mode = MobclickAgent.PageMode.AUTO;
        MobclickAgent.setPageCollectionMode(mode);
        MobclickAgent.setCatchUncaughtExceptions(false);
        registerPush(context); // 注册Push
        UMConfigure.setProcessEvent(true);// 支持多进程打点
        MobclickAgent.setPageCollectionMode(mode); // 设置收集模式 AUTO 为自动收集
    }

    private void registerPush(final Context context) {
        // 获取消息推送代理示例
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mainHandler = new Handler(Looper.getMainLooper());
        //设置通知声音
        mPushAgent.setNotificationPlaySound(1);

        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(final Context context, UMessage msg) {
                // Posting to mainHandler runs the tracking and the Toast on the main thread,
                // whichever thread delivered the message.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 对自定义消息的处理方式，点击或者忽略
                        UTrack.getInstance(context).trackMsgClick(msg);
                        Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                super.dealWithNotificationMessage(context, msg);
            }

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // Only builder_id 1 gets the custom layout, and both branches of case 1 return, so
                // control never falls into default.
                switch (msg.builder_id) {
                    case 1:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Notification.Builder builder = null;
                            if (!isChannelSet) {
                                isChannelSet = true;
                                NotificationChannel notificationChannel = new NotificationChannel(
                                        "upush_default",
                                        PushAgent.getInstance(context).getNotificationChannelName(),
                                        NotificationManager.IMPORTANCE_DEFAULT
                                );
                                NotificationManager notificationManager =
                                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                if (notificationManager != null) {
                                    notificationManager.createNotificationChannel(notificationChannel);
                                }
                            }
                            // On API 26 and above a Notification needs a channel, so the builder
                            // names upush_default, the id created just above.
                            builder = new Notification.Builder(context, "upush_default");
                            RemoteViews myNotificationView = new RemoteViews(
                                    context.getPackageName(), R.layout.notification_view);
                            myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                            myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                            // The small icon from getSmallIconId fills the layout's icon view and
                            // is also set as the status-bar icon below.
                            myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
                            myNotificationView.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, msg));
                            builder.setContent(myNotificationView)
                                    .setSmallIcon(getSmallIconId(context, msg))
                                    .setTicker(msg.ticker)
                                    .setAutoCancel(true);

                            return builder.getNotification();
                        } else {
                            // Below API 26 the builder is created without a channel, and the
                            // RemoteViews setup matches the branch above.
                            Notification.Builder builder = new Notification.Builder(context);
                            RemoteViews myNotificationView = new RemoteViews(
                                    context.getPackageName(), R.layout.notification_view);
                            myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                            myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                            myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
                            myNotificationView.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, msg));
                            builder.setContent(myNotificationView)
                                    .setSmallIcon(getSmallIconId(context, msg))
                                    .setTicker(msg.ticker)
                                    .setAutoCancel(true);

                            return builder.getNotification();
                        }
                    default:
                        //默认为0，若填写的builder_id并不存在，也使用默认。
                        return super.getNotification(context, msg);
                }
            }
        };
        //使用自定义的NotificationHandler，来结合友盟统计处理消息通知
        mPushAgent.setMessageHandler(messageHandler);
        // Only custom actions differ from the library default: they show msg.custom in a Toast.
        // launchApp, openActivity and openUrl just call super.
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
            }

            @Override
            public void launchApp(Context context, UMessage msg) {
                super.launchApp(context, msg);
            }

            @Override
            public void openActivity(Context context, UMessage msg) {
                super.openActivity(context, msg);
            }

            @Override
            public void openUrl(Context context, UMessage msg) {
                super.openUrl(context, msg);
            }
        };
        //使用自定义的NotificationHandler，来结合友盟统计处理消息通知
        mPushAgent.setNotificationClickHandler(notificationClickHandler);

        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                String message = "device token: " + deviceToken;
                // The device token and the failure strings are not put into the Intent.
                context.sendBroadcast(new Intent(ACTION_UPDATE_STATUS));
            }

            @Override
            public void onFailure(String s, String s1) {
                String message = "register failed: " + s + " " + s1;
                context.sendBroadcast(new Intent(ACTION_UPDATE_STATUS));
            }
        });
    }

    /**
     * Reads the instance field directly, so it returns null for a helper whose UMinit has not run.
     */
    public static Handler getMainHandler(UmengPushHelper helper) {
        return helper.mainHandler;
    }

}
