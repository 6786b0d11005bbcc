/*
 * Wraps one list of strings, which stays null until setList is called.
 */
package app.appmanager.model;

import java.util.List;

public class UncheckedList {

    private List<String> items;

    public List<String> getList() {
        return items;
    }

    public void setList(List<String> items) {
        this.items = items;
    }

}
