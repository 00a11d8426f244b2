// Stand-in for the istad.chs.dba library: a line of a transaction header.
package istad.chs.dba;

public interface LineRecord
{
	public String getDBID();

	public int getLineUID();
}
