package app.filebrowser.ui;

import app.garbage.scan.MimeTypeHelper;
import app.garbage.scan.FileSizeUtils;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.valtevex.aimanager.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 文件打开与分享工具类：
 * 按后缀名获取mime-type，无法识别时弹出类型选择对话框
 */
public class FileOpener {

    public static String currentMimeType = "*/*";
    public Dialog openDialog;
    /**
     * Static so that openFile and the close-icon listener can reach the dialog that viewFile
     * built; each unrecognised file replaces it with a new dialog.
     */
    private static Dialog dialog;
    public static Dialog getDialog() {
        return dialog;
    }

    /**
     * 通过文件名称通过文件后缀名获取对应mime-type
     *
     * @param fileName
     * @return type
     */
    private static String getMimeType(String fileName) {
        String type = "*/*";

        // lastIndexOf takes only the final extension, so "a.tar.gz" gives "gz", and a name ending
        // in a dot gives an empty extension.
        int dotIndex = fileName.lastIndexOf(".");
        if (dotIndex == -1) {
            return type;
        }
        // Lower-casing makes "PHOTO.JPG" and "photo.jpg" look up the same type.
        String end = fileName.substring(dotIndex + 1, fileName.length()).toLowerCase();

        type = MimeTypeHelper.guessMimeTypeFromExtension(end);
        // The "mtz" extension always gets this fixed type, whatever the helper returned for it.
        if (end.equals("mtz")) {
            type = "application/miui-mtz";
        }
        // A null from the helper becomes the wildcard, which viewFile treats as an unrecognised
        // type.
        if (type == null) type = "*/*";

        return type;
    }

    /**
     * 打开对应文件
     */
    private static void openFile(String type, Context context, String path) {
        String mime_type = type;

        File file = new File(path);
        // A missing file returns quietly: no intent, no toast, and any open chooser dialog stays
        // on screen.
        if (!file.exists()) return;

        //设置intent的action为ACTION_VIEW
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        //大于7.0使用此方法
        if (Build.VERSION.SDK_INT >= 24) {
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
            uri = FileProvider.getUriForFile(FileSizeUtils.getContext(), "dell.com.cleanmanager.fileprovider",
                    file);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The read grant lets the receiving app open the content URI; without it the target
            // app cannot read the file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, mime_type);
        } else {
            //设置intent的data和Type属性。
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Below API 24 the raw file URI is sent, with no permission grant.
            intent.setDataAndType(Uri.fromFile(file), mime_type);
        }
        // If no installed app handles the type, a toast is shown instead of the exception ending
        // the app.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "找不到相关应用的软件打开...", Toast.LENGTH_SHORT).show();
        }
        // The chooser is closed whether or not an app was found.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 创建分享文件的Intent意图
     *
     * @param infos 文件信息列表
     * @return intent
     */
    public static Intent buildSendFile(ArrayList<cleanText> infos) {
        // Ends up as the type of the last non-directory file; it is only used when exactly one
        // file is shared.
        String mime_type = "*/*";
        ArrayList<Uri> files = new ArrayList<Uri>();
        for (cleanText info : infos) {
            // Directories are skipped, so a selection that holds only folders leads to a null
            // return.
            if (info.isDir) continue;

            //文件
            File file = new File(info.path);
            //文件名
            String fileName = info.name;
            //文件类型Mine类型
            mime_type = getMimeType(fileName);

            files.add(Build.VERSION.SDK_INT >= 24
                    ? FileProvider.getUriForFile(FileSizeUtils.getContext(), "dell.com.cleanmanager.fileprovider", file)
                    : Uri.fromFile(file));
        }
        // Null means there is nothing to share, so callers must check before using the intent.
        if (files.size() == 0) return null;

        boolean multiple = files.size() > 1;
        Intent sh_it = new Intent(multiple
                ? Intent.ACTION_SEND_MULTIPLE
                : Intent.ACTION_SEND);
        // The flag covers every URI in the intent, so the receiving app can read each shared file.
        sh_it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (multiple) {
            sh_it.setType("*/*");
            sh_it.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        } else {
            sh_it.setType(mime_type);
            //设置分享文件
            sh_it.putExtra(Intent.EXTRA_STREAM, files.get(0));
        }
        return sh_it;
    }

    /**
     * 打开选择的文件
     *
     * @param context 上下文
     * @param path    文件路径
     */
    public static void viewFile(Context context, String path) {
        //根据后缀名获取mime-type
        String type = getMimeType(path);
        // The wildcard means the extension was not recognised, e.g. "notes" with no dot, so the
        // user is asked which kind of app should open it.
        if (TextUtils.isEmpty(type) || TextUtils.equals(type, "*/*")) {
            // A fresh dialog is built on each call and kept in the static field so openFile can
            // close it after launching.
            dialog = new Dialog(context);
            dialog.setContentView(R.layout.wxmanager_select_openfile_5);
            // A transparent window background lets the layout's own shape show through.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            TextView tvText = (TextView) dialog.findViewById(R.id.wxmanager_layoutid_select_text_5);
            TextView tvMusic = (TextView) dialog.findViewById(R.id.wxmanager_layoutid_select_music_5);
            TextView tvVideo = (TextView) dialog.findViewById(R.id.wxmanager_layoutid_select_video_5);
            TextView tvPic = (TextView) dialog.findViewById(R.id.wxmanager_layoutid_select_pic_5);
            ImageView deleteImage = (ImageView) dialog.findViewById(R.id.wxmanager_layoutid_select_cancle_img_5);
            // The close icon only dismisses the chooser; nothing is opened.
            deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getDialog() != null) {
                        getDialog().dismiss();
                    }
                }
            });
            tvText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each option stores its type and then opens the file with it; the other three
                    // options work the same way.
                    currentMimeType = "text/plain";
                    openFile("text/plain", context, path);
                }
            });
            tvMusic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentMimeType = "audio/*";
                    openFile("audio/*", context, path);
                }
            });
            tvVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentMimeType = "video/*";
                    openFile("video/*", context, path);
                }
            });
            tvPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentMimeType = "image/*";
                    openFile("image/*", context, path);
                }
            });
            dialog.show();
        } else {
            // Known type: the viewer launches directly with no chooser, and unlike openFile there
            // is no check that the file exists.
            Intent intent = new Intent();
            //设置intent的参数
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The same URI choice as openFile: a content URI on API 24 and up, a file URI below.
            intent.setDataAndType(Build.VERSION.SDK_INT >= 24
                    ? FileProvider.getUriForFile(FileSizeUtils.getContext(), "dell.com.cleanmanager.fileprovider", new File(path))
                    : Uri.fromFile(new File(path)), type);
            //如果没有对应的工具类,无法跳转
            try {
                // Catching Exception covers a missing handler as well as other failures thrown by
                // startActivity.
                context.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(context, "没有打开相关应用的软件...", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
