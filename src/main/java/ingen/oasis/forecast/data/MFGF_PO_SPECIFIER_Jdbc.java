/*
 * Loads MFGF_PO_SPECIFIER rows from SQL text built by concatenation and handed to the inherited
 * loadObjects or loadObject. The shared instance is created lazily unless setFactory supplied one.
 */
package ingen.oasis.forecast.data;

import java.sql.Connection;
import java.util.ArrayList;

import norian.cd.ICDContext;
import norian.sql.Quote;

public class MFGF_PO_SPECIFIER_Jdbc extends _MFGF_PO_SPECIFIER_Jdbc 
{
	static MFGF_PO_SPECIFIER_Jdbc fact;
	
	static public void setFactory (MFGF_PO_SPECIFIER_Jdbc fP)
	{
		fact = fP;
	}
	static public MFGF_PO_SPECIFIER_Jdbc getInstance()
	{
		if (fact == null)
		{
			fact = new MFGF_PO_SPECIFIER_Jdbc();
		}
		return fact;
	}
	
	public ArrayList<MFGF_PO_SPECIFIER> getAllRows (ICDContext cdcontext)
	throws Exception
	{
		String strQuery = "SELECT " + getSelectList() + " FROM " + getTableName();
		return loadObjects (cdcontext, strQuery);
	}
	
	public MFGF_PO_SPECIFIER getRow (ICDContext cdcontext, String strKeyREPPODBID, int nKeyREPPOID, int nKeySequenceID)
		throws Exception
	{
		// The connection is used only so Quote can format the string key for this database.
		Connection conn = getConnection (cdcontext);
		Quote qr = Quote.getInstance (conn);
		// Only the string key goes through qr.quote; REPPOID and SequenceID are appended as plain
		// numbers.
		String strQuery = "SELECT " + getSelectList() + " FROM " + getTableName() +
		" WHERE REPPODBID = " + qr.quote (strKeyREPPODBID) +
		" AND REPPOID = " + nKeyREPPOID + 
		" AND SequenceID = " + nKeySequenceID;
		return loadObject (cdcontext, strQuery);
	}
	
}
