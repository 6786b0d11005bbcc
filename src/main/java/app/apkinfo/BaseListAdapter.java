package app.apkinfo;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseListAdapter<T> {
    private final List<T> items;

    // Constructor
    public BaseListAdapter(List<T> items) {
        // Keeps the caller's list rather than a copy, so later changes to it show here. A null
        // list gives a count of zero.
        this.items = items;
    }

    public BaseListAdapter(T[] items) {
        // Copies the array into a separate list.
        this.items = new ArrayList<T>(Arrays.asList(items));
    }

    // Get the number of items in the list
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    // Get the item at a specific position
    public T getItem(int position) {
        return items.get(position);
    }

    // Abstract method to be implemented by child classes
    public abstract View getView(int position);
}
