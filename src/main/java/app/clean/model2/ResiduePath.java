/*
 * Maps one row of the xUtils table named 2_2, linking an app by name and package to a root path.
 * Its app and package columns use the same names and meanings as ResidueInfo, so rows can be
 * joined to that table by package name. Each root path is its own row, so one app can own several.
 */
package app.clean.model2;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "2_2",onCreated = "")
public class ResiduePath {
    @Column(name = "id",isId = true)
    private long id;
    /**
     * Column OO00O0 holds the app name, as in ResidueInfo, even though this field is declared
     * before the package name.
     */
    @Column(name = "OO00O0")
    private String appName;
    @Column(name = "OO00O")
    private String packageName;
    /**
     * Uses the same column name as filePath in FilePathInfoClean, in a different table.
     */
    @Column(name = "OO00O0OO")
    private String rootPath;

    public long getId() {
        return id;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getRootPath() {
        return rootPath;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    @Override
    public String toString() {
        return "ResiduePath{" +
                "id=" + id +
                ", appName='" + appName + '\'' +
                ", packageName='" + packageName + '\'' +
                ", rootPath='" + rootPath + '\'' +
                '}';
    }
}
