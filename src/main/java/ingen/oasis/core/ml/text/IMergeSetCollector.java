/*
 * Fills the shared match list with matches for the given find logic.
 */
package ingen.oasis.core.ml.text;

import istad.chs.UserContext;

public interface IMergeSetCollector
{
  public void buildSet(UserContext context, RelevantFindLogic rfl, MatchList ml) throws Exception;
}
