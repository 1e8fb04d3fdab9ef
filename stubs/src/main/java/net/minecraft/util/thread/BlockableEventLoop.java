// Stand-in for Minecraft 1.20.1: a main thread's queue of tasks.
package net.minecraft.util.thread;

import java.util.ArrayDeque;
import java.util.Queue;

public abstract class BlockableEventLoop<R extends Runnable> {
    private final Queue<R> pending = new ArrayDeque<>();

    protected abstract boolean m_6362_(R task);

    public void m_6937_(R task) { pending.add(task); }

    /** Runs, in order, the queued tasks that are due; later ones wait. */
    protected void runAllTasks() {
        int n = pending.size();
        for (int i = 0; i < n; i++) {
            R task = pending.poll();
            // The game stops at the first task not due; this moves it to the back and still runs
            // the later ones.
            if (m_6362_(task)) task.run();
            else pending.add(task);
        }
    }
}
