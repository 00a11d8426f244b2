/*
 * Supplies a user list for combo and multi-select controls, narrowed by the model data string to
 * one role or left unfiltered. bind fills alUsers with active users that pass isShowing, and the
 * index-based accessors read that list, so bind must run first. Each lookup method opens its own
 * transaction on the control data's context, logs any exception and returns what it has so far.
 * getSimilar feeds the browse dialog, wrapping each match in a Selectable.
 */
package ingen.oasis.samples.awi.samplemobile.models;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;

import java.util.ArrayList;
import java.util.List;

import norian.iui.IMultiSelectModelSelectable;
import norian.iui.IMultiSelectModelWithBrowse;
import norian.util.Debug;

/**
 * List model with browse button to view list of all users
 */
public class User_model extends DefaultMultiSelectModel implements IComboModel, IMultiSelectModelWithBrowse {
  /**
   * Created only in bind and holds the active users that pass isShowing, so it is null until bind
   * has run.
   */
  ArrayList<CHSC_USERS> alUsers;

  @Override
  public int getItemCount()
  {
    return alUsers.size();
  }

  @Override
  public String getItemStringValue(int nIndex)
  {
    return alUsers.get(nIndex).getFullName();
  }

  @Override
  public Object getNativeValue(int nIndex)
  {
    // No selection (index -1) maps to no value; index 0 is the first active user.
    if(nIndex < 0)
    {
      return null;
    }
    return alUsers.get(nIndex).getUserID();
  }

  @Override
  public void bind(IControlData pageData, int nTypeControl) throws Exception {
    super.bind(pageData, nTypeControl);

    alUsers = new ArrayList<>();
    for (CHSC_USERS u : CHSC_USERS.getActiveUsers(pageData.getContext()))
    {
      if (isShowing(u))
      {
        alUsers.add(u);
      }
    }
  }

  @Override
  public ArrayList<String> getSimilarList(String strSearchFor, int nMaxCount)
  {
    ArrayList<String> al = new ArrayList<>();
    // Matches by prefix: "%" is appended, so a search for "Jo" asks getUsers for "Jo%". Only
    // active users that pass isShowing are returned, as full names.
    try (UserContext context = getControlData().getContext().startTransaction())
    {
      for (CHSC_USERS u : CHSC_USERS.getUsers(context, strSearchFor + "%"))
      {
        if((isShowing(u))&&(u.isActive())) {
          al.add(u.getFullName());
        }
      }
      context.commit();
    } catch (Exception ex)
    {
      Debug.getInstance().log(ex);
    }

    return al;
  }

  @Override
  public String getValidDisplay(String strDisplay)
  {
    String str = null;
    try (UserContext context = getControlData().getContext().startTransaction())
    {
      CHSC_USERS u = CHSC_USERS.getUserByFullName(context, strDisplay);
      if(u == null) {
        u = CHSC_USERS.getUser(context, strDisplay);
      }

      if((u != null)&&(isShowing(u))) {
        str = u.getFullName();
      }
    } catch (Exception ex)
    {
      Debug.getInstance().log(ex);
    }

    return str;
  }

  @Override
  public String translateDisplayToCode(String strDisplay)
  {
    String str = null;
    try (UserContext context = getControlData().getContext().startTransaction())
    {
      CHSC_USERS u = CHSC_USERS.getUserByFullName(context, strDisplay);
      if(u == null) {
        u = CHSC_USERS.getUser(context, strDisplay);
      }

      if((u != null)&&(isShowing(u))) {
        str = u.getUserID();
      }

      context.commit();
    } catch (Exception ex)
    {
      Debug.getInstance().log(ex);
    }

    return str;
  }

  /**
   * Model data is matched case-insensitively, and "SALESUSER" and "OUTSIDESALES" both select
   * outside-sales users. A null value shows every user, while any other unrecognised value leaves
   * b false and hides everyone.
   */
  protected boolean isShowing(CHSC_USERS user)
  {
    boolean b = false;

    if(getModelData() == null) {
      b = true;
    } else {
      switch (getModelData().toUpperCase()) {
        case "SALESUSER":
        case "OUTSIDESALES":
          b = user.isOutsideSales();
          break;

        case "QUOTER":
          b = user.isQuoter();
          break;

        case "CSR":
          b = user.isCSR();
          break;
      }
    }
    return b;
  }

  public String getDialogTitle() {

    return "Select user ...";
  }

  public List<String> getFilterList() {
    ArrayList<String> al = new ArrayList<>();
    al.add("Sales");
    al.add("Quotes");
    al.add("CSR");
    al.add("Active Only");
    return al;
  }

  public List<String> getSelectedFilterList() {
    ArrayList<String> al = new ArrayList<>();
    al.add("Sales");
    al.add("Quotes");
    al.add("CSR");
    al.add("Active Only");
    return al;
  }

  /**
   * Only active users are kept. With "Active Only" in listFilter every active match is added.
   * Otherwise a user needs a role paired with a chosen filter: filters ["Quotes"] keep a quoter
   * and drop a CSR-only user. An empty listFilter yields an empty list, and isShowing is not
   * applied here.
   */
  public List<IMultiSelectModelSelectable> getSimilar(List<String> listFilter, String strSearchFor) {
    ArrayList<IMultiSelectModelSelectable> al = new ArrayList<>();

    try (UserContext context = getControlData().getContext().startTransaction())
    {
      List<CHSC_USERS> alUsers = CHSC_USERS.getUsersLike(context, strSearchFor);
      for (CHSC_USERS u : alUsers) {
        if (u.isActive()) {
          if (!showAllActiveUsers(listFilter)&&(hasUserRole(listFilter, u)))  {
            al.add(new Selectable(u));
          } else if (showAllActiveUsers(listFilter)) {
            al.add(new Selectable(u));
          }
        }
      }
    } catch (Exception ex) {
      Debug.getInstance().log(ex);
    }
    return al;
  }

  public class Selectable implements IMultiSelectModelSelectable {

    CHSC_USERS user;

    public Selectable(CHSC_USERS _user) {
      user = _user;
    }

    public String getValue() {
      return user.getFullName();
    }

    public String getHeadline() {
      if(user.isActive())
        return user.getFullName();
      return "INACTIVE - " + user.getFullName();
    }

    public String getLine1() {

      // Return territory ID in Line1
      return user.getTerritoryID();
    }

    /**
     * Puts ", " only between roles, so an outside-sales user who is also a CSR gives "Sales, CSR",
     * and a user with no roles gives "".
     */
    public String getLine2() {

      String str = "";
      if(user.isOutsideSales()) {
        str += "Sales";
      }
      if(user.isQuoter()) {
        if(str.length() > 0) {
          str += ", ";
        }
        str += "Quoter";
      }
      if(user.isCSR()) {
        if(str.length() > 0) {
          str += ", ";
        }
        str += "CSR";
      }
      return str;
    }
  }

  private boolean showAllActiveUsers(List<String> listFilter) {
    return listFilter.contains("Active Only");
  }

  private boolean hasUserRole(List<String> listFilter, CHSC_USERS user) {
    return (listFilter.contains("Sales") &&  user.isOutsideSales())
            || (listFilter.contains("Quotes") &&  user.isQuoter())
            || (listFilter.contains("CSR") &&  user.isCSR());
  }
}
