package ingen.oasis.interapp.orders;

import ingen.oasis.interapp.supervisor.IAssignedRepresentative;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.interapp.supervisor.ISalesAccountCredit;

import istad.chs.orders.CHSC_PO;

import java.math.BigDecimal;
import java.util.List;

/**
 * An order loaded with its lines: the customer order, the order it refers to, its rows and the
 * customers, sales accounts and representatives named on it.
 */
public interface ITransactionSet
{
	/**
	 * The customer's order.
	 */
	public CHSC_PO getCustomerPO();

	/**
	 * The order the customer order refers to.
	 */
	public CHSC_PO getReferencedPO();

	public List<? extends ITransactionSetRow> getRows();

	public List<? extends ICustomerWithRole> getSpecifiers();

	/**
	 * The sales accounts credited on the order passed.
	 */
	public List<? extends ISalesAccountCredit> getSalesAccounts(CHSC_PO po);

	/**
	 * The representatives assigned on the order passed.
	 */
	public List<? extends IAssignedRepresentative> getRepresentatives(CHSC_PO po);

	/**
	 * Sum of sell prices on the order; bIncludeSplits decides whether split lines count too.
	 */
	public BigDecimal getTotalSellPrice(CHSC_PO po, boolean bIncludeSplits);

	/**
	 * Amount invoiced to the customer on the order.
	 */
	public BigDecimal getTotalCustomerInvoiced(CHSC_PO po);

	/**
	 * Amount invoiced by vendors on the order.
	 */
	public BigDecimal getTotalVendorInvoiced(CHSC_PO po);
}
