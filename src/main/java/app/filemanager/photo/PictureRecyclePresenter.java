/*
 * Drives a recycle-bin picture screen. scanPictures takes the folder listing from the model and
 * groups the files by modification date: each date gets a header followed by rows of up to four
 * pictures, all in the flat list items that the view shows. The fields items, selectedFiles and
 * selectedSize hold the shared selection state, which the check methods keep in step and report
 * through onCheckComplete. openPictureDetail loads one date group into pictures, and
 * deleteSelected later edits and regroups that group in place. clearSelection deletes the selected
 * files and refreshPictures restores them; both then rescan to rebuild the list.
 */
package app.filemanager.photo;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import android.os.Environment;

import app.garbage.scan.FileSizeUtils;
import app.main.common.clean.garbage.scan.FileUtils;
import app.device.utils.DataTimer;
import app.device.utils.rx.ProgressSubscriber;
import app.device.utils.rx.SchedulerUtils;

import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.filemanager.picturerecovery.PictureHeaderItem;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureRecyclePresenter extends PictureRecoveryContract.PictureRecoveryPresenter {
    /**
     * Flat adapter list mixing PictureHeaderItem headers with the PictureItemList rows that follow
     * each one; it is replaced whole on each scan.
     */
    public List<MultiItemEntity> items = new ArrayList<>();
    /**
     * Pictures currently checked; every add or remove here is paired with a change to selectedSize
     * so the two agree.
     */
    public List<PictureItem> selectedFiles = new ArrayList<>();
    /**
     * Pictures of the one date group opened by openPictureDetail; deleteSelected works only on
     * this list.
     */
    public List<PictureItem> pictures = new ArrayList<>();

    /**
     * Sum in bytes of the sizes of the pictures in selectedFiles, reported to the view after each
     * change.
     */
    public long selectedSize = 0;

    @Override
    public void scanPictures() {
        // Built apart from items and swapped in at the end, so items never holds a half-built
        // grouping.
        final List<MultiItemEntity> temp = new ArrayList<>();
        disposables.add(((PictureRecoveryContract.PictureProvider) model).getRecyclerPicture()
                .compose(SchedulerUtils.<File[]>io_main())
                .subscribeWith(new ProgressSubscriber<File[]>(context, false) {

                    @Override
                    public void onSuccess(File[] files) {
                        // Placeholder header with a null date, so the first file always opens a
                        // real date group.
                        PictureHeaderItem headerItem = new PictureHeaderItem();
                        List<PictureItemList> subordinates = new ArrayList<>();
                        headerItem.setSubItems(subordinates);

                        PictureItemList headerInnerItem = new PictureItemList();
                        // The source returns files newest first, so equal dates sit next to each
                        // other and one pass can close a group at each date change.
                        for (File file : files) {
                            String dateString = DataTimer.getStringByFormat(file.lastModified(), DataTimer.DATE_PATTERN);
                            //一个日期的图片归类到一起
                            if (headerItem.date == null || !dateString.equals(headerItem.date)) {
                                //计算数量不足4个的
                                if (headerInnerItem.pictures.size() > 0 && !subordinates.contains(headerInnerItem)) {
                                    temp.add(headerInnerItem);
                                    subordinates.add(headerInnerItem);
                                    headerInnerItem = new PictureItemList();
                                }
                                //一个日期一个头
                                headerItem = new PictureHeaderItem();
                                headerItem.date = dateString;
                                headerItem.checked = false;
                                headerItem.setExpanded(true);

                                subordinates = new ArrayList<>();
                                headerItem.setSubItems(subordinates);

                                temp.add(headerItem);
                            }

                            PictureItem item = new PictureItem();
                            item.path = file.getAbsolutePath();
                            item.size = file.length();
                            item.selected = false;
                            //计算剩余天数
                            int days = DataTimer.getOffectDay(System.currentTimeMillis(), file.lastModified());

                            item.name = context.getResources().getString(R.string.picturerecovery_recycler_day_9, 7-days);
                            // Back link to the group header, which setPictureChecked and
                            // openPictureDetail use to reach the other pictures of the same date.
                            item.fileInfo = headerItem;
                            headerInnerItem.pictures.add(item);

                            // Four pictures fill a row, so the row is closed and a fresh one
                            // started.
                            if (headerInnerItem.pictures.size() == 4) {
                                temp.add(headerInnerItem);
                                subordinates.add(headerInnerItem);
                                headerInnerItem = new PictureItemList();
                            }
                        }

                        // Flush the last row, which the loop leaves open when the final group's
                        // count is not a multiple of four.
                        if (headerInnerItem.pictures.size() > 0) {
                            temp.add(headerInnerItem);
                            subordinates.add(headerInnerItem);
                        }

                        if (headerItem.date != null && subordinates.size() > 0) {
                            headerItem.setSubItems(subordinates);
                        }
                        items.clear();
                        items.addAll(temp);
                        // An empty folder yields no headers, so the view gets onEmpty instead of
                        // the load notice.
                        if (items.size() == 0) {
                            viewModel.onEmpty();
                        } else {
                            viewModel.onLoadDatasComplete();
                        }
                    }

                    @Override
                    public void showError(String errorMsg) {

                    }
                }));
    }


    @Override
    public void removePicture(int position) {
        // Only a header position changes state: its checked flag is toggled and pushed to every
        // picture in its rows. Any other position just reports the current size.
        MultiItemEntity item = items.get(position);
        if (item instanceof PictureHeaderItem) {
            PictureHeaderItem header = (PictureHeaderItem) item;
            header.checked = !header.checked;
            for (PictureItemList list : header.getSubItems()) {
                for (PictureItem picture : list.pictures) {
                    // Pictures already in the target state are skipped, so their size is not
                    // counted twice in selectedSize.
                    if (picture.selected != header.checked) {
                        picture.selected = header.checked;
                        if (header.checked) {
                            selectedSize += picture.size;
                            selectedFiles.add(picture);

                        } else {
                            selectedSize -= picture.size;
                            selectedFiles.remove(picture);

                        }
                    }
                }
            }

        }

        viewModel.onCheckComplete(selectedSize);

    }

    @Override
    public void setPictureChecked(PictureItem itm, boolean force) {
        // With force set, the caller has already set itm.selected, and only the bookkeeping for
        // that state is done here.
        if (!force) {
            itm.selected = !itm.selected;
        }
        if (itm.selected) {
            selectedSize += itm.size;
            selectedFiles.add(itm);

        } else {
            selectedSize -= itm.size;
            selectedFiles.remove(itm);

        }
        // The header counts as checked only when every picture in its rows is selected; the scan
        // stops at the first unselected one.
        boolean headerSelected = true;
        for (PictureItemList list : itm.fileInfo.getSubItems()) {
            for (PictureItem picture : list.pictures) {
                if (!picture.selected) {
                    headerSelected = false;
                    break;
                }
            }
            if (!headerSelected) {
                break;
            }
        }
        itm.fileInfo.checked = headerSelected;
        viewModel.onCheckComplete(selectedSize);

    }

    @Override
    public void deleteSelected() {
        // The group header is taken from the first picture in pictures; every entry of that list
        // shares this header when openPictureDetail filled it.
        AbstractExpandableItem header = null;
        int idx = 0;
        // The index moves on only for kept pictures, since removing one shifts the next picture
        // into the same slot.
        while (idx < pictures.size()) {
            PictureItem item = pictures.get(idx);
            if (header == null) {
                header = pictures.get(idx).fileInfo;
            }
            if (item.selected) {
                File file = new File(item.path);
                File recDir = new File(item.path);
                if (recDir.exists()) {
                    file.delete();
                }
                pictures.remove(item);
                selectedFiles.remove(item);
                selectedSize -= item.size;
            } else {
                idx++;
            }
        }
        //清除列表中该组的所有数据
        if (header != null) {
            // Every row of the group is taken out of items before the kept pictures are regrouped.
            while (header.getSubItems().size() > 0) {
                MultiItemEntity subItem = (MultiItemEntity) header.getSubItem(0);
                header.getSubItems().remove(subItem);
                items.remove(subItem);
            }
        }

        // With nothing left, the header itself goes. Otherwise the rows are rebuilt in fours right
        // after the header; e.g. seven kept pictures give rows of four and three.
        if (pictures.size() == 0) {
            if (header != null) {
                items.remove(header);
            }
        } else {
            int insertPos = items.indexOf(header) + 1;
            List<PictureItemList> subitems = new ArrayList<>();
            header.setSubItems(subitems);
            PictureItemList itemList = new PictureItemList();
            for (PictureItem picture : pictures) {
                itemList.pictures.add(picture);
                if (itemList.pictures.size() == 4) {
                    items.add(insertPos, itemList);
                    subitems.add(itemList);
                    insertPos++;
                    itemList = new PictureItemList();
                }
            }
            if (itemList.pictures.size() > 0) {
                items.add(insertPos, itemList);
                subitems.add(itemList);
            }
        }

        viewModel.onCheckComplete(selectedSize);
    }

    @Override
    public void clearSelection() {
        if (selectedFiles.size() == 0) return;
        // Permanently deletes each selected file, then resets the selection and rescans so items
        // matches the folder again.
        for (PictureItem item : selectedFiles) {
            File file = new File(item.path);
            File recDir = new File(item.path);
            if (recDir.exists()) {
                file.delete();
            }
        }
        selectedFiles.clear();
        selectedSize = 0;
        scanPictures();
        viewModel.onDeleteSuccess();
    }

    @Override
    public List<MultiItemEntity> getSelectedDatas() {
        // Returns the full flat list of headers and rows, not only the selected entries.
        return items;
    }

    @Override
    public List<PictureItem> getPictures() {
        return selectedFiles;
    }

    @Override
    public void openPictureDetail(final PictureItem pictureItem) {
        final List<PictureItem> list = new ArrayList<>();
        // Flattens the rows of the picture's date group into one list in display order.
        Flowable.fromIterable(pictureItem.fileInfo.getSubItems())
                .map(new Function<PictureItemList, List<PictureItem>>() {
                    @Override
                    public List<PictureItem> apply(PictureItemList pictureItemList) throws Exception {
                        return pictureItemList.pictures;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ProgressSubscriber<List<PictureItem>>(context, false) {
                    @Override
                    public void onSuccess(List<PictureItem> pictureItems) {
                        list.addAll(pictureItems);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        pictures.clear();
                        pictures.addAll(list);
                        // The tapped picture's index in the flattened group tells the detail view
                        // where to start.
                        viewModel.toOpenPicDetail(pictures, pictures.indexOf(pictureItem));
                    }

                    @Override
                    public void showError(String errorMsg) {

                    }
                });
    }

    @Override
    public List<PictureItem> getSelectedPictures() {
        return pictures;
    }

    @Override
    public void refreshPictures() {
        if (selectedFiles.size() == 0) return;
        for (PictureItem item : selectedFiles) {
            File file = new File(item.path);
            String fileName = file.getName();
            String targetName = null;
            // A name containing .cmrec loses its last six characters, the length of that suffix;
            // e.g. a.jpg.cmrec becomes a.jpg.
            if(fileName.indexOf(".cmrec")>0){
                targetName=fileName.substring(0, fileName.length() - 6);
            }

            file.getParent();
            String rootPath = null;
            // Restored files go into a fixed album folder under DCIM, on external storage when a
            // card is present and under the app's files directory otherwise.
            if (FileSizeUtils.haveSDCard()) {
                rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                rootPath += "/DCIM/示例助手相册/";
            } else {
                rootPath = Apoo00on.getInstance().getFilesDir().getAbsolutePath();
                rootPath += "/DCIM/示例助手相册/";
            }
            File newFile = new File(rootPath + targetName);
            newFile.getParentFile().mkdirs();
            // The copy is made and reported to the view before the recycled file is deleted.
            FileUtils.copyFile(file, newFile);
            viewModel.onRestorePicItem(newFile);
            file.delete();
        }
        // The selection is reset and the folder rescanned, so restored files drop out of the list.
        selectedFiles.clear();
        selectedSize = 0;
        scanPictures();
        viewModel.onRestoreSuccess();
    }

    public boolean isSelected(PictureItem itm) {
        boolean selected = false;
        for (PictureItem pictureItem : selectedFiles) {
            // Matches by path, so a different PictureItem for the same file also counts as
            // selected.
            if (itm != null && pictureItem.path.equals(itm.path)) {
                selected = true;
                break;
            }
        }
        return selected;
    }
}
