/*
 * Runs the WeChat cleanup home screen inside a WxCleanActivity host. It shows WeChat's storage
 * footprint, a combined selection checkbox and four cleanable rows backed by the host's
 * garbageCategory, friendsCategory, faceCacheCategory and headImageCategory. initView binds the
 * views and disables the clean button. initData starts a cache-size query whose result comes back
 * through HomeHandler as message 5, and message 1 ends the loading state. Every checkbox change
 * goes through the host's clickItemCheckBox and then showItemText, which recomputes the host's
 * totalSize and extraSize and repaints every row. The clean button deletes the selection through
 * the host and hands off to CleanAnimationActivity, while the row layouts push detail fragments
 * onto the host.
 */
package app.filebrowser.ui;

import app.garbage.scan.AppCacheManager;
import app.garbage.scan.AppConfig;
import app.garbage.scan.AppConfig2;
import app.garbage.scan.FileSizeUtils;
import app.garbage.scan.AppPreferences;
import app.core.TaskExecutor;
import app.home.main.BaseToolFragment;
import app.startup.tasks.AuthFailDialogTask;
import core.startup.TaskQueue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.assist.clear.CleanAnimationActivity;
import com.valtevex.aimanager.manager.wxmanager.WxCleanActivity;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

/**
 * The size totals are not kept here. They are written to the host's totalSize and extraSize
 * fields, so initView must have set handler and cleanActivity before any message, click or
 * showItemText call reaches this fragment.
 */
public class WxManagerHomeFragment extends BaseToolFragment implements View.OnClickListener {


    /**
     * Holds the fragment only weakly, so a queued message does not keep a destroyed fragment in
     * memory. A message that arrives after the fragment has been collected is dropped. It uses the
     * no-argument Handler constructor, so it is bound to the looper of the thread that runs
     * initView.
     */
    public static class HomeHandler extends Handler {
        public WeakReference<WxManagerHomeFragment> fragmentRef;

        /**
         * Private, so only the enclosing fragment can create it, which it does once in initView.
         */
        private HomeHandler(WxManagerHomeFragment appCleanActivity) {
            this.fragmentRef = new WeakReference<>(appCleanActivity);
        }

        @Override
        public void handleMessage(Message message) {
            WxManagerHomeFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                // Goes through the static forwarder because dispatchMessage is private to the
                // outer class.
                WxManagerHomeFragment.forwardMessage(fragment, message);
            }
        }
    }

    /**
     * Starts as the "not found" label, but showItemText overwrites it with the clean button's
     * text: a string resource, a space and the formatted selected size.
     */
    public String notFoundText = "未发现";
    /**
     * Created lazily by changeSize2String with one decimal place, and used for the KB and MB
     * ranges.
     */
    public DecimalFormat decimalFormat;
    /**
     * Created lazily only when a total of 1 GiB or more is first shown, with two decimal places.
     */
    public DecimalFormat gbDecimalFormat;
    public Button cleanButton;
    private CheckBox easyCacheCheckBox;
    private CheckBox garbageFileCheckBox;
    private CheckBox friendCacheCheckBox;
    private CheckBox faceCacheCheckBox;
    private CheckBox otherCacheCheckBox;
    private TextView easyCacheSizeText;
    private TextView garbageFileSizeText;
    private TextView friendCacheSizeText;
    private TextView faceCacheSizeText;
    private TextView otherCacheSizeText;
    private RelativeLayout garbageLayout;
    private RelativeLayout friendCacheLayout;
    private RelativeLayout faceCacheLayout;
    private RelativeLayout otherCacheLayout;
    private ImageView easyCacheIcon;
    private TextView topStatusText;
    private TextView cleanButtonText;
    private AnimationDrawable loadingAnimation;
    /**
     * Receives message 1 from hideLoadingState and message 5 from queryCacheSize, and also runs
     * the countdown Runnable of startAnimation.
     */
    public HomeHandler handler;
    /**
     * Amount subtracted from the host's totalSize on each animation tick; set in startAnimation.
     */
    private long animationStep;
    /**
     * Value the animation stops at: the host's totalSize minus its extraSize at the moment
     * startAnimation begins.
     */
    private long animationTarget;
    private RelativeLayout deepCleanLayout;
    /**
     * The host activity, cast in initView. This fragment reads and writes its totalSize, extraSize
     * and category objects directly.
     */
    private WxCleanActivity cleanActivity;
    private TextView occupiedSizeText;
    private final int maxSteps = 5;
    private final int minStep = 1;
    private TextView topSizeText;
    private TextView unitText;

    /**
     * Unchecks all five checkboxes and takes the selected amount out of the displayed total.
     * setChecked does not fire the OnClickListeners registered here, so the host's categories are
     * not told about the change by this method.
     */
    private void resetSelections() {
        this.easyCacheCheckBox.setChecked(false);
        this.garbageFileCheckBox.setChecked(false);
        this.friendCacheCheckBox.setChecked(false);
        this.faceCacheCheckBox.setChecked(false);
        this.otherCacheCheckBox.setChecked(false);
        WxCleanActivity weChatCleanActivity = this.cleanActivity;
        weChatCleanActivity.totalSize -= weChatCleanActivity.extraSize;
        // Clamped so a selection larger than the total never shows as negative; for example, total
        // 300 and extra 500 give -200, which becomes 0.
        if (cleanActivity.totalSize < 0) {
            cleanActivity.totalSize = 0;
        }
        cleanActivity.extraSize = 0;
        showItemText();
    }

    /**
     * Renders the host's totalSize into topSizeText and unitText. Zero or negative totals show "0
     * MB". The thresholds are decimal for bytes (1000) and binary above that.
     */
    public void changeSize2String() {
        if (this.decimalFormat == null) {
            this.decimalFormat = new DecimalFormat("0.0");
        }
        long j = this.cleanActivity.totalSize;
        if (j <= 0) {
            this.unitText.setText("MB");
            this.topSizeText.setText(String.valueOf(0));
            return;
        }
        // Values from 1000 to 1023 already fall into the KB branch; for example, 1000 / 1024 =
        // 0.977, which is formatted as "1.0" KB.
        if (j < 1000) {
            this.unitText.setText("B");
            this.topSizeText.setText(String.valueOf(cleanActivity.totalSize));
        } else if (j < 1048576) {
            this.unitText.setText("KB");
            this.topSizeText.setText(this.decimalFormat.format(((float) cleanActivity.totalSize) / 1024.0f));
        } else if (j < 1073741824) {
            this.unitText.setText("MB");
            // The shift converts to KiB before the float conversion; for example, 5,242,880 >> 10
            // = 5120, and 5120 / 1024 gives "5.0" MB.
            this.topSizeText.setText(this.decimalFormat.format(((float) (cleanActivity.totalSize >> 10)) / 1024.0f));
        } else {
            if (gbDecimalFormat == null) {
                gbDecimalFormat = new DecimalFormat("0.00");
            }
            this.unitText.setText("GB");
            // For example, 2,147,483,648 >> 20 = 2048, and 2048 / 1024 gives "2.00" GB.
            this.topSizeText.setText(this.gbDecimalFormat.format(((float) (cleanActivity.totalSize >> 20)) / 1024.0f));
        }
    }

    /**
     * Message 1 makes dispatchMessage stop the loading animation, hide its icon, re-enable the
     * garbage row and repaint. Sending it through the handler lets this be called from a thread
     * other than the handler's.
     */
    public void hideLoadingState() {
        this.handler.sendEmptyMessage(1);
    }

    // Counts the displayed total down step by step to the size left after cleaning.
    private void startAnimation() {
        this.animationStep = 0;
        this.animationTarget = 0;
        long j = this.cleanActivity.totalSize;
        long j2 = this.cleanActivity.extraSize;
        this.animationTarget = j - j2;
        // Larger selections take more, smaller steps. For example, 600 MiB (600 > 500) gives a
        // step of 629,145,600 / 300 = 2,097,152, about 300 ticks; 100 MiB gives 104,857,600 / 150
        // = 699,050, about 150 ticks.
        if (j2 >> 20 > 500) {
            this.animationStep = j2 / 300;
        } else {
            this.animationStep = j2 / 150;
        }
        this.handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // If subtracting one more step would reach or pass the target, the total snaps to
                // the exact target instead, so the last frame shows animationTarget rather than an
                // overshoot.
                if (WxManagerHomeFragment.this.getManagerActivity(WxManagerHomeFragment.this).totalSize <= WxManagerHomeFragment.this.getAnimationTarget(WxManagerHomeFragment.this) + WxManagerHomeFragment.this.getAnimationStep(WxManagerHomeFragment.this)) {
                    WxManagerHomeFragment.this.getManagerActivity(WxManagerHomeFragment.this).totalSize = WxManagerHomeFragment.this.getAnimationTarget(WxManagerHomeFragment.this);
                    WxManagerHomeFragment.this.changeSize2String();
                    // Once the total reaches zero, the screen shows its "can clean" status and the
                    // clean button is disabled and given the scanning colour.
                    if (WxManagerHomeFragment.this.getManagerActivity(WxManagerHomeFragment.this).totalSize <= 0) {
                        WxManagerHomeFragment.this.getManagerActivity(WxManagerHomeFragment.this).totalSize = 0;
                        WxManagerHomeFragment.this.getTopStatusText(WxManagerHomeFragment.this).setText("可清理");
                        WxManagerHomeFragment.this.cleanButton.setEnabled(false);
                        WxManagerHomeFragment.this.cleanButton.setBackgroundColor(WxManagerHomeFragment.this.getResources().getColor(R.color.delete_key_scanning));
                        return;
                    }
                    return;
                }
                WxManagerHomeFragment weChatManagerActivity = WxManagerHomeFragment.this;
                weChatManagerActivity.getManagerActivity(weChatManagerActivity).totalSize -= WxManagerHomeFragment.this.getAnimationStep(WxManagerHomeFragment.this);
                WxManagerHomeFragment.this.changeSize2String();
                // Re-posts itself with a 1 ms delay, so each tick takes off one step and redraws
                // the number.
                WxManagerHomeFragment.this.handler.postDelayed(this, 1);
            }
        }, 0);
    }

    // what 1: scan finished, what 5: WeChat cache size in obj
    private void dispatchMessage(Message message) {
        int i = message.what;
        if (i != 1) {
            if (i == 5) {
                // obj is null when the cache query returned null. A zero or negative size leaves
                // the occupied-size text as it was.
                if (message.obj != null) {
                    Long l = (Long) message.obj;
                    if (l > 0) {
                        // Reads "WeChat occupies <size> phone storage", with the size formatted by
                        // FileSizeUtils.
                        this.occupiedSizeText.setText("微信占用" + FileSizeUtils.formetFileSize(l, false) + "手机存储");
                    }
                }
                // Runs for every message 5, whether or not a size was shown. It builds a new
                // TaskQueue holding an AuthFailDialogTask and starts it.
                new TaskQueue().addTask(new AuthFailDialogTask()).start();
            }
        } else {
            // Message 1 ends the loading state. The null check covers the case where initView
            // never reached the animation.
            if (this.loadingAnimation != null) {
                this.loadingAnimation.stop();
            }
            this.easyCacheIcon.setVisibility(View.GONE);
            this.garbageLayout.setEnabled(true);
            showItemText();
        }
    }

    private void queryCacheSize() {
        // Asks AppCacheManager for the cache size of the com.tencent.mm package, using the
        // application instance as context. The result can be null, and dispatchMessage handles
        // that.
        AppCacheManager appCacheManager = new AppCacheManager(Apoo00on.getInstance());
        Long cacheInfo = appCacheManager.getOneAppCache("com.tencent.mm", -1);
        // The size is not shown here; it goes to the handler as message 5, so the text view is
        // updated on the handler's looper instead of on the thread running this query.
        Message obtainMessage = this.handler.obtainMessage();
        obtainMessage.obj = cacheInfo;
        obtainMessage.what = 5;
        this.handler.sendMessage(obtainMessage);
    }

    /**
     * These static accessors and forwarders are what the anonymous Runnables in startAnimation and
     * initData call to reach private state and methods.
     */
    public static WxCleanActivity getManagerActivity(WxManagerHomeFragment weChatManagerActivity) {
        return weChatManagerActivity.cleanActivity;
    }

    public static long getAnimationTarget(WxManagerHomeFragment weChatManagerActivity) {
        return weChatManagerActivity.animationTarget;
    }

    public static long getAnimationStep(WxManagerHomeFragment weChatManagerActivity) {
        return weChatManagerActivity.animationStep;
    }

    public static TextView getTopStatusText(WxManagerHomeFragment weChatManagerActivity) {
        return weChatManagerActivity.topStatusText;
    }

    public static void forwardMessage(WxManagerHomeFragment weChatManagerActivity, Message message) {
        weChatManagerActivity.dispatchMessage(message);
    }

    public static void runQueryCacheSize(WxManagerHomeFragment weChatManagerActivity) {
        weChatManagerActivity.queryCacheSize();
    }

    @Override
    public void initData() {

        // Posting to the decor view defers the query until the main thread has handled its queued
        // work. The query is then handed to TaskExecutor.executeNormalTask under the given label,
        // and its result returns only through the handler.
        getActivity().getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                TaskExecutor.executeNormalTask("-WxManagerHomeFragment05MainManager-run-184--", new Runnable() {
                    @Override
                    public void run() {
                        runQueryCacheSize(WxManagerHomeFragment.this);
                    }
                });
            }
        });
    }

    @Override
    public void initView() {
        // Without a host activity nothing is bound: the theme, handler and cleanActivity all stay
        // unset.
        if (getActivity() == null) {
            return;
        }

        // The theme colour string comes from AppConfig, with AppConfig2.themeColorValue as the
        // default. Color.parseColor throws IllegalArgumentException if the stored string is not a
        // colour it can parse, and the same string is applied to three containers.
        String stringddf = AppConfig.getInstance().getString("update_evenbus_main_theme_save", AppConfig2.themeColorValue);
        LinearLayout layout8876 = (LinearLayout) obtainView(R.id.mainmanger_layoutid_wx);
        layout8876.setBackgroundColor(Color.parseColor(stringddf));

        LinearLayout layout15332233 = (LinearLayout) obtainView(R.id.filemanager_layoutid_document_key_title_7);
        layout15332233.setBackgroundColor(Color.parseColor(stringddf));


        RelativeLayout bootomLayout = (RelativeLayout) obtainView(R.id.wxmanager_layoutid_home_top_3);
        bootomLayout.setBackgroundColor(Color.parseColor(stringddf));


        // Both the handler and the host reference are set before any click listener is attached.
        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // WxCleanActivity.
        this.handler = new HomeHandler(this);
        this.cleanActivity = (WxCleanActivity) getActivity();

        ((RelativeLayout) obtainView(R.id.filemanager_layout_allfie_back_1)).setOnClickListener(this);

        this.topStatusText = (TextView) obtainView(R.id.wxmanager_layoutid_home_top_num_textview2_3);
        this.topSizeText = (TextView) obtainView(R.id.wxmanager_layoutid_home_top_num_textview_3);
        this.unitText = (TextView) obtainView(R.id.wxmanager_layoutid_home_top_wx_mb_3);

        this.deepCleanLayout = (RelativeLayout) obtainView(R.id.wxmanager_layoutid_home_deepclean_3);
        this.occupiedSizeText = (TextView) obtainView(R.id.wxmanager_layoutid_home_top_buttom_textview_3);
        this.deepCleanLayout.setOnClickListener(this);

        this.easyCacheSizeText = (TextView) obtainView(R.id.tv_clean_wx_easy_cache_size);
        this.easyCacheIcon = (ImageView) obtainView(R.id.wxmanager_layoutid_home_wx_easy_cache_3);
        // The icon's drawable must be an AnimationDrawable or this cast fails. The animation keeps
        // running until message 1 stops it and hides the icon.
        this.loadingAnimation = (AnimationDrawable) this.easyCacheIcon.getDrawable();
        this.loadingAnimation.start();
        this.easyCacheCheckBox = (CheckBox) obtainView(R.id.wxmanager_layoutid_home_wx_easy_checkbox_3);
        this.easyCacheCheckBox.setOnClickListener(this);

        this.garbageLayout = (RelativeLayout) obtainView(R.id.wxmanager_layoutid_home_wx_garbage_file_3);
        this.garbageFileCheckBox = (CheckBox) obtainView(R.id.wxmanager_layoutid_home_wx_garbage_file_cb_3);

        this.garbageFileSizeText = (TextView) obtainView(R.id.tv_clean_wx_garbage_file_cache_size);


        this.garbageFileCheckBox.setOnClickListener(this);


        this.friendCacheLayout = (RelativeLayout) obtainView(R.id.wxmanager_layoutid_home_wx_friendcache_5);
        this.friendCacheCheckBox = (CheckBox) obtainView(R.id.wxmanager_layoutid_home_wx_friendcache_checkbox_5);

        this.friendCacheSizeText = (TextView) obtainView(R.id.wxmanager_layoutid_home_wx_friendcache_cachesize_5);
        this.friendCacheLayout.setOnClickListener(this);
        this.friendCacheCheckBox.setOnClickListener(this);
        this.friendCacheSizeText.setOnClickListener(this);

        this.faceCacheLayout = (RelativeLayout) obtainView(R.id.wxmanager_layoutid_home_wx_face_cache_3);
        this.faceCacheCheckBox = (CheckBox) obtainView(R.id.wxmanager_layoutid_home_wx_checkboxx_3);

        this.faceCacheSizeText = (TextView) obtainView(R.id.wxmanager_layoutid_home_wx_cachesize_3);
        this.faceCacheLayout.setOnClickListener(this);
        this.faceCacheCheckBox.setOnClickListener(this);
        this.faceCacheSizeText.setOnClickListener(this);

        this.otherCacheLayout = (RelativeLayout) obtainView(R.id.wxmanager_layoutid_home_wx_othercache_3);
        this.otherCacheCheckBox = (CheckBox) obtainView(R.id.cb_clean_wx_others_cache_cb);
        this.otherCacheSizeText = (TextView) obtainView(R.id.tv_clean_wx_others_cache_cache_size);
        this.otherCacheLayout.setOnClickListener(this);
        this.otherCacheCheckBox.setOnClickListener(this);
        this.otherCacheSizeText.setOnClickListener(this);

        this.cleanButton = (Button) obtainView(R.id.appmanager_quick_clean_1);
        this.cleanButtonText = (TextView) obtainView(R.id.appmanager_button_text_1);
        // The button starts disabled with the "scanning..." text and the scanning colour. Only
        // showItemText enables it, once all four categories are finished and something is
        // selected.
        this.cleanButtonText.setText("扫描中...");
        this.cleanButton.setEnabled(false);
        this.cleanButton.setOnClickListener(this);
        this.cleanButton.setBackgroundColor(getResources().getColor(R.color.delete_key_scanning));

        // Clears the deep-clean red-point flag the first time this screen is built. The red-point
        // view itself is hidden only by the deep-clean click below.
        if (AppPreferences.getInstance().getBoolean("wxmanager_layoutid_home_deepclean_3_show_red_point", true)) {
            AppPreferences.getInstance().putBoolean("wxmanager_layoutid_home_deepclean_3_show_red_point", false);
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClick(View view) {
        // Checkbox ids update selections; size-text ids delegate to their row's checkbox;
        // row-layout ids open detail fragments; the back area, deep clean and clean button have
        // their own cases.
        switch (view.getId()) {
            case R.id.appmanager_quick_clean_1:
                // FileSizeUtils.isFastClick filters out rapid repeated taps so the deletion and
                // the activity launch are not started twice.
                if (FileSizeUtils.isFastClick()) {
                    return;
                }
                AppPreferences.getInstance().putLong("clean_last_send_too_much_wx_garbage", System.currentTimeMillis());
                WxCleanActivity weChatCleanActivity = this.cleanActivity;
                // The selection is recomputed from the same four categories that showItemText
                // sums, instead of trusting the extraSize value left from the last repaint.
                weChatCleanActivity.extraSize = (((weChatCleanActivity.garbageCategory.getSelectSize() + this.cleanActivity.friendsCategory.getSelectSize()) + this.cleanActivity.faceCacheCategory.getSelectSize()) + this.cleanActivity.headImageCategory.getSelectSize());
                StringBuilder sb2 = new StringBuilder();
                sb2.append("mParentActivity.easyTotalSelectedSize==");
                sb2.append(this.cleanActivity.extraSize);

                if (this.cleanActivity.extraSize > 0) {
                    // Order matters here. The stored WeChat total in AppPreferences is lowered by
                    // the selection, the host deletes the selected items, and the host's totalSize
                    // is lowered to match.
                    AppPreferences.getInstance().putLong("clean_wx_total_size", AppPreferences.getInstance().getLong("clean_wx_total_size") - this.cleanActivity.extraSize);
                    this.cleanActivity.onekeyCleanDelete();
                    this.cleanActivity.totalSize -= this.cleanActivity.extraSize;


                    StringBuilder sb = new StringBuilder();
                    sb.append("");
                    sb.append(((((((this.cleanActivity.thumbCategory.getTotalSize() + this.cleanActivity.videoCacheCategory.getTotalSize()) + this.cleanActivity.chatFileCategory.getTotalSize()) + this.cleanActivity.faceCacheCategory.getTotalSize()) + this.cleanActivity.emojiCategory.getTotalSize()) + this.cleanActivity.mineVideoCategory.getTotalSize()) + this.cleanActivity.mineFileCategory.getTotalSize()));
                    // The animation screen receives the cleaned byte count as "size", the page tag
                    // "click_main_1" and isWarning false. The host is then finished, so going back
                    // does not return to this home screen.
                    Intent intent = new Intent(getActivity(), CleanAnimationActivity.class);
                    intent.putExtra("size", this.cleanActivity.extraSize);
                    intent.putExtra("page", "click_main_1");
                    intent.putExtra("isWarning", false);
                    getActivity().startActivity(intent);
                    getActivity().finish();

                    return;
                }
                // Reached when the recomputed selection is zero: a short toast made of a string
                // resource followed by the fixed suffix.
                Toast.makeText(Apoo00on.getInstance(), getString(R.string.appmanager_choose_needs_clean_1) + "项目", Toast.LENGTH_SHORT).show();
                return;
            case R.id.cb_clean_wx_others_cache_cb:
                // The checkbox has already toggled when its click listener runs, so isChecked() is
                // the new state. The state is passed to the host's headImageCategory, saved under
                // its own preference key, and then the screen is repainted.
                this.cleanActivity.clickItemCheckBox(this.otherCacheCheckBox.isChecked(), this.cleanActivity.headImageCategory);
                AppPreferences.getInstance().putBoolean("clean_wx_headimage_cache_checked", this.otherCacheCheckBox.isChecked());
                showItemText();
                return;
            case R.id.filemanager_layout_allfie_back_1:
                // If the host's goBack() returns false, the host activity is finished; if it
                // returns true, nothing else happens here.
                if (!this.cleanActivity.goBack()) {
                    this.cleanActivity.finish();
                    return;
                }
                return;
            case R.id.tv_clean_wx_others_cache_cache_size:
                // CompoundButton.performClick toggles the checkbox and fires its click listener,
                // so tapping the size text follows the same path as tapping the checkbox.
                this.otherCacheCheckBox.performClick();
                return;
            case R.id.wxmanager_layoutid_home_deepclean_3:
                if (!FileSizeUtils.isFastClick()) {
                    obtainView(R.id.wxmanager_layoutid_home_deepredpoint_3).setVisibility(View.GONE);
                    AppPreferences.getInstance().putBoolean("wxmanager_layoutid_home_deepclean_3_show_red_point", false);
                    WxBottomTabFragment cleanTabFragment = new WxBottomTabFragment();
                    // Picks the first tab that has items, in this order: thumbCategory 0,
                    // videoCacheCategory 1, chatFileCategory 2, then the combined short-video,
                    // emoji, mine-file and mine-video count 3. For example, counts of 0, 0 and 3
                    // give page 2. If every count is zero, the page stays 0.
                    int i = 0;
                    if (this.cleanActivity.thumbCategory.getTotalNum() <= 0) {
                        if (this.cleanActivity.videoCacheCategory.getTotalNum() <= 0) {
                            if (this.cleanActivity.chatFileCategory.getTotalNum() > 0) {
                                i = 2;
                            } else if ((((this.cleanActivity.shortVideoCategory.getTotalNum() + this.cleanActivity.emojiCategory.getTotalNum()) + this.cleanActivity.mineFileCategory.getTotalNum()) + this.cleanActivity.mineVideoCategory.getTotalNum()) > 0) {
                                i = 3;
                            }
                        } else {
                            i = 1;
                        }
                    }
                    cleanTabFragment.setStartPage(i);
                    this.cleanActivity.addFragment(cleanTabFragment);
                    return;
                }
                return;
            case R.id.wxmanager_layoutid_home_wx_cachesize_3:
                this.faceCacheCheckBox.performClick();
                return;
            case R.id.wxmanager_layoutid_home_wx_checkboxx_3:
                // Same path as the other single-row checkboxes, using faceCacheCategory and the
                // face-cache preference key.
                this.cleanActivity.clickItemCheckBox(this.faceCacheCheckBox.isChecked(), this.cleanActivity.faceCacheCategory);
                AppPreferences.getInstance().putBoolean("clean_wx_face_cache_checked", this.faceCacheCheckBox.isChecked());
                showItemText();
                return;
            // The combined checkbox drives all four categories. Unlike the single-row checkboxes,
            // it stores no checked state in AppPreferences.
            case R.id.wxmanager_layoutid_home_wx_easy_checkbox_3:
                boolean isChecked = this.easyCacheCheckBox.isChecked();
                this.cleanActivity.clickItemCheckBox(isChecked, this.cleanActivity.garbageCategory);
                this.cleanActivity.clickItemCheckBox(isChecked, this.cleanActivity.friendsCategory);
                this.cleanActivity.clickItemCheckBox(isChecked, this.cleanActivity.faceCacheCategory);
                this.cleanActivity.clickItemCheckBox(isChecked, this.cleanActivity.headImageCategory);
                showItemText();
                return;
            case R.id.wxmanager_layoutid_home_wx_face_cache_3:
                // The row layouts open WxCleanFragment at a fixed page: face cache opens 0, other
                // cache opens 1, friend cache opens 2. Nothing opens when the click is too fast or
                // AppConfig2.featureFlagD is true.
                if (!FileSizeUtils.isFastClick() && !AppConfig2.featureFlagD) {
                    WxCleanFragment weChatCleanFragment = new WxCleanFragment();
                    weChatCleanFragment.setShowpage(0);
                    this.cleanActivity.addFragment(weChatCleanFragment);
                    return;
                }
                return;
            case R.id.wxmanager_layoutid_home_wx_friendcache_5:
                if (!FileSizeUtils.isFastClick() && !AppConfig2.featureFlagD) {
                    WxCleanFragment weChatCleanFragment2 = new WxCleanFragment();
                    weChatCleanFragment2.setShowpage(2);
                    this.cleanActivity.addFragment(weChatCleanFragment2);
                    return;
                }
                return;
            case R.id.wxmanager_layoutid_home_wx_friendcache_cachesize_5:
                this.friendCacheCheckBox.performClick();
                return;
            case R.id.wxmanager_layoutid_home_wx_friendcache_checkbox_5:
                // Same path as the other single-row checkboxes, using friendsCategory and the
                // friends-cache preference key.
                this.cleanActivity.clickItemCheckBox(this.friendCacheCheckBox.isChecked(), this.cleanActivity.friendsCategory);
                AppPreferences.getInstance().putBoolean("clean_wx_friends_cache_checked", this.friendCacheCheckBox.isChecked());
                showItemText();
                return;
            case R.id.wxmanager_layoutid_home_wx_garbage_file_cb_3:
                // Same path as the other single-row checkboxes, using garbageCategory and the
                // garbage-files preference key.
                this.cleanActivity.clickItemCheckBox(this.garbageFileCheckBox.isChecked(), this.cleanActivity.garbageCategory);
                AppPreferences.getInstance().putBoolean("clean_wx_garbage_files_checked", this.garbageFileCheckBox.isChecked());
                showItemText();
                return;
            case R.id.wxmanager_layoutid_home_wx_othercache_3:
                if (!FileSizeUtils.isFastClick() && !AppConfig2.featureFlagD) {
                    WxCleanFragment weChatCleanFragment3 = new WxCleanFragment();
                    weChatCleanFragment3.setShowpage(1);
                    this.cleanActivity.addFragment(weChatCleanFragment3);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Central repaint called after every selection change and after loading ends. It writes the
     * host's totalSize and extraSize as well as updating the views.
     */
    public void showItemText() {
        // getString and getResources need an attached fragment, so a call made while detached does
        // nothing.
        if (isAdded()) {
            // Renders the top number before recomputing, so in this call it shows the totalSize as
            // it was on entry.
            changeSize2String();
            // Nothing below runs until all four categories report isFinished(); while any scan is
            // still going, only the top number is refreshed.
            if (this.cleanActivity.garbageCategory.isFinished() && this.cleanActivity.friendsCategory.isFinished() && this.cleanActivity.headImageCategory.isFinished() && this.cleanActivity.faceCacheCategory.isFinished()) {
                // For example, category totals of 10, 20, 0 and 5 MB give a totalSize of 35 MB.
                // Selected sizes of 10 and 5 MB give an extraSize of 15 MB, which enables the
                // button and labels it with 15 MB.
                this.cleanActivity.totalSize = ((this.cleanActivity.garbageCategory.getTotalSize() + this.cleanActivity.friendsCategory.getTotalSize()) + this.cleanActivity.headImageCategory.getTotalSize()) + this.cleanActivity.faceCacheCategory.getTotalSize();
                this.cleanActivity.extraSize = (((this.cleanActivity.garbageCategory.getSelectSize() + this.cleanActivity.friendsCategory.getSelectSize()) + this.cleanActivity.headImageCategory.getSelectSize()) + this.cleanActivity.faceCacheCategory.getSelectSize());
                if (this.cleanActivity.totalSize > 0) {
                    this.easyCacheCheckBox.setVisibility(View.VISIBLE);
                    // The combined checkbox is checked exactly when something is selected, and the
                    // clean button is enabled only in that case, coloured with the same theme
                    // string used in initView.
                    if (this.cleanActivity.extraSize > 0) {
                        this.easyCacheSizeText.setText("已选" + FileSizeUtils.formetFileSize(this.cleanActivity.extraSize, false));
                        this.easyCacheSizeText.setTextColor(-10066330);
                        notFoundText = getString(R.string.notifymanager_one_key_clear_2) + " " + FileSizeUtils.formetFileSize(this.cleanActivity.extraSize, false);
                        this.cleanButton.setEnabled(true);

                        this.cleanButtonText.setText(notFoundText);

                        this.easyCacheCheckBox.setChecked(true);

                        String stringdc = AppConfig.getInstance().getString("update_evenbus_main_theme_save", AppConfig2.themeColorValue);

                        Button viewdc = this.cleanButton;
                        if (viewdc != null) {
                            viewdc.setBackgroundColor(Color.parseColor(stringdc));
                        }


                    } else {
                        this.easyCacheSizeText.setText(FileSizeUtils.formetFileSize(this.cleanActivity.totalSize, false));
                        this.easyCacheSizeText.setTextColor(-3355444);
                        this.cleanButton.setEnabled(false);
                        this.cleanButtonText.setText("末发现");
                        this.cleanButton.setBackgroundColor(getResources().getColor(R.color.delete_key_scanning));
                        this.easyCacheCheckBox.setChecked(false);
                    }
                } else {
                    // No cleanable data at all: the button is disabled with a resource label, and
                    // the combined row shows the not-found resource text.
                    this.topStatusText.setText("可清理");
                    this.cleanButton.setEnabled(false);
                    this.cleanButtonText.setText(getString(R.string.videomanager_music_video_3));
                    this.cleanButton.setBackgroundColor(getResources().getColor(R.color.delete_key_scanning));
                    this.easyCacheCheckBox.setChecked(false);
                    this.easyCacheSizeText.setText(getString(R.string.wxmanager_not_found_5));
                    this.easyCacheSizeText.setTextColor(-3355444);
                }
                // Each row is in one of three states. With a selection, it is visible and checked
                // and shows "selected" plus the selected size. With content but no selection, it
                // is unchecked and shows the total size. With nothing found, it is disabled, its
                // checkbox is hidden and it shows "not found".
                if (this.cleanActivity.garbageCategory.getSelectSize() > 0) {
                    this.garbageFileCheckBox.setVisibility(View.VISIBLE);
                    this.garbageFileCheckBox.setChecked(true);
                    this.garbageFileSizeText.setTextColor(-10066330);
                    this.garbageFileSizeText.setText("已选" + FileSizeUtils.formetFileSize(this.cleanActivity.garbageCategory.getSelectSize(), false));
                } else {
                    this.garbageFileCheckBox.setChecked(false);
                    this.garbageFileSizeText.setTextColor(-3355444);
                    if (this.cleanActivity.garbageCategory.getTotalSize() > 0) {
                        this.garbageFileCheckBox.setVisibility(View.VISIBLE);
                        this.garbageFileSizeText.setText(FileSizeUtils.formetFileSize(this.cleanActivity.garbageCategory.getTotalSize(), false));
                    } else {
                        // No branch in this method sets these views enabled again; only message 1
                        // re-enables garbageLayout.
                        this.garbageFileCheckBox.setEnabled(false);
                        this.garbageLayout.setEnabled(false);
                        this.garbageFileSizeText.setEnabled(false);
                        this.garbageFileCheckBox.setVisibility(View.INVISIBLE);
                        this.garbageFileSizeText.setText("未发现");
                    }
                }
                // Same three states, applied to the "other cache" row, which reflects
                // headImageCategory.
                if (this.cleanActivity.headImageCategory.getSelectSize() > 0) {
                    this.otherCacheCheckBox.setVisibility(View.VISIBLE);
                    this.otherCacheCheckBox.setChecked(true);
                    this.otherCacheSizeText.setTextColor(-10066330);
                    this.otherCacheSizeText.setText("已选" + FileSizeUtils.formetFileSize(this.cleanActivity.headImageCategory.getSelectSize(), false));
                } else {
                    this.otherCacheCheckBox.setChecked(false);
                    this.otherCacheSizeText.setTextColor(-3355444);
                    if (this.cleanActivity.headImageCategory.getTotalSize() > 0) {
                        this.otherCacheCheckBox.setVisibility(View.VISIBLE);
                        this.otherCacheSizeText.setText(FileSizeUtils.formetFileSize(this.cleanActivity.headImageCategory.getTotalSize(), false));
                    } else {
                        this.otherCacheCheckBox.setEnabled(false);
                        this.otherCacheLayout.setEnabled(false);
                        this.otherCacheSizeText.setEnabled(false);
                        this.otherCacheCheckBox.setVisibility(View.INVISIBLE);
                        this.otherCacheSizeText.setText("未发现");
                    }
                }
                // Same three states for the friends row.
                if (this.cleanActivity.friendsCategory.getSelectSize() > 0) {
                    this.friendCacheCheckBox.setVisibility(View.VISIBLE);
                    this.friendCacheCheckBox.setChecked(true);
                    this.friendCacheSizeText.setTextColor(-10066330);
                    this.friendCacheSizeText.setText("已选" + FileSizeUtils.formetFileSize(this.cleanActivity.friendsCategory.getSelectSize(), false));
                } else {
                    this.friendCacheCheckBox.setChecked(false);
                    this.friendCacheSizeText.setTextColor(-3355444);
                    if (this.cleanActivity.friendsCategory.getTotalSize() > 0) {
                        this.friendCacheCheckBox.setVisibility(View.VISIBLE);
                        this.friendCacheSizeText.setText(FileSizeUtils.formetFileSize(this.cleanActivity.friendsCategory.getTotalSize(), false));
                    } else {
                        this.friendCacheCheckBox.setEnabled(false);
                        this.friendCacheLayout.setEnabled(false);
                        this.friendCacheSizeText.setEnabled(false);
                        this.friendCacheCheckBox.setVisibility(View.INVISIBLE);
                        this.friendCacheSizeText.setText("未发现");
                    }
                }
                // The face-cache row is the last one, so its early returns skip nothing.
                if (this.cleanActivity.faceCacheCategory.getSelectSize() > 0) {
                    this.faceCacheCheckBox.setVisibility(View.VISIBLE);
                    this.faceCacheCheckBox.setChecked(true);
                    this.faceCacheSizeText.setTextColor(-10066330);
                    this.faceCacheSizeText.setText("已选" + FileSizeUtils.formetFileSize(this.cleanActivity.faceCacheCategory.getSelectSize(), false));
                    return;
                }
                this.faceCacheCheckBox.setChecked(false);
                this.faceCacheSizeText.setTextColor(-3355444);
                if (this.cleanActivity.faceCacheCategory.getTotalSize() > 0) {
                    this.faceCacheCheckBox.setVisibility(View.VISIBLE);
                    this.faceCacheSizeText.setText(FileSizeUtils.formetFileSize(this.cleanActivity.faceCacheCategory.getTotalSize(), false));
                    return;
                }
                this.faceCacheCheckBox.setEnabled(false);
                this.faceCacheLayout.setEnabled(false);
                this.faceCacheSizeText.setEnabled(false);
                this.faceCacheCheckBox.setVisibility(View.INVISIBLE);
                this.faceCacheSizeText.setText("未发现");
            }
        }
    }

    @Override
    public void lazyLoad() {
    }

    @Override
    public int getContentViewId() {
        return R.layout.wxmanager_home_5;
    }
}
