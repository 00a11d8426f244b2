/*
 * A party element of an O2O document, kept in its own XML node; each setter writes one named child
 * value through O2OElement.setValue and each getter reads one back, so a setter given null adds no
 * child where none exists yet.
 */
package ingen.oasis.o2o;

import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

/**
 * A party of an O2O document, as the element that the document names by its place (From, To,
 * SoldTo, ShipTo, Specifier, ...).
 */
public class Party extends O2OElement implements IParty
{
	public Party()
	{
		// A new party's node is named Party until addElement renames it to the place the document
		// puts it under.
		super(new XMLNode("Party"));
	}

	public Party(IXMLNode node)
	{
		super(node);
	}

	public void setRole(String strRole)
	{
		// Role is written like any other child value, and this class has no getter for it.
		setValue("Role", strRole);
	}

	public String getName()
	{
		return getValue("Name");
	}

	public void setName(String strName)
	{
		setValue("Name", strName);
	}

	public void setLine1(String strLine1)
	{
		setValue("Line1", strLine1);
	}

	public void setLine2(String strLine2)
	{
		setValue("Line2", strLine2);
	}

	public void setLineCO(String strLineCO)
	{
		setValue("LineCO", strLineCO);
	}

	public String getCity()
	{
		return getValue("City");
	}

	public void setCity(String strCity)
	{
		setValue("City", strCity);
	}

	public String getState()
	{
		return getValue("State");
	}

	public void setState(String strState)
	{
		setValue("State", strState);
	}

	public String getZip()
	{
		return getValue("Zip");
	}

	public void setZip(String strZip)
	{
		setValue("Zip", strZip);
	}

	public void setCounty(String strCounty)
	{
		setValue("County", strCounty);
	}

	public void setCountry(String strCountry)
	{
		setValue("Country", strCountry);
	}

	public void setAccount(String strAccount)
	{
		setValue("Account", strAccount);
	}

	public void setManufacturerID(String strManufacturerID)
	{
		setValue("ManufacturerID", strManufacturerID);
	}
}
