/*
 * Null-preserving list copies: deepCopy copies every element through Copiable.copy, while copy
 * builds a new list that shares the same elements.
 */
package za.co.sb.core.client.common.utils;

import java.util.ArrayList;
import java.util.List;

public class CopyUtils {
  public static <T extends Copiable> List<T> deepCopy(List<T> origin) {
    if (origin == null) {
      return null;
    }
    List<T> target = new ArrayList<T>(origin.size());
    for (T t : origin) {
      // The cast is unchecked because copy() returns Object, and a null element throws
      // NullPointerException.
      target.add((T) t.copy());
    }
    return target;
  }

  public static <T> List<T> copy(List<T> origin) {
    if (origin == null) {
      return null;
    }
    return new ArrayList<T>(origin);
  }
}
