/*
 * Maps file paths under Android/data and Android/obb to Storage Access Framework document uris and
 * walks those trees. usesafByfile decides whether a path needs this route and pathToUri builds the
 * uri. The listing and scan methods all go through queryChildren, which turns one child-documents
 * query into Child rows. scanFileForEmptySize also records each directory it is inside in
 * pendingUris and bumps scannedCount when it leaves it, so progress can be read from elsewhere.
 * Query failures become null, which callers turn into an empty result or zero.
 */
package app.saf.files

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import androidx.documentfile.provider.DocumentFile
import app.garbage.scan.FileSizeUtils
import java.io.File
import java.util.Collections

/**
 * Storage Access Framework helpers for Android 11+: path to document uri, child listing and size scans.
 */
class SafHelper2 {

    fun getFileChildsByUri(context: Context?, uri: Uri): List<DocumentFile>? {
        return Companion.getFileChildsByUri(context, uri)
    }

    companion object {
        private class Child(val name: String?, val isDirectory: Boolean, val size: Long, val uri: Uri)

        /**
         * Tree uri prefix for the primary volume; %3A is the encoded colon that follows the volume
         * name.
         */
        private const val EXTERNAL_AUTHORITY = "content://com.android.externalstorage.documents/tree/primary%3A"

        val instance: SafHelper2 by lazy { SafHelper2() }

        /**
         * Directories scanFileForEmptySize is still inside; synchronized so concurrent scans can
         * add and remove entries.
         */
        @JvmField
        val pendingUris: MutableList<Uri> = Collections.synchronizedList(ArrayList<Uri>())

        /**
         * Directories scanFileForEmptySize has finished, failed ones included; volatile so readers
         * see the latest count.
         */
        @JvmField
        @Volatile
        var scannedCount: Int = 0

        @JvmStatic
        fun aboveAndroid11(): Boolean {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
        }

        @JvmStatic
        fun usesafByfile(path: String?): Boolean {
            if (path == null || !aboveAndroid11()) {
                return false
            }
            if (path.startsWith("content://")) {
                return true
            }
            val root = Environment.getExternalStorageDirectory().absolutePath
            val context = FileSizeUtils.getContext()
            if (context != null && path.startsWith(root + "/Android/data/" + context.packageName)) {
                return false
            }
            return path.startsWith(root + "/Android/data") || path.startsWith(root + "/Android/obb")
        }

        @JvmStatic
        fun pathToUri(path: String?): Uri {
            if (path == null) {
                return Uri.EMPTY
            }
            if (path.startsWith("content://")) {
                return Uri.parse(path)
            }
            val root = Environment.getExternalStorageDirectory().absolutePath
            // A path not under the storage root is kept whole, so a relative Android/data/...
            // string also takes the document branch.
            var relative = if (path.startsWith(root)) path.substring(root.length) else path
            relative = relative.trim('/')
            val parts = relative.split("/")
            if (parts.size >= 2 && parts[0] == "Android" && (parts[1] == "data" || parts[1] == "obb")) {
                return Uri.parse(
                    EXTERNAL_AUTHORITY + Uri.encode(parts[0] + "/" + parts[1]) +
                            "/document/primary%3A" + Uri.encode(relative)
                )
            }
            return Uri.fromFile(File(path))
        }

        fun getFileChildsByUri(context: Context?, uri: Uri): List<DocumentFile>? {
            if (context == null) {
                return null
            }
            val children = queryChildren(context, uri) ?: return null
            val list = ArrayList<DocumentFile>()
            for (child in children) {
                val documentFile = DocumentFile.fromTreeUri(context, child.uri)
                if (documentFile != null) {
                    list.add(documentFile)
                }
            }
            return list
        }

        @JvmStatic
        fun getAndroidDataUri(context: Context): HashMap<String, Uri> {
            val map = HashMap<String, Uri>()
            val treeUri = Uri.parse(SafHelper.ANDROID_DATA_TREE_URI)
            val children = queryChildren(context, treeUri) ?: return map
            for (child in children) {
                val name = child.name
                if (child.isDirectory && name != null) {
                    // Only directories are kept; a repeated name keeps the last uri seen.
                    map[name] = child.uri
                }
            }
            return map
        }

        @JvmStatic
        fun getAndroidDataCacheUri(context: Context, appUri: Uri?): Uri? {
            if (appUri == null) {
                return null
            }
            val children = queryChildren(context, appUri) ?: return null
            for (child in children) {
                // The first directory named exactly cache wins; files with that name are skipped.
                if (child.isDirectory && "cache" == child.name) {
                    return child.uri
                }
            }
            return null
        }

        /** Total bytes of all files under the directory. */
        @JvmStatic
        fun scanFileForSize(context: Context, uri: Uri): Long {
            val children = queryChildren(context, uri) ?: return 0
            var total = 0L
            for (child in children) {
                // Example: a folder holding a 100-byte file and a subfolder with 50 and 25 bytes
                // totals 175; unreadable folders add 0.
                total += if (child.isDirectory) scanFileForSize(context, child.uri) else child.size
            }
            return total
        }

        /** Number of files under the directory; 0 means the folder holds no file at any depth. */
        @JvmStatic
        fun scanFileForEmptySize(context: Context, uri: Uri): Long {
            pendingUris.add(uri)
            try {
                // This early return still passes through finally, so a failed query also counts as
                // scanned.
                val children = queryChildren(context, uri) ?: return 0
                var count = 0L
                for (child in children) {
                    // Only files add to the count, so a tree of nested empty folders returns 0.
                    count += if (child.isDirectory) scanFileForEmptySize(context, child.uri) else 1L
                }
                return count
            } finally {
                pendingUris.remove(uri)
                // The increment is a read-modify-write that volatile does not make atomic, hence
                // the lock.
                synchronized(pendingUris) {
                    scannedCount++
                }
            }
        }

        private fun queryChildren(context: Context, uri: Uri): List<Child>? {
            return try {
                // A document uri carries its own id; a bare tree uri uses the tree root's id, so
                // both kinds can be listed.
                val parentId = if (DocumentsContract.isDocumentUri(context, uri)) {
                    DocumentsContract.getDocumentId(uri)
                } else {
                    DocumentsContract.getTreeDocumentId(uri)
                }
                val childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri, parentId)
                val projection = arrayOf(
                    DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                    DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                    DocumentsContract.Document.COLUMN_MIME_TYPE,
                    DocumentsContract.Document.COLUMN_SIZE
                )
                val cursor = context.contentResolver.query(childrenUri, projection, null, null, null)
                    ?: return null
                val list = ArrayList<Child>()
                cursor.use {
                    while (it.moveToNext()) {
                        // Column indexes follow the projection order above; reordering the
                        // projection means updating every getter here.
                        val documentId = it.getString(0)
                        val isDirectory = DocumentsContract.Document.MIME_TYPE_DIR == it.getString(2)
                        list.add(
                            Child(
                                it.getString(1), isDirectory, it.getLong(3),
                                DocumentsContract.buildDocumentUriUsingTree(uri, documentId)
                            )
                        )
                    }
                }
                list
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
