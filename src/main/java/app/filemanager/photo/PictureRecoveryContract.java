/*
 * MVP contract for the picture recovery screen. The view gets callbacks for selection size,
 * restores, load finished, empty result, delete success and opening a detail preview. The abstract
 * presenter, bound to that view and a PictureProvider, declares scanning, selecting, clearing,
 * deleting and refreshing pictures and opening one in detail. The provider supplies recycled
 * picture files as a stream of File arrays. No behaviour is implemented here; presenter subclasses
 * and implementations of both interfaces supply it.
 */
package app.filemanager.photo;

import app.mvp.base.BaseModel;
import app.mvp.base.BasePresenter;
import app.mvp.base.LoadingView;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.File;
import java.util.List;

public interface PictureRecoveryContract {
    interface PictureRecoveryView extends LoadingView {
        void onCheckComplete(long selectSize);

        void onRestoreSuccess();

        /**
         *  加载完成
         */
        void onLoadDatasComplete();

        /**
         * 无数据
         */
        void onEmpty();

        /**
         * 删除图片成功
         */
        void onDeleteSuccess();

        /**
         * Takes the same list and start index as PhotoPreviewDialog's show(list, position).
         */
        void toOpenPicDetail(List<PictureItem> pictures, int position);

        void onRestorePicItem(File file);
    }

    abstract class PictureRecoveryPresenter extends BasePresenter<PictureRecoveryView, PictureProvider> {
        /**
         * 扫描图片
         */
        public abstract void scanPictures();

        /**
         *  移除图片
         */
        public abstract void removePicture(int pos);

        /**
         *  选择或取消选择图片
         */
        public abstract void setPictureChecked(PictureItem item, boolean b);

        /**
         * 删除选择项
         */
        public abstract void deleteSelected();

        /**
         *  取消选择
         */
        public abstract void clearSelection();

        public abstract List<MultiItemEntity> getSelectedDatas();

        public abstract List<PictureItem> getPictures();

        public abstract void openPictureDetail(PictureItem i);

        public abstract List<PictureItem> getSelectedPictures();

        public abstract void refreshPictures();
    }

    interface PictureProvider extends BaseModel {
        /**
         * Yields the recycled picture files as File arrays inside io.reactivex.Flowable.
         */
        io.reactivex.Flowable<File[]> getRecyclerPicture();
    }
}
