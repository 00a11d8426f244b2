/*
 * Indexes one quote attachment. run clones a connection, loads the attachment by DBID, quote ID
 * and attachment ID, and creates a kind 1 histogram from those and its update date. It hands both
 * to the inherited countAttachment and logs any exception without rethrowing it.
 */
package ingen.oasis.core.ml.text.scanners;

import ingen.oasis.core.ml.text.DocumentHistogram;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE_ATTACHMENTS;

import norian.util.Debug;

/**
 * Scan and index the attachment of a given Quote.
 *  
 */
public class ScanQuoteAttachment extends AttachmentScanner {
	
	UserContext contextP;
	String strDBID;
	int nQuoteID;
	int nAttachmentID;
	
	public ScanQuoteAttachment( UserContext context, String strDBID, int nQuote, int nAttachmentID ){
		contextP = context;
		this.strDBID = strDBID;
		this.nQuoteID = nQuote;
		this.nAttachmentID = nAttachmentID;
	}

	//-----------------------------------------------------------------------------------------------
	@Override
	public void run(){
		try( UserContext context = contextP.cloneNewConnection(); ){
			CHSC_QUOTE_ATTACHMENTS att = 
					CHSC_QUOTE_ATTACHMENTS.getAttachment( context, strDBID, nQuoteID, nAttachmentID );

			// Kind 1 matches ScanQuote's histogram, and the attachment ID is the extra key after
			// DBID and quote ID.
			DocumentHistogram dh = new DocumentHistogram( 1, strDBID, nQuoteID, 
					nAttachmentID, att.getUpdateDate() );

			countAttachment( context, att, dh );
		}
		catch( Exception ex ){
			Debug.getInstance().log( ex );
		}
	}
	//-----------------------------------------------------------------------------------------------

}
