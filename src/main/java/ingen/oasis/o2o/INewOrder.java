/*
 * Declares what code filling a new order can set: the project and its location, links back to the
 * sender's quote and purchase order, the PO number, the order's parties, freight and shipping
 * terms, ship dates and lines. addLine creates the lines one at a time and getLines returns them.
 * Of the members declared here, only the PO number and the lines can be read back.
 */
package ingen.oasis.o2o;

import java.math.BigDecimal;
import java.util.Date;

/**
 * An O2O new order (purchase order): its parties, shipping and freight terms and its lines.
 */
public interface INewOrder extends IDocument
{
	public void setProjectName(String strProjectName);

	public void setLocationCity(String strCity);

	public void setLocationState(String strState);

	/**
	 * The MyQuote and MyPO members name the sender's quote and purchase order by a database ID and
	 * a record ID.
	 */
	public void setMyQuoteDBID(String strDBID);

	public void setMyQuoteID(BigDecimal bdID);

	public void setMyQuoteNumber(String strQuoteNumber);

	public String getPONumber();

	public void setPONumber(String strPONumber);

	public void setEntryDate(Date date);

	public void setEndCustomerPONumber(String strPONumber);

	public void setMyPODBID(String strDBID);

	public void setMyPOID(BigDecimal bdID);

	public void setAgentNumber(String strAgentNumber);

	public void setStamp(String strStamp);

	public void setTerms(String strTerms);

	public void setSoldTo(IParty party);

	public void setBillTo(IParty party);

	public void setShipTo(IParty party);

	public void setAlternateShipTo(IParty party);

	public void setAlternateWhenToUse(String strWhen);

	public void setFreightAccount(String strAccount);

	public void setFreightAllowed(String strAllowed);

	public void setFreightType(String strType);

	public void setCallAhead(String strCallAhead);

	public void setMarkings(String strMarkings);

	public void setShipTogether(String strShipTogether);

	public void setShippingInstructions(String strInstructions);

	public void setRemarks(String strRemarks);

	public void setDoNotShipBefore(Date date);

	public void setRequiredOnSite(Date date);

	/**
	 * Adds one new, empty line to the order and returns it so its values can be set.
	 */
	public IOrderLine addLine();

	public IOrderLine[] getLines();
}
