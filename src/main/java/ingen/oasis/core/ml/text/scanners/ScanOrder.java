/*
 * Builds the searchable text of one order and saves it as a document histogram. run clones its own
 * connection and loads the order's transaction set. It gathers header lines, parties and rows into
 * one buffer, then adds that buffer and three note fields to the histogram and saves it. A missing
 * order saves nothing, and any exception is logged, not rethrown.
 */
package ingen.oasis.core.ml.text.scanners;

import ingen.oasis.core.ml.text.DocumentHistogram;
import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.supervisor.IAssignedRepresentative;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.interapp.supervisor.ISalesAccountCredit;
import ingen.oasis.orders.TransactionSet_Factory;

import istad.chs.UserContext;

import norian.util.Debug;

/**
 * 
 * Extract text from the Order for content index.
 * 
 *
 */
public class ScanOrder extends ScanTransactionBase {
	
	/**
	 * This is the caller's context. run never queries through it directly; it only clones a new
	 * connection from it, and that clone is closed when run returns.
	 */
	UserContext contextP;
	String strDBID;
	int nPOID;
	
	public ScanOrder( UserContext context, String strDBID, int nPOID ){
		contextP = context;
		this.strDBID = strDBID;
		this.nPOID = nPOID;
	}
	
	//-----------------------------------------------------------------------------------
	@Override
	public void run(){
		try( UserContext context = contextP.cloneNewConnection(); ){
			//get Order
			ITransactionSet ts =
					TransactionSet_Factory.getInstance().getTransactionSetForPO( null, context, strDBID, nPOID, true );
			if( ts != null ){
				// Kind 2 is the same TransactionType that ScanOrders checks in the search trigger
				// table. The histogram is keyed by DBID and POID and stamped with the referenced
				// PO's update date.
				DocumentHistogram dh = new DocumentHistogram( 
						2, strDBID, nPOID, ts.getReferencedPO().getUpdateDate() );
				
				StringBuilder sb = new StringBuilder();

				sb.append( "Project " + ts.getCustomerPO().getProject() + "\n" );
				sb.append( "Order " + ts.getCustomerPO().getPONumber() + "\n" );
				addManufacturer( context, sb, ts.getCustomerPO().getManufacturerID(), "\n" );
				addCustomer( context, sb, "Customer ", ts.getCustomerPO().getDistributorID(), "\n" );
				addUser( context, sb, "Quoter", ts.getCustomerPO().getQuoterUserID(), "\n" );
				addUser( context, sb, "CSR", ts.getCustomerPO().getCSRUserID(), "\n" );
				if( ts.getSpecifiers() != null ){
					for( ICustomerWithRole cwr: ts.getSpecifiers() )
						addCustomer( context, sb, cwr, "\n" );
				}
				if( ts.getSalesAccounts( ts.getCustomerPO() ) != null ){
					for( ISalesAccountCredit sac: ts.getSalesAccounts( ts.getCustomerPO() ) )
						addUser( context, sb, "Salesperson", sac.getAccountID(), "\n" );
				}
				if( ts.getRepresentatives( ts.getCustomerPO() ) != null ){
					for( IAssignedRepresentative rep: ts.getRepresentatives( ts.getCustomerPO() ) )
						addRepresentative( context, sb, rep, "\n" );
				}
				//rows
				for( ITransactionSetRow row: ts.getRows() ){
					// Quantity text goes straight to the histogram, not into sb, so every row's
					// quantity is added before the combined buffer. Unlike ScanQuote's rows, the
					// values here are added without blank checks.
					dh.addRawText( context, "Quantity " + row.getQuantity() + ", " );
					sb.append( "Fixture " + row.getType() + ", " );
					addManufacturer( context, sb, row.getManufacturerID(), ", " );
					sb.append( "Catalog " + row.getPartNumber() + ", \n" );
					sb.append( row.getNote() );
					sb.append( "\n" );
					sb.append( row.getINote() );
					sb.append( "\n" );
				}
				dh.addRawText( context, sb.toString() );

				// The notes go in as separate addRawText calls after the buffer, in PO, internal,
				// delta order.
				dh.addRawText( context, ts.getCustomerPO().getPONotes() );
				dh.addRawText( context, ts.getCustomerPO().getInternalNotes() );
				dh.addRawText( context, ts.getCustomerPO().getDeltaNotes() );
				
				//and save all!
				dh.save( context );
			}
		}
		catch( Exception ex ){
			Debug.getInstance().log( ex );
		}
	}
	
}
