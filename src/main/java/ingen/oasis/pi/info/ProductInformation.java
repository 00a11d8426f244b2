/*
 * Holds the identity, name and description of one product, copied from a product JSON object when
 * it is constructed. The vertical, customer and specifier getters return the contents of their
 * sets as sorted arrays.
 */
package ingen.oasis.pi.info;

import istad.chs.UserContext;

import java.util.HashSet;

import norian.json.JObject;

public class ProductInformation
{
	String strDBID;
	int nProductID;
	String strProductName;
	String strDescription;
	HashSet<String> hsVertical = new HashSet<>();
	HashSet<String> hsCustomer = new HashSet<>();
	HashSet<String> hsSpecifier = new HashSet<>();
	
	public ProductInformation(UserContext context, JObject jo)
	{
		strDBID = jo.getStringForKey("ProductDBID");
		// ProductID is read as an integer, so it is kept as an int here while the database ID
		// stays a string.
		nProductID = jo.getIntegerForKey("ProductID");
		strProductName = jo.getStringForKey("ProductName");
		strDescription = jo.getStringForKey("ProductDescription");
	}
	
	public String getDBID()
	{
		return strDBID;
	}
	
	public int getProductID()
	{
		return nProductID;
	}
	
	
	public String getProductName()
	{
		return strProductName;
	}
	
	public String getDescription()
	{
		return strDescription;
	}
	
	public String[] getVerticals()
	{
		return norian.util.HashSet.getAndSortKeys(hsVertical);
	}
	
	public String[] getCustomers()
	{
		return norian.util.HashSet.getAndSortKeys(hsCustomer);
	}
	
	public String[] getSpecifiers()
	{
		return norian.util.HashSet.getAndSortKeys(hsSpecifier);
	}
}
