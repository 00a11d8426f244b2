/*
 * Runs the advanced customer search. It builds the advanced-search control, loads it with every
 * value from the request's search model and runs the find on it, then narrows the result by the
 * requested search tags. The control registry cr is state shared by the setup, both value passes
 * and doSearch. If the find fails with one specific message, it falls back to a full listing,
 * which still goes through the tag filter.
 */
package ingen.oasis.customers.listing;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.ContentFactory;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.core.awi.nww.ControlSuppression;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.customers.awi.AdvanceSearchContent;
import ingen.oasis.customers.awi.CustomerFind;
import ingen.oasis.customers.awi.editor.model.SearchTagRow;
import ingen.oasis.customers.awi.editor.model.SearchTags_model;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.Debug;
import norian.util.NString;

public class AdvancedCustomerSearch implements ICustomerListingSearch
{
    @Override
    public CHSC_DISTRIBUTORS[] getCustomers(UserContext context, CustomerListingSearchModel model) throws Exception
    {
        IControlNWW ctrlFind = (IControlNWW) (new AdvanceSearchContent()).getNWWComponent();
        ContentFactory cf = new ContentFactory(new ControlSuppression(context, null), null);
        ControlRegistry cr = new ControlRegistry();
        cr.setUserContext(context);
        // The control is initialized against cr before any values are written, so the loops below
        // fill the same registry this control was bound to.
        ctrlFind.initControl(cf, cr, new OCSS_StyleSet());
        JObject modelJson = model.getSearchModel();
        // The first pass pushes every key of the search model, including filterKey and
        // companyName, as its string value.
        for(String key : modelJson.getKeys())
            cr.setControlValue(key, modelJson.getStringForKey(key));
        // The second pass must run after the first: for keys whose value is an array, it
        // overwrites the first value with the entries' ids joined by commas, e.g.
        // [{"id":"7"},{"id":"12"}] becomes "7,12".
        for(String key : modelJson.getKeys())
        {
            StringBuilder commaDelimitedValue = new StringBuilder();
            JArray jsonArr = modelJson.getArrayForKey(key);
            if(jsonArr != null)
            {
                for(int idx = 0; idx < jsonArr.getSize(); idx++)
                {
                    // Each array entry must be a JObject, or the cast throws ClassCastException
                    // and the whole search fails.
                    JObject json = (JObject) jsonArr.get(idx);
                    String id = json.getStringForKey("id");
                    // A comma goes only before entries after the first, so one entry yields just
                    // its id and an empty array yields an empty string.
                    if(commaDelimitedValue.length() > 0)
                        commaDelimitedValue.append(",");
                    commaDelimitedValue.append(id);
                }
                cr.setControlValue(key, commaDelimitedValue.toString());
            }
        }
        CustomerFind find = new CustomerFind(null);
        CHSC_DISTRIBUTORS[] customers = null;
        try
        {
            customers = find.doSearch(ctrlFind, context);
        }
        catch(Exception ex)
        {
            // The fallback applies only when the exception message matches this text exactly. It
            // then lists all customers filtered by activeOnly. Any other exception is rethrown to
            // the caller.
            if(NString.equals(ex.getMessage(), "Missing Find object or other search criteria"))
                customers = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributors(context, null, null, null, model.getActiveOnly());
            else
                throw ex;
        }
        // The found customers and the fallback list pass through the same tag filter.
        return filterSearchTags(context, model, customers);
    }

    /**
     * Returns null when customers is null, and returns the input array itself when no search tags
     * are given. Otherwise it builds a new array of the customers whose tags match, in their input
     * order.
     */
    public CHSC_DISTRIBUTORS[] filterSearchTags(UserContext context, CustomerListingSearchModel model, CHSC_DISTRIBUTORS[] customers)
    {
        JArray searchTags = model.getSearchTags();
        CHSC_DISTRIBUTORS[] alReturn = null;
        if(customers != null)
        {
            if(searchTags != null && searchTags.getSize() > 0)
            {
                ArrayList<CHSC_DISTRIBUTORS> alCustomers = new ArrayList<>();
                for(CHSC_DISTRIBUTORS cust : customers)
                {
                    // A customer is kept unless some requested tag is present on it with a
                    // different value, so a tag whose row comes back null does not exclude it.
                    boolean bAdd = true;
                    try
                    {
                        SearchTags_model tagModel = new SearchTags_model(context, cust);
                        tagModel.load();
                        // The loop does not stop at the first mismatch, so every tag is read for
                        // each customer.
                        for(int nTag = 0; nTag < searchTags.getSize(); nTag++)
                        {
                            JObject jTag = searchTags.getObject(nTag);
                            SearchTagRow tagRow = tagModel.getRow(tagModel.getFirstRowIndexWithKey(jTag.getStringForKey("TagKey")));
                            if(tagRow != null)
                            {
                                // Yes/no tags are compared as booleans, so textual forms that
                                // convert to the same boolean still count as a match.
                                if(tagRow.isYesNo())
                                {
                                    // A yes/no tag matches only when the stored value equals the
                                    // requested value.
                                    if(NString.convertStringToBoolean(tagRow.getRowValue()) !=
                                        NString.convertStringToBoolean(jTag.getStringForKey("TagValue")))
                                    {
                                        bAdd = false;
                                    }
                                }
                                else
                                {
                                    // Other tags need an exact string match between the stored
                                    // value and TagValue.
                                    if(!NString.equals(tagRow.getRowValue(), jTag.getStringForKey("TagValue")))
                                        bAdd = false;
                                }
                            }
                        }
                        if(bAdd)
                            alCustomers.add(cust);
                    }
                    catch(Exception ex)
                    {
                        // If loading or reading a customer's tags throws, the error is logged and
                        // that customer is left out, because the add sits inside the try.
                        Debug.getInstance().log(ex);
                    }
                }
                alReturn = new CHSC_DISTRIBUTORS[alCustomers.size()];
                for(int nIndex = 0; nIndex < alReturn.length; nIndex++)
                    alReturn[nIndex] = alCustomers.get(nIndex);
            }
            else
            {
                alReturn = customers;
            }
        }
        return alReturn;
    }
}
