/*
 * Task queue that can skip adding a task when one of the same class is already present; the other
 * overrides only delegate to TaskQueue.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import java.util.List;

public class UniqueItemList extends TaskQueue {

    @Override
    public void processQueue() {
        super.processQueue();

    }

    @Override
    public void enqueue(ActivityTask task) {
        super.enqueue(task);

    }

    @Override
    public void setContext(Object ctx) {
        super.setContext(ctx);

    }

    @Override
    public void clear(boolean allowCurrentItem) {
        super.clear(allowCurrentItem);
    }

    // Items are compared by their simple class name.
    public boolean hasItemOfClass(Class clazz) {
        // Each check scans every item of the snapshot.
        for (ActivityTask task : (List<ActivityTask>) snapshot()) {
            if (task.getClass().getSimpleName().equals(clazz.getSimpleName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int size() {
        return super.size();
    }

    public void addIfAbsent(ActivityTask task) {

        // Example: if a task of class X is queued, a second X passed here is dropped and the first
        // stays.
        if (!hasItemOfClass(task.getClass())) {
            this.enqueue(task);
        }
    }

    @Override
    public void cancelCurrent() {
        super.cancelCurrent();
    }

}
