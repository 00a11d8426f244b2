package ingen.oasis.quotes2.dc;

import ingen.oasis.interapp.IAnyTransactionSet;
import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.usertags.UserTagValuePair;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_ATTACHMENTS;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import norian.util.NString;

/**
 * The user tags (search tags) of a quote: its attachments that carry a tag key and no file. Tag
 * keys wrapped in percent signs belong to the program, not the user, and are left alone.
 */
public class UserTagModel
{
	/**
	 * The quote whose tags are meant: the one given, else the set's quote (a phase's current
	 * quote); null when there is none.
	 */
	CHSC_QUOTE getQuote(IAnyTransactionSet tSet, CHSC_QUOTE quote)
	{
		// A quote that is passed in wins, whatever quote or phase the set holds.
		if (quote != null)
		{
			return quote;
		}
		IQuoteTransactionSet qts = null;
		if (tSet instanceof IQuoteTransactionSet)
		{
			qts = (IQuoteTransactionSet) tSet;
		}
		else if (tSet instanceof IPhaseTransactionSet)
		{
			// A phase set without a current quote set gives no quote.
			qts = ((IPhaseTransactionSet) tSet).getCurrentQuoteTransactionSet();
		}
		return (qts == null) ? null : qts.getQuote();
	}

	boolean isUserTag(IAttachment att)
	{
		String strKey = NString.trim(att.getTagKey());
		// The key is trimmed first, so " %X% " belongs to the program. A key must be longer than
		// one character to be wrapped, so "%" alone is a user tag. An attachment with file content
		// is never a tag, whatever its key.
		return !NString.isBlank(strKey) && !(strKey.length() > 1 && strKey.startsWith("%") && strKey.endsWith("%")) && att.getAttachment() == null;
	}

	/**
	 * @param quote the quote whose tags are read, or null for the set's own
	 */
	public IAttachment[] getTransactionUserTagAttachments(UserContext context, IAnyTransactionSet tSet, CHSC_QUOTE quote) throws SQLException
	{
		ArrayList<IAttachment> al = new ArrayList<IAttachment>();
		CHSC_QUOTE q = getQuote(tSet, quote);
		if (q != null)
		{
			for (IAttachment att : CHSC_QUOTE_ATTACHMENTS.getQuoteAttachments(context, q.getDBID(), q.getQuoteID()))
			{
				if (isUserTag(att))
				{
					al.add(att);
				}
			}
		}
		return al.toArray(new IAttachment[0]);
	}

	/**
	 * Replaces the quote's user tags by the pairs, one tag attachment each. The caller commits.
	 *
	 * @param quote the quote whose tags are replaced, or null for the set's own
	 */
	public void saveTransactionUserTagAttachments(UserContext context, IAnyTransactionSet tSet, CHSC_QUOTE quote, ArrayList<UserTagValuePair> al)
		throws SQLException
	{
		CHSC_QUOTE q = getQuote(tSet, quote);
		if (q == null)
		{
			return;
		}
		Connection conn = context.getAnyConnection();
		// Passing q reads the same quote the new tags go to. Only user tags are deleted; program
		// tags and file attachments stay. Each must be a CHSC_QUOTE_ATTACHMENTS for the cast.
		for (IAttachment att : getTransactionUserTagAttachments(context, tSet, q))
		{
			((CHSC_QUOTE_ATTACHMENTS) att).delete(conn);
		}
		// Deletes come before inserts, so a key that is saved again replaces the old tag instead
		// of doubling it. An empty list clears all user tags.
		for (UserTagValuePair pair : al)
		{
			CHSC_QUOTE_ATTACHMENTS att = new CHSC_QUOTE_ATTACHMENTS(context, q);
			att.setTagKey(pair.getKey());
			att.setTagValue(pair.getValue());
			att.save(conn);
		}
	}
}
