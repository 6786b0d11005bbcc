package com.valtevex.aimanager.manager.mainmanager.fragment;

import com.gyf.immersionbar.ImmersionBar;
import app.garbage.scan.FileSizeUtils;
import app.main.common.clean.garbage.scan.FileUtils;
import app.garbage.scan.AppConfig;
import app.toolkit.SignatureVerifier;
import app.device.utils.ToastUtils;
import androidx.appcompat.app.AlertDialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.assist.picclean.SplashActivity;
import com.valtevex.aimanager.my.UserAgreementActivity;

public class AboutActivity extends SplashActivity {

    /**
     * ButterKnife fills these fields in initView. They stay null before that, and they cannot be
     * private because generated binding code assigns them directly.
     */
    @BindView(R.id.about_code_img)
    public ImageView aboutCodeImg;
    @BindView(R.id.app_name_tv)
    public TextView appNameTv;
    @BindView(R.id.public_name_tv)
    public TextView publicNameTv;
    @BindView(R.id.qq_code_name_tv)
    public TextView qqCodeNameTv;
    @BindView(R.id.version_name_tv)
    public TextView versionNameTv;
    @BindView(R.id.check_update_layout)
    public RelativeLayout checkUpdateBtnText;

    @BindView(R.id.user_protocol_layout)
    public RelativeLayout userProtocolBtnText;

    @BindView(R.id.work_name_tv)
    public TextView work_name_tv;
    @BindView(R.id.feedback_info)
    public TextView feedback_info;
    @BindView(R.id.user_member_layout)
    public RelativeLayout userMenber;

    @BindView(R.id.company_name_tv)
    public TextView companyNameTv;
    @BindView(R.id.rl_fans)
    public RelativeLayout rl_fans;
    @BindView(R.id.rl_good)
    public RelativeLayout rl_good;
    @BindView(R.id.rl_feedback)
    public RelativeLayout rl_feedback;
    @BindView(R.id.rl_privacy_policy)
    public RelativeLayout rl_privacy_policy;

    /**
     * Assigned by ButterKnife.bind in initView and released in onDestroy. It stays null if
     * initView never ran, which the null check there covers.
     */
    private Unbinder unbinder;

    @Override
    public int getLayoutId() {
        return R.layout.dp_about;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public boolean isCanShowSplash() {
        return true;
    }

    /**
     * Runs after the base theming, so this ImmersionBar setup is applied last.
     * keyboardEnable(true) lets the layout adjust when the soft keyboard opens.
     */
    @Override
    public void applyThemeColor() {
        super.applyThemeColor();
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .init();
    }

    @Override
    public void doAfterCreate() {
        super.doAfterCreate();
    }

    @Override
    public void initView() {
        // Must run first, because every @BindView field used below is null until binding
        // completes.
        unbinder = ButterKnife.bind(this);
        versionNameTv.setText("当前版本号:" + FileSizeUtils.getAppVersionName(this));
        setBackTitle(FileSizeUtils.getContext().getString(R.string.about_msg));
        // Free builds hide the fan-group row, the review row and the author note. The note's text
        // is still set below even though it stays hidden.
        if (FileSizeUtils.isFree()){
            rl_fans.setVisibility(View.GONE);
            rl_good.setVisibility(View.GONE);
            work_name_tv.setVisibility(View.GONE);
        }
        initData();
        // A new SignatureVerifier is built for each check. On failure, the note shows whatever
        // AppConfig.getHttpTempoolooloo returns for the fixed argument, and on success it shows
        // the fixed author message.
        if (!new SignatureVerifier(context).check()){
            work_name_tv.setText(AppConfig.getHttpTempoolooloo("Vwg9Wl/CsAa9n0nqoepvEPAZzYTjnIMDRD1yKvhuXx7OcAEs6OmHEot/ffu87u8v/fSoaU7WwpqfZ1dP8vw0TA=="));
        }else {
            work_name_tv.setText("作者语：软件是作者辛勤之作，如若喜欢，希望可以去下载的市场中评论支持作者或介绍给朋友用，谢谢！ \n");

        }
    }

    private void initData() {
        companyNameTv.setText("版权所有©companyName");
        if (!new SignatureVerifier(context).check()){
            try {
                // The casts below assume the inherited context is this Activity.
                new AlertDialog.Builder(context,R.style.Theme_AppCompat_Light_Dialog)
                        .setMessage(AppConfig.getHttpTempoolooloo("Vwg9Wl/CsAa9n0nqoepvEPAZzYTjnIMDRD1yKvhuXx7OcAEs6OmHEot/ffu87u8v/fSoaU7WwpqfZ1dP8vw0TA=="))
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((Activity)context).finish();

                            }
                        }).setCancelable(false).create().show();
            }catch (Throwable e){
                ((Activity)context).finish();
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * One handler for all listed ids. A click whose id matches no case below falls through the
     * switch and does nothing.
     */
    @OnClick({R.id.back_rl, R.id.rl_fans, R.id.check_update_layout, R.id.user_protocol_layout, R.id.rl_good, R.id.app_name_tv,
            R.id.rl_feedback, R.id.rl_privacy_policy, 2131298095, R.id.work_name_tv})
    public void onViewClicked(View view) {
        int sdk = Build.VERSION.SDK_INT;
        Intent intent;
        switch (view.getId()) {
            case R.id.back_rl://后退
                // finishAfterTransition exists only from API 21, so older devices use a plain
                // finish.
                if (sdk >= 21) {
                    finishAfterTransition();
                } else {
                    finish();
                }
                break;
            case R.id.rl_fans://粉丝群
                // When isFastClick reports a repeat, the whole handler returns at once. The same
                // guard protects the other navigation rows.
                if (FileSizeUtils.isFastClick()) {
                    return;
                }
                copyToClipboard("123456789");
                Toast.makeText(this,"已复制QQ群号" +"123456789" ,Toast.LENGTH_SHORT).show();
                break;
            case R.id.rl_privacy_policy://隐私政策
                if (FileSizeUtils.isFastClick()) {
                    return;
                }

                // This differs from the user-agreement branch below only by the extra code=2,
                // which is how the target screen can tell the two requests apart.
                intent = new Intent(this, UserAgreementActivity.class);
                intent.putExtra("code", 2);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(intent);
                break;
            case R.id.app_name_tv://app名称
                // Counts taps with no time limit and shows a toast on every third one. Taps 1 and
                // 2 raise the count to 2, and tap 3 shows the toast and resets it to 0.
                clickCount++;
                if (clickCount == 3) {
                    try {
                        ToastUtils.showLong("2021.09.11");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    clickCount = 0;
                }
                break;
            case R.id.rl_good://五星好评
            {
                if (FileSizeUtils.isFastClick()) {
                    return;
                }
                // The channel string and a FileSizeUtils check pick one store package, and a
                // matching channel opens this app's detail page in that store. With no match, a
                // fallback toast shows, and the thanks toast below then queues after it, because
                // it runs in every case.
                String channelId =   FileSizeUtils.getContext().getString(R.string.channel_id);
                if (channelId.equals("20210921")) {
                    //华为
                    FileUtils.launchAppDetail(AboutActivity.this, "com.valtevex.aimanager", "com.huawei.appmarket");
                }else if (FileSizeUtils.isXiaoer_20211029()) {
                    //小米
                    FileUtils.launchAppDetail(AboutActivity.this, "com.valtevex.aimanager", "com.xiaomi.market");
                }else if (channelId.equals("20211030")) {
                    //OPPO
                    FileUtils.launchAppDetail(AboutActivity.this, "com.valtevex.aimanager", "com.heytap.market");
                }else if (channelId.equals("20211101")) {
                    //VIVO
                    FileUtils.launchAppDetail(AboutActivity.this, "com.valtevex.aimanager", "com.bbk.appstore");
                } else if (channelId.equals("20211102")) {
                    //应用宝
                    FileUtils.launchAppDetail(AboutActivity.this, "com.valtevex.aimanager", "com.tencent.android.qqdownloader");
                }else {
                    Toast.makeText(AboutActivity.this, "请到应用商店评论", Toast.LENGTH_SHORT).show();
                }
                Toast.makeText(AboutActivity.this, "谢谢！请填写评论【五星好评】支持作者！", Toast.LENGTH_SHORT).show();
            }
            break;
            case R.id.rl_feedback://意见反馈
            {
                if (FileSizeUtils.isFastClick()) {
                    return;
                }
                // Always reveals the feedback text. Only free builds overwrite it with the contact
                // line, so other builds keep the text the layout provides.
                feedback_info.setVisibility(View.VISIBLE);
                if (FileSizeUtils.isFree()){
                    feedback_info.setText("若有建议反馈，请联系作者：feedback@mail.example");
                }
            }
            break;
            case R.id.user_protocol_layout://用户协议
                if (FileSizeUtils.isFastClick()) {
                    return;
                }

                intent = new Intent(this, UserAgreementActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(intent);

                break;

            case R.id.work_name_tv:
                // 3秒内连续点击3次时显示渠道信息
                System.arraycopy(touchHistory, 1, touchHistory, 0, touchHistory.length - 1);
                touchHistory[touchHistory.length - 1] = SystemClock.uptimeMillis();
                if (touchHistory[0] >= (SystemClock.uptimeMillis() - (3000))) {
                    // Runs only above API 21. At 21 and below, the triple tap does nothing.
                    if (sdk > 21) {
                        if (!new SignatureVerifier(context).check()){
                            try {
                                new AlertDialog.Builder(context,R.style.Theme_AppCompat_Light_Dialog)
                                        .setMessage(AppConfig.getHttpTempoolooloo("Vwg9Wl/CsAa9n0nqoepvEPAZzYTjnIMDRD1yKvhuXx7OcAEs6OmHEot/ffu87u8v/fSoaU7WwpqfZ1dP8vw0TA=="))
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                ((Activity)context).finish();

                                            }
                                        }).setCancelable(false).create().show();
                            }catch (Throwable e){
                                ((Activity)context).finish();
                                e.printStackTrace();
                            }
                        }else {
                            // Shows the value from getAppChannelID, which can be its fallback text
                            // or null.
                            ToastUtils.showLong("官方版本，渠道号："+ getAppChannelID());
                        }

                    }
                }
                break;
        }
    }

    /**
     * Shared only by the app-name taps. It starts at 0 and is reset after each third tap.
     */
    private int clickCount;
    /**
     * Starts as all zeros, so the first taps compare against 0 until three real times have been
     * recorded.
     */
    private final long[] touchHistory = new long[3];

    private void copyToClipboard(String str) {
        ClipboardManager clipboard = (ClipboardManager)
                getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the current primary clip with an unlabeled plain-text clip.
        ClipData clip = ClipData.newPlainText(null, str);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Reads APP_CHANNEL from the application's meta-data. Any exception, including one from
     * missing meta-data, leaves the result as "error channel". If meta-data exists but lacks the
     * key, Bundle.getString returns null, and so does this method.
     */
    public static String getAppChannelID() {
        String result = "error channel";
        ApplicationInfo appInfo = null;
        try {
            // Locks on the object returned by Apoo00on.getPackManager(), so this lookup runs one
            // at a time with any other code that locks the same object.
            synchronized (Apoo00on.getPackManager()) {
                appInfo = Apoo00on.getPackManager().getApplicationInfo(Apoo00on.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            }
            result = appInfo.metaData.getString("APP_CHANNEL");
        } catch (Exception e) {
        }
        return result;
    }
}
