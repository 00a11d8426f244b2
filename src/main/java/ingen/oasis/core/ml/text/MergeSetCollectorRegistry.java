/*
 * Holds the merge set collectors, starting with the standard one, and builds a result by running
 * each collector in registration order against one shared match list, then sorting it by weight.
 */
package ingen.oasis.core.ml.text;

import ingen.oasis.core.ml.text.merge.StandardMergeSetCollector;

import istad.chs.UserContext;

import java.util.ArrayList;
import java.util.List;

public class MergeSetCollectorRegistry
{
  List<IMergeSetCollector> al = new ArrayList<IMergeSetCollector>();
  static MergeSetCollectorRegistry one;

  public static MergeSetCollectorRegistry getInstance()
  {
    if(one == null)
      one = new MergeSetCollectorRegistry();

    return one;
  }

  public MergeSetCollectorRegistry()
  {
    // The standard collector is always registered first, so it merges before any collector added
    // later.
    addCollector(new StandardMergeSetCollector());
  }

  public final void addCollector(IMergeSetCollector msc)
  {
    al.add(msc);
  }

  public MatchList buildSet(UserContext context, RelevantFindLogic rfl) throws Exception
  {
    MatchList list = new MatchList();
    for(IMergeSetCollector msc : al)
      msc.buildSet(context, rfl, list);
    // Sorting happens only after every collector has merged, so accumulated weights decide the
    // order.
    list.sort();
    return list;
  }
}
