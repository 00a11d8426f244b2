/*
 * Deletes one note clip, named by the request's clipboardItem, from the resolved note path. The
 * reply holds the refreshed clip list and a "Deleted" flag. The path is resolved the same way as
 * when listing.
 */
package ingen.oasis.core.awi.clipboard.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.swing.CHSC_NOTE_CLIP;
import istad.sql.DBObject;

import java.sql.SQLException;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class RemoveNoteClipboardItem extends BaseAxiosApi{
	private String URI_KEY = "uri";
	private String CLIPBOARD_KEY = "clipboardPath";
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception {
		try{
			String strURI = getURI(ctx);
			String strClipboardPath = getClipboardPath(ctx);
			JObject jData = getRequest(request);
			JObject jRemove = jData.getObjectForKey("clipboardItem");
			return removeNoteClipboardItem(ctx,  strURI, strClipboardPath, jRemove);
		}catch(Exception ex){
			Debug.getInstance().log("Error getting notes........");
			Debug.getInstance().log(ex);
			response.set("error", "Error getting notes........");
			return response;
		}
	}
	
	private JObject removeNoteClipboardItem(APIContext ctx, String strURI, String strClipboardPath, JObject jRemove) throws SQLException{
		JObject jReturn = new JObject();
		boolean bDeleted = false;
		String strNotePath = null;
		if(!NString.isBlank(strClipboardPath)){
			strNotePath = strClipboardPath;
		}else{
			URIToObject uri = new URIToObject(strURI);
			DBObject obj = uri.getFirstTransactionDBO(ctx.getUserContext());
			if (obj != null) {
				strNotePath = GetNoteClipboardItems.getPath(obj, strURI);
			}
		}
		if(!NString.isBlank(strNotePath)){
			String strOriginalUserID = ctx.getUserContext().getUserID();
			// The clip's owner is taken from OriginalUser, not User. A false value means a global
			// clip, which is stored under the owner id "__GLOBAL".
			if(!jRemove.getBooleanForKey("OriginalUser")){
				strOriginalUserID = "__GLOBAL";
			}
			CHSC_NOTE_CLIP selClip = CHSC_NOTE_CLIP.getClip(ctx.getConnection(), strNotePath, strOriginalUserID, jRemove.getStringForKey("OriginalName"));
			// When no clip matches the path, owner and name, nothing is deleted, Deleted stays
			// false, and the list is still returned.
			if(selClip != null){
				selClip.delete(ctx.getConnection());
				ctx.getUserContext().commit();
				bDeleted = true;
			}
			// The resolved path is passed as the clipboard path, so the list reload uses it
			// directly instead of resolving the uri again.
			GetNoteClipboardItems.getNotesClipboardItems(ctx, jReturn, strURI, strNotePath);
		}
		// When no path resolves, only Deleted=false is returned, with no ClipboardItems key.
		jReturn.set("Deleted", bDeleted);
		return jReturn;
	}
	
	//Path
	private String getClipboardPath(APIContext ctx){
		return getQueryParam(ctx, CLIPBOARD_KEY);
	}
	
	private String getURI(APIContext ctx){
		String strURI = getQueryParam(ctx, URI_KEY);
		strURI = NString.replaceAll(strURI, "?PageID=", "");
		return strURI;
	}
}
