package ingen.oasis.reports.mosr.awi.fields;

import ingen.oasis.reports.mosr.awi.Field;
import ingen.oasis.reports.mosr.awi.Generator;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;

import java.sql.SQLException;

/**
 * A FIELD is a dimension in which data is organized for slice and dice.
 * A FIELD is defined by an Abstract Generic Object, or AGO, to interface to 
 * the data used to classify the dimension value. For example, a salesman is
 * generic object that a user may identify as their salesman and for which they
 * may desire to perform a slice and dice by.
 *
 * A field is then the means of classifying the impact of a salesman, or 
 * user, to the value being rolled up.
 */
public class Quoter extends Field {
  /**
   * Pretty name to indicate the field
   * @return Pretty name to indicate the field
   */
  public String getFieldName()
  {
    return "Quoter";
  }

  /**
   * Given the database identifier, derive an AGO that can be bound to the 
   * graphical user interface
   * @param context Relevant context
   * @param strID ID
   * @return AGO to pass to the GUI
   * @throws SQLException SQL Errors
   */
  public DBObject getDBO(UserContext context, String strID) throws SQLException
  {
    // The value looked up is h.QuoterUserID, as produced by getSQLField.
    DBObject dbo = CHSC_USERS.getUser(context, strID);
    return dbo;
  }

  /**
   * Given the database identifier, derive a value that can be displayed to the
   * user
   * @param context Relevant context
   * @param strID ID
   * @return Value to display to the user
   * @throws SQLException SQL Errors
   */
  public String getUserText(UserContext context, String strID) 
    throws SQLException
  {
    CHSC_USERS u = CHSC_USERS.getUser(context, strID);
    // When no user is found, the raw quoter ID is shown instead of a name.
    if (u != null)
      strID = u.getFullName();
    return strID;
  }

  /**
   * Get the SQL field that will be inserted into the select clause.
   * @param gen Access to key SQL objects user when creating the statement
   * @return SQL Field
   */
  public String getSQLField(Generator gen) {
    // No join is needed because the value comes directly from the header alias "h".
    return "h.QuoterUserID";
  }
}
