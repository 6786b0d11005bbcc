/*
 * Plain holder pairing an int id and an int uid with a name; each accessor reads or writes one
 * field, and the fields start at 0 or null.
 */
package app.appmanager.model;

public class AppIdentity {

    private int id;

    private int uid;

    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getUid() {
        return uid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

}
