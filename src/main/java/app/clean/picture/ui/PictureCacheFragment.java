/*
 * Shows two groups of scanned picture files in two four-column grids that do not scroll: the
 * no-extension data and the cache pictures, as PanelHolder names them. A header shows the picture
 * count, a tip and a unit, all following the scan state from PanelHolder.getInstance(). initView
 * builds the views and the adapters over PanelHolder's lists, starts the wave, bubble and progress
 * animations, and paints the first state. adapterNotify refreshes the labels, check boxes, button
 * and grids, and also runs on onResume and onActivityResult. loadDataComplete swaps the progress
 * icons for check boxes and shrinks the header. The clean button hands the selection to
 * CleaningGarbageActivity and starts deletion.
 */
package app.clean.picture.ui;

import androidx.recyclerview.widget.SimpleItemAnimator;

import app.device.utils.ScreenUtils;
import com.gyf.immersionbar.ImmersionBar;
import app.garbage.scan.FileSizeUtils;
import app.main.common.clean.garbage.scan.FileUtils;
import app.clean.cache.PicCacheCleaner;
import ui.anim.BaseFragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.assist.picclean.PicCacheDetailActivity;
import com.valtevex.aimanager.assist.picclean.CleaningGarbageActivity;
import com.valtevex.aimanager.assist.picclean.CacheThumbAdapter;
import com.valtevex.aimanager.assist.picclean.ShimmerLayout;
import com.valtevex.aimanager.assist.picclean.BubbleView;
import com.valtevex.aimanager.assist.picclean.WaveView;
import com.valtevex.aimanager.manager.wxmanager.PhotoItem;

import java.io.File;

public class PictureCacheFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Status bar spacer handed to ImmersionBar; its measured height is later added to the header's
     * height.
     */
    private View statusBarView;
    private View headerView;
    private WaveView waveView;
    /**
     * Started in initView and cancelled in onDestroy; nothing else touches it.
     */
    private WaveAnimationController waveAnimTask;
    private BubbleView bubbleView;

    public TextView sizeText;
    public TextView sizeUnitText;
    public TextView tipText;
    /**
     * Source tag forwarded to CleaningGarbageActivity; when empty, refreshCheckViews sends
     * "clean_comefrom_pic_cache" instead.
     */
    public String comeFrom = "";

    /**
     * Views for the first group, PanelHolder's no-extension data, which opens the detail screen as
     * type 1; the fields ending in 2 mirror them for the cache-picture group, type 2.
     */
    public TextView checkedSizeText1;
    public CheckBox checkBox1;
    public FrameLayout checkBoxContainer1;
    public ImageView progressIcon1;
    /**
     * Set only when initView runs before the scan has finished; loadDataComplete and onDestroy
     * stop it and set it to null, so null means no progress animation is running.
     */
    public AnimationDrawable progressAnim1;
    public RecyclerView recyclerView1;
    public GridLayoutManager layoutManager1;
    public View checkedContainer1;

    public TextView emptyClearText;
    public TextView checkedSizeText2;
    public CheckBox checkBox2;
    public FrameLayout checkBoxContainer2;
    public ImageView progressIcon2;
    public AnimationDrawable progressAnim2;
    public RecyclerView recyclerView2;
    public GridLayoutManager layoutManager2;
    public View checkedContainer2;


    public Button fastCleanButton;
    public TextView fastCleanText;
    private ValueAnimator heightAnimator;
    private ValueAnimator textSizeAnimator;

    public Activity activity;

    /**
     * Group sizes recorded at the last full grid refresh in adapterNotify; they decide whether the
     * next refresh redraws the whole grid or one cell.
     */
    public  int noExtensionCount = 0;
    public  int cachePicCount = 0;

    /**
     * Built in initView over the lists PanelHolder returns; later refreshes only notify these
     * adapters and never hand them new lists.
     */
    public CacheThumbAdapter noExtensionAdapter;
    public CacheThumbAdapter cachePicAdapter;


    public ShimmerLayout shimmerView;
    private Handler handler3 = new Handler();
    private boolean largeCountFlag;

    /**
     * No lazy work: all data is read from PanelHolder in initView and adapterNotify.
     */
    @Override
    public void lazyLoad() {

    }

    @Override
    public int getContentViewId() {
        return R.layout.dp_picture_cache2;
    }

    @Override
    public void initView() {
        statusBarView = obtainView(R.id.v_statusbar);
        // Lets ImmersionBar manage the spacer for the status bar area above the header.
        ImmersionBar.setStatusBarView(getActivity(),statusBarView);
        obtainView(R.id.rl_back).setOnClickListener(this);
        waveView = (WaveView) obtainView(R.id.v_wave);
        // Both wave layers share one translucent colour, with no border and a square shape.
        waveView.setWaveColor(Color.parseColor("#10aed581"), Color.parseColor("#10aed581"));
        waveView.setBorder(0, 0);
        waveView.setShapeType(WaveView.ShapeType.SQUARE);
        waveAnimTask = new WaveAnimationController(waveView);
        waveAnimTask.start();
        bubbleView = (BubbleView)obtainView(R.id.v_bubbleview);
        // The bubble animation runs until loadDataComplete calls stopAnim or onDestroy calls
        // stopAnimForce.
        bubbleView.startCleanAnim();
        headerView = obtainView(R.id.rl_header);

        // Posted so that the header and the spacer have been measured, because before layout
        // getHeight returns 0. Example: a 200px header with a 72px spacer gets a layout height of
        // 272px.
        bubbleView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = getHeaderView(PictureCacheFragment.this).getLayoutParams();
                params.height = getHeaderView(PictureCacheFragment.this).getHeight() + getStatusBarView(PictureCacheFragment.this).getHeight();
                getHeaderView(PictureCacheFragment.this).setLayoutParams(params);
            }
        });
        sizeText= (TextView) obtainView(R.id.tv_size);
        sizeUnitText = (TextView) obtainView(R.id.tv_size_unit);
        tipText = (TextView) obtainView(R.id.tv_tip);
        tipText.setText(getString(R.string.clean_pic_cache_tip));
        fastCleanText = (TextView) obtainView(R.id.tv_btn_text);
        fastCleanText.setText(R.string.onekeyclear);
        fastCleanButton = (Button) obtainView(R.id.btn_fastclean);
        fastCleanButton.setOnClickListener(this);
        // Stays disabled until updateSizeViews or loadDataComplete finds at least one selected
        // picture.
        fastCleanButton.setEnabled(false);
        shimmerView = (ShimmerLayout) obtainView(R.id.shimmer_view_container);

        checkedSizeText1 = (TextView) obtainView(R.id.tv_checked_size1);
        checkBox1 = (CheckBox) obtainView(R.id.cb_all1);
        checkBoxContainer1 = (FrameLayout) obtainView(R.id.fl_checkbox1);
        checkBoxContainer1.setOnClickListener(this);
        progressIcon1 = (ImageView) obtainView(R.id.iv_pb1);
        recyclerView1 = (RecyclerView) obtainView(R.id.recycler_view1);
        // Four columns with vertical scrolling switched off, so the grid never scrolls by itself
        // inside the page.
        layoutManager1 = new GridLayoutManager(getContext(), 4){
            public boolean canScrollVertically() {
                // 直接禁止垂直滑动
                return false;
            }
        };
        recyclerView1.setLayoutManager(layoutManager1);
        noExtensionAdapter = new CacheThumbAdapter(PanelHolder.getInstance().getNoExtensionData());
        // While the scan runs, the progress icon replaces the group check box. Its drawable is
        // cast to AnimationDrawable and started here, so the layout must give it an animation-list
        // drawable.
        if (PanelHolder.getInstance().isFinish()){
            checkBox1.setVisibility(View.VISIBLE);
            progressIcon1.setVisibility(View.GONE);
        }else {
            checkBox1.setVisibility(View.GONE);
            progressIcon1.setVisibility(View.VISIBLE);
           progressAnim1 = (AnimationDrawable) progressIcon1.getDrawable();
           progressAnim1.start();
        }
        noExtensionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // isFastClick drops repeated taps. Any thumbnail tap opens the group-1 detail
                // screen whatever the position, and only once the scan has finished.
                if (FileSizeUtils.isFastClick()) {
                    return;
                }
                if (PanelHolder.getInstance().isFinish()){
                    PicCacheDetailActivity.start(PictureCacheFragment.this, 1);
                }
            }
        });
        recyclerView1.setAdapter(noExtensionAdapter);

        // Change animations are off, so the frequent notify calls made during scanning redraw
        // cells without a cross-fade flicker.
        SimpleItemAnimator itemAnimator1 = (SimpleItemAnimator) recyclerView1.getItemAnimator();
        itemAnimator1.setSupportsChangeAnimations(false);
        checkedContainer1 = obtainView(R.id.ll_center_checked1);
        checkedContainer1.setOnClickListener(this);

        checkedSizeText2 = (TextView) obtainView(R.id.tv_checked_size2);
        checkBox2 = (CheckBox) obtainView(R.id.cb_all2);
        checkBoxContainer2 = (FrameLayout) obtainView(R.id.fl_checkbox2);
        checkBoxContainer2.setOnClickListener(this);
        progressIcon2 = (ImageView) obtainView(R.id.iv_pb2);

        emptyClearText = (TextView) obtainView(R.id.qqmanager_layoutid_emptyclear_text_7);
        recyclerView2 = (RecyclerView) obtainView(R.id.recycler_view2);
        SimpleItemAnimator itemAnimator2 = (SimpleItemAnimator) recyclerView2.getItemAnimator();
        itemAnimator2.setSupportsChangeAnimations(false);
        layoutManager2 = new GridLayoutManager(getContext(), 4){
            public boolean canScrollVertically() {
                // 直接禁止垂直滑动
                return false;
            }
        };
        recyclerView2.setLayoutManager(layoutManager2);
        cachePicAdapter = new CacheThumbAdapter(PanelHolder.getInstance().getCachePicData());
        if (PanelHolder.getInstance().isFinish()){
            checkBox2.setVisibility(View.VISIBLE);
            progressIcon2.setVisibility(View.GONE);
        }else {
            checkBox2.setVisibility(View.GONE);
            progressIcon2.setVisibility(View.VISIBLE);
            progressAnim2 = (AnimationDrawable) progressIcon2.getDrawable();
            progressAnim2.start();
        }
        cachePicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (FileSizeUtils.isFastClick())
                    return;
                // Same rule as the first grid: the tapped position is ignored, and nothing opens
                // until the scan has finished.
                if (PanelHolder.getInstance().isFinish()){
                    PicCacheDetailActivity.start(PictureCacheFragment.this, 2);
                }
            }
        });
        recyclerView2.setAdapter(cachePicAdapter);

        checkedContainer2 = obtainView(R.id.ll_center_checked2);
        checkedContainer2.setOnClickListener(this);

        // The header is painted first, then the group rows and the clean button.
        updateSizeViews2();
        updateSizeViews();
    }

    private void setShimmerRunning(boolean start) {
            if (start) {
                shimmerView.startShimmerAnimation();
            } else {
                shimmerView.stopShimmerAnimation();
            }
    }


    /**
     * Fills the header from PanelHolder. sizeText gets the picture count. Once the scan has
     * finished, the tip gets the total size formatted by formetSizeThreeNumber, and the unit and
     * bottom texts switch to their finished strings.
     */
    private void updateSizeViews2() {
        long allPicSize = PanelHolder.getInstance().getAllTotalSize();
        String size = FileSizeUtils.formetSizeThreeNumber(allPicSize);
        int count = PanelHolder.getInstance().getAllPicNum();
        // Set before the context check, since setText needs no context; every getString below does
        // need one, so they are skipped when the fragment is detached.
        sizeText.setText(""+count);
        if (getContext() == null)
            return;
        if (PanelHolder.getInstance().isFinish()){
            tipText.setText(getString(R.string.clean_pic_cache_tip2, size));
            sizeUnitText.setText(getString(R.string.clean_pic_cache_count2));
            emptyClearText.setText(R.string.emptymanager_bottom_text_7);
        }else {
            tipText.setText(getString(R.string.clean_pic_cache_tip));
            sizeUnitText.setText(getString(R.string.clean_pic_cache_count));
            // While the scan runs, the bottom text shows an in-progress label instead of the
            // finished string.
            emptyClearText.setText("分析中...");
        }

        if (count > 1000) {
            if (!largeCountFlag) {
                largeCountFlag = true;
            }


        }
    }

    /**
     * Paints each group row from PanelHolder's current list and selection. A group with at least
     * one selected item shows a checked box and the selected count in the darker colour. A
     * non-empty group with nothing selected shows its total count in the tip colour. An empty
     * group becomes unclickable and shows the not-found label.
     */
    private void updateSizeViews() {
        if (PanelHolder.getInstance().getNoExtensionData().size() > 0) {
            checkBoxContainer1.setClickable(true);
            int checkedCount= PanelHolder.getInstance().getNoExtensionDataSeletedNum();
            if (checkedCount > 0) {
                checkBox1.setChecked(true);
                checkedSizeText1.setText(getString(R.string.clean_pic_cache_checked_count, PanelHolder.getInstance().getNoExtensionDataSeletedNum()));
                checkedSizeText1.setTextColor(getResources().getColor(R.color.color_666666));
            }  else {
                checkBox1.setChecked(false);
                checkedSizeText1.setText(getString(R.string.clean_pic_cache_all_count, PanelHolder.getInstance().getNoExtensionData().size()));
                checkedSizeText1.setTextColor(getResources().getColor(R.color.chat_tip_color));
            }
        } else {
            checkBox1.setChecked(false);
            checkBoxContainer1.setClickable(false);
            checkedSizeText1.setText(getString(R.string.clean_pic_cache_not_found));
            checkedSizeText1.setTextColor(getResources().getColor(R.color.chat_tip_color));
            // INVISIBLE keeps the box's space in the row, so the label does not shift;
            // loadDataComplete makes it VISIBLE again.
            checkBox1.setVisibility(View.INVISIBLE);
        }

        if (PanelHolder.getInstance().getCachePicData().size() > 0) {
            checkBoxContainer2.setClickable(true);
            int checkedCount= PanelHolder.getInstance().getCachePicDataSelectedNum();
            if (checkedCount > 0) {
                checkBox2.setChecked(true);
                checkedSizeText2.setText(getString(R.string.clean_pic_cache_checked_count, PanelHolder.getInstance().getCachePicDataSelectedNum()));
                checkedSizeText2.setTextColor(getResources().getColor(R.color.color_666666));
            } else {
                checkBox2.setChecked(false);
                checkedSizeText2.setText(getString(R.string.clean_pic_cache_all_count, PanelHolder.getInstance().getCachePicData().size()));
                checkedSizeText2.setTextColor(getResources().getColor(R.color.chat_tip_color));
            }
        } else {
            checkBox2.setChecked(false);
            checkBoxContainer2.setClickable(false);
            checkedSizeText2.setText(getString(R.string.clean_pic_cache_not_found));
            checkedSizeText2.setTextColor(getResources().getColor(R.color.chat_tip_color));
            checkBox2.setVisibility(View.INVISIBLE);
        }

        // The button needs both a selection and a finished scan. Example: 3 items selected while
        // still scanning leaves the button disabled, yet its label already shows 3.
        if (PanelHolder.getInstance().getAllPicSelectedNum() > 0) {
            if (PanelHolder.getInstance().isFinish()) {
                fastCleanButton.setEnabled(true);
            } else {
                fastCleanButton.setEnabled(false);
            }
            fastCleanText.setText(getString(R.string.clean_pic_cache_fast_count, PanelHolder.getInstance().getAllPicSelectedNum()));
        } else {
            fastCleanButton.setEnabled(false);
            fastCleanText.setText(R.string.clean_pic_cache_oneclean);
        }
        // The shimmer runs only while the button is enabled, so it also stops whenever the
        // selection becomes empty.
        setShimmerRunning(fastCleanButton.isEnabled());
    }

    /**
     * Moves both groups to the finished look. It stops and clears the progress animations, shows
     * both check boxes and sets them from the selected counts. It enables the button on the
     * selection alone, without checking isFinish, then animates the header and count text smaller.
     */
    public void loadDataComplete() {
        if (progressAnim1 != null) {
            progressAnim1.stop();
            progressAnim1 = null;
        }
        if (progressAnim2 != null) {
            progressAnim2.stop();
            progressAnim2 = null;
        }
        checkBox1.setVisibility(View.VISIBLE);
        progressIcon1.setVisibility(View.GONE);
        checkBox2.setVisibility(View.VISIBLE);
        progressIcon2.setVisibility(View.GONE);
        if (PanelHolder.getInstance().getNoExtensionDataSeletedNum() > 0) {
            checkBox1.setChecked(true);
        } else {
            checkBox1.setChecked(false);
        }
        if (PanelHolder.getInstance().getCachePicDataSelectedNum() > 0) {
            checkBox2.setChecked(true);
        } else {
            checkBox2.setChecked(false);
        }
        if (PanelHolder.getInstance().getAllPicSelectedNum() > 0) {
            fastCleanButton.setEnabled(true);
        } else {
            fastCleanButton.setEnabled(false);
        }
        setShimmerRunning(fastCleanButton.isEnabled());

        // The finished header gets its own gradient background, and the bubble animation stops.
        headerView.setBackgroundResource(R.drawable.dp_bg_ffba7f_to_ff994a);
        if (bubbleView != null) {
            bubbleView.stopAnim();
        }
        // Posted so the header has its current height. The header then animates down by 40dp.
        // Example: a 272px header at density 2.75 loses about 110px and ends near 162px. The
        // animator is stored in a field so onDestroy can cancel it.
        headerView.post(new Runnable() {
            @Override
            public void run() {
                setHeightAnimator(PictureCacheFragment.this, ValueAnimator.ofInt(getHeaderView(PictureCacheFragment.this).getHeight(),getHeaderView(PictureCacheFragment.this).getHeight() - ScreenUtils.dip2px(40)));
                getHeightAnimator(PictureCacheFragment.this).setRepeatCount(0);
                getHeightAnimator(PictureCacheFragment.this).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int height = (int) animation.getAnimatedValue();
                        ViewGroup.LayoutParams params = getHeaderView(PictureCacheFragment.this).getLayoutParams();
                        params.height = height;
                        getHeaderView(PictureCacheFragment.this).setLayoutParams(params);
                    }
                });
                getHeightAnimator(PictureCacheFragment.this).start();
            }
        });

        // Shrinks the count from 50sp to 40sp, both already converted to pixels. COMPLEX_UNIT_PX
        // applies them as raw pixels; the default sp unit would scale them a second time.
        float textSize = ScreenUtils.sp2px(50);
        textSizeAnimator = ValueAnimator.ofFloat(textSize,textSize - ScreenUtils.sp2px(10));
        textSizeAnimator.setRepeatCount(0);
        textSizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float size = (float)animation.getAnimatedValue();
                sizeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
            }
        });
        textSizeAnimator.start();
    }

    @Override
    public void initData() {

    }

    @Override
    public void handleInfoMessage(Message msg) {

    }


    /**
     * Static accessors that the anonymous runnables and listeners above use to reach the private
     * header, spacer and animator fields.
     */
    public static ValueAnimator getHeightAnimator(PictureCacheFragment that) {
        return that.heightAnimator;
    }

    public static ValueAnimator setHeightAnimator(PictureCacheFragment that, ValueAnimator valueAnimator) {
        that.heightAnimator = valueAnimator;
        return that.heightAnimator;
    }

    public static View getHeaderView(PictureCacheFragment that) {
        return that.headerView;
    }

    public static View getStatusBarView(PictureCacheFragment that) {
        return that.statusBarView;
    }


    /**
     * Starts cleaning, not a check refresh. It reads the selected size and count, passes them with
     * the source and content tags to CleaningGarbageActivity, then finishes the host activity. If
     * the fragment has no activity, nothing is started and nothing is deleted.
     */
    private void refreshCheckViews() {
        long currentSize = PanelHolder.getInstance().getAllPicSelectedSize();
        if (getActivity() == null)
            return;
        Intent intent = new Intent(getActivity(), CleaningGarbageActivity.class);
        intent.putExtra("garbageSize", currentSize);
        intent.putExtra("pic_clean_num", PanelHolder.getInstance().getAllPicSelectedNum());
        intent.putExtra("clean_comefrom", TextUtils.isEmpty(comeFrom) ? "clean_comefrom_pic_cache" : comeFrom);
        intent.putExtra("clean_content", "clean_content_pic_cache");
        startActivity(intent);
        getActivity().finish();

        // PanelHolder reports each item through onDeleteOne, and the listener removes that item's
        // path with FileUtils.deleteFileAndFolder. onDeleteFinish finishes the activity only if it
        // still exists and is not already finishing.
        PanelHolder.getInstance().deleteCheckedFileFake(this.getContext(), new PicCacheCleaner.DeleteListener() {
            @Override
            public void onStart() {
            }
            @Override
            public void onDeleteOne(PhotoItem mediaBean) {
                FileUtils.deleteFileAndFolder(new File(mediaBean.getFilePath()));
            }

            @Override
            public void onDeleteFinish() {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().finish();
                }
            }
        });
    }
    /**
     * Full refresh: the header first, then the group rows and button, then the grids and their
     * visibility. It runs after every group toggle, on every resume and on every activity result.
     */
    public  void adapterNotify(){
        updateSizeViews2();
        updateSizeViews();
        boolean finish = PanelHolder.getInstance().isFinish();
        // Once the scan has finished, each call redraws the whole grid. While scanning, a stored
        // count of 4 or fewer allows a full redraw and records the new size; after that only item
        // 3, the fourth cell of the first row, is redrawn. Example: a stored count of 2 triggers a
        // full redraw and stores, say, 7. The next call sees 7 > 4 and redraws just that cell
        // until the scan finishes.
        if (finish || noExtensionCount <= 4) {
            noExtensionCount = PanelHolder.getInstance().getNoExtensionData().size();
            noExtensionAdapter.notifyDataSetChanged();
        }else {
            noExtensionAdapter.notifyItemChanged(3);
        }
        if (finish || cachePicCount <= 4) {
            cachePicCount = PanelHolder.getInstance().getCachePicData().size();
            cachePicAdapter.notifyDataSetChanged();
        }else {
            cachePicAdapter.notifyItemChanged(3);
        }

        // A grid is shown only while its list has items, and its visibility changes only when that
        // state flips.
        if (recyclerView1.getVisibility() == View.GONE) {
            if (PanelHolder.getInstance().getNoExtensionData().size() > 0) {
                recyclerView1.setVisibility(View.VISIBLE);
            }
        } else {
            if (PanelHolder.getInstance().getNoExtensionData().size() == 0) {
                recyclerView1.setVisibility(View.GONE);
            }
        }
        if (recyclerView2.getVisibility() == View.GONE) {
            if (PanelHolder.getInstance().getCachePicData().size() > 0) {
                recyclerView2.setVisibility(View.VISIBLE);
            }
        } else {
            if (PanelHolder.getInstance().getCachePicData().size() == 0) {
                recyclerView2.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                getActivity().finish();
                break;
            case R.id.btn_fastclean:
                if (FileSizeUtils.isFastClick()) {
                    return;
                }
                refreshCheckViews();
                break;
            case R.id.fl_checkbox1:
                // Group toggles are ignored until the scan has finished.
                if(!PanelHolder.getInstance().isFinish()){
                    return;
                }
                // The new state is the opposite of the box's current state. PanelHolder applies it
                // to the whole group, the box is set to match, and adapterNotify redraws counts,
                // cells and the button.
                boolean noextensionUnCheckInPriv = !checkBox1.isChecked();
                PanelHolder.getInstance().checkNoExtensionDatas(noextensionUnCheckInPriv);
                checkBox1.setChecked(noextensionUnCheckInPriv);
                adapterNotify();
                break;
            case R.id.ll_center_checked1:
            case R.id.recycler_view1:
                if (FileSizeUtils.isFastClick()){
                    return;
                }
                // Detail type 1 is the no-extension group; the second group's cases below open
                // type 2.
                if (PanelHolder.getInstance().isFinish()){
                    PicCacheDetailActivity.start(this, 1);
                }

                break;
            case R.id.fl_checkbox2:
                if(!PanelHolder.getInstance().isFinish()){
                    return;
                }
                boolean cachedpicUnCheckInPriv = !checkBox2.isChecked();
                PanelHolder.getInstance().checkCachePicDatas(cachedpicUnCheckInPriv);
                checkBox2.setChecked(cachedpicUnCheckInPriv);
                adapterNotify();
                break;
            case R.id.ll_center_checked2:
            case R.id.recycler_view2:
                if (FileSizeUtils.isFastClick()){
                    return;
                }
                if (PanelHolder.getInstance().isFinish()){
                    PicCacheDetailActivity.start(this, 2);
                }
                break;
            default:
                break;
        }
    }


    public void setComeFrom(String comeFrom) {
        this.comeFrom = comeFrom;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host context is an Activity; any other context throws
        // ClassCastException here.
        activity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onResume() {
        // Refreshing on every resume makes labels and grids match PanelHolder's current lists
        // after another screen has been shown.
        super.onResume();
        adapterNotify();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes after any result reaches this fragment, whatever the request or result code.
        adapterNotify();
    }

    /**
     * Stops every animation this fragment may have started. The null checks cover animations that
     * never started or were already cleared, such as progress animations ended by
     * loadDataComplete.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressAnim1 != null) {
            progressAnim1.stop();
            progressAnim1 = null;
        }
        if (progressAnim2 != null) {
            progressAnim2.stop();
            progressAnim2 = null;
        }
        if (heightAnimator != null) {
            heightAnimator.cancel();
        }
        if (textSizeAnimator != null) {
            textSizeAnimator.cancel();
        }
        if (bubbleView != null) {
            bubbleView.stopAnimForce();
        }
        if (waveAnimTask != null) {
            waveAnimTask.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending callbacks are dropped and the handler is set to null, so nothing queued can run
        // once the view is gone.
        if (handler3 != null) {
            handler3.removeCallbacksAndMessages(null);
            handler3 = null;
        }
        // The shimmer is stopped with the view, since updateSizeViews may have left it running.
        if (shimmerView != null) {
            shimmerView.stopShimmerAnimation();
        }
    }


}
