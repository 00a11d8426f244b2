package ingen.oasis.software.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEY_VALUES;

import java.sql.SQLException;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

/*
{
	API: "UpdateTag",
	data: {
    	updateData: {
			KeyName: [String],
			OriginalKeyName: [String],
			Source: [String],
			Type: [String],
			ValuesArray: [
				id: [String], Ex. "Blue",
				id: [String], Ex. "Red"
			]
		}
	}
}
 */
public class UpdateTag extends BaseAxiosApi
{
    @Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
	{
		try
		{
			JObject	jData = super.getRequest(jRequest);
			JObject	jUpdate = jData.getObjectForKey("updateData");

			return updateTag(ctx, jUpdate);
		}
		catch(Exception ex)
		{
			Debug.getInstance().log("Error updating tag........");
			Debug.getInstance().log(ex);
		}

		jResponse.set("ErrorMessage", "Error updating tag");
		return jResponse;
	}

	/**
	 * Renames or creates an attachment tag, replaces all of its choice values, and returns the
	 * refreshed tag data.
	 */
	public JObject updateTag(APIContext ctx, JObject jUpdate) throws SQLException, Exception
	{
		JObject jResponse = new JObject();
		boolean bSaved = false;

		String strKeyName = jUpdate.getStringForKey("KeyName");
		String strOriginalKeyName = jUpdate.getStringForKey("OriginalKeyName");
		// Let's reassign the type using these abbreviations in the database
		String strType = getTypeString(jUpdate);
		JArray jValues = jUpdate.getArrayForKey("ValuesArray");
		
		// Check to make sure the new Tag name isn't used elsewhere.
		if (!NString.equals(strKeyName, strOriginalKeyName)) {
			CHSC_ATTACHMENT_KEYS key = CHSC_ATTACHMENT_KEYS.getKey(ctx.getConnection(), strKeyName);
			if(key != null) {
				jResponse.set("ErrorMessage", "The Tag Name you entered already exists. Please enter a new Tag Name.");
				jResponse.set("Saved", bSaved);
				return jResponse;
			}
		}
		
		CHSC_ATTACHMENT_KEYS key = null;
				
		// A blank OriginalKeyName means a new tag. When the original name is not found, nothing is
		// saved, yet "Saved" is still returned as true.
		if(!NString.blank(strOriginalKeyName)) {
			key = CHSC_ATTACHMENT_KEYS.getKey(ctx.getConnection(), strOriginalKeyName);
		} else {
			key = new CHSC_ATTACHMENT_KEYS();
		}
		
		if(key != null)
		{
			key.setKeyName(strKeyName);
			key.setValueType(strType);
			
			// Now, get and delete all of the tag values that it used to have
			CHSC_ATTACHMENT_KEY_VALUES[] vAllValues = CHSC_ATTACHMENT_KEY_VALUES.getKeyValues(ctx.getConnection(), NString.blank(strOriginalKeyName) ? key.getKeyName() : strOriginalKeyName);
			if (vAllValues != null && vAllValues.length > 0) {
				for(CHSC_ATTACHMENT_KEY_VALUES value: vAllValues)
				{
					value.delete(ctx.getConnection());
				}
			}
			
			// If the user entered in value options, we add those to the tag
			if(NString.equals(jUpdate.getStringForKey("Type"), "Choice") && jValues != null && jValues.getSize() > 0) {
				for(int nVal=0; nVal<jValues.getSize(); nVal++) {
					JObject	jValue = jValues.getObject(nVal);
					CHSC_ATTACHMENT_KEY_VALUES value = new CHSC_ATTACHMENT_KEY_VALUES(key.getKeyName());
					value.setKeyValue(jValue.getStringForKey("id"));
					value.save(ctx.getConnection());
				}
			}
			
			// Save the updated key
			key.save(ctx.getConnection());
			ctx.getUserContext().commit();
		}

		bSaved = true;
		jResponse.set("Saved", bSaved);

		// Let's send back the updated tag information
		
		// ---------------------------------------------------------------------
		
        JObject	jTagsData = new JObject();

        SoftwareIndexAPI.setTags(ctx, jTagsData);

        jResponse.set("TagsData", jTagsData);

		return jResponse;
	}

	// This takes in the user input for the type, and assigns it to its corresponding abbreviation
	// in the database according to the letters used in the CHSC_ATTACHMENT_KEY get objects.

	public String getTypeString(JObject jUpdate)
	{
		String strVal = "";
		
		String strSource = jUpdate.getStringForKey("Source");
		String strType = jUpdate.getStringForKey("Type");
		
		switch(strSource)
		{
			case "Quotes":
				
				// ATTACHMENT_KEY_QUOTES
				
				switch(strType)
				{
					case "Y/N":
						strVal = "M";
						break;
					case "Choice":
						strVal = "N";
						break;
					case "Text":
						strVal = "O";
						break;
					case "Date":
						strVal = "V";
						break;
				}
				break;
				
			case "Orders":

				// ATTACHMENT_KEY_ORDERS
				
				switch(strType)
				{
					case "Y/N":
						strVal = "A";
						break;
					case "Choice":
						strVal = "B";
						break;
					case "Text":
						strVal = "C";
						break;
					case "Date":
						strVal = "U";
						break;
				}
				break;

			case "Quotes & Orders":

				// ATTACHMENT_KEY_PROPOSAL_ORDER
				
				switch(strType)
				{
					case "Y/N":
						strVal = "P";
						break;
					case "Choice":
						strVal = "Q";
						break;
					case "Text":
						strVal = "R";
						break;
				}
				break;
				
			case "Customers":
				
				// ATTACHMENT_KEY_CUSTOMERS
				
				switch(strType)
				{
					case "Y/N":
						strVal = "G";
						break;
					case "Choice":
						strVal = "H";
						break;
					case "Text":
						strVal = "I";
						break;
					case "Date":
						strVal = "T";
						break;
				}
				break;
				
			case "Manufacturers":
				
				// ATTACHMENT_KEY_MFGS
				
				switch(strType)
				{
					case "Y/N":
						strVal = "J";
						break;
					case "Choice":
						strVal = "K";
						break;
					case "Text":
						strVal = "L";
						break;
					case "Large Text":
						strVal = "S";
						break;
				}
				break;
				
			case "Contacts":
				
				// ATTACHMENT_KEY_USER
				
				switch(strType)
				{
					case "Y/N":
						strVal = "D";
						break;
					case "Choice":	
						strVal = "E";
						break;
					case "Text":
						strVal = "F";
						break;
				}
				break;
		}
		
		return strVal;
	}
}
