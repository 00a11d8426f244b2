/*
 * Attaches an uploaded photo to a customer as a geotagged attachment, using the latitude and
 * longitude kept in the user's browserlocation session values. The request must carry a MIME
 * message with a file, the session must hold a non-blank latitude, and the id query parameter must
 * resolve to a distributor. Only then is the attachment saved, the user context committed and
 * status 200 set; otherwise the response is returned unchanged.
 */
package ingen.oasis.customers.awi.api;

import ingen.oasis.core.attachments.AttachmentAttributes;
import ingen.oasis.core.awi.session.location.enums.UserPosition;
import ingen.oasis.core.reportTile.session.SessionSaver;
import ingen.oasis.customers.geotag.GeoTagAttachment;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTOR_ATTACHMENTS;

import java.io.File;
import java.sql.SQLException;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;

public class CustomerGeoTagService implements IProcessAPI{
	private final String BROWSER_LOCATION_SESSION_KEY = "browserlocation";
	private final String CUSTOMER_ID_JSON_KEY = "id";
	private final String GEO_TAG_IMAGE_FILE_NAME = "geotag.jpg";
	
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
			throws Exception {
		// Without a MIME message nothing is read and no status is set.
		if(mm!= null) {
			File customerPicture = mm.findFile();
			
			SessionSaver session = new SessionSaver(ctx.getUserContext(), BROWSER_LOCATION_SESSION_KEY);
			// Only latitude is checked here; longitude is read later without its own check.
			if (hasPicutreAndGeoLocation(customerPicture, session)) {
				CHSC_DISTRIBUTORS customer = getCustomer(ctx);
				if (customer != null) {
					setAndSaveGeoTagAttachment(customer, ctx, customerPicture, session);
					jResponse.set("status", 200);
				}
			}
		}
		return jResponse;
	}

	private CHSC_DISTRIBUTORS getCustomer(APIContext ctx) throws SQLException{
		CHSC_DISTRIBUTORS customer = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(ctx.getUserContext(), getCustomerId(ctx));
		return customer;
	}

	private void setAndSaveGeoTagAttachment(CHSC_DISTRIBUTORS customer, APIContext ctx, File customerPicture,
			SessionSaver session) throws SQLException{

		// The attachment is created through the customer, then marked as a geotag and given a
		// fixed file name, a description and note built from the coordinates, the database time
		// and the picture file.
		IAttachment newAttachment = customer.newAttachment(ctx.getUserContext());
		AttachmentAttributes attachmentAttribute = new AttachmentAttributes(newAttachment);
		attachmentAttribute.setGeotag(true);
		newAttachment.setFileName(GEO_TAG_IMAGE_FILE_NAME);
		newAttachment.setDescription(getGeoTagDescription(session));
		newAttachment.setNote(getGeoTagNote(session));
		newAttachment.setUpdateDate(ctx.getUserContext().getDBTime());
		newAttachment.setAttachment(customerPicture);
		
		// save needs the concrete distributor attachment type, so this cast throws if the customer
		// hands back another IAttachment kind.
		CHSC_DISTRIBUTOR_ATTACHMENTS customerAttachment = (CHSC_DISTRIBUTOR_ATTACHMENTS) newAttachment;
		customerAttachment.save(ctx.getConnection());
		
		// An exception from save or commit propagates out of process, so status 200 is set only
		// after both succeed.
		ctx.getUserContext().commit();
	}

	private boolean hasPicutreAndGeoLocation(File customerPicture, SessionSaver session) {
		return customerPicture != null && customerPicture.exists() && hasLocationSaved(session);
	}

	private boolean hasLocationSaved(SessionSaver session) {
		try {
			// A failed session read counts as no saved location, so the upload is ignored.
			return !NString.isBlank(session.getParameterValue(UserPosition.LATTITUDE.getValue()));
 		} catch (Exception ex) {
			Debug.getInstance().log(ex);
			return false;
		}
	}

	private String getCustomerId(APIContext context) {
		// The id value is URL-decoded before lookup, so "A%20B" is looked up as "A B".
		return Internet.url_decode(context.getQueryStringParsed().getValue(CUSTOMER_ID_JSON_KEY));
	}
	
	private String getUsersLongitude(SessionSaver session) {
		try {
			return session.getParameterValue(UserPosition.LONGITUDE.getValue());
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
			return null;
		}
	}

	private String getUsersLattitude(SessionSaver session) {
		try {
			return session.getParameterValue(UserPosition.LATTITUDE.getValue());
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
			return null;
		}
	}

	/**
	 * Description and note each build their own GeoTagAttachment, reading both session values
	 * again.
	 */
	private String getGeoTagDescription(SessionSaver request) {
		String lattitude = getUsersLattitude(request);
		String longitude = getUsersLongitude(request);
		return new GeoTagAttachment(lattitude, longitude).getDescription();
	}

	private String getGeoTagNote(SessionSaver request) {
		String lattitude = getUsersLattitude(request);
		String longitude = getUsersLongitude(request);
		return new GeoTagAttachment(lattitude, longitude).getNotes();
	}
}
