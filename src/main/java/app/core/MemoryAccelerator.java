/*
 * Finds running third-party packages, measures their memory in megabytes, calls
 * killBackgroundProcesses on them, and streams memory amounts to listeners as RxManager events.
 * Running packages come from one of two pid maps: running services or processes on Android N and
 * below, or recent usage stats above N. Both maps are filtered against the system flag and against
 * killedAppTimes, which holds packages killed in the last three minutes. Measured sizes are kept
 * per package in appMemoryCache. The scan emits matching packages on an io thread and splits each
 * size into 2 MB steps in memoryQueue, which a 50 ms timer drains as scan_app_memory events. On N
 * and below, a separate 30 ms timer posts fixed 2.0 steps, and endSentAppMemorySize stops both
 * timers and empties the queue.
 */
package app.core;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;

import app.device.utils.rx.RxManager;
import app.toolkit.AuthStatus;

import com.valtevex.aimanager.Apoo00on;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * All state is static, so every caller shares one queue, one size cache, one kill map and one pair
 * of timers.
 */
public class MemoryAccelerator {
    private static int counter = 0;
    /**
     * Package name to pids, rebuilt by scanRunningThirdAppListMemory and read back by its onNext
     * to measure each emitted package; null until the first scan.
     */
    private static Map<String, java.util.List<java.lang.Integer>> pidsByPackage;
    /**
     * Non-null while the 50 ms queue-draining timer runs; startQueueTimer starts a timer only when
     * this is null, and the timer nulls it again once the queue is empty.
     */
    private static Disposable accelerateSubscription;
    /**
     * Handle of the 30 ms step timer from addMemorySizeEveryTime, which disposes itself after its
     * 150th tick.
     */
    private static Disposable increaseSubscription;
    /**
     * Package name to measured size in MB; the list builders fill it on first measurement and
     * reuse the entry afterwards, and no method here removes entries, so a package keeps its first
     * size.
     */
    public static Map<String, Double> appMemoryCache = new HashMap<>();
    /**
     * Package name to System.currentTimeMillis() at kill time; packages present here are left out
     * of the lists and the scan. It is a concurrent map because TaskExecutor kill tasks write it
     * while list builders iterate and prune it.
     */
    private static Map<String, Long> killedAppTimes = new ConcurrentHashMap<>();
    /**
     * Pending MB steps for the drain timer; startQueueTimer and the timer both lock this list, so
     * a step cannot change between the timer's get(0) and remove(0).
     */
    private static List<Double> memoryQueue = Collections.synchronizedList(new ArrayList<Double>());

    // Total PSS of the first process, in MB; a random size is returned when nothing could be read
    private static double measurePss(Context context, Integer[] pids) {
        ActivityManager mActivityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int[] pidArray = new int[pids.length];
        for (int i = 0; i < pids.length; i++) {
            pidArray[i] = pids[i];
        }
        // Only entry 0 of the result is used, whatever the number of pids. getTotalPss is in kB
        // and is doubled before scaling.
        Debug.MemoryInfo[] memoryInfo = mActivityManager.getProcessMemoryInfo(pidArray);
        double sizeK = 0;
        if (memoryInfo.length > 0) {
            // Example: a PSS of 30000 kB gives sizeK 60000, and length becomes 60000 / 1000 =
            // 60.00.
            sizeK = memoryInfo[0].getTotalPss() * 2;
        }
        double length = (sizeK / 1000);
        // Rounded to two decimals by formatting and parsing the text back.
        length = Double.parseDouble((String.format("%.2f", length)));
        if (sizeK < 10) {
            sizeK = sizeK * 10;
        }


        // A zero reading, from no returned info or a zero PSS, takes the random branch:
        // nextInt(7000) + 5000 spans 5000 to 11999, so after dividing by 100 the result lies
        // between 50.00 and 119.99.
        if (sizeK == 0) {
            Random random = new Random();
            double a = (random.nextInt(7000) + 5000) / 100.0;
            a = Double.parseDouble((String.format("%.2f", a)));
            return a;
        }

        return length;
    }

    /**
     * Groups running pids by package name, or returns null when AuthStatus reports no user
     * agreement. Above Android N it returns an empty map without querying, which callers see as no
     * running apps.
     */
    private static Map<String, java.util.List<java.lang.Integer>> buildServicePidMap(Context context) {
        if (!AuthStatus.isAuthUserAgreement()){
            return null;
        }
        Map<String, java.util.List<java.lang.Integer>> pidsByPackage = new HashMap<>();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (android.os.Build.VERSION.SDK_INT> android.os.Build.VERSION_CODES.N) {
            return pidsByPackage;
        }else if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop through N, running services are listed. The process name before any
            // ':' suffix is the package key, so a package's secondary processes merge under one
            // entry, and a pid is added once per service it hosts.
            List<ActivityManager.RunningServiceInfo> serviceInfos = manager.getRunningServices(Integer.MAX_VALUE);

            for (ActivityManager.RunningServiceInfo info : serviceInfos) {
                String packageName = info.process.split(":")[0];
                if (pidsByPackage.containsKey(packageName)) {
                    java.util.List<java.lang.Integer> pids = pidsByPackage.get(packageName);
                    pids.add(info.pid);
                    pidsByPackage.put(packageName, pids);
                } else {
                    ArrayList<Integer> pids = new ArrayList<>();
                    pids.add(info.pid);
                    pidsByPackage.put(packageName, pids);
                }
            }
        } else {
            // Before Lollipop the running processes are used, each keyed by the first entry of its
            // package list.
            List<ActivityManager.RunningAppProcessInfo> serviceInfos = manager.getRunningAppProcesses();

            for (ActivityManager.RunningAppProcessInfo info : serviceInfos) {
                String packageName = info.pkgList[0];
                if (pidsByPackage.containsKey(packageName)) {
                    java.util.List<java.lang.Integer> pids = pidsByPackage.get(packageName);
                    pids.add(info.pid);
                    pidsByPackage.put(packageName, pids);
                } else {
                    ArrayList<Integer> pids = new ArrayList<>();
                    pids.add(info.pid);
                    pidsByPackage.put(packageName, pids);
                }
            }
        }
        return pidsByPackage;
    }


    /**
     * Above Android N, packages used in the last 30 minutes count as running (with empty pid lists).
     */
    private static Map<String, List<Integer>> buildUsagePidMap(Context context) {
        Map<String, java.util.List<java.lang.Integer>> pidsByPackage = new HashMap<>();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.N) {

            // Without usage-stats access the map stays empty.
            if (hasEnableUsageStatsManager(context)) {
                try {
                    UsageStatsManager sUsageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);// "usagestats"
                    long ts = System.currentTimeMillis();
                    // The window is the last 1000 * 60 * 30 = 1,800,000 ms. Each package with
                    // stats in it gets an entry, and repeated packages simply overwrite the same
                    // key.
                    List<UsageStats> usageStatsList = sUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST,
                            ts - 1000 * 60 * 30,
                            ts);
                    if (usageStatsList != null && usageStatsList.size() > 0) {
                        for (UsageStats usage : usageStatsList) {
                            pidsByPackage.put(usage.getPackageName(),new ArrayList<Integer>());
                        }
                    }
                } catch (Throwable e) {
                    // A failure keeps whatever entries were added before it.
                    e.printStackTrace();
                }
            }
            return pidsByPackage;
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop through N this matches buildServicePidMap, but without the agreement
            // check, so this method never returns null.
            List<ActivityManager.RunningServiceInfo> serviceInfos = manager.getRunningServices(Integer.MAX_VALUE);

            for (ActivityManager.RunningServiceInfo info : serviceInfos) {
                String packageName = info.process.split(":")[0];
                if (pidsByPackage.containsKey(packageName)) {
                    java.util.List<java.lang.Integer> pids = pidsByPackage.get(packageName);
                    pids.add(info.pid);
                    pidsByPackage.put(packageName, pids);
                } else {
                    ArrayList<Integer> pids = new ArrayList<>();
                    pids.add(info.pid);
                    pidsByPackage.put(packageName, pids);
                }
            }
        } else {
            List<ActivityManager.RunningAppProcessInfo> serviceInfos = manager.getRunningAppProcesses();

            for (ActivityManager.RunningAppProcessInfo info : serviceInfos) {
                String packageName = info.pkgList[0];
                if (pidsByPackage.containsKey(packageName)) {
                    java.util.List<java.lang.Integer> pids = pidsByPackage.get(packageName);
                    pids.add(info.pid);
                    pidsByPackage.put(packageName, pids);
                } else {
                    ArrayList<Integer> pids = new ArrayList<>();
                    pids.add(info.pid);
                    pidsByPackage.put(packageName, pids);
                }
            }
        }
        return pidsByPackage;
    }

    public static double getProcessMemory(Context context, Integer[] pids) {
        // Public alias of measurePss, used by the scan's onNext.
        return measurePss(context,pids);
    }

    // Splits the size into steps of 2 and posts one step every 50 ms
    private static void startQueueTimer(double size) {
        // Example: size 7.35 gives size1 = 3 and remainder 1.35, so the queue gets 2.0, 2.0, 2.0,
        // 1.35; size 6.0 gives three 2.0 steps followed by a 0.0 step.
        int size1 = (int) (size / 2.0);
        double s1 = size % 2;
        // BigDecimal rounds the remainder half-up to two decimals, trimming any binary noise the
        // double modulo carries.
        s1 = new BigDecimal(s1).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        synchronized (memoryQueue) {
        for (int i = 0; i < size1 + 1; i++) {

            if (i == size1) {
                memoryQueue.add(s1);
            } else {
                memoryQueue.add(2.0);
            }
        }
        // Only one drain timer runs; calls made while it is active just append their steps, which
        // it then posts in order after the earlier ones.
        if (accelerateSubscription == null) {
            // Every 50 ms on an io thread the head step is posted as a scan_app_memory event, so
            // 7.35 MB takes four ticks, about 200 ms.
            accelerateSubscription = Observable.interval(50, 50, TimeUnit.MILLISECONDS)
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            synchronized (memoryQueue) {
                            if (memoryQueue.size() > 0) {
                                RxManager.post("scan_app_memory", memoryQueue.get(0));
                                memoryQueue.remove(0);
                            } else {
                                // An empty queue stops the timer and nulls the field, so the next
                                // startQueueTimer call starts a fresh one.
                                accelerateSubscription.dispose();
                                accelerateSubscription = null;
                                // The finish event is posted here only above Android N with
                                // usage-stats access; on older versions this timer ends without
                                // one.
                                if (android.os.Build.VERSION.SDK_INT>android.os.Build.VERSION_CODES.N&&hasEnableUsageStatsManager(Apoo00on.getAppContext())){
                                    RxManager.post("scan_app_memory_finish","");
                                }
                            }
                            }
                        }
                    });
        }
        }
    }

    /**
     * On Android N and below, posts a fixed 2.0 step every 30 ms; above N it returns without
     * starting anything.
     */
    public static void addMemorySizeEveryTime() {
        if (android.os.Build.VERSION.SDK_INT>android.os.Build.VERSION_CODES.N){
            return;
        }
        increaseSubscription = Observable.interval(30, 30, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .doOnComplete(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {

                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        RxManager.post("scan_app_memory", 2.0);
                        // Ticks count from 0, so 149 is the 150th tick, at about 4500 ms, after
                        // 150 * 2.0 = 300.0 has been posted; it then empties the shared queue,
                        // stops itself and posts the finish event.
                        if (aLong== 149) {
                            memoryQueue.clear();
                            increaseSubscription.dispose();

                            RxManager.post("scan_app_memory_finish", "");
                        }
                    }
                });
    }


    //清除已经结束加速的app的缓存信息
    public static void clearHasAccelerateAppOfOutTime() {

        // Entries older than 1000 * 60 * 3 = 180,000 ms are removed through the iterator, which
        // the concurrent map allows while other threads write. Each list builder calls this first,
        // so a killed package can be listed again about three minutes after its kill.
        Iterator<Map.Entry<String, Long>> it = killedAppTimes.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Long> entry = it.next();
            if (System.currentTimeMillis() - entry.getValue() > 1000 * 60 * 3) {
                it.remove();
            }
        }
    }

    /**
     * Stops both step timers and empties the queue, so pending steps are not posted. Nulling the
     * fields lets later calls start new timers.
     */
    public static void endSentAppMemorySize() {
        if (accelerateSubscription != null) {
            accelerateSubscription.dispose();
            accelerateSubscription = null;
        }
        if (increaseSubscription != null) {
            increaseSubscription.dispose();
            increaseSubscription = null;
        }
        if (memoryQueue != null) {
            memoryQueue.clear();
        }
    }

    // Used memory as a percentage of the total memory
    public static int getMemoryPercent() {
        long used;
        long total;
        // If getMemoryInfo throws, outInfo keeps its zero fields and the calculation below runs on
        // them.
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();

        try {
            ActivityManager activityManager = (ActivityManager) Apoo00on.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(outInfo);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // total is assigned only when the SDK check passes, and totalMem must be at least 100 so
        // that total / 100 is non-zero. Example: total 4,000,000,000 and availMem 1,000,000,000
        // give 3,000,000,000 / 40,000,000 = 75, with integer division truncating any fraction.
        if (Build.VERSION.SDK_INT >= 19 && (total = outInfo.totalMem) / 100 != 0) {
            used = (total - outInfo.availMem) / (total / 100);
        } else {
            // Otherwise total comes from /proc/meminfo, and a zero result there returns the fixed
            // 60.
            total = getTotalMemory();
            if (total == 0) {
                return 60;
            }
            used = (total - outInfo.availMem) / (total / 100);
        }
        return (int) used;
    }

    /**
     * Lists third-party packages that have a running service or process, leaving out system apps
     * and packages killed in the last three minutes. Each entry has its name, label and a cached
     * or newly measured size. Returns null without user agreement, and an empty list if anything
     * throws, which drops the entries gathered so far.
     */
    public static List<AppInfo> getRunningThirdAppList() {
        if (!AuthStatus.isAuthUserAgreement()){
            return null;
        }
        PackageManager pm = Apoo00on.getInstance().getPackageManager();
        Context context = Apoo00on.getAppContext();
        clearHasAccelerateAppOfOutTime();

        List<AppInfo> reslist = new ArrayList<>();
        try {
            List<PackageInfo> packages;
            // Locking the package manager serializes this query with other callers that lock the
            // same object.
            synchronized (pm) {
                packages = pm.getInstalledPackages(0);
            }
            Map<String, java.util.List<java.lang.Integer>> servicePidMap = buildServicePidMap(context);
            // Walking backwards lets packages.remove(i) drop non-matching entries without shifting
            // any index still to be visited.
            for (int i = packages.size() - 1; i >= 0; i--) {
                PackageInfo packageInfo = packages.get(i);
                String packageName = packageInfo.packageName;

                // Above Android N the pid map is empty, so nothing matches and the result is an
                // empty list.
                if (servicePidMap.containsKey(packageName) && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !killedAppTimes.keySet().contains(packageName)) {
                    java.util.List<java.lang.Integer> integerList = servicePidMap.get(packageName);
                    Integer[] pids = integerList.toArray(new Integer[0]);
                    AppInfo appInfo = new AppInfo();
                    appInfo.setPackageName(packageInfo.packageName);
                    double size;
                    // A cached size wins over a new measurement, so later calls see the first
                    // reading, including a random fallback value.
                    if (appMemoryCache.containsKey(packageInfo.packageName)) {
                        size = appMemoryCache.get(packageInfo.packageName);
                    } else {
                        size = measurePss(context, pids);
                        appMemoryCache.put(packageInfo.packageName, size);
                    }
                    appInfo.setAppMemoryUsed(size);
                    appInfo.setAppName(packages.get(i).applicationInfo.loadLabel(pm).toString());

                    reslist.add(appInfo);
                } else {
                    packages.remove(i);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        return reslist;
    }


    /**
     * Like getRunningThirdAppList, but driven by buildUsagePidMap, so above Android N it lists
     * packages used in the last 30 minutes. Those packages carry empty pid lists, so unless cached
     * their size is whatever measurePss yields for no pids. It also skips names containing one
     * fixed fragment and returns null without user agreement.
     */
    public static List<AppInfo> getRunningThirdAppList4StrongAcceleration() {
        PackageManager pm = Apoo00on.getInstance().getPackageManager();
        Context context = Apoo00on.getAppContext();
        clearHasAccelerateAppOfOutTime();

        List<AppInfo> reslist = new ArrayList<>();
        try {
            List<PackageInfo> packages;
            if(AuthStatus.isAuthUserAgreement()){
                synchronized (pm) {
                    packages = pm.getInstalledPackages(0);
                }
                Map<String, java.util.List<java.lang.Integer>> servicePidMap = buildUsagePidMap(context);
                for (int i = packages.size() - 1; i >= 0; i--) {
                    PackageInfo packageInfo = packages.get(i);
                    String packageName = packageInfo.packageName;

                    if (servicePidMap.containsKey(packageName)
                            && !packageName.contains("com.tencent.mm")
                            && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                            && !killedAppTimes.keySet().contains(packageName)) {
                        java.util.List<java.lang.Integer> integerList = servicePidMap.get(packageName);
                        Integer[] pids = integerList.toArray(new Integer[0]);
                        AppInfo appInfo = new AppInfo();
                        appInfo.setPackageName(packageInfo.packageName);
                        double size;
                        if (appMemoryCache.containsKey(packageInfo.packageName)) {
                            size = appMemoryCache.get(packageInfo.packageName);
                        } else {
                            size = measurePss(context, pids);
                            appMemoryCache.put(packageInfo.packageName, size);
                        }
                        appInfo.setAppMemoryUsed(size);
                        appInfo.setAppName(packages.get(i).applicationInfo.loadLabel(pm).toString());
                        reslist.add(appInfo);
                    } else {
                        packages.remove(i);
                    }
                }
            }else {
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        return reslist;
    }

    /**
     * Same selection as getRunningThirdAppList, but without loading labels, so each AppInfo holds
     * only the package name and size; it queries the package manager from
     * Apoo00on.getPackManager().
     */
    public static List<AppInfo> getRunningThirdAppListForNotification() {
        Context context = Apoo00on.getAppContext();
        clearHasAccelerateAppOfOutTime();

        List<AppInfo> reslist = new ArrayList<>();
        try {
            List<PackageInfo> packages;
            if (!AuthStatus.isAuthUserAgreement())
                return null;
            synchronized (Apoo00on.getPackManager()) {
                packages = Apoo00on.getPackManager().getInstalledPackages(0);
            }
            Map<String, java.util.List<java.lang.Integer>> servicePidMap = buildServicePidMap(context);
            for (int i = packages.size() - 1; i >= 0; i--) {
                PackageInfo packageInfo = packages.get(i);
                String packageName = packageInfo.packageName;

                if (servicePidMap.containsKey(packageName) && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !killedAppTimes.keySet().contains(packageName)) {
                    java.util.List<java.lang.Integer> integerList = servicePidMap.get(packageName);
                    Integer[] pids = integerList.toArray(new Integer[0]);
                    AppInfo appInfo = new AppInfo();
                    appInfo.setPackageName(packageInfo.packageName);
                    double size;
                    if (appMemoryCache.containsKey(packageInfo.packageName)) {
                        size = appMemoryCache.get(packageInfo.packageName);
                    } else {
                        size = measurePss(context, pids);
                        appMemoryCache.put(packageInfo.packageName, size);
                    }
                    appInfo.setAppMemoryUsed(size);

                    reslist.add(appInfo);
                } else {
                    packages.remove(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        return reslist;
    }

    /**
     * Sums the notification list's sizes in MB; a null list from missing agreement and an empty
     * list both give 0.0.
     */
    public static double getRunningThirdAppMemoryUseForNotification() {
        List<AppInfo> appInfos = getRunningThirdAppListForNotification();
        double size = 0.0;
        if (appInfos == null) {
            return size;
        }
        for (AppInfo appInfo : appInfos) {
            size += appInfo.getAppMemoryUsed();
        }
        return size;
    }

    /**
     * Sums sizes from getRunningThirdAppList, so cached packages count with their first measured
     * value.
     */
    public static double getRunningThirdAppMemoryUsed() {
        double size = 0.0;
        List<AppInfo> appInfos = getRunningThirdAppList();
        for (AppInfo appInfo : appInfos) {
            size += appInfo.getAppMemoryUsed();
        }
        return size;
    }

    /**
     * Returns total memory in bytes from the first line of /proc/meminfo, converting kB to bytes;
     * an IOException leaves 0.
     */
    public static long getTotalMemory() {
        String str1 = "/proc/meminfo";
        String str2 = "";
        long initial_memory = 0;
        try {
            FileReader fileReader = new FileReader(str1);
            BufferedReader localBufferedReader = new BufferedReader(fileReader, 8192);
            str2 = localBufferedReader.readLine();//meminfo
            // Example: the line "MemTotal:  3891234 kB" splits on whitespace into MemTotal:,
            // 3891234 and kB, so token 1 times 1024 gives 3,984,623,616 bytes.
            String[] arrayOfString = str2.split("\\s+");
            initial_memory = Integer.valueOf(arrayOfString[1]).intValue() * 1024L;
            localBufferedReader.close();
        } catch (IOException e) {
            // unreadable meminfo: report 0
        }

        return initial_memory;

    }

    /**
     * Treats usage-stats access as granted when a query from time 0 to now returns any entries,
     * and as missing on a null or empty result; below Lollipop it returns true.
     */
    @SuppressLint("NewApi")
    public static boolean hasEnableUsageStatsManager(Context context) {

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            long ts = System.currentTimeMillis();
            UsageStatsManager mUsageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);// "usagestats"
            List<UsageStats> usageStatsList = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, 0, ts);
            boolean mStatsFlag = false;
            if (usageStatsList == null || usageStatsList.isEmpty()) {
                mStatsFlag = false;
            } else {
                mStatsFlag = true;
            }
            return mStatsFlag;
        } else {
            return true;
        }
    }

    /**
     * On a TaskExecutor task, calls killBackgroundProcesses for every listed package and stamps
     * each in killedAppTimes, so later lists skip it for three minutes. A null list, from missing
     * agreement, ends the task without killing anything.
     */
    public static void killAllThirdApp(final Context context) {
        TaskExecutor.executeNormalTask(new Runnable() {
            @Override
            public void run() {

                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<AppInfo> appInfos = getRunningThirdAppList();
                if (appInfos == null) {
                    return;
                }
                for (AppInfo appInfo : appInfos) {
                    am.killBackgroundProcesses(appInfo.getPackageName());
                    getKilledAppTimes().put(appInfo.getPackageName(), System.currentTimeMillis());
                }
            }
        });
    }

    /**
     * Same as killAllThirdApp, but over the strong-acceleration list, which above Android N
     * includes recently used packages.
     */
    public static void killAllThirdApp4StrongAcceleration(final Context context) {
        TaskExecutor.executeNormalTask(new Runnable() {
            @Override
            public void run() {

                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                for (AppInfo appInfo : getRunningThirdAppList4StrongAcceleration()) {
                    am.killBackgroundProcesses(appInfo.getPackageName());
                    getKilledAppTimes().put(appInfo.getPackageName(), System.currentTimeMillis());
                }
            }
        });
    }

    /**
     * Kills one package's background processes and stamps the given name in killedAppTimes;
     * class-level synchronization serializes concurrent calls to this method.
     */
    public static synchronized void killProcess(Context context, String processName) {
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        am.killBackgroundProcesses(processName);
        killedAppTimes.put(processName, System.currentTimeMillis());
    }


    /**
     * Starts an asynchronous scan and returns at once. Results arrive only as RxManager posts: a
     * size event per package, or the no-access events when no pids are found.
     */
    public static void scanRunningThirdAppListMemory() {

        final Context context = Apoo00on.getAppContext();
        // A new map for each scan, so pids from an earlier scan are not reused.
        pidsByPackage = new HashMap<>();
        pidsByPackage.clear();
        Observable.create(new ObservableOnSubscribe<PackageInfo>() {
            @Override
            public void subscribe(ObservableEmitter<PackageInfo> emitter) throws Exception {

                if (MemoryAccelerator.getMemoryQueue() == null) {
                    MemoryAccelerator.setMemoryQueue(new ArrayList<Double>());
                }
                // The queue is emptied before emitting, so steps left from an earlier scan are
                // dropped.
                MemoryAccelerator.getMemoryQueue().clear();

                // Without user agreement, subscribe returns before onComplete, so nothing is
                // emitted and no finish event comes from this scan.
                if (!AuthStatus.isAuthUserAgreement())
                    return;
                PackageManager pm = Apoo00on.getInstance().getPackageManager();

                List<PackageInfo> packages = pm.getInstalledPackages(0);
                // buildServicePidMap returns an empty map above Android N, so there the empty
                // branch posts start_scan_memory_increase and scan_app_memory_no_access instead of
                // emitting packages.
                MemoryAccelerator.getPidsByPackage().putAll(MemoryAccelerator.getRunningServicePids(context));
                if (MemoryAccelerator.getPidsByPackage().size() == 0) {
                    RxManager.post("start_scan_memory_increase", "");
                    RxManager.post("scan_app_memory_no_access", "");
                } else {

                    // Each installed package that has pids is emitted in getInstalledPackages
                    // order.
                    for (int i = 0; i < packages.size(); i++) {
                        if (MemoryAccelerator.getPidsByPackage().containsKey(packages.get(i).packageName)) {

                            emitter.onNext(packages.get(i));
                        }
                    }
                }
            emitter.onComplete();
        }
    }).

    distinct(new Function<PackageInfo, String>() {
        @Override
        public String apply(PackageInfo protoType) throws Exception {
            return protoType.packageName;
        }
    })
            .

    filter(new Predicate<PackageInfo>() {
        @Override
        public boolean test(PackageInfo protoType) throws Exception {
            String packageName = protoType.packageName;
            // Skips system packages, names containing one fixed fragment, and packages present in
            // killedAppTimes. The scan does not call clearHasAccelerateAppOfOutTime first, so an
            // expired kill stamp still excludes a package until a list builder prunes it.
            boolean isRunApp = (packageName.contains("com.example") || (protoType.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || MemoryAccelerator.getKilledAppTimes().keySet().contains(packageName));
            return !isRunApp;
        }
    })
            .subscribeOn(

    Schedulers.io())

            .

    observeOn(Schedulers.io())

            .

    subscribe(new Observer<PackageInfo>() {
        @Override
        public void onSubscribe (Disposable d){

        }

        @Override
        public void onNext (PackageInfo packageInfo){
            // Pids come from the map filled in subscribe; the raw List cast is needed because
            // getPidsByPackage returns an untyped Map.
            Integer[] pids = (Integer[]) ((List) MemoryAccelerator.getPidsByPackage().get(packageInfo.packageName)).toArray(new Integer[0]);
            double reduceSize = getProcessMemory(context, pids);
            // Sizes above 2 MB are split into queued steps through queueMemorySize, and smaller
            // ones are posted at once; for example 1.5 goes straight out, while 7.35 becomes four
            // queued steps.
            if (reduceSize > 2) {
                MemoryAccelerator.queueMemorySize(reduceSize);
            } else {
                RxManager.post("scan_app_memory", reduceSize);
            }

        }

        @Override
        public void onError (Throwable t){
            // An error anywhere upstream posts the finish event.
            RxManager.post("scan_app_memory_finish", "");
        }

        @Override
        public void onComplete () {

        }
    });
}


    /**
     * Non-null only while the drain timer runs.
     */
    public static Disposable getAccelerateSubscription() {
        return accelerateSubscription;
    }

    public static List<Double> getMemoryQueue() {
        return memoryQueue;
    }

    /**
     * Replaces the shared queue; the drain timer, the scan and endSentAppMemorySize then work on
     * whatever list is set here.
     */
    public static List setMemoryQueue(List memoryQueue) {
        MemoryAccelerator.memoryQueue = memoryQueue;
        return MemoryAccelerator.memoryQueue;
    }

    public static Map getPidsByPackage() {
        return pidsByPackage;
    }

    /**
     * Returns the live map rather than a copy, so writes through it, as in the kill tasks, change
     * which packages the lists skip.
     */
    public static Map getKilledAppTimes() {
        return killedAppTimes;
    }

    public static Map getRunningServicePids(Context context) {
        // Same result as buildServicePidMap, including null without user agreement.
        return buildServicePidMap(context);
    }


    public static void queueMemorySize(double size) {
        // Public entry to the 2 MB step splitting in startQueueTimer.
        startQueueTimer(size);
    }


    public static void memoryReduce() {
    }

    public static Disposable getIncreaseSubscription() {
        // After the 150th tick this still returns the disposed subscription, since only
        // endSentAppMemorySize nulls the field.
        return increaseSubscription;
    }

}
