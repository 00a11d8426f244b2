/*
 * Bundles everything about one parts list for a UserContext: the active manufacturer, the list
 * itself, its data, its exception record and its attachments. One constructor builds a new list
 * from a title and description, and the other loads an existing list by DBID and IDN. Instructions
 * read from it, and update instructions write to it. Attachments load lazily on first access, and
 * removeAttachment moves an entry to a pending-delete list. save then writes back only the parts
 * marked dirty and runs the queued deletes.
 */
package ingen.oasis.pricelists.awi.api.plts;

import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTEX;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST_ATTACHMENTS;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 Basic data for a PriceListData
 */

public class PriceListData {
	UserContext							ctxt;
	CHSC_MANUFACTURERS					mfg;
	CHSC_MANUFACTURER_PARTS_LIST		list;
	CHSC_MANUFACTURERPARTSLISTDATA		data;
	CHSC_MANUFACTURERPARTSLISTEX		exceptions;
	
	ArrayList<CHSC_MANUFACTURER_PARTS_LIST_ATTACHMENTS>	alAttachments;
	ArrayList<CHSC_MANUFACTURER_PARTS_LIST_ATTACHMENTS>	alAttachmentsDelete;
	

	/**
	 * Builds a new, unsaved list for the manufacturer found by display ID; the list object
	 * receives that manufacturer.
	 */
	public	PriceListData(UserContext context, String ManufacturerID, String strTitle, String strDesc) throws Exception {
		ctxt		= context;
		CHSC_MANUFACTURERS_Factory	fact	= new CHSC_MANUFACTURERS_Factory();
		mfg			= fact.getActiveManufacturerByDisplayID(context, ManufacturerID);
		list		= new CHSC_MANUFACTURER_PARTS_LIST(context, mfg, strTitle, strDesc);
		data		= new CHSC_MANUFACTURERPARTSLISTDATA(list);
		// Marks the freshly built data clean, so save does not write it unless something changes
		// it later.
		data.setDirty(false);
		exceptions	= new CHSC_MANUFACTURERPARTSLISTEX(context, list);
	}

	/**
	 * Loads an existing list by DBID and IDN instead of creating one; the manufacturer is still
	 * looked up by display ID.
	 */
	public	PriceListData(UserContext context, String ManufacturerID, String strDBID, int nPartsListIDN) throws Exception {
		ctxt		= context;
		CHSC_MANUFACTURERS_Factory	fact	= new CHSC_MANUFACTURERS_Factory();
		mfg			= fact.getActiveManufacturerByDisplayID(context, ManufacturerID);
		list		= CHSC_MANUFACTURER_PARTS_LIST.getList(context, strDBID, nPartsListIDN);
		data		= new CHSC_MANUFACTURERPARTSLISTDATA(list);
		data.setDirty(false);
		exceptions	= new CHSC_MANUFACTURERPARTSLISTEX(context, list);
	}
	
	public UserContext getCtxt() {
		return ctxt;
	}

	public CHSC_MANUFACTURERS getMfg() {
		return mfg;
	}

	public CHSC_MANUFACTURER_PARTS_LIST getList() {
		return list;
	}

	public CHSC_MANUFACTURERPARTSLISTEX	getExceptions() {
		return exceptions;
	}

	public void setData(CHSC_MANUFACTURERPARTSLISTDATA data) {
		this.data = data;
	}

	public CHSC_MANUFACTURERPARTSLISTDATA getData() {
		return data;
	}

	/**
	 * Loaded on first call only; both lists are created together, so alAttachmentsDelete is
	 * non-null whenever alAttachments is. Only attachments of the parts-list type are kept.
	 */
	public ArrayList<CHSC_MANUFACTURER_PARTS_LIST_ATTACHMENTS>	getAttachments() throws SQLException {
		if (alAttachments == null) {
			alAttachments			= new ArrayList<CHSC_MANUFACTURER_PARTS_LIST_ATTACHMENTS>();
			alAttachmentsDelete		= new ArrayList<CHSC_MANUFACTURER_PARTS_LIST_ATTACHMENTS>();
			for (IAttachment attachment : CHSC_MANUFACTURER_PARTS_LIST_ATTACHMENTS.getListAttachments(ctxt, ctxt.getDBID(), list.getPartsListIDN())) {
				if (attachment instanceof CHSC_MANUFACTURER_PARTS_LIST_ATTACHMENTS) {
					alAttachments.add((CHSC_MANUFACTURER_PARTS_LIST_ATTACHMENTS) attachment);
				}
			}
		}
		return alAttachments;
	}
	
	/**
	 * Goes through getAttachments so that the delete list exists. An entry is queued for deletion
	 * only if it was actually in the list, so removing the same one twice queues it once.
	 */
	public void	removeAttachment(CHSC_MANUFACTURER_PARTS_LIST_ATTACHMENTS a) throws SQLException {
		if (getAttachments().remove(a)) {
			alAttachmentsDelete.add(a);
		}
	}
	
	/**
	 * Saves the list first, then its data, then dirty attachments, and runs queued deletes last.
	 * Each step takes its connection from ctxt.getAnyConnection().
	 */
	public void	save() throws Exception {
		if (list.isDirty()) {
			list.save(ctxt.getAnyConnection());
		}

		if (data.isDirty()) {
			data.save(ctxt.getAnyConnection());
		}
		// If attachments were never loaded, nothing can have been changed or removed, so this step
		// is skipped.
		if (alAttachments != null) {
			for (CHSC_MANUFACTURER_PARTS_LIST_ATTACHMENTS attachment : alAttachments) {
				if (attachment.isDirty()) {
					attachment.save(ctxt.getAnyConnection());
				}
			}
			for (CHSC_MANUFACTURER_PARTS_LIST_ATTACHMENTS attachment : alAttachmentsDelete) {
				attachment.delete(ctxt.getAnyConnection());
			}
		}
	}
}
