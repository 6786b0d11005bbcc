/*
 * Records the outcome of an operation on one package: its name, a success flag and a
 * PackageOperationStatus, all set together by the constructor. toString prints them as
 * {name:status flag}, for example {pkg:STATUS true}.
 */
package app.appmanager.model;

import com.valtevex.aimanager.manager.appmanager.PackageOperationStatus;

public class PackageOperationResult {

    private String packageName;
    private boolean success;

    /**
     * The null initializer is always overwritten by the constructor, so the field holds whatever
     * status the caller passed, possibly null. It has no accessors and is changed only by direct
     * assignment.
     */
    public PackageOperationStatus result = null;

    public PackageOperationResult(String packageName, boolean success, PackageOperationStatus result) {
        this.packageName = packageName;
        this.success = success;
        this.result = result;
    }


    public String getPackageName() {
        return packageName;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "{" + packageName + ":" + result + " " + success + "}";
    }
}
