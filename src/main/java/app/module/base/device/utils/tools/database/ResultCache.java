/*
 * Keeps a map from names to results, and clear empties it so the same instance can be used again.
 */
package app.module.base.device.utils.tools.database;

import java.util.HashMap;
import java.util.Map;

/** In-memory results of one clean run, dropped when the run ends. */
public class ResultCache {

    private final Map<String, Object> results = new HashMap<>();

    public void clear() {
        results.clear();
    }
}
