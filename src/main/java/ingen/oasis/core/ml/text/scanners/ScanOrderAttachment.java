/*
 * Indexes one order attachment. run clones a connection, loads the attachment by DBID, POID and
 * attachment ID, and creates a kind 2 histogram from those and the attachment's update date. It
 * passes both to the inherited countAttachment, and logs any exception without rethrowing it.
 */
package ingen.oasis.core.ml.text.scanners;

import ingen.oasis.core.ml.text.DocumentHistogram;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO_ATTACHMENTS;

import norian.util.Debug;

/**
 * Scan and index one attachment of a given Order.
 *
 */
public class ScanOrderAttachment extends AttachmentScanner {
	
	UserContext contextP;
	String strDBID;
	int nPOID;
	int nAttachmentID;
	
	public ScanOrderAttachment( UserContext context, String strDBID, int nPOID, int nAttachmentID ){
		contextP = context;
		this.strDBID = strDBID;
		this.nPOID = nPOID;
		this.nAttachmentID = nAttachmentID;
	}

	//-----------------------------------------------------------------------------------------------
	@Override
	public void run(){
		try( UserContext context = contextP.cloneNewConnection(); ){
			CHSC_PO_ATTACHMENTS att = 
					CHSC_PO_ATTACHMENTS.getAttachment( context, strDBID, nPOID, nAttachmentID );

			// This overload adds the attachment ID to the DBID and POID key that ScanOrder uses
			// with the same kind 2. If att were null, getUpdateDate would throw and the catch
			// would log it.
			DocumentHistogram dh = new DocumentHistogram( 
					2, 
					strDBID, nPOID, nAttachmentID, att.getUpdateDate() );
			countAttachment( context, att, dh );
		}
		catch( Exception ex ){
			Debug.getInstance().log( ex );
		}
	}
	//-----------------------------------------------------------------------------------------------
	
	
}
