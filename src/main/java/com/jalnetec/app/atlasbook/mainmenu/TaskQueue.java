/*
 * Priority queue of ActivityTasks, with at most one current task. enqueue attaches the queue's
 * tracker, hands the queue's context to the task and calls prepare. processQueue picks the current
 * task and executes it once it reports STATUS_PREPARED; while it is still preparing, processQueue
 * attaches pendingTaskCallback instead. pending and current are read and changed under lock, and
 * tasks whose class name is in blockedClasses are refused.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import com.jalnetec.app.util.log.Logger;

public class TaskQueue {
	private SoftReference contextRef;

	final LinkedList pending = new LinkedList();

	final List blockedClasses = new ArrayList();

	ActivityTask current = null;

	/**
	 * This tracker is appended to every enqueued task, so it is the last listener to hear each
	 * status change.
	 */
	private final MenuStateListener queueListener = new TaskStateTracker(this);

	/**
	 * This callback is attached only to the current task, and only while that task is
	 * STATUS_PREPARING.
	 */
	MenuStateListener pendingTaskCallback = new PendingTaskCallback(this);

	Object lock = new Object();

	private final Comparator priorityComparator = new TaskPriorityComparator(
			this);

	private final void attachListener() {
		if (!current.getListeners().contains(pendingTaskCallback))
			current.addListener(pendingTaskCallback);
	}

	/**
	 * The list is sorted first. The first task in sorted order that is already PREPARED is taken
	 * out and returned. If none is, the head of the sorted list is taken whatever its status, or
	 * null when pending is empty.
	 */
	private final ActivityTask nextTask() {
		Collections.sort(pending, priorityComparator);
		Iterator iter = pending.iterator();
		ActivityTask task = null;
		while (iter.hasNext()) {
			task = (ActivityTask) iter.next();
			if (task.getStatus() == ActivityTask.STATUS_PREPARED) {
				pending.remove(task);
				return task;
			}
		}
		task = (ActivityTask) pending.poll();
		return task;
	}

	/**
	 * Returns at once when nothing is pending and nothing is current. A current task that refuses
	 * canStart stays current, and it is checked again on the next call. Statuses other than
	 * PREPARING and PREPARED lead to no action here.
	 */
	public void processQueue() {
		synchronized (lock) {
			if (pending.size() == 0 && current == null)
				return;
			if(current==null)
			    current = nextTask();
			if (!current.canStart(this))
				return;

			if (current.getStatus() == ActivityTask.STATUS_PREPARING) {
				attachListener();
			} else if (current.getStatus() == ActivityTask.STATUS_PREPARED) {
				current.execute(this);
			}
		}
	}

	/**
	 * Null tasks, tasks already pending and tasks whose class name is blocked are ignored. These
	 * checks run before the lock is taken.
	 */
	public void enqueue(ActivityTask task) {
		if (task == null)
			return;
		if (pending.contains(task))
			return;
		if (blockedClasses.contains(task.getClass().getName()))
			return;
		synchronized (lock) {
			List listeners = task.getListeners();
			// Adding at index size appends, so the tracker follows any listener added before the
			// task was enqueued.
			listeners.add(listeners.size(), queueListener);
			if (null != contextRef)
				task.setContext(contextRef.get());
			// The task is added before prepare runs. If prepare throws, the exception is logged
			// and the task stays pending.
			pending.add(task);
			try {
				// Java monitors are reentrant, so a prepare that calls processQueue, as
				// MainMenuTask's does, can take lock again on this thread.
				task.prepare(this);
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
	}

	/**
	 * The new context is passed to the current task and to every pending task, and later enqueue
	 * calls pass it to new tasks.
	 */
	public void setContext(Object context) {
		contextRef = new SoftReference(context);
		if (null != current)
			current.setContext(contextRef.get());
		for (ActivityTask task : (LinkedList<ActivityTask>) this.pending) {
			task.setContext(contextRef.get());
		}
	}

	/**
	 * Pending tasks lose all their listeners before they are canceled, so their change to CANCELED
	 * notifies no one. The current task keeps its listeners and is canceled only when
	 * cancelRunningTask is true. blockedClasses is emptied as well.
	 */
	public void clear(boolean cancelRunningTask) {
		synchronized (lock) {
			for (ActivityTask task : (LinkedList<ActivityTask>) this.pending) {
				task.getListeners().clear();
				task.cancel(this);
			}
			pending.clear();
			blockedClasses.clear();
			if (null != current && cancelRunningTask) {
				current.cancel(this);
			}
		}
	}

	/**
	 * Counts the current task as one, so two pending tasks plus a current task give 3.
	 */
	public int size() {
		int size = this.pending.size() + (null == current ? 0 : 1);
		return size;
	}

	public void cancelCurrent() {
		synchronized (lock) {
			if (current != null)
				current.cancel(this);
		}
	}

	/**
	 * Returns a new list of the pending tasks plus the current one, sorted by priority. The caller
	 * may reorder or shorten it without changing the queue, but the task objects are the same ones
	 * the queue holds.
	 */
	public List snapshot() {
		synchronized (lock) {
			List copy = (List)this.pending.clone();    
			if (null != current)
				copy.add(current);
			Collections.sort(copy, priorityComparator);
			return copy;
		}
	}

}
