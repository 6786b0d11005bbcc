/*
 * Runs the consent and permission flow. It shows full-screen agreement dialogs, requests
 * phone-state and storage runtime permissions through AndPermission, and prompts for Android 11
 * data-folder and all-files access. Permissions the system reports as always denied are stored
 * under "key_denied_permission" and mirrored in deniedPermissions. A later request that hits one
 * of them opens the settings screen and sets goSettingPending, and the next ON_PAUSE posts a
 * launch of PermissionDeniedActivity. Show counts in AppPreferences and AppConfig, gated by
 * DataTimer windows, limit how often the guide dialogs appear, and results reach the caller
 * through PermissionListener.
 */
package com.valtevex.aimanager.manager.target26;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleObserver;

import app.device.utils.DataTimer;
import app.device.utils.rom.RomChecker;
import app.files.util.FileUtils;
import app.garbage.scan.AppConfig;
import app.garbage.scan.FileSizeUtils;
import app.garbage.scan.AppPreferences;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import app.saf.files.Android11Permission;
import app.saf.files.SafHelper2;
import app.toolkit.AuthStatus;
import app.toolkit.SignatureVerifier;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.my.UserAgreementActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Observes the host's lifecycle only so onPause can follow up a trip to the settings screen. Most
 * methods build dialogs on context or cast it to Activity, so in practice it must be an Activity.
 */
public class PermissionHelper implements LifecycleObserver {
    /**
     * Request code for the AndPermission settings screen, which is opened from requestPermission's
     * denial path and from showHomePagePermissionDialog.
     */
    public static final int SETTING_REQUEST_CODE = 1;
    /**
     * Passed to Android11Permission.requestAllFilePermission when the all-files dialog's open
     * button is tapped.
     */
    public static final int ALL_FILE_REQUEST_CODE = 65;
    /**
     * Each call to one of the three Android 11 dialog methods replaces this with a new instance.
     * The field is public, so the holder can reach the instance behind the latest request.
     */
    public Android11Permission android11Permission;
    private final Context context;
    /**
     * Every call site checks for null, so all callbacks are silently skipped until
     * setPermissionListener is called.
     */
    private PermissionListener listener;
    /**
     * Set when the settings screen was opened because of an always-denied permission. onPause
     * reads it once and clears it.
     */
    private boolean goSettingPending;
    /**
     * In-memory copy of the stored "key_denied_permission" list. It stays null until
     * isAnyPermissionAlwaysDenied loads it or addDeniedPermissions creates it, and each
     * isAnyPermissionAlwaysDenied call replaces it with the stored value.
     */
    private ArrayList<String> deniedPermissions;
    /**
     * Single slot shared by the three rationale dialogs. While it holds a showing dialog, any new
     * rationale request returns without showing another one.
     */
    private Dialog permissionDialog;
    /**
     * Posts the delayed PermissionDeniedActivity launch. clearHandlerCallBack nulls it, and
     * showNotifyPermissionNotify recreates it when needed.
     */
    private Handler handler;
    /**
     * Receivers registered by registerBroadCast, kept so unRegisterBroadCast can undo them.
     */
    private List<BroadcastReceiver> receivers;

    /**
     * onGranted follows a runtime grant or the case where nothing needs asking. onDenied follows a
     * refusal or a closed dialog. goSetting follows opening the settings screen, and
     * onAuthAgreement follows an agreement that passes checkAuthUserAgreement.
     */
    public interface PermissionListener {
        void onGranted();

        void onDenied();

        void goSetting();

        void onAuthAgreement();

    }

    /**
     * Only an AppCompatActivity context gets the lifecycle hook, so with any other context onPause
     * never runs and a pending settings follow-up is never shown. The no-argument Handler binds to
     * the calling thread's Looper, so construction needs a thread that has one, normally the main
     * thread.
     */
    public PermissionHelper(Context context) {
        this.context = context;
        if (context instanceof AppCompatActivity) {
            ((AppCompatActivity) context).getLifecycle().addObserver(this);
        }
        handler = new Handler();
    }

    private void onPhoneStateGranted() {
    }

    private void onPermissionsRequested(List<String> permissions) {
    }

    private void onRequestFinished(List<String> permissions) {
    }

    public void setPermissionListener(PermissionListener listener) {
        this.listener = listener;
    }

    /**
     * Each call creates fresh receiver instances and appends them to receivers, so two calls
     * without unRegisterBroadCast leave both sets registered. An exception is logged and stops the
     * remaining registrations, while the receivers registered before it stay registered and
     * listed.
     */
    public void registerBroadCast() {
        if (receivers == null) {
            receivers = new ArrayList<>();
        }
        LogUtils.eTag("target", "registerBroadCast  ");
        try {
            GrayWakeReceiver grayWakeReceiver = new GrayWakeReceiver();
            // Listens for a single app-defined action string.
            context.registerReceiver(grayWakeReceiver, new IntentFilter("com.valtevex.aimanager.manager.assist.wake.gray"));
            receivers.add(grayWakeReceiver);
            SystemEventReceiver systemEventReceiver = new SystemEventReceiver();
            IntentFilter filter = new IntentFilter();
            // Package broadcasts carry a package: data URI, and an intent filter only matches such
            // intents when it declares that scheme.
            filter.addDataScheme("package");
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
            context.registerReceiver(systemEventReceiver, filter);
            receivers.add(systemEventReceiver);
            // These actions arrive without data, which a filter declaring a data scheme would not
            // match, so the same receiver gets a second filter without one.
            IntentFilter eventFilter = new IntentFilter();
            eventFilter.addAction(Intent.ACTION_USER_PRESENT);
            eventFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
            eventFilter.addAction("android.hardware.usb.action.USB_STATE");
            eventFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            // The receiver was already added to receivers above, so this second registration gets
            // no separate list entry.
            context.registerReceiver(systemEventReceiver, eventFilter);
        } catch (Throwable e) {
            LogUtils.eTag("target", e.getMessage());
        }
    }

    public void unRegisterBroadCast() {
        try {
            if (receivers != null && receivers.size() > 0) {
                for (BroadcastReceiver broadcastReceiver : receivers) {
                    // unregisterReceiver removes every filter registered for a receiver, so the
                    // single entry for the system-event receiver also covers its second filter.
                    // The catch sits outside the loop, so the first failure leaves any later
                    // receivers registered.
                    context.unregisterReceiver(broadcastReceiver);
                }
            }
        } catch (Throwable e) {
            LogUtils.eTag("target", e.getMessage());
        }
    }

    /**
     * Checks against the context returned by Apoo00on.getInstance() rather than the helper's own
     * context.
     */
    public boolean hasReadPhoneStatePermission() {
        return ContextCompat.checkSelfPermission(Apoo00on.getInstance(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasLocationPermission() {
        return true;
    }

    /**
     * Checks the whole AndPermission STORAGE group as one, so a single missing member makes this
     * false.
     */
    public boolean hasStoragePermission() {
        return AndPermission.hasPermissions(context, Permission.Group.STORAGE);
    }

    /**
     * Does nothing until deniedPermissions has been loaded or created. Once phone state is held,
     * it removes it from the list and rewrites the stored copy, so later requests stop treating it
     * as always denied.
     */
    public void refreshPhonePermissionState() {
        if (hasReadPhoneStatePermission() && deniedPermissions != null) {
            deniedPermissions.remove(Manifest.permission.READ_PHONE_STATE);
            AppPreferences.getInstance().putListString("key_denied_permission", deniedPermissions);
        }
    }


    /**
     * Same as refreshPhonePermissionState, but removes every storage-group entry at once.
     */
    public void refreshStoragePermissionState() {
        if (hasStoragePermission() && deniedPermissions != null) {
            deniedPermissions.removeAll(Arrays.asList(Permission.Group.STORAGE));
            AppPreferences.getInstance().putListString("key_denied_permission", deniedPermissions);
        }
    }

    /**
     * AndPermission requests only the varargs; the list argument is just passed on to
     * onRequestFinished. Results arrive asynchronously in one of the two actions below. Each
     * action first stores the package name under "O0o0o0o0o" in AppConfig, whatever the outcome.
     */
    public void requestPermission(List<String> permissions, String... permission) {
        AndPermission.with(context)
                .runtime()
                .permission(permission)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        AppConfig.getInstance().setString("O0o0o0o0o", Apoo00on.getInstance().getPackageName());
                        // The granted list contains the full storage group only when storage was
                        // part of this request, and that case also records
                        // "mobile_storage_permiss_request". The next check calls initData whenever
                        // storage is held, so after such a grant initData runs twice in a row.
                        if (data.containsAll(Arrays.asList(Permission.Group.STORAGE))) {
                            //有SD卡读存权限
                            Apoo00on.getInstance().initData();
                            FileUtils.put("mobile_storage_permiss_request", true);
                        }
                        if (hasStoragePermission()) {
                            //有SD卡读存权限
                            Apoo00on.getInstance().initData();
                        }
                        if (hasReadPhoneStatePermission()) {
                            onPhoneStateGranted();
                        }
                        if (listener != null) {
                            listener.onGranted();
                        }
                        onRequestFinished(permissions);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> data) {
                        AppConfig.getInstance().setString("O0o0o0o0o", Apoo00on.getInstance().getPackageName());
                        // A partial denial can still leave phone state granted, in which case data
                        // initialisation runs here as well.
                        if (hasReadPhoneStatePermission()) {
                            Apoo00on.getInstance().initData();
                            onPhoneStateGranted();
                        }
                        // isAnyPermissionAlwaysDenied runs before addDeniedPermissions, so a
                        // permission refused with never-ask is only recorded on that round and
                        // onDenied fires. Example: storage refused with never-ask on the first
                        // request meets an empty stored list, so onDenied fires and storage is
                        // saved. On the next request it is in the list and still always denied, so
                        // the settings screen opens.
                        if (isAnyPermissionAlwaysDenied(data)) {
                            AndPermission.with(getContext(PermissionHelper.this))
                                    .runtime()
                                    .setting()
                                    .start(SETTING_REQUEST_CODE);//跳到设置页面
                            // "key_go_setting" is written only when a listener is set.
                            // goSettingPending is set either way, so onPause still follows up.
                            if (listener != null) {
                                listener.goSetting();
                                AppPreferences.getInstance().putBoolean("key_go_setting", true);
                            }
                            goSettingPending = true;

                        } else {
                            if (listener != null) {
                                listener.onDenied();
                            }
                        }
                        // Saves any newly always-denied permissions into the list that
                        // isAnyPermissionAlwaysDenied just reloaded, which keeps the stored copy
                        // cumulative.
                        addDeniedPermissions(data);
                        onRequestFinished(permissions);
                    }
                }).start();

    }


    /**
     * 统计用户使用情况
     */
    public void statisticAuthorizationUser() {

    }

    /**
     * Reloads deniedPermissions from storage on every call, discarding in-memory edits such as
     * those made by checkStoragePermission. Returns true at the first permission that is in the
     * stored list and that AndPermission still reports as always denied. An empty input or a
     * missing stored list gives false.
     */
    private boolean isAnyPermissionAlwaysDenied(List<String> permissions) {
        deniedPermissions = AppPreferences.getInstance().getListString("key_denied_permission");
        for (String permission : permissions) {
            if (deniedPermissions != null && deniedPermissions.contains(permission) && AndPermission.hasAlwaysDeniedPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds only the permissions the system reports as always denied, skipping ones already listed.
     * It then rewrites the stored list even when nothing was added.
     */
    private void addDeniedPermissions(List<String> permissions) {
        if (deniedPermissions == null) {
            deniedPermissions = new ArrayList<>();
        }
        for (String permission : permissions) {
            if (AndPermission.hasAlwaysDeniedPermission(context, permission)) {
                //用户选择了不再询问的权限
                if (!deniedPermissions.contains(permission)) {
                    deniedPermissions.add(permission);
                }
            }
        }
        AppPreferences.getInstance().putListString("key_denied_permission", deniedPermissions);
    }


    /**
     * Both buttons only dismiss, and unlike the other dialogs here, back or an outside touch can
     * also cancel it. No listener is told anything.
     */
    public void showPermissionDialog() {
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_permission);
        dialog.findViewById(R.id.dialog_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            // MATCH_PARENT in both directions makes the dialog window full-screen, so the layout
            // draws its own backdrop.
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        dialog.show();
    }

    /**
     * Tries the RomChecker tests in a fixed order and opens the first matching vendor permission
     * screen. No match, or any exception from building or starting a vendor intent (such as a
     * missing activity), falls back to the general application settings list.
     */
    public static void openSystemPermissionManager(Context context) {
        try {
            if (RomChecker.isEmui()) {
                openHuaweiPermissionManager(context);
            } else if (RomChecker.isMiui()) {
                openMiuiPermissionManager(context);
            } else if (RomChecker.isVivo()) {
                openVivoPermissionManager(context);
            } else if (RomChecker.isOppo()) {
                openOppoPermissionManager(context);
            } else {
                openAppSettings(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            openAppSettings(context);
        }
    }

    private static void openOppoPermissionManager(Context context) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package extra here is a fixed string, not context.getPackageName().
        intent.putExtra("packageName", "com.valtevex.aimanager");
        intent.setComponent(new ComponentName("com.color.safecenter", "com.color.safecenter.permission.PermissionManagerActivity"));
        context.startActivity(intent);
    }

    /**
     * This intent sets no NEW_TASK flag, so it needs an Activity context. Any failure lands in the
     * caller's catch and falls back to openAppSettings.
     */
    private static void openVivoPermissionManager(Context context) {
        Intent intent = new Intent();
        intent.setClassName("com.vivo.permissionmanager",
                "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity");
        intent.setAction("secure.intent.action.softPermissionDetail");
        intent.putExtra("packagename", context.getPackageName());
        context.startActivity(intent);
    }

    private static void openMiuiPermissionManager(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity"));
        intent.putExtra("extra_pkgname", "com.valtevex.aimanager");
        context.startActivity(intent);
    }

    private static void openHuaweiPermissionManager(Context context) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("packageName", "com.valtevex.aimanager");
        intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"));
        context.startActivity(intent);
    }

    /**
     * Last resort in the chain. A failure here is only printed, so nothing opens.
     */
    private static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Neither back nor an outside touch dismisses it, so the user must tap a button. Confirm runs
     * checkAuthUserAgreement and then dismisses. Cancel dismisses and opens showUserConfirmDialog
     * as a second prompt. Any exception while building or showing is logged, and nothing is shown.
     */
    public void showUserAgreementDialog() {
        try {
            final Dialog mDialog = new Dialog(context, R.style.MyDialog);
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setContentView(R.layout.dp_user_agreement2);
            TextView dialogUserTitle = mDialog.findViewById(R.id.dialog_user_title);
            TextView dialogUserContent = mDialog.findViewById(R.id.dialog_user_content);
            // LinkMovementMethod routes taps to the ClickableSpans below. The transparent
            // highlight hides the tap highlight on the span text.
            dialogUserContent.setMovementMethod(LinkMovementMethod.getInstance());//返回一个操作简单文本的类
            dialogUserContent.setHighlightColor(Color.TRANSPARENT);
            dialogUserTitle.setText("欢迎使用" + context.getString(R.string.mainmanager_app_name_0));
            // Each bracketed title opens UserAgreementActivity in a new task. The "code" extra is
            // 2 for the first title, 3 for the third, and absent for the second, which leaves that
            // one to the activity's default. updateDrawState gives every link the theme colour and
            // an underline.
            SpannableStringBuilder ssb = new SpanUtils()
                    .append("尊敬的用户，\n我们将通过本")
                    .append("《隐私政策》").setClickSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            Intent intent = new Intent(context, UserAgreementActivity.class);
                            intent.putExtra("code", 2);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setColor(context.getResources().getColor(R.color.mobile_them_color));
                            ds.setUnderlineText(true);
                        }
                    }).append("、").append("《用户服务协议》").setClickSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            Intent intent = new Intent(context, UserAgreementActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setColor(context.getResources().getColor(R.color.mobile_them_color));
                            ds.setUnderlineText(true);
                        }
                    }).append("、").append("《第三方sdk信息公示》").setClickSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            Intent intent = new Intent(context, UserAgreementActivity.class);
                            intent.putExtra("code", 3);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setColor(context.getResources().getColor(R.color.mobile_them_color));
                            ds.setUnderlineText(true);
                        }
                    }).append("帮助您了解我们收集、使用、存储和共享个人信息的情况，以及您所享有的相关权利。\n\n" +
                            "如您同意并接受全部条款，请点击同意并开始使用我们的产品和服务。").create();
            dialogUserContent.setText(ssb);
            mDialog.findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callCheckAuthUserAgreement(PermissionHelper.this);
                    mDialog.dismiss();
                }
            });
            mDialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    showUserConfirmDialog();
                }
            });
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            mDialog.show();
            Log.e("showUserAgreementDialog", "showUserAgreementDialog-- mDialog.show();-");
        } catch (Exception e) {
            Log.e("showUserAgreementDialog", "showUserAgreementDialog---" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Static bridge that lets the anonymous button listeners reach the private check through a
     * helper instance.
     */
    private static void callCheckAuthUserAgreement(PermissionHelper helper) {
        helper.checkAuthUserAgreement();
    }

    /**
     * Above API level 21, SignatureVerifier must pass before the agreement is recorded. On
     * failure, an alert shows the text returned by AppConfig.getHttpTempoolooloo, and its only
     * button finishes the activity. If building the alert throws, the activity is finished at
     * once. Either way the method returns without calling AuthStatus.authUserAgreement or
     * onAuthAgreement. At level 21 and below the check is skipped.
     */
    private void checkAuthUserAgreement() {
        if (Build.VERSION.SDK_INT > 21) {  // 校验不通过时弹窗提示并关闭页面
            boolean yes = new SignatureVerifier(context).check();
            if (!yes) {
                try {
                    new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog)
                            .setMessage(AppConfig.getHttpTempoolooloo("Vwg9Wl/CsAa9n0nqoepvEPAZzYTjnIMDRD1yKvhuXx7OcAEs6OmHEot/ffu87u8v/fSoaU7WwpqfZ1dP8vw0TA=="))
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ((Activity) getContext(PermissionHelper.this)).finish();
                                }
                            }).setCancelable(false).create().show();
                } catch (Throwable e) {
                    ((Activity) context).finish();
                    e.printStackTrace();
                }
                return;
            }
        }
        AuthStatus.authUserAgreement();
        if (listener != null) {
            listener.onAuthAgreement();
        }
    }

    /**
     * Second-chance prompt reached from showUserAgreementDialog's cancel button. Confirm runs the
     * same agreement check. Cancel dismisses and finishes the host, which requires context to be
     * an Activity. Link handling matches the first dialog.
     */
    public void showUserConfirmDialog() {
        try {
            final Dialog mDialog = new Dialog(context, R.style.MyDialog);
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setContentView(R.layout.dp_user_confirm);
            TextView dialogConfirmContent = mDialog.findViewById(R.id.dialog_confirm_content);
            dialogConfirmContent.setMovementMethod(LinkMovementMethod.getInstance());//返回一个操作简单文本的类
            dialogConfirmContent.setHighlightColor(Color.TRANSPARENT);
            String appName = context.getString(R.string.mainmanager_app_name_0);
            SpannableStringBuilder ssb = new SpanUtils().append("使用" + appName + "前需要先同意我们的")
                    .append("《隐私政策》").setClickSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            Intent intent = new Intent(context, UserAgreementActivity.class);
                            intent.putExtra("code", 2);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            context.startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setColor(context.getResources().getColor(R.color.mobile_them_color));
                            ds.setUnderlineText(true);
                        }
                    }).append("、").append("《用户服务协议》").setClickSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            Intent intent = new Intent(context, UserAgreementActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setColor(context.getResources().getColor(R.color.mobile_them_color));
                            ds.setUnderlineText(true);
                        }
                    }).append("和").append("《第三方sdk信息公示》").setClickSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            Intent intent = new Intent(context, UserAgreementActivity.class);
                            intent.putExtra("code", 3);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setColor(context.getResources().getColor(R.color.mobile_them_color));
                            ds.setUnderlineText(true);
                        }
                    }).append("。").create();
            dialogConfirmContent.setText(ssb);
            mDialog.findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callCheckAuthUserAgreement(PermissionHelper.this);
                    mDialog.dismiss();
                }
            });
            mDialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    ((Activity) context).finish();
                }
            });

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown when the policy has been revised. Confirm runs checkAuthUserAgreement and then copies
     * the stored agreement number, whatever the check decided. Cancel ends the whole process with
     * System.exit(0), not just the activity.
     */
    public void showUserUpdateDialog() {
        try {
            final Dialog mDialog = new Dialog(context, R.style.MyDialog);
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            Log.e("userUpdate", "dialog_user_agreement");
            mDialog.setContentView(R.layout.dp_user_agreement2);
            TextView dialogUserTitle = mDialog.findViewById(R.id.dialog_user_title);
            TextView dialogUserContent = mDialog.findViewById(R.id.dialog_user_content);
            dialogUserContent.setMovementMethod(LinkMovementMethod.getInstance());//返回一个操作简单文本的类
            dialogUserContent.setHighlightColor(Color.TRANSPARENT);
            dialogUserTitle.setText("隐私政策更新提示");
            SpannableStringBuilder ssb = new SpanUtils()
                    .append("尊敬的用户，\n由于我们隐私政策有更新，请仔细阅读并了解")
                    .append("《隐私政策》").setClickSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            Intent intent = new Intent(context, UserAgreementActivity.class);
                            intent.putExtra("code", 2);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setColor(context.getResources().getColor(R.color.mobile_them_color));
                            ds.setUnderlineText(true);
                        }
                    }).append("、").append("《用户服务协议》").setClickSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            Intent intent = new Intent(context, UserAgreementActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setColor(context.getResources().getColor(R.color.mobile_them_color));
                            ds.setUnderlineText(true);
                        }
                    }).append("和").append("《第三方sdk信息公示》").setClickSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            Intent intent = new Intent(context, UserAgreementActivity.class);
                            intent.putExtra("code", 3);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setColor(context.getResources().getColor(R.color.mobile_them_color));
                            ds.setUnderlineText(true);
                        }
                    }).append("全部条款，如您同意并接受全部条款。\n" +
                            "隐私政策全文详见链接内具体条款。\n" +
                            "如您对本次变更内容有任何问题、意见或建议，可以通过隐私政策中的公示的联系方式向我们反馈。\n" +
                            "如您同意并接受全部条款，请点击同意并开始使用我们的产品和服务。").create();
            dialogUserContent.setText(ssb);
            mDialog.findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callCheckAuthUserAgreement(PermissionHelper.this);
                    // Example: with 3 stored under "mobile_service_agreement_number", the current
                    // number becomes 3. With nothing stored, it becomes 0.
                    FileUtils.put("mobile_current_agreement_number", FileUtils.getLong("mobile_service_agreement_number", 0L));
                    mDialog.dismiss();
                }
            });
            mDialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    //不同意更新隐私政策则强制退出app
                    System.exit(0);
                }
            });
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            mDialog.show();
            Log.e("showUserAgreementDialog", "showUserAgreementDialog-- mDialog.show();-");
        } catch (Exception e) {
            Log.e("showUserAgreementDialog", "showUserAgreementDialog---" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Information-only variant on its own layout. The cancel button is hidden and confirm only
     * dismisses, so nothing is recorded and no listener is called.
     */
    public void showPermissionDialogForSetting() {
        try {
            final Dialog mDialog = new Dialog(context, R.style.MyDialog);
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setContentView(R.layout.dp_user_agreement2_used);
            TextView dialogUserTitle = mDialog.findViewById(R.id.dialog_user_title);
            TextView dialogUserContent = mDialog.findViewById(R.id.dialog_user_content);
            dialogUserContent.setMovementMethod(LinkMovementMethod.getInstance());//返回一个操作简单文本的类
            dialogUserContent.setHighlightColor(Color.TRANSPARENT);
            dialogUserTitle.setText("欢迎使用" + context.getString(R.string.mainmanager_app_name_0));
            SpannableStringBuilder ssb = new SpanUtils()
                    .append("尊敬的用户，\n我们将通过本")
                    .append("《隐私政策》").setClickSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            Intent intent = new Intent(context, UserAgreementActivity.class);
                            intent.putExtra("code", 2);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setColor(context.getResources().getColor(R.color.mobile_them_color));
                            ds.setUnderlineText(true);
                        }
                    }).append("、").append("《用户服务协议》").setClickSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            Intent intent = new Intent(context, UserAgreementActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setColor(context.getResources().getColor(R.color.mobile_them_color));
                            ds.setUnderlineText(true);
                        }
                    }).append("、").append("《第三方sdk信息公示》").setClickSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            Intent intent = new Intent(context, UserAgreementActivity.class);
                            intent.putExtra("code", 3);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setColor(context.getResources().getColor(R.color.mobile_them_color));
                            ds.setUnderlineText(true);
                        }
                    }).append("帮助您了解我们收集、使用、存储和共享个人信息的情况，开始使用代表您已阅读并同意。\n\n" +
                            "存储权限：为您提供精准的扫描、清理服务;\n" +
                            "设备信息权限：为您识别设备进行手机安全保障。\n\n" +
                            "您也可以在相关界面管理您的授权。\n").create();
            dialogUserContent.setText(ssb);
            mDialog.findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            mDialog.findViewById(R.id.dialog_cancel).setVisibility(View.GONE);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            mDialog.show();
            Log.e("showUserAgreementDialog", "showUserAgreementDialog-- mDialog.show();-");
        } catch (Exception e) {
            Log.e("showUserAgreementDialog", "showUserAgreementDialog---" + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Returns true when nothing needs asking: phone state is either not guided this time or
     * already granted, and storage is granted. Otherwise it shows the dialog and returns false,
     * which it also does when an exception stops it. Each true result from isGuidePhonePermission
     * raises the phone show count, so calling this method uses up that window's phone prompt.
     */
    public boolean showFirstInstallPermissionDialog() {
        try {
            List<String> permissions = new ArrayList<>();
            boolean isNeedPhone = isGuidePhonePermission();
            if (isNeedPhone && !hasReadPhoneStatePermission()) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (!hasStoragePermission()) {
                // Adds every member of the storage group, even ones already granted, because
                // hasStoragePermission is false as soon as any member is missing.
                permissions.addAll(Arrays.asList(Permission.Group.STORAGE));
            }
            if (permissions.size() == 0) {
                return true;
            }
            final Dialog mDialog = new Dialog(context, R.style.MyDialog);
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            if (permissions.size() == 0) {
                if (listener != null) {
                    listener.onGranted();
                }
            } else {
                // hideGrantedPermissionRows hides rows for permissions that are already granted or
                // not being asked. For certain channel ids, or when
                // FileSizeUtils.isXiaoer_20211029() is true, first_install_desc2 replaces the
                // description.
                mDialog.setContentView(R.layout.dp_first_install_target28_permission);
                String channel_id = FileSizeUtils.getContext().getString(R.string.channel_id);
                if (channel_id.equals("20210921") || channel_id.equals("20220428") || FileSizeUtils.isXiaoer_20211029()) {
                    TextView tv_desc = mDialog.findViewById(R.id.tv_desc);
                    tv_desc.setText(R.string.first_install_desc2);
                }
                hideGrantedPermissionRows(mDialog, isNeedPhone);

            }
            // Open requests exactly the missing permissions collected above, and the outcome then
            // flows through requestPermission's callbacks. Close reports onDenied, because the
            // list cannot be empty once the dialog is built.
            mDialog.findViewById(R.id.dialog_open).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    if (permissions.size() > 0) {
                        requestPermission(permissions, permissions.toArray(new String[0]));
                        onPermissionsRequested(permissions);
                    } else if (listener != null) {
                        listener.onGranted();
                    }
                }
            });
            mDialog.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    if (permissions.size() > 0) {
                        if (listener != null) {
                            listener.onDenied();
                        }
                    } else {
                        if (listener != null) {
                            listener.onGranted();
                        }
                    }
                }
            });
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            mDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Hides the device-info row in three cases: for three fixed channel ids, when phone state is
     * already granted, or when phone state is not guided this time. Hides the storage row when
     * storage is granted. Here the third channel id is compared as a literal string, while the
     * callers use FileSizeUtils.isXiaoer_20211029() for it.
     */
    private void hideGrantedPermissionRows(Dialog mDialog, boolean isNeedPhone) {
        TextView tv_permission_device = mDialog.findViewById(R.id.tv_permission_device);
        TextView tv_device = mDialog.findViewById(R.id.tv_device);
        TextView tv_permission_storage = mDialog.findViewById(R.id.tv_permission_storage);
        TextView tv_storage = mDialog.findViewById(R.id.tv_storage);


        TextView tv_title = mDialog.findViewById(R.id.tv_title);
        tv_title.setText("欢迎使用" + context.getString(R.string.mainmanager_app_name_0));
        ConstraintLayout layout_mobile_info = mDialog.findViewById(R.id.layout_mobile_info);
        ConstraintLayout layout_mobile_storage = mDialog.findViewById(R.id.layout_mobile_storage);
        String channel_id = FileSizeUtils.getContext().getString(R.string.channel_id);
        if (channel_id.equals("20210921") ||
                channel_id.equals("20220428") ||
                channel_id.equals("20211029")) {
            layout_mobile_info.setVisibility(View.GONE);
        } else {
            if (hasReadPhoneStatePermission()) {
                layout_mobile_info.setVisibility(View.GONE);
            } else {
                if (!isNeedPhone) {
                    layout_mobile_info.setVisibility(View.GONE);
                }
            }
        }

        if (hasStoragePermission()) {
            layout_mobile_storage.setVisibility(View.GONE);
        }
    }


    /**
     * Allows the Android 11 data prompt once per DataTimer window, and never once
     * AuthStatus.isAuthUserAndroid11() is true. When DataTimer.isTimeToGetData_2 returns true for
     * "key_phone_permission_next_day", the stored count is ignored and read as 0. Example: a
     * stored 0 gives true and stores 1, and a later call in the same window reads 1 and gives
     * false. The window key is shared with isGuidePhonePermission, but the count key is separate.
     */
    public boolean isFirstShowAndroid11Permission() {
        if (AuthStatus.isAuthUserAndroid11()) {
            return false;
        }

        int count = 0;
        if (!DataTimer.isTimeToGetData_2("key_phone_permission_next_day")) {

            count = AppPreferences.getInstance().getInt("key_android11_permission_show_count", 0);

        }

        if (count < 1) {
            count++;
            AppPreferences.getInstance().putInt("key_android11_permission_show_count", count);
            return true;
        }
        return false;

    }

    /**
     * Returns true below Android 11 or when Android11Permission already reports access. Otherwise
     * it shows the data-folder dialog and returns false, which it also does on exceptions. The
     * Activity cast runs outside the try, so a non-Activity context throws straight to the caller.
     */
    public boolean showAndroid11PermissionDialog() {
        if (!SafHelper2.aboveAndroid11()) {
            return true;
        } else {
            android11Permission = new Android11Permission((Activity) context, 11);
            try {
                //android11权限对话框
                if (android11Permission.isPermissions()) {
                    return true;
                } else {
                    final Dialog dialog = new Dialog(context, R.style.MyDialog);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setContentView(R.layout.dp_first_install_android11_permission);
                    setupDataPermissionDialog(dialog, false);
                    // Open dismisses the dialog and starts Android11Permission.requestPermission.
                    // Close only dismisses. Neither button calls the listener.
                    dialog.findViewById(R.id.dialog_open).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            android11Permission.requestPermission();
                        }
                    });
                    dialog.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    Window dialogWindow = dialog.getWindow();
                    if (dialogWindow != null) {
                        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                    dialog.show();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Turns the shared Android 11 layout into the data-folder prompt: a fixed title, a
     * step-by-step description, and a hidden storage row.
     */
    private void setupDataPermissionDialog(Dialog dialog, boolean isFirst) {
        TextView tv_permission_storage = dialog.findViewById(R.id.tv_permission_storage);
        TextView tv_storage = dialog.findViewById(R.id.tv_storage);
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        TextView tv_desc = dialog.findViewById(R.id.tv_desc);
        tv_title.setText("温馨提示");
        tv_desc.setText("由于安卓11+系统权限原因，请开启扫描Android/data目录权限，开启后会扫描到更多垃圾，操作步骤如下：\n【1】点击下面'去授权'按钮\n【2】进入新界面后点击底部蓝色【使用此文件夹】按钮");
        ConstraintLayout layout_mobile_storage = dialog.findViewById(R.id.layout_mobile_storage);
        layout_mobile_storage.setVisibility(View.GONE);
    }

    /**
     * Uses the same layout, reworded for the all-files access prompt.
     */
    private void setupAllFilePermissionDialog(Dialog dialog, boolean isFirst) {
        TextView tv_permission_storage = dialog.findViewById(R.id.tv_permission_storage);
        TextView tv_storage = dialog.findViewById(R.id.tv_storage);
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        TextView tv_desc = dialog.findViewById(R.id.tv_desc);
        tv_title.setText("温馨提示");
        tv_desc.setText("由于安卓11+系统的限制，为了更好的文件操作性能，您需要手动为星河助手授予【所有文件访问】的权限，点击立即开启进入设置界面，选择【星河助手】开启授权");
        ConstraintLayout layout_mobile_storage = dialog.findViewById(R.id.layout_mobile_storage);
        layout_mobile_storage.setVisibility(View.GONE);
    }

    /**
     * Works like showAndroid11PermissionDialog, but when access is missing it also consults
     * isFirstShowAndroid11Permission and returns true without a dialog once this window's showing
     * is used up. That check raises the stored count before the dialog is built, so the one
     * allowed showing is consumed even if building the dialog then fails.
     */
    public boolean showHomePageAndroid11DataPermissionDialog() {
        if (!SafHelper2.aboveAndroid11()) {
            return true;
        } else {
            android11Permission = new Android11Permission((Activity) context, 11);
            try {
                //android11权限对话框
                if (android11Permission.isPermissions()) {
                    return true;
                } else {
                    //如果已经在首页进行第一次弹出，就不在弹出
                    if (!isFirstShowAndroid11Permission()) {
                        return true;
                    }
                    final Dialog dialog = new Dialog(context, R.style.MyDialog);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setContentView(R.layout.dp_first_install_android11_permission);
                    setupDataPermissionDialog(dialog, false);
                    dialog.findViewById(R.id.dialog_open).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            android11Permission.requestPermission();
                        }
                    });
                    dialog.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    Window dialogWindow = dialog.getWindow();
                    if (dialogWindow != null) {
                        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                    dialog.show();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Does no Android version check of its own and relies only on
     * Android11Permission.isAllFilePermission. Returns true when all-files access is held.
     * Otherwise it shows the prompt, whose open button requests access with ALL_FILE_REQUEST_CODE,
     * and returns false.
     */
    public boolean showHomePageAndroid11AllFilePermissionDialog() {
        android11Permission = new Android11Permission((Activity) context, 11);
        try {
            //android11权限对话框
            if (android11Permission.isAllFilePermission()) {
                return true;
            } else {
                final Dialog dialog = new Dialog(context, R.style.MyDialog);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(R.layout.dp_first_install_android11_permission);
                setupAllFilePermissionDialog(dialog, false);
                dialog.findViewById(R.id.dialog_open).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        android11Permission.requestAllFilePermission(ALL_FILE_REQUEST_CODE);
                    }
                });
                dialog.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                Window dialogWindow = dialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                dialog.show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Home-page version of showFirstInstallPermissionDialog, with the same return rule. For the
     * listed channels, phone state is never asked and isGuidePhonePermission is not called, so
     * their phone show count stays unchanged.
     */
    public boolean showHomePagePermissionDialog() {
        try {
            List<String> permissions = new ArrayList<>();
            String channel_id = FileSizeUtils.getContext().getString(R.string.channel_id);
            boolean isNeedPhone = false;
            if (channel_id.equals("20210921") ||
                    channel_id.equals("20220428") ||
                    FileSizeUtils.isXiaoer_20211029()) {

            } else {
                isNeedPhone = isGuidePhonePermission();
                if (isNeedPhone && !hasReadPhoneStatePermission()) {
                    permissions.add(Manifest.permission.READ_PHONE_STATE);
                }
            }
            if (!hasStoragePermission()) {
                // The whole group is added, including granted members, because the storage check
                // is all-or-nothing.
                permissions.addAll(Arrays.asList(Permission.Group.STORAGE));
            }
            if (permissions.size() == 0) {
                return true;
            }
            final Dialog mDialog = new Dialog(context, R.style.MyDialog);
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            if (permissions.size() == 0) {
                if (listener != null) {
                    listener.onGranted();
                }
            } else {
                mDialog.setContentView(R.layout.dp_first_install_target28_permission);
                if (channel_id.equals("20210921") || channel_id.equals("20220428") || FileSizeUtils.isXiaoer_20211029()) {
                    TextView tv_desc = mDialog.findViewById(R.id.tv_desc);
                    tv_desc.setText(R.string.first_install_desc2);
                }
                hideGrantedPermissionRows(mDialog, isNeedPhone);
            }

            mDialog.findViewById(R.id.dialog_open).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    if (permissions.size() > 0) {
                        // Open checks the stored always-denied list first. A recorded never-ask
                        // permission would be refused without any system dialog, so in that case
                        // it goes straight to the settings screen, with the same flags and
                        // listener call as requestPermission's denial path. Otherwise it makes the
                        // runtime request.
                        if (isAnyPermissionAlwaysDenied(permissions)) {
                            AppConfig.getInstance().setString("O0o0o0o0o", Apoo00on.getInstance().getPackageName());
                            AndPermission.with(getContext(PermissionHelper.this))
                                    .runtime()
                                    .setting()
                                    .start(SETTING_REQUEST_CODE);//跳到设置页面
                            if (listener != null) {
                                listener.goSetting();
                                AppPreferences.getInstance().putBoolean("key_go_setting", true);
                            }
                            goSettingPending = true;
                        } else {
                            // If this request is refused with never-ask, its denial path records
                            // the permission, so the next tap here takes the settings branch.
                            requestPermission(permissions, permissions.toArray(new String[0]));
                        }
                        onPermissionsRequested(permissions);
                    } else if (listener != null) {
                        listener.onGranted();
                    }
                }
            });
            mDialog.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    if (permissions.size() > 0) {
                        if (listener != null) {
                            listener.onDenied();
                        }
                    } else {
                        if (listener != null) {
                            listener.onGranted();
                        }
                    }
                }
            });
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            mDialog.show();

        } catch (Exception e) {

            e.printStackTrace();
        }
        return false;


    }

    /**
     * Allows the phone-state prompt once per DataTimer window, and only while phone state is
     * missing. Example: a stored 0 returns true and stores 1, and the next call in the window
     * reads 1 and returns false. Once isTimeToGetData_2 returns true, the stored 1 is ignored, the
     * count starts at 0, and true comes back, storing 1 again. A granted permission returns false
     * without touching the count.
     */
    public boolean isGuidePhonePermission() {
        int count = 0;
        if (!hasReadPhoneStatePermission()) {
            if (!DataTimer.isTimeToGetData_2("key_phone_permission_next_day")) {
                count = AppPreferences.getInstance().getInt("key_phone_permission_show_count", 0);
            }
            if (count < 1) {
                count++;
                AppPreferences.getInstance().putInt("key_phone_permission_show_count", count);
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 未授予存储权限且次数未满时弹出存储权限提示，并记录弹出次数
     */
    public boolean isGuideStoragePermission() {
        // Shows the storage dialog at most twice per window. It uses isTimeToGetData rather than
        // the _2 variant, and AppConfig rather than AppPreferences. Example: reads of 0 and 1 each
        // show the dialog and store 1 and 2; at 2 nothing is shown until the timer makes the read
        // 0 again. It returns false when storage is already granted.
        boolean guide = false;
        if (!hasStoragePermission()) {
            int count = 0;
            if (!DataTimer.isTimeToGetData("key_storage_permission_next_day")) {
                count = AppConfig.getInstance().getInteger("key_storage_permission_show_count", 0);
            }
            if (count < 2) {
                // showStoragePermissionDialog returns early when another rationale dialog is
                // already showing. In that case guide is still true and the count still rises.
                showStoragePermissionDialog();
                guide = true;
                AppConfig.getInstance().setInteger("key_storage_permission_show_count", count + 1);
            }
        }
        return guide;

    }

    /**
     * 是否需要弹出存储提示
     *
     * @return true 弹窗；false 不弹
     */
    public boolean shouldGuideStoragePermission() {
        // Applies the same two-per-window limit as isGuideStoragePermission without showing
        // anything or raising the count. It writes back the value it used, so after a window
        // change it stores 0 and resets the count. Example: a read of 1 returns true and stores 1
        // again, so repeated calls keep returning true until something else raises the count.
        int count = 0;
        if (!hasStoragePermission()) {
            if (!DataTimer.isTimeToGetData("key_storage_permission_next_day")) {
                count = AppConfig.getInstance().getInteger("key_storage_permission_show_count", 0);
            }
            if (count < 2) {
                AppConfig.getInstance().setInteger("key_storage_permission_show_count", count);
                return true;
            } else {
                return false;
            }
        }
        return false;
    }


    /**
     * Shows the storage rationale only when storage was recorded as denied and is still always
     * denied. Otherwise it removes the storage group from the in-memory list only. The stored list
     * keeps those entries until refreshStoragePermissionState or addDeniedPermissions rewrites it,
     * and the next isAnyPermissionAlwaysDenied call reloads them.
     */
    public void checkStoragePermission() {
        List<String> permissionNames = new ArrayList<>();
        List<String> permissions = new ArrayList<>();
        if (isAnyPermissionAlwaysDenied(Arrays.asList(Permission.Group.STORAGE))) {
            permissionNames.add("存储空间");
            permissions.addAll(Arrays.asList(Permission.Group.STORAGE));
        } else {
            if (deniedPermissions != null) {
                deniedPermissions.removeAll(Arrays.asList(Permission.Group.STORAGE));
            }
        }
        if (permissions.size() > 0) {
            showPermissionRationaleDialog(permissionNames, permissions, 1);
        }
    }

    /**
     * 下载应用前检查存储权限
     */
    public void checkStoragePermissionForAppDownload() {
        // Shows the storage rationale unconditionally, even when storage is already held. Tapping
        // open then makes a normal runtime request through requestPermission.
        List<String> permissionNames = new ArrayList<>();
        List<String> permissions = new ArrayList<>();
        permissionNames.add("存储空间");
        permissions.addAll(Arrays.asList(Permission.Group.STORAGE));
        showPermissionRationaleDialog(permissionNames, permissions, 1);
    }

    /**
     * Drops every pending post, including a queued PermissionDeniedActivity launch, and dismisses
     * the rationale dialog. When handler is already null, as after a previous call, it returns
     * without dismissing.
     */
    public void clearHandlerCallBack() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
            dismissDialog();
        }
    }

    /**
     * Opening the settings screen pauses the host activity, so this runs right after a denial path
     * sets goSettingPending. Clearing the flag keeps later pauses from repeating the follow-up.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (goSettingPending) {
            showNotifyPermissionNotify();
            goSettingPending = false;
        }
        LogUtils.iTag("target", "Lifecycle.Event.ON_PAUSE");
    }

    /**
     * After 300 ms it launches PermissionDeniedActivity as a new, cleared task by sending a
     * PendingIntent. The extra carries deniedPermissions as it stands when the post runs. Nothing
     * happens if clearHandlerCallBack removes the post first.
     */
    public void showNotifyPermissionNotify() {
        if (handler == null) {
            handler = new Handler();
        }
        try {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(PermissionHelper.getContext(PermissionHelper.this), PermissionDeniedActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("key_denied_permission", getDeniedPermissions(PermissionHelper.this));
                    PendingIntent mPendingIntent = PendingIntent.getActivity(getContext(PermissionHelper.this), 0, intent, 0);
                    try {
                        mPendingIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }
                }
            }, 300L);
        } catch (Throwable e) {
        }
    }


    /**
     * Static accessors used from the anonymous listeners and the posted Runnable.
     */
    private static Context getContext(PermissionHelper helper) {
        return helper.context;
    }

    private static ArrayList getDeniedPermissions(PermissionHelper helper) {
        return helper.deniedPermissions;
    }

    /**
     * Freeing the slot lets the next rationale dialog show. Does nothing when no dialog is held,
     * and a failing dismiss is only printed.
     */
    private void dismissDialog() {
        try {
            if (permissionDialog != null) {
                permissionDialog.dismiss();
                permissionDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Phone-state rationale in the shared permissionDialog slot. Open requests READ_PHONE_STATE,
     * and close reports onDenied. It returns silently when another rationale dialog is showing,
     * and exceptions are swallowed.
     */
    private void showPhoneStatePermissionDialog() {
        List<String> permissionNames = new ArrayList<>();
        List<String> permissions = new ArrayList<>();
        permissionNames.add("设备信息");
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        try {
            if (permissionDialog != null && permissionDialog.isShowing()) {
                return;
            }
            permissionDialog = new Dialog(context, R.style.MyDialog);
            permissionDialog.setContentView(R.layout.dp_target28_permission);
            permissionDialog.setCancelable(false);
            permissionDialog.setCanceledOnTouchOutside(false);
            Window dialogWindow = permissionDialog.getWindow();
            if (dialogWindow != null) {
                // Unlike the full-screen dialogs, the rationale dialogs wrap their height.
                dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            TextView mDialogContent = permissionDialog.findViewById(R.id.dialog_content);
            int color = Color.parseColor("#33A4FB");
            mDialogContent.setText(new SpanUtils().append(context.getString(R.string.mainmanager_app_name_0))
                    .append("需要获取\"").append(permissionNames.get(0)).setForegroundColor(color)
                    .append("\"权限,能够更好保护手机安全，提升手机性能。")
                    .create()
            );
            permissionDialog.findViewById(R.id.dialog_open).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                    requestPermission(permissions, permissions.toArray(new String[0]));
                    onPermissionsRequested(permissions);
                }
            });
            permissionDialog.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                    if (listener != null) {
                        listener.onDenied();
                    }
                }
            });
            permissionDialog.show();

        } catch (Exception e) {
        }

    }

    /**
     * Storage version of the same rationale dialog. The request covers the whole AndPermission
     * STORAGE group, and the same showing-check and silent failure apply.
     */
    private void showStoragePermissionDialog() {
        List<String> permissionNames = new ArrayList<>();
        permissionNames.add("存储");
        List<String> permissions = new ArrayList<>(Arrays.asList(Permission.Group.STORAGE));
        try {
            if (permissionDialog != null && permissionDialog.isShowing()) {
                return;
            }
            permissionDialog = new Dialog(context, R.style.MyDialog);
            permissionDialog.setContentView(R.layout.dp_target28_permission);
            permissionDialog.setCancelable(false);
            permissionDialog.setCanceledOnTouchOutside(false);
            Window dialogWindow = permissionDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            TextView mDialogContent = permissionDialog.findViewById(R.id.dialog_content);
            int color = Color.parseColor("#33A4FB");
            mDialogContent.setText(new SpanUtils().append(context.getString(R.string.mainmanager_app_name_0))
                    .append("需要获取\"").append(permissionNames.get(0)).setForegroundColor(color)
                    .append("\"权限,以保证能扫描到手机里的垃圾，可以正常使用清理功能。")
                    .create()
            );
            permissionDialog.findViewById(R.id.dialog_open).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                    requestPermission(permissions, permissions.toArray(new String[0]));
                    onPermissionsRequested(permissions);
                }
            });
            permissionDialog.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                    if (listener != null) {
                        listener.onDenied();
                    }
                }
            });
            permissionDialog.show();

        } catch (Exception e) {
        }

    }


    /**
     * Builds the message from names. A single name gets a tailored sentence only for device info
     * or storage space. Two or three names are listed with 和 and 、 separators and highlighted. Any
     * other size, or a single unrecognised name, leaves the layout's own text in place.
     */
    private void showPermissionRationaleDialog(List<String> names, List<String> permissions, int requestCode) {
        try {
            if (permissionDialog != null && permissionDialog.isShowing()) {
                return;
            }
            permissionDialog = new Dialog(context, R.style.MyDialog);
            permissionDialog.setContentView(R.layout.dp_target28_permission);
            permissionDialog.setCancelable(false);
            permissionDialog.setCanceledOnTouchOutside(false);
            Window dialogWindow = permissionDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            TextView mDialogContent = permissionDialog.findViewById(R.id.dialog_content);
            int size = names.size();
            int color = Color.parseColor("#33A4FB");
            String s = context.getString(R.string.mainmanager_app_name_0) + "需要获取";
            switch (size) {
                case 1:
                    String name = names.get(0);
                    if ("设备信息".equals(name)) {
                        mDialogContent.setText(new SpanUtils().append("为了确保您能安全使用\"").append(context.getString(R.string.mainmanager_app_name_0)).append("\",需要您允许\"").append(names.get(0)).setForegroundColor(color).append("\"权限（实际为校验设备信息）。").create());
                    } else if ("存储空间".equals(name)) {
                        mDialogContent.setText(new SpanUtils().append("为了确保您能安全使用\"").append(context.getString(R.string.mainmanager_app_name_0)).append("\",需要您允许\"").append(names.get(0)).setForegroundColor(color).append("\"权限（确保能扫描到手机里的垃圾文件）。").create());

                    }
                    break;
                case 2:
                    mDialogContent.setText(new SpanUtils().append(s).append(names.get(0)).setForegroundColor(color).append("和")
                            .append(names.get(1)).setForegroundColor(color).append("权限，以保证能扫描到手机里的垃圾，可以正常使用清理功能。").create());
                    break;
                case 3:
                    mDialogContent.setText(new SpanUtils().append(s).append(names.get(0)).setForegroundColor(color)
                            .append("、").append(names.get(1)).setForegroundColor(color)
                            .append("和").append(names.get(2)).setForegroundColor(color)
                            .append("权限，以保证能扫描到手机里的垃圾，可以正常使用清理功能。").create());
                    break;
            }
            // Dismissing first frees the shared slot, so a rationale shown from inside the
            // permission callbacks is not blocked. requestPermission's callbacks then report the
            // outcome.
            permissionDialog.findViewById(R.id.dialog_open).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                    requestPermission(permissions, permissions.toArray(new String[0]));
                    onPermissionsRequested(permissions);
                }
            });
            // Close reports onDenied without recording anything, so the stored always-denied list
            // is unchanged.
            permissionDialog.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                    if (listener != null) {
                        listener.onDenied();
                    }
                }
            });
            permissionDialog.show();

        } catch (Exception e) {
        }
    }
}
