/*
 * Comparator that sorts tasks by ascending priority value, so smaller values come first.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import java.util.Comparator;

class TaskPriorityComparator implements Comparator
{
    final TaskQueue queue;

    TaskPriorityComparator(TaskQueue taskqueue)
    {
        queue = taskqueue;
    }

    public int comparePriority(ActivityTask activitytask, ActivityTask activitytask1)
    {
        int i = 0;
        // Example: priorities 2 and 5 give -1, so the priority-2 task sorts first.
        if (activitytask.getPriority() < activitytask1.getPriority())
            i = -1;
        else if (activitytask.getPriority() == activitytask1.getPriority())
            i = 0;
        else
            i = 1;
        return i;
    }

    @Override
    public int compare(Object object, Object object1)
    {
        // Raw Comparator: any argument that is not an ActivityTask throws ClassCastException.
        return comparePriority((ActivityTask) object, (ActivityTask) object1);
    }
}
