/*
 * Backs a search form. Controls bound to the key "Text" read and write the query through getValue
 * and setValue, a "Search" action clears and recomputes the matches, and the getItem methods turn
 * each Match into display strings by loading its database object. Results stay in the matches
 * field and are reused until the next Search action, so setting new text alone does not refresh
 * them. setContext must be called before any lookup, because the search and item methods all read
 * the context.
 */
package ingen.oasis.home.awi;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.core.ml.text.Match;
import ingen.oasis.core.ml.text.RelevantFind;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.sql.DBObject;

import java.util.List;

import norian.util.Debug;
import norian.util.NString;
import norian.util.Styles;

public class SearchSource implements IControlData,ActionListener {
  UserContext context;
  String    strText;
  List<Match> matches;

  public void setContext(UserContext uc) {
    this.context=uc;
  }
  public UserContext getContext() {
    return this.context;
  }
  public void setURI(String uri) throws Exception {
  }

  public String getURI() {
    return null;
  }

  public void setText(String strText) {
    this.strText=strText;
  }

  /**
   * Only the key "Text" is recognised, and the index is ignored. Any other key, or a null key,
   * returns null.
   */
  public Object getValue(String key,int index) {
    Object value=null;
    if (key!=null) switch (key) {
      case "Text":
        value = strText;
        break;
    }
    return value;
  }

  /**
   * Keys other than "Text" are ignored. For "Text", a value that is not a String throws
   * ClassCastException.
   */
  public void setValue(String key,int index,Object value) {
    if (key!=null) switch (key) {
      case "Text":
        strText=(String)value;
        break;
    }
  }

  public List<Match> getSearchResult() throws Exception {
    // Results are computed once and cached until the Search action clears them. Blank text leaves
    // the result null.
    if (matches==null&&!NString.blank(strText)) {
      // Asks for up to 200 matches starting at 0, then passes them through groupSimilar with the
      // arguments 100 and 5. The grouped list replaces the raw one in the cache.
      matches = RelevantFind.getInstance().findAny(getContext(),0,200,strText);
      matches=RelevantFind.getInstance().groupSimilar(context,matches, 100,5);
    }
    return matches;
  }

  /**
   * Attachments use their related object's text when one exists. Bid packages prefer "project name
   * - package name" and fall back to the package name alone when the project is not found. Quotes
   * use the project, followed by " - " and the bid name when that is not blank. A missing object
   * gives "*** NOT FOUND ***".
   */
  public String getItemTitle(Match m) throws Exception {
    String result=null;
    DBObject dbo = m.getDBO(getContext());
    if (dbo instanceof IAttachment) {
      DBObject related = m.getRelatedDBO(context);
      if (related != null) {
        result = related.toString();
      } else {
        result = dbo.toString();
      }
    } else if (dbo instanceof CHSC_PROJECTBIDPACKAGE) {
      CHSC_PROJECTBIDPACKAGE ph = (CHSC_PROJECTBIDPACKAGE) dbo;
      result = ph.getPackageName();
      CHSC_PROJECT p = CHSC_PROJECT.getProject(context,ph.getDBID(),ph.getProjectID());
      if (p!=null) {
        result=p.getProjectName()+" - "+ph.getPackageName();
      }
    } else if (dbo instanceof CHSC_QUOTE) {
      CHSC_QUOTE q = (CHSC_QUOTE) dbo;
      result = q.getProject();
      if (!NString.isBlank(q.getBidName())) {
        result+=" - "+q.getBidName();
      }
    } else if (dbo != null) {
      result = dbo.toString();
    } else {
      result = "*** NOT FOUND ***";
    }
    return result;
  }

  /**
   * Returns "Updated <date> by <user>" for attachments, quotes, CHSC_PO objects and submittals.
   * Bid packages, other types and missing objects leave the result null.
   */
  public String getItemDate(Match m) throws Exception {
    String result=null;
    DBObject dbo = m.getDBO(getContext());
    if (dbo instanceof IAttachment) {
      IAttachment att = (IAttachment)dbo;
      result = "Updated "+ Styles.getInstance().DFormat(att.getUpdateDate())+" by "+att.getUpdateUserID();
    } else if (dbo instanceof CHSC_PROJECTBIDPACKAGE) {
      CHSC_PROJECTBIDPACKAGE ph = (CHSC_PROJECTBIDPACKAGE) dbo;
    } else if (dbo instanceof CHSC_QUOTE) {
      CHSC_QUOTE q = (CHSC_QUOTE) dbo;
      result = "Updated "+ Styles.getInstance().DFormat(q.getUpdateDate())+" by "+q.getUpdateUser();
    } else if (dbo instanceof CHSC_PO) {
      CHSC_PO po = (CHSC_PO) dbo;
      result = "Updated "+ Styles.getInstance().DFormat(po.getUpdateDate())+" by "+po.getUpdateUserID();
    } else if (dbo instanceof CHSC_SUBMITTAL) {
      CHSC_SUBMITTAL sub = (CHSC_SUBMITTAL)dbo;
      result = "Updated "+ Styles.getInstance().DFormat(sub.getUpdateDate())+" by "+sub.getUpdateUser();
    }
    return result;
  }

  /**
   * Quotes and CHSC_PO objects are checked before attachments, so an object matching several
   * branches takes the first. Anything else, including a missing object, gives "Unknown: "
   * followed by the object's string form or "null".
   */
  public String getItemSummary(Match m) throws Exception {
    String result="Summary";
    DBObject dbo = m.getDBO(getContext());
    if (dbo instanceof CHSC_QUOTE) {
      CHSC_QUOTE q = (CHSC_QUOTE) dbo;
      result="Quote "+q.getFullQuoteNumber()+" quoted by "+q.getQuoterUserID()+" bid date "+ Styles.getInstance().DFormat(q.getBidDate());
    } else if (dbo instanceof CHSC_PO) {
      CHSC_PO po = (CHSC_PO) dbo;
      result="PO# "+po.getPONumber()+" Job "+po.getProject()+" serviced by "+po.getCSRUserID()+" entered on "+ Styles.getInstance().DFormat(po.getEntryDate());
    } else if (dbo instanceof IAttachment) {
      IAttachment att = (IAttachment) dbo;
      result = "Attachment: "+att.getDescription();
    } else if (dbo instanceof CHSC_PROJECTBIDPACKAGE) {
      CHSC_PROJECTBIDPACKAGE ph = (CHSC_PROJECTBIDPACKAGE) dbo;
      result = "Phase: "+ph.getPackageName();
    } else if (dbo instanceof CHSC_SUBMITTAL) {
      CHSC_SUBMITTAL sub = (CHSC_SUBMITTAL) dbo;
      result = "Submittal: "+sub.getProject();
    } else {
      result = "Unknown: "+dbo;
    }

    return result;
  }

  /**
   * Example: match text "pump" with weight 3 gives "Matched: pump (3)". Blank or null match text
   * is returned unchanged.
   */
  public String getItemMatch(Match m) {
    String result=m.getMatch();
    if (!NString.isBlank(result)) {
      result="Matched: "+result+" ("+m.getWeight()+")";
    }
    return result;
  }

  public String getItemURI(Match m) {
    return m.getURI();
  }

  public void actionPerformed(ActionEvent ae) {
    if (ae!=null) {
      try {
        // Only "Search" is handled. A null action command makes the String switch throw, and the
        // catch below logs it.
        switch (ae.getActionCommand()) {
          case "Search": {
            // Registry values are read first. Then matches is cleared so that getSearchResult runs
            // a fresh search instead of returning the cached list. After that, values are written
            // back and the frame is reloaded to display the new results.
            ae.getEnvironment().getControlRegistry().getValues();
            matches=null;
            getSearchResult();
            ae.getEnvironment().getControlRegistry().setValues();
            ae.getEnvironment().reloadFrame();
            break;
          }
        }
      } catch (Exception ex) {
        Debug.getInstance().log(ex);
      }
    }
  }
}
