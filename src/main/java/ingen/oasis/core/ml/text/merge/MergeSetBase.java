/*
 * Holds the query settings shared by merge sets: allowed transaction types, an optional single
 * transaction to search within, a result limit, and whether hits are keyed per transaction or per
 * attachment. Subclasses implement update to fetch hits and the abstract accessors to read them
 * back, so the setters must run before update.
 */
package ingen.oasis.core.ml.text.merge;

import istad.chs.UserContext;

import java.util.List;
import java.util.Set;

public abstract  class MergeSetBase
{
	protected static final int YEAR_ADDER = 100000;

	List<Integer> alTransactionTypes;
	int nTransactinType;
	String strTransactionDBID;
	int nTransactionID;
	int nTransactionSubID;
	int nAttachmentID;
	/**
	 * Stays -1 until setLimitResults is called.
	 */
	int nLimitResults = -1;
	/**
	 * True by default, so MergeSet keys omit the attachment ID unless this is turned off.
	 */
	boolean bTransactionsOnly = true;

	public MergeSetBase()
	{
	}
	
	
	/**
	 * The first call keeps the given list object itself, and later calls append to it, so the
	 * first caller's list grows too.
	 */
	public void findTransactionTypes(List<Integer> al)
	{
		if(alTransactionTypes == null)
			alTransactionTypes = al;
		else
			alTransactionTypes.addAll(al);
	}


	public void setTransactionsOnly(boolean b)
	{
		bTransactionsOnly = b;
	}


	public boolean getTransactionsOnly()
	{
		return bTransactionsOnly;
	}


	public void setWithinTransactionOnly(int nTransactinType, String strTransactionDBID, int nTransactionID,
			int nTransactionSubID, int nAttachmentID)
	{
		this.nTransactinType = nTransactinType;
		this.strTransactionDBID = strTransactionDBID;
		this.nTransactionID = nTransactionID;
		this.nTransactionSubID = nTransactionSubID;
		this.nAttachmentID = nAttachmentID;
	}
	
	
	public void setLimitResults(int n)
	{
		nLimitResults = n;
	}
	
	
	public List<Integer> getTransactionTypes()
	{
		return alTransactionTypes;
	}
	
	
	public int getTransactionType()
	{
		return nTransactinType;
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
	
	
	public int getLimitResults()
	{
		return nLimitResults;
	}
	
	
	public abstract void update(UserContext context) throws Exception;
	public abstract Set<String> getMergeSetKeys();
	public abstract String getText();
	public abstract Tuple getTuple(String strKey);
	public abstract double getWeight(Tuple tuple);

}
