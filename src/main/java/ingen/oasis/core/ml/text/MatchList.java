/*
 * Collects matches from merge sets, combining hits on the same key. A map gives lookup by key, and
 * a list keeps insertion order for sorting and paging. A repeated key adds to the match's weight
 * and appends the set's text and weight to the match text.
 */
package ingen.oasis.core.ml.text;

import ingen.oasis.core.ml.text.merge.MatchTuple;
import ingen.oasis.core.ml.text.merge.MergeSetBase;
import ingen.oasis.core.ml.text.merge.Tuple;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MatchList
{
  HashMap<String, Match> hmMatches = new HashMap<String, Match>();
  List<Match> alMatch = new ArrayList<Match>();

  public List<Match> getMatches()
  {
    return alMatch;
  }

  /**
   * Returns a page. With skip 10 and limit 5 it returns indices 10 to 14, or fewer near the end,
   * and it returns an empty list when skip is past the end.
   */
  public List<Match> getMatches(int nSkipCount, int nLimitReturnCount)
  {
    List<Match> al = new ArrayList<Match>();

    int nEnd = nSkipCount + nLimitReturnCount;
    for (int n = nSkipCount; n < alMatch.size() && n < nEnd; n++)
    {
      al.add(alMatch.get(n));
    }

    return al;
  }

  /**
   * Synchronized so that collectors can merge into one list concurrently without losing entries
   * from the map or list.
   */
  public synchronized void merge(MergeSetBase ms)
  {
    for(String strKey : ms.getMergeSetKeys())
    {
      Tuple tupleThis = ms.getTuple(strKey);
      Match m = hmMatches.get(strKey);
      if(m == null)
      {
        m = new MatchTuple(tupleThis, ms.getWeight(tupleThis), ms.getText());
        hmMatches.put(strKey, m);
        alMatch.add(m);
      }
      else
      {
        m.setWeight(ms.getWeight(tupleThis));
        m.setMatch(m.getMatch() + "; " + ms.getText() + "(" + ms.getWeight(tupleThis) + ")");
      }
    }
  }

  public void sort()
  {
    // Sorts by descending weight. List.sort is stable, so equal weights keep their merge order.
    alMatch.sort(new Comparator<Match>()
    {
      @Override
      public int compare(Match o1, Match o2)
      {
        int nReturn;

        if(o1.getWeight() < o2.getWeight())
          nReturn = 1;
        else if(o1.getWeight() > o2.getWeight())
          nReturn = -1;
        else
          nReturn = 0;

        return nReturn;
      }
    });
  }

  public void print()
  {
    for(Match m : alMatch)
      m.print();
  }
}
