// Stand-in for the istad.chs.datatransfer library: one transaction (quote, order, ...) transferred between databases, with the document that carries it.
package istad.chs.datatransfer;

import ingen.oasis.interapp.objects.ObjectTypeRegistry;

import istad.chs.UserContext;
import istad.sql.DBObject;

public class Transaction
{
	protected String strKind;
	protected Object document;
	protected String strMessages;
	protected int nType;
	protected String strDBID;
	protected int nID;

	/**
	 * A transaction of a kind ("RFQ", "Order", ...) carrying its document and the messages its
	 * making gave.
	 */
	public Transaction(UserContext context, String strKind, Object document, String strMessages)
	{
		this.strKind = strKind;
		this.document = document;
		this.strMessages = strMessages;
	}

	public String getKind()
	{
		return strKind;
	}

	public Object getDocument()
	{
		return document;
	}

	public String getMessages()
	{
		return strMessages;
	}

	/**
	 * Names the database transaction (type, DBID and ID) this transfer made or concerns.
	 */
	public void setTransaction(int nType, String strDBID, int nID)
	{
		this.nType = nType;
		this.strDBID = strDBID;
		this.nID = nID;
	}

	/**
	 * The database transaction this transfer made or concerns, or null before one is named.
	 */
	public DBObject getDBO(UserContext context) throws Exception
	{
		return (nType <= 0) ? null : ObjectTypeRegistry.getInstance().getDBO(context, nType, strDBID, nID, 0);
	}
}
