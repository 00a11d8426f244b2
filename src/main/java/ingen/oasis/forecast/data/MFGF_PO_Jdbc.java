/*
 * Loads MFGF_PO rows by building SQL text directly rather than a Select object, then passes the
 * string to the inherited loadObjects or loadObject. Its shared instance is created lazily like
 * the other data-store classes.
 */
package ingen.oasis.forecast.data;

import java.sql.Connection;
import java.util.ArrayList;

import norian.cd.ICDContext;
import norian.sql.Quote;

public class MFGF_PO_Jdbc extends _MFGF_PO_Jdbc 
{
	static MFGF_PO_Jdbc fact;
	
	static public void setFactory (MFGF_PO_Jdbc fP)
	{
		fact = fP;
	}
	static public MFGF_PO_Jdbc getInstance()
	{
		if (fact == null)
		{
			fact = new MFGF_PO_Jdbc();
		}
		return fact;
	}
	
	public ArrayList<MFGF_PO> getAllRows (ICDContext cdcontext)
		throws Exception
	{
		String strQuery = "SELECT " + getSelectList() + " FROM " + getTableName();
		return loadObjects (cdcontext, strQuery);
	}
	
	public MFGF_PO getRow (ICDContext cdcontext, String strKeyREPPODBID, int nKeyREPPOID)
	throws Exception
	{
		// The connection is needed only so Quote can format the string key for this database.
		Connection conn = getConnection (cdcontext);
		Quote qr = Quote.getInstance (conn);
		// The string key goes through qr.quote, while the int key is appended as a plain number.
		String strQuery = "SELECT " + getSelectList() + " FROM " + getTableName() +
		" WHERE REPPODBID = " + qr.quote (strKeyREPPODBID) +
		" AND REPPOID = " + nKeyREPPOID;
		return loadObject (cdcontext, strQuery);
	}
	
}
