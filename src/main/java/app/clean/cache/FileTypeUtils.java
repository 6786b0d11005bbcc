/*
 * Identifies file kinds in two ways. getFileType reads the first 20 bytes of a file, turns them
 * into an uppercase hex string and tests it against the hex prefixes in FILE_HEADERS, while
 * isPicFile looks only at the ending of the path. isPicFileByFileHeader builds on getFileType. The
 * remaining helpers test a file's age and size, whether a path contains a dot, and whether a path
 * matches a fixed set of folder prefixes and name fragments.
 */
package app.clean.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 文件类型判断工具类
 *
 */
public class FileTypeUtils {

    /**
     * 文件头(16进制)与文件类型的对应表
     */
    public static final HashMap<String, String> FILE_HEADERS = new HashMap<>();

    static {
        //image
        FILE_HEADERS.put("FFD8FF", "jpg");
        // Keys are uppercase hex with two digits per byte, matching what bytesToHex produces, and
        // are tested as prefixes of the header. They range from two bytes up to fourteen bytes, so
        // short keys can match headers that longer keys also match.
        FILE_HEADERS.put("89504E47", "png");
        FILE_HEADERS.put("47494638", "gif");
        FILE_HEADERS.put("49492A00", "tif");
        FILE_HEADERS.put("424D", "bmp");
        FILE_HEADERS.put("38425053", "psd");
        FILE_HEADERS.put("52494646", "webp");
        //其他文件
        FILE_HEADERS.put("41433130", "dwg"); // CAD
        FILE_HEADERS.put("7B5C727466", "rtf"); // 富文本
        //文本文件
        FILE_HEADERS.put("3C3F786D6C", "xml");
        FILE_HEADERS.put("68746D6C3E", "html");
        FILE_HEADERS.put("44656C69766572792D646174653A", "eml"); // 邮件
        //office
        FILE_HEADERS.put("D0CF11E0", "doc"); // MS Word
        FILE_HEADERS.put("5374616E64617264204A", "mdb"); // MS Access
        FILE_HEADERS.put("252150532D41646F6265", "ps");
        FILE_HEADERS.put("255044462D312E", "pdf"); //Adobe Acrobat
        FILE_HEADERS.put("504B03040A00000000008", "docx");
        //压缩包and安装包
        FILE_HEADERS.put("504B0304", "zip");
        FILE_HEADERS.put("52617221", "rar");
        //音视频
        FILE_HEADERS.put("57415645", "wav"); //Wave (.wav)
        FILE_HEADERS.put("41564920", "avi"); //AVI (.avi)
        FILE_HEADERS.put("2E524D46", "rm"); //RealMedia (.rm)
        // Two different prefixes both map to mpg; only the keys of the map must be unique, not the
        // values.
        FILE_HEADERS.put("000001BA", "mpg");
        FILE_HEADERS.put("000001B3", "mpg");
        FILE_HEADERS.put("6D6F6F76", "mov"); //Quicktime (.mov)
        FILE_HEADERS.put("3026B2758E66CF11", "asf"); //Windows Media (.asf)
        //其他
        FILE_HEADERS.put("4D546864", "mid"); //MIDI (mid)
        FILE_HEADERS.put("1F8B08", "gz"); //Gzip (.gz)
    }


    /**
     * 根据文件头部字节数据获取文件头部文件信息标识
     *
     * @param bytes 文件头部字节数据
     * @return 返回文件头部文件类型标识, 数据为空时返回null
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        // Returns null only for a null or empty array; getFileHeader always passes 20 bytes, so it
        // never gets null back.
        if (bytes != null && bytes.length > 0) {
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xFF keeps negative bytes from becoming sign-extended ints, and
                // one-digit results get a leading zero. For example, byte -1 gives "FF" and byte
                // 10 gives "0A".
                String tem = Integer.toHexString(bytes[i] & 0xFF).toUpperCase();
                if (tem.length() < 2) {
                    sb.append(0);
                }
                sb.append(tem);
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * 读取文件头部20个字节并转为16进制字符串
     *
     * @param filePath 文件路径
     * @return 文件头16进制字符串, 读取失败时返回空串
     */
    public static String getFileHeader(String filePath) {
        FileInputStream fis = null;
        String value = "";
        try {
            fis = new FileInputStream(filePath);
            // 获取文件头部字节
            byte[] b = new byte[20];
            // One read may fill fewer than 20 bytes, as with a 4-byte file. The slots it leaves
            // untouched stay zero and appear as trailing "00" pairs in the hex string.
            fis.read(b, 0, b.length);
            // 字节数组转16进制字符串
            value = bytesToHex(b);
        } catch (Exception e) {
            // A missing or unreadable file yields an empty string, which no key prefixes, so
            // getFileType then returns its empty default.
            return "";
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        return value;
    }

    /**
     * 根据文件头获取文件类型
     *
     * @param filePath 文件路径
     * @return 文件类型, 未识别时返回空串
     */
    public static String getFileType(String filePath) {
        String code = getFileHeader(filePath);
        String fileType = "";
        // Every entry is scanned because the 40-character header is tested against each key as a
        // prefix; a direct map lookup would never match.
        Set<Map.Entry<String, String>> fileHeader = FILE_HEADERS.entrySet();

        for (Map.Entry<String, String> entry : fileHeader) {
            // Each match overwrites fileType, so the last matching entry in HashMap iteration
            // order wins. zip's key 504B0304 is also a prefix of the docx key.
            // A RIFF container only counts as webp when bytes 8-11 read "WEBP".
            if (code.startsWith(entry.getKey())
                    && (!"webp".equals(entry.getValue()) || code.startsWith("57454250", 16))) {
                fileType = entry.getValue();
            }
        }
        return fileType;
    }

    /**
     * 是否收集的图片文件
     * 修改时间超过3天, 并且文件大小小于 500kb
     */
    public static boolean isCollectPicFile(File file) {
        // 3 * ONE_DAY_MILLIS is 259,200,000 ms and 500 * 1024 is 512,000 bytes. A 300 KB file last
        // changed four days ago passes, while one changed yesterday does not. A missing file
        // reports time 0 and length 0 through java.io.File, so it passes both tests.
        return System.currentTimeMillis() - file.lastModified() > 3 * PicCacheKeys.ONE_DAY_MILLIS
                && file.length() < 500 * 1024;
    }

    /**
     * 是否无扩展名文件
     */
    public static boolean isNoExtentFile(String filePath) {
        //没有"."字符即为无扩展名的文件
        return filePath.indexOf(".") == -1 ? true : false;
    }

    /**
     * 是否图片格式(按扩展名判断)
     */
    public static boolean isPicFile(String filePath) {
        // Each suffix is tested against the lowercased path, so ".JPG" counts too; only the name
        // is checked, never the file contents.
        return filePath.toLowerCase().endsWith(".png") ||
                filePath.toLowerCase().endsWith(".jpg") ||
                filePath.toLowerCase().endsWith(".jpeg") ||
                filePath.toLowerCase().endsWith(".gif") ||
                filePath.toLowerCase().endsWith(".svg") ||
                filePath.toLowerCase().endsWith(".psd") ||
                filePath.toLowerCase().endsWith(".raw") ||
                filePath.toLowerCase().endsWith(".webp") ||
                filePath.toLowerCase().endsWith(".bmp") ||
                filePath.toLowerCase().endsWith(".tiff") ||
                filePath.toLowerCase().endsWith(".tga") ||
                filePath.toLowerCase().endsWith(".wmf");
    }

    /**
     * 是否图片格式, 内部通过文件头判断类型
     */
    public static boolean isPicFileByFileHeader(String filePath) {
        // Only six of the table's types count as pictures here; psd, for instance, can be detected
        // from the header but gives false.
        String type = getFileType(filePath);
        return ("jpg".equals(type) || "png".equals(type) || "gif".equals(type)
                || "tif".equals(type) || "bmp".equals(type)
                || "webp".equals(type));
    }


    /**
     * 路径是否在白名单中(相册、截图、主题壁纸、微信/QQ等目录)
     */
    public static boolean whiteListFile(String filePath) {
        // Case-insensitive contains tests on the lowercased path are mixed with case-sensitive
        // startsWith tests on the original path. So "/storage/emulated/0/miui/x" fails the MIUI
        // prefix test, while any path containing "DCIM" in any case passes.
        if (filePath.toLowerCase().contains("tencent") ||
                filePath.toLowerCase().contains("dcim") ||
                filePath.startsWith("/storage/emulated/0/moxiu/picture") ||
                filePath.startsWith("/storage/emulated/0/下载/i主题/静态壁纸") ||
                filePath.startsWith("/storage/emulated/0/MIUI") ||
                filePath.startsWith("/storage/emulated/0/Download/i Theme") ||
                filePath.startsWith("/storage/emulated/0/Pictures") ||
                filePath.startsWith("/storage/emulated/0/ColorOS/ThemeStore") ||
                filePath.startsWith("/storage/emulated/0/QQSecureDownload") ||
                filePath.toLowerCase().contains("screenshots") ||
                filePath.toLowerCase().contains("相机") ||
                filePath.toLowerCase().contains("camera") ||
                filePath.toLowerCase().contains("pictures") ||
                filePath.toLowerCase().contains("picture") ||
                filePath.toLowerCase().contains("photo") ||
                filePath.toLowerCase().contains("photos") ||
                filePath.toLowerCase().contains("weixin")) {
            return true;
        }
        return false;
    }
}
