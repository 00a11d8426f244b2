/*
 * Process-wide cache in front of the PI matching-products API, reached through getInstance. A
 * product found by manufacturer and catalog number is stored under both a catalog key and an ID
 * key, so a later getProductByID for the same product needs no request. Catalog numbers that
 * return no single match are remembered so they are not asked for again. Both lookups are
 * synchronized on the instance, which guards the shared maps and sets.
 */
package ingen.oasis.pi.info;

import ingen.oasis.pi.api.PIGetMatchingProducts;

import istad.chs.UserContext;

import java.util.HashMap;
import java.util.HashSet;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.Debug;
import norian.util.NString;

public class ProductInformationSource
{
	PIGetMatchingProducts gmp = new PIGetMatchingProducts();
	/**
	 * Catalog keys whose lookup returned zero, several or no products; these answer null without
	 * another request.
	 */
	HashSet<String> hsProductByCatalogUnknown = new HashSet<>();
	/**
	 * Catalog numbers treated as non-products and answered with null before any lookup; they are
	 * compared after trimming and upper-casing.
	 */
	HashSet<String> hsIgnore = new HashSet<>();
	HashMap<String, ProductInformation> hmProductByCatalog = new HashMap<>();
	HashMap<String, ProductInformation> hmProductByID = new HashMap<>();
	static ProductInformationSource one = null;
	
	public static ProductInformationSource getInstance()
	{
		if (one == null)
		{
			one = new ProductInformationSource();
		}
		return one;
	}
	
	public ProductInformationSource()
	{
		hsIgnore.add("BATTERIES");
		hsIgnore.add("BATTERY");
		hsIgnore.add("BAR HANGERS");
		hsIgnore.add("BAR HANGER");
		hsIgnore.add("CLAMP");
		hsIgnore.add("CLAMPS");
		hsIgnore.add("DRIVER");
		hsIgnore.add("END CAP");
		hsIgnore.add("LOT");
		hsIgnore.add("LOT BATTERIES");
		hsIgnore.add("MATERIAL");
		hsIgnore.add("PAINT");
		hsIgnore.add("PAINT PEN");
		hsIgnore.add("RECEPTACLE");
		hsIgnore.add("REWORK");
		hsIgnore.add("SHIPPING");
		hsIgnore.add("SPARE DRIVER");
		hsIgnore.add("SPARE");
		hsIgnore.add("SPACER");
		hsIgnore.add("template");
		hsIgnore.add("UNKNOWN");
	}
	
	/**
	 * Looks up a product by manufacturer and catalog number, remembering both hits and misses.
	 * @param strManufacturerID
	 * @param strCatalogNumber
	 * @return
	 * @throws Exception
	 */
	public synchronized ProductInformation getProductByCatalog(UserContext context, String strManufacturerID, String strCatalogNumber) throws Exception
	{
		// Trimming and upper-casing make the cache keys case-insensitive; for example, ' abc' and
		// 'x1 ' give the key ABC:X1.
		strManufacturerID = NString.trim(strManufacturerID).toUpperCase();
		strCatalogNumber = NString.trim(strCatalogNumber).toUpperCase();
		
		if (hsIgnore.contains(strCatalogNumber))
		{
			return null;
		}

		String strKey = strManufacturerID + ":" + strCatalogNumber;
		ProductInformation pi = hmProductByCatalog.get(strKey);
		if (pi == null)
		{
			if (!hsProductByCatalogUnknown.contains(strKey))
			{
				try	// A failed lookup yields no info rather than an error.
				{
					// Only a result of exactly one product counts as a hit; an empty or null
					// result marks the key as unknown.
					JArray jaProducts = gmp.getMatchingProducts(context, strManufacturerID, strCatalogNumber, 0, 1);
					if (jaProducts != null && jaProducts.getSize() == 1)
					{
						pi = new ProductInformation(context, jaProducts.getObject(0));
						hmProductByCatalog.put(strKey, pi);
						hmProductByID.put(getProductKey(pi.getDBID(), pi.getProductID()), pi);
					}
					else
					{
						hsProductByCatalogUnknown.add(strKey);
					}
				}
				catch (Exception ex)
				{
					// An exception leaves the key in neither the cache nor the unknown set, so the
					// same catalog number is requested again on the next call.
					String strError = ex.toString();	// Server errors and missing resources are not logged.
					if (!strError.contains("500") && !strError.contains("503") && !strError.contains("java.io.FileNotFoundException"))
					{
						Debug.getInstance().log(ex);
					}
				}
			}
		}
		return pi;
	}
	
	String getProductKey(String strDBID, int nProductID)
	{
		return "product:" + strDBID + ":" + nProductID;
	}
	
	/**
	 * Looks up a product by database and product ID, using the cache when possible.
	 * @param strDBID String
	 * @param nProductID int
	 * @return ProductInformation
	 * @throws Exception 
	 */
	public synchronized ProductInformation getProductByID(UserContext context, String strDBID, int nProductID) throws Exception
	{
		// Misses are not remembered here, so an ID with no product queries the API on every call.
		String strKey = getProductKey(strDBID, nProductID);
		ProductInformation pi = hmProductByID.get(strKey);
		if (pi == null)
		{
			JObject joProduct = gmp.getProductByID(context, strDBID, nProductID, false);
			if (joProduct != null)
			{
				pi = new ProductInformation(context, joProduct);
				hmProductByID.put(strKey, pi);
			}
		}
		return pi;
	}
}
