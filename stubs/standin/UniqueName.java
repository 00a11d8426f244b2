// Stand-in for SQL Anywhere's filling of CHSC_DISTRIBUTORS.UniqueName, which no code of the program writes: an H2 trigger that DatabaseServer defines.
package standin;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.h2.tools.TriggerAdapter;

public class UniqueName extends TriggerAdapter
{
	/** The statements that define the trigger and fill the rows saved before it; DatabaseServer runs them at each start, after the tables. */
	static final String[] DEFINITIONS = {
		"CREATE TRIGGER IF NOT EXISTS CHSC_DISTRIBUTORS_UniqueName BEFORE INSERT, UPDATE ON CHSC_DISTRIBUTORS FOR EACH ROW CALL 'standin.UniqueName'",
		"UPDATE CHSC_DISTRIBUTORS SET UniqueName = DistributorName WHERE UniqueName IS NULL OR UniqueName = ''",
	};

	/** A customer's unique name is its name where no other is given, also where the one saved back was its old name. */
	@Override
	public void fire(Connection conn, ResultSet rsOld, ResultSet rsNew) throws SQLException
	{
		String strUnique = rsNew.getString("UniqueName");
		if (strUnique == null || strUnique.isBlank()
			|| (rsOld != null && strUnique.equals(rsOld.getString("UniqueName")) && strUnique.equals(rsOld.getString("DistributorName"))))
			rsNew.updateString("UniqueName", rsNew.getString("DistributorName"));
	}
}
