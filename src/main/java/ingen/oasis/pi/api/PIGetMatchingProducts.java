/*
 * Looks up catalog products by manufacturer and catalog number, by posting JSON requests to a
 * remote product service whose base URL and session ID come from FolioSession. The process and
 * processI path maps a local manufacturer ID to its IngenID, or uses every mapped IngenID when
 * none is given. It searches through getMatchingProductsI and, if nothing matches, tries the
 * related brands. processIFolioBrand passes the given ID through unchanged. Each instance lazily
 * builds and reuses its two JSONPost endpoints and its list of mapped IDs, while the ID map and
 * the notified set are static and shared by all instances.
 */
package ingen.oasis.pi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;
import ingen.oasis.interapp.folio.FolioBrand;
import ingen.oasis.interapp.folio.FolioBrands;
import ingen.oasis.interapp.folio.FolioSession;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.json.JSONPost;
import norian.mime.MimeMessage;
import norian.sql.SQL;
import norian.util.Debug;
import norian.util.NString;

public class PIGetMatchingProducts implements IProcessAPI
	{
	/**
	 * Search endpoint, created on first use by getPostProducts and reused by both
	 * getMatchingProductsI overloads.
	 */
	JSONPost post;
	/**
	 * Single-product endpoint, created on first use by getPostProduct and used only by
	 * getProductByID.
	 */
	JSONPost postProduct;
	/**
	 * Distinct IngenIDs read from CHSC_Manufacturers, loaded once per instance by whichever search
	 * path needs it first and never refreshed afterwards.
	 */
	List<String> alFolioManufacturers;

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
		{
		return processI(ctx.getUserContext(), jResponse, jRequest);
		}
	
	/**
	 * A blank catalog number is rejected, but a blank manufacturer ID is allowed and means every
	 * mapped manufacturer is searched. Only a null array gives "CatalogNumber not found"; an empty
	 * array is still returned as Products.
	 */
	public JObject processI(UserContext context, JObject jResponse, JObject jRequest) throws Exception
		{
		String strManufacturerID = jRequest.getStringForKey("ManufacturerID");
		String strCatalogNumber = jRequest.getStringForKey("CatalogNumber");
		 
		if (NString.isBlank(strCatalogNumber))
			{
			jResponse.set("Message", "CatalogNumber required");
			}
		else
			{
			JArray jaFolio = getMatchingProducts(context, strManufacturerID, strCatalogNumber, 
					jRequest.getIntegerForKey("Skip"), jRequest.getIntegerForKey("MaxReturn"));
			
			if (jaFolio == null)
				jResponse.set("Message", "CatalogNumber not found");
			else
				{
				jResponse.set("Products", jaFolio);
				}
			}
		
		return jResponse;
		}
	
	/**
	 * ManufacturerID is treated as a remote ID here and is not mapped. With no catalog number it
	 * lists all of that ID's products, with no Skip or MaxReturn.
	 */
	public JObject processIFolioBrand(UserContext context, JObject jResponse, JObject jRequest) throws Exception
		{
		String strManufacturerID = jRequest.getStringForKey("ManufacturerID");
		String strCatalogNumber = jRequest.getStringForKey("CatalogNumber");
		 
		if (NString.isBlank(strCatalogNumber))
			{
			if (NString.isBlank(strManufacturerID))
				{
				jResponse.set("Message", "Either CatalogNumber or ManufacturerID required");
				}
			else
				{
				JArray jaFolio = getMatchingProductsFromFolioBrandID(context, strManufacturerID);
				if (jaFolio == null)
					jResponse.set("Message", "Products for ManufacturerID not found");
				else
					jResponse.set("Products", jaFolio);
				}
			}
		else
			{
			JArray jaFolio = getMatchingProductsFromFolioBrandID(context, strManufacturerID, strCatalogNumber,
					jRequest.getIntegerForKey("Skip"), jRequest.getIntegerForKey("MaxReturn"));
			
			if (jaFolio == null)
				jResponse.set("Message", "CatalogNumber not found");
			else
				{
				jResponse.set("Products", jaFolio);
				}
			}
			
		return jResponse;
		}
	
	/**
	 * Returns an empty list rather than null when nothing resolves, so getMatchingProducts skips
	 * the remote call.
	 */
	List<String> getIngenIDAsList(UserContext context, String strManufacturerID) throws Exception
		{
		String strID = getIngenID(context, strManufacturerID);
		List<String> al = new ArrayList<>();
		if (!NString.isBlank(strID))
			al.add(strID);
		return al;
		}
	
	/**
	 * Manufacturer IDs whose name-based guess has already been tried; being static, each ID gets
	 * one guess per process.
	 */
	static HashSet<String> hsNotified = new HashSet<>();
	/**
	 * Local manufacturer ID to resolved IngenID, shared across instances; only successful
	 * resolutions are stored.
	 */
	static HashMap<String, String> hsMFG2FolioIDMap = new HashMap<>();
	
	/**
	 * Resolution order is the cache, then the manufacturer's own IngenID, then a single guess by
	 * brand name; null is returned when all of these fail.
	 */
	String getIngenID(UserContext context, String strManufacturerID) throws Exception
		{
		String strID = hsMFG2FolioIDMap.get(strManufacturerID);
		if (strID == null)
			{
			CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strManufacturerID);
			if (mfg != null)
				{
				if (!NString.isBlank(mfg.getIngenID()))
					{
					strID = mfg.getIngenID();
					hsMFG2FolioIDMap.put(strManufacturerID, strID);
					}
				else 
					{
					// Example: manufacturer M has no IngenID and no brand matches its name. The
					// first call logs and marks M, and every later call returns null without
					// guessing again.
					if (!hsNotified.contains(strManufacturerID))
						{
						hsNotified.add(strManufacturerID);
						// Guess the relationship based on the ManufacturerName
						Debug.getInstance().log("Brand not mapped with IngenID: " + mfg.getManufacturerName());
						FolioBrand brand = FolioBrands.getInstance().getBrandByFolioName(context, mfg.getManufacturerName());
						if (brand != null)
							{
							strID = brand.getFolioManufacturerID();
							hsMFG2FolioIDMap.put(strManufacturerID, strID);
							Debug.getInstance().log("  *** guessing map " + mfg.getManufacturerName() + " to " + brand.getName());
							}
						}
					}
				}
			}
		return strID;
		}

	/**
	 * The result keeps related manufacturers other than the given one that have a non-blank
	 * IngenID, and can repeat an ID if several of them share it.
	 */
	List<String> getAllBrandsLessMe(UserContext context, String strManufacturerID) throws Exception
	{
		List<String> al = new ArrayList<>();
		List<CHSC_MANUFACTURERS> alM = CHSC_MANUFACTURERS_Factory.getInstance().getRelatedManufacturers(context, strManufacturerID);
		for (CHSC_MANUFACTURERS mfg : alM)
			{
			if (!mfg.getManufacturerID().equals(strManufacturerID))
				{
				if (!NString.isBlank(mfg.getIngenID()))
					al.add(mfg.getIngenID());
				}
			}
		return al;
		}
	
	List<String> getAllMappedIgnenIDs(UserContext context) throws Exception
		{
		if (alFolioManufacturers == null)
			{
			alFolioManufacturers = new ArrayList<String>();
			String[] strs = SQL.getStringArray(context.getAnyConnection(),
					"SELECT DISTINCT IngenID  " + 
					"FROM CHSC_Manufacturers  " + 
					"WHERE IngenID > '' ");
			for (String str : strs)
				alFolioManufacturers.add(str);
			}
		return alFolioManufacturers;
		}
	
	/**
	 * A blank manufacturer ID searches all mapped IDs. Otherwise it searches the single resolved
	 * ID and returns null without calling the service if that ID can't be resolved.
	 */
	public JArray getMatchingProducts(UserContext context, String strManufacturerID, 
			String strText, int nSkip, int nMaxReturn) throws Exception
		{
		List<String> alManufacturers;
		if (!NString.isBlank(strManufacturerID))
			alManufacturers = getIngenIDAsList(context, strManufacturerID);
		else
			alManufacturers = getAllMappedIgnenIDs(context);
		
		JArray ja = null;
		if (alManufacturers != null && !alManufacturers.isEmpty())
			{
			ja = getMatchingProductsI(context, alManufacturers, strText, nSkip, nMaxReturn);
			
			// The fallback applies only when a manufacturer was named. Example: ID 42 maps to X, X
			// returns no products, and 42's related brands map to Y and Z, so Y and Z are searched
			// with the same Skip and MaxReturn.
			if ((ja == null || ja.getSize() == 0) && !NString.isBlank(strManufacturerID))
				{
				// Fall back to the related brands
				alManufacturers = getAllBrandsLessMe(context, strManufacturerID);
				if (!alManufacturers.isEmpty())
					ja = getMatchingProductsI(context, alManufacturers, strText, nSkip, nMaxReturn);
				}
			
			// An empty result is logged but still returned, so the caller sees an empty Products
			// array rather than a message.
			if ((ja == null || ja.getSize() == 0))
				{
				Debug.getInstance().log("Unknown item: " + strManufacturerID + ":" + strText);
				}
			}
		return ja;
		}

	
	/**
	 * Asks the single-product endpoint for one product by database ID and product ID, with the
	 * current session, and returns its Product object.
	 */
	public JObject getProductByID(UserContext context, String strDBID, int nProductID, boolean bSpecSeek) throws Exception
		{
		JObject joRequest = new JObject();
		joRequest.set("ProductDBID", strDBID);
		joRequest.set("ProductID", nProductID);
		joRequest.set("SessionID", FolioSession.getInstance().getSessionID(context));
		joRequest.set("SpecSeek", bSpecSeek);
		JObject joResponse = getPostProduct().post(joRequest);
		return joResponse.getObjectForKey("Product");
		}
	
	public JArray getMatchingProductsFromFolioBrandID(UserContext context, 
			String strManufacturerID,
			String strText, int nSkip, int nMaxReturn) throws Exception
		{
		List<String> alManufacturers = new ArrayList<>();
		if (!NString.isBlank(strManufacturerID))
			alManufacturers.add(strManufacturerID);
		else
			{
			if (alFolioManufacturers == null)
				{
				alFolioManufacturers = new ArrayList<String>();
				String[] strs = SQL.getStringArray(context.getAnyConnection(),
						"SELECT DISTINCT IngenID  " + 
						"FROM CHSC_Manufacturers  " + 
						"WHERE IngenID > '' ");
				for (String str : strs)
					alFolioManufacturers.add(str);
				}
			// The shared cached list is used directly here rather than a copy.
			alManufacturers = alFolioManufacturers;
			}
		
		return getMatchingProductsI(context, alManufacturers, strText, nSkip, nMaxReturn);
		}
	
	/**
	 * Returns null for a blank ID, which processIFolioBrand never passes because it checks the ID
	 * first.
	 */
	public JArray getMatchingProductsFromFolioBrandID(UserContext context,
			String strManufacturerID) throws Exception
		{
		List<String> alManufacturers = new ArrayList<>();
		if (!NString.isBlank(strManufacturerID))
			{
			alManufacturers.add(strManufacturerID);
			return getMatchingProductsI(context, alManufacturers);
			}
		
		return null;
		}

	JSONPost getPostProducts() throws Exception
		{
		if (post == null)
			{
			String strBaseURL = FolioSession.getInstance().getBaseURL();
			// The base URL is read once, so a later change to it does not reach an endpoint that
			// already exists.
			post = new JSONPost(strBaseURL + "/API?ajax=" + "TS2GetMatchingProducts");			
			}
		return post;
		}
	
	JSONPost getPostProduct() throws Exception
		{
		if (postProduct == null)
			{
			String strBaseURL = FolioSession.getInstance().getBaseURL();
			postProduct = new JSONPost(strBaseURL + "/API?ajax=" + "TS2GetMatchingProduct");
			}
		return postProduct;
		}

	/**
	 * ManufacturerID is always sent as a JSON array, even when it holds a single ID.
	 */
	public JArray getMatchingProductsI(UserContext context, List<String> alIngenManufacturerID,
			String strText, int nSkip, int nMaxReturn) throws Exception
		{
		JObject joRequest = new JObject();
		JArray jaManufacturers = new JArray();
		for (String str : alIngenManufacturerID)
			jaManufacturers.add(str);
		
		joRequest.set("ManufacturerID", jaManufacturers);
		joRequest.set("CatalogNumber", strText);
		joRequest.set("SessionID", FolioSession.getInstance().getSessionID(context));
		joRequest.set("Skip", nSkip);
		joRequest.set("MaxReturn", nMaxReturn);
		JObject joResponse = getPostProducts().post(joRequest);
		return joResponse.getArrayForKey("Products");
		}
	
	/**
	 * Unlike the overload above, this request sends no CatalogNumber, Skip or MaxReturn, so it
	 * asks for all products of the given IDs.
	 */
	public JArray getMatchingProductsI(UserContext context, List<String> alIngenManufacturerID) throws Exception
		{
		JObject joRequest = new JObject();
		JArray jaManufacturers = new JArray();
		for (String str : alIngenManufacturerID)
			jaManufacturers.add(str);
		
		joRequest.set("ManufacturerID", jaManufacturers);
		joRequest.set("SessionID", FolioSession.getInstance().getSessionID(context));
		JObject joResponse = getPostProducts().post(joRequest);
		return joResponse.getArrayForKey("Products");
		}
	}
