// Stand-in for the norian.util library: the table cipher of signed-in peer tokens; the stand-in has no cipher table, so it refuses every token.
package norian.util;

public class BasicTableEncryption
{
	int nTable;

	public BasicTableEncryption(int nTable)
	{
		this.nTable = nTable;
	}

	/** Always refuses: no cipher table is shipped, so no token can be read. */
	public String decrypt(String strEncrypted) throws Exception
	{
		throw new Exception("No cipher table " + nTable + ": token refused");
	}
}
