/*
 * Wraps one distributor record and its tag attachments. A constructor loads the distributor,
 * creates a new one or builds it from a result set. Attachments are read lazily on first use, and
 * are then added, changed or queued for deletion in memory. save writes the distributor, the dirty
 * attachments and the queued deletions through the context's connection. Instructions read and
 * change the record through getDistributor and the tag methods.
 */
package ingen.oasis.customers.awi.api.cts;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTOR_ATTACHMENTS;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import norian.util.NString;

public class CustomerData {
	UserContext ctxt ;
	CHSC_DISTRIBUTORS dist;
	ArrayList<CHSC_DISTRIBUTOR_ATTACHMENTS> alAttachments;
	/**
	 * Holds attachments removed from alAttachments. It is created together with alAttachments, so
	 * it is non-null whenever alAttachments is.
	 */
	ArrayList<CHSC_DISTRIBUTOR_ATTACHMENTS> alAttachmentsDelete;

	/**
	 * bNew makes a new record and copies the id into DisplayID; otherwise the existing record is
	 * loaded (none when it is not found) and keeps its DisplayID.
	 */
	public CustomerData(UserContext context, String DistributorID, String DistributorName, Boolean bNew) throws Exception {
		this.ctxt = context;
		
		CHSC_DISTRIBUTORS_Factory fact = new CHSC_DISTRIBUTORS_Factory();
		dist = bNew ? fact.newCHSC_DISTRIBUTORS(ctxt) : fact.getDistributor(ctxt, DistributorID);
		// When the lookup finds no record, dist stays null and the constructor returns early, so
		// callers check getDistributor for null.
		if(dist == null)
			return;
		dist.setDistributorID( DistributorID );
		if(bNew)
			dist.setDisplayID(DistributorID);
		dist.setDistributorName(DistributorName);
	}

	/**
	 * Builds the distributor from res without a lookup; the id and name arguments replace whatever
	 * the built record holds.
	 */
	public CustomerData(UserContext context, ResultSet res, String DistributorID, String DistributorName) throws Exception {
		this.ctxt = context;
		
		CHSC_DISTRIBUTORS_Factory fact = new CHSC_DISTRIBUTORS_Factory();
		dist = fact.newCHSC_DISTRIBUTORS(ctxt, res);
		dist.setDistributorID( DistributorID );
		dist.setDistributorName(DistributorName);
	}
	
	public CHSC_DISTRIBUTORS getDistributor() { 
		return dist;
	}
	
	public UserContext getContext() { 
		return ctxt;
	}
	
	/**
	 * The list is loaded once per instance and later calls return the same list, so in-memory adds
	 * and removes last until save.
	 */
	public ArrayList<CHSC_DISTRIBUTOR_ATTACHMENTS> getAttachments() throws SQLException {
		if( alAttachments == null ) {
			alAttachments = new ArrayList<CHSC_DISTRIBUTOR_ATTACHMENTS>();
			alAttachmentsDelete = new ArrayList<CHSC_DISTRIBUTOR_ATTACHMENTS>();
			for( CHSC_DISTRIBUTOR_ATTACHMENTS att : CHSC_DISTRIBUTOR_ATTACHMENTS.getKeys( ctxt, dist.getDistributorID()))
				alAttachments.add(att);
		}
		return alAttachments;
	}

	
	/**
	 * Only an attachment that is actually in the list gets queued for deletion, so removing the
	 * same one twice queues it once.
	 */
	public void removeAttachment(CHSC_DISTRIBUTOR_ATTACHMENTS att) throws SQLException {
		if( getAttachments().remove(att))
			alAttachmentsDelete.add(att);
	}
	
	/**
	 * Scans the whole list and returns the last attachment whose tag key matches, or null when
	 * none does.
	 */
	public CHSC_DISTRIBUTOR_ATTACHMENTS getTag(String strTagKey) throws SQLException {
		CHSC_DISTRIBUTOR_ATTACHMENTS aR = null;
		
		for( CHSC_DISTRIBUTOR_ATTACHMENTS att: getAttachments()) {
			if( NString.equals(att.getTagKey(), strTagKey) ) {
				aR = att;
			}
		}
		
		return aR;
	}
	
	/**
	 * Reuses an existing tag with the same key; otherwise it creates a new attachment through the
	 * distributor. getAttachments has already run in the loop, so alAttachments is non-null when
	 * the new one is added.
	 */
	public CHSC_DISTRIBUTOR_ATTACHMENTS addTag(String strTagKey) throws SQLException {
		CHSC_DISTRIBUTOR_ATTACHMENTS aR = null;
		
		for( CHSC_DISTRIBUTOR_ATTACHMENTS att: getAttachments()) {
			if( NString.equals(att.getTagKey(), strTagKey) ) {
				aR = att;
			}
		}
		
		if( aR == null ) {
			aR = (CHSC_DISTRIBUTOR_ATTACHMENTS) getDistributor().newAttachment(ctxt);
			aR.setTagKey(strTagKey);
			alAttachments.add(aR);
		}
		
		return aR;
	}
	
	public void save() throws Exception {
		if( dist.isDirty() )
			dist.save(ctxt.getAnyConnection() );
		dist.save(ctxt.getAnyConnection());
		
		// Attachments are written only if they were loaded, and deletions run after the saves.
		if( alAttachments != null ) {
			for( CHSC_DISTRIBUTOR_ATTACHMENTS att : alAttachments ) {
				if( att.isDirty() )
					att.save( ctxt.getAnyConnection() );
			}
			for( CHSC_DISTRIBUTOR_ATTACHMENTS att : alAttachmentsDelete ) 
				att.delete(ctxt.getAnyConnection());
		}
	}
}
