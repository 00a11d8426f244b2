/*
 * Wraps one price list together with the workgroup assignments read when the wrapper is built, and
 * exposes the list's fields for table cells. Both the active state and the Active column text come
 * from those assignments.
 */
package ingen.oasis.manufacturers.awi.editor.products;

import ingen.oasis.interapp.objects.URICreator;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP;

import java.sql.SQLException;
import java.util.Date;

public class PriceListModelData
{
	CHSC_MANUFACTURER_PARTS_LIST list;
	CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP[] wgs;
	
	public PriceListModelData(UserContext context,CHSC_MANUFACTURER_PARTS_LIST list) throws SQLException
	{
		this.list = list;
		wgs = CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP.getForPriceList(context, list.getDBID(), list.getPartsListIDN());
	}

	public String getName()
	{
		return list.getName();
	}

	public String getDescription()
	{
		return list.getDescription();
	}

	public Date getEffectiveStartDate()
	{
		return list.getEffectiveStart();
	}

	public Date getEffectiveEndDate()
	{
		return list.getEffectiveEnd();
	}

	public Date getUpdateDate()
	{
		return list.getUpdateDate();
	}

	public boolean isActive()
	{
		return (wgs != null) && (wgs.length > 0);
	}

	public String getEditorURI()
	{
		URICreator uric = new URICreator(list);
		return "ManufacturerPriceListEditorPrices:"+uric.getURI();
	}

	/**
	 * Joins each assignment as its workgroup ID followed by Quotes or Orders. For example,
	 * workgroups A and B give A Quotes, B Orders. With no assignments the result is null, not an
	 * empty string.
	 */
	public String getActiveList()
	{
		String str = null;
		for(CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP wg : wgs)
		{
			if (str == null)
				str = "";
			else
				str += ", ";
			str += wg.getWorkgroupID();
			if (wg.isQuotes())
				str += " Quotes";
			else
				str += " Orders";
		}
		return str;
	}
	
}
