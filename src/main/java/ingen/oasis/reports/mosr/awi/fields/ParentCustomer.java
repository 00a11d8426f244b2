package ingen.oasis.reports.mosr.awi.fields;

import ingen.oasis.reports.mosr.awi.Field;
import ingen.oasis.reports.mosr.awi.Generator;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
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
public class ParentCustomer extends Field {
  /**
   * Pretty name to indicate the field
   * @return Pretty name to indicate the field
   */
  public String getFieldName()
  {
    return "Parent Customer";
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
    // The ID passed in is either a parent company or a distributor ID, as produced by getSQLField,
    // and both are looked up as a distributor.
    DBObject dbo = CHSC_DISTRIBUTORS_Factory 
      .getInstance().getDistributor(context, strID);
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
    return CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context, strID);
  }

  /**
   * Get the SQL field that will be inserted into the select clause.
   * @param gen Access to key SQL objects user when creating the statement
   * @return SQL Field
   */
  public String getSQLField(Generator gen) {
    // A blank or null ParentCompany falls back to the distributor's own ID, so a distributor with
    // no parent groups under itself. COALESCE maps null to '' so the single comparison against ''
    // covers both cases.
    return "CASE WHEN COALESCE(dist.ParentCompany,'') > '' THEN dist.ParentCompany ELSE h.DistributorID END";
  }

  /**
   * Get joins dependent upon the data
   * @return joins dependent upon the data
   */
  public String getJoin() {
    // The alias "dist" must match the one used by getSQLField, and "h" must be supplied by the
    // surrounding query. An outer join keeps header rows that have no distributor record; those
    // rows resolve to h.DistributorID.
    return "LEFT OUTER JOIN CHSC_DISTRIBUTORS dist \n" +
           "ON dist.DistributorID = h.DistributorID \n";
  }
}
