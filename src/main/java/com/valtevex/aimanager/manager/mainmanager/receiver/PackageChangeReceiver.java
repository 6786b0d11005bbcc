/*
 * Turns package install and removal broadcasts into EventBus events. onReceive takes the package
 * name from the intent's data string, returns early when the name is empty or equals its own
 * listed package name, and posts a PackageOperationResult. That result carries status installed
 * for ACTION_PACKAGE_ADDED and removed for ACTION_PACKAGE_REMOVED. getSignatureMd5 and hashBytes
 * work as a pair: the first reads a package's first signing certificate and the second renders its
 * digest as lowercase hex.
 */
package com.valtevex.aimanager.manager.mainmanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.security.MessageDigest;

import app.appmanager.model.PackageOperationResult;
import com.valtevex.aimanager.manager.appmanager.PackageOperationStatus;
import de.greenrobot.event.EventBus;

/**
 * 安装和卸载的监听
 */
public class PackageChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = "";
        try {
            // The data string looks like "package:com.foo.bar", and substring(8) drops the
            // 8-character "package:" prefix. A null data string throws here, the exception is
            // caught, and the name stays empty so the method returns below.
            packageName = intent.getDataString().substring(8);
            boolean replaced = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        } catch (Exception e) {

        }
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        if (packageName.equals("com.example.aimanager")) {
            //不处理自身
            return;
        } else {
            // Any other action falls through both branches and posts nothing.
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                //有安装或者覆盖安装
                EventBus.getDefault().post(new PackageOperationResult(packageName, true, PackageOperationStatus.installed));
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                //有卸载
                EventBus.getDefault().post(new PackageOperationResult(packageName, true, PackageOperationStatus.removed));
            }

        }
    }


    /**
     * Returns null when the package cannot be found or has no signatures, because any exception is
     * printed and swallowed; only signatures[0] is hashed.
     */
    private String getSignatureMd5(Context context, String packageName) {
        String signatureMd5 = null;
        try {
            //可以通过packagemanager获取
            Signature[] signatures = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES).signatures;
            signatureMd5 = hashBytes(signatures[0].toByteArray(), "MD5");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signatureMd5;
    }

    /**
     * MessageDigest.getInstance throws when the named algorithm is unavailable, and the exception
     * goes to the caller.
     */
    private String hashBytes(byte[] value, String algorithm) throws Exception {
        MessageDigest md = MessageDigest.getInstance(algorithm);
        md.update(value);
        byte[] digest = md.digest();
        String result = "";
        for (int i = 0; i < digest.length; i++) {
            if (i != 0) {
                result = "" + result;
            }

            // Masking with 255 turns the signed byte into 0..255. For example, byte -1 becomes
            // "ff", and byte 10 becomes "a", which is padded to "0a", so each byte adds exactly
            // two hex digits.
            String str = Integer.toHexString(255 & digest[i]);
            if (str.length() == 1) {
                result = result + "0";
            }

            result = result + str;
        }

        return result;
    }
}
