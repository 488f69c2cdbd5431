/*
 * Static helpers for Vector and Enumeration: copying an enumeration into a vector, counting its
 * elements, testing a vector for null or empty, and sorting a vector with shellsort using a string
 * comparator or one the caller supplies.
 */
package sdk;

import com.jalnetec.util.Comparator;
import com.jalnetec.util.StringComparator;
import com.jalnetec.util.shellsort;

import java.util.Enumeration;
import java.util.Vector;

public class CollectionUtil {
  public static Vector toVector(Enumeration values) {
    Vector output = new Vector();
    while (values.hasMoreElements()) {
      output.addElement(values.nextElement());
    }
    return output;
  }

  public static void sort(Vector values) {
    sortWith(values, new StringComparator());
  }

  public static void sortWith(Vector values, Comparator comparator) {
    VectorSequence sequence = new VectorSequence(values);
    shellsort.sort(sequence, comparator);
  }

  /**
   * Consumes the enumeration, which is spent afterwards.
   */
  public static int count(Enumeration values) {
    int count = 0;
    while (values.hasMoreElements()) {
      values.nextElement();
      count += 1;
    }
    return count;
  }

  public static boolean isNullOrEmpty(Vector values) {
    return values == null || values.isEmpty();
  }
}
