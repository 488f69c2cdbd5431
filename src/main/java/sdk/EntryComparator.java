/*
 * Orders PhraseSegmenter.Range objects by ascending begin offset for the library Comparator
 * interface.
 */
package sdk;

import com.jalnetec.util.Comparator;

class EntryComparator
  implements Comparator
{
  final PhraseSegmenter source;

  EntryComparator(PhraseSegmenter source)
  {
    this.source = source;
  }

  @Override
  public int compare(Object o1, Object o2)
  {
    PhraseSegmenter.Range r1 = (PhraseSegmenter.Range) o1;
    PhraseSegmenter.Range r2 = (PhraseSegmenter.Range) o2;

    // Equal begins compare as 0, whatever the ends.
    return (r1.begin > r2.begin) ? 1 : ((r1.begin < r2.begin) ? -1 : 0);
  }
}
