// Stand-in for the istad.sql library: a binary column of a row object, read when first asked for.
package istad.sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class BLOBField
{
	DBObject owner;
	String strColumn;
	byte[] bytes;
	boolean bLoaded;
	boolean bDirty;

	public BLOBField(DBObject owner, String strColumn)
	{
		this.owner = owner;
		this.strColumn = strColumn;
	}

	/** The bytes, read from the owner's row the first time (null for a new row). */
	public byte[] get(Connection conn) throws SQLException
	{
		if (!bLoaded && !owner.isNew())
		{
			try (Statement stmt = conn.createStatement();
				ResultSet rset = stmt.executeQuery("SELECT " + strColumn + " FROM " + owner.getTableName() + " WHERE " + owner.getKeyWhere()))
			{
				bytes = rset.next() ? rset.getBytes(1) : null;
			}
		}
		bLoaded = true;
		return bytes;
	}

	public void set(byte[] bytes)
	{
		this.bytes = bytes;
		bLoaded = true;
		bDirty = true;
		owner.bDirty = true;
	}

	public boolean isDirty()
	{
		return bDirty;
	}

	/** Writes the bytes into the owner's row (which must exist) when they were set. */
	public void save(Connection conn) throws SQLException
	{
		if (!bDirty) return;
		try (PreparedStatement ps = conn.prepareStatement("UPDATE " + owner.getTableName() + " SET " + strColumn + " = ? WHERE " + owner.getKeyWhere()))
		{
			ps.setBytes(1, bytes);
			ps.executeUpdate();
		}
		bDirty = false;
	}
}
