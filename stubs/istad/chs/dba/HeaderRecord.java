// Stand-in for the istad.chs.dba library: a transaction header (quote, order, bid package, ...) that others refer to by type, database ID and ID.
package istad.chs.dba;

public interface HeaderRecord
{
	public int getMyType();

	public String getDBID();

	public int getMyID();
}
