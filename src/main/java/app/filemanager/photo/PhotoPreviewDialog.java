/*
 * Full-screen dialog that pages through a list of PictureItem images, lets the user tick pictures
 * and deletes the ticked ones after a confirm step. Callers must use show(list, position): it
 * binds views, totals the pictures already ticked and sets up the pager before the dialog appears,
 * and the plain show() skips all of that. Selection lives in each PictureItem's selected flag,
 * while selectedCount and selectedSize are running totals kept in step by toggleCurrentSelection
 * and recomputed by refreshSelection. The OnItemDeleteListener carries out a confirmed delete; the
 * dialog then recounts and closes itself if the list is empty.
 */
package app.filemanager.photo;

import app.cleaner.shortvideo.ui.DeleteConfirmDialog;
import app.filebrowser.ui.DismissCallback;
import app.garbage.scan.FileSizeUtils;
import app.garbage.scan.ImageLoaderHelper;
import app.ui.notify.OnItemClickListener;
import app.ui.notify.OnItemDeleteListener;
import wechat.clean.photo.listener.PhotoViewAttacher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.wxmanager.photoview.ZoomImageView;

import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

public class PhotoPreviewDialog extends Dialog
        implements View.OnClickListener{
    private Context context;
    /**
     * Held by reference from show(list, position), so selection flags are written straight into
     * the caller's items and the list is re-read as it stands after a delete.
     */
    public List<PictureItem> pictures;
    private PhotoPagerAdapter pagerAdapter;
    /**
     * Sum of the sizes of ticked pictures; with two ticked items of size 1000 and 2500 it holds
     * 3500.
     */
    private long selectedSize = 0;
    private int selectedCount = 0;
    private DeleteConfirmDialog deleteDialog;
    public int initialPosition = 0;
    private ViewPager viewPager;
    private TextView counterText;
    private TextView deleteText;
    /**
     * Page index last read from the pager by updateCounter; toggleCurrentSelection uses it to pick
     * the item to change.
     */
    private int currentIndex;
    private RelativeLayout backLayout,selectArea;
    private LinearLayout deleteLayout;
    private TextView selectText;
    private ImageView deleteImage;
    private CheckBox selectCheckBox;
    public OnItemDeleteListener actionListener;
    public DismissCallback dialogHost;
    public boolean showDeleteDialog = false;
    public OnItemClickListener clickListener;
    /**
     * The context is later cast to Activity in dismiss and show(list, position), so it must be an
     * Activity.
     */
    public PhotoPreviewDialog(Context context, OnItemDeleteListener actionListener, DismissCallback dialogHost, OnItemClickListener listener) {
        super(context, R.style.Dialog_Fullscreen);
        this.setContentView(R.layout.wxmanager_photo_dialog_5);
        this.setCanceledOnTouchOutside(false);
        // 设置窗口样式,动画
        this.getWindow().setWindowAnimations(R.style.SlideInRightDialogAnimation);
        this.context = context;
        this.actionListener = actionListener;
        this.dialogHost = dialogHost;
        this.clickListener = listener;
    }

    /**
     * Finds the layout's views and sends back, delete, select-area and checkbox clicks to onClick;
     * it needs the content view set in the constructor and must run before loadPictures uses the
     * pager.
     */
    private void bindViews() {
        backLayout = (RelativeLayout) this.findViewById(R.id.filerecent_layoutid_back_8); // 返回按钮
        deleteLayout = (LinearLayout)this.findViewById(R.id.filerecent_layoutid_back_delete_8);       //删除区域
        counterText =  (TextView) this.findViewById(R.id.filerecent_layoutid_back_text_8); //显示图片张数
        deleteImage = (ImageView) this.findViewById(R.id.filerecent_layoutid_back_delete_image_8);      //删除图片
        deleteText = (TextView) this.findViewById(R.id.tv_photo_dialog_delete);      //删除显示内容
        selectText = (TextView) this.findViewById(R.id.wxmanager_layoutid_photo_text_5); //选中图片
        viewPager = (ViewPager) this.findViewById(R.id.filerecent_layoutid_back_viewpager_8); //图片预览列表
        selectCheckBox = (CheckBox)this.findViewById(R.id.wxmanager_layoutid_photo_dialog_photo_5); //选中图片的勾选框
        selectArea = (RelativeLayout)this.findViewById(R.id.wxmanager_layoutid_photo_area_5); //选中图片勾选框的区域

        backLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        selectArea.setOnClickListener(this);
        selectCheckBox.setOnClickListener(this);
    }

    /**
     * Runs after the checkbox has already flipped on click, so isChecked is the new state. Adds or
     * subtracts the current item's size and count so the totals match the flags; ticking a picture
     * of size 2000 with totals 1 and 1000 gives 2 and 3000.
     */
    private void toggleCurrentSelection() {
        if(this.selectCheckBox.isChecked()){
            this.selectedSize += pictures.get(currentIndex).size;
            pictures.get(currentIndex).selected = true;
            selectedCount ++;
        } else {
            this.selectedSize -= pictures.get(currentIndex).size;
            pictures.get(currentIndex).selected = false;
            selectedCount --;
        }
        updateBottomBar();
    }

    /**
     * Adds the already-ticked items to totals that show(list, position) zeroed first, then
     * attaches a fresh adapter and jumps to the start page.
     */
    private void loadPictures() {
        if(pictures != null && pictures.size()>0){
            for (int i=0;i<pictures.size();i++){
                if(pictures.get(i).selected){
                    selectedCount ++;
                    selectedSize += pictures.get(i).size;
                }
            }
        }
        updateBottomBar();
        // 设置适配器
        pagerAdapter = new PhotoPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(initialPosition);

        // 页面切换监听
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs on every scroll frame, so the counter and checkbox follow the visible page.
                updateCounter(); //更新图片张数
            }

            @Override
            public void onPageSelected(int position) {
                // Resets every attached page to its minimum zoom, so a picture zoomed earlier is
                // shown unzoomed when the user swipes back to it.
                for(int i=0; i<viewPager.getChildCount(); i++) {
                    View child = viewPager.getChildAt(i);
                    if (child instanceof ZoomImageView) {
                        PhotoViewAttacher pAttacher = ((ZoomImageView)child).getAttacher();
                        pAttacher.setScale(pAttacher.getMinimumScale(), 0f, 0f, true);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Builds one ZoomImageView per page on demand from the picture's path.
     */
    public class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pictures == null ? 0 : pictures.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Keeps the counter and checkbox current even when pages are built without any scroll,
            // as at first layout.
            updateCounter(); //每次显示图片的时候，更新图片张数
            ZoomImageView photoView = new ZoomImageView(context);
            photoView.setPadding(15,0,15,0);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoView.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));

            // The plain path gets a file URI prefix for the image loader.
            ImageLoaderHelper.displayImageWithNoDefalutPicIdWithFail(photoView, "file://" + pictures.get(position).path, context);
            container.addView(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged drop and rebuild all pages, so
            // removed pictures vanish and the rest reload at their new positions.
            return POSITION_NONE;
        }
    }

    /**
     * Reads the pager's page into currentIndex, shows that item's flag on the checkbox and writes
     * a one-based counter; page index 2 of 10 shows 3/10. Does nothing for a null or empty list.
     */
    private void updateCounter() {
        if(pictures != null && pictures.size()>0){
            currentIndex = viewPager.getCurrentItem();
            selectCheckBox.setChecked(pictures.get(currentIndex).selected);
            counterText.setText((currentIndex + 1) + "/" + pictures.size());
        }
    }

    /**
     * Recounts from the item flags because items may have left the list after a delete. Closes the
     * dialog when the list is null or empty, otherwise refreshes the bottom bar. It relies on
     * loadPictures having created pagerAdapter.
     */
    private void refreshSelection() {
        this.selectedCount = 0;
        this.selectedSize = 0;
        if (pictures != null) {
            for (int i = 0; i < pictures.size(); i++) {
                if (pictures.get(i).selected) {
                    this.selectedCount++;
                    this.selectedSize += pictures.get(i).size;
                }
            }
            if(pictures.size()<=0){
                this.dismiss();
            } else {
                updateBottomBar();
            }
        } else {
            this.dismiss();
        }
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Darkens the delete icon and text when anything is ticked and greys them when nothing is,
     * then shows the formatted total size and the count, such as (3).
     */
    private void updateBottomBar() {
        if(this.selectedCount > 0){
            deleteImage.setImageResource(R.drawable.wxmanager_delete_select_5);
            deleteText.setTextColor(Color.parseColor("#333333"));
        } else {
            deleteImage.setImageResource(R.drawable.wxmanager_delete_unselect_5);
            deleteText.setTextColor(Color.parseColor("#999999"));
        }
        selectText.setText(context.getString(R.string.speedmanager_had_choosed_5)+"("+ FileSizeUtils.formetFileSize(this.selectedSize,false)+")");
        deleteText.setText("("+this.selectedCount+")");
    }

    /**
     * Passes the delete to the listener, then rebuilds pages and counter; with no listener nothing
     * is deleted or refreshed.
     */
    private void deleteCurrentPicture() {
        if(actionListener != null) {
            actionListener.delete(0);
            refreshAdapter();
        }
    }

    /**
     * The confirm dialog is built once and reused; only its message is reset on each call so it
     * shows the current selectedCount.
     */
    private void showDeleteConfirm() {
        if (deleteDialog == null) {
            deleteDialog = new DeleteConfirmDialog(context, new DeleteConfirmDialog.DeleteConfirmListener() {
                @Override
                public void cancel() {
                    deleteDialog.dismiss();
                }

                @Override
                public void sure() {
                    // The delete and page rebuild run first so that refreshSelection counts the
                    // list after removal.
                    deleteCurrentPicture();
                    refreshSelection();
                    deleteDialog.dismiss();
                }
            });
            deleteDialog.setDialogTitle(context.getString(R.string.speedmanager_delete_picture_5));
            deleteDialog.setBtnSureText(context.getString(R.string.appmanager_delete_1));
            deleteDialog.setCanceledOnTouchOutside(true);
        }
        deleteDialog.setDialogContent(String.format(context.getString(R.string.speedmanager_delete_picture_5_content), selectedCount+""));
        deleteDialog.show();
    }

    /**
     * Releases the status bar styling, tells the host with code 0 and resets the start page before
     * closing.
     */
    @Override
    public void dismiss() {
        ImmersionBar.destroy((Activity) context, this);
        if (dialogHost!=null){
            dialogHost.dismiss(0);
        }
        initialPosition = 0;
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filerecent_layoutid_back_8: // 返回按钮
                dismiss();
                break;
            case R.id.filerecent_layoutid_back_delete_8: // 删除按钮
                // With nothing ticked, only a hint toast is shown.
                if(selectedCount == 0) {
                    Toast.makeText(context, context.getString(R.string.appmanager_choose_needs_clean_1) + context.getString(R.string.picture), Toast.LENGTH_SHORT).show();
                    break;
                }
                showDeleteConfirm();
                break;
            case R.id.wxmanager_layoutid_photo_dialog_photo_5:
                // The checkbox has already toggled itself, so the toggle reads its new state; the
                // click listener then gets the current page index.
                toggleCurrentSelection();
                clickListener.click(currentIndex);
                break;
            case R.id.wxmanager_layoutid_photo_area_5:
                // Tapping the wider area clicks the checkbox, which flips it and runs the checkbox
                // case above.
                selectCheckBox.performClick();
                break;
        }
    }

    /**
     * Public so callers can redraw pages and counter after changing the list; does nothing before
     * loadPictures has created the adapter.
     */
    public void refreshAdapter() {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
            updateCounter();
        }
    }
    public void setShowDeleteDialog(boolean showDeleteDialog) {
        this.showDeleteDialog = showDeleteDialog;
    }

    /**
     * Stores the list and start page and zeroes the totals before loadPictures recounts them, then
     * styles the status bar and shows the dialog.
     */
    public void show(List<PictureItem> pindividuals, int position) {
        this.pictures = pindividuals;
        this.initialPosition = position;
        this.selectedCount = 0;
        this.selectedSize = 0;
        bindViews();
        loadPictures();
        FileSizeUtils.setStatuBarState((Activity)context, this, "big", true, R.color.mainmanager_white_0); //设置窗体颜色
        this.show();
    }
}
