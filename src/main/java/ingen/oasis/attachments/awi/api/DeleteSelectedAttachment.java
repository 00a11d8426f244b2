/*
 * Deletes the attachment named by the atturi query parameter when the current user passes an
 * access check, and reports the outcome as a Deleted flag.
 */
package ingen.oasis.attachments.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;

import java.sql.SQLException;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class DeleteSelectedAttachment extends BaseAxiosApi 
{
	
	private String ATT_URI = "atturi";
	
	/**
	 * On success a new JObject is returned rather than jResponse; on any exception the passed-in
	 * jResponse gets an error text and Deleted false.
	 */
	@Override
	public JObject process(APIContext ctx,IMonitor mon,JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception 
	{
			try 
			{
				String strURI = getURI(ctx);
				return updateAttachment(ctx, strURI); 
			}
			catch(Exception ex)
			{		
				Debug.getInstance().log("Error updating attachment........");
				Debug.getInstance().log(ex);
				jResponse.set("error", "Error updating attachment........");
				jResponse.set("Deleted", false);
				return jResponse;
			}
	
	}

	private JObject updateAttachment(APIContext ctx, String strURI) throws SQLException 
	{
		JObject response = new JObject();
		boolean bDeleted = false;
		// A blank URI, an object that is not an IAttachment, or a failed access check each give
		// Deleted false with no error text.
		if(!NString.blank(strURI))
		{
			URIToObject uto = new URIToObject(strURI);
			DBObject dbo = uto.getAttachmentDBO(ctx.getUserContext());
			CHSC_USERS user = ctx.getUserContext().getUser();
			if(dbo instanceof IAttachment)
			{
				// The access check uses ctx.getConnection(), while the delete itself runs on
				// getAnyConnection().
				if(user.hasAccess(ctx.getConnection(), 16, 8))
				{
					IAttachment att = (IAttachment)dbo;
					((DBObject)att).delete(ctx.getUserContext().getAnyConnection());
					bDeleted = true;
				}
			}
		}
		response.set("Deleted", bDeleted);
		
		
		return response;
	}
	
	
	private String getURI(APIContext ctx)
	{
		return getQueryParam(ctx, ATT_URI);
	}
}
