/*
 * Maps one row of the xUtils table named 1_1 to an object holding a numeric id, a package name and
 * an app name. All reads and writes go through plain getters and setters, with no checks, so any
 * field may be null or empty.
 */
package app.clean.model2;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "1_1",onCreated = "")
public class AppInfoClean {
    /**
     * isId makes this the table's primary key, which xUtils uses to find the row on update or
     * delete.
     */
    @Column(name = "id",isId = true)
    private long id;
    /**
     * Column OO00O holds the package name here, but the app name in FilePathInfoClean, so match
     * these tables by field, not column name.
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
        return "AppInfoClean{" +
                "id=" + id +
                ", packageName='" + packageName + '\'' +
                ", appName='" + appName + '\'' +
                '}';
    }
}
