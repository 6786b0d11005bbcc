/*
 * Lists every installed package in a RecyclerView. A background task loads each package's icon,
 * label, version, APK path and size behind a loading dialog, then hands the shared allApps list to
 * the adapter. A toolbar search view narrows the list by a case-insensitive label match, swapping
 * the adapter's list and the filteredApps field together. Tapping a card opens a single-choice
 * dialog; the confirmed choice launches, uninstalls, copies the package name, extracts the APK to
 * external storage, opens system details, or shares the APK file.
 */
package com.valtevex.aimanager.manager.mytoolmanager;

import androidx.core.view.MenuItemCompat;
import androidx.transition.TransitionManager;

import app.apkinfo.AppInfo;
import app.apkinfo.BackgroundTask;
import com.gyf.immersionbar.ImmersionBar;
import image.slice.CommonUtil;
import image.slice.StorageHelper;
import com.tapadoo.alerter.Alerter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AutoTransition;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.card.MaterialCardView;
import com.valtevex.aimanager.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AlertDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class AppActivity extends AppCompatActivity {
    /**
     * Meant to mirror the list the adapter currently shows, because APK extraction looks up
     * entries in it by adapter position.
     */
    private ArrayList<AppInfo> filteredApps;
    private AppListAdapter adapter;
    @BindView(R.id.root)
    public ViewGroup root;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.rv)
    public RecyclerView rv;
    private int unusedCount;
    /**
     * Holds every scanned package in getInstalledPackages order. It is also the adapter's first
     * list and the list restored when the search is cleared, and it is passed by reference rather
     * than copied.
     */
    private final ArrayList<AppInfo> allApps = new ArrayList<>();

    /**
     * Filled by the FLAG_SYSTEM check during the scan; every entry in either list is also in
     * allApps.
     */
    private final List<AppInfo> userApps = new ArrayList<>();
    private final List<AppInfo> systemApps = new ArrayList<>();

    /**
     * Reads the whole file into memory in 1000-byte chunks and returns the bytes at end of stream,
     * or null on any IOException. A 2500-byte file takes reads of 1000, 1000 and 500 bytes, then a
     * -1.
     */
    private byte[] readFileBytes(String str) {
        byte[] bArr = null;
        try {
            FileInputStream fileInputStream = new FileInputStream(new File(str));
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1000);
            bArr = new byte[1000];
            while (true) {
                int read = fileInputStream.read(bArr);
                if (read != -1) {
                    byteArrayOutputStream.write(bArr, 0, read);
                } else {
                    fileInputStream.close();
                    byteArrayOutputStream.close();
                    // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns
                    // the collected data.
                    return byteArrayOutputStream.toByteArray();
                }
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            return null;
        }
    }


    private void onNavigationClick(View view) {
        onBackPressed();
    }


    /**
     * Creates the directory chain if needed, deletes any file of the same name, then writes
     * content in one buffered write. Errors are only printed, so callers must verify the result
     * themselves, as the extract action does by comparing file length.
     */
    public static void saveFile(byte[] content, String filePath, String fileName) {
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            file = new File(filePath, fileName);
            if (file.exists()) {
                file.delete();
            }
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(content);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    // Closing the buffered stream flushes it into fos first; closing fos again
                    // afterwards has no further effect.
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app);
        // Binding must come after setContentView so that root, toolbar and rv resolve against the
        // inflated layout.
        ButterKnife.bind(this);
        ImmersionBar.with(this).fitsSystemWindows(true)

                .statusBarColor(R.color.appbarColor)     //修改为指定页面的颜色
                .init();
        toolbar.setTitle(getString(R.string.应用管理));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        // The large cache size keeps bound item views rather than re-binding them while scrolling.
        rv.setItemViewCacheSize(9999);
        // The dialog stays up until onPostExecute dismisses it through the shared
        // CommonUtil.loadingDialog field.
        CommonUtil.LoadingDialog(this);
        // The package scan runs off the main thread, and the adapter is only created in
        // onPostExecute, so adapter stays null until the scan finishes.
        new BackgroundTask(this) {
            @Override
            public void doInBackground() {
                getAllApk();
            }

            @Override
            public void onPostExecute() {
                CommonUtil.loadingDialog.dismiss();
                TransitionManager.beginDelayedTransition(root, new AutoTransition());
                adapter = new AppListAdapter(allApps);
                // Points at the same list instance as the adapter, so position-based lookups in
                // filteredApps line up with the rows shown.
                filteredApps = allApps;
                rv.setAdapter(adapter);
            }
        }.execute();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_app, menu);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.app_bar_search));
        searchView.setQueryHint(getString(R.string.请输入关键字));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // An empty query restores the full list by reference; any other text builds a
                // filtered copy.
                if (!TextUtils.isEmpty(s)) {
                    filter(s);

                } else {
                    adapter.filteredList(allApps);
                    filteredApps = allApps;
                }
                // Returning false leaves the search view's default handling in place.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Collects the entries whose lowercased label contains the lowercased query; for example,
     * "cal" matches both "Calculator" and "Calendar". The size check lets filtering run only once
     * the scan has added one AppInfo per package.
     */
    public void filter(String str) {
        filteredApps = new ArrayList<>();
        if (allApps.size() == packageInfos.size()) {
            for (int i = 0; i < allApps.size(); i++) {
                String lowerCase = allApps.get(i).getAppName().toLowerCase();
                if (lowerCase.contains(str.toLowerCase())) {
                    filteredApps.add(allApps.get(i));
                }
            }
            adapter.filteredList(filteredApps);
            filteredApps.size();
        }

    }

    /**
     * Set at the start of the scan; filter uses only its size, as a sign that the scan has
     * finished.
     */
    private List<PackageInfo> packageInfos;

    /**
     * Runs inside the background task. For each package it loads the icon and label through
     * PackageManager and records the version name and the source APK path. The size is the length
     * of that APK file, which is 0 if the file cannot be read.
     */
    public void getAllApk() {
        PackageManager pm = getPackageManager();
        packageInfos = pm.getInstalledPackages(0);
        for (PackageInfo i : packageInfos) {
            AppInfo appInfo = new AppInfo();
            appInfo.setAppIcon(i.applicationInfo.loadIcon(pm));
            appInfo.setAppName(pm.getApplicationLabel(i.applicationInfo).toString());
            appInfo.setAppPackageName(i.applicationInfo.packageName);
            appInfo.setAppVersion(i.versionName);
            appInfo.setApkPath(i.applicationInfo.sourceDir);  //存储文件的绝对路径
            appInfo.setAppSize(new File(i.applicationInfo.sourceDir).length());
            appInfo.app = i.applicationInfo.sourceDir;
            // Packages with FLAG_SYSTEM get selected set to true and go to systemApps; the rest
            // get setSd(true) and go to userApps.
            if ((i.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                appInfo.selected = true;
                systemApps.add(appInfo);
            } else {
                appInfo.setSd(true);
                userApps.add(appInfo);
            }
            allApps.add(appInfo);
        }
    }


    /**
     * Shows whichever list it currently holds, starting with allApps; filteredList swaps that
     * reference and redraws every row.
     */
    public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {


        private List<AppInfo> apps;

        public AppListAdapter(List<AppInfo> apps) {
            this.apps = apps;
        }

        /**
         * Keeps no view references, so onBindViewHolder looks up each child view on every bind.
         */
        public class AppViewHolder extends RecyclerView.ViewHolder {
            public AppViewHolder(View itemView) {
                super(itemView);
            }
        }


        /**
         * Reads the dialog's checked row instead of which, because which carries the
         * positive-button code. Rows 0 to 5 follow the order of the labels built in
         * showActionMenu, and -1 means nothing is checked. Each action swallows its own
         * exceptions, so a failed action leaves the screen unchanged.
         */
        private void onActionSelected(final int mIndex, final View mView, DialogInterface dialog, int which) {
            int checkedItemPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
            if (checkedItemPosition != -1) {
                if (checkedItemPosition == 0) {
                    try {
                        // Launches the package's launcher entry; a package without one throws
                        // inside the try and nothing opens.
                        AppActivity.this.startActivity(new Intent(getPackageManager().getLaunchIntentForPackage(apps.get(mIndex)
                                .getAppPackageName())));
                    } catch (Exception e) {

                    }
                }
                if (checkedItemPosition == 1) {

                    try {
                        // ACTION_DELETE with a package: URI asks the system to uninstall that
                        // package, which the user then confirms.
                        AppActivity.this.startActivity(new Intent("android.intent.action.DELETE", Uri.fromParts("package", apps.get(mIndex)
                                .getAppPackageName(), null)));
                    } catch (Exception e2) {

                    }
                }
                if (checkedItemPosition == 2) {

                    try {
                        ((ClipboardManager) mView.getContext().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(
                                ClipData.newPlainText("clipboard", apps.get(mIndex).getAppPackageName()));
                        Alerter.create((Activity) mView.getContext()).
                                setTitle(R.string.复制成功).setText(R.string.已成功将内容复制到剪切板).setBackgroundColorInt(getResources().getColor(R.color.success)).show();
                    } catch (Exception e3) {

                    }
                }
                // Runs extraction on a background task behind the loading dialog; the success
                // banner appears only after the copy is checked.
                if (checkedItemPosition == 3) {

                    try {
                        CommonUtil.LoadingDialog(AppActivity.this);
                        new BackgroundTask(AppActivity.this) {
                            // Stays false unless the file on disk ends up exactly as long as the
                            // bytes read, so the banner is skipped after a failed or partial
                            // write.
                            private boolean saved;
                            @Override
                            public void doInBackground() {
                                String apkPath = filteredApps.get(mIndex).getApkPath();//apk文件路径
                                byte[] bytes = readFileBytes(apkPath);
                                if (bytes != null) {
                                    // Uses a fixed folder under external storage; saveFile creates
                                    // it when it is missing.
                                    String saveDir = StorageHelper.getExternalStorageDir().concat("/小二清理小世界/应用管理/安装包/");
                                    // The file name is the label, a dash, the version name and
                                    // .apk; for example, label Notes with version 1.2 gives
                                    // Notes-1.2.apk.
                                    String saveName = filteredApps.get(mIndex).getAppName() + "-" + filteredApps.get(mIndex).getAppVersion() + ".apk";
                                    saveFile(bytes, saveDir, saveName);//apk文件名
                                    saved = new File(saveDir, saveName).length() == bytes.length;
                                }
                            }

                            @Override
                            public void onPostExecute() {
                                CommonUtil.loadingDialog.dismiss();
                                if (!saved) {
                                    return;
                                }
                                // The message rebuilds the same directory and file name that
                                // doInBackground used.
                                Alerter.create(AppActivity.this).
                                        setTitle(R.string.提取成功).setText(getString(R.string.已保存到) + StorageHelper.getExternalStorageDir().concat("/小二清理小世界/应用管理/安装包/") + filteredApps.get(mIndex).getAppName() + "-" + filteredApps.get(mIndex).getAppVersion() + ".apk").setBackgroundColorInt(getResources().getColor(R.color.success)).show();
                            }
                        }.execute();
                    } catch (Exception e5) {

                    }
                }
                if (checkedItemPosition == 4) {

                    try {
                        // Opens the system app-details screen for this package.
                        AppActivity.this.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", apps.get(mIndex)
                                .getAppPackageName(), null)));
                    } catch (Exception e6) {

                    }
                }
                if (checkedItemPosition == 5) {
                    try {
                        // Shares the installed APK straight from its source path.
                        sendFile(new File(apps.get(mIndex).getApkPath()));
                    } catch (Exception e7) {
                    }
                }
            }
        }

        /**
         * Builds a dialog of six actions with the fourth one, extract APK, preselected. The list
         * has no listener, so nothing happens until the positive button confirms the checked row.
         */
        private void showActionMenu(final int mIndex, final View mView) {
            CharSequence[] classicActions = new CharSequence[]{getString(R.string.打开软件), getString(R.string.卸载软件), getString(R.string.复制包名), getString(R.string.提取APK), getString(R.string.软件详情), getString(R.string.分享软件)};
            int defaultActionIndex = 3;
            final AlertDialog builder = new MaterialAlertDialogBuilder(AppActivity.this)
                    .setPositiveButton(R.string.确定, (dialog, which) -> {
                        onActionSelected(mIndex, mView, dialog, which);
                    })
                    .setNegativeButton(R.string.取消, null)
                    .setSingleChoiceItems(classicActions, defaultActionIndex, null)
                    .create();
            builder.setTitle(apps.get(mIndex).getAppName());
            builder.show();
            // After show, the width is set to nine tenths of the screen using integer division: a
            // 1080 px screen gives 1080/10*9 = 972 px.
            WindowManager.LayoutParams params = builder.getWindow().getAttributes();
            params.width = getResources().getDisplayMetrics().widthPixels / 10 * 9;
            builder.getWindow().setAttributes(params);
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onBindViewHolder(AppListAdapter.AppViewHolder viewHolder, final int i) {
            View view = viewHolder.itemView;
            MaterialCardView cardView = view.findViewById(R.id.cardview1);
            ImageView icon = view.findViewById(R.id.img_icon);
            TextView appname = view.findViewById(R.id.song);
            TextView version = view.findViewById(R.id.packagename);
            TextView appsize = view.findViewById(R.id.size);
            appname.setText(apps.get(i).getAppName());
            version.setText("V " + apps.get(i).getAppVersion());

            icon.setImageDrawable(apps.get(i).getAppIcon());
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            // Converts the size in bytes to megabytes, so 5,242,880 bytes shows as 5.00MB. The KB
            // branch runs only for a size of 0, which shows 0.00KB.
            double j = (((double) apps.get(i).getAppSize()) / 1024.0d) / 1024.0d;
            if (j > 0.0d) {
                appsize.setText(decimalFormat.format(j) + "MB");
            } else {
                appsize.setText(decimalFormat.format(j * 1024.0d) + "KB");
            }
            // The listener keeps the bind position i, which the menu uses to index apps.
            cardView.setOnClickListener(view1 -> showActionMenu(i, view1));
        }

        @Override
        public AppListAdapter.AppViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {
            // The view is inflated without a parent, so explicit params give it full width and
            // wrapped height.
            View view = ((LayoutInflater) paramViewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_apk, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new AppViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }

        /**
         * Replaces the shown list by reference and redraws every row; callers pass either allApps
         * or a freshly filtered list.
         */
        public void filteredList(ArrayList<AppInfo> filterdNames) {
            apps = filterdNames;
            notifyDataSetChanged();
        }
    }


    /**
     * Shares a file through the system chooser with a wildcard MIME type. From Android N on, it
     * uses a FileProvider content URI with read permission, since file URIs sent to other apps are
     * rejected there; older versions get a plain file URI. The authority string must match a
     * provider declared in the manifest.
     */
    public void sendFile(File app) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);

        Uri uri = null;

        shareIntent.setType("*/*");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "dell.com.cleanmanager.fileprovider", app);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(app);
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent, null));
    }

}
