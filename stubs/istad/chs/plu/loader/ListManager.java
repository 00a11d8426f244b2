// Stand-in for the istad.chs.plu.loader library: loads rows of a file into a manufacturer's price list, one part at a time.
package istad.chs.plu.loader;

import istad.chs.UserContext;
import istad.chs.plu.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Date;

public class ListManager
{
	UserContext context;
	CHSC_MANUFACTURER_PARTS_LIST list;
	CHSC_MANUFACTURERPARTSLISTDATA data;

	public ListManager(UserContext context, CHSC_MANUFACTURER_PARTS_LIST list)
	{
		this.context = context;
		this.list = list;
	}

	/**
	 * Starts on a part: the list's part of that number, or a new one; the setters then fill it
	 * and save writes it.
	 */
	public void setPartNumber(String strPartNumber) throws SQLException
	{
		data = CHSC_MANUFACTURERPARTSLISTDATA.getOnePart(context.getAnyConnection(), list, strPartNumber);
		if (data == null)
		{
			data = new CHSC_MANUFACTURERPARTSLISTDATA(list);
			data.setPartNumber(strPartNumber.trim());
		}
	}

	public CHSC_MANUFACTURERPARTSLISTDATA getDataObject()
	{
		return data;
	}

	public void setDescription(String str)
	{
		data.setDescription(str);
	}

	public void setStock(String str)
	{
		data.setStock(str);
	}

	public void setSubstitutionNotes(String str)
	{
		data.setSubstitutionNotes(str);
	}

	public void setSKU(String str)
	{
		data.setSKU(str);
	}

	public void setUPC(String str)
	{
		data.setUPC(str);
	}

	public void setLeadTime(String str)
	{
		data.setLeadTime(str);
	}

	public void setBookPrice(BigDecimal bd)
	{
		data.setBookPrice(bd);
	}

	public void setBookCommission(BigDecimal bd)
	{
		data.setBookCommission(bd);
	}

	public void setOverageSplit(BigDecimal bd)
	{
		data.setOverageSplit(bd);
	}

	public void setMFGBrand(String str)
	{
		data.setMFGBrand(str);
	}

	public void setMFGPartNumber(String str)
	{
		data.setMFGPartNumber(str);
	}

	public void setMFGQuote(String str)
	{
		data.setMFGQuote(str);
	}

	public void setMFGWarehouse(String str)
	{
		data.setMFGWarehouse(str);
	}

	public void setEffectiveStart(Date date)
	{
		data.setEffectiveStart(date);
	}

	public void setEffectiveEnd(Date date)
	{
		data.setEffectiveEnd(date);
	}

	/**
	 * Writes the current part.
	 */
	public void save() throws SQLException
	{
		data.save(context.getAnyConnection());
	}
}
