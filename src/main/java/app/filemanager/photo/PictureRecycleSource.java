/*
 * Supplies the recycle-bin folder listing as a Flowable. One emission carries the folder path
 * under external storage, and the map step creates that folder if needed, deletes entries whose
 * day offset from now is seven or more, and returns what remains sorted newest first. The
 * presenter relies on that order to group pictures by date in one pass.
 */
package app.filemanager.photo;

import android.os.Environment;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Comparator;

import app.device.utils.DataTimer;

public class PictureRecycleSource  implements PictureRecoveryContract.PictureProvider {
    @Override
    public Flowable<File[]> getRecyclerPicture() {
        return Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(FlowableEmitter<String> emitter) throws Exception {
                String cachePath = Environment.getExternalStorageDirectory() + "/ai/com.valtevex.aimanager/picturerecycler";
                emitter.onNext(cachePath);
            }
        }, BackpressureStrategy.LATEST).map(new Function<String, File[]>() {
            @Override
            public File[] apply(String s) throws Exception {
                File file = new File(s);

                if (!file.exists()) {
                    file.mkdirs();
                }
                //7天自动清除
                File[] deletes = file.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                       int day = DataTimer.getOffectDay(System.currentTimeMillis(),pathname.lastModified());
                        if(day>=7) return true;

                        else return false;
                    }
                });

                if (deletes!=null){
                    for (File delete : deletes) {
                        if(delete.exists()){
                            delete.delete();
                        }
                    }
                }

                File[] files = file.listFiles();
                // listFiles gives null when the folder can't be read, and that becomes an empty
                // array and an empty screen.
                if (files == null) {
                    return new File[0];
                }
                // Sorts by lastModified in descending order: a file changed later compares as
                // smaller and comes first.
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        if (o1.lastModified() > o2.lastModified()) {
                            return -1;
                        } else if (o1.lastModified() < o2.lastModified()) {
                            return 1;
                        }
                        return 0;
                    }
                });
                return files;
            }
        });
    }
}
