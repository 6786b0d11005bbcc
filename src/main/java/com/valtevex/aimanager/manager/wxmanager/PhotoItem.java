/*
 * Serializable scan result for list adapters and the preview dialog. The setters store their
 * values as given. getDefinition lazily computes a sharpness score from the file and caches it
 * until setFilePath changes the path.
 */
package com.valtevex.aimanager.manager.wxmanager;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.Date;

/**
 * One picture or file found by a scan: path, name, size, dates, type code and selection state.
 */
public class PhotoItem implements MultiItemEntity, Serializable, app.clean.cache.PhotoPreviewDialog.PhotoItem {
    private String filePath;
    private String fileName;
    private long size;
    private long time;
    private Date date;
    private int type;
    private boolean checked;
    private boolean optimal;
    private boolean picLoadFaile;
    /**
     * -1 marks the score as not yet computed; a real score is never negative.
     */
    private double definition = -1;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
        // A new path must be measured again.
        definition = -1;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isOptimal() {
        return optimal;
    }

    public void setOptimal(boolean optimal) {
        this.optimal = optimal;
    }

    public boolean isPicLoadFaile() {
        return picLoadFaile;
    }

    public void setPicLoadFaile(boolean picLoadFaile) {
        this.picLoadFaile = picLoadFaile;
    }

    /**
     * Sharpness of the picture: the mean squared difference between neighbouring pixels of a
     * small grey copy, worked out once per path. Unreadable files give 0.
     */
    public double getDefinition() {
        // 0 from an unreadable file passes this check, so the failure is cached and not retried
        // until setFilePath.
        if (definition < 0) {
            definition = measureDefinition(filePath);
        }
        return definition;
    }

    private static double measureDefinition(String path) {
        if (path == null) {
            return 0;
        }
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        // Reads only the size first, so the power-of-two sample can be chosen before decoding
        // pixels.
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles while halving keeps both sides at least 64. E.g. 4000 x 3000 stops at 32, giving
        // about 125 x 93 px. If the size read fails, outWidth is negative and sample stays 1.
        while (options.outWidth / (sample * 2) >= 64 && options.outHeight / (sample * 2) >= 64) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return 0;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // The pixels are already copied, so the bitmap is freed early.
        bitmap.recycle();
        double sum = 0;
        int count = 0;
        for (int y = 0; y < h; y++) {
            // Horizontal neighbours only; a row of width w gives w - 1 pairs. Width 1 gives no
            // pairs and a score of 0.
            for (int x = 0; x + 1 < w; x++) {
                double d = grey(pixels[y * w + x]) - grey(pixels[y * w + x + 1]);
                // Black next to white differs by 255 and adds 65025.
                sum += d * d;
                count++;
            }
        }
        return count == 0 ? 0 : sum / count;
    }

    private static double grey(int color) {
        // Standard luma weights on the RGB bytes; alpha is ignored.
        return 0.299 * ((color >> 16) & 0xff) + 0.587 * ((color >> 8) & 0xff) + 0.114 * (color & 0xff);
    }

    @Override
    public int getItemType() {
        // Every item reports type 0, so a multi-type adapter treats all of them alike.
        return 0;
    }
}
