/*
 * Indexes one project attachment identified by DBID, project, phase and attachment IDs. run clones
 * a connection, loads the attachment and builds a kind 12 histogram stamped with its update date.
 * It passes both to the inherited countAttachment and logs any exception without rethrowing it.
 */
package ingen.oasis.core.ml.text.scanners;

import ingen.oasis.core.ml.text.DocumentHistogram;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECT_ATTACHMENTS;

import norian.util.Debug;

/**
 * Scan and index one attachment of a given Package.
 *
 */
public class ScanProjectAttachment extends AttachmentScanner {
	
	UserContext contextP;
	String strDBID;
	int nProjectID;
	int nPhaseID;
	int nAttachmentID;
	
	public ScanProjectAttachment( UserContext context, String strDBID, int nProjectID,
			int nPhaseID, int nAttachmentID ){
		contextP = context;
		this.strDBID = strDBID;
		this.nProjectID = nProjectID;
		this.nPhaseID = nPhaseID;
		this.nAttachmentID = nAttachmentID;
		
		// This runs at construction, so it logs once per queued row on the scanning thread, before
		// any task starts.
		Debug.getInstance().log( "ScanProjectAttachment: " + strDBID + ":" + nProjectID + ":" + nPhaseID + ":" + nAttachmentID );
	}

	//-----------------------------------------------------------------------------------------------
	@Override
	public void run(){
		try( UserContext context = contextP.cloneNewConnection(); ){
			
			// getAttachment takes the attachment ID before the phase ID, while the histogram below
			// takes phase before attachment; each call needs its own order as written.
			CHSC_PROJECT_ATTACHMENTS att = 
					CHSC_PROJECT_ATTACHMENTS.getAttachment( context, strDBID, nProjectID, nAttachmentID, nPhaseID );

			DocumentHistogram dh = new DocumentHistogram( 
					12, 
					strDBID, nProjectID, nPhaseID, nAttachmentID, att.getUpdateDate() );

			countAttachment( context, att, dh );
		}
		catch( Exception ex ){
			Debug.getInstance().log( ex );
		}
	}
	//-----------------------------------------------------------------------------------------------
	
	
}
