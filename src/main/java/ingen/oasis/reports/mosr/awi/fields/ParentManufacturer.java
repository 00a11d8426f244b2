package ingen.oasis.reports.mosr.awi.fields;

import ingen.oasis.reports.mosr.awi.Field;
import ingen.oasis.reports.mosr.awi.Generator;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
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
public class ParentManufacturer extends Field {
  /**
   * Pretty name to indicate the field
   * @return Pretty name to indicate the field
   */
  public String getFieldName()
  {
    return "Parent Manufacturer";
  }

  /**
   * Given the database identifier, derive an AGO that can be bound to the 
   * graphical user interface
   * @param context Relevant context
   * @param strID ID
   * @return AGO to pass to the GUI
   * @throws SQLException SQL Errors
   */
  @Override
  public DBObject getDBO(UserContext context, String strID) throws SQLException
  {
    // The ID is either a parent company or a manufacturer ID, as produced by getSQLField, and both
    // are looked up as a manufacturer.
    DBObject dbo = CHSC_MANUFACTURERS_Factory 
      .getInstance().getManufacturer(context, strID);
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
  @Override
  public String getUserText(UserContext context, String strID) 
    throws SQLException
  {
    return CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerName(context, strID);
  }

  /**
   * Get the SQL field that will be inserted into the select clause.
   * @param gen Access to key SQL objects user when creating the statement
   * @return SQL Field
   */
  public String getSQLField(Generator gen) {
    // A blank or null ParentCompany falls back to the line's own manufacturer ID, so a
    // manufacturer without a parent groups under itself. COALESCE turns null into '' so one
    // comparison handles both cases.
    return "CASE WHEN COALESCE(mfg.ParentCompany,'') > '' THEN mfg.ParentCompany ELSE line.ManufacturerID END";
  }

  /**
   * Get joins dependent upon the data
   * @return joins dependent upon the data
   */
  public String getJoin() {
    // The alias "mfg" must match getSQLField, and "line" must come from the surrounding query. An
    // outer join keeps lines whose manufacturer has no record; those rows fall back to
    // line.ManufacturerID.
    return "LEFT OUTER JOIN CHSC_MANUFACTURERS mfg \n" +
           "ON mfg.ManufacturerID = line.ManufacturerID \n";
  }
}
