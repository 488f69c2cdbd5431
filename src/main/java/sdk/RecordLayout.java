/*
 * Builds a tree of ConfigEntry2 nodes from parallel flag and record arrays listed parent before
 * child, linking each entry to its parent and next sibling by index and giving it an offset into
 * shared attribute data.
 */
package sdk;

import com.jalnetec.util.stream.StreamException;

import java.util.Stack;

class RecordLayout
{
  ConfigEntry2[] nodes;
  int totalLength;
  byte[][] chunks;

  int getSize()
  {
    return totalLength;
  }

  void setChunks(byte[][] chunks)
  {
    this.chunks = chunks;
  }

  DataNode getRoot()
  {
    return nodes[0];
  }

  RecordLayout(int[] flags, KeyedRecord[] records)
    throws StreamException, ConfigException2
  {
    Stack pending = new Stack();

    nodes = new ConfigEntry2[flags.length];

    boolean instant = false;

    for (int index = 0; index < nodes.length; index++)
    {
      boolean isParent =
        ((flags[index] & 2)
        != 0);

      boolean isChild =
        ((flags[index] & 1)
        != 0);

      KeyedRecord rec = records[index];

      ConfigEntry2 entry = new ConfigEntry2(this, rec, index);
      nodes[index] = entry;

      // An entry after one with flag 2 closes the latest pending entry as its next sibling and
      // shares its parent; otherwise its parent is the previous entry. Flags [1,2,1] give root 0
      // with children 1 and 2.
      if (instant)
      {
        if (pending.empty())
        {
          throw new DefaultSyncHandler();
        }

        ConfigEntry2 top = (ConfigEntry2) pending.pop();
	top.nextSiblingIndex = index;
        entry.parentIndex = top.parentIndex;
        instant = false;
      }
      else
      {
        entry.parentIndex = index - 1;
      }

      if (isParent)
      {
        instant = true;
      }

      if (isChild)
      {
        entry.nextSiblingIndex = -1;
      }
      else
      {
        pending.push(entry);
      }

      entry.dataOffset = totalLength;
      totalLength += entry.getAttributeCount();
    }

    if (!pending.empty())
    {
      throw new DefaultSyncHandler();
    }
  }
}
