/*
 * Builds the list of manufacturer attachment tags that a search form can filter on, under
 * "searchtaglist" of the passed response. Each tag object carries its key name, an empty starting
 * value, a widget type from getTagType and the choices from getValueList.
 */
package ingen.oasis.manufacturers.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEY_VALUES;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;

public class ManufacturerListingSearchTags extends BaseAxiosApi {

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
		
		JArray jsonArr = new JArray();
		
		CHSC_ATTACHMENT_KEYS[] keys = CHSC_ATTACHMENT_KEYS.getManufacturerKeys(ctx.getConnection());
		// With no keys, the response still gets an empty "searchtaglist" array.
		if (keys != null) {
			for (int nIndex = 0; nIndex < keys.length; nIndex++) {
				JObject jTag = new JObject();
				CHSC_ATTACHMENT_KEYS searchTag = keys[nIndex];

				jTag.set("TagKey", searchTag.getKeyName());
				jTag.set("TagValue", "");
				jTag.set("Type", getTagType(searchTag));
				jTag.set("ValueList", getValueList(ctx, searchTag));
				
				jsonArr.add(jTag);
			}
		}
		
		jResponse.set("searchtaglist", jsonArr);
		
		return jResponse;
	}

	/**
	 * Checks the kinds in a fixed order, so a key that reports more than one kind gets the first
	 * match; a key of none of these kinds yields an empty string.
	 */
	public String getTagType(CHSC_ATTACHMENT_KEYS tag) {

		String strType = "";

		if (tag.isYesNo()) {
			strType = "ToggleCheckBox";
		} else if (tag.isCombo()) {
			strType = "ComboBox";
		} else if (tag.isText()) {
			strType = "Textfield";
		} else if (tag.isDate()) {
			strType = "Datefield";
		} else if (tag.isLargeText()) {
			strType = "LargeText";
		}

		return strType;
	}

	public JArray getValueList(APIContext context, CHSC_ATTACHMENT_KEYS tag) {

		JArray alValues = new JArray();

		try {
			// The blank entry comes first so a combo box can show no choice. Any exception below
			// is logged, and the list built so far is returned, which always holds at least this
			// entry.
			alValues.add("");
			
			CHSC_ATTACHMENT_KEY_VALUES[] values = CHSC_ATTACHMENT_KEY_VALUES.getKeyValues(context.getConnection(), tag.getKeyName());
			
			for (CHSC_ATTACHMENT_KEY_VALUES value : values) {
				alValues.add(value.getKeyValue());
			}
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}

		return alValues;
	}

}
