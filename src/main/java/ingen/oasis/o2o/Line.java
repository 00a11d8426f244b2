/*
 * Backs every kind of O2O line with one Line XML element. The no-argument constructor makes a new,
 * empty element for a document being built, and the other wraps an element already in a document.
 * Each setter writes one child value through setValue under the name shown, and
 * getMyManufacturerID reads that child back. This is how the five line interfaces come to share
 * the same element names.
 */
package ingen.oasis.o2o;

import java.math.BigDecimal;

import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

/**
 * A line of an O2O document (order, request for quote, quote, breakout, specification
 * registration), as its Line element.
 */
public class Line extends O2OElement
	implements IOrderLine, IRFQLine, IQuoteLine, IQuoteBreakoutLine, ISpecificationRegistrationLine
{
	public Line()
	{
		// A new element not yet in any tree; O2ODocument.addLine attaches it to the document.
		super(new XMLNode("Line"));
	}

	public Line(IXMLNode node)
	{
		super(node);
	}

	public void setMyLineUID(BigDecimal bdUID)
	{
		setValue("MyLineUID", bdUID);
	}

	public void setQuantity(BigDecimal bdQuantity)
	{
		setValue("Quantity", bdQuantity);
	}

	public void setReleaseQuantity(BigDecimal bdQuantity)
	{
		setValue("ReleaseQuantity", bdQuantity);
	}

	public void setFixtureType(String strType)
	{
		setValue("FixtureType", strType);
	}

	public String getMyManufacturerID()
	{
		return getValue("MyManufacturerID");
	}

	public void setMyManufacturerID(String strManufacturerID)
	{
		setValue("MyManufacturerID", strManufacturerID);
	}

	public void setCatalogNumber(String strCatalogNumber)
	{
		setValue("CatalogNumber", strCatalogNumber);
	}

	public void setDescription(String strDescription)
	{
		setValue("Description", strDescription);
	}

	public void setNetPrice(BigDecimal bdPrice)
	{
		setValue("NetPrice", bdPrice);
	}

	public void setCommissionRate(BigDecimal bdRate)
	{
		setValue("CommissionRate", bdRate);
	}

	public void setOverage(BigDecimal bdOverage)
	{
		setValue("Overage", bdOverage);
	}

	public void setOverageSplit(BigDecimal bdSplit)
	{
		setValue("OverageSplit", bdSplit);
	}

	public void setNotes(String strNotes)
	{
		setValue("Notes", strNotes);
	}

	public void setMFGQuote(String strQuote)
	{
		setValue("MFGQuote", strQuote);
	}

	public void setPartQuantity(String strPartQuantity)
	{
		setValue("PartQuantity", strPartQuantity);
	}

	public void setUnitQuantityCount(BigDecimal bdCount)
	{
		setValue("UnitQuantityCount", bdCount);
	}

	/**
	 * Only IRFQLine declares this setter, while order-only values such as NetPrice and
	 * CommissionRate have no request-for-quote counterpart.
	 */
	public void setTargetPrice(BigDecimal bdPrice)
	{
		setValue("TargetPrice", bdPrice);
	}
}
