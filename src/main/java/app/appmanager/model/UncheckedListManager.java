/*
 * Keeps two stored lists of package names in AppPreferences, under clean_user_unchecked_notify and
 * clean_user_unchecked_memory. addOrDeleteNotify loads the notify list, adds or removes one name,
 * and writes the list back only when something changed. The two getters load a list and drop names
 * that FileSizeUtils.isAppInstalled reports as not installed. Each call reads from preferences
 * again, so the manager caches no list, and nothing here writes the memory list.
 */
package app.appmanager.model;

import app.garbage.scan.AppPreferences;
import app.garbage.scan.FileSizeUtils;

import com.valtevex.aimanager.Apoo00on;

import java.util.ArrayList;

public class UncheckedListManager {

    private static UncheckedListManager instance;

    /**
     * Creates the single instance on the first call, checking again inside the lock so that
     * threads racing here create only one.
     */
    public static UncheckedListManager getInstance() {
        if (instance == null) {
            synchronized (UncheckedListManager.class) {
                if (instance == null) {
                    instance = new UncheckedListManager();
                }
            }
        }
        return instance;
    }

    public void addOrDeleteNotify(String packageName, boolean isDelete) {

        boolean contains = false;

        // A missing stored object and a stored object with a null list both become an empty list,
        // so the code below can rely on a non-null list.
        UncheckedList unCheckedList = AppPreferences.getInstance().getObject("clean_user_unchecked_notify", UncheckedList.class);
        if (unCheckedList == null) {
            unCheckedList = new UncheckedList();
        }

        if (unCheckedList.getList() == null) {
            unCheckedList.setList(new ArrayList<String>());
        }

        if (!isDelete) {

            // When adding, a linear scan makes the call do nothing for a name already present, so
            // adds through this method never create duplicates.
            if (unCheckedList.getList().size() > 0) {

                for (String pkg : unCheckedList.getList()) {
                    if (pkg.equals(packageName)) {
                        contains = true;
                        break;
                    }
                }
            }

            if (!contains) {
                unCheckedList.getList().add(packageName);
                // Caps the list at 500 names: the 501st add drops the oldest entry at index 0, so
                // the list stays in insertion order.
                if (unCheckedList.getList().size() > 500) {
                    unCheckedList.getList().remove(0);
                }
                // Saves only when the list changed, so repeated adds of the same name cause no
                // write.
                AppPreferences.getInstance().putObject("clean_user_unchecked_notify", unCheckedList);
            }
        } else {

            if (unCheckedList.getList().size() > 0) {

                // When removing, only the first match is removed before the loop stops; nothing is
                // saved if the name was absent.
                for (int i = 0; i < unCheckedList.getList().size(); i++) {

                    if (unCheckedList.getList().get(i).equals(packageName)) {
                        unCheckedList.getList().remove(i);
                        contains = true;
                        break;
                    }

                }

            }

            if (contains) {
                AppPreferences.getInstance().putObject("clean_user_unchecked_notify", unCheckedList);
            }

        }

    }

    public UncheckedList getMemoryUncheckedList() {

        UncheckedList unCheckedList = AppPreferences.getInstance().getObject("clean_user_unchecked_memory", UncheckedList.class);

        if (unCheckedList == null) {
            unCheckedList = new UncheckedList();
        }

        if (unCheckedList.getList() == null) {
            unCheckedList.setList(new ArrayList<String>());
        }

        // Uninstalled packages are pruned from the loaded list, and the pruned list is returned
        // but not written back here.
        for (int i = 0; i < unCheckedList.getList().size(); i++) {

            if (!FileSizeUtils.isAppInstalled(Apoo00on.getInstance(), unCheckedList.getList().get(i))) {
                unCheckedList.getList().remove(i);
                // i-- undoes the coming increment so the element shifted into slot i is also
                // checked. For example, with [a, b] and a uninstalled, b moves to index 0 and is
                // tested next.
                i--;
            }
        }

        return unCheckedList;

    }

    public UncheckedList getNotifyUncheckedList() {

        UncheckedList unCheckedList = AppPreferences.getInstance().getObject("clean_user_unchecked_notify", UncheckedList.class);

        if (unCheckedList == null) {
            unCheckedList = new UncheckedList();
        }

        if (unCheckedList.getList() == null) {
            unCheckedList.setList(new ArrayList<String>());
        }

        // Same pruning as the memory list, applied to the notify list and likewise not saved.
        for (int i = 0; i < unCheckedList.getList().size(); i++) {

            if (!FileSizeUtils.isAppInstalled(Apoo00on.getInstance(), unCheckedList.getList().get(i))) {
                unCheckedList.getList().remove(i);
                i--;
            }
        }

        return unCheckedList;

    }

}
