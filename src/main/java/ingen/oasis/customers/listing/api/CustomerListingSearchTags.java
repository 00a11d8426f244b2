/*
 * Builds the list of customer attachment tags a user can search on. For each tag key it sends the
 * key name, an empty starting value, and a widget type chosen from the key's kind. It also sends
 * the allowed values read from the database, and the array goes under "searchtaglist".
 */
package ingen.oasis.customers.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEY_VALUES;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;

public class CustomerListingSearchTags extends BaseAxiosApi {

	public CustomerListingSearchTags() {
		super();
	}

	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime)
			throws Exception {

		JArray jsonArr = new JArray();
		CHSC_ATTACHMENT_KEYS[] keys = CHSC_ATTACHMENT_KEYS.getCustomerKeys(context.getConnection());
		
		if (keys != null) {
			for (int nIndex = 0; nIndex < keys.length; nIndex++) {
				JObject jTag = new JObject();
				CHSC_ATTACHMENT_KEYS searchTag = keys[nIndex];
				jTag.set("TagKey", searchTag.getKeyName());
				// Starts blank so the search form opens with no tag value filled in.
				jTag.set("TagValue", "");
				jTag.set("Type", getTagType(searchTag));
				jTag.set("ValueList", getValueList(context, searchTag));
				jsonArr.add(jTag);
			}
		}
		res.set("searchtaglist", jsonArr);
		
		return res;
	}
	
	/**
	 * Checks the kinds in a fixed order and returns the first match, so a key flagged as more than
	 * one kind gets the earlier type.
	 */
	public String getTagType(CHSC_ATTACHMENT_KEYS tag) {
		if (tag.isYesNo()) {
			return "ToggleCheckBox";
		} else if (tag.isCombo()) {
			return "ComboBox";
		} else if (tag.isText()) {
			return "Textfield";
		} else if (tag.isDate()) {
			return "Datefield";
		} else if (tag.isLargeText()) {
			return "LargeText";
		}
		
		// A key of no known kind gets an empty type string.
		return "";
	}
	
	public JArray getValueList(APIContext context, CHSC_ATTACHMENT_KEYS tag) {
		JArray alValues = new JArray();
		CHSC_ATTACHMENT_KEY_VALUES[] values;
		try {
			// The blank first choice is added before the lookup, so even a failed lookup returns a
			// one-item list holding an empty string.
			alValues.add("");
			values = CHSC_ATTACHMENT_KEY_VALUES.getKeyValues(context.getConnection(), tag.getKeyName());
			for (CHSC_ATTACHMENT_KEY_VALUES value : values) {
				alValues.add(value.getKeyValue());
			}			
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
		return alValues;
	}

}
