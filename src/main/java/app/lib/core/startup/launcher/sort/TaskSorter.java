/*
 * Builds a dependency graph keyed by index, using each dependency's position in taskClasses, and
 * then sorts it with Kahn's algorithm. Tasks with no unmet dependencies come out first, in input
 * order, and each task that comes out releases the tasks that depend on it.
 */
package app.lib.core.startup.launcher.sort;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import app.startup.task.StartupTask;

/** Orders startup tasks so every task comes after the tasks it depends on (topological sort). */
public class TaskSorter {

    /**
     * tasks and taskClasses must line up index by index, and indexOf uses the first matching
     * class.
     */
    public static List<StartupTask> getSortResult(List<StartupTask> tasks, List<Class<? extends StartupTask>> taskClasses) {
        int size = tasks.size();
        int[] inDegree = new int[size];
        List<List<Integer>> children = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            children.add(new ArrayList<Integer>());
        }
        for (int i = 0; i < size; i++) {
            List<Class<? extends StartupTask>> depends = tasks.get(i).dependentArr();
            if (depends == null) {
                continue;
            }
            for (Class<? extends StartupTask> depend : depends) {
                int parent = taskClasses.indexOf(depend);
                // Dependencies missing from the list, and a task that names itself, are skipped
                // rather than counted.
                if (parent < 0 || parent == i) {
                    continue;
                }
                // A duplicate dependency adds two edges and two in-degree counts, and both are
                // removed when the parent comes out.
                children.get(parent).add(i);
                inDegree[i]++;
            }
        }
        Deque<Integer> ready = new ArrayDeque<>();
        for (int i = 0; i < size; i++) {
            if (inDegree[i] == 0) {
                ready.add(i);
            }
        }
        List<StartupTask> result = new ArrayList<>();
        while (!ready.isEmpty()) {
            int index = ready.poll();
            result.add(tasks.get(index));
            for (int child : children.get(index)) {
                if (--inDegree[child] == 0) {
                    ready.add(child);
                }
            }
        }
        // Any task left out sits on a cycle or depends on one; for example, if A needs B and B
        // needs A, both keep an in-degree of 1.
        if (result.size() != size) {
            throw new IllegalStateException("Startup tasks depend on each other in a cycle");
        }
        return result;
    }
}
