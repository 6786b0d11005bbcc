/*
 * Shows one image file full-screen in a dialog. It loads the image from the given path when
 * onCreate runs, and a back control closes the dialog. When an ItemDeleter is supplied, a delete
 * control appears in the title bar. Tapping it either deletes at once or, if the stored preference
 * asks for it, opens a confirmation dialog whose confirm action deletes the item and closes both
 * dialogs. show() stretches the window to fill the screen once the base dialog has been created.
 */
package OooO0oo.OooO.OooO00o.OooO.photoscan;

import app.cleaner.shortvideo.ui.DeleteConfirmDialog;
import app.garbage.scan.AppPreferences;
import app.garbage.scan.ImageLoaderHelper;
import app.garbage.scan.StringUtils2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.filemanager.FileItem;

public class BigPictureDialog extends Dialog {
   public Context context;
   public RelativeLayout backLayout;
   public ImageView pictureView;
   public TextView titleRightView;
   private String path;
   /**
    * Null when either of the first two constructors is used; onCreate shows the delete control
    * only when this is set, so both delete paths have a deleter.
    */
   private ItemDeleter deleter;
   private FileItem fileItem;
   /**
    * Built on the first call to showDeleteDialog and reused for every later deletion from this
    * viewer.
    */
   private DeleteConfirmDialog confirmDialog;

   public BigPictureDialog(Context context) {
      super(context, R.style.AlertDialogStyle);
      this.context = context;
   }

   public BigPictureDialog(Context context, String path) {
      super(context, R.style.AlertDialogStyle);
      this.context = context;
      this.path = path;
   }

   public BigPictureDialog(Context context, String path, ItemDeleter deleter, FileItem item) {
      super(context, R.style.AlertDialogStyle);
      this.context = context;
      this.path = path;
      this.deleter = deleter;
      this.fileItem = item;
   }

   private void showDeleteDialog() {
      if (this.confirmDialog == null) {
         this.confirmDialog = new DeleteConfirmDialog(this.context, new DeleteConfirmDialog.DeleteConfirmListener() {
            public void sure() {
               // Deletes first, then closes this viewer and the confirmation; confirmDialog is
               // read through the outer instance, and it is assigned before show() can trigger
               // this callback.
               BigPictureDialog.this.deleter.delete(BigPictureDialog.this.fileItem);
               BigPictureDialog.this.dismiss();
               BigPictureDialog.this.confirmDialog.dismiss();
            }

            public void cancel() {
               BigPictureDialog.this.confirmDialog.dismiss();
            }
         });
         this.confirmDialog.setDialogTitle(this.context.getResources().getString(R.string.videomanager_areok_3));
        this.confirmDialog.setDialogContent("您勾选了1个文件,删除后将无法找回，谨慎删除");
         this.confirmDialog.setBtnSureText(this.context.getResources().getString(R.string.appmanager_delete_1));
         this.confirmDialog.setCanceledOnTouchOutside(true);
      } else {
        // On reuse only the content text is reset; the title, button text and outside-touch
        // setting keep the values given when the dialog was built.
        this.confirmDialog.setDialogContent("您勾选了1个文件,删除后将无法找回，谨慎删除");
      }

      this.confirmDialog.show();
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.filemanager_big_bitmap_pic_7);
      this.pictureView = (ImageView) this.findViewById(R.id.filemanager_layout_big_bitmap_image_large_1);
      this.titleRightView = (TextView) this.findViewById(R.id.filemanager_layout_allfie_title_right_1);
      if (this.deleter != null) {
         this.titleRightView.setVisibility(View.VISIBLE);
         this.titleRightView.setText(this.context.getText(R.string.appmanager_delete_1));
         this.titleRightView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               // Ask for confirmation unless the preference turns it off
               if (AppPreferences.getInstance().getBoolean("appmanager_delete_1_dialog_show", true)) {
                  BigPictureDialog.this.showDeleteDialog();
               } else {
                  // With confirmation turned off, the item is deleted immediately and the viewer
                  // closes without a second dialog.
                  BigPictureDialog.this.deleter.delete(BigPictureDialog.this.fileItem);
                  BigPictureDialog.this.dismiss();
               }

            }
         });
      }

      if (!StringUtils2.isEmpty(this.path)) {
         ImageLoaderHelper.displayImageWithNoDefalutPicId(this.pictureView, "file://" + this.path, this.context);
      }

      this.backLayout = (RelativeLayout) this.findViewById(R.id.filemanager_layout_allfie_back_1);
      this.backLayout.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            BigPictureDialog.this.dismiss();
         }
      });
   }

   /**
    * Has effect only after onCreate has found the image view; a bitmap passed before the first
    * show() is dropped.
    */
   public void setDrawble(Bitmap drawable) {
      if (this.pictureView != null) {
         this.pictureView.setImageBitmap(drawable);
      }

   }

   public void show() {
      super.show();
      // Runs after super.show(), which creates the dialog on first use; 80 is Gravity.BOTTOM and
      // -1 is MATCH_PARENT, so with the decor padding cleared the window fills the screen.
      WindowManager.LayoutParams params = this.getWindow().getAttributes();
      params.gravity = 80;
      params.width = -1;
      params.height = -1;
      this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
      this.getWindow().setAttributes(params);
   }
}
