/*
 * Supplies the label cells for one row or column key: the field name, the key, its display text,
 * an optional database object and the measure captions. getValue picks a value by column name and
 * returns a caption only when TableData shows that measure. Any exception from the field lookups
 * is logged and swallowed, so a failing lookup yields null.
 */
package ingen.oasis.forecast.awi.Reports;

import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;

import norian.util.Debug;

public class FieldData implements IControlData
	{
	UserContext context;
	String strURI;
	TableData data;
	IField field;
	String strID;

	public FieldData(UserContext context, TableData data, IField field, String strID)
		{
		this.context = context;
		this.data = data;
		this.field = field;
		this.strID = strID;
		}

	/**
	 * Ignores the argument; the context given to the constructor stays in use.
	 */
	@Override
	public void setContext(UserContext context)
		{
		}

	@Override
	public UserContext getContext()
		{
		return context;
		}

	@Override
	public void setURI(String uri)
		throws Exception
		{
		strURI = uri;
		}

	@Override
	public String getURI()
		{
		return strURI;
		}

	@Override
	public Object getValue(String column, int nRow)
		{
		Object strR = null;
		if (column != null)
			{
			try
				{
				switch (column)
					{
					case "Field":
						{
						strR = field.getFieldName();
						break;
						}
					case "ID":
						{
						strR = strID;
						break;
						}
					case "Name":
						{
						strR = field.getUserText(context, strID);
						break;
						}
					// The base Field.getDBO returns null, so only fields that override it supply a
					// photo.
					case "Photo":
						{
						strR = field.getDBO(context, strID);
						break;
						}
					case "Sales":
						{
						if (data.isShowSales()) strR = "Sales";
						break;
						}
					case "Quantity":
						{
						if (data.isShowQuantity()) strR = "Quantity";
						break;
						}
					case "Count":
						{
						if (data.isShowCount()) strR = "Count";
						break;
						}
					case "LineCount":
						{
						if (data.isShowLineCount()) strR = "Line Count";
						break;
						}
					default:
						break;
					}
				}
			catch (Exception ex)
				{
				Debug.getInstance().log(ex);
				}
			}
		return strR;
		}

	@Override
	public void setValue(String column, int nRow, Object o)
		{
		}

	}
