/*
 * Wraps product-information lookups for one product identified by a URI. setURI pulls
 * manufacturer, catalog, database and product IDs out of the URI. getProductInformation and
 * getMatchingProducts then send those IDs to the PI API and cache each response in a field, so
 * repeated getters cost one request. The URL helpers read relative paths from the cached product
 * response and prefix them with the Folio session base URL.
 */
package ingen.oasis.pi.awi;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.interapp.folio.FolioSession;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.pi.api.PIGetMatchingProducts;
import ingen.oasis.pi.api.PIGetProductInformation;

import istad.chs.UserContext;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.NString;

public class ProductInformationSource implements IControlData, ActionListener
{
	UserContext context;
	String strURI;
	String strManufacturerID;
	String strCatalogNumber;
	String strProductDBID;
	String strProductID;
	
	/**
	 * Cached API responses, null until the first fetch; once set they are returned as they are for
	 * the life of the object.
	 */
	JObject joResponse1;
	JObject joResponseMatching;

	public ProductInformationSource()
	{
	}

	/**
	 * Executes API that fills PI linked elements
	 * @param context UserContext
	 * @return
	 * @throws Exception
	 */
	public JObject getProductInformation(UserContext context) throws Exception
	{
		JObject jRequest;
		JObject jResponse;
		// Only the first call reaches the API, so setURI must run before it; a null result leaves
		// the field null and the next call tries again.
		if (joResponse1 == null)
		{
			jRequest = new JObject();
			// A non-blank database ID selects lookup by ProductDBID and ProductID; otherwise the
			// request falls back to ManufacturerID and CatalogNumber.
			if (!NString.isBlank(strProductDBID))
			{
				jRequest.set("ProductDBID", strProductDBID);
				jRequest.set("ProductID", strProductID);
			}
			else
			{
				jRequest.set("ManufacturerID", strManufacturerID);
				jRequest.set("CatalogNumber", strCatalogNumber);
			}
			jResponse = new JObject();
			joResponse1 = new PIGetProductInformation().processI(context, jResponse, jRequest);
		}
		return joResponse1;
	}
	
	public JObject getMatchingProducts(UserContext context) throws Exception
	{
		JObject jRequest;
		JObject jResponse;
		if (joResponseMatching == null)
		{
			jRequest = new JObject();
			// Matching always uses the manufacturer and catalog pair, even when the URI also
			// carried product IDs.
			jRequest.set("ManufacturerID", strManufacturerID);
			jRequest.set("CatalogNumber", strCatalogNumber);
			jResponse = new JObject();
			joResponseMatching = new PIGetMatchingProducts().processI(context, jResponse, jRequest);
		}
		return joResponseMatching;
	}

	/**
	 * Associates UserContext with IControlData
	 * @param context UserContext
	 */
	public void setContext(UserContext context)
	{
		this.context = context;
	}
	
	/**
	 * Retrieves IControlData associated UserContext 
	 */
	public UserContext getContext()
	{
		return context;
	}

	public String getManufacturerID()
	{
		return strManufacturerID;
	}
	
	/**
	 * Loads the IControlData values from the elements of the given URI.
	 * @param strURI
	 */
	public void setURI(String strURI) throws Exception
	{
		this.strURI = strURI;
		// Each field becomes the URI element that follows its label.
		URIToObject uto = new URIToObject(this.strURI);
		this.strManufacturerID = uto.getURIElementAfter("ManufacturerID");
		this.strCatalogNumber = uto.getURIElementAfter("CatalogNumber");
		this.strProductDBID = uto.getURIElementAfter("ProductDBID");
		this.strProductID = uto.getURIElementAfter("ProductID");
	}

	/**
	 * Retrieves the set value of IControlData
	 * @return
	 */
	public String getURI()
	{
		return strURI;
	}

	public void setValue(String strName, int nRow, Object value)
	{
	}

	public Object getValue(String strName, int nRow)
	{
		Object value = null;
		return value;
	}

	public String getPrimaryPhotoURL(UserContext context) throws Exception
	{
		String strURL = null;
		// The second call returns the cached response, so only one API request is made.
		if (getProductInformation(context) != null)
		{
			String strPartial = getProductInformation(context).getStringAtPath("Product.PrimaryPhotoURL");
			// A blank path gives null; otherwise, for example, a path of img/p.jpg becomes the
			// base URL followed by /img/p.jpg.
			if (!NString.isBlank(strPartial))
			{
				String strBaseURL = FolioSession.getInstance().getBaseURL();
				strURL = strBaseURL + "/" + strPartial;
			}
		}
		return strURL;
	}
	
	public String getCutsheetURL(UserContext context, JArray ja, int nCutsheet) throws Exception
	{
		String strURL = null;
		// nCutsheet indexes into the caller's array of relative paths, and the chosen path is
		// joined to the base URL in the same way as the photo path.
		String strPartial = ja.getString(nCutsheet);
		if (!NString.isBlank(strPartial))
		{
			String strBaseURL = FolioSession.getInstance().getBaseURL();
			strURL = strBaseURL + "/" + strPartial;
		}
		return strURL;
	}
	
	public String getManufacturerLogoURL(UserContext context) throws Exception
	{
		String strURL = null;
		if (getProductInformation(context) != null)
		{
			String strPartial = getProductInformation(context).getStringAtPath("Product.ManufacturerLogo");
			if (!NString.isBlank(strPartial))
			{
				String strBaseURL = FolioSession.getInstance().getBaseURL();
				strURL = strBaseURL + "/" + strPartial;
			}
		}
		return strURL;
	}
	
	public String getManufacturerMarketingURL(UserContext context) throws Exception
	{
		String strURL = null;
		if (getProductInformation(context) != null)
		{
			String strPartial = getProductInformation(context).getStringAtPath("Product.ManufacturerMarketing");
			if (!NString.isBlank(strPartial))
			{
				String strBaseURL = FolioSession.getInstance().getBaseURL();
				strURL = strBaseURL + "/" + strPartial;
			}
		}
		return strURL;
	}
	
	public String getProductInternalURL(JObject jo)
	{
		// Builds a PIProductInformation link from the ProductDBID and ProductID keys of the given
		// product object; for example, ProductDBID=D1 and ProductID=7 give
		// PIProductInformation&ProductDBID=D1&ProductID=7.
		return "PIProductInformation&ProductDBID=" + jo.getStringForKey("ProductDBID") + "&ProductID=" + jo.getStringForKey("ProductID");
	}
	
	public String translateURL(String strPartial) throws Exception
	{
		String strURL = null;
		// Same join as the other URL helpers: blank input gives null, otherwise the result is the
		// base URL, a slash, then the path.
		if (!NString.isBlank(strPartial))
		{
			String strBaseURL = FolioSession.getInstance().getBaseURL();
			strURL = strBaseURL + "/" + strPartial;
		}
		return strURL;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
	}
}
