// Stand-in for the norian.cd library: the base of a generated class that holds one row, saved through its data store.
package norian.cd;

import java.math.BigDecimal;
import java.util.Date;

public abstract class CDObject implements ICDObject
{
	protected ICDDataStore ds;
	protected ICDContext cdcontext;
	/** True until the row is inserted or loaded. */
	protected boolean bNew = true;

	protected CDObject(ICDDataStore ds, ICDContext cdcontext)
	{
		this.ds = ds;
		this.cdcontext = cdcontext;
	}

	public ICDContext getCDContext()
	{
		return cdcontext;
	}

	public ICDDataStore getDataStore()
	{
		return ds;
	}

	public boolean isNew()
	{
		return bNew;
	}

	/** The value of the column of that name; null when the row has no such column. */
	public Object getByName(String strName) throws Exception
	{
		return getByIndex(getIndexByName(strName));
	}

	/** Inserts a new row, or writes the changed columns of a loaded one. */
	@SuppressWarnings("unchecked")
	public void save() throws Exception
	{
		if (bNew)
		{
			ds.insert(cdcontext, this);
		}
		else if (isDirty())
		{
			ds.update(cdcontext, this);
		}
	}

	/** A public setter's value as stored: text without the blanks around it. */
	protected String _data_clean(String str)
	{
		return str == null ? null : str.trim();
	}

	protected int _data_clean(int n)
	{
		return n;
	}

	protected Date _data_clean(Date date)
	{
		return date;
	}

	protected BigDecimal _data_clean(BigDecimal bd)
	{
		return bd;
	}

	/** A value given by column index as text; the default when there is none. */
	protected String _data_conv(Object o, String strDefault)
	{
		return o == null ? strDefault : o.toString();
	}

	/** A value given by column index as an int; the default when it is none or no number. */
	protected int _data_conv(Object o, int nDefault)
	{
		if (o instanceof Number) return ((Number)o).intValue();
		try
		{
			return o == null ? nDefault : Integer.parseInt(o.toString().trim());
		}
		catch (NumberFormatException ex)
		{
			return nDefault;
		}
	}

	protected Date _data_conv(Object o, Date dateDefault)
	{
		return o instanceof Date ? (Date)o : dateDefault;
	}

	protected BigDecimal _data_conv(Object o, BigDecimal bdDefault)
	{
		if (o instanceof BigDecimal) return (BigDecimal)o;
		if (o instanceof Number) return new BigDecimal(o.toString());
		try
		{
			return o == null ? bdDefault : new BigDecimal(o.toString().trim());
		}
		catch (NumberFormatException ex)
		{
			return bdDefault;
		}
	}
}
