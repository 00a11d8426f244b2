/*
 * Wraps the XML tree of an O2O document and reads and writes it by element name. The base class
 * carries the members every kind shares, plus the quote and line members that several kinds use.
 * Each nested subclass therefore only adds its own setters and declares which kind interface it
 * serves; DocumentFactory.create picks the subclass from the Type attribute. Parties are stored as
 * child elements through setElement or addElement and lines as Line children, while QuoteBreakout
 * reads its lines from under Manufacturer elements. getFrom and getManufacturers build new
 * wrappers over the nodes on each call.
 */
package ingen.oasis.o2o;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import norian.xml.doc.IXMLNode;

/**
 * An O2O document, kept as its XML: the root element O2O, whose Type attribute names the kind
 * (one of the classes below), holds the values, parties and lines.
 */
public class O2ODocument extends O2OElement implements IDocument
{
	public O2ODocument(IXMLNode node)
	{
		super(node);
	}

	public String getType()
	{
		// Returns the raw attribute without trimming, while DocumentFactory.create trims it before
		// matching.
		return node.getAttributeValue("Type");
	}

	public IParty getFrom()
	{
		// Returns null when there is no From element; otherwise a new Party wrapping the existing
		// node, made on each call.
		IXMLNode n = node.getNodeAtPath("From");
		return n == null ? null : new Party(n);
	}

	public void setFrom(IParty party)
	{
		// From and To are held as party elements under these names, and getFrom reads the first of
		// them back.
		setElement("From", party);
	}

	public void setTo(IParty party)
	{
		setElement("To", party);
	}

	public String getFromDBID()
	{
		return getValue("FromDBID");
	}

	public void setFromDBID(String strDBID)
	{
		setValue("FromDBID", strDBID);
	}

	public void setFromBusinessModel(String strModel)
	{
		setValue("FromBusinessModel", strModel);
	}

	public boolean isFromRepresentative()
	{
		// Only an exact R counts; a missing value or any other model means the sender is not a
		// representative.
		return "R".equals(getValue("FromBusinessModel"));
	}

	public String getMyReferenceDBID()
	{
		return getValue("MyReferenceDBID");
	}

	public void setMyReferenceDBID(String strDBID)
	{
		setValue("MyReferenceDBID", strDBID);
	}

	public BigDecimal getMyReferenceID()
	{
		return getBigDecimal("MyReferenceID");
	}

	public void setMyReferenceID(BigDecimal bdID)
	{
		setValue("MyReferenceID", bdID);
	}

	public void setDocumentDate(Date date)
	{
		setValue("DocumentDate", date);
	}

	public boolean isPrimaryDocument()
	{
		// Documents are primary by default: only an exact N marks one that goes with another, so a
		// missing PrimaryDocument value still counts as primary.
		return !"N".equals(getValue("PrimaryDocument"));
	}

	public String getNotes()
	{
		return getValue("Notes");
	}

	public void setNotes(String strNotes)
	{
		setValue("Notes", strNotes);
	}

	/**
	 * The project and location members serve both IRFQ and INewOrder, which each declare them, so
	 * the base class holds them once.
	 */
	public void setProjectName(String strProjectName)
	{
		setValue("ProjectName", strProjectName);
	}

	public void setLocationCity(String strCity)
	{
		setValue("LocationCity", strCity);
	}

	public void setLocationState(String strState)
	{
		setValue("LocationState", strState);
	}

	/**
	 * The quote number is shared by IRFQ, IQuote and IQuoteBreakout, while MyQuoteDBID and
	 * MyQuoteID serve IRFQ and INewOrder.
	 */
	public String getMyQuoteNumber()
	{
		return getValue("MyQuoteNumber");
	}

	public void setMyQuoteNumber(String strQuoteNumber)
	{
		setValue("MyQuoteNumber", strQuoteNumber);
	}

	public void setMyQuoteDBID(String strDBID)
	{
		setValue("MyQuoteDBID", strDBID);
	}

	public void setMyQuoteID(BigDecimal bdID)
	{
		setValue("MyQuoteID", bdID);
	}

	/**
	 * The totals have no setter in this class; they are read from whatever the document's XML
	 * holds.
	 */
	public BigDecimal getTotalSellPrice()
	{
		return getBigDecimal("TotalSellPrice");
	}

	public BigDecimal getTotalSellEarnings()
	{
		return getBigDecimal("TotalSellEarnings");
	}

	/**
	 * Each call adds one more Line child and returns that attached line so its values can be set.
	 */
	public Line addLine()
	{
		Line line = new Line();
		addElement("Line", line);
		return line;
	}

	/**
	 * A Line[] can be returned wherever IRFQLine[], IOrderLine[], IQuoteLine[] or
	 * ISpecificationRegistrationLine[] is declared, because Line implements all of them.
	 */
	public Line[] getLines()
	{
		return getLineElements();
	}

	public static class RFQ extends O2ODocument implements IRFQ
	{
		public RFQ(IXMLNode node)
		{
			super(node);
		}

		public void setBidDate(Date date)
		{
			setValue("BidDate", date);
		}

		public void addSpecifier(IParty party)
		{
			// The cast requires an IParty that is an O2OElement, and any other throws
			// ClassCastException; each call adds another Specifier element.
			addElement("Specifier", (O2OElement)party);
		}
	}

	public static class NewOrder extends O2ODocument implements INewOrder
	{
		public NewOrder(IXMLNode node)
		{
			super(node);
		}

		/**
		 * The purchase order number is the only NewOrder-specific value that has a getter.
		 */
		public String getPONumber()
		{
			return getValue("PONumber");
		}

		public void setPONumber(String strPONumber)
		{
			setValue("PONumber", strPONumber);
		}

		public void setEntryDate(Date date)
		{
			setValue("EntryDate", date);
		}

		public void setEndCustomerPONumber(String strPONumber)
		{
			setValue("EndCustomerPONumber", strPONumber);
		}

		public void setMyPODBID(String strDBID)
		{
			setValue("MyPODBID", strDBID);
		}

		public void setMyPOID(BigDecimal bdID)
		{
			setValue("MyPOID", bdID);
		}

		public void setAgentNumber(String strAgentNumber)
		{
			setValue("AgentNumber", strAgentNumber);
		}

		public void setStamp(String strStamp)
		{
			setValue("Stamp", strStamp);
		}

		public void setTerms(String strTerms)
		{
			setValue("Terms", strTerms);
		}

		public void setSoldTo(IParty party)
		{
			// The order's parties are child elements named by their role, so when one has child
			// values, the printed form shows it as a separate party block.
			setElement("SoldTo", party);
		}

		public void setBillTo(IParty party)
		{
			setElement("BillTo", party);
		}

		public void setShipTo(IParty party)
		{
			setElement("ShipTo", party);
		}

		public void setAlternateShipTo(IParty party)
		{
			setElement("AlternateShipTo", party);
		}

		public void setAlternateWhenToUse(String strWhen)
		{
			setValue("AlternateWhenToUse", strWhen);
		}

		public void setFreightAccount(String strAccount)
		{
			setValue("FreightAccount", strAccount);
		}

		public void setFreightAllowed(String strAllowed)
		{
			setValue("FreightAllowed", strAllowed);
		}

		public void setFreightType(String strType)
		{
			setValue("FreightType", strType);
		}

		public void setCallAhead(String strCallAhead)
		{
			setValue("CallAhead", strCallAhead);
		}

		public void setMarkings(String strMarkings)
		{
			setValue("Markings", strMarkings);
		}

		public void setShipTogether(String strShipTogether)
		{
			setValue("ShipTogether", strShipTogether);
		}

		public void setShippingInstructions(String strInstructions)
		{
			setValue("ShippingInstructions", strInstructions);
		}

		public void setRemarks(String strRemarks)
		{
			setValue("Remarks", strRemarks);
		}

		public void setDoNotShipBefore(Date date)
		{
			// The Date is passed to setValue as it is, like the numbers and text elsewhere, so the
			// conversion happens there.
			setValue("DoNotShipBefore", date);
		}

		public void setRequiredOnSite(Date date)
		{
			setValue("RequiredOnSite", date);
		}
	}

	/**
	 * Quote adds nothing; its quote number, totals and lines all come from the base class.
	 */
	public static class Quote extends O2ODocument implements IQuote
	{
		public Quote(IXMLNode node)
		{
			super(node);
		}
	}

	/**
	 * A quote broken out by manufacturer: its lines sit under Manufacturer elements.
	 */
	public static class QuoteBreakout extends O2ODocument implements IQuoteBreakout
	{
		public QuoteBreakout(IXMLNode node)
		{
			super(node);
		}

		public Manufacturer[] getManufacturers()
		{
			// The array is sized by the number of Manufacturer children, and each gets a new
			// wrapper on every call.
			ArrayList<IXMLNode> al = node.getNodeAtPathAL("Manufacturer");
			Manufacturer[] manufacturers = new Manufacturer[al.size()];
			for (int n = 0; n < manufacturers.length; n++)
				manufacturers[n] = new Manufacturer(al.get(n));
			return manufacturers;
		}
	}

	public static class Manufacturer extends O2OElement implements IQuoteBreakoutManufacturer
	{
		public Manufacturer(IXMLNode node)
		{
			super(node);
		}

		public Line[] getLines()
		{
			// Reads the Line children of this Manufacturer element rather than of the document,
			// which is why a breakout's lines are reached per manufacturer.
			return getLineElements();
		}
	}

	/**
	 * Its getLines comes from the base class, whose Line[] also serves as
	 * ISpecificationRegistrationLine[].
	 */
	public static class SpecificationRegistration extends O2ODocument implements ISpecificationRegistration
	{
		public SpecificationRegistration(IXMLNode node)
		{
			super(node);
		}
	}

	/**
	 * PriceList, ChangeOrder, OrderStatus and Invoice add no members; each subclass only sets
	 * which kind interface the document answers to.
	 */
	public static class PriceList extends O2ODocument implements IPriceList
	{
		public PriceList(IXMLNode node)
		{
			super(node);
		}
	}

	public static class ChangeOrder extends O2ODocument implements IChangeOrder
	{
		public ChangeOrder(IXMLNode node)
		{
			super(node);
		}
	}

	public static class OrderStatus extends O2ODocument implements IOrderStatus
	{
		public OrderStatus(IXMLNode node)
		{
			super(node);
		}
	}

	public static class Invoice extends O2ODocument implements IInvoice
	{
		public Invoice(IXMLNode node)
		{
			super(node);
		}
	}
}
