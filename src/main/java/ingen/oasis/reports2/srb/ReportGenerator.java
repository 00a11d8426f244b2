package ingen.oasis.reports2.srb;

import ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField;
import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.reports2.srb.gen.dg.DocumentGenerator;

import istad.chs.UserContext;
import istad.print.templates.Document;

import java.awt.Component;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Base of the summary report generators: it holds the report's fields (group-by, column and
 * showing fields), the filter for the transactions it takes in, and the stop flag its query loop
 * checks.
 */
public abstract class ReportGenerator
{
	UserContext context;
	FieldFactory fact;
	IField fldColumn;
	ArrayList<SelectedField> alGroupBy = new ArrayList<>();
	ArrayList<IField> alShowing = new ArrayList<>();
	/**
	 * A new filter has no conditions, so it selects every transaction until values are set.
	 */
	TransactionFilter filter = new TransactionFilter();
	/**
	 * volatile so that a stop set from another thread is seen by the query loop.
	 */
	volatile boolean bStop = false;

	public ReportGenerator(UserContext context)
	{
		this.context = context;
	}

	public UserContext getContext()
	{
		return context;
	}

	public FieldFactory getFieldFactory()
	{
		return fact;
	}

	public void setFieldFactory(FieldFactory fact)
	{
		this.fact = fact;
	}

	public IField getColumnField()
	{
		return fldColumn;
	}

	public void setColumnField(IField fldColumn)
	{
		this.fldColumn = fldColumn;
	}

	/**
	 * Groups by the field, counting a split transaction under each of its values.
	 */
	public void addGroupByField(IField field)
	{
		// Group-by fields keep the order in which they are added.
		alGroupBy.add(new SelectedField(field, true));
	}

	public ArrayList<SelectedField> getGroupBySelectedFields()
	{
		return alGroupBy;
	}

	/**
	 * A new list on each call, so adding to it adds no group-by field. getGroupBySelectedFields
	 * and getShowingFields return the live lists.
	 */
	public ArrayList<IField> getGroupByFields()
	{
		ArrayList<IField> al = new ArrayList<>();
		for (SelectedField sf : alGroupBy)
			al.add(sf.getField());
		return al;
	}

	public void addShowingField(IField field)
	{
		alShowing.add(field);
	}

	public ArrayList<IField> getShowingFields()
	{
		return alShowing;
	}

	public TransactionFilter getTransactionFilter()
	{
		return filter;
	}

	/**
	 * Asks a running query to stop after the row it is on.
	 */
	public void setStop(boolean bStop)
	{
		// Nothing here clears the flag; it stays set until setStop(false).
		this.bStop = bStop;
	}

	public boolean isStop()
	{
		return bStop;
	}

	/** The number of transactions the query will read, for progress; -1 when unknown. */
	public abstract long getCountEstimate() throws SQLException;

	/** The class name of the report loader that prints this generator's stored reports. */
	public abstract String getReportLoaderClass();

	public abstract String getGeneratorDescription();

	public abstract void editSelection(Component cmp) throws Exception;

	public abstract DocumentGenerator getDocumentGenerator();

	public abstract ArrayList<Document> getDocuments(IGeneratorStatus igs) throws Exception;
}
