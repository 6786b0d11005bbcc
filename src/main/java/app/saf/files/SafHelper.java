/*
 * Converts external-storage paths into Storage Access Framework URIs of the primary
 * externalstorage documents provider and back, and uses them to request, check and use folder
 * grants. The static converters strip the storage root and encode '/' as %2F. The start methods
 * open the folder picker preset to such a URI, isGrant and getPersistedUri look for it among
 * persisted grants, and the DocumentFile getters, getInputStream and copyFileData resolve and read
 * documents. pathToRealUri and pathToUri keep their working values in the shared uriPrefix and
 * uriSuffix fields.
 */
package app.saf.files;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Objects;

public class SafHelper {
    public static final int TIMEOUT_MS = 2000;
    // Android/data 目录的Uri
    public static final String ANDROID_DATA_TREE_URI = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata";
    public static final int REQUEST_CODE = 333;
    // 外部存储根目录
    public static String EXTERNAL_ROOT = Environment.getExternalStorageDirectory().getPath() + "/";
    public static final  String ANDROID_DATA_TREE_PATH = "/tree/primary:Android/data/document/primary:Android/data";
    public static final String ANDROID_DATA_DIR = EXTERNAL_ROOT + "Android/data";
    public static final String PRIMARY_TREE_PREFIX = "content://com.android.externalstorage.documents/tree/primary%3A";
    // 应用在Android/data的根目录
    public static final String APP_DATA_DIR = ANDROID_DATA_DIR + "/com.example.safdemo/";
    public static final String CACHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "safdemo" + File.separator + "cache";
    public static final String ANDROID_DATA_CACHE_DIR = CACHE_DIR + File.separator + "androidData";
    public static final String DOWNLOAD_TREE_URI = "content://com.android.externalstorage.documents/tree/primary%3ADownload";

    private static final int RESERVED_CODE = 43;
    public static final String SLASH = "/";

    private SharedPreferences preferences;

    private DocumentFile documentFile;
    private Uri uri;

    private Intent intent = new Intent();
    /**
     * Working values for pathToRealUri and pathToUri; every call overwrites uriPrefix, so calls on
     * one instance from several threads would share them.
     */
    private String uriPrefix = "";
    private String uriSuffix = "";
    private double ratio;

    private boolean enabled = false;


    /**
     * 目录转为Uri
     *
     * @param dataPath file path
     * @return content://com.android.externalstorage.documents/tree/primary%3A
     */
    public static String changeToTreeUri(String dataPath) {
        // Example: /storage/emulated/0/Android/data/pkg gives
        // ...tree/primary%3AAndroid%2Fdata%2Fpkg. Only the literal /storage/emulated/0/ prefix is
        // removed, and a null path throws.
        return PRIMARY_TREE_PREFIX + dataPath.replace("/storage/emulated/0/", "").replace("/", "%2F");
    }


    /**
     * Builds a document URI inside the fixed primary:Android/data tree, with the path relative to
     * EXTERNAL_ROOT as the document id. Null or empty input gives an empty string. startActivity
     * and startFor use the result as the picker's start location.
     */
    public static String changeToUri(String dataPath) {
        if (TextUtils.isEmpty(dataPath)){
            return "";
        }
        // /storage/emulated/0/Android/data/test
        String realName;
        // One trailing slash is dropped so a folder path gives the same id with or without it, not
        // one ending in %2F.
        if (dataPath.endsWith("/")) {
            realName = dataPath.substring(0, dataPath.length() - 1);
        } else {
            realName = dataPath;
        }
        // content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata/document/primary%3AAndroid%2Fdata%2Ftest
        return "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata/document/primary%3A" + realName.replace(EXTERNAL_ROOT, "").replace("/", "%2F");
    }

    /**
     * Builds a tree URI with no document part; for example, EXTERNAL_ROOT + Download gives the
     * same text as DOWNLOAD_TREE_URI. getPersistedUri matches grants against it as exact text.
     * Unlike changeToUri, a trailing slash is kept and encoded as %2F.
     */
    public static String changeToUri2(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        return "content://com.android.externalstorage.documents/tree/primary%3A" + path.replace(EXTERNAL_ROOT, "").replace("/", "%2F");
    }

    /**
     * Gives the same result as changeToTreeUri, with no empty check.
     */
    public static String changeToUri3(String dataPath) {
        return "content://com.android.externalstorage.documents/tree/primary%3A" + dataPath.replace("/storage/emulated/0/", "").replace("/", "%2F");
    }

    /**
     * True only on Android 11 or later, for a path, tree path or tree URI under Android/data that
     * is not under APP_DATA_DIR. The checks run in order: empty input, own app folder, version,
     * then the three prefixes. Example: EXTERNAL_ROOT + Android/data/other.pkg/a gives true on API
     * 30 and false on API 29.
     */
    public static boolean checkIfAndroidData(String targetPath) {
        boolean is = false;
        if (TextUtils.isEmpty(targetPath)) {
            return is;
        }

        if (targetPath.startsWith(SafHelper.APP_DATA_DIR)) {
            return false;
        }
        if (!SafHelper.isOverAndroidR()) {
            return false;
        }
        if (targetPath.startsWith(SafHelper.ANDROID_DATA_DIR)
                || targetPath.startsWith(SafHelper.ANDROID_DATA_TREE_PATH)
                || targetPath.startsWith(SafHelper.ANDROID_DATA_TREE_URI)) {
            is = true;
        }
        return is;
    }

    public static boolean copyDocumentFileToCache(Context context, String srcUri) {
        // The URI is read as a single document, not a tree, and the copy keeps the document's
        // display name.
        DocumentFile source = DocumentFile.fromSingleUri(context, Uri.parse(srcUri));
        return copyFileData(context, source, ANDROID_DATA_CACHE_DIR);
    }

    /**
     * Copies the document into targetDir under its display name, creating targetDir when missing
     * and overwriting a file of the same name. Every exception maps to false: a null name fails
     * requireNonNull, and an unreadable document makes getInputStream return null, so the first
     * read throws.
     */
    public static boolean copyFileData(Context context, DocumentFile documentFile, String targetDir) {
        boolean success = false;
        try {
            File dir = new File(targetDir);
            File file = new File(targetDir, Objects.requireNonNull(documentFile.getName()));
            if (!dir.exists()) {
                dir.mkdirs();
            }
            InputStream inputStream = getInputStream(context, documentFile);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            byte[] bytes = new byte[1024];
            int i;
            while ((i = inputStream.read(bytes)) != -1) {
                fileOutputStream.write(bytes, 0, i);
            }
            inputStream.close();
            fileOutputStream.close();

            success = true;
        } catch (Exception e) {
            success = false;
        }
        return success;
    }

    /**
     * Tests null, existence, read access and write access in that order, and logs the first
     * failure; the result is true only when all four pass, so a read-only folder counts as
     * unusable.
     */
    public static boolean fileCanUse(DocumentFile documentFile) {
        if (documentFile == null) {
            Log.e("文件夹错误", "文件夹==null");
            return false;
        }

        if (!documentFile.exists()) {
            Log.e("读文件夹错误", "文件夹不存在");
            return false;
        }

        if (!documentFile.canRead()) {
            Log.e("读文件夹错误", "文件夹不可读");
            return false;
        }

        if (!documentFile.canWrite()) {
            Log.e("读文件夹错误", "文件夹不可写");
            return false;
        }
        return true;
    }

    /**
     * Generate file uri availability
     *
     * @param path file path
     * @return file uri
     */
    public static Uri fromPath(String path) {
        String ex = Environment.getExternalStorageDirectory().getAbsolutePath();

        // On API 30+ a path under Android/data or Android/obb becomes a document inside the tree
        // of its first two segments; anything else becomes a file Uri. Example: ex +
        // /Android/data/pkg/a.txt gives extra Android%2Fdata%2Fpkg%2Fa.txt, whose first two parts
        // are Android and data, so the tree is primary%3AAndroid%2Fdata.
        if (Build.VERSION.SDK_INT >= 30 && (path.startsWith(ex + "/Android/data") || path.startsWith(ex + "/Android/obb"))) {
            String extra = path.replaceFirst(ex, "").replaceFirst("/", "").replace("/", "%2F");
            String[] strings = extra.split("%2F");
            return Uri.parse(
                    "content://com.android.externalstorage.documents/tree/primary%3A"
                            + strings[0]
                            + "%2F"
                            + strings[1]
                            + "/document/primary%3A"
                            + extra
            );
        }

        return Uri.fromFile(new File(path));
    }

    /**
     * Same URI as changeToUri, wrapped as a single-document DocumentFile; nothing here checks that
     * the document exists.
     */
    public static DocumentFile getDocumentFile(Context context, String dataPath) {
        String realName;
        if (dataPath.endsWith("/")) {
            realName = dataPath.substring(0, dataPath.length() - 1);
        } else {
            realName = dataPath;
        }
        String finalPath = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata/document/primary%3A" + realName.replace(EXTERNAL_ROOT, "").replace("/", "%2F");
        return DocumentFile.fromSingleUri(context,
                Uri.parse(finalPath));
    }

    /**
     * Descends by display name from the root of treeUri. Example: /sdcard/Android/data/pkg splits
     * into '', sdcard, Android, data and pkg, so data is looked up first and then pkg. A path that
     * splits into three parts or fewer returns the tree root.
     */
    public static DocumentFile getDocumentFilePath(Context context, String targetPath, String treeUri) {
        DocumentFile documentFile1 = DocumentFile.fromTreeUri(context, Uri.parse(treeUri));
        String[] targetPaths = targetPath.split("/");
        // Segments 0 to 2 of the split path are skipped. Each later segment is looked up by name
        // under the previous one. A missing segment makes findFile return null, and null is then
        // returned.
        for (int i = 3; i < targetPaths.length && documentFile1 != null; i++) {
            documentFile1 = documentFile1.findFile(targetPaths[i]);
        }
        return documentFile1;
    }

    /**
     * Like getDocumentFile, except that it removes the literal /storage/emulated/0/ prefix instead
     * of EXTERNAL_ROOT.
     */
    public static DocumentFile getDoucmentFile(Context context, String dataPath) {
        String realName;
        if (dataPath.endsWith("/")) {
            realName = dataPath.substring(0, dataPath.length() - 1);
        } else {
            realName = dataPath;
        }
        String nameSeparator = realName.replace("/storage/emulated/0/", "").replace("/", "%2F");
        String finalPath = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata/document/primary%3A" + nameSeparator;
        return DocumentFile.fromSingleUri(context,
                Uri.parse(finalPath));
    }

    /**
     * Returns null for a null document, an unreadable one, or one the resolver cannot open; the
     * caller owns a returned stream and must close it.
     */
    public static InputStream getInputStream(Context context, DocumentFile documentFile) {
        if (documentFile == null) {
            return null;
        }
        InputStream inputStream = null;
        try {
            // A stream is opened only when the document reports canRead; otherwise the result is
            // null.
            if (documentFile.canRead()) {
                inputStream = context.getContentResolver().openInputStream(documentFile.getUri());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    /**
     * Returns the persisted grant whose URI text equals changeToUri2(filePath), else null. Because
     * the match is exact, a grant on a parent folder does not count for a path below it.
     */
    public static Uri getPersistedUri(Context context, String filePath) {
        String filePathUri = changeToUri2(filePath);
        List<UriPermission> permissions = context.getContentResolver().getPersistedUriPermissions();
        if (permissions != null && permissions.size() > 0) {
            for (UriPermission permission : permissions) {
                if (permission != null && permission.getUri() != null) {
                    if (filePathUri.equals(permission.getUri().toString())) {
                        return permission.getUri();
                    }
                }
            }
        }
        return null;
    }

    /**
     * 是否已持久授予 Android/data 目录的读取权限.
     *
     * @return 是否授权.
     */
    public static boolean isGrant(Context context) {
        List<UriPermission> uriPermissions = context.getContentResolver().getPersistedUriPermissions();
        // Only a read grant on exactly ANDROID_DATA_TREE_URI counts; a grant on any other tree,
        // even one that contains Android/data, gives false.
        for (UriPermission perm : uriPermissions) {
            if (perm.isReadPermission()) {
                if (perm.getUri().toString().equals(ANDROID_DATA_TREE_URI)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是不是Android 11(30)及以上
     */
    public static boolean isOverAndroidR() {
        // Q is API 29, so this is true from API 30, the same cut as the >= 30 checks in fromPath
        // and pathToUri4.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.Q;
    }

    /**
     * On API 30+ the whole root-relative path serves as both the tree and the document id; for
     * example, ex + /Download/a gives tree and document primary%3ADownload%2Fa. Older versions get
     * a file Uri. Unlike fromPath, there is no Android/data or obb condition.
     */
    public static Uri pathToUri4(String filePath) {
        String ex = Environment.getExternalStorageDirectory().getAbsolutePath();

        if (Build.VERSION.SDK_INT >= 30) {
            String extra = filePath.replaceFirst(ex, "").replaceFirst("/", "").replace("/", "%2F");
            return Uri.parse(
                    "content://com.android.externalstorage.documents/tree/primary%3A"
                            + extra
                            + "/document/primary%3A"
                            + extra
            );
        }

        return Uri.fromFile(new File(filePath));
    }

    /**
     * Opens the system folder picker at the changeToUri form of savePath and asks for read, write,
     * persistable and prefix grants. The chosen tree comes back to the activity's onActivityResult
     * under requestCode.
     */
    public static void startActivity(Activity activity, String savePath, int requestCode) {
        Uri intentUri = Uri.parse(SafHelper.changeToUri(savePath));
        Intent authorIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        authorIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
        );
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            authorIntent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, intentUri);
        }
        activity.startActivityForResult(authorIntent, requestCode);
    }

    public static void startFor(String filePath, Activity activity, int requestId) {
        Uri intentUri = Uri.parse(SafHelper.changeToUri(filePath));
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
        );
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, intentUri);
        }
        activity.startActivityForResult(intent, requestId);
    }

    /**
     * Wraps a document URI built from changeToUri of the storage root with fromTreeUri and passes
     * the resulting Uri as the start location. The literal extra key is the value of
     * DocumentsContract.EXTRA_INITIAL_URI, set here without the API 26 check.
     */
    public static void startForRoot(Activity activity, int requestId) {
        String fpath = changeToUri(Environment.getExternalStorageDirectory().getPath());
        DocumentFile documentFile1 = DocumentFile.fromTreeUri(activity,
                Uri.parse(fpath
                        + "/document/primary%3A"
                        + Environment.getExternalStorageDirectory().getPath().replace("/storage/emulated/0/", "").replace("/", "%2F")
                ));
        Intent authorIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        authorIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
        );
        authorIntent.putExtra("android.provider.extra.INITIAL_URI", documentFile1.getUri());
        activity.startActivityForResult(authorIntent, requestId);
    }

    /**
     * Only URIs containing the Android/data or Download tree are converted: the text after the
     * last %3A is appended to EXTERNAL_ROOT, and %2F becomes '/'. Example:
     * ...primary%3AAndroid%2Fdata%2Fpkg gives EXTERNAL_ROOT + Android/data/pkg. Any other input
     * comes back unchanged.
     */
    public static String treeToPath(String treePath) {
        if (treePath.contains(ANDROID_DATA_TREE_URI) || treePath.contains(DOWNLOAD_TREE_URI)) {
            int first = treePath.lastIndexOf("%3A");
            String second = treePath.substring(first + 3);
            String finalPath = EXTERNAL_ROOT + second;
            finalPath = finalPath.replace("%2F", "/");
            return finalPath;
        }
        return treePath;
    }

    /**
     * Below API 30 the result is an empty string. From 30 on, the document id without primary: is
     * joined to the storage root, so primary:Android/data/pkg gives root + /Android/data/pkg. When
     * getDocumentId throws, as it does for a tree URI with no document part, the decoded URI path
     * minus /tree/primary: is used instead.
     */
    public static String uriToPath(Uri uri) {
        String path = "";
        if (isOverAndroidR()) {
            try {
                path = Environment.getExternalStorageDirectory() + "/" + DocumentsContract.getDocumentId(uri).replaceFirst("primary:", "");
            } catch (Exception e) {
                path = Environment.getExternalStorageDirectory() + "/" + uri.getPath().replaceFirst("/tree/primary:", "");
            }
        }
        return path;
    }

    public String pathToRealUri(String path) {
        // The result is built in the uriPrefix and uriSuffix fields. When neither branch matches,
        // uriSuffix is empty.
        uriPrefix = "content://com.android.externalstorage.documents/tree/primary%3A";
        uriSuffix = "";
        // The trailing slash is removed first so that a folder path does not end in %2F.
        if (path.endsWith(SLASH)) {
            path = path.substring(0, path.length() - 1);
        }
        // /sdcard/files/测试1/测试1-测试2
        // /storage/emulated/0/files/测试1/测试1-测试2
        // /sdcard/测试4_1.jpg
        // /storage/emulated/0/测试4_1.jpg

        if (path.contains("/sdcard/")) {
            // Example: /sdcard/files/a gives the suffix files%2Fa and the result
            // ...tree/primary%3Afiles%2Fa. A path matching neither branch returns the bare prefix.
            uriSuffix = path.replace("/sdcard/", "").replace("/", "%2F");
            if (uriSuffix.substring(uriSuffix.length() - 1, uriSuffix.length()).equals("/")) {
                uriSuffix = uriPrefix.substring(0, uriPrefix.length() - 1);
            }
        } else if (path.contains("/storage/") && path.contains("/emulated/")) {
            uriSuffix = path.replace("/storage/emulated/0/", "").replace("/", "%2F");
            if (uriSuffix.substring(uriSuffix.length() - 1, uriSuffix.length()).equals("/")) {
                uriSuffix = uriPrefix.substring(0, uriPrefix.length() - 1);
            }
        }
        uriPrefix = uriPrefix + uriSuffix;
        return uriPrefix;
    }

    /**
     * Same steps as pathToRealUri, but the prefix names the tree primary%3AAndroid and adds
     * /document/primary%3A, so the suffix becomes a document id inside that tree.
     */
    public String pathToUri(String path) {
        uriPrefix = "content://com.android.externalstorage.documents/tree/primary%3AAndroid/document/primary%3A";
        if (path.endsWith(SLASH)) {
            path = path.substring(0, path.length() - 1);
        }
        // /sdcard/files/测试1/测试1-测试2
        // /storage/emulated/0/files/测试1/测试1-测试2
        // /sdcard/测试4_1.jpg
        // /storage/emulated/0/测试4_1.jpg

        if (path.contains("/sdcard/")) {
            uriSuffix = path.replace("/sdcard/", "").replace("/", "%2F");
            if (uriSuffix.substring(uriSuffix.length() - 1, uriSuffix.length()).equals("/")) {
                uriSuffix = uriPrefix.substring(0, uriPrefix.length() - 1);
            }
        } else if (path.contains("/storage/") && path.contains("/emulated/")) {
            uriSuffix = path.replace("/storage/emulated/0/", "").replace("/", "%2F");
            if (uriSuffix.substring(uriSuffix.length() - 1, uriSuffix.length()).equals("/")) {
                uriSuffix = uriPrefix.substring(0, uriPrefix.length() - 1);
            }
        }
        uriPrefix = uriPrefix + uriSuffix;
        return uriPrefix;
    }


}
