/*
 * Builds the searchable text of one quote and saves it as a kind 1 document histogram. run clones
 * a connection, loads the quote's transaction set and collects header, party and row text into one
 * buffer. It adds that buffer and two note fields, commits the cloned context and then saves. A
 * missing quote saves nothing, and any exception is logged and not rethrown.
 */
package ingen.oasis.core.ml.text.scanners;

import ingen.oasis.core.ml.text.DocumentHistogram;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.supervisor.IAssignedRepresentative;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.interapp.supervisor.ISalesAccountCredit;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;

import istad.chs.UserContext;

import norian.util.Debug;
import norian.util.NString;
import norian.util.Styles;

/**
 * Extract text from the Quote for content index.
 * 
 */
public class ScanQuote extends ScanTransactionBase {
	
	UserContext contextP;
	String strDBID;
	int nQuoteID;

	public ScanQuote( UserContext context, String strDBID, int nQuoteID ){
		contextP = context;
		this.strDBID = strDBID;
		this.nQuoteID = nQuoteID;
	}

	//-----------------------------------------------------------------------------------
	@Override
	public void run(){

		try( UserContext context = contextP.cloneNewConnection(); ){
		
			//get Quote
			IQuoteTransactionSet qts = 
					QuoteTransactionSet_Factory.getInstance().getTransactionSetForQuote( null, context, strDBID, nQuoteID );
			if( qts != null ){
				// Kind 1 is also used by ScanQuoteAttachment; here the key is DBID and quote ID,
				// stamped with the quote's update date.
				DocumentHistogram dh = new DocumentHistogram( 1, 
						strDBID, nQuoteID, qts.getQuote().getUpdateDate() );
				
				StringBuilder sb = new StringBuilder();
				sb.append( "Project " + qts.getQuote().getProject() + "\n" );
				sb.append( "Quote " + qts.getQuote().getQuoteNumber() + "\n" );
				// The bid name is written only when it is non-blank and not equal, by
				// NString.equals, to "Initial Bid".
				if( !NString.isBlank( qts.getQuote().getBidName() ) &&
						!NString.equals( qts.getQuote().getBidName(), "Initial Bid" ))
					sb.append( "Bid name " + qts.getQuote().getBidName() + "\n" );
				addUser( context, sb, "Quoter", qts.getQuote().getQuoterUserID(), "\n" );
				addUser( context, sb, "CSR", qts.getQuote().getCSRUserID(), "\n" );
				if( qts.getSpecifiers() != null )
					for( ICustomerWithRole cwr: qts.getSpecifiers() )
						addCustomer( context, sb, cwr, "\n" );
				if( qts.getSalesAccounts( qts.getQuote() ) != null )
					for( ISalesAccountCredit sac: qts.getSalesAccounts( qts.getQuote() ) )
						addUser( context, sb, "Salesperson", sac.getAccountID(), "\n" );
				if( qts.getRepresentatives( qts.getQuote() ) != null )
					for( IAssignedRepresentative rep: qts.getRepresentatives( qts.getQuote() ) )
						addRepresentative( context, sb, rep, "\n" );
				//rows
				for( IQuoteTransactionSetRow row: qts.getRows() ){
					// Unlike order rows, each field is tested, and a null or zero quantity, blank
					// type or blank part number is left out. A row with quantity 0, type A and no
					// part number yields only "Type A. " before its newline. Quantities are
					// formatted through Styles NFormat.
					if( row.getQuantity() != null && row.getQuantity().doubleValue() != 0D )
						sb.append( "Quantity " + Styles.getInstance().NFormat( row.getQuantity() ) + ". "  );
					if( !NString.isBlank( row.getType() ))
						sb.append( "Type " + row.getType() + ". "  );
					if( !NString.isBlank( row.getPartNumber() ))
						sb.append( "Catalog " + row.getPartNumber() + ". "  );
					sb.append( "\n" );
					sb.append( row.getLineNote() );
					sb.append( "\n" );
					sb.append( row.getLineINote() );
					sb.append( "\n" );
				}
				dh.addRawText( context, sb.toString() );

				dh.addRawText( context, qts.getQuote().getQuoteNotes() );
				dh.addRawText( context, qts.getQuote().getInternalNotes() );

				// The commit on the cloned connection comes before save, so anything save writes
				// afterwards is not part of this commit.
				context.commit();
				//and save all!
				dh.save( context );
			}
			
		}
		catch( Exception ex ){
			Debug.getInstance().log( ex );
		}
	}
	//-----------------------------------------------------------------------------------
}
