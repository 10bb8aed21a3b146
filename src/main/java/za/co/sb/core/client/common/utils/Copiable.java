/*
 * Contract for objects that can produce a copy of themselves; CopyUtils.deepCopy relies on it.
 */
package za.co.sb.core.client.common.utils;

public interface Copiable {
  public Object copy();
}
