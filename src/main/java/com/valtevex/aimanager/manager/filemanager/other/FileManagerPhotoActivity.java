/*
 * Reads every picture row from MediaStore on a background task, sorts the pictures into three
 * categories and hands the result to the suggestion fragment on the UI thread. Categories are kept
 * in categoryMap under SUGGEST_TAG and looked up by their child fragments through getListByInfoTag
 * and getContentListByInfoTag. The activity also keeps its own back stack of fragments in a single
 * container: only the top one is shown, and going back pops it and refreshes the suggestion page
 * when that page is on top again. The public list and counter fields are shared state that the
 * fragments read and change.
 */
package com.valtevex.aimanager.manager.filemanager.other;

import OooO0oo.OooO.OooO00o.OooO.photoscan.CleanCategory;
import OooO0oo.OooO.OooO00o.OooO.photoscan.PhotoSuggestFragment;
import app.core.TaskExecutor;
import app.fragment.BackHandledFragment;
import app.fragment.FragmentHost;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.filemanager.FileMonthHeader;
import com.valtevex.aimanager.manager.wxmanager.PhotoItem;
import com.valtevex.aimanager.manager.wxmanager.WxFileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Photo manager host: loads the phone's pictures from MediaStore in the background, sorts them into
 * the suggestion categories and hosts the suggestion page and the pages opened from it.
 */
public class FileManagerPhotoActivity extends AppCompatActivity implements FragmentHost {
    private static final String SUGGEST_TAG = "photo_suggest";
    /**
     * 365 days in milliseconds, 31,536,000,000, compared with the age of a photo's modified time.
     */
    private static final long OLD_PHOTO_AGE = 365L * 24 * 60 * 60 * 1000;
    /**
     * Most differing bits, out of 64, for two average hashes to count as similar photos.
     */
    private static final int SIMILAR_DISTANCE = 5;

    /**
     * Static, so its value is shared by all instances; it is cleared whenever the suggestion page
     * is shown again.
     */
    public static boolean needRefresh;

    public List<PhotoItem> allPicList = new ArrayList<>();
    public List<PhotoItem> hiddenPicList = new ArrayList<>();
    /**
     * Points at the same list object as allPicList, and trashPhotoList at the same object as
     * hiddenPicList, so a change through either name shows through the other.
     */
    public List<PhotoItem> photoList = allPicList;
    public List<PhotoItem> trashPhotoList = hiddenPicList;
    public long pendingCount;
    public long pendingSize;
    public long pendingTotal;
    public long totalScanSize;
    public boolean scanFinished;

    private final HashMap<String, ArrayList<CleanCategory>> categoryMap = new HashMap<>();
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private PhotoSuggestFragment suggestFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null means no fragments are restored from saved state; the page stack is always
        // rebuilt from a new suggestion fragment.
        super.onCreate(null);
        FrameLayout root = new FrameLayout(this);
        root.setId(R.id.container);
        setContentView(root);
        suggestFragment = new PhotoSuggestFragment();
        suggestFragment.setFragmentTag(SUGGEST_TAG);
        suggestFragment.setParentActivity(this);
        addFragment(suggestFragment, SUGGEST_TAG);
        // The scan runs after the suggestion fragment is added, so it has a page to fill when the
        // results arrive.
        startScan();
    }

    public ArrayList<CleanCategory> getListByInfoTag(String tag) {
        return categoryMap.get(tag);
    }

    /**
     * Searches every category list in the map for the first one whose real name matches, and
     * returns null when none does. newCategory sets the real name equal to the title.
     */
    public CleanCategory getContentListByInfoTag(String realName) {
        for (ArrayList<CleanCategory> list : categoryMap.values()) {
            for (CleanCategory category : list) {
                if (category.getRealName() != null && category.getRealName().equals(realName)) {
                    return category;
                }
            }
        }
        return null;
    }

    /**
     * Hides the current top page, then shows the fragment if it is already added or adds it to the
     * container. Removing it before appending keeps each fragment in the stack once and moves a
     * reopened page to the top.
     */
    public void addFragment(Fragment fragment, String tag) {
        if (fragment == null) {
            return;
        }
        if (fragments.size() > 0) {
            getSupportFragmentManager().beginTransaction().hide(fragments.get(fragments.size() - 1)).commit();
        }
        if (fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().show(fragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, tag).commit();
        }
        fragments.remove(fragment);
        fragments.add(fragment);
    }

    /**
     * With a null fragment or only one page left, the activity finishes instead of popping.
     */
    public void closeFragment(Fragment fragment) {
        if (fragment == null || fragments.size() <= 1) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        // The fragment must leave the stack before the new top is read, otherwise the page being
        // closed would be shown again.
        fragments.remove(fragment);
        getSupportFragmentManager().beginTransaction().show(fragments.get(fragments.size() - 1)).commit();
        if (fragments.get(fragments.size() - 1) == suggestFragment) {
            needRefresh = false;
            suggestFragment.checkNoDataList();
            suggestFragment.changePageShowInfo();
        }
    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
    }

    @Override
    public void onBackPressed() {
        // The root page goes through the default back handling; any page above it is popped.
        if (fragments.size() <= 1) {
            super.onBackPressed();
        } else {
            closeFragment(fragments.get(fragments.size() - 1));
        }
    }

    private void startScan() {
        // Querying the provider, decoding bitmaps and hashing all run off the main thread; only
        // the final field writes go back to the UI thread, so all shared fields are written there.
        TaskExecutor.executeNormalTask("-FileManagerPhotoActivity-startScan--", new Runnable() {
            @Override
            public void run() {
                final List<PhotoItem> cachePics = new ArrayList<>();
                final ArrayList<CleanCategory> categories = buildCategories(loadPictures(), cachePics);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Results are dropped when the activity is already closing, so fragments
                        // that are being torn down are not updated.
                        if (isFinishing()) {
                            return;
                        }
                        allPicList.addAll(cachePics);
                        // totalScanSize is summed from the pictures put into cachePics only, and
                        // pendingTotal starts out equal to it.
                        for (PhotoItem item : cachePics) {
                            totalScanSize += item.getSize();
                        }
                        pendingTotal = totalScanSize;
                        categoryMap.put(SUGGEST_TAG, categories);
                        scanFinished = true;
                        suggestFragment.setAdapterData(FileManagerPhotoActivity.this);
                        // The page text is refreshed only when the fragment's view exists;
                        // setAdapterData is called either way.
                        if (suggestFragment.getView() != null) {
                            suggestFragment.changePageShowInfo();
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds one WxFileItem per image row, newest first by modified time, and skips rows whose
     * path is null or whose file no longer exists. Provider values that are missing or 0 are
     * replaced by the file's own name, length and last-modified time. Any exception is printed and
     * the rows read so far are returned; the cursor is always closed.
     */
    private List<WxFileItem> loadPictures() {
        List<WxFileItem> pictures = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_MODIFIED};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                WxFileItem item = new WxFileItem();
                item.setFilePath(path);
                item.setFileName(cursor.getString(1) != null ? cursor.getString(1) : new File(path).getName());
                item.setSize(cursor.getLong(2) > 0 ? cursor.getLong(2) : new File(path).length());
                // DATE_MODIFIED is in seconds, so it is multiplied by 1000; File.lastModified()
                // already gives milliseconds.
                item.setTime(cursor.getLong(3) > 0 ? cursor.getLong(3) * 1000 : new File(path).lastModified());
                item.setDate(new Date(item.getTime()));
                pictures.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return pictures;
    }

    /**
     * Sorts by lowercased path: paths with "/cache/" or "thumb" go into cachePics and into no
     * category, paths with "screenshot" go to screenshots, and the rest are camera photos. A
     * camera photo older than OLD_PHOTO_AGE is added to oldPhotos as well, so it can appear both
     * in the similar groups and in the old-photo groups. The categories come out in a fixed order:
     * similar, old, screenshots.
     */
    private ArrayList<CleanCategory> buildCategories(List<WxFileItem> pictures, List<PhotoItem> cachePics) {
        List<WxFileItem> screenshots = new ArrayList<>();
        List<WxFileItem> oldPhotos = new ArrayList<>();
        List<WxFileItem> cameraPhotos = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (WxFileItem item : pictures) {
            String lower = item.getFilePath().toLowerCase();
            if (lower.contains("/cache/") || lower.contains("thumb")) {
                cachePics.add(item);
            } else if (lower.contains("screenshot")) {
                screenshots.add(item);
            } else {
                if (now - item.getTime() > OLD_PHOTO_AGE) {
                    oldPhotos.add(item);
                }
                cameraPhotos.add(item);
            }
        }
        ArrayList<CleanCategory> categories = new ArrayList<>();
        categories.add(newCategory("相似图片", "相似照片保留最佳一张", groupSimilar(cameraPhotos)));
        categories.add(newCategory("旧时光", "一年前的照片，回顾清理", groupByMonth(oldPhotos)));
        categories.add(newCategory("手机截图", "", groupByMonth(screenshots)));
        return categories;
    }

    /**
     * Counts the children of every header and adds up their header totals, so the category's
     * number and size always match the groups it is given. Each entry must be a FileMonthHeader or
     * the cast fails.
     */
    private CleanCategory newCategory(String title, String desc, ArrayList<MultiItemEntity> groups) {
        CleanCategory category = new CleanCategory();
        category.setTitle(title);
        category.setRealName(title);
        category.setDesc(desc);
        int num = 0;
        long size = 0;
        for (MultiItemEntity entity : groups) {
            FileMonthHeader header = (FileMonthHeader) entity;
            num += header.getSubItems().size();
            size += header.getTotalSize();
        }
        category.setList(groups);
        category.setTotalNum(num);
        category.setTotalSize(size);
        category.setLoadComplete(true);
        return category;
    }

    /**
     * Starts a new header whenever the year or month differs from the previous item's, so only
     * runs of consecutive items are merged. This relies on the input staying in the newest-first
     * order of the query; if one month's items were split up, that month would get more than one
     * header. Date.getYear and getMonth return the year minus 1900 and a 0-based month.
     */
    private ArrayList<MultiItemEntity> groupByMonth(List<WxFileItem> items) {
        ArrayList<MultiItemEntity> groups = new ArrayList<>();
        FileMonthHeader current = null;
        for (WxFileItem item : items) {
            Date date = item.getDate();
            if (current == null || current.getYear() != date.getYear() || current.getMonth() != date.getMonth()) {
                current = new FileMonthHeader();
                current.setYear(date.getYear());
                current.setMonth(date.getMonth());
                groups.add(current);
            }
            current.addSubItem(item);
            current.setTotalSize(current.getTotalSize() + item.getSize());
        }
        return groups;
    }

    /**
     * Hashes every photo, drops the ones that cannot be decoded, then groups greedily: each photo
     * not yet used seeds a group, and every later unused photo within SIMILAR_DISTANCE bits of the
     * seed joins it. Photos are compared with the seed only, so two members can differ by more
     * than the limit. A seed with no match forms no group, and the group takes its year and month
     * from the seed.
     */
    private ArrayList<MultiItemEntity> groupSimilar(List<WxFileItem> items) {
        ArrayList<MultiItemEntity> groups = new ArrayList<>();
        List<Long> hashes = new ArrayList<>();
        List<WxFileItem> hashed = new ArrayList<>();
        for (WxFileItem item : items) {
            Long hash = averageHash(item.getFilePath());
            if (hash != null) {
                hashes.add(hash);
                hashed.add(item);
            }
        }
        boolean[] used = new boolean[hashed.size()];
        for (int i = 0; i < hashed.size(); i++) {
            if (used[i]) {
                continue;
            }
            FileMonthHeader group = null;
            for (int j = i + 1; j < hashed.size(); j++) {
                // XOR leaves a 1 where the two hashes differ, and bitCount counts those bits; for
                // example, hashes differing in bits 0, 3 and 9 give 3, which is within 5.
                if (!used[j] && Long.bitCount(hashes.get(i) ^ hashes.get(j)) <= SIMILAR_DISTANCE) {
                    if (group == null) {
                        group = new FileMonthHeader();
                        group.setYear(hashed.get(i).getDate().getYear());
                        group.setMonth(hashed.get(i).getDate().getMonth());
                        group.addSubItem(hashed.get(i));
                        group.setTotalSize(hashed.get(i).getSize());
                    }
                    used[j] = true;
                    group.addSubItem(hashed.get(j));
                    group.setTotalSize(group.getTotalSize() + hashed.get(j).getSize());
                }
            }
            if (group != null) {
                // The member with the highest getDefinition is marked optimal; on a tie the
                // earlier one wins, so the seed keeps the mark.
                WxFileItem best = group.getSubItems().get(0);
                for (WxFileItem item : group.getSubItems()) {
                    if (item.getDefinition() > best.getDefinition()) {
                        best = item;
                    }
                }
                best.setOptimal(true);
                groups.add(group);
            }
        }
        return groups;
    }

    /**
     * Computes a 64-bit average hash and returns null when the file cannot be decoded. The first
     * pass reads only the bounds, and the sample size is doubled while both sides would stay at
     * least 32 pixels. A 4000x3000 photo gives sample 64, about 62x46 pixels, so a large image is
     * never decoded at full size. If the bounds cannot be read, the width is below 64, the sample
     * stays 1 and the full decode returns null.
     */
    private static Long averageHash(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= 32 && options.outHeight / (sample * 2) >= 32) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            return null;
        }
        // Scales to 8x8 so that there is one pixel per hash bit.
        Bitmap small = Bitmap.createScaledBitmap(source, 8, 8, true);
        int[] pixels = new int[64];
        small.getPixels(pixels, 0, 8, 0, 0, 8, 8);
        // createScaledBitmap may return the source itself when no scaling is needed, so small is
        // recycled only when it is a separate bitmap.
        if (small != source) {
            small.recycle();
        }
        source.recycle();
        int[] grey = new int[64];
        long sum = 0;
        for (int i = 0; i < 64; i++) {
            int c = pixels[i];
            // Grey level with the 299/587/114 luma weights in integer math; pure red gives
            // 255*299/1000 = 76.
            grey[i] = (((c >> 16) & 0xff) * 299 + ((c >> 8) & 0xff) * 587 + (c & 0xff) * 114) / 1000;
            sum += grey[i];
        }
        long average = sum / 64;
        long hash = 0;
        for (int i = 0; i < 64; i++) {
            if (grey[i] >= average) {
                // Bit i is set when pixel i is at least the mean grey level.
                hash |= 1L << i;
            }
        }
        return hash;
    }
}
