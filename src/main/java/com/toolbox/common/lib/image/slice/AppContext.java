/*
 * Answers both grid-size queries with constants; all other slicing behaviour comes from
 * ImageSlicer unchanged.
 */
package com.toolbox.common.lib.image.slice;

import image.slice.ImageSlicer;

/** Nine-grid slicer: three columns by three rows. */
public class AppContext extends ImageSlicer {

    @Override
    public int getColumnCount() {
        return 3;
    }

    @Override
    public int getRowCount() {
        return 3;
    }
}
