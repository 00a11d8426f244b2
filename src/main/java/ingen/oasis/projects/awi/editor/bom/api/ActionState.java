package ingen.oasis.projects.awi.editor.bom.api;

import ingen.oasis.core.awi.tsview.api.ColumnDefinition;
import ingen.oasis.core.awi.tsview.api.UpdateRequest;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.projects.awi.editor.bom.api.quotes.Catalog;
import ingen.oasis.projects.awi.editor.bom.api.quotes.Manufacturer;
import ingen.oasis.projects.awi.editor.bom.api.quotes.QuoteColumn;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.QuoteTransactionSetRow;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;

import norian.json.JArray;
import norian.json.JObject;

/**
 * The bill of materials of a quote (the request's "DBID" and "QuoteID"): its lines go out as
 * cells whose signature is the line's ID ("Q" and its LineUID), "_" and the column's name, e.g.
 * "Q12_Catalog"; updates come back in the request's "UpdateCell" under the same signatures.
 */
public class ActionState extends ingen.oasis.core.awi.tsview.api.ActionState
{
	/**
	 * This order sets the order of cells in "Lines", of the layout's columns and of the updates
	 * applied to each line.
	 */
	static final QuoteColumn[] COLUMNS = {new Manufacturer(), new Catalog()};

	QuoteTransactionSet ts;

	public ActionState(APIContext ctx, JObject jResponse, JObject jRequest) throws Exception
	{
		super(ctx, jResponse, jRequest);
		// Loaded once per request. A quote that is missing fails construction.
		ts = loadQuoteTransactionSet();
	}

	QuoteTransactionSet loadQuoteTransactionSet() throws Exception
	{
		QuoteTransactionSet tsQuote = QuoteTransactionSet_Factory.getInstance().getTransactionSetForQuote(null, getContext(),
			getRequestJSON().getStringForKey("DBID"), getRequestJSON().getIntegerForKey("QuoteID"));
		if (tsQuote == null)
		{
			throw new Exception("Quote not found: " + getRequestJSON().getStringForKey("DBID") + ":" + getRequestJSON().getIntegerForKey("QuoteID"));
		}
		return tsQuote;
	}

	public QuoteTransactionSet getQuoteTransactionSet()
	{
		return ts;
	}

	/**
	 * LineUID 12 gives "Q12". Cell keys and update keys are built from this ID.
	 */
	String getRowID(QuoteTransactionSetRow row)
	{
		return "Q" + row.getLineUID();
	}

	/**
	 * Puts the lines into the response's "Lines": per line its "ID" and a cell (value, editable)
	 * per column; bReload reads the quote again first.
	 */
	@Override
	public void getLines(boolean bReload) throws Exception
	{
		// Without a reload, the lines are sent from the quote as loaded, including any changes not
		// yet saved.
		if (bReload)
		{
			ts = loadQuoteTransactionSet();
		}
		JArray ja = new JArray();
		for (QuoteTransactionSetRow row : ts.getRows())
		{
			JObject jo = new JObject();
			jo.set("ID", getRowID(row));
			for (QuoteColumn column : COLUMNS)
			{
				JObject joCell = new JObject();
				joCell.set(ColumnDefinition.VALUE, column.getValue(row));
				joCell.set(ColumnDefinition.EDITABLE, column.getEditable());
				jo.set(getRowID(row) + "_" + column.getName(), joCell);
			}
			ja.add(jo);
		}
		getResponseJSON().set("Lines", ja);
	}

	/**
	 * Sets the updated cells on their lines and saves the quote. With bValidate a value a column
	 * refuses (e.g. an unknown manufacturer) stops it with an alert, and nothing is saved.
	 */
	@Override
	public void applyLineUpdates(boolean bValidate) throws Exception
	{
		UpdateRequest ur = new UpdateRequest(getRequestJSON());
		if (!ur.hasUpdates())
		{
			return;
		}
		// Updates for IDs that match no line of the quote are skipped.
		for (QuoteTransactionSetRow row : ts.getRows())
		{
			if (!ur.hasUpdateForRow(getRowID(row)))
			{
				continue;
			}
			for (QuoteColumn column : COLUMNS)
			{
				String strValue = ur.getUpdatedCellValue(getRowID(row) + "_" + column.getName());
				// Null means the cell was not updated. An empty string is still set.
				if (strValue == null)
				{
					continue;
				}
				if (bValidate && !column.isValid(this, strValue))
				{
					setAlert("Invalid " + column.getAlias(this), strValue);
					// Cells set before the refused one stay set on the loaded quote, unsaved,
					// until it is loaded again.
					return;
				}
				column.setValue(row, strValue);
			}
		}
		// Saves and commits even when validation is off.
		saveChanges(true);
	}

	@Override
	public void saveChanges(boolean bCommit) throws Exception
	{
		ts.save(getContext());
		// Without a commit, the saved changes stay in the context's open transaction.
		if (bCommit)
		{
			getContext().commit();
		}
	}

	/**
	 * The columns: name, alias, type, default width and whether they can be edited.
	 */
	@Override
	public JObject getLayoutSettings() throws Exception
	{
		JArray ja = new JArray();
		for (QuoteColumn column : COLUMNS)
		{
			JObject jo = new JObject();
			jo.set("Name", column.getName());
			jo.set("Alias", column.getAlias(this));
			jo.set("Type", column.getColumnType());
			jo.set("Width", column.getDefaultWidth());
			jo.set(ColumnDefinition.EDITABLE, column.getEditable());
			ja.add(jo);
		}
		JObject joLayout = new JObject();
		joLayout.set("Columns", ja);
		return joLayout;
	}
}
