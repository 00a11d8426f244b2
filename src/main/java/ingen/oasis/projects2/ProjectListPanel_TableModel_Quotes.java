/*
 * Builds a read-only table model over an array of quotes with six columns. Each column is a
 * DBOColumn that pairs a header and an editor class with the name of the quote value it shows.
 */
package ingen.oasis.projects2;

import ingen.oasis.swing.jtable.ROTableModel;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.swing.jtable.DateEditor;
import istad.swing.jtable.TextEditor;

/**
 * Read-only list of quotes: number, project, bid, customer and quoter.
 */
public class ProjectListPanel_TableModel_Quotes extends ROTableModel
{
	public ProjectListPanel_TableModel_Quotes(UserContext context, CHSC_QUOTE[] quotes)
	{
		super(context, quotes);

		// Columns appear in the order they are added. Bid Date uses the date editor and the other
		// five use the text editor.
		addColumn(new DBOColumn("Quote", TextEditor.class, "FullQuoteNumber"));
		addColumn(new DBOColumn("Project", TextEditor.class, "Project"));
		addColumn(new DBOColumn("Bid Name", TextEditor.class, "BidName"));
		addColumn(new DBOColumn("Bid Date", DateEditor.class, "BidDate"));
		addColumn(new DBOColumn("Customer", TextEditor.class, "DistributorID"));
		addColumn(new DBOColumn("Quoter", TextEditor.class, "QuoterUserID"));
	}
}
