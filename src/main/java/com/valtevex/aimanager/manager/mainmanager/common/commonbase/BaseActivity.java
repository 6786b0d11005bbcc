/*
 * Abstract base activity that gives every page one shared startup and teardown sequence. onCreate
 * registers with EventBus, runs the doAfterCreate hook, adds the page to AppManager and sets up
 * the window, then inflates getLayoutId(). It then finds the shared toolbar and title views,
 * resolves presenter and model from the class's generic arguments, and optionally sets up
 * swipe-back and the saved theme colour before calling initPresenter and initView. onDestroy
 * undoes the same registrations. A Message2 event tagged "update_evenbus_main_theme" recolours the
 * status bar, title layout and toolbar while the page is alive. The flags that onCreate reads must
 * be set before it reads them, for example inside doAfterCreate, which runs ahead of every flag
 * check.
 */
package com.valtevex.aimanager.manager.mainmanager.common.commonbase;

import app.device.utils.GenericUtils;
import app.device.utils.ScreenUtils;
import app.device.utils.ToastUtils;
import io.reactivex.disposables.CompositeDisposable;
import com.gyf.immersionbar.ImmersionBar;
import app.module.base.device.utils.tools.dbVersion.AppManager;
import app.garbage.scan.AppConfig2;
import app.garbage.scan.AppConfig;
import app.mvp.base.BaseModel;
import app.mvp.base.BasePresenter;
import app.swipeback.page.SwipeBackHelper;
import app.toolkit.AuthStatus;
import data.message.Message2;
import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.valtevex.aimanager.R;
import com.umeng.message.PushAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * BaseActivity基类
 */
public abstract class BaseActivity<T extends BasePresenter, E extends BaseModel> extends AppCompatActivity {
    /**
     * Assigned only at the context = this step of onCreate, so it is null for code that runs
     * earlier, such as doAfterCreate.
     */
    public Context context;
    /**
     * Taken from the first generic argument by GenericUtils.getT(this, 0); it can be null, so
     * every use is guarded.
     */
    public T presenter;
    /**
     * Taken from the second generic argument by GenericUtils.getT(this, 1).
     */
    public E model;
    /**
     * Replaced by applyThemeColor, setStatusBarColor and setStatusBarDark; Event builds its own
     * ImmersionBar without storing it here.
     */
    public ImmersionBar immersionBar;
    /**
     * Created before initPresenter and initView run, so subclasses can add subscriptions there;
     * onDestroy clears it, which disposes everything it holds.
     */
    public CompositeDisposable compositeDisposable;
    /**
     * The next four views are looked up right after setContentView; each is null when the layout
     * lacks that id, and every later use checks for this.
     */
    public Toolbar toolbar;
    public View statusBarView;
    public RelativeLayout toolbarLayout;
    public LinearLayout titleLayout;
    /**
     * Off by default, so initStateBars returns at once unless a subclass enables it before
     * initWindow runs.
     */
    public boolean stateBarsEnable = false;
    /**
     * Read once in onCreate to decide whether the saved theme colour is applied.
     */
    private boolean statuBarsEnable = true;
    /**
     * Read in onCreate, onPostCreate and onDestroy, so it must keep one value for the whole
     * lifecycle to keep the SwipeBackHelper calls paired.
     */
    private boolean swipeBackEnable = true;
    /**
     * 是否初始化滑动返回
     */
    public void setSwipeBackEnable2(boolean swipeBackEnable2) {
        // Takes effect only if called before onCreate reaches the swipe-back step, for example in
        // doAfterCreate.
        this.swipeBackEnable = swipeBackEnable2;
    }

    /**
     * EventBus onMessageEvent
     * @param event events
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Message2 event) {
        //通知activity更改主题皮肤样式
        if (event.getWhere().equals("update_evenbus_main_theme")) {
            //换肤
            ImmersionBar.with(this).statusBarColor(event.getMessageString())//状态栏颜色
                    .keyboardEnable(true).init();
            // Delivered on the main thread, so views are touched there; Color.parseColor throws
            // IllegalArgumentException if the message string is not a colour. toolbarLayout is not
            // recoloured here, unlike in applyThemeColor.
            LinearLayout headerLayout = findViewById(R.id.filemanager_layoutid_document_key_title_7);
            if (headerLayout != null) {
                headerLayout.setBackgroundColor(Color.parseColor(event.getMessageString()));
            }
            Toolbar toolbar = findViewById(R.id.toolbar);
            if (toolbar != null) {
                toolbar.setBackgroundColor(Color.parseColor(event.getMessageString()));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything else, and unregistered in onDestroy only if still registered.
        EventBus.getDefault().register(this);
        // Runs before initWindow and setContentView, so an override can still change
        // stateBarsEnable, swipeBackEnable or statuBarsEnable.
        doAfterCreate();
        compositeDisposable = new CompositeDisposable();
        // Must come before setContentView because Android only accepts requestWindowFeature before
        // content is added.
        initWindow();
        setContentView(getLayoutId());
        toolbar = findViewById(R.id.toolbar);
        statusBarView = findViewById(R.id.status_bar_view);
        toolbarLayout = findViewById(R.id.toolar_rel);
        titleLayout = findViewById(R.id.filemanager_layoutid_document_key_title_7);
        // Prefers status_bar_view and falls back to the toolbar; if neither exists, nothing is
        // adjusted.
        initStatusBar();
        context = this;
        presenter = GenericUtils.getT(this, 0);
        model = GenericUtils.getT(this, 1);
        // Gives the presenter the activity before initPresenter runs.
        if (null != presenter) {
            presenter.context = this;
        }
        // The page is attached to SwipeBackHelper, but setSwipeBackEnable(false) turns the gesture
        // off. The edge range is a quarter of the screen width, for example 270 px on a screen
        // 1080 px wide.
        if (swipeBackEnable) {
            //滑动返回
            int screenWidth = ScreenUtils.getScreenWidth(this);
            SwipeBackHelper.onCreate(this);
            SwipeBackHelper.getCurrentPage(this)
                    //是否允许滑动返回
                    .setSwipeBackEnable(false)
                    //滑动的灵敏度
                    .setSwipeSensitivity(0.5f)
                    //是否联动上一页
                    .setSwipeRelateEnable(true)
                    //联动偏移量
                    .setSwipeRelateOffset(300)
                    //边缘触发范围
                    .setSwipeEdge(screenWidth / 4);
        }
        if (statuBarsEnable) {
            applyThemeColor();
        }
        // These hooks run last, once the views, presenter, model and theme are all ready.
        initPresenter();
        initView();

        //友盟推送 每次应用启动的时候调用
        if (AuthStatus.isAuthUserAgreement()) {
            // Runs only when AuthStatus.isAuthUserAgreement() returns true.
            PushAgent.getInstance(this).onAppStart();
        }
    }

    //在onCreate中初始化之前调用
    public void doAfterCreate() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            presenter.onDestroy();
        }
        // Clears what the presenter and subclasses added during the page's life.
        compositeDisposable.clear();
        if (swipeBackEnable) {
            SwipeBackHelper.onDestroy(this);
        }
        // Pairs with addActivity in initWindow.
        AppManager.getAppManager().finishActivity(this);

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Only calls through; kept as an override point.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (swipeBackEnable) {
            // Pairs with SwipeBackHelper.onCreate and depends on the same flag.
            SwipeBackHelper.onPostCreate(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Subclasses override this or getContentViewId; the default 0 is not a valid layout id, so
     * inflating it fails.
     */
    public int getLayoutId() {
        return getContentViewId();
    }

    public int getContentViewId() {
        return 0;
    }

    private void initWindow() {
        doBeforeInit();

        // Pairs with finishActivity in onDestroy.
        AppManager.getAppManager().addActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Locks every subclass to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initStateBars();
    }

    private void doBeforeInit() {
    }

    private void initStatusBar() {
        if (statusBarView != null) {
            ImmersionBar.setStatusBarView(this, statusBarView);
        } else {
            if (toolbar != null) {
                ImmersionBar.setTitleBar(this, toolbar);
            }
        }
    }

    public void initStateBars() {
        //初始化状态栏
        if (!stateBarsEnable) {
            return;
        }

        // Below KITKAT, setTranslucentStatus does nothing because of its own version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //android 5.0及以上
            setTransparentStatusBar();//透明
        } else {
            //透明状态栏 4.4
            setTranslucentStatus();//稍微透明
        }
    }

    /**
     * Android 4.4透明状态栏
     */
    private void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            //取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
            ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
            // Called from initWindow, this runs before setContentView has added the page layout.
            View rootChildAt = rootView.getChildAt(0);
            if (rootChildAt != null) {
                ViewCompat.setFitsSystemWindows(rootChildAt, false);
            }
            //获取状态栏高度
            int statusBarHeight1 = ScreenUtils.getStatusBarHeight(this);
            // Lets the content draw under the status bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            if (rootChildAt != null && rootChildAt.getLayoutParams() != null) {
                //首个子布局高度等于状态栏高度时
                if ((rootChildAt.getLayoutParams()).height == statusBarHeight1) {
                    //移除 statusBar 高度的布局
                    rootView.removeView(rootChildAt);
                    rootChildAt = rootView.getChildAt(0);
                }
            }
            if (rootChildAt == null) {
                return;
            }
            FrameLayout.LayoutParams rootLp =
                    (FrameLayout.LayoutParams) rootChildAt.getLayoutParams();
            if (rootLp == null) {
                return;
            }
            int topMargin = rootLp.topMargin;
            //若大于状态栏高度
            if (topMargin >= statusBarHeight1) {
                //相应的去掉状态栏高度
                rootLp.topMargin = topMargin - statusBarHeight1;
                rootChildAt.setLayoutParams(rootLp);
            }
        }
    }

    /**
     * 透明状态栏  Android 5.0全透明状态栏
     * 5.0及以上 全透明
     */
    private void setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
            View rootChildAt = rootView.getChildAt(0);
            if (rootChildAt != null) {
                ViewCompat.setFitsSystemWindows(rootChildAt, false);
            }
        }
    }

    //返回
    public void OnBack() {
        // Goes through onBackPressed, so a subclass's back handling also covers the title bar's
        // back button.
        onBackPressed();
    }

    //一个设置title标题和返回键
    public void setBackTitle(int resid) {
        // Does nothing when the layout has no title view; otherwise it sets the text from a
        // resource and makes the back view call OnBack.
        final TextView title = (TextView) findViewById(R.id.filemanager_layoutid_document_textview_title_7);
        if (title != null) {
            title.setText(resid);
            findViewById(R.id.filemanager_layout_allfie_back_1)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OnBack();
                        }
                    });
        }
    }

    //一个设置title标题和返回键
    public void setBackTitle(String resString) {
        // Same as the resource version, but with literal text.
        final TextView title = (TextView) findViewById(R.id.filemanager_layoutid_document_textview_title_7);
        if (title != null) {
            title.setText(resString);
            findViewById(R.id.filemanager_layout_allfie_back_1)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OnBack();
                        }
                    });
        }
    }

    //设置保存的主题颜色
    public void applyThemeColor() {
        // Falls back to AppConfig2.themeColorValue when no theme has been saved; the stored value
        // must parse as a color.
        String getTheme = AppConfig.getInstance().getString(
                "update_evenbus_main_theme_save", AppConfig2.themeColorValue);
        // Only the status bar colour is set here.
        immersionBar = ImmersionBar.with(this).statusBarColor(getTheme);//状态栏颜色
        immersionBar.init();
        // The same colour is applied to the toolbar, toolar_rel and the title layout, and each is
        // skipped when absent.
        if (toolbar != null) {
            toolbar.setBackgroundColor(Color.parseColor(getTheme));
        }
        if (toolbarLayout != null) {
            toolbarLayout.setBackgroundColor(Color.parseColor(getTheme));
        }
        if (titleLayout != null) {
            titleLayout.setBackgroundColor(Color.parseColor(getTheme));
        }
    }

    /**
     * Read by initStateBars, which onCreate calls from initWindow.
     */
    public void setStateBarsEnable(boolean stateBarsEnable) {
        this.stateBarsEnable = stateBarsEnable;
    }

    /**
     * 是否应用保存的主题颜色
     */
    public void setStatuBarsEnable(boolean statuBarsEnable) {
        // Has an effect only before onCreate reaches its theme step.
        this.statuBarsEnable = statuBarsEnable;
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    /**
     * With a null bundle the Intent carries no extras.
     */
    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * resultActivity
     *
     * @param cls
     * @param requestCode
     */
    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(cls, null, requestCode);
    }

    /**
     * resultActivity
     *
     * @param cls
     * @param bundle
     * @param requestCode
     */
    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        // The result comes back through onActivityResult with the same requestCode.
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Empty default; pages that show progress override it.
     */
    public void startProgressDialog() {
    }

    public void startProgressDialog(String message) {
    }

    public void showShortToast(int message) {
        // Forwards to ToastUtils; this and the next overloads differ only in duration and message
        // type.
        ToastUtils.showShort(message);
    }

    public void showShortToast(String message) {
        ToastUtils.showShort(message);
    }

    public void showLongToast(int message) {
        ToastUtils.showLong(message);
    }

    public void showLongToast(String message) {
        ToastUtils.showLong(message);
    }

    /**
     * 自定义toast展示方式
     *
     * @param message 消息内容
     * @param resId   资源id
     */
    public void showToastWithImg(String message, int resId) {
        ToastUtils.showToastWithImg(message, resId);
    }

    /**
     * Empty hook, called after presenter.context is set.
     */
    public void initPresenter() {
    }

    /**
     * Subclasses override either method; an initView override that skips super never reaches
     * initViewAndData.
     */
    public void initView() {
        initViewAndData();
    }

    public void initViewAndData() {
    }

    /**
     * The return type follows the assignment target, so a mismatched view type throws
     * ClassCastException at the call site.
     */
    public <V extends View> V obtainView(int id) {
        return findViewById(id);
    }

    /**
     * A page that picks its own status bar colour keeps it instead of the saved theme colour.
     */
    public void setStatusBarColor(int statusBarColor) {
        // A later theme Event still recolours the status bar, because Event does not check this
        // flag.
        statuBarsEnable = false;
        immersionBar = ImmersionBar.with(this).statusBarColor(statusBarColor);
        immersionBar.init();
    }

    public void setStatusBarDark(boolean statusBarDark) {
        // Replaces the stored immersionBar with a chain that sets only the dark-font option.
        immersionBar = ImmersionBar.with(this).statusBarDarkFont(statusBarDark);
        immersionBar.init();
    }

    /**
     * Empty default for pages that show a network error.
     */
    public void showNetErrorTip() {
    }

    public void showNetErrorTip(String tip) {
    }

    /**
     * Empty default, paired with startProgressDialog.
     */
    public void stopProgressDialog() {
    }
}
