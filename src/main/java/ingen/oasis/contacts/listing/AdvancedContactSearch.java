/*
 * Runs a search through the advanced search form control. It builds the control against a fresh
 * registry, copies every value in the search model into it, runs ContactFind on it, and then
 * narrows the result by the model's search tags. If the find fails with the missing-criteria
 * message, the full contact list goes through the same tag filter instead.
 */
package ingen.oasis.contacts.listing;

import ingen.oasis.contacts.awi.AdvanceSearchContent;
import ingen.oasis.contacts.awi.ContactFind;
import ingen.oasis.contacts.awi.editor.model.SearchTagRow;
import ingen.oasis.contacts.awi.editor.model.SearchTags_model;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.ContentFactory;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.core.awi.nww.ControlSuppression;
import ingen.oasis.core.awi.nww.IControlNWW;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;

import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.Debug;
import norian.util.NString;

public class AdvancedContactSearch implements IContactListingSearch {
    @Override
    public CHSC_CONTACTS[] getContacts(UserContext context, ContactListingSearchModel model) throws Exception {
        // The control, content factory and registry are created on every call, so no state carries
        // between searches. initControl runs before any value is set.
        IControlNWW ctrlFind = (IControlNWW) new AdvanceSearchContent().getNWWComponent();
        ContentFactory cf = new ContentFactory(new ControlSuppression(context, null), null);
        ControlRegistry cr = new ControlRegistry();
        cr.setUserContext(context);
        ctrlFind.initControl(cf, cr, new OCSS_StyleSet());
        // json() returns a new object parsed from the model's text, so the loops read a separate
        // instance from the one the model wraps.
        JObject modelJson = model.json();
        // First pass: every key is set as a string. Keys that hold arrays are set again by the
        // second pass, so their final value is the joined id list.
        for (String key : modelJson.getKeys()) {
            cr.setControlValue(key, modelJson.getStringForKey(key));
        }
        for (String key : modelJson.getKeys()) {
            // Example: [{"id":"7"},{"id":"12"}] becomes "7,12". A comma is added only when the
            // builder already holds text, so there is no leading comma, and an empty array sets
            // the key to "".
            StringBuilder commaDelimitedValue = new StringBuilder();
            JArray jsonArr = modelJson.getArrayForKey(key);
            // Only keys for which getArrayForKey returns an array are overwritten; the rest keep
            // the value from the first pass.
            if (jsonArr != null) {
                for (int idx = 0; idx < jsonArr.getSize(); idx++) {
                    JObject json = (JObject) jsonArr.get(idx);
                    String id = json.getStringForKey("id");
                    if (commaDelimitedValue.length() > 0) commaDelimitedValue.append(",");
                    commaDelimitedValue.append(id);
                }
                cr.setControlValue(key, commaDelimitedValue.toString());
            }
        }
        // doSearch takes its criteria from the filled control, not from the model directly.
        ContactFind find = new ContactFind(null);
        CHSC_CONTACTS[] contacts = null;
        try {
            contacts= find.doSearch(ctrlFind, context);
        }
        catch(Exception ex)
        {
            // Only this exact message falls back to listing all contacts; any other exception is
            // rethrown to the caller.
            if(norian.util.NString.equals(ex.getMessage(),"Missing Find object or other search criteria"))
            {
                //return all contacts
                contacts = istad.chs.contacts.CHSC_CONTACTS_Factory.getInstance().getContacts(context,null,null,null,
                        null);
            }
            else
            {
                throw ex;
            }
        }
        // The tag filter runs on whichever list was produced, the find result or the full fallback
        // list.
        return filterSearchTags(context, model, contacts);
    }

    /**
     * Keeps the contacts whose stored tags agree with every requested tag. It returns null when
     * contacts is null and the same array when there are no search tags; otherwise it returns a
     * new array in the original order.
     */
    public CHSC_CONTACTS[] filterSearchTags(UserContext context, ContactListingSearchModel model, CHSC_CONTACTS[] contacts) {
        //need to check tags
        JArray searchTags=model.getSearchTags();
        CHSC_CONTACTS[] alReturn=null;
        if(contacts!=null)
        {
            if(searchTags!=null&&searchTags.getSize()>0)
            {
                ArrayList<CHSC_CONTACTS> alContacts=new ArrayList<>();
                for(CHSC_CONTACTS cont:contacts)
                {
                    boolean bAdd=true;
                    // Each contact's tags are loaded separately. If that contact's load or
                    // comparison throws, the exception is logged, the contact is left out, and the
                    // remaining contacts are still checked.
                    try {
                        SearchTags_model tagModel = new SearchTags_model(context, cont);
                        tagModel.load();
                        for (int nTag = 0; nTag < searchTags.getSize(); nTag++) {
                            JObject jTag = searchTags.getObject(nTag);
                            // When getRow yields null for the requested key, that tag does not
                            // exclude the contact.
                            SearchTagRow tagRow = tagModel.getRow(tagModel.getFirstRowIndexWithKey(jTag.getStringForKey("TagKey")));
                            if (tagRow != null)
                            {
                                if (tagRow.isYesNo()) {
                                    // A yes/no tag only matches when the stored value and the
                                    // requested value are the same boolean.
                                    if (NString.convertStringToBoolean(tagRow.getRowValue()) != NString.convertStringToBoolean(jTag.getStringForKey("TagValue"))) {
                                        bAdd=false;
                                    }
                                } else {
                                    // Tags that are not yes/no must match the requested TagValue
                                    // exactly as strings.
                                    if (!NString.equals(tagRow.getRowValue(), jTag.getStringForKey("TagValue"))) bAdd=false;
                                }
                            }
                        }
                        // After a mismatch, bAdd stays false; the remaining tags are still
                        // compared but cannot restore it.
                        if(bAdd)alContacts.add(cont);
                    }
                    catch(Exception ex)
                    {
                        Debug.getInstance().log(ex);
                    }
                }
                // Copies the kept contacts into an array of exactly their count, so zero matches
                // gives an empty array rather than null.
                alReturn =new CHSC_CONTACTS[alContacts.size()];
                for(int nIndex=0;nIndex<alReturn.length;nIndex++)
                {
                    alReturn[nIndex]=alContacts.get(nIndex);
                }
            }
            else
            {
                alReturn =contacts;
            }
        }
        return alReturn;
    }
}
