/*
 * Loads and saves named XML analysis results kept as attachments on the default web workgroup, and
 * judges whether a stored result is still current. A result counts as current only when its
 * Version attribute matches TBLN_VERSION and its CreateDate lies fewer than ANALYSIS_AGE_WINDOW
 * days from now. saveAnalysisAttachment stamps both attributes, so a freshly saved result passes.
 * Whenever a requested result is missing or stale, getAnalysisAttachment asks MLJob to make sure
 * its batch job is scheduled.
 */
package ingen.oasis.core.ml;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_TERRITORY_ATTACHMENTS;

import java.util.Date;

import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;

public class AnalysisSettings {

	public static final int ANALYSIS_AGE_WINDOW = 30;	// ML must be updated every 30 days
		
	static final String TBLN_VERSION = "dtree_3_1_0";
	
	CHSC_TERRITORY trty;
	/**
	 * Fixed at construction, so every age check made through this instance uses the same reference
	 * time.
	 */
	Date now;
	
	public AnalysisSettings( UserContext cc ){
		if(cc == null ) now = new Date();
		else now = cc.getDBTime();
	}
	
	public Date getNow(){ return now; }
	
	private CHSC_TERRITORY getDefaultWorkgroup( UserContext cc )throws Exception{
		// The workgroup is looked up once and cached; a missing one stays null and is looked up
		// again on the next call.
		if(trty == null){
			trty = CHSC_TERRITORY.getDefaultWebWorkgroup( cc );
			if(trty == null){
				Debug.getInstance().log("*** ERROR *** Default web workgroup not setup");
			}
		}
		
		return trty;
	}
	
	
	public IXMLNode getAnalysisAttachment( UserContext cc, String strName ) throws Exception{
		
		IXMLNode node = null;
		
		CHSC_TERRITORY trty = getDefaultWorkgroup( cc );
		if(trty != null){
			
			CHSC_TERRITORY_ATTACHMENTS att = CHSC_TERRITORY_ATTACHMENTS.getAttachment( cc, trty.getTerritoryID(), strName );
			if(att != null ){
				String strXML = new String( att.getAttachment( cc ) );
				node = DocReader.getInstance().parse( strXML, true );
				
				// A stale node is still returned, so callers keep using the old result until the
				// job replaces it.
				if(isOutOfDate( node )){
					MLJob.setupJob( cc );
				}
			} else {
				MLJob.setupJob( cc );
			}
		}
		
		return node;
	}

	public boolean isValid( IXMLNode node ){
		boolean bValid = false;
		
		if(node != null){
			String strSignature = node.getAttributeValue("Version");
			if(NString.equals( strSignature, TBLN_VERSION) ) bValid = true;
		}
		
		return bValid;
	}
	
	public boolean isOutOfDate( IXMLNode node ){
		boolean bOut = true;
		if(isValid( node )){
			String strDate = node.getAttributeValue("CreateDate");
			Date date = DateUtil.parseDateTime( strDate );
			if(date != null ){
				long nDays = DateUtil.daysBetweenDates( getNow(), date );
				// For example 29 days keeps the result current, while 30 or more, or an
				// unparseable date, marks it out of date.
				if(nDays < ANALYSIS_AGE_WINDOW) bOut = false;				
			}
		}
		
		return bOut;
	}

	public void saveAnalysisAttachment(UserContext cc, String strName, IXMLNode node ) throws Exception {
		
		// The save runs on a cloned connection that try-with-resources closes when done.
		try( UserContext cc1 = cc.cloneNewConnection() ) {
		
			node.setAttribute("CreateDate", DateUtil.getDatabaseStandard( cc1.getDBTime() ) ) ;
			node.setAttribute( "Version", TBLN_VERSION );
			
			String strXML = DocWriter.getInstance().getString( node );
			
			CHSC_TERRITORY workgroup = getDefaultWorkgroup( cc1 );
			CHSC_TERRITORY_ATTACHMENTS att =
					CHSC_TERRITORY_ATTACHMENTS.getAttachment( cc1, workgroup.getTerritoryID(), strName );
			if(att == null ){
				att = (CHSC_TERRITORY_ATTACHMENTS) workgroup.newAttachment( cc1 );
				att.setDescription( strName );
				att.setFileName( strName );
			}
			
			att.setAttachment( strXML.getBytes() );
			
			att.save( cc1.getAnyConnection() );
		}
	}
	
}
