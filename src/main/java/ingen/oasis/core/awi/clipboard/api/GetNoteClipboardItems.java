/*
 * Lists saved note clips for a note path as JSON. The path comes from the "clipboardPath" query
 * parameter when one is given. Otherwise it is derived from the type of the uri's first
 * transaction object. The static methods are also used by the remove and save endpoints to resolve
 * paths and to rebuild the list after a change. Any exception is logged and reported under an
 * "error" key.
 */
package ingen.oasis.core.awi.clipboard.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.orders.CHSC_PO;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.swing.CHSC_NOTE_CLIP;
import istad.sql.DBObject;

import java.sql.SQLException;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class GetNoteClipboardItems extends BaseAxiosApi{
	private String URI_KEY = "uri";
	private String CLIPBOARD_KEY = "clipboardPath";
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception {
		try{
			String strURI = getURI(ctx);
			String strClipboardPath = getClipboardPath(ctx);
			return getNotesClipboardItems(ctx, response,  strURI, strClipboardPath);
		}catch(Exception ex){
			Debug.getInstance().log("Error getting notes........");
			Debug.getInstance().log(ex);
			response.set("error", "Error getting notes........");
			return response;
		}
	}

	/**
	 * Whatever happens, the response gets a "ClipboardItems" array, which is empty when no path
	 * resolves or no clips are found.
	 */
	public static JObject getNotesClipboardItems(APIContext ctx, JObject response, String strURI, String strClipboardPath) throws SQLException{
		//Load all note clips for the path
		JArray jClips = new JArray();
		String strNotePath = null;
		if(!NString.isBlank(strClipboardPath)){
			strNotePath = strClipboardPath;
		}else{
			URIToObject uri = new URIToObject(strURI);
			DBObject obj = uri.getFirstTransactionDBO(ctx.getUserContext());
			if (obj != null) {
				strNotePath = getPath(obj, strURI);
			}
		}
		if(!NString.blank(strNotePath)){
			// Fetches both the current user's own clips and the global clips stored under this
			// path.
			CHSC_NOTE_CLIP[] clips = CHSC_NOTE_CLIP.getPathUserAndGlobalNotes(ctx.getConnection(), strNotePath, ctx.getUserContext().getUserID());
			if (clips != null) {
				for (CHSC_NOTE_CLIP clip : clips) {
					JObject jClip = new JObject();
					jClip.set("Name", clip.getName());
					// These Original copies echo the stored name and owner, so that after the
					// client edits Name or User, save and remove can still find the clip under its
					// old key.
					jClip.set("OriginalName", clip.getName());
					jClip.set("Text", clip.getNotes());
					boolean bUser = false;
					// A clip that is not global belongs to the current user, so User is true for
					// it and false for a global clip.
					if(!clip.isGlobal()){
						bUser = true;
					}
					jClip.set("User",bUser);
					jClip.set("OriginalUser", bUser);
					jClips.add(jClip);
				}
			}
		}
		response.set("ClipboardItems", jClips);
		return response;
	}
	
	private String getURI(APIContext ctx){
		String strURI = getQueryParam(ctx, URI_KEY);
		// Strips every "?PageID=" occurrence from the uri before it is resolved to an object.
		strURI = NString.replaceAll(strURI, "?PageID=", "");
		return strURI;
	}
	
	//Path
	private String getClipboardPath(APIContext ctx){
		return getQueryParam(ctx, CLIPBOARD_KEY);
	}
	
	/**
	 * Other object types yield "", which the blank check treats as no path, giving an empty list.
	 */
	public static String getPath(DBObject dbo, String strURI){
		String strPath = "";
		if(dbo instanceof CHSC_QUOTE){				
			strPath = "istad.chs.quotes.QuoteDetailTable.NoteCombo";
		}
		else if(dbo instanceof CHSC_PO){
			strPath = "istad.chs.orders.BOM.NoteCombo";
		}else if(dbo instanceof CHSC_SUBMITTAL){
			strPath = "submittals.editor.Notes.NoteCombo";
		}
		return strPath;
	}
}
