/*
 * Turns a merge Tuple into a match by copying its transaction identity fields into the inherited
 * fields, along with the given weight and match text.
 */
package ingen.oasis.core.ml.text.merge;

import ingen.oasis.core.ml.text.Match;

public class MatchTuple extends Match 
{
	public MatchTuple(Tuple tuple, double dWeight, String strMatch)
	{
		nTransactionType = tuple.getTransactionType();
		strTransactionDBID = tuple.getTransactionDBID();
		nTransactionID = tuple.getTransactionID();
		nTransactionSubID = tuple.getTransactionSubID();
		nAttachmentID = tuple.getAttachmentID();
		this.dWeight = dWeight;
		this.strMatch = strMatch;
	}
}
