/*
 * Shows a five-page document browser (doc, pdf, ppt, xls, txt) in a ViewPager, with matching tab
 * labels, an underline that follows swipes, and a line of text about storage use. initViews binds
 * the views and click handlers. setupPagerAndStorage then builds the fragment list, attaches the
 * pager and fills in the storage text, so the views must be bound before it runs. Tab taps and
 * page swipes both end in updateTabColors, which keeps the highlighted label in step with the
 * visible page. A media-scan broadcast for the external storage root is sent when the view is set
 * up and again on every resume.
 */
package com.valtevex.aimanager.manager.filemanager;

import app.startup.tasks.AuthFailDialogTask;
import core.startup.TaskQueue;
import app.adapter.FragmentListPagerAdapter;
import app.report.Analytics;
import app.fragment.FragmentHost;
import app.fragment.BackHandledFragment;
import app.garbage.scan.FileSizeUtils;
import com.gyf.immersionbar.ImmersionBar;
import OooO0oo.OooO.OooO00o.OooO.photoscan.DocFileFragment;
import OooO0oo.OooO.OooO00o.OooO.photoscan.PdfFileFragment;
import OooO0oo.OooO.OooO00o.OooO.photoscan.PptFileFragment;
import OooO0oo.OooO.OooO00o.OooO.photoscan.TxtFileFragment;
import OooO0oo.OooO.OooO00o.OooO.photoscan.XlsFileFragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.appmanager.AppManagerActivity;
import com.valtevex.aimanager.manager.appmanager.UnderlineView;
import com.valtevex.aimanager.manager.mainmanager.activity.BaseFragmentActivityImmersionBar;
import com.valtevex.aimanager.manager.mainmanager.activity.MainManagerActivity;
import com.valtevex.aimanager.manager.qqmanager.QqCleanActivity;
import com.valtevex.aimanager.manager.wxmanager.WxCleanActivity;
import com.valtevex.aimanager.my.badgeview.BadgeImageView;

import java.util.ArrayList;

//文件管理——文档

public class AllFilesActivity extends BaseFragmentActivityImmersionBar implements FragmentHost, View.OnClickListener {

  /**
   * Row that opens FileManagerActivity when tapped.
   */
  private  RelativeLayout allFileLayout;

  private TextView docTab,pdfTab,pptTab,xlsTab,txtTab;//文档类型标签
  private ViewPager viewPager; //滑动页面
  public FragmentListPagerAdapter pagerAdapter; //页面适配器

  /**
   * Read by onBackPressed: two specific values make back open MainManagerActivity before leaving.
   */
  private String comeFrom;
  private UnderlineView underlineView;
  /**
   * Stored by the FragmentHost callback setSelectedFragment.
   */
  private BackHandledFragment selectedFragment; //当前选中的Fragment
  private ImageView garbageIcon ;
  private TextView garbageText;
  private TextView memorySizeText;
  /**
   * These are static, so every instance shares them, and each call to setupPagerAndStorage
   * overwrites them.
   */
  public static long totalMemorySize = 1L;//内存Rom
  public static long availableMemorySize = 0L;//空余内存Rom
  private RelativeLayout wxLayout;//微信
  private RelativeLayout qqLayout;//QQ
  private BadgeImageView wxBadgeIcon;//微信icon
  private BadgeImageView qqBadgeIcon;//QQ icon
  public View hintView;//提示
  /**
   * Last type chosen by tapping a label; swiping between pages does not change it.
   */
  private  String currentType = "";

  /**
   * Page shown first by setupViewPager; it stays 0 here, so the doc page opens first.
   */
  private int initialTab = 0;


  /**
   * Static accessor that lets the inner PageChangeListener reach the underline.
   */
  public static UnderlineView getUnderlineView(AllFilesActivity activity) {
    return activity.underlineView;
  }



  /**
   * Uses viewPager and memorySizeText, so initViews must already have run. The order the fragments
   * are added fixes page indices 0 to 4 as doc, pdf, ppt, xls and txt, and both onClick and
   * onPageSelected rely on that mapping.
   */
  private void setupPagerAndStorage() {
      ArrayList<Fragment> fragments = new ArrayList<>();
      fragments.add(new DocFileFragment());
      fragments.add(new PdfFileFragment());
      fragments.add(new PptFileFragment());
      fragments.add(new XlsFileFragment());
      fragments.add(new TxtFileFragment());

      pagerAdapter = new FragmentListPagerAdapter(this.getSupportFragmentManager(), fragments);
      setupViewPager(initialTab);
      // Takes sizes from external storage when FileSizeUtils reports it available, otherwise from
      // internal storage.
      boolean flag = FileSizeUtils.externalMemoryAvailable();
      if (flag) {
          totalMemorySize = FileSizeUtils.getTotalExternalMemorySize();
          availableMemorySize = FileSizeUtils.getAvailableExternalMemorySize();
      } else {
          totalMemorySize = FileSizeUtils.getTotalInternalMemorySize();
          availableMemorySize = FileSizeUtils.getAvailableInternalMemorySize();
      }

      long used = totalMemorySize - availableMemorySize;
      // Multiplies before dividing, so the integer division truncates only the final percentage.
      // For example, a total of 64 GB with 16 GB available gives 48 GB used and 48*100/64 = 75.
      int percenUsed = (int) ((used * 100) / totalMemorySize);
      // Shows the percentage, then used and remaining sizes formatted by
      // FileSizeUtils.formetFileSize.
      memorySizeText.setText("占【" + percenUsed + "%】，已用" + FileSizeUtils.formetFileSize(used, false) + "/ 剩余" + FileSizeUtils.formetFileSize(availableMemorySize, false) + "");
      // Queues AuthFailDialogTask and starts the queue once the storage text is set.
      new TaskQueue().addTask(new AuthFailDialogTask()).start();

  }


  /**
   * Static entry point that the page listener uses to recolour the tabs.
   */
  public static void selectTabType(AllFilesActivity activity, String type) {
    activity.updateTabColors(type);
  }

  public static ViewPager getViewPager(AllFilesActivity activity) {
    return activity.viewPager;
  }

  /**
   * Colours only the label matching type with the theme colour and greys the other four. A type
   * that matches none of the five strings changes nothing, so the previous colours stay.
   */
  private void updateTabColors(String type) {
      int defaultColor = getResources().getColor(R.color.mainmanager_color_999999_0);
      int selectedColor = getResources().getColor(R.color.mainmanager_theme_color_0);
      if (type.equals("doc")) {
          docTab.setTextColor(selectedColor);
          pdfTab.setTextColor(defaultColor);
          pptTab.setTextColor(defaultColor);
          xlsTab.setTextColor(defaultColor);
          txtTab.setTextColor(defaultColor);
      } else if (type.equals("pdf")) {
          docTab.setTextColor(defaultColor);
          pdfTab.setTextColor(selectedColor);
          pptTab.setTextColor(defaultColor);
          xlsTab.setTextColor(defaultColor);
          txtTab.setTextColor(defaultColor);
      } else if (type.equals("ppt")) {
          docTab.setTextColor(defaultColor);
          pdfTab.setTextColor(defaultColor);
          pptTab.setTextColor(selectedColor);
          xlsTab.setTextColor(defaultColor);
          txtTab.setTextColor(defaultColor);
      } else if (type.equals("xls")) {
          docTab.setTextColor(defaultColor);
          pdfTab.setTextColor(defaultColor);
          pptTab.setTextColor(defaultColor);
          xlsTab.setTextColor(selectedColor);
          txtTab.setTextColor(defaultColor);
      } else if (type.equals("txt")) {
          docTab.setTextColor(defaultColor);
          pdfTab.setTextColor(defaultColor);
          pptTab.setTextColor(defaultColor);
          xlsTab.setTextColor(defaultColor);
          txtTab.setTextColor(selectedColor);
      }
  }



  /**
   * Binds the title, tab labels, pager, underline and storage and shortcut views, and wires each
   * clickable one to onClick.
   */
  private void initViews() {
      setBackTitle("文件管理");
      TextView tabTitle = (TextView) findViewById(R.id.title_tip);
      tabTitle.setVisibility(View.VISIBLE);
      tabTitle.setText("手动清");

      RelativeLayout backIcon = (RelativeLayout) findViewById(R.id.filemanager_layout_allfie_back_1);
      viewPager = (ViewPager) findViewById(R.id.ai_appmanager_page_1);
      docTab = (TextView) findViewById(R.id.filemanager_layoutid_document_doc_7);
      pdfTab = (TextView) findViewById(R.id.filemanager_layoutid_document_pdf_7);
      pptTab = (TextView) findViewById(R.id.filemanager_layoutid_document_ppt_7);
      xlsTab = (TextView) findViewById(R.id.filemanager_layoutid_document_xls_7);
      txtTab = (TextView) findViewById(R.id.filemanager_layoutid_document_txt_7);
      underlineView = (UnderlineView) findViewById(R.id.ai_underline_view_1);
      // Five segments, one for each tab and page.
      underlineView.setCounts(5);
      backIcon.setOnClickListener(this);
      docTab.setOnClickListener(this);
      pdfTab.setOnClickListener(this);
      pptTab.setOnClickListener(this);
      xlsTab.setOnClickListener(this);
      txtTab.setOnClickListener(this);

      allFileLayout = (RelativeLayout)findViewById(R.id.rl_mainmanager_all_file_0);
      allFileLayout.setOnClickListener(this);
      garbageIcon = (ImageView) findViewById(R.id.mainmanger_layoutid_biggargage_rp_0);
      memorySizeText = (TextView) findViewById(R.id.tv_use_memrsize);
      garbageText = (TextView) findViewById(R.id.mainmanger_layoutid_biggargage_rp_text_0);
      wxLayout = (RelativeLayout) findViewById(R.id.ai_item_main_content_app_wx);
      wxLayout.setOnClickListener(this);
      qqLayout = (RelativeLayout) findViewById(R.id.mainmanger_layoutid_fragment_main_notity_clean2_0_QQ);
      qqLayout.setOnClickListener(this);
      hintView = (View) findViewById(R.id.mainmanger_layoutid_fragment_main_hint2_1);
      // The WeChat row, QQ row and hint start hidden, though the two rows keep their click
      // listeners.
      wxLayout.setVisibility(View.GONE);
      qqLayout.setVisibility(View.GONE);
      hintView.setVisibility(View.GONE);
      wxBadgeIcon = (BadgeImageView) findViewById(R.id.ai_item_main_pic_app_wx);
      qqBadgeIcon = (BadgeImageView) findViewById(R.id.mainmanger_layoutid_fragment_main_notity_pic_0_qq);
  }


  /**
   * Attaches the adapter, installs the page listener, then jumps to startIndex.
   */
  private void setupViewPager(int startIndex) {
      viewPager.setAdapter(pagerAdapter);
      // setOnPageChangeListener holds a single listener, so calling it again replaces this one.
      viewPager.setOnPageChangeListener(new PageChangeListener());
      viewPager.setCurrentItem(startIndex);
  }



  @Override
  public void applyThemeColor() {
    super.applyThemeColor();
    // keyboardEnable(true) makes ImmersionBar adjust the layout when the soft keyboard opens.
    ImmersionBar.with(this).keyboardEnable(true).init();
  }




  /**
   * Keeps the underline and the tab colours in step with the pager.
   */
  public class PageChangeListener implements ViewPager.OnPageChangeListener {


      public PageChangeListener() {
      }


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the index of the page on the left and positionOffset the fraction
            // scrolled toward the next one. For example, halfway from pdf to ppt gives position 1
            // and offset 0.5.
            AllFilesActivity.getUnderlineView(AllFilesActivity.this).setXY(position, positionOffset);
            // Asks the pager to lay out again after every scroll step.
            AllFilesActivity.getViewPager(AllFilesActivity.this).requestLayout();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {

          // Any position other than 0 to 3 falls to the final branch and selects txt.
          if(position == 0) {
            //doc
            AllFilesActivity.selectTabType(AllFilesActivity.this,"doc");
          } else if(position == 1) {
            //pdf
            AllFilesActivity.selectTabType(AllFilesActivity.this,"pdf");
          }else if(position == 2) {
            //ppt
            AllFilesActivity.selectTabType(AllFilesActivity.this,"ppt");
          } else if(position == 3) {
            //xls
            AllFilesActivity.selectTabType(AllFilesActivity.this,"xls");
          } else {
            //txt
            AllFilesActivity.selectTabType(AllFilesActivity.this,"txt");
          }
        }
    }

  /**
   * The enter and exit transition is set here, when the base class asks for the layout id.
   */
  @Override
  public int getContentViewId() {
      // 进入（右边滑入）退出（往左边滑出）
      overridePendingTransition(R.anim.mainmanager_slide_in_from_right_0, R.anim.videomanager_slide_out_to_left_3);
      return R.layout.filemanager_document_7;
  }

  @Override
  public void initData() {
      setupPagerAndStorage();
  }

  @Override
  public void initView() {
      // Sends the scan broadcast before the views are bound.
      sendSdcardScanFileBroadcast(this);
      initViews();
  }

  @Override
  public void onBackPressed() {
    // For those two origins it opens the main screen and finishes; super.onBackPressed still runs
    // afterward.
    if("clean_comefrom_float".equals(comeFrom)
            || "clean_comefrom_notify".equals(comeFrom) ){
      startActivity(new Intent(this, MainManagerActivity.class));
      finish();
    }
    super.onBackPressed();
  }

  @Override
  public void onClick(View v) {
      // A label tap sets currentType, recolours, then jumps without animation. The jump also fires
      // onPageSelected, which recolours again with the same type.
      switch (v.getId()) {
          case R.id.rl_mainmanager_all_file_0: {
              startActivity(new Intent(this, FileManagerActivity.class));
              break;
          }
          case R.id.filemanager_layout_allfie_back_1: {
              onBackPressed();
              break;
          }
          case R.id.filemanager_layoutid_document_doc_7: { //文档
            currentType = "doc";
            updateTabColors(currentType);
            viewPager.setCurrentItem(0,false);
            break;
          }
          case R.id.filemanager_layoutid_document_pdf_7: {
              currentType = "pdf";
              updateTabColors(currentType);
              viewPager.setCurrentItem(1,false);
              break;
          }
          case R.id.filemanager_layoutid_document_ppt_7: {
              currentType = "ppt";
              updateTabColors(currentType);
              viewPager.setCurrentItem(2,false);
              break;
          }
          case R.id.filemanager_layoutid_document_xls_7: {
            currentType = "xls";
            updateTabColors(currentType);
            viewPager.setCurrentItem(3,false);
            break;
          }
          case R.id.filemanager_layoutid_document_txt_7: {
            currentType = "txt";
            updateTabColors(currentType);
            viewPager.setCurrentItem(4,false);
            break;
          }
          // Opens WxCleanActivity with title and origin extras, then hides the badge on its icon.
          case R.id.ai_item_main_content_app_wx: {
              Intent intent = new Intent(this, WxCleanActivity.class);
              intent.putExtra("deepTitle", "微信文件");
              intent.putExtra("clean_comefrom", "norveTixFragment");
              startActivity(intent);
              wxBadgeIcon.setBadgeShown(false);
              break;
          }
          // Same flow as the WeChat row, but for QqCleanActivity and its badge.
          case R.id.mainmanger_layoutid_fragment_main_notity_clean2_0_QQ: {
              Intent intent = new Intent(this, QqCleanActivity.class);
              intent.putExtra("deepTitle", "QQ文件");
              intent.putExtra("clean_comefrom", "norveTixFragment");
              startActivity(intent);
              qqBadgeIcon.setBadgeShown(false);
              break;
          }
          default:
              break;
      }
  }

  @Override
  public void doSomeThingBeforeSetContentView() {
  }

  @Override
  public void onPause() {
    super.onPause();
    Analytics.onPause(this, AppManagerActivity.class.getSimpleName());
  }

  @Override
  public void onResume() {
    super.onResume();
    // Rescans storage each time the screen returns to the foreground.
    sendSdcardScanFileBroadcast(this);
  }

  public void sendSdcardScanFileBroadcast(Context context) {
    Intent intent;
   if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
        intent = new Intent(Intent.ACTION_MEDIA_MOUNTED);
    } else {
        intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    }
    intent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath()));
    context.sendBroadcast(intent);
  }

  /**
   * FragmentHost callback; it only stores the fragment.
   */
  @Override
  public void setSelectedFragment(BackHandledFragment fragment) {
    this.selectedFragment = fragment;
  }
}
