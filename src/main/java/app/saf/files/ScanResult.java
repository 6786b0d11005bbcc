/*
 * Gathers found files, FileNode children and a total size starting at zero.
 */
package app.saf.files;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ScanResult {
    public final List<File> files = new ArrayList<>();
    public final List<FileNode> children = new ArrayList<>();
    public Long totalSize = 0L;

}
