/*
 * Lists the contact attachment keys that can be used as search tags. Each tag carries its key
 * name, an empty value, a UI control type and its allowed values. The keys are read over the
 * context's database connection, and each key's values are read in a separate lookup by key name.
 * The array goes under "searchtaglist"; when no keys come back it is empty.
 */
package ingen.oasis.contacts.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEY_VALUES;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;

public class ContactListingSearchTags extends BaseAxiosApi {

  @Override
  public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
      throws Exception {

    JArray jsonArr = new JArray();
    CHSC_ATTACHMENT_KEYS keys[] = CHSC_ATTACHMENT_KEYS.getContactKeys(ctx.getConnection());
    if (keys != null) {
      for (int nIndex = 0; nIndex < keys.length; nIndex++) {
        JObject jTag = new JObject();
        CHSC_ATTACHMENT_KEYS searchTag = keys[nIndex];
        jTag.set("TagKey", searchTag.getKeyName());
        // Every tag starts with an empty value for the client to fill in.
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
   * Maps a key's kind to a control name. It checks yes/no, combo, text, date and large text in
   * that order, and the first match wins. A key of none of these kinds gets an empty string.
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
    return "";
  }

  public JArray getValueList(APIContext context, CHSC_ATTACHMENT_KEYS tag) {
    JArray alValues = new JArray();
    try {
      // The empty first entry gives the client a no-selection choice. It is added before the
      // lookup, so the list holds it even if the lookup fails.
      alValues.add("");
      CHSC_ATTACHMENT_KEY_VALUES[] values = CHSC_ATTACHMENT_KEY_VALUES
          .getKeyValues(context.getConnection(), tag.getKeyName());
      for (int nIndex = 0; nIndex < values.length; nIndex++) {
        CHSC_ATTACHMENT_KEY_VALUES value = values[nIndex];
        alValues.add(value.getKeyValue());
      }
    } catch (Exception ex) {
      // A failed lookup is logged and the list returned with the values read so far, so one bad
      // key does not fail the whole tag list.
      Debug.getInstance().log(ex);
    }
    return alValues;
  }

}
