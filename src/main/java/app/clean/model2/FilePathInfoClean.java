/*
 * Maps one row of the xUtils table named 1_2, tying a single file path to an app by name and
 * package and tagging it with a garbage type and garbage name. Each path is its own row, so an app
 * with many paths appears in many rows that repeat its name and package. Fields are free strings
 * with no checks, and nothing here enforces a set of allowed garbage types.
 */
package app.clean.model2;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "1_2",onCreated = "")
public class FilePathInfoClean {
    /**
     * Primary key that xUtils uses to find this row on update or delete.
     */
    @Column(name = "id",isId = true)
    private long id;
    /**
     * Column OO00O holds the app name here, while AppInfoClean and ResidueInfo keep the package
     * name in the same column name.
     */
    @Column(name = "OO00O")
    private String appName;
    /**
     * Column OO00O0 holds the package name, the reverse of AppInfoClean, where it holds the app
     * name.
     */
    @Column(name = "OO00O0")
    private String packageName;
    /**
     * Stored as free text, so comparisons against a type must use the exact string written.
     */
    @Column(name = "OO00O0O")
    private String garbageType;
    @Column(name = "OO00O0O0")
    private String garbageName;
    /**
     * Shares its column name with rootPath in ResiduePath.
     */
    @Column(name = "OO00O0OO")
    private String filePath;

    public long getId() {
        return id;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getGarbageType() {
        return garbageType;
    }

    public String getGarbageName() {
        return garbageName;
    }

    public String getFilePath() {
        return filePath;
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

    public void setGarbageType(String garbageType) {
        this.garbageType = garbageType;
    }

    public void setGarbageName(String garbageName) {
        this.garbageName = garbageName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public String toString() {
        // The type appears under the key garbagetype in this output.
        return "FilePathInfoClean{" +
                "id=" + id +
                ", appName='" + appName + '\'' +
                ", packageName='" + packageName + '\'' +
                ", garbagetype='" + garbageType + '\'' +
                ", garbageName='" + garbageName + '\'' +
                ", filePath='" + filePath + '\'' +
                '}';
    }
}
