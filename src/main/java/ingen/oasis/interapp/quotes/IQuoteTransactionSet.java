package ingen.oasis.interapp.quotes;

import ingen.oasis.interapp.IAnyTransactionSet;
import ingen.oasis.interapp.supervisor.IAssignedRepresentative;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.interapp.supervisor.ISalesAccountCredit;

import istad.chs.quotes.CHSC_QUOTE;

import java.util.List;

/**
 * A quote loaded with its lines, customers, manufacturers and the orders made from it.
 */
public interface IQuoteTransactionSet extends IAnyTransactionSet
{
	public CHSC_QUOTE getQuote();

	/**
	 * The quote number in full, as shown.
	 */
	public String getFullQuoteNumber();

	public String getProject();

	public List<? extends IQuoteTransactionSetRow> getRows();

	/**
	 * Adds a line to the set and returns it.
	 */
	public IQuoteTransactionSetRow addRow();

	public IQuoteTotals getTotals();

	public List<? extends IQuoteCustomer> getCustomerList();

	public List<? extends IQuoteManufacturer> getManufacturerList();

	/**
	 * The lines of the manufacturer, resold or direct as bResell says.
	 */
	public IQuoteManufacturer getManufacturer(String strManufacturerID, boolean bResell);

	public List<? extends ICustomerWithRole> getSpecifiers();

	public List<? extends ISalesAccountCredit> getSalesAccounts(CHSC_QUOTE quote);

	public List<? extends IAssignedRepresentative> getRepresentatives(CHSC_QUOTE quote);

	/**
	 * Loads the orders made from the quote; getPOData then lists them.
	 */
	public void loadOrderData(int nLevel) throws Exception;

	/**
	 * Empty until loadOrderData has run.
	 */
	public List<?> getPOData();
}
