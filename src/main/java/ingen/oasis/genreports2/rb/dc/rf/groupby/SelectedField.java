package ingen.oasis.genreports2.rb.dc.rf.groupby;

import ingen.oasis.interapp.reports.IField;

/**
 * A field chosen to group a report by. When it evaluates splits, a transaction credited to
 * several values of the field (e.g. several sales accounts) is counted under each of them;
 * otherwise it is counted once under the values taken together.
 */
public class SelectedField
{
	/**
	 * The constructor sets both fields; the class itself offers no setter to change them
	 * afterwards.
	 */
	IField field;
	boolean bEvaluatesSplit;

	public SelectedField(IField field, boolean bEvaluatesSplit)
	{
		this.field = field;
		this.bEvaluatesSplit = bEvaluatesSplit;
	}

	public IField getField()
	{
		return field;
	}

	public boolean getEvaluatesSplit()
	{
		return bEvaluatesSplit;
	}
}
