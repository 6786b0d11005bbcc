/*
 * Maps one row of the xUtils table named 2_1 to an id, a package name and an app name. It has the
 * same columns as AppInfoClean but lives in its own table, so rows in the two are kept apart.
 */
package app.clean.model2;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "2_1",onCreated = "")
public class ResidueInfo {
    /**
     * Primary key that xUtils uses to find this row on update or delete.
     */
    @Column(name = "id",isId = true)
    private long id;
    /**
     * Column OO00O holds the package name here, as in AppInfoClean.
     */
    @Column(name = "OO00O")
    private String packageName;

    public String getAppName() {
        return appName;
    }

    @Column(name = "OO00O0")
    private String appName;

    public long getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        // Log output labels this object Residue, not ResidueInfo.
        return "Residue{" +
                "id=" + id +
                ", packageName='" + packageName + '\'' +
                ", appName='" + appName + '\'' +
                '}';
    }
}
