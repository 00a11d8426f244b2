/*
 * Identifies one indexed record by transaction type, database ID, transaction ID, sub ID,
 * attachment ID and year, plus a weight. It can be built from raw values, a colon-separated
 * signature, a result-set row or a JSON object, and it renders itself as string keys for map
 * lookups.
 */
package ingen.oasis.core.ml.text.merge;

import java.sql.ResultSet;
import java.sql.SQLException;

import norian.json.JObject;
import norian.util.Debug;
import norian.util.NString;

public class Tuple 
{
	int nTransactionType;
	String strTransactionDBID;
	int nTransactionID;
	int nTransactionSubID;
	int nAttachmentID;
	int nYear;
	/**
	 * Stays 1.0 unless the signature constructor sets it.
	 */
	double dWeight = 1.0d;

	public Tuple(int nTransactionType, String strTransactionDBID, int nTransactionID, int nTransactionSubID, int nAttachmentID, int nYear)
	{
		this.nTransactionType = nTransactionType;
		this.strTransactionDBID = strTransactionDBID;
		this.nTransactionID = nTransactionID;
		this.nTransactionSubID = nTransactionSubID;
		this.nAttachmentID = nAttachmentID;
		this.nYear = nYear;
	}

	
	public Tuple(String strSignature, double dWeight)
	{
		this.dWeight = dWeight;
		String[] astr = NString.splitBy(strSignature, ':');
		// With fewer than two parts, every identity field keeps its default and the type stays 0.
		// For example, 1:X1:42 gives type 1, DBID X1 and ID 42, while 9:D7 gives type 9 and DBID
		// D7 with ID 0.
		if(astr.length >= 2)
		{
			nTransactionType = norian.math.Integer.parse(astr[0]);
			switch(nTransactionType)
			{
				case 1:
				case 2:
				case 3:
				case 4:
				case 39:
					strTransactionDBID = astr[1];
					nTransactionID = norian.math.Integer.parse(astr[2]);
					break;
					
				case 8:
				case 9:
					strTransactionDBID = astr[1];
					break;
					
				// An unknown type is logged and kept, and the DBID is left null.
				default:
					Debug.getInstance().log("Unknown transaction type: " + nTransactionType);
					break;
			}
		}
	}

	
	public Tuple(ResultSet rset) throws SQLException
	{
		// Reads columns 1 to 6 in order: type, DBID (trimmed), ID, sub ID, attachment ID and year.
		int nCol = 1;
		nTransactionType = rset.getInt(nCol++);
		strTransactionDBID = NString.trim(rset.getString(nCol++));
		nTransactionID = rset.getInt(nCol++);
		nTransactionSubID = rset.getInt(nCol++);
		nAttachmentID = rset.getInt(nCol++);
		nYear = rset.getInt(nCol++);
	}

	
	public Tuple(JObject jo) throws SQLException
	{
		nTransactionType = jo.getIntegerForKey("type");
		strTransactionDBID = jo.getStringForKey("dbid");
		nTransactionID = jo.getIntegerForKey("id");
		nTransactionSubID = jo.getIntegerForKey("sub_id");
		nAttachmentID = jo.getIntegerForKey("attachment_id");
		nYear = jo.getIntegerForKey("year");
	}
	
	
	public int getTransactionType()
	{
		return nTransactionType;
	}
	
	
	public String getTransactionDBID()
	{
		return strTransactionDBID;
	}
	
	
	public int getTransactionID()
	{
		return nTransactionID;
	}

	
	public int getTransactionSubID()
	{
		return nTransactionSubID;
	}
	
	
	public int getAttachmentID()
	{
		return nAttachmentID;
	}
	
	
	public int getYear()
	{
		return nYear;
	}
	
	
	public String getTransactionKey()
	{
		// For example 1:X1:42:0; a null DBID appears as the text null.
		return nTransactionType + ":" + strTransactionDBID + ":" + nTransactionID + ":" + nTransactionSubID;
	}
	
	
	public String getKey()
	{
		// Appends the attachment ID, as in 1:X1:42:0:5, so the attachments of one transaction get
		// distinct keys.
		return nTransactionType + ":" + strTransactionDBID + ":" + nTransactionID + ":" + nTransactionSubID + ":" + nAttachmentID;
	}
}
