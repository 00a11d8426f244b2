// Stand-in for the norian.sql library: runs an SQL script over a JDBC connection.
package norian.sql.runsql;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class Jdbc
{
	/**
	 * Runs the statements of a script, each ended by a ; at the end of a line or by a line that
	 * holds only GO, then commits.
	 */
	public static void runSQL(Connection conn, InputStream is) throws SQLException, IOException
	{
		if (is == null) throw new IOException("No SQL script to run");
		BufferedReader br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder();
		String strLine;
		while ((strLine = br.readLine()) != null)
		{
			String strTrim = strLine.trim();
			if (strTrim.equalsIgnoreCase("GO"))
			{
				run(conn, sb.toString());
				sb.setLength(0);
			}
			else if (strTrim.endsWith(";"))
			{
				sb.append(strTrim, 0, strTrim.length() - 1);
				run(conn, sb.toString());
				sb.setLength(0);
			}
			else
			{
				sb.append(strLine).append('\n');
			}
		}
		run(conn, sb.toString());
		if (!conn.getAutoCommit()) conn.commit();
	}

	static void run(Connection conn, String strStatement) throws SQLException
	{
		if (strStatement.trim().isEmpty()) return;
		try (Statement stmt = conn.createStatement())
		{
			stmt.execute(strStatement);
		}
	}
}
