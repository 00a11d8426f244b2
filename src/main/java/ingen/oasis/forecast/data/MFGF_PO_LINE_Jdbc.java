/*
 * Loads MFGF_PO_LINE rows from SQL text built by string concatenation and passed to the inherited
 * loaders. The shared instance is created lazily unless setFactory supplied one.
 */
package ingen.oasis.forecast.data;

import java.sql.Connection;
import java.util.ArrayList;

import norian.cd.ICDContext;
import norian.sql.Quote;

public class MFGF_PO_LINE_Jdbc extends _MFGF_PO_LINE_Jdbc 
{
	static MFGF_PO_LINE_Jdbc fact;
	
	static public void setFactory (MFGF_PO_LINE_Jdbc fP)
	{
		fact = fP;
	}
	static public MFGF_PO_LINE_Jdbc getInstance()
	{
		if (fact == null)
		{
			fact = new MFGF_PO_LINE_Jdbc();
		}
		return fact;
	}
	
	public ArrayList<MFGF_PO_LINE> getAllRows (ICDContext cdcontext)
		throws Exception
	{
		String strQuery = "SELECT " + getSelectList() + " FROM " + getTableName();
		return loadObjects (cdcontext, strQuery);
	}
	
	public MFGF_PO_LINE getRow (ICDContext cdcontext, String strKeyREPPODBID, int nKeyREPPOID, int nKeyLineNumber)
		throws Exception
	{
		// The connection is used only to get a Quote that formats the string key.
		Connection conn = getConnection (cdcontext);
		Quote qr = Quote.getInstance (conn);
		// Only the string key goes through qr.quote; the two int keys are appended as plain
		// numbers, giving all three key columns of one line.
		String strQuery = "SELECT " + getSelectList() + " FROM " + getTableName() +
		" WHERE REPPODBID = " + qr.quote (strKeyREPPODBID) +
		" AND REPPOID = " + nKeyREPPOID +
		" AND LineNumber = " + nKeyLineNumber;
		
		return loadObject (cdcontext, strQuery);
	}
	
}
