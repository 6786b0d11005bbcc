package image.slice;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import android.graphics.Bitmap;

import androidx.annotation.MainThread;
import androidx.annotation.WorkerThread;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses fix the grid by supplying column and row counts, which the constructor reads once, so
 * those methods must not depend on subclass fields that are set later.
 */
public abstract class ImageSlicer {

    /**
     * Tile and gap sizes are in grid units, and sliceBitmap scales them to the source's pixel
     * size.
     */
    private static final int TILE_SIZE = 667;
    private static final int GAP_SIZE = 24;

    private Bitmap srcBitmap;
    private SliceListener listener;
    private int aspectX, aspectY;

    public ImageSlicer() {
        int columnCount = getColumnCount();
        int rowCount = getRowCount();
        // Total size of the grid: all tiles plus the gaps between them
        aspectX = TILE_SIZE * columnCount + GAP_SIZE * (columnCount - 1);
        // A 3 by 3 grid gives 667*3 + 24*2 = 2049 on each axis.
        aspectY = TILE_SIZE * rowCount + GAP_SIZE * (rowCount - 1);
    }

    // 1 if the given size is wider than the grid, -1 if narrower, 0 if equal
    private int compareAspect(int outputX, int outputY) {
        double targetAspect = getAspectX() * 1d / getAspectY();
        double outputAspect = outputX * 1d / outputY;
        if (targetAspect < outputAspect) {
            return 1;
        } else if (targetAspect > outputAspect) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Returns the width of the largest grid-shaped area inside a source of this size, narrowing
     * only a source wider than the grid. With a 2049 by 2049 grid, a 3000 by 2000 source gives
     * 2000.
     */
    public final int calculateOutputX(int srcX, int srcY) {
        int compareValue = compareAspect(srcX, srcY);
        switch (compareValue) {
            case -1:
            case 0:
                return srcX;
            case 1:
                return srcY * getAspectX() / getAspectY();
            default:
                return 0;
        }
    }

    /**
     * Mirrors calculateOutputX for height: only a source taller than the grid is shortened, to
     * srcX*aspectY/aspectX.
     */
    public final int calculateOutputY(int srcX, int srcY) {
        int compareValue = compareAspect(srcX, srcY);
        switch (compareValue) {
            case -1:
                return srcX * getAspectY() / getAspectX();
            case 0:
            case 1:
                return srcY;
            default:
                return 0;
        }
    }

    public abstract int getColumnCount();

    public abstract int getRowCount();

    /**
     * Logs the error and reports failure to the listener; with no listener registered, only the
     * log remains.
     */
    private void handleError(Throwable e) throws Exception {
        e.printStackTrace();
        if (listener != null) {
            listener.onSliceFailed();
        }
    }

    @WorkerThread
    private List<Bitmap> sliceBitmap(final Bitmap srcBitmap) {
        final int srcX = srcBitmap.getWidth(), srcY = srcBitmap.getHeight();
        final int cellColumnSize = getColumnCount();
        final int cellRowSize = getRowCount();
        // Each tile and gap is scaled per axis by source size over grid size, so a 2049-pixel-wide
        // source gives sliceWidth 667 and gapX 24. Integer division rounds down, so a few edge
        // pixels may be left out of every tile.
        final int sliceWidth = srcX * TILE_SIZE / aspectX;
        final int sliceHeight = srcY * TILE_SIZE / aspectY;
        final int gapX = srcX * GAP_SIZE / aspectX;
        final int gapY = srcY * GAP_SIZE / aspectY;
        List<Bitmap> result = new ArrayList<>();
        // Tiles are added row by row, left to right, so the tile at a given row and column sits at
        // index row*columns+column.
        for (int row = 0; row < cellRowSize; row++) {
            for (int column = 0; column < cellColumnSize; column++) {
                result.add(Bitmap.createBitmap(srcBitmap,
                                (sliceWidth + gapX) * column, (sliceHeight + gapY) * row,
                                sliceWidth, sliceHeight));
            }
        }
        return result;
    }

    /**
     * Hands the listener the original bitmap together with its slices, and does nothing when no
     * listener is registered.
     */
    private void dispatchResult(List<Bitmap> sliceResult) throws Exception {
        if (listener != null) {
            if (sliceResult != null) {
                listener.onSliceSuccess(srcBitmap, sliceResult);
            } else {
                listener.onSliceFailed();
            }
        }
    }

    /**
     * Both setters return this so calls can be chained before slice().
     */
    public final ImageSlicer registerListener(SliceListener listener) {
        this.listener = listener;
        return this;
    }

    public final ImageSlicer setSrcBitmap(Bitmap srcBitmap) {
        this.srcBitmap = srcBitmap;
        return this;
    }

    @MainThread
    public final void slice() {
        // Slicing runs on the computation scheduler and results are delivered on the main thread,
        // where the listener is called. The source bitmap is read when this runs, so set it first.
        Observable.just(srcBitmap).map(this::sliceBitmap)
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::dispatchResult, this::handleError);
    }

    public interface SliceListener {

        void onSliceFailed();

        void onSliceSuccess(Bitmap src, List<Bitmap> slices);

    }

    public final int getAspectX() {
        return aspectX;
    }

    public final int getAspectY() {
        return aspectY;
    }

}
