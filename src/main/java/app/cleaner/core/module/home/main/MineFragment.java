/*
 * Builds and runs the home screen's "mine" tab: a four-column grid list with a settings footer,
 * two recommended tool rows, an overflow popup menu, and share and rating dialogs.
 * getContentViewId supplies the layout and registers the fragment on the default EventBus.
 * initView then wires the views to onClick, and initData checks the signature, starts a package
 * check task and creates the storage permission helper. Clicks go through onClick, most behind a
 * fast-click guard, and either start activities or open dialogs. The share flow copies the
 * installed package to external storage on a background task and then shares it, while popupWindow
 * is shared state that each menu action dismisses and clears.
 */
package app.cleaner.core.module.home.main;


import app.home.main.LazyFragment;
import ui.widget.dialog.AppAlertDialog;

import app.garbage.scan.AppConfig;
import app.garbage.scan.FileSizeUtils;
import app.main.common.clean.garbage.scan.FileUtils;
import app.garbage.scan.AppPreferences;
import app.garbage.scan.UmengEvents;
import app.apkinfo.BackgroundTask;
import app.startup.tasks.PackageCheckTask;
import app.toolkit.SignatureVerifier;
import app.toolkit.AuthStatus;
import core.startup.TaskQueue;
import image.slice.CommonUtil;
import image.slice.StorageHelper;

import lib.dialog.core.app.builder.AppDialogBuilder;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.mainmanager.activity.MainSettingActivity;
import com.valtevex.aimanager.manager.mytoolmanager.CollectActivity;
import com.valtevex.aimanager.manager.mainmanager.adapter.ApkListAdapter;
import com.valtevex.aimanager.manager.mainmanager.entity.ApkListResponse;
import com.valtevex.aimanager.manager.mainmanager.fragment.AboutActivity;
import com.valtevex.aimanager.manager.mytoolmanager.ClockActivity;
import com.valtevex.aimanager.manager.mytoolmanager.LedActivity;
import com.valtevex.aimanager.manager.target26.PermissionHelper;
import com.valtevex.aimanager.my.MyOneLineView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Fragment for the "mine" tab; it is its own click listener, so every wired view lands in the
 * onClick switch keyed by view id.
 */
public class MineFragment extends LazyFragment implements View.OnClickListener {
    private View rootView;
    private RelativeLayout myLayout;
    private RelativeLayout barLayout;
    private RelativeLayout shareLayout;
    private ImageView moreButton;
    private PopupWindow popupWindow;
    public ApkListAdapter adapter;
    private PermissionHelper mTarget28Helper;
    private View footerView;
    private TextView newTipText;
    private TextView shareTipText;
    /**
     * Backing list handed to ApkListAdapter in initView; the adapter is built over this same list
     * instance.
     */
    public ArrayList<ApkListResponse.ApkListBean> apkList = new ArrayList<>();
    /**
     * Created in initView; a message with what == 1 dismisses loadingDialog through
     * dismissLoading.
     */
    public MineHandler handler;
    /**
     * Dismissed both by handler messages and in onStop; each path checks for null first.
     */
    private ProgressDialog loadingDialog;
    
    /**
     * Static handler holding only a weak reference, so queued messages do not keep a destroyed
     * fragment reachable.
     */
    public static class MineHandler extends Handler {
        public WeakReference<MineFragment> fragmentRef;

        @Override
        public void handleMessage(Message msg) {
            // Once the fragment has been collected, the reference yields null and the message is
            // dropped.
            if (fragmentRef != null) {
                MineFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    fragment.dismissLoading(msg);
                }
            }
        }

        /**
         * Private, so only this fragment (in initView) creates the handler.
         */
        private MineHandler(MineFragment mineFragment) {
            fragmentRef = new WeakReference<>(mineFragment);
        }
    }

    /**
     * Only what == 1 is acted on; other codes and a null dialog fall through with no effect.
     */
    private void dismissLoading(Message msg) {
        switch (msg.what) {
            case 1:
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    break;
                }
                break;
        }
    }

    /**
     * The popup is closed and its reference cleared before the dialog opens, so the touch listener
     * and later clicks see no popup.
     */
    private void onShareMenuClick(View view) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        showShareDialog();
    }

    /**
     * Both buttons get null listeners at build time; onShow rebinds them through
     * bindSendPackageDialog, so a positive click runs sendInstallPackage.
     */
    private void showShareDialog() {
        final AppAlertDialog builder = (AppAlertDialog) new AppDialogBuilder(getActivity()).setPositiveButton(R.string.发送安装包, null).setNegativeButton(R.string.取消, null).create();
        builder.setTitle(getString(R.string.text_share));
        View inflate = getLayoutInflater().inflate(R.layout.dialog_share, null);
        builder.setView(inflate);
        ((TextView) inflate.findViewById(R.id.tv_share)).setText("\n可以通过以下方式，将本软件分享给朋友\n" + "\n发送安装包：将本软件的安装包直接发送给朋友");
        builder.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                bindSendPackageDialog(builder, dialogInterface);
            }
        });
        builder.show();
        // Width is set after show(): nine tenths of the screen width, with integer division first,
        // e.g. 1085 px gives 1085/10 = 108, then 108 * 9 = 972 px.
        WindowManager.LayoutParams attributes = builder.getWindow().getAttributes();
        attributes.width = (getResources().getDisplayMetrics().widthPixels / 10) * 9;
        builder.getWindow().setAttributes(attributes);
    }

    /**
     * Closes the rating dialog, calls goodShow, and records the analytics event only when the user
     * agreement has been accepted.
     */
    private void onGoodConfirm(AppAlertDialog dialog, View v) {
        dialog.dismiss();
        FileSizeUtils.goodShow(getActivity());
        if (AuthStatus.isAuthUserAgreement()) {
            UmengEvents.onEvent("umeng_good_show");
        }
    }

    /**
     * Positive button runs onGoodConfirm; negative only dismisses.
     */
    private void bindLikesDialog(AppAlertDialog dialog, DialogInterface dialogInterface) {
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button button1 = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        button.setOnClickListener(view -> onGoodConfirm(dialog, view));
        button1.setOnClickListener(view -> dialog.dismiss());
    }

    /**
     * Same popup teardown as onShareMenuClick, then opens the rating dialog.
     */
    private void onLikesMenuClick(View view) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        showLikesDialog();
    }

    /**
     * Positive button starts the install-package share; negative only dismisses.
     */
    private void bindSendPackageDialog(AppAlertDialog dialog, DialogInterface dialogInterface) {
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button button1 = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        button.setOnClickListener(view -> sendInstallPackage(dialog, view));
        button1.setOnClickListener(view -> dialog.dismiss());
    }

    /**
     * The dialog closes first, whatever the permission state turns out to be.
     */
    private void sendInstallPackage(final AppAlertDialog dialog, View view) {
        dialog.dismiss();
        // mTarget28Helper is only created in initData, so before that runs the permission check is
        // skipped entirely.
        if (mTarget28Helper != null) {
            String targetPlatform28 = "positiveButton mTarget28Helper.hasStoragePermission()==";
            targetPlatform28 += mTarget28Helper.hasStoragePermission();
            // Without storage permission, the method shows the permission dialog plus a toast and
            // returns before any file work starts.
            if (!mTarget28Helper.hasStoragePermission()) {
                mTarget28Helper.showHomePagePermissionDialog();
                Toast.makeText(getActivity(), "需要给于存储权限", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Shows a shared loading dialog; onPostExecute later dismisses it through the static
        // CommonUtil.loadingDialog.
        CommonUtil.LoadingDialog(getActivity());
        // Path of the app's own installed package file.
        final String apkPath = FileSizeUtils.getContext().getPackageResourcePath();
        new BackgroundTask(getActivity()) {
            @Override
            public void doInBackground() {
                // Reads the whole package into memory and writes it under the external storage
                // directory, inside a folder built from getToolsInfo plus a fixed subpath, using a
                // fixed file name.
                FileUtils.saveFile(FileUtils.getBytes(apkPath), StorageHelper.getExternalStorageDir().concat(FileSizeUtils.getToolsInfo() + "/应用管理/安装包/"), "示例应用.apk");
            }

            @Override
            public void onPostExecute() {
                CommonUtil.loadingDialog.dismiss();
                // The share call is handed apkPath, the installed package path, not the saved
                // copy.
                FileSizeUtils.CommonShare(apkPath, getActivity());
            }
        }.execute();
    }
    
    private void checkActivity() {
        try {
            getActivity();
        } catch (Exception unused) {
        }
    }

    /**
     * Routes every click registered in initView by view id; each case returns without falling
     * through to the next.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.filemanager_layoutid_document_business_7:
                if (FileSizeUtils.isFastClick()) {
                    return;
                }
                // Example: with a 1080 px display the popup x is 1080 * 2 / 3 = 720, and a button
                // bottom of 120 gives y = 120 * 3 / 2 = 180.
                int top = moreButton.getTop();
                int bottom = moreButton.getBottom() * 3 / 2;
                int width = (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 2) / 3;
                showAddPopupWindow(width, bottom);
                return;
            case R.id.mainmanger_layoutid_mine_collect_0_1:
                if (FileSizeUtils.isFastClick()) {
                    return;
                }
                startActivity(new Intent(getActivity(), CollectActivity.class));
                // Hides the "new" badge for this view only; initView makes it visible again the
                // next time the view is built.
                newTipText.setVisibility(View.GONE);
                return;
            case R.id.mainmanger_layoutid_mine_setting2_0:
                if (FileSizeUtils.isFastClick()) {
                    return;
                }
                startActivity(new Intent(getActivity(), MainSettingActivity.class));
                return;
            case R.id.mainmanger_layoutid_mine_setting2_about_0:
                if (FileSizeUtils.isFastClick()) {
                    return;
                }
                startActivity(new Intent(getActivity(), AboutActivity.class));
                return;
            case R.id.mainmanger_layoutid_mine_share:
                if (FileSizeUtils.isFastClick()) {
                    return;
                }
                showShareDialog();
                // Hides the share badge after opening the share dialog, in the same way as the
                // collect badge.
                shareTipText.setVisibility(View.GONE);
                return;
            // These ids do nothing beyond consuming the fast-click check.
            case R.id.mainmanger_layoutid_topbar_business_market_image_0:
            case R.id.mainmanger_layoutid_view_title_ad_content_0:
                if (FileSizeUtils.isFastClick()) {
                    return;
                }
                return;
            case R.id.one_item:
                if (FileSizeUtils.isFastClick()) {
                    return;
                }
                startActivity(new Intent(getActivity(), LedActivity.class));
                return;
            case R.id.two_item:
                startActivity(new Intent(getActivity(), ClockActivity.class));
                return;
            default:
                return;
        }
    }

    /**
     * Static accessor for the private popupWindow field.
     */
    public static PopupWindow getPopupWindow(MineFragment mineFragment) {
        return mineFragment.popupWindow;
    }

    /**
     * Stores the given popup on the fragment and returns that same instance.
     */
    public static PopupWindow setPopupWindow(MineFragment mineFragment, PopupWindow popupWindow) {
        mineFragment.popupWindow = popupWindow;
        return popupWindow;
    }
    
    private View headerView;
    private TextView titleText;
    private TextView subtitleText;
    private LinearLayout contentLayout;
    private RelativeLayout headerLayout;
    private ImageView iconView;
    private ImageView badgeImageView;

    private boolean contentViewReady;
    private void onHeaderEmpty() {
     }
    private void onFooterEmpty() {
      }
    private void refreshData() {
      }
      
      
      public void onEvent() {}
      
      private void loadUrlIfNeeded() {
      }
      private boolean visibleLoaded = false;
      private boolean urlChecked = false;

      /**
       * EventBus main-thread callback; only the exact string "updateData" triggers refreshData.
       */
      public void onEventMainThread(String s) {
          if (s.equals("updateData")) {
              refreshData();
          }
      }
      private boolean shouldRefresh;
      private String currentTag = "";
      public long lastClickTime = 0;
      /**
       * Marks the content view as ready and registers on EventBus before returning the layout id;
       * any exception from register is swallowed.
       */
      public int getContentViewId() {
          contentViewReady = true;
          try {
              EventBus.getDefault().register(this);
          } catch (Exception e) {}
          return R.layout.mainmanager_fragment_clean_mine_new_0_free;
      }

      @Override
      public void onDestroy() {
          // Pairs with the registration in getContentViewId.
          EventBus.getDefault().unregister(this);
          super.onDestroy();
      }

      @Override
      public void initView() {

          // The handler's weak reference points to this fragment instance.
          handler = new MineHandler(this);
          myLayout = obtainView(R.id.mainmanger_my);
          barLayout = obtainView(R.id.weekplan_barview_1);
          myLayout.setBackgroundColor(getResources().getColor(R.color.main_bg_new));
          barLayout.setBackgroundColor(getResources().getColor(R.color.main_bg_new));
          
          RecyclerView rvList = obtainView(R.id.rv_mine);
          rvList.setItemAnimator(null);
          adapter = new ApkListAdapter(getActivity(), apkList);
          GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
          // The grid has 4 columns: position 0 and every item whose view type is not 1 span the
          // full row, while type-1 items take one cell, so four of them fit on a row.
          gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 4;
                } else if (adapter.getItemViewType(position) == 1) {
                    return 1;
                } else {
                    return 4;
                }
            }
        });
          rvList.setAdapter(adapter);
          // Footer holding the settings, about, collect and share rows. It is inflated without a
          // parent and attached through the adapter.
          footerView = LayoutInflater.from(getActivity()).inflate(R.layout.mainmanager_mine_setting_about_0_free, null);
          adapter.addFooterView(footerView);
          rvList.setLayoutManager(gridLayoutManager);
          footerView.findViewById(R.id.mainmanger_layoutid_mine_setting2_about_0).setOnClickListener(this);

          collectLayout = footerView.findViewById(R.id.mainmanger_layoutid_mine_collect_0_1);
          collectLayout.setOnClickListener(this);
          shareLayout = footerView.findViewById(R.id.mainmanger_layoutid_mine_share);
          shareLayout.setOnClickListener(this);
          // In the free variant the collect and share rows are hidden; otherwise both are shown.
          if (FileSizeUtils.isFree()) {
              collectLayout.setVisibility(View.GONE);
              shareLayout.setVisibility(View.GONE);
          } else {
              collectLayout.setVisibility(View.VISIBLE);
              shareLayout.setVisibility(View.VISIBLE);
          }
          settingImageView = footerView.findViewById(R.id.mainmanger_layoutid_mine_setting2_img_0);
          aboutImageView = footerView.findViewById(R.id.mainmanger_layoutid_mine_setting2_about_0_icon);
          settingImageView.setBackgroundResource(R.drawable.ic_16);
          aboutImageView.setBackgroundResource(R.drawable.ic_1);
          //Setting Layout
          RelativeLayout quickAccessRelativeLayout = footerView.findViewById(R.id.mainmanger_layoutid_mine_setting2_0);
          quickAccessRelativeLayout.setOnClickListener(this);
          quickAccessRelativeLayout.setVisibility(View.VISIBLE);
          newTipText = footerView.findViewById(R.id.third_list_tip);
          newTipText.setText("新");
          newTipText.setVisibility(View.VISIBLE);
          shareTipText = footerView.findViewById(R.id.third_list_tip_share);
          shareTipText.setText("分");
          shareTipText.setVisibility(View.VISIBLE);

          // Wired to onClick but hidden, so the popup case in onClick is reachable only once it
          // becomes visible.
          moreButton = obtainView(R.id.filemanager_layoutid_document_business_7);
          moreButton.setOnClickListener(this);
          moreButton.setVisibility(View.GONE);
          TextView textview = obtainView(R.id.text_version);
          textview.setText("一个可靠的手机系统管理软件");

        recomCard = (com.google.android.material.card.MaterialCardView)obtainView(R.id.recom);
        // First-run block: the flag is set once, and the recommendation preference is switched on
        // with it, so the card starts out visible.
        if (!AppConfig.getInstance().getBoolean("first_init_switch")) {
            AppConfig.getInstance().setBoolean("first_init_switch", true);
            AppConfig.getInstance().setBoolean("key_is_news_recom", true);
        }
        // The same visibility rule runs again in onResume, so a changed preference takes effect on
        // return to the tab.
        boolean isNewsRec = AppConfig.getInstance().getBoolean("key_is_news_recom");
        if (isNewsRec) {
            if (recomCard != null) {
                recomCard.setVisibility(View.VISIBLE);
            }
        } else {
            if (recomCard != null) {
                recomCard.setVisibility(View.GONE);
            }
        }

          // The two recommended rows open LedActivity and ClockActivity through onClick.
          ledItem = obtainView(R.id.one_item);
          ledItem.setOnClickListener(this);
          ledItem.initMine(R.drawable.new_theme, "LED手机字幕 [推荐]", "", true);

          clockItem = obtainView(R.id.two_item);
          clockItem.setOnClickListener(this);
          clockItem.initMine(R.drawable.new_share, "时间屏幕 [推荐]", "", true);

      }


      public MyOneLineView ledItem;
      public MyOneLineView clockItem;
      public MaterialCardView recomCard;
      public MaterialCardView extraCard;


      /**
       * True until the first onResume completes.
       */
      private boolean firstResume = true;

      public MyOneLineView oneLineItem;
      public MyOneLineView thirdItem;
      public MyOneLineView fourthItem;
      public MyOneLineView fifthItem;
      public MyOneLineView sixthItem;

      private RelativeLayout collectLayout;
    @Override
    public void initData() {
        // On a failed signature check only a toast is shown, with text obtained from AppConfig;
        // setup continues either way.
        SignatureVerifier signatureVerifier = new SignatureVerifier(getActivity());
        if (!signatureVerifier.check()) {
            Toast.makeText(getActivity(), AppConfig.getHttpTempoolooloo("Vwg9Wl/CsAa9n0nqoepvEPAZzYTjnIMDRD1yKvhuXx7OcAEs6OmHEot/ffu87u8v/fSoaU7WwpqfZ1dP8vw0TA=="), Toast.LENGTH_SHORT).show();
        }
        // A new queue holding a single package check task, started at once.
        new TaskQueue().addTask(new PackageCheckTask()).start();

        // Creating the helper here is what enables the permission check in sendInstallPackage; all
        // listener callbacks are left empty.
        mTarget28Helper = new PermissionHelper(getActivity());
        mTarget28Helper.setPermissionListener(new PermissionHelper.PermissionListener() {
            @Override
            public void onGranted() {

            }

            @Override
            public void onDenied() {
            }

            @Override
            public void goSetting() {
            }

            @Override
            public void onAuthAgreement() {

            }
        });
    }
    
    @Override
      public void onPause() {
          // Clears visibleLoaded so the next visible resume sets it again, and marks the pause for
          // setUserVisibleHint.
          visibleLoaded = false;
          wasPaused = true;
          super.onPause();
      }

      public void onStop() {
          // Dismisses any loading dialog that is still showing when the fragment stops.
          if (null != loadingDialog) {
              loadingDialog.dismiss();
          }
          super.onStop();
      }

    public boolean wasPaused = false;
    @Override
      public void onResume() {
          super.onResume();
          // visibleLoaded becomes true only while the fragment is added and its user-visible hint
          // is set.
          if (isAdded() && !visibleLoaded && getUserVisibleHint()) {
              visibleLoaded = true;
          }
          if (!firstResume) {
              getUserVisibleHint();
          }

          // Only the first resume clears this flag; every later resume takes the branch above.
          if (firstResume) {
              firstResume = false;
          }

          // The recommendation card visibility is reread from AppConfig on every resume.
          boolean isNewsRec = AppConfig.getInstance().getBoolean("key_is_news_recom");
         if (isNewsRec) {
              if (recomCard != null) {
                  recomCard.setVisibility(View.VISIBLE);
              }
          } else {
              if (recomCard != null) {
                  recomCard.setVisibility(View.GONE);
              }
          }

      }
    
    /**
     * Always false, so the back press is never consumed here.
     */
    public boolean onBackPressed() {
        return false;
    }

    private ImageView settingImageView;
    private ImageView aboutImageView;
    @Override
      public void setUserVisibleHint(boolean isVisibleToUser) {
          super.setUserVisibleHint(isVisibleToUser);
          if (isVisibleToUser) {
              if (!urlChecked) {
                  boolean showUrl = AppPreferences.getInstance().getBoolean("clean_mine_fragment_url_key", false);
                  if (showUrl) {
                      loadUrlIfNeeded();
                  }
              }
          }
          // Becoming visible while resumed clears the flag set in onPause.
          if (getUserVisibleHint() && isResumed()) {
              if (wasPaused) {
                  wasPaused = false;
              }
          } else if (getUserVisibleHint()) {
              if (isResumed()) {
              }
          }
      }

    /**
     * Shows the overflow menu as a focusable, wrap-content popup; x and y are coordinates from
     * onClick.
     */
    public void showAddPopupWindow(int x, int y) {

        View menuView = getLayoutInflater().inflate(R.layout.menu, null, true);
        popupWindow =  new PopupWindow(
                menuView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        // Anchored at the window's top-left through barLayout and offset by (-200, +10); e.g. x =
        // 720, y = 180 places it at (520, 190).
        popupWindow.showAtLocation(barLayout, Gravity.LEFT|Gravity.TOP,x-200,y+10);

        LinearLayoutCompat share_menu = (LinearLayoutCompat) menuView.findViewById(R.id.menu_share);
        // Both menu items tear down the popup before opening their dialog.
        share_menu.setOnClickListener(view -> onShareMenuClick(view));
        LinearLayoutCompat likes_menu = (LinearLayoutCompat) menuView.findViewById(R.id.menu_likes);
        likes_menu.setOnClickListener(view -> onLikesMenuClick(view));

        // Any touch on the menu view dismisses and clears the popup, and returning false leaves
        // the touch unconsumed.
        menuView.setOnTouchListener((view, event) -> {
            if(null != popupWindow && popupWindow.isShowing()){
                popupWindow.dismiss();
                popupWindow = null;
            }
            return false;
        });
    }

    /**
     * Built like showShareDialog, but bindLikesDialog wires the positive button to onGoodConfirm,
     * and the dialog uses the same nine-tenths width rule after show().
     */
    private void showLikesDialog() {
        final AppAlertDialog builder = (AppAlertDialog) new AppDialogBuilder(getActivity()).setPositiveButton("前往商店写评论支持", null).setNegativeButton(R.string.取消, null).create();
        builder.setTitle(getString(R.string.text_likes));
        View inflate = getLayoutInflater().inflate(R.layout.dialog_share, null);
        builder.setView(inflate);
        ((TextView) inflate.findViewById(R.id.tv_share)).setText("\n任何软件都要经历孕育、诞生、成长、成熟阶段，目前正处于孕育阶段，哪怕每天工作到凌晨两三点，也尽最大努力做好这个产品。\n\n若您试用后觉得软件不错，请分享给朋友且填写好评支持软件，不久将来，它将会是越来越好的软件。\n");
        builder.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                bindLikesDialog(builder, dialogInterface);
            }
        });
        builder.show();
        WindowManager.LayoutParams attributes = builder.getWindow().getAttributes();
        attributes.width = (getResources().getDisplayMetrics().widthPixels / 10) * 9;
        builder.getWindow().setAttributes(attributes);
    }
}
