/*
 * Sends ordinary files to Glide and reads APK icons on a background thread. APK icons come from
 * the package manager on one worker thread, go into a 100-entry LRU cache keyed by path, and are
 * posted back to the main thread. The view's tag holds the APK path it last asked for, so a reused
 * view only shows the icon of its latest request.
 */
package app.garbage.scan;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Shows a file's picture in an ImageView: an APK's own icon, or the image itself through Glide. */
public class ImageLoader {

    private static ImageLoader instance;

    /**
     * The limit counts entries, not bytes: at most 100 icons stay cached, and the least recently
     * used is dropped first.
     */
    private final LruCache<String, Drawable> apkIcons = new LruCache<>(100);
    /**
     * With a single worker, APK icons are read one at a time in request order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void displayImage(final String path, final ImageView imageView) {
        if (path == null || imageView == null) {
            return;
        }
        if (!path.toLowerCase().endsWith(".apk")) {
            // Clearing the tag stops a pending APK icon from landing on a view that now shows a
            // Glide image.
            imageView.setTag(null);
            Glide.with(imageView.getContext()).load(new File(path)).into(imageView);
            return;
        }
        Drawable cached = apkIcons.get(path);
        imageView.setTag(path);
        if (cached != null) {
            imageView.setImageDrawable(cached);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Drawable icon = loadApkIcon(path);
                if (icon == null) {
                    return;
                }
                // The icon is cached even if the view has moved on, so a later request for this
                // path is served at once.
                apkIcons.put(path, icon);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path.equals(imageView.getTag())) {
                            imageView.setImageDrawable(icon);
                        }
                    }
                });
            }
        });
    }

    private static Drawable loadApkIcon(String path) {
        PackageManager pm = FileSizeUtils.getContext().getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(path, 0);
        if (info == null || info.applicationInfo == null) {
            return null;
        }
        ApplicationInfo app = info.applicationInfo;
        // Both source paths point at the archive so loadIcon can resolve the icon from the
        // uninstalled file.
        app.sourceDir = path;
        app.publicSourceDir = path;
        return app.loadIcon(pm);
    }
}
