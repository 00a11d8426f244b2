/*
 * Creates or updates one note clip from the request's clipboardItem. The existing clip is looked
 * up by path, original owner and original name. If it is found, it is renamed, its text is
 * replaced and its owner is reassigned. Otherwise a new clip is built from the current values. The
 * reply holds the refreshed clip list and a "Saved" flag.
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

public class SaveNoteClipboardItem extends BaseAxiosApi{
	private String URI_KEY = "uri";
	private String CLIPBOARD_KEY = "clipboardPath";
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception {
		try{
			String strURI = getURI(ctx);
			String strClipboardPath = getClipboardPath(ctx);
			JObject jData = getRequest(request);
			JObject jSave = jData.getObjectForKey("clipboardItem");
			return saveNoteClipboardItem(ctx,  strURI, strClipboardPath, jSave);
		}catch(Exception ex){
			Debug.getInstance().log("Error getting notes........");
			Debug.getInstance().log(ex);
			response.set("error", "Error getting notes........");
			return response;
		}
	}
	
	private JObject saveNoteClipboardItem(APIContext ctx, String strURI, String strClipboardPath, JObject jSave) throws SQLException{
		JObject jReturn = new JObject();
		
		String strNotePath = null;
		boolean bSaved = false;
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
			String strUserID = ctx.getUserContext().getUserID();
			// The original owner is kept apart from the new owner so that a clip can move between
			// user and global. For example, OriginalUser=true and User=false looks the clip up
			// under the user's ID and then stores it under "__GLOBAL".
			if(!jSave.getBooleanForKey("OriginalUser")){
				strOriginalUserID = "__GLOBAL";
			}
			if(!jSave.getBooleanForKey("User")){
				strUserID = "__GLOBAL";
			}
			String strName = jSave.getStringForKey("Name");
			String strOriginalName = jSave.getStringForKey("OriginalName");
			// The name is trimmed. A new item with no OriginalName uses the trimmed name as its
			// lookup key, so Name " Intro " is looked up as "Intro" and may match an existing
			// clip.
			if(!NString.isBlank(strName)){
				strName = strName.trim();
				if(NString.isBlank(strOriginalName)){
					strOriginalName = strName;
				}
			}
			String strText = jSave.getStringForKey("Text");
			CHSC_NOTE_CLIP selClip = CHSC_NOTE_CLIP.getClip(ctx.getConnection(), strNotePath, strOriginalUserID, strOriginalName);
			if(selClip != null){
				selClip.setName(strName);
				selClip.setNotes(strText);
				selClip.setUserID(strUserID);
				selClip.save(ctx.getConnection());
				ctx.getUserContext().commit();
			}else{
				// No match means insert: the new clip takes the new owner and name, not the
				// original ones.
				selClip = new CHSC_NOTE_CLIP(ctx.getUserContext(), strNotePath, strUserID, strName, strText);
			}
			selClip.save(ctx.getConnection());
			// Saved is true whenever a path resolves, whether the clip was updated or inserted.
			bSaved = true;
			ctx.getUserContext().commit();
			GetNoteClipboardItems.getNotesClipboardItems(ctx, jReturn, strURI, strNotePath);
		}
		// When no path resolves, only Saved=false is returned, with no ClipboardItems key.
		jReturn.set("Saved", bSaved);
		return jReturn;
	}
	
	private String getURI(APIContext ctx){
		String strURI = getQueryParam(ctx, URI_KEY);
		strURI = NString.replaceAll(strURI, "?PageID=", "");
		return strURI;
	}
	
	//Path
	private String getClipboardPath(APIContext ctx){
		return getQueryParam(ctx, CLIPBOARD_KEY);
	}
}
