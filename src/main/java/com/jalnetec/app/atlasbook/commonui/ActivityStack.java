package com.jalnetec.app.atlasbook.commonui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Container for class Activity. This class extends Vector and provides commonly
 * used methods to modify and access the contents.
 *
 */
public class ActivityStack extends Vector {

    /**
     * Finishes all activities above the first occurrence of the specified class.
     *
     * @param classToFind
     *            the class to search for
     */
    public void finishAbove(Class classToFind) {
        // Uses the class-matching indexOf below, not Vector's object equality.
        int foundIndex = indexOf(classToFind);
        if (foundIndex != -1) {
            // Finishes copies of the items, since finishing an activity may remove it from this
            // list while the loop runs.
            List subListToFinish = subList(foundIndex + 1, elementCount);
            ArrayList copy = new ArrayList();
            copy.addAll(subListToFinish);
            for (int i = 0; i < copy.size(); i++) {
                Activity activity = (Activity) copy.get(i);
                activity.finish();
            }
        }
    }

    /**
     * Finishes all activities between the first occurrence of two classes.
     *
     * @param topClass
     *            the class appearing higher in the list
     * @param bottomClass
     *            the class appearing lower in the list
     */
    public void finishBetween(Class topClass, Class bottomClass) {
        int topClassIndex = indexOf(topClass);
        int bottomClassIndex = indexOf(bottomClass);

        // A gap of at least 2 is needed so at least one activity lies strictly between; adjacent
        // or reversed positions finish nothing.
        if ((topClassIndex != -1) && (bottomClassIndex != -1) && ((topClassIndex - bottomClassIndex) > 1)) {
            List subListToFinish = subList(bottomClassIndex + 1, topClassIndex);
            ArrayList copy = new ArrayList();
            copy.addAll(subListToFinish);
            for (int i = 0; i < copy.size(); i++) {
                Activity activity = (Activity) copy.get(i);
                activity.finish();
            }
        }
    }

    /**
     * Finishes the activities between the first occurrence of the bottom class and the last
     * occurrence of the top class, except activities of the given types.
     *
     * @param topClass
     *            the class appearing higher in the list
     * @param bottomClass
     *            the class appearing lower in the list
     * @param exceptClass
     *            the classes whose activities are kept
     */
    public void finishBetweenExcept(Class topClass, Class bottomClass, Class... exceptClass) {
        // Top uses the last match and bottom the first, so the range spans as widely as possible.
        int topClassIndex = lastIndexOf(topClass);
        int bottomClassIndex = indexOf(bottomClass);

        if ((topClassIndex != -1) && (bottomClassIndex != -1) && ((topClassIndex - bottomClassIndex) > 1)) {
            List subListToFinish = subList(bottomClassIndex + 1, topClassIndex);
            ArrayList copy = new ArrayList();
            copy.addAll(subListToFinish);

            // Matching is on exact class; subclasses of an excepted class are still finished.
            ArrayList toFinish = new ArrayList();
            toFinish.addAll(subListToFinish);
            if (exceptClass != null) {
                for (int i = 0; i < copy.size(); i++) {
                    for (Class except : exceptClass) {
                        if (((Activity) copy.get(i)).getClass().equals(except)) {
                            // Removes by equality, so one matching element is dropped from the
                            // finish list per match.
                            toFinish.remove(copy.get(i));
                        }
                    }
                }
            }
            for (int i = 0; i < toFinish.size(); i++) {
                Activity activity = (Activity) toFinish.get(i);
                activity.finish();
            }
        }
    }

    public boolean addActivity(Activity object) {
        return add(object);
    }

    /**
     * Finishes all activities below the last occurrence of the specified class.
     *
     * @param classToFind
     *            the class to search for
     */
    public void finishBelow(Class classToFind) {
        // Every activity below the last match is finished; the match itself and anything above it
        // stay.
        int foundIndex = lastIndexOf(classToFind);
        if (foundIndex != -1) {
            List subListToFinish = subList(0, foundIndex);
            ArrayList copy = new ArrayList();
            copy.addAll(subListToFinish);
            for (int i = 0; i < copy.size(); i++) {
                Activity activity = (Activity) copy.get(i);
                activity.finish();
            }
        }
    }

    /**
     * Finishes all activities between the first occurrences of two classes, the lower class given first.
     *
     * @param bottomClass
     *            the class appearing lower in the list
     * @param topClass
     *            the class appearing higher in the list
     */
    public void finishBetweenExclusive(Class bottomClass, Class topClass) {
        int topClassIndex = indexOf(topClass);
        int bottomClassIndex = indexOf(bottomClass);

        if ((topClassIndex != -1) && (bottomClassIndex != -1) && ((topClassIndex - bottomClassIndex) > 1)) {
            // The order of arguments is bottom then top, the reverse of finishBetween.
            List subListToFinish = subList(bottomClassIndex + 1, topClassIndex);
            ArrayList copy = new ArrayList();
            copy.addAll(subListToFinish);
            for (int i = 0; i < copy.size(); i++) {
                Activity activity = (Activity) copy.get(i);
                activity.finish();
            }
        }
    }

    /**
     * Finishes the activities between the first occurrence of the bottom class and the last
     * occurrence of the top class, except activities of the given types.
     *
     * @param topClass
     *            the class appearing higher in the list
     * @param bottomClass
     *            the class appearing lower in the list
     * @param exceptClass
     *            the classes whose activities are kept
     */
    public void finishBetweenExceptArray(Class topClass, Class bottomClass, Class[] exceptClass) {
        int topClassIndex = lastIndexOf(topClass);
        int bottomClassIndex = indexOf(bottomClass);

        if ((topClassIndex != -1) && (bottomClassIndex != -1) && ((topClassIndex - bottomClassIndex) > 1)) {
            List subListToFinish = subList(bottomClassIndex + 1, topClassIndex);
            ArrayList copy = new ArrayList();
            copy.addAll(subListToFinish);

            // A null except array excepts nothing, so every activity in the range is finished.
            for (Activity activity : (ArrayList<Activity>) copy) {
                boolean exception = false;

                for (int i = 0; exceptClass != null && i < exceptClass.length; i++) {
                    if (activity.getClass().equals(exceptClass[i])) {
                        exception = true;
                        break;
                    }
                }

                if (!exception) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Gets the index of the last occurrence of the specified class.
     *
     * @param classToFind
     *            the class to search for
     * @return the index of the last occurrence
     */
    public int lastIndexOf(Class classToFind) {
        int foundIndex = -1;
        for (int i = 0; i < elementCount; i++) {
            // Scans the whole list so the highest matching index wins; null slots are skipped.
            if ((get(i) != null) && ((Activity) get(i)).getClass().equals(classToFind)) {
                foundIndex = i;
            }
        }

        return foundIndex;
    }

    /**
     * Finishes the activities between the first occurrence of the bottom class and the last
     * occurrence of the top class.
     *
     * @param topClass
     *            the class appearing higher in the list
     * @param bottomClass
     *            the class appearing lower in the list
     */
    public void finishBetweenBottom(Class topClass, Class bottomClass) {
        int topClassIndex = lastIndexOf(topClass);
        int bottomClassIndex = indexOf(bottomClass);

        if ((topClassIndex != -1) && (bottomClassIndex != -1) && ((topClassIndex - bottomClassIndex) > 1)) {
            List subListToFinish = subList(bottomClassIndex + 1, topClassIndex);
            ArrayList copy = new ArrayList();
            copy.addAll(subListToFinish);
            for (int i = 0; i < copy.size(); i++) {
                Activity activity = (Activity) copy.get(i);
                activity.finish();
            }
        }
    }

    /**
     * Gets the index of the last occurrence of the specified class counting from the top (end) of the list.
     *
     * @param classToFind
     *            the class to search for
     * @return the index of the last occurrence
     */
    public int indexFromTop(Class classToFind) {
        int foundIndex = -1;
        for (int i = 0; i < elementCount; i++) {
            if ((get(i) != null) && ((Activity) get(i)).getClass().equals(classToFind)) {
                // Distance from the end, e.g. with 5 entries a last match at index 1 gives 3.
                foundIndex = (elementCount - 1) - i;
            }
        }

        return foundIndex;
    }

    /**
     * Gets the index of the first occurrence of the specified class counting from the very bottom of the list.
     *
     * @param classToFind
     *            the class to search for
     * @return the index of the first occurrence
     */
    public int indexOf(Class classToFind) {
        for (int i = 0; i < elementCount; i++) {
            // Overloads Vector.indexOf(Object); passing a Class picks this version, which compares
            // each activity's runtime class.
            if ((get(i) != null) && ((Activity) get(i)).getClass().equals(classToFind)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Gets the number of activities of a specified class.
     *
     * @param classToFind
     *            the class to search for
     * @return the quantity found
     */
    public int countOf(Class classToFind) {
        int count = 0;
        for (int i = 0; i < elementCount; i++) {
            if ((get(i) != null) && ((Activity) get(i)).getClass().equals(classToFind)) {
                count++;
            }
        }
        return count;
    }

    public Integer[] indicesOf(Class classToFind) {
        Set indexSet = new HashSet();
        for (int i = 0; i < elementCount; i++) {
            if ((get(i) != null) && ((Activity) get(i)).getClass().equals(classToFind)) {
                // A HashSet does not keep insertion order, so the returned indices may not be
                // ascending.
                indexSet.add(i);
            }
        }

        return (Integer[]) indexSet.toArray(new Integer[indexSet.size()]);
    }

    public Activity findActivity(Class classToFind) {
        Iterator iter = iterator();
        while (iter.hasNext()) {
            // Unlike the index searches, a null entry here throws.
            Activity activity = (Activity) iter.next();
            if (activity.getClass().equals(classToFind)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Finish all activities of a certain type
     *
     * @param finishClass
     *            the class whose activities are finished
     */
    public void finishAll(Class finishClass) {
        // Finishes copies of the items, since finishing an activity may remove it from this
        // list while the loop runs.
        ArrayList copy = new ArrayList();
        copy.addAll(subList(0, elementCount));
        for (Activity activity : (ArrayList<Activity>) copy) {
            if (activity.getClass().equals(finishClass)) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes all activities in this stack and empties the list.
     */
    @Override
    public synchronized void removeAllElements() {
        // Relies on each finish removing element 0 from this list; if it does not, this loop never
        // ends.
        while (!isEmpty()) {
            ((Activity) get(0)).finish();
        }
    }

    /**
     * Returns an array consisting of all the tasks in this stack represented by strings. The base activity is the
     * first element in the array, followed by each subsequent element.
     */
    @Override
    public synchronized Object[] toArray() {
        // Returns class names and hashes via toString, not the activities themselves, base
        // activity first.
        String[] array = new String[size()];
        for (int i = 0; i < array.length; i++) {
            Activity act = (Activity) get(i);
            array[i] = act.toString();
        }
        return array;
    }

}
