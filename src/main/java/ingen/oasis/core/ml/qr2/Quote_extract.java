/*
 * Turns one quote state from a ProjectModel into a flat JSON feature row for the classifiers: the
 * current state, up to two previous states, the next state with the gap to it in weeks, the
 * quoter, the vertical market, and one "Y" flag per attachment category, attachment color, brand,
 * sales account and specifier.
 */
package ingen.oasis.core.ml.qr2;

import istad.chs.UserContext;

import norian.json.JObject;
import norian.math.SquareDiv2Sequence;
import norian.util.DateUtil;

/*
  Classification
    Previous state (one of them)
    Number of weeks between states
    Quoter
    Vertical
    Attachments
    Brand
    Sales account
    Specifier

  Quote_extract
    Extracts data from a dataset to a JSON object
*/

public class Quote_extract
{
  UserContext context;

  public Quote_extract(UserContext context)
  {
    this.context = context;
  }

  public JObject getJSON(ProjectModel pm, State stateNow)
    throws Exception
  {
    State statePrevious = pm.getPreviousTransitionState(stateNow);
    State stateNext = pm.getNextTransitionState(stateNow);
    JObject jo = new JObject();
    jo.set("STATE_NOW", stateNow.getState());
    if (statePrevious != null)
    {
      jo.set("STATE_PREV", statePrevious.getState());
      State statePrevious2 = pm.getPreviousTransitionState(statePrevious);
      if (statePrevious2 != null)
      {
        jo.set("STATE_PREV2", statePrevious2.getState());
      }
    }
    if (stateNext != null)
    {
      // The gap is bucketed: days to the next state are divided by the week length and passed
      // through SquareDiv2Sequence.getNearestLessThanEqualTo, so WEEKS holds that sequence's value
      // rather than the raw week count.
      int nDays = (int)DateUtil.daysBetweenDates(stateNext.getEventDate(), stateNow.getEventDate());
      int nWeeks = (int)SquareDiv2Sequence.getNearestLessThanEqualTo(nDays / AnalysisSettings.getWeekLengthInDays());
      jo.set("STATE_NEXT", stateNext.getState());
      jo.set("WEEKS", nWeeks);
    }
    jo.set("QUOTER", stateNow.getQuoterUserID());
    jo.set("VERTICAL", stateNow.getVerticalMarket());
    // Flag keys embed the value, e.g. category 7 gives CATEGORY-7 = Y; values that are absent
    // simply have no key.
    for (Integer i : pm.getAttachmentCategories(stateNow.getEventDate()))
    {
      jo.set("CATEGORY-" + i, "Y");
    }
    for (Integer i : pm.getAttachmentColors(stateNow.getEventDate()))
    {
      jo.set("COLOR-" + i, "Y");
    }
    for (String str : stateNow.getBrands())
    {
      jo.set("BRAND-" + str, "Y");
    }
    for (String str : stateNow.getSalesAccounts())
    {
      jo.set("SA-" + str, "Y");
    }
    for (String str : stateNow.getSpecifiers())
    {
      jo.set("SPECIFIER-" + str, "Y");
    }
    return jo;
  }
}
