// Stand-in for the istad.sql library: runs database scripts.
package istad.sql;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class DBA
{
	/**
	 * Runs a script whose statements are separated by lines that hold only GO, then commits.
	 * Each statement is echoed to psOut when it is given.
	 */
	public static void runDBScript(Connection conn, PrintStream psOut, InputStream is) throws SQLException, IOException
	{
		BufferedReader br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder();
		String strLine;
		while ((strLine = br.readLine()) != null)
		{
			if (strLine.trim().equalsIgnoreCase("GO"))
			{
				run(conn, psOut, sb.toString());
				sb.setLength(0);
			}
			else
			{
				sb.append(strLine).append('\n');
			}
		}
		run(conn, psOut, sb.toString());
		if (!conn.getAutoCommit()) conn.commit();
	}

	static void run(Connection conn, PrintStream psOut, String strStatement) throws SQLException
	{
		if (strStatement.trim().isEmpty()) return;
		if (psOut != null) psOut.println(strStatement);
		try (Statement stmt = conn.createStatement())
		{
			stmt.execute(strStatement);
		}
	}
}
