/*
 * Wraps one storage entry that is reached either as a java.io.File or as a Storage Access
 * Framework DocumentFile, and picks the backend per call. Each accessor goes to documentFile when
 * path is null (the uri constructor) or when SafHelper2.usesafByfile(path) is true, and to file
 * otherwise. Child listings come from SafHelper2.instance.getFileChildsByUri and are wrapped again
 * as CleanCompatFile instances. deleteFiles and getDocumentFile walk down from the Android/data
 * tree uri one path segment at a time and create any segment that is missing.
 */
package app.saf.files

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.util.Log
import androidx.documentfile.provider.DocumentFile
import app.garbage.scan.FileSizeUtils
import app.main.common.clean.garbage.scan.FileUtils
import java.io.File

open class CleanCompatFile {
    /**
     * Null only for instances built from a uri, and every accessor treats a null path as
     * document-backed.
     */
    var path: String? = null

    /**
     * Set for every path-built instance, even when the document backend is chosen; uri-built
     * instances leave it null.
     */
    var file: File? = null
    var documentFile: DocumentFile? = null
    /**
     * Read with !! by listFiles and listFilesEmpty, so those need an instance whose uri was set by
     * a constructor.
     */
    var filePathUri: Uri? = null
    var context: Context? = null

    constructor(filePath: String, context: Context) {
        this.path = filePath
        this.context = context
        file = File(filePath)
        // Only paths that SafHelper2 routes through SAF get a uri and a single-document wrapper;
        // other paths rely on file alone.
        if (SafHelper2.usesafByfile(filePath)) {
            val uri: Uri = SafHelper2.pathToUri(filePath)
            filePathUri = uri
            documentFile = DocumentFile.fromSingleUri(context!!, uri)
            val str = "documentFile exists()==" + documentFile!!.exists() + ",documentFile.canWrite()==" + documentFile!!.canWrite()
        }
    }

    // The context is kept for files created from a document uri as well
    constructor(uri: Uri?, context: Context) {
        this.context = context
        filePathUri = uri
        // requireNotNull throws IllegalArgumentException for a null uri, even though the parameter
        // type allows null.
        documentFile = DocumentFile.fromSingleUri(context, requireNotNull(uri))
    }

    /**
     * Scans the children of dir in order and returns the first directory whose name matches
     * exactly. A plain file with that name is passed over, so callers go on to createDirectory.
     * Returns null for a null dir, for no match, or when listing throws, after printing the stack
     * trace.
     */
    private fun findChildDirectory(dir: DocumentFile?, name: String): DocumentFile? {
        if (dir == null) {
            return null
        }
        try {
            val children = dir.listFiles()
            var i = 0
            while (true) {
                if (i >= children.size) {
                    break
                }
                if (children[i].name == name && children[i].isDirectory) {
                    return children[i]
                }
                i++
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * The File branch uses File.delete, which fails on a non-empty directory; use deleteFolder for
     * those.
     */
    fun delete(): Boolean {
        if (path == null || SafHelper2.usesafByfile(path)) {
            if (documentFile!!.delete()) {
                return true
            }
            return false
        }
        if (file!!.delete()) {
            return true
        }
        return false
    }

    open fun deleteFile(documentFile: DocumentFile) {
        // A missing document is a no-op, so deleting twice is harmless.
        if (!documentFile.exists()) {
            return
        }
        if (documentFile.isFile && documentFile.exists()) {
            val str = "删除文件 file==" + documentFile
            documentFile.delete()
            return
        } else if (documentFile.isDirectory) {
            // Children of the directory being deleted are listed through the provider, since a
            // single-document DocumentFile (as built by both constructors) throws from listFiles.
            val children = SafHelper2.instance.getFileChildsByUri(FileSizeUtils.getContext(), documentFile.uri)
            if (children != null) {
                // Children are deleted one by one, then this directory itself is removed.
                for (documentFile2 in children) {
                    deleteFile(documentFile2)
                }
            }
            documentFile.delete()
        }
    }

    /**
     * Treats path as relative to the Android/data tree. For "com.foo/cache", the split gives
     * ["com.foo", "cache"]. Each level is found or created, and the final directory is then
     * removed recursively through deleteFile.
     */
    open fun deleteFiles(path: String): Boolean {
        try {
            val treeUri = Uri.parse(ANDROID_DATA_TREE_URI)
            var documentFile: DocumentFile? = DocumentFile.fromTreeUri(context!!, treeUri)

            // dropLastWhile drops only trailing empty tokens, so "a/b/" becomes ["a", "b"]; a
            // leading "/" still leaves an empty first token, which the check below skips.
            val list =
                path.split(SEPARATOR.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (i in list.indices) {
                if (list[i] != "") {
                    val documentFile1 = findChildDirectory(documentFile, list[i])
                    // Missing path parts are created on the way down
                    val internalDir: DocumentFile? = if ((documentFile1 == null)) {
                        documentFile!!.createDirectory(list[i])
                    } else {
                        documentFile1
                    }

                    documentFile = internalDir
                }
            }
            // If a createDirectory call returned null, documentFile is null here, and the !!
            // throws into the catch below.
            deleteFile(documentFile!!)
            return false
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    fun deleteFolder(): Boolean {
        if (path == null || SafHelper2.usesafByfile(path)) {
            val doc = documentFile
            // Contents go first, then the directory itself is deleted through the same
            // DocumentFile unless deleteFile already removed it.
            doc?.let { deleteFile(it) }

            // Succeeds if this delete worked or if the document is already gone, which is the case
            // when deleteFile removed it first.
            if (documentFile!!.delete() || !documentFile!!.exists()) {
                return true
            }
            return false
        }
        // FileUtils.deleteFileAndFolder runs first; the result then comes only from the
        // File.delete call on the folder itself.
        FileUtils.deleteFileAndFolder(file!!)
        if (file!!.delete()) {
            return true
        }
        return false
    }

    fun exists(): Boolean {
        if (path == null || SafHelper2.usesafByfile(path)) {
            return documentFile!!.exists()
        }
        return file!!.exists()
    }

    /**
     * For document-backed instances this is the uri string, not a filesystem path, so it cannot be
     * passed to File.
     */
    fun getAbsolutePath(): String {
        return if (path == null || SafHelper2.usesafByfile(path)) {
            documentFile!!.uri.toString()
        } else {
            file!!.absolutePath
        }
    }

    /**
     * Walks the tree under path depth-first and recurses into each child directory by passing the
     * child's uri string as the new path. It returns nothing; besides the walk, it only builds
     * strings describing children and the elapsed time.
     */
    open fun getFilesForAndroid11DocumentFile(path: String) {
        val startTime = System.currentTimeMillis()
        val documentFiles = SafHelper2.instance.getFileChildsByUri(
            FileSizeUtils.getContext(),
            SafHelper2.pathToUri(path)
        )

        // A null listing ends the walk at once, without the timing step.
        if (documentFiles == null) {
            return
        }
        if (documentFiles.size == 0) {
            val str = "空文件夹 size() documentFiles==" + documentFiles.size
        }

        if (documentFiles.isEmpty()) {
            val str = "空文件夹 size() documentFiles isEmpty()==" + documentFiles.isEmpty()
            val str2 = "DocumentFile 空文件夹 path==" + SafHelper2.pathToUri(path)
            val path2 = SafHelper.treeToPath(path)
            val str3 = "DocumentFile 空文件夹 realpath==$path2"
        }
        for (documentFile3 in documentFiles) {
            if (documentFile3.isDirectory) {
                val str4 =
                    "文件夹目录 file.getName()==" + documentFile3.name + documentFile3.parentFile + ",file.length()==" + documentFile3.length() + ",file3.getUri().toString()==" + documentFile3.uri
                        .toString()

                getFilesForAndroid11DocumentFile(documentFile3.uri.toString())
            } else {
                val str5 =
                    "文件 file.getName()==" + documentFile3.name + ",file.length()==" + documentFile3.length() + ",file3.getUri().toString()==" + documentFile3.uri
                        .toString()
            }
        }
        // Milliseconds are converted to seconds, so 1500 ms gives 1.5. A zero reading is raised to
        // 0.01 so the formatted value is never 0.00.
        var elapsedTime = (System.currentTimeMillis() - startTime) / 1000.0

        if (elapsedTime <= 0) {
            elapsedTime = 0.01
        }
        val str6 =
            "扫描getFilesForAndroid11()-->>完成，共耗时 " + String.format("%.2f", elapsedTime) + " 秒"
    }

    /**
     * Reads the held document's uri again as a tree uri, so the result can list children. With a
     * context but no documentFile, the !! throws.
     */
    fun getFromTreeDocumentFile(): DocumentFile? {
        if (context == null) {
            return null
        }
        // Null only when no context is held.
        return DocumentFile.fromTreeUri(context!!, documentFile!!.uri)
    }

    fun getName(): String? {
        if (path == null || SafHelper2.usesafByfile(path)) {
            return documentFile!!.name
        }
        return file!!.name
    }

    /**
     * Returns null when there is no context or no parent. Path-backed parents are rebuilt from a
     * path, so they choose their backend again.
     */
    fun getParentFile(): CleanCompatFile? {
        if (path == null || SafHelper2.usesafByfile(path)) {
            if (documentFile!!.parentFile != null) {
                if (context != null) {
                    // The parent is built from a uri with this context, so it can walk up further.
                    return CleanCompatFile(documentFile!!.parentFile!!.uri, context!!)
                }
            }
        } else {
            // "/a/b/c.txt" gives "/a/b"; the root "/" has no parent, and the method falls through
            // to null.
            val parentFile = File(path).parentFile
            if (parentFile != null && context != null) {
                return CleanCompatFile(parentFile.path, context!!)
            }
        }
        return null
    }

    fun isDirectory(): Boolean {
        if (path == null || SafHelper2.usesafByfile(path)) {
            return documentFile!!.isDirectory
        }
        // Builds a new File from path instead of reading the file field; both point at the same
        // path.
        return File(path).isDirectory
    }

    fun isFile(): Boolean {
        if (path == null || SafHelper2.usesafByfile(path)) {
            return documentFile!!.isFile
        }
        return File(path).isFile
    }

    fun lastModified(): Long {
        if (path == null || SafHelper2.usesafByfile(path)) {
            return documentFile!!.lastModified()
        }
        return file!!.lastModified()
    }

    fun length(): Long {
        if (path == null || SafHelper2.usesafByfile(path)) {
            return documentFile!!.length()
        }
        return file!!.length()
    }

    /**
     * Returns null for a null listing, an empty directory or, on the File branch, an exception, so
     * callers never get an empty array. Document children are wrapped by uri and file children by
     * path.
     */
    fun listFiles(context: Context): Array<CleanCompatFile>? {
        if (path == null || SafHelper2.usesafByfile(path)) {
            val documentFiles =
                SafHelper2.instance.getFileChildsByUri(context, filePathUri!!) ?: return null
            if (documentFiles.isEmpty()) {
                return null
            }

            val fileList = mutableListOf<CleanCompatFile>()
            for (documentFile in documentFiles) {
                fileList.add(CleanCompatFile(documentFile!!.uri, context))
            }
            return fileList.toTypedArray()
        } else {
            try {
                val filePaths = file!!.listFiles()?.let {
                    it
                } ?: return null
                if (filePaths.isEmpty()) {
                    return null
                }

                val fileList = mutableListOf<CleanCompatFile>()
                for (documentFile in filePaths) {
                    fileList.add(CleanCompatFile(documentFile!!.path, context))
                }
                return fileList.toTypedArray()

            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }

    }

    /**
     * Unlike listFiles, an empty directory gives an empty array; null comes only from a null
     * listing. It always lists through filePathUri, whatever path holds.
     */
    fun listFilesEmpty(context: Context): Array<CleanCompatFile>? {
        val documentFiles =
            SafHelper2.instance.getFileChildsByUri(context, filePathUri!!) ?: return null
        if (documentFiles.size == 0) {
            val str = "空文件夹 size() documentFiles==" + documentFiles.size
        }
        if (documentFiles.isEmpty()) {
            val str = "空文件夹 size() documentFiles isEmpty()==" + documentFiles.isEmpty()
        }

        val fileList = mutableListOf<CleanCompatFile>()
        for (documentFile in documentFiles) {
            fileList.add(
                CleanCompatFile(
                    documentFile!!.uri,
                    context
                )
            )
        }
        return fileList.toTypedArray()
    }

    /**
     * @param context
     * @return 0 dir is Empty
     * @return -1 dir Not Empty or err
     */
    open fun listFilesEmpty11(context: Context): Int {
        // A null listing also yields -1, so -1 does not mean the directory has children.
        val documentFiles =
            SafHelper2.instance.getFileChildsByUri(context, filePathUri!!) ?: return -1
        if (documentFiles.size == 0) {
            return 0
        }
        if (documentFiles.isEmpty()) {
            return 0
        }
        return -1
    }

    override fun toString(): String {
        return "CleanCompatFile(path=" + path + ", file=" + file + ", context=" + context + ", filePathUri=" + filePathUri + ", documentFile=" + documentFile + ')'
    }

    /**
     * Does the same find-or-create walk as deleteFiles but returns the final directory, so a
     * lookup can create folders as a side effect. If a middle createDirectory returns null, the
     * next step's !! throws and the result is null; if the last one does, null is returned
     * directly.
     */
    open fun getDocumentFile(path: String): DocumentFile? {
        try {
            val treeUri = Uri.parse(ANDROID_DATA_TREE_URI)
            var documentFile: DocumentFile? = DocumentFile.fromTreeUri(context!!, treeUri)

            val list =
                path.split(SEPARATOR.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // Logs the split segments at error level under a fixed tag.
            Log.e("devandroid12", "list==" + list.contentToString())
            for (i in list.indices) {
                if (list[i] != "") {
                    val documentFile1 = findChildDirectory(documentFile, list[i])
                    // Missing path parts are created on the way down
                    val internalDir: DocumentFile? = if ((documentFile1 == null)) {
                        documentFile!!.createDirectory(list[i])
                    } else {
                        documentFile1
                    }

                    documentFile = internalDir
                }
            }
            return documentFile
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }


    companion object {
        /**
         * This is a var, but the derived values below read it once at class initialisation, so
         * changing it later leaves them unchanged.
         */
        var EXTERNAL_ROOT_PATH: String = Environment.getExternalStorageDirectory().path + "/"
        val ANDROID_DATA_PATH: String = EXTERNAL_ROOT_PATH + "Android/data"
        /**
         * Lowercase variant of ANDROID_DATA_PATH, for comparing paths typed with a lowercase
         * "android".
         */
        val ANDROID_DATA_LOWER_PATH: String =
            EXTERNAL_ROOT_PATH + "android/data"
        /**
         * Tree uri of primary storage's Android/data, with ':' and '/' percent-encoded as %3A and
         * %2F; deleteFiles and getDocumentFile start their walk here.
         */
        const val ANDROID_DATA_TREE_URI: String =
            "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata"

        val APP_DATA_DIR: String = ANDROID_DATA_PATH + "/" + "com.example.safdemo" + "/"

        val CACHE_DIR: String =
            (Environment.getExternalStorageDirectory().absolutePath + File.separator + "safdemo"
                    + File.separator + "cache")
        val SAFDEMO_CACHE_DATA_PATH: String =
            CACHE_DIR + File.separator + "androidData"

        /**
         * Used as a regex in split; "/" has no special meaning in a regex, so it splits literally.
         */
        const val SEPARATOR = "/"
        const val TREE_PRIMARY_PREFIX: String = "content://com.android.externalstorage.documents/tree/primary%3A"
        const val TREE_DOCUMENT_PATH = "/tree/primary:Android/data/document/primary:Android/data"
        const val DOWNLOAD_TREE_URI: String = "content://com.android.externalstorage.documents/tree/primary%3ADownload"
    }
}
