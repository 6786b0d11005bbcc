/*
 * Receives batches of matching paths from a SearchTask, then its completion.
 */
package filemanager.searchdelete;

import java.util.List;

public interface SearchCallback {
        public void onFinded(List<String> paths);

        public void onFinished(SearchTask task);
    }
