// Stand-in for the istad.chs.messaging library: a message between users of the agency (table MSG_MESSAGE).
package istad.chs.messaging;

import istad.chs.data._MSG_MESSAGE;

import java.sql.ResultSet;
import java.sql.SQLException;

public class MSG_MESSAGE extends _MSG_MESSAGE
{
	public MSG_MESSAGE(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	public String toString()
	{
		return strSubject;
	}
}
