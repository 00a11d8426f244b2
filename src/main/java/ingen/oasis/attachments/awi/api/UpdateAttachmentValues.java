/*
 * Updates an attachment's description, notes, color, category, web visibility and linked customer,
 * manufacturer and contact from the attData object of a request. process reads the atturi query
 * parameter and attData, and updateAttachment applies the values and saves. Any exception becomes
 * an error response with Saved false.
 */
package ingen.oasis.attachments.awi.api;

import ingen.oasis.core.attachments.AttachmentAttributes;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.Date;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class UpdateAttachmentValues extends BaseAxiosApi {
	
	private String ATT_URI = "atturi";
	private String ATT_DATA = "attData";
	private final int LIMIT_DEFAULT = 20;

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
			throws Exception {
		try {
			String strURI = getURI(ctx);
			JObject jData = getAttData(jRequest);
			return updateAttachment( ctx, jData, strURI);
		} catch (Exception ex) {
			Debug.getInstance().log("Error updating attachment........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error updating attachment........");
			jResponse.set("Saved", false);
			return jResponse;
		}
	}
	
	private JObject updateAttachment( APIContext ctx, JObject jData, String strURI) throws SQLException{
		JObject response = new JObject();
		String strDescription = jData.getStringForKey("attDescription");
		String strNotes = jData.getStringForKey("attNotes");
		int colorID = jData.getIntegerForKey("colorID");
		
		int categoryID = jData.getIntegerForKey("categoryID");
		String strShowOnWeb = jData.getStringForKey("showonweb");
		boolean bShowOnWeb = NString.convertStringToBoolean(strShowOnWeb);
		
		CHSC_USERS user = ctx.getUserContext().getUser();
		
		String strCustomerID = "";
		String strManufacturerID = "";
		int nContactID  = -1;
		String strContactDBID = "";
		
		// For each linked record, an object that is present but has a blank ID still clears the
		// link: the ID stays empty, or -1 for a contact, and is written below. Only an absent
		// object leaves the link untouched.
		JObject jCustomer = jData.getObjectForKey("newCustomer");
		if (jCustomer != null && !NString.isBlank(jCustomer.getStringForKey("CustomerID"))) {
			strCustomerID = jCustomer.getStringForKey("CustomerID");
		}
		
		JObject jManufacturer = jData.getObjectForKey("newManufacturer");		
		if (jManufacturer != null && !NString.isBlank(jManufacturer.getStringForKey("ManufacturerID"))) {
			strManufacturerID = jManufacturer.getStringForKey("ManufacturerID");
		}
		
		JObject jContact = jData.getObjectForKey("newContact");		
		if (jContact != null && !NString.isBlank(jContact.getStringForKey("ContactID"))) {
			nContactID = jContact.getIntegerForKey("ContactID");
			strContactDBID = jContact.getStringForKey("ContactDBID");
		}
		

		boolean bSaved = false;
		// Nothing is saved unless the URI is set and at least one of description or notes is
		// non-blank. The other of the two is still written as sent, so it can be cleared.
		if( !NString.blank(strURI) && ( !NString.blank(strDescription) || !NString.blank(strNotes))){
			URIToObject uto = new URIToObject(strURI);

			DBObject dbo = uto.getAttachmentDBO(ctx.getUserContext());
			// The user must also pass the hasAccess check on this connection; otherwise Saved
			// stays false and no error is reported.
			if( dbo instanceof IAttachment && user.hasAccess(ctx.getConnection(), 16, 4) ){
				IAttachment att = (IAttachment)dbo;
				// Color, category and web visibility are applied through AttachmentAttributes
				// built from the same attachment that is saved below.
				AttachmentAttributes attributes = new AttachmentAttributes(att);
				
				att.setDescription(strDescription);
				att.setNote(strNotes);
				attributes.setColorID(colorID);
				attributes.setCategoryID(categoryID);
				attributes.setShowOnWeb(bShowOnWeb);
				
				// The update user and the current time are stamped on every save.
				att.setUpdateUserID(ctx.getUserContext().getUserID());
				att.setUpdateDate(new Date());
				
				if (jCustomer != null) {
					att.setDistributorID(strCustomerID);
				}
				
				if (jManufacturer != null) {
					att.setManufacturerID(strManufacturerID);
				}
				
				if (jContact != null) {
					att.setContactDBID(strContactDBID);
					att.setContactID(nContactID);
				}
				
				((DBObject) att).save(ctx.getUserContext().getAnyConnection());
				
				// Saved turns true only after save returns without throwing; a failing save is
				// caught in process and reported as an error.
				bSaved = true;
			}
			
		}
		
		response.set("Saved", bSaved );
		
		return response;
	}
	
	private String getURI( APIContext ctx ){
		return getQueryParam(ctx, this.ATT_URI);
	}
	
	private JObject getAttData(JObject jRequest) throws Exception {
		JObject jData = getRequest(jRequest);
		return jData.getObjectForKey(ATT_DATA);
	}

}
