/*
 * Decides whether a DBObject is kept for a context and indicator; it may throw SQLException.
 */
package ingen.oasis.core.awi;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;

public interface IFindKeeper
{
    public boolean isKeeper(UserContext context, DBObject dbo, Object indicator) throws SQLException; 
}
