/*
 * Maps rows of the xUtils table verCodeInfo, each holding an id key and an integer version code.
 */
package app.clean.model2;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "verCodeInfo",onCreated = "")
public class VerCodeInfo {
    @Column(name = "id",isId = true)
    private long id;

    /**
     * As a Java int, this reads 0 when no value was ever set.
     */
    @Column(name = "verCode")
    private int verCode;

    public long getId() {
        return id;
    }

    public int getVerCode() {
        return verCode;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setVerCode(int verCode) {
        this.verCode = verCode;
    }
}
