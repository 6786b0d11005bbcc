/*
 * Row class for an xUtils database table named 3_1, storing a package name and an app label in
 * columns OO00O and OO00O0. Only the id field is marked as the key, and the no-argument
 * constructor lets the library build instances when it reads rows.
 */
package app.garbage.scan;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "3_1", onCreated = "")
public class InstalledApp {
    @Column(name = "OO00O")
    private String packageName;
    @Column(name = "OO00O0", isId = false)
    private String appName;
    @Column(name = "id", isId = true)
    private long id;

    public InstalledApp() {
    }

    public String getAppName() {
        return appName;
    }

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
        return "ApkInstalled{" + "id=" + id + ", packageName='" + packageName + '\'' + ", appName='" + appName + '\'' + '}';
    }
}
