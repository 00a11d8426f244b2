/*
 * Gives IField implementations neutral defaults: no join text, no database object, no split field
 * and no id lookup. Subclasses override the ones they need.
 */
package ingen.oasis.reports.mosr.awi;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;

public abstract class Field implements IField
{
  public String getJoin() { return ""; }
  public DBObject getDBO(UserContext context, String strInternalId) throws SQLException { return null; }

  public String getSplitField() { return null; }
  public String getInternalIdFromDisplayId(UserContext context, String strName) throws SQLException { return null; }

}
