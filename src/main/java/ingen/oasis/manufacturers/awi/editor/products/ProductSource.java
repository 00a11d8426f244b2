/*
 * Serves a manufacturer product page. setURI decodes the manufacturer and the PriceList and Active
 * flags from the page URI, and getValue answers control lookups from those. The lists key returns
 * a table model built lazily on first request, either for price lists or for series; other keys
 * read the manufacturer's fields. setContext has to come before setURI, because setURI loads the
 * manufacturer through the context. A Create action makes a new price list.
 */
package ingen.oasis.manufacturers.awi.editor.products;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;

import java.sql.SQLException;

import norian.util.Debug;

public class ProductSource implements IControlData, ActionListener
{
	UserContext context;
	String strURI;
	CHSC_MANUFACTURERS mfg;
	boolean bPriceList;
	boolean bActive;
	Object m;
	
	@Override
	public void setContext(UserContext context)
	{
		this.context = context;		
	}

	@Override
	public UserContext getContext()
	{
		return context;
	}

	@Override
	public void setURI(String str) throws Exception
	{
		strURI = str;
		URIToObject uto = new URIToObject(strURI);
		this.mfg = (CHSC_MANUFACTURERS) uto.getFirstTransactionDBO(context);
		// Only a match after the first element counts, because the test is greater than zero.
		bPriceList = (uto.findElement("PriceList") > 0);
		bActive = (uto.findElement("Active") > 0);
	}

	@Override
	public String getURI()
	{
		return strURI;
	}

	public CHSC_MANUFACTURERS getManufacturer()
	{
		return mfg;
	}

	public boolean hasManufacturer()
	{
		return (mfg != null);
	}
	
	public Object getModel() throws SQLException
	{
		// Built on the first call and then reused.
		if (m == null)
		{
			if (bPriceList)
				m = new PriceListModel(context, mfg, bActive);
			else
				m = new SeriesModel(context, mfg, bActive);
		}
		return m;
	}
	
	public String getShowing()
	{
		String str;
		if (bPriceList)
		{
			if (bActive)
				str = "Active Price List";
			else
				str = "Inactive Price List";
		}
		else
		{
			if (bActive)
				str = "Active Series";
			else
				str = "Inactive Series";
		}
		return str;
	}

	@Override
	public Object getValue(String str, int rowIndex)
	{
		Object o = null;
		try
		{
			// Returns null when no manufacturer is loaded, the key is null or the lookup throws;
			// errors are only logged.
			if (mfg != null)
			{
				if (str != null)
				{
					switch(str)
					{
					case "lists":
						o = getModel();
						break;
					default:
						o = mfg.get(str);
						break;
					}
				}
			}
		}
		catch(Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		return o;
	}

	@Override
	public void setValue(String key, int nRow, Object value)
	{
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (e != null)
			if (e.getActionCommand() != null)
			{
				switch(e.getActionCommand())
				{
				case "Create":
					new NewPriceList_action().process(e, getManufacturer());
					break;
				}
			}
	}

}
