/*
 * Scans external storage for junk pictures and lets the user delete them. It looks for two kinds:
 * images with a picture extension inside caller-supplied cache folders but not indexed by
 * MediaStore, and extension-less files whose header marks them as pictures. startLoad runs
 * asynchronously: it queries MediaStore paths, queues second-level storage entries, and has four
 * pool workers drain that queue into two PicCacheListManager lists, sending progress through
 * LoadListener. startScanByService runs on the calling thread and hands plain File lists to a
 * ScanFinishListener. Deletion removes the selected items from both lists, then deletes the files
 * on the pool and stores the remaining totals in PhotoCachePrefs.
 */
package app.clean.cache;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.text.TextUtils;

import com.valtevex.aimanager.assist.picclean.piccache.JunkFileInfo;
import com.valtevex.aimanager.manager.wxmanager.PhotoItem;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 
 *扫描清理垃圾的全局类
 *
 */
public class PicCacheCleaner {
	/**
	 * When true, deleteFile leaves files on disk; the flag is also passed to both list managers.
	 */
	private boolean debug;
	private long scanStartTime;
	/**
	 * Holds extension-less files identified by their header; picCacheWrapper holds extension
	 * images found under cache folders.
	 */
	private PicCacheListManager noExtensionWrapper;
	private PicCacheListManager picCacheWrapper;
	private ExecutorService threadPool = null;
	/**
	 * Cache folder entries from the caller, matched as case-insensitive path substrings; when null
	 * or empty, no extension image counts as cached.
	 */
	private List<JunkFileInfo> cacheItems=null;
	private int scanTotal;
	/**
	 * Number of scan workers started by startScan; the completion check compares the finished
	 * count with the literal 4, so the two values go together.
	 */
	private final int threadCount = 4;
	/**
	 * Milliseconds between buffer flushes; it starts at 1000 and becomes 2000 once either list
	 * holds more than four items.
	 */
	private int notifyInterval = 1000;
	private AtomicInteger finishedThreads = new AtomicInteger();
	private AtomicLong lastNotifyTime = new AtomicLong();
	/**
	 * Lower-cased so isExcluded can match it case-insensitively as a substring.
	 */
	private String dcimPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath().toLowerCase();
	/**
	 * MediaStore image paths, replaced on each startLoad; these files are skipped by the scan and
	 * never deleted, and an empty list makes isExcluded refuse every deletion.
	 */
	private ArrayList<String> knownPaths;
	/**
	 * Work queue of second-level entries under the storage root, drained by the workers through
	 * pollPendingFile.
	 */
	private final List<File> pendingFiles = new ArrayList<File>();
	/**
	 * Items taken out of both lists by collectSelected, waiting for a delete task, which clears
	 * the list when done.
	 */
	private List<PhotoItem> selectedInfos=new ArrayList<PhotoItem>();
	private boolean cancelled = false;
	private boolean finished = false;
	/**
	 * These five fields serve only startScanByService and the helpers it calls.
	 */
	private List<File> picFiles = new ArrayList<File>();
	private List<File> noExtFiles = new ArrayList<File>();
	private ArrayList<String> mediaStorePaths = new ArrayList<String>();
	private int totalSize = 0;
	private int totalCount = 0;
	
	public static final class PicCacheCleanerBuilder{
		private boolean debug = false;
		private ExecutorService threadPool;
		
		public PicCacheCleanerBuilder addThreadPool(ExecutorService threadPool){
			this.threadPool = threadPool;
			return this;
		}
		
		public PicCacheCleanerBuilder debugable(boolean debug){
			this.debug = debug;
			return this;
		}
		
		public PicCacheCleaner build(){
			return new PicCacheCleaner(debug,threadPool);
		}
	}
	
	/**
	 * Each manager gets its own buffer and list; the pool is created lazily by getThreadPool.
	 */
	private PicCacheCleaner(boolean debug,ExecutorService threadPool) {
		this.debug = debug;
		noExtensionWrapper = new PicCacheListManager(true,debug);
		picCacheWrapper = new PicCacheListManager(true,debug);
		this.threadPool = getThreadPool();
	}

	/**
	 * onLoadSomeImgs fires from worker threads at most once per notifyInterval; onFinish fires
	 * once, after all four workers find the queue empty.
	 */
	public static interface LoadListener{
		void onLoadSomeImgs();
		void onFinish();
		void onFakeImgsLoadFinish();
	}
	/**
	 * onStart runs on the caller's thread; onDeleteOne and onDeleteFinish run on a pool thread.
	 */
	public static interface DeleteListener{
		void onStart();
		void onDeleteOne(PhotoItem pinfo);
		void onDeleteFinish();
	}
	/**
	 * Called on the thread that ran startScanByService, after both lists are filled.
	 */
	public static interface ScanFinishListener{
		void onFinish(List<File> noExtFiles, List<File> picFiles);
	}
	
	public void clearAllData(){
		noExtensionWrapper.clearData();
		picCacheWrapper.clearData();
	}

	public List<PhotoItem> getCachePicData(){

		List<PhotoItem> cleanpicCacheInfos=picCacheWrapper.getPicList();
		return cleanpicCacheInfos;
	}
	public void checkCachePicDatas(boolean b){
		picCacheWrapper.checkAllDatas(b);
	}
	public void checkNoExtensionDatas(boolean b){
		noExtensionWrapper.checkAllDatas(b);
	}

	public List<PhotoItem> getNoExtensionData(){
		List<PhotoItem> cleanpicCacheInfos=noExtensionWrapper.getPicList();
		return cleanpicCacheInfos;
	}
	
	public int getNoExtensionDataSeletedNum(){
		return noExtensionWrapper.getSelectedNum();
	}
	
	public int getCachePicDataSelectedNum(){
		return picCacheWrapper.getSelectedNum();
	}
	
	public int getAllPicSelectedNum(){
		return noExtensionWrapper.getSelectedNum()+picCacheWrapper.getSelectedNum();
	}
	
	public long getAllTotalSize(){
		return noExtensionWrapper.getTotalSize()+picCacheWrapper.getTotalSize();
	}
	public int getAllPicNum(){
		return noExtensionWrapper.getPicList().size()+picCacheWrapper.getPicList().size();
	}
	
	public long getAllPicSelectedSize(){
		return noExtensionWrapper.getSelectedSize()+picCacheWrapper.getSelectedSize();
	}
	
	public PicCacheListManager getCachePicDataWrapper(){
		return picCacheWrapper;
	}
	
	public PicCacheListManager getNoExtensionDataWrapper(){
		return noExtensionWrapper;
	}

	/**
	 * The selected items leave the visible lists here, so counts read afterwards exclude them even
	 * before any file is deleted; the arguments 1 and 2 are passed through unchanged.
	 */
	private void collectSelected(){
		List<PhotoItem> selectedNoExt = noExtensionWrapper.removeSelectedPicCacheList(1);
		List<PhotoItem> selectedCache = picCacheWrapper.removeSelectedPicCacheList(2);
		selectedInfos.addAll(selectedNoExt);
		selectedInfos.addAll(selectedCache);
	}
	/**
	 * Selection is collected before onStart, so the listener already sees the reduced lists; the
	 * real deletion happens later on the pool.
	 */
	public void deleteCheckedFile(Context ctx,final DeleteListener deleteListener){
		collectSelected();
		deleteListener.onStart();
		deleteCheckedAsync(ctx,deleteListener);
	}
	
	/**
	 * Same flow as deleteCheckedFile, except each deletable item goes to onDeleteOne and no file
	 * is removed.
	 */
	public void deleteCheckedFileFake(Context ctx,final DeleteListener deleteListener){
		collectSelected();
		deleteListener.onStart();
		deleteCheckedFakeAsync(ctx,deleteListener);
	}
	
	private void deleteCheckedAsync(Context ctx,final DeleteListener deleteListener) {
		final Context appname = ctx.getApplicationContext();
		Runnable task = new Runnable() {

			@Override
			public void run() {

				// An item is acted on only if it is non-null, still checked, and not excluded by
				// isExcluded.
				List<PhotoItem> listSelected = selectedInfos;
				if(listSelected.size()>0){
					for (int i = 0; i < listSelected.size(); i++) {
						PhotoItem info = listSelected.get(i);
						if (info != null && info.isChecked()) {
							String path = info.getFilePath();
							if (!isExcluded(path)) {
								deleteFile(info);
							}
						}
					}
				}
				// Cleared before the totals are written, so the next delete starts from an empty
				// selection.
				selectedInfos.clear();
				// Totals come from what remains in the lists. For example, 10 listed items with 3
				// selected store a count of 7.
				PhotoCachePrefs.getInstance(appname).putLong("clean_pic_cache_size",getAllTotalSize());
				PhotoCachePrefs.getInstance(appname).putInt("clean_pic_cache_count",getAllPicNum());
				// The last-cleaned time is recorded only when both lists are empty.
				if(getAllPicNum()==0){
					PhotoCachePrefs.getInstance(appname).putLong("clean_cleaned_pic_cache_last_time", System.currentTimeMillis());
				}
				deleteListener.onDeleteFinish();
			}
		};

		getThreadPool().execute(task);

	}
	
	private void deleteCheckedFakeAsync(Context ctx,final DeleteListener deleteListener) {
		final Context appname = ctx.getApplicationContext();
		Runnable task = new Runnable() {

			@Override
			public void run() {

				List<PhotoItem> listSelected = selectedInfos;
				if(listSelected.size()>0){
					for (int i = 0; i < listSelected.size(); i++) {
						PhotoItem info = listSelected.get(i);
						if (info != null && info.isChecked()) {
							String path = info.getFilePath();
							if (!isExcluded(path)) {
								deleteListener.onDeleteOne(info);
							}
						}
					}
				}
				PhotoCachePrefs.getInstance(appname).putLong("clean_pic_cache_size",getAllTotalSize());
				PhotoCachePrefs.getInstance(appname).putInt("clean_pic_cache_count",getAllPicNum());
				if(getAllPicNum()==0){
					PhotoCachePrefs.getInstance(appname).putLong("clean_cleaned_pic_cache_last_time", System.currentTimeMillis());
				}
				deleteListener.onDeleteFinish();
				selectedInfos.clear();
			}
		};

		getThreadPool().execute(task);

	}

	/**
	 * True when the path is whitelisted, when the MediaStore list is empty, when the exact path is
	 * indexed, or when the lower-cased path contains the DCIM directory. For example, a path under
	 * .../DCIM/Camera is always kept.
	 */
	private boolean isExcluded(String targetPath) {
		return FileTypeUtils.whiteListFile(targetPath)|| knownPaths.size()==0 || knownPaths.contains(targetPath) || targetPath.toLowerCase().contains(dcimPath);
	}
	

	// 扫描
	private void processFile(File targetFile, LoadListener handler) {

		// 是标准格式
		if (FileTypeUtils.isPicFile(targetFile.getAbsolutePath())) {

			// 文件系统排除
			if (knownPaths.contains(targetFile.getAbsolutePath())) {
				// Images known to MediaStore are treated as user photos, not junk.
				return;
			}

			// An extension image counts only if its path lies under one of the cache folders.
			if (isCached(targetFile)) {

				PhotoItem junkFile = createInfo(targetFile);
				junkFile.setChecked(true);
				// Checked after the item is built, so a cancelled scan adds nothing more to the
				// buffer.
				if(cancelled){
					return;
				}
				picCacheWrapper.addNewBufferPicCacheData(junkFile);
			}
		}

		// 无后缀格式
		else if (FileTypeUtils.isNoExtentFile(targetFile.getName())
				 && FileTypeUtils.isPicFileByFileHeader(targetFile.getAbsolutePath())) {
			PhotoItem junkFile = createInfo(targetFile);
			junkFile.setChecked(true);
			if(cancelled){
				return;
			}
			noExtensionWrapper.addNewBufferPicCacheData(junkFile);
		}
		// Locking lastNotifyTime lets only one worker flush and notify per interval. With a 1000
		// ms interval and the last notify at t=0, the first file finished after t=1000 triggers
		// the flush.
		synchronized (lastNotifyTime) {
			long now = System.currentTimeMillis();
			if (now - lastNotifyTime.get() > notifyInterval) {
				if(cancelled){
					return;
				}
				// 间隔一段时间把缓冲数据加入列表并通知
				noExtensionWrapper.addBufferDataToRealData();
				picCacheWrapper.addBufferDataToRealData();
				handler.onLoadSomeImgs();
				if (noExtensionWrapper.getPicList().size()>4||picCacheWrapper.getPicList().size()>4) {
					notifyInterval = 2000;
				}
				// Stamped after the callback, so time spent in the listener does not shorten the
				// next interval.
				lastNotifyTime.set(System.currentTimeMillis());
			}
		}
	}

	public boolean isFinish() {
		return finished;
	}
	
	/**
	 * Shares its monitor with pollPendingFile. shutdownNow interrupts the workers and the pool is
	 * dropped so getThreadPool builds a new one, while the flag stops each check point. Lists are
	 * cleared only if the scan had not finished, so completed results survive a cancel.
	 */
	public void cancel(){
		synchronized (this) {
			cancelled = true;
			if(threadPool!=null){
				try {
					threadPool.shutdownNow();
					threadPool = null;
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			if(finished==false){
				clearAllData();
			}
			finishedThreads.set(0);
		}
	}
	/**
	 * Top-level files are processed on this thread, and each top-level directory's children are
	 * queued for the workers. If the root lists no entries the method returns early and onFinish
	 * is not called.
	 */
	private void startScan(LoadListener listener) {
		finished = false;
		lastNotifyTime.set(System.currentTimeMillis());
		scanStartTime = System.currentTimeMillis();
		finishedThreads.set(0);
		
		pendingFiles.clear();
		String rootpath = Environment.getExternalStorageDirectory().getAbsolutePath();
		if (!TextUtils.isEmpty(rootpath)) {
			File parentFile = new File(rootpath);
			File[] sonF = parentFile.listFiles();
			if (sonF == null || sonF.length <= 0) {
				return;
			}
			for (int i = 0; i < sonF.length; i++) {
				try {
					File file = sonF[i];
					if (file.isDirectory()) {
						File[] files = file.listFiles();
						if (files != null && files.length > 0) {
							for(File f:files){
								// Null entries may be queued; the worker loop skips them through
								// its null check.
								if(f==null||FileTypeUtils.whiteListFile(f.getAbsolutePath())==false)
								pendingFiles.add(f);
							}
						}
					}else {
						if (FileTypeUtils.whiteListFile(file.getAbsolutePath())==false) {
							processFile(file, listener);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			scanTotal = pendingFiles.size();
			for (int i = 0; i < threadCount; i++) {
				Runnable task = new Runnable() {
					@Override
					public void run() {
						if(cancelled){
							return;
						}
						// Several workers can pass the size check at once, so pollPendingFile may
						// return null when another worker took the last entry.
						while (pendingFiles.size() > 0) {
							File file = pollPendingFile();
							if (file != null && file.exists()) {
								scanPath(file, listener);
							}
						}
						if(cancelled){
						return;
						}
						// Each worker counts itself once after the queue drains; the fourth one
						// flushes the remaining buffers and reports completion. Returns on cancel
						// skip the count, so onFinish never follows a cancel.
						int doneCount = finishedThreads.incrementAndGet();
						if (doneCount == 4) {
							if(cancelled){
								return;
							}
							noExtensionWrapper.addBufferDataToRealData();
							picCacheWrapper.addBufferDataToRealData();
							long endScanTime = System.currentTimeMillis();
							long costTime = endScanTime - scanStartTime;
							getAllPicNum();
							if(cancelled){
								return;
							}
							finished = true;
							listener.onFinish();
						}
					}
				};
				getThreadPool().execute(task);

			}
		}

	}

	/**
	 * Removes from the head under the instance monitor, so each queued entry goes to exactly one
	 * worker.
	 */
	private synchronized File pollPendingFile() {
		if (pendingFiles.size() > 0) {
			File file = pendingFiles.get(0);
			try{
				pendingFiles.remove(0);
			}catch(Exception e){
				e.printStackTrace();
			}
			return file;
		}
		return null;
	}

	/**
	 * Recursive depth-first walk. A whitelisted subdirectory is skipped with everything below it,
	 * and the cancel flag is checked before each child.
	 */
	private void scanPath(File targetFile, LoadListener listener) {
		if(cancelled){
			return;
		}
		if (targetFile == null) {
			return;
		}

		// 文件
		if (targetFile.isFile()) {
			processFile(targetFile, listener);
			return;
		}

		// 目录
		File[] files = targetFile.listFiles();
		if (files != null && files.length > 0) {
			for (File f : files) {
				if(cancelled){
					return;
				}
				if (f == null)
					continue;
				if (f.isDirectory()) {
					// 白名单目录
					if (!FileTypeUtils.whiteListFile(f.getAbsolutePath())) {
						scanPath(f, listener);
					}
				} else {
					processFile(f, listener);
				}
			}
		}
	}

	/**
	 * Size and modification time are snapshots taken at scan time; the date and time fields both
	 * come from the same lastModified value.
	 */
	private PhotoItem createInfo(File file) {

		PhotoItem info = new PhotoItem();
		info.setFilePath(file.getAbsolutePath());
		info.setSize(file.length());
		info.setDate(new Date(file.lastModified()));
		info.setTime(file.lastModified());
		info.setFileName(file.getName());
		return info;
	}

	/**
	 * Plain substring test on lower-cased paths. For example, the entry /sdcard/app/cache matches
	 * /sdcard/App/Cache/a.jpg and also /sdcard/app/cache2/a.jpg.
	 */
	private boolean isCached(File targetFile) {
		boolean cached = false;
		if(targetFile==null){
			return false;
		}
		if(cacheItems==null||(cacheItems!=null&&cacheItems.size()<=0)){
			return cached;
		}
		synchronized (cacheItems) {
			try {
				for (JunkFileInfo junkFileInfo : cacheItems) {
					if (cacheItems!=null&&targetFile.getAbsolutePath().toLowerCase().contains(junkFileInfo.getFilePath().toLowerCase())) {
						cached = true;
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return cached;
	}

	/**
	 * Resets the cancel flag and stores the cache list, then queries MediaStore and scans on the
	 * pool. isExcluded reads knownPaths, which only this task assigns, so deleting relies on an
	 * earlier load.
	 */
	public void startLoad(Context ctx,final LoadListener listener,List<JunkFileInfo> cachelist) {
		cacheItems=cachelist;
		final Context appContext = ctx.getApplicationContext();
		cancelled = false;
		Runnable task = new Runnable() {
			@Override
			public void run() {
				if(knownPaths!=null)
					knownPaths.clear();
				knownPaths = queryMediaPaths(appContext);
				startScan(listener);
			}
		};
		getThreadPool().execute(task);
	}

	/**
	 * Builds a fixed pool of 50 threads on first use, and again after cancel has dropped it.
	 */
	public ExecutorService getThreadPool() {
		if (threadPool == null) {
			threadPool = Executors.newFixedThreadPool(50);
		}
		return threadPool;
	}

	/**
	 * Returns paths newest first. The list is empty when the read permission is missing, when the
	 * cursor has no rows, or when the query throws.
	 */
	private ArrayList<String> queryMediaPaths(Context ctx) {
		ArrayList<String> result = new ArrayList<String>();

		String[] columns = new String[] { Images.Media.DATA };

		// Permission check
		if (ContextCompat.checkSelfPermission(ctx,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			return result;
		}
		try {
			Cursor c = ctx.getContentResolver().query(
					Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
					Images.Media.DATE_MODIFIED + " desc");
			if (c != null && c.moveToFirst()) {
				int column = c.getColumnIndexOrThrow(Images.Media.DATA);
				do {
					result.add(c.getString(column));
				} while (c.moveToNext());
				c.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Order matters: refreshCacheStats fills mediaStorePaths and noExtFiles first, then
	 * collectCachedFiles uses those paths to leave indexed images out of picFiles.
	 */
	public void startScanByService(Context ctx,ScanFinishListener listener,List<JunkFileInfo> cachelist) {
		cacheItems=cachelist;
		picFiles.clear();
		noExtFiles.clear();
		refreshCacheStats(ctx);
		collectCachedFiles(ctx);
		// Cleared after the cache-folder pass, so later calls do not build on paths from an
		// earlier run.
		mediaStorePaths.clear();
		if(listener!=null){
			listener.onFinish(noExtFiles, picFiles);
		}
	}
	
	/**
	 * Without the read permission this returns before resetting the totals, so the cache pass runs
	 * with whatever mediaStorePaths holds, which is empty after a previous call.
	 */
	private void refreshCacheStats(Context ctx) {
		// Permission check
		if (ContextCompat.checkSelfPermission(ctx,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		totalSize = 0;
		totalCount = 0;
		try {
			String[] columns = new String[] { Images.Media.DATA };
			
			Cursor c = ctx.getContentResolver().query(
					Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
					Images.Media.DATE_MODIFIED + " desc");
			if (c != null && c.moveToFirst()) {
				int column = c.getColumnIndexOrThrow(Images.Media.DATA);
				do {
					mediaStorePaths.add(c.getString(column));
				} while (c.moveToNext());
				c.close();
			}
			
			String datpath = Environment.getExternalStorageDirectory().getAbsolutePath();
			if (!TextUtils.isEmpty(datpath)) {
				File datdir = new File(datpath);
				if (datdir.exists()) {
					// filter picture
					collectFiles(datdir, false);
				}
			}
			// Written before collectCachedFiles adds to the totals, so the stored values cover
			// only the extension-less files found here.
			PhotoCachePrefs.getInstance(ctx).putLong("clean_pic_cache_size",totalSize);
			PhotoCachePrefs.getInstance(ctx).putInt("clean_pic_cache_count",totalCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Walks each existing cache folder in picture mode, holding the list's lock so the iteration
	 * matches the one in isCached.
	 */
	private void collectCachedFiles(Context ctx) {
		if (cacheItems != null) {
			if(cacheItems!=null&&cacheItems.size()<=0){
				return;
			}
			synchronized (cacheItems) {
				try {
					for (JunkFileInfo junkFileInfo : cacheItems) {
						if (junkFileInfo == null)
							continue;
						String folder = junkFileInfo.getFilePath();
						File target = new File(folder);
						if (target.exists()) {
							collectFiles(target, true);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * With exclude true, it collects extension images that are not indexed and pass
	 * isCollectPicFile into picFiles; otherwise it collects extension-less, header-identified
	 * pictures into noExtFiles. Both modes add to the totals and skip whitelisted directories.
	 */
	private void collectFiles(File file, boolean exclude) {
		if (file == null)
			return;
		
		File[] sons = file.listFiles();
		if (sons != null && sons.length > 0) {
			for (File son : sons) {
				if (son != null) {
					if (son.isDirectory()) {
						if (!FileTypeUtils.whiteListFile(son.getAbsolutePath())) {
							collectFiles(son,exclude);
						} 
						
					}else{
						if(exclude){
							if(FileTypeUtils.isPicFile(son.getAbsolutePath())){
								if(mediaStorePaths.contains(son.getAbsolutePath())){
									return;
								}
								if (FileTypeUtils.isCollectPicFile(son)) {
									totalSize += son.length();
									totalCount++;
									picFiles.add(son);
								}
							}
						}else{
							if (FileTypeUtils.isNoExtentFile(son.getName())
									&& FileTypeUtils.isPicFileByFileHeader(son.getAbsolutePath())) {
								totalSize += son.length();
								totalCount++;
								noExtFiles.add(son);
							}
						}
						
					}
				}
			}
		}

	}


	/**
	 * Does nothing in debug mode or when the file is missing; the item is not put back in any
	 * list, whatever delete returns.
	 */
	private void deleteFile(PhotoItem cleanpicCacheInfo) {
		String path = cleanpicCacheInfo.getFilePath();
		File target = new File(path);
		if (target.exists() && !debug) {
			target.delete();
		}
	}

}
