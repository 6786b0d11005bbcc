/*
 * An activity that shows one EmptyFileFragment in a ViewPager inside a shared document-manager
 * layout, hiding the tab strip, underline, shortcut rows and hint views that the layout also
 * holds. initView looks up the views and asks the media scanner to rescan external storage.
 * initData then builds the pager adapter, attaches a page listener and starts a TaskQueue holding
 * an AuthFailDialogTask. setupViewPager reads the viewPager field that initViews fills, so
 * initView has to run before initData. The same rescan broadcast is sent again on every onResume.
 */
package com.valtevex.aimanager.assist.filesclean;

import app.fragment.BackHandledFragment;
import app.fragment.FragmentHost;
import app.adapter.FragmentListPagerAdapter;
import com.gyf.immersionbar.ImmersionBar;
import app.report.Analytics;
import app.startup.tasks.AuthFailDialogTask;
import core.startup.TaskQueue;
import app.filemanager.emptyfolder.EmptyFileFragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.appmanager.AppManagerActivity;
import com.valtevex.aimanager.manager.appmanager.UnderlineView;
import com.valtevex.aimanager.manager.filemanager.FileManagerActivity;
import com.valtevex.aimanager.manager.mainmanager.activity.BaseFragmentActivityImmersionBar;
import com.valtevex.aimanager.manager.mainmanager.activity.MainManagerActivity;
import com.valtevex.aimanager.manager.qqmanager.QqCleanActivity;
import com.valtevex.aimanager.manager.wxmanager.WxCleanActivity;
import com.valtevex.aimanager.my.badgeview.BadgeImageView;

import java.util.ArrayList;

public class F0o0o0o0o0o0o0o0o0o0o0oy7Empty extends BaseFragmentActivityImmersionBar implements FragmentHost, View.OnClickListener {


    /**
     * Created in loadFragments with a list holding exactly one fragment, so the pager's item count
     * is 1.
     */
    public FragmentListPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    public static long startTime;
    public static long defaultSessionId=1L;
    private TextView pptTextView;
    private TextView docTextView;
    private TextView xlsTextView;
    private TextView txtTextView;
    private BackHandledFragment selectedFragment;
    /**
     * Initial page handed to setupViewPager; no shown code changes it, so the pager opens on page
     * 0.
     */
    private int currentPageIndex=0;
    /**
     * Set by onClick to the short key of the tapped tab, such as "pdf" or "txt".
     */
    private String currentType="";
    private RelativeLayout allFileLayout;
    private UnderlineView underlineView;
    private RelativeLayout allFileSecondaryLayout;
    private ImageView garbageIcon;
    private TextView memorySizeText;
    private TextView garbageRedDotText;
    private String comeFrom;
    private RelativeLayout wxLayout;
    private TextView pdfTextView;
    private LinearLayout tabLayout;
    private BadgeImageView wxBadgeImage;
    private BadgeImageView qqBadgeImage;
    private View emptyView;

    /**
     * Builds the single-page adapter, binds it to the pager, then starts the startup task queue.
     */
    private void loadFragments() {
        ArrayList<Fragment> fragmentList = new ArrayList<>();

        Fragment  docVideoFragment=new EmptyFileFragment();

        fragmentList.add(docVideoFragment);

        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragmentList);

        // Needs viewPager to be non-null, which initViews sets; calling this before initViews
        // would throw a NullPointerException.
        setupViewPager(currentPageIndex);
        TaskQueue queue = new TaskQueue();
        // addTask returns the queue, so start runs on the same queue that holds the
        // AuthFailDialogTask.
        queue.addTask(new AuthFailDialogTask()).start();
    }


    private RelativeLayout qqLayout;
    public View hintView1;
    public View hintView0;
    public View hintView2;
    public View hintView3;

    @Override
    public void doSomeThingBeforeSetContentView() {

    }

    @Override
    public void applyThemeColor() {
        super.applyThemeColor();
        // keyboardEnable(true) makes ImmersionBar resize the content when the soft keyboard
        // appears, applied on top of the base theme setup.
        ImmersionBar.with(this).keyboardEnable(true).init();
    }


    @Override
    public int getContentViewId() {
        // Runs the slide-in animation as a side effect of asking for the layout, so the transition
        // plays whenever the base class fetches the content view id.
        overridePendingTransition(R.anim.mainmanager_slide_in_from_right_0, R.anim.videomanager_slide_out_to_left_3);
        return R.layout.filemanager_document_7;
    }

    @Override
    public void initData() {
        loadFragments();
    }

    @Override
    public void initView() {
        sendSdcardScanFileBroadcast(this);
        initViews();
    }

    @Override
    public void onBackPressed() {
        // For the float and notify sources, opens MainManagerActivity and finishes;
        // super.onBackPressed still runs afterwards, so the back press is handled in both cases.
        if ("clean_comefrom_float".equals(comeFrom)||"clean_comefrom_notify".equals(comeFrom)){
            Intent intent=new Intent(this,MainManagerActivity.class);
            startActivity(intent);
            finish();
        }
        super.onBackPressed();
    }

    /**
     * Paints all five tab labels the same grey; the type argument does not change which colour any
     * label gets.
     */
    private void resetTabColors(String type) {

        docTextView.setTextColor(getResources().getColor(R.color.mainmanager_color_999999_0));
        pdfTextView.setTextColor(getResources().getColor(R.color.mainmanager_color_999999_0));
        pptTextView.setTextColor(getResources().getColor(R.color.mainmanager_color_999999_0));
        xlsTextView.setTextColor(getResources().getColor(R.color.mainmanager_color_999999_0));
        txtTextView.setTextColor(getResources().getColor(R.color.mainmanager_color_999999_0));


    }

    /**
     * Dispatches on view id: the back row, the all-files row, five tab labels, and two shortcut
     * rows.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.filemanager_layout_allfie_back_1:
                onBackPressed();
                break;

            case R.id.rl_mainmanager_all_file_0:
                Intent intent = new Intent(this, FileManagerActivity.class);

                startActivity(intent);
                break;

            case R.id.filemanager_layoutid_document_pdf_7:
                currentType = "pdf";
                resetTabColors("pdf");
                // smoothScroll false jumps with no animation; ViewPager clamps an index past its
                // last page, so with one page index 1 lands on page 0.
                viewPager.setCurrentItem(1,false);
                break;

            case R.id.filemanager_layoutid_document_doc_7:
                currentType = "doc";
                resetTabColors("doc");
                viewPager.setCurrentItem(0,false);
                break;
            case R.id.filemanager_layoutid_document_ppt_7:
                currentType = "ppt";
                resetTabColors("ppt");
                viewPager.setCurrentItem(2,false);
                break;
            case R.id.filemanager_layoutid_document_xls_7:
                currentType = "xls";
                resetTabColors("xls");
                viewPager.setCurrentItem(3,false);
                break;
            case R.id.filemanager_layoutid_document_txt_7:
                currentType = "txt";
                resetTabColors("txt");
                viewPager.setCurrentItem(4,false);
                break;
            case R.id.ai_item_main_content_app_wx:
                //点击微信文件
                Intent wxIntent = new Intent(this, WxCleanActivity.class);
                // Passes a display title and a source tag that the target activity can read from
                // its Intent extras.
                wxIntent.putExtra("deepTitle", "微信" + "文件");
                wxIntent.putExtra("clean_comefrom", "norveTixFragment");
                startActivity(wxIntent);
                // Hides the badge right after the launch, so the dot disappears once the user has
                // opened that screen.
                wxBadgeImage.setBadgeShown(false);
                break;
            case R.id.mainmanger_layoutid_fragment_main_notity_clean2_0_QQ:

                //点击QQ文件
                Intent qqIntent = new Intent(this, QqCleanActivity.class);
                qqIntent.putExtra("deepTitle", "QQ" + "文件");
                qqIntent.putExtra("clean_comefrom", "norveTixFragment");
                startActivity(qqIntent);
                qqBadgeImage.setBadgeShown(false);
                break;

            default:
                break;

        }
    }
    @Override
    public void onPause() {
        super.onPause();
        //成为后台应用程序
        Analytics.onPause(this, AppManagerActivity.class.getSimpleName());

    }



    @Override
    public void onResume() {
        // The rescan is repeated here so files changed while the activity was in the background
        // show up on return.
        super.onResume();

        sendSdcardScanFileBroadcast(this);
    }


    // Asks the system to rescan the external storage
    public void sendSdcardScanFileBroadcast(Context context) {
        Intent intent;
        // Devices below API 19 get ACTION_MEDIA_MOUNTED for the whole volume, the rest get
        // ACTION_MEDIA_SCANNER_SCAN_FILE; for example SDK 18 takes the first branch and SDK 19 the
        // second.
        int sdkVersion = Build.VERSION.SDK_INT;
        if(sdkVersion < 19) {
            intent = new Intent(Intent.ACTION_MEDIA_MOUNTED);
        } else {
            intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        }
        intent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath()));
        context.sendBroadcast(intent);
    }


    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        // Called by fragments through the FragmentHost interface to record which one is currently
        // shown.
        this.selectedFragment = selectedFragment;
    }

    /**
     * Finds every view, wires this activity as the click listener, then hides everything except
     * the pager and back row.
     */
    private void initViews() {
        setBackTitle("空文件(夹)专清");
        RelativeLayout backButton = (RelativeLayout) findViewById(R.id.filemanager_layout_allfie_back_1);
        viewPager = (ViewPager) findViewById(R.id.ai_appmanager_page_1);
        docTextView=findViewById(R.id.filemanager_layoutid_document_doc_7);
        pdfTextView=findViewById(R.id.filemanager_layoutid_document_pdf_7);
        pptTextView=findViewById(R.id.filemanager_layoutid_document_ppt_7);
        xlsTextView=findViewById(R.id.filemanager_layoutid_document_xls_7);
        txtTextView=findViewById(R.id.filemanager_layoutid_document_txt_7);
        underlineView=findViewById(R.id.ai_underline_view_1);
        // The underline is told there is one tab, matching the one-page adapter, and is then
        // hidden anyway.
        underlineView.setCounts(1);
        underlineView.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        docTextView.setOnClickListener(this);
        pdfTextView.setOnClickListener(this);
        pptTextView.setOnClickListener(this);
        xlsTextView.setOnClickListener(this);
        txtTextView.setOnClickListener(this);
        allFileLayout = findViewById(R.id.rl_mainmanager_all_file_0);
        allFileLayout.setOnClickListener(this);
        allFileSecondaryLayout = findViewById(R.id.rl_mainmanager_all_file_00);
        garbageIcon = findViewById(R.id.mainmanger_layoutid_biggargage_rp_0);
        memorySizeText = findViewById(R.id.tv_use_memrsize);
        garbageRedDotText = findViewById(R.id.mainmanger_layoutid_biggargage_rp_text_0);

        wxLayout = findViewById(R.id.ai_item_main_content_app_wx);
        wxLayout.setOnClickListener(this);
        qqLayout = findViewById(R.id.mainmanger_layoutid_fragment_main_notity_clean2_0_QQ);
        qqLayout.setOnClickListener(this);
        hintView1 = findViewById(R.id.mainmanger_layoutid_fragment_main_hint2_1);
        hintView0 = findViewById(R.id.mainmanger_layoutid_fragment_main_hint2_0);
        hintView2 = findViewById(R.id.mainmanger_layoutid_fragment_main_hint2_2);
        hintView3 = findViewById(R.id.mainmanger_layoutid_fragment_main_hint2_3);
        // The shortcut rows and hint views come from the shared layout; hiding them leaves only
        // the empty-file list visible.
        wxLayout.setVisibility(View.GONE);
        qqLayout.setVisibility(View.GONE);
        hintView1.setVisibility(View.GONE);
        hintView0.setVisibility(View.GONE);
        hintView2.setVisibility(View.GONE);
        hintView3.setVisibility(View.GONE);
        allFileSecondaryLayout.setVisibility(View.GONE);

        wxBadgeImage = (BadgeImageView) findViewById(R.id.ai_item_main_pic_app_wx);
        qqBadgeImage = (BadgeImageView) findViewById(R.id.mainmanger_layoutid_fragment_main_notity_pic_0_qq);
        tabLayout =  findViewById(R.id.filemanager_all_tab_layout);
        tabLayout.setVisibility(View.GONE);

    }


    /**
     * Binds the adapter first, because setCurrentItem has no pages to select until an adapter is
     * set.
     */
    private void setupViewPager(int currentPage) {
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new F0o0o0o0o0o0o0o0o0o0o0oy7Empty.PageChangeListener());
        viewPager.setCurrentItem(currentPage);

    }
    /**
     * Static accessors let the inner listener reach the private fields through an explicit
     * activity reference.
     */
    public static UnderlineView getUnderlineView(F0o0o0o0o0o0o0o0o0o0o0oy7Empty c){
        return c.underlineView;
    }

    public static ViewPager getViewPager(F0o0o0o0o0o0o0o0o0o0o0oy7Empty c){
        return c.viewPager;
    }
    /**
     * Static wrapper so the page listener can call the private resetTabColors.
     */
    public static void applyTabColors(F0o0o0o0o0o0o0o0o0o0o0oy7Empty c,String type){
        c.resetTabColors(type);
    }
    /**
     * Inner (non-static) class, so each instance is tied to the activity that created it.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // position and offset move the underline with the swipe; requestLayout then asks the
            // pager to lay out again.
            getUnderlineView(F0o0o0o0o0o0o0o0o0o0o0oy7Empty.this).setXY(arg0,arg1);
            getViewPager(F0o0o0o0o0o0o0o0o0o0o0oy7Empty.this).requestLayout();
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {}

        @Override
        public void onPageSelected(int arg0) {
            // Maps page 0 to "pdf", 1 to "doc", 2 to "xls", 3 to "ppt" and any other index to
            // "txt"; since resetTabColors ignores the key, every branch gives the same grey
            // labels.
            if (arg0==0){
                applyTabColors(F0o0o0o0o0o0o0o0o0o0o0oy7Empty.this, "pdf");
            }else if(arg0==1) {
                applyTabColors(F0o0o0o0o0o0o0o0o0o0o0oy7Empty.this, "doc");
            }else
            if (arg0==2){
                applyTabColors(F0o0o0o0o0o0o0o0o0o0o0oy7Empty.this, "xls");
            }else if(arg0==3){
                applyTabColors(F0o0o0o0o0o0o0o0o0o0o0oy7Empty.this, "ppt");
            }else {
                applyTabColors(F0o0o0o0o0o0o0o0o0o0o0oy7Empty.this, "txt");
            }
        }

    }


}
