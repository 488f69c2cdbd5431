/*
 * Enumerates only the children of a DataNode whose name equals the given name. It skips
 * non-matching children recursively, and it calls nextElement directly, so the child enumeration's
 * own behaviour applies when the children run out.
 */
package sdk;

import java.util.Enumeration;

class NamedElementIterator extends LazyEnumeration
{

  final String name;
  final DataNode container;
  Enumeration elements;

  NamedElementIterator(DataNode container, String name)
  {
    super();
    elements = container.getChildren();
    this.container = container;
    this.name = name;
  }

  protected Object computeNext()
  {
    // Each skipped child adds one level of recursion before a match is returned.
    DataNode next = (DataNode)elements.nextElement();
    if(!name.equals(next.getName()))
      return computeNext();
    else
      return next;
  }
}
