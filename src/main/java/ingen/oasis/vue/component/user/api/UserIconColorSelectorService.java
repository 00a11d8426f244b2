/*
 * Serves the user's avatar colour. One action reports the current user's colour set and initials
 * along with every registered colour option, and another stores a newly chosen colour name. The
 * action query parameter picks the branch. Colour data lives in the UserColorRegistry singleton,
 * which both branches read or write. An action matching neither case returns the response
 * unchanged.
 */
package ingen.oasis.vue.component.user.api;

import ingen.oasis.core.awi.tsview.api.UserColorRegistry;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.supervisor.CHSC_USERS;

import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class UserIconColorSelectorService extends BaseAxiosApi {
	String ACTION_KEY				= "action";
	String USER_DATA_KEY			= "userData";

	@Override
	public JObject process(APIContext ctx, IMonitor mon,  JObject response, JObject request, MimeMessage mm ) throws Exception	{
		// read the query string for instructions
		String strAction = getQueryParam(ctx, ACTION_KEY);
		
		switch (strAction) {
		case "GetUserColorPreference"  : {
			// get user data JSON object
			JObject jUData = new JObject();
			// Looked up by the caller's own user ID, so this branch always describes the signed-in
			// user.
			UserColorRegistry.ColorSet set = UserColorRegistry.getInstance().getUserColorSet(ctx.getUserContext().getUserID());
			// set user data
			jUData.set("UserID", ctx.getUserContext().getUserID());
			jUData.set("Initials", getUserInitials(ctx.getUserContext().getUser()));
			jUData.set("BackgroundColor", set.getBackgroundColor());
			jUData.set("TextColor", set.getTextColor());
			jUData.set("ColorName", set.getColorName());
			jUData.set("ColorInitials", set.getColorInitials());
			
			response.set("UserData", jUData);
			
			// build list of all registered colors
			JArray jaColorOptions = new JArray();
			
			// get list of all registered user colors
			ArrayList<ingen.oasis.core.awi.tsview.api.UserColorRegistry.ColorSet> alColors = UserColorRegistry.getInstance().getAllColors();
			for (UserColorRegistry.ColorSet colorSet : alColors) {
				JObject jColorOption = new JObject();
				
				jColorOption.set("BackgroundColor", colorSet.getBackgroundColor());
				jColorOption.set("TextColor", colorSet.getTextColor());
				jColorOption.set("ColorName", colorSet.getColorName());
				jColorOption.set("ColorInitials", colorSet.getColorInitials());
				// An option is marked selected by comparing colour names, so any registered set
				// whose name equals the user's current one is flagged.
				jColorOption.set("Selected", NString.equals(colorSet.getColorName(), set.getColorName()));
				
				jaColorOptions.add(jColorOption);
			} // end of for
			
			response.set("ColorOptions", jaColorOptions);
			
			break;
		} // end of get user color
		
		case "SetUserColorPreference"	: {
			// get request
			boolean bSaved = false;
			JObject jData  = getRequest(request);
			JObject jUserData = jData.getObjectForKey(USER_DATA_KEY);
			// The user whose colour changes comes from the request body's userData object, not
			// from the calling context, which is passed separately to the registry.
			String strUserID = jUserData.getStringForKey("UserID");
			String strColorName = jUserData.getStringForKey("ColorName");
			
			UserColorRegistry.getInstance().updateUserColorSet(ctx.getUserContext(), strUserID, strColorName);
			
			// Saved is reached only once updateUserColorSet returns; if it throws, the exception
			// propagates and no Saved key is set.
			bSaved = true;
			
			response.set("Saved", bSaved);
			
			break;
		} // end of set user color
		} // end of switch
		
		return response;
	}
	
	private String getUserInitials(CHSC_USERS user) {
		String strInitials = user.getInitials();
		// Stored initials win. When they are blank, the first letters of the trimmed first, middle
		// and last names are joined: Ann, an empty middle name and Lee give AL, and all-empty
		// names give an empty string.
		if (NString.blank(strInitials)) {
			strInitials = "";
			
			String strFirstName = NString.trim(user.getFirstName());
			if (strFirstName.length() > 0) {
				strInitials += strFirstName.charAt(0);
			} // end of if
			
			String strMiddleName = NString.trim(user.getMiddleName());
			if (strMiddleName.length() > 0) {
				strInitials += strMiddleName.charAt(0);
			} // end of if
			
			String strLastName = NString.trim(user.getLastName());
			if (strLastName.length() > 0) {
				strInitials += strLastName.charAt(0);
			} // end of if
			
		} // end of if
		
		return strInitials;
	}
	
} // end of component
