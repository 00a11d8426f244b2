// Stand-in for the istad.chs.datatransfer library: a batch of transactions to transfer, queued in the table CHSC_DATATRANSFER for sending.
package istad.chs.datatransfer;

import istad.chs.UserContext;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

public class MasterEnvelope
{
	UserContext context;
	String strKind;
	ArrayList<Transaction> alTransactions = new ArrayList<Transaction>();

	/**
	 * An envelope of a kind ("RFQ", "OrderStatus", ...) in the context's transaction.
	 */
	public MasterEnvelope(UserContext context, String strKind)
	{
		this.context = context;
		this.strKind = strKind;
	}

	public ArrayList<Transaction> getTransactions()
	{
		return alTransactions;
	}

	/**
	 * Adds the transaction unless the envelope holds it or another of the same kind with the same
	 * document, and queues it for sending.
	 */
	public void addTransactionNoDuplicate(Transaction t, String strMessages) throws SQLException
	{
		for (Transaction tHeld : alTransactions)
		{
			if (tHeld == t || (tHeld.getKind().equals(t.getKind()) && tHeld.getDocument() == t.getDocument()))
			{
				return;
			}
		}
		alTransactions.add(t);
		try (PreparedStatement stmt = context.getAnyConnection().prepareStatement(
			"INSERT INTO CHSC_DATATRANSFER (DBID, Envelope, Kind, Document, Messages, CreateUserID, CreateDate, Sent) VALUES (?, ?, ?, ?, ?, ?, ?, 'N')"))
		{
			stmt.setString(1, context.getDBID());
			stmt.setString(2, strKind);
			stmt.setString(3, t.getKind());
			stmt.setString(4, String.valueOf(t.getDocument()));
			stmt.setString(5, strMessages);
			stmt.setString(6, context.getUserID());
			stmt.setTimestamp(7, new Timestamp(context.getDBTime().getTime()));
			stmt.executeUpdate();
		}
		context.commit();
	}
}
