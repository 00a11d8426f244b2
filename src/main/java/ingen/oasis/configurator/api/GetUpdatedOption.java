/*
 * Rebuilds a catalog number from the user's current option choices for one series, then reports
 * its status and the constraint rules that are active. process reads series keys and an "options"
 * array from the request body and feeds a Series_CatalogNumber in two passes over the series
 * options. The first pass adds prefix options; the second adds the series code, then delimiters
 * and suffix values in option order. updateStatus checks the finished number and yields a message
 * and a color. Client option objects are matched to series options by a "DBID:SeriesID:SequenceID"
 * key, and list items by that key plus the item code.
 */
package ingen.oasis.configurator.api;

import ingen.oasis.configurator.data.CFG_SERIES;
import ingen.oasis.configurator.data.CFG_SERIES_OPTION;
import ingen.oasis.configurator.data.CFG_SERIES_OPTIONLIST;
import ingen.oasis.configurator.data.Part;
import ingen.oasis.configurator.data.Series;
import ingen.oasis.configurator.data.Series_CatalogNumber;
import ingen.oasis.configurator.data.rules.Constraint;
import ingen.oasis.configurator.data.rules.IRule;
import ingen.oasis.configurator.data.rules.Option;
import ingen.oasis.configurator.data.rules.RuleSet;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.UserContext;
import istad.chs.specialization.Specialization;
import istad.print.Styles;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class GetUpdatedOption extends BaseAxiosApi
{
	private String URI_KEY = "uri";
	private String DBID_KEY = "seriesDBID";
	private String ID_KEY = "seriesID";
	private String PARTNUMBER_KEY = "partNumber";
	private String OPTIONS_KEY = "options";
	
	public GetUpdatedOption()
	{
	}
	
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
	{
		String strURI = getURI(ctx);
		JObject jData = getRequest(jRequest);
		String strDBID = jData.getStringForKey(DBID_KEY);
		int nID = jData.getIntegerForKey(ID_KEY);
		String strPartNumber = jData.getStringForKey(PARTNUMBER_KEY);
		JArray jOptions = jData.getArrayForKey(OPTIONS_KEY);
		
		// A blank uri, a blank seriesDBID or a seriesID of -1 ends the call with the response
		// untouched.
		if (NString.blank(strURI) || NString.blank(strDBID) || (nID == -1))
			return jResponse;
		
		CFG_SERIES series = CFG_SERIES.getSeries(ctx.getUserContext(), strDBID, nID);
		Series s = new Series(ctx.getUserContext(), series);
		// Each accept call returns the builder to keep using, so every step below reassigns scn.
		Series_CatalogNumber scn = new Series_CatalogNumber(s);
		
		// PASS 1: PREFIX OPTIONS
		for (CFG_SERIES_OPTION o : series.getOptions(ctx.getUserContext()))
		{
			JObject jOption = getOptionObject(jOptions, o);
			
			if (o.isPrefixOption())
				if (o.isAlphaNumericOption() || o.isNumericOption())
					scn = scn.accept(jOption.getStringForKey("ItemValue"), o, null);
				else
				{
					CFG_SERIES_OPTIONLIST i = getSelectedItem(ctx.getUserContext(), o, jOption);
					if (i == null)
						scn = scn.acceptMatchAny(o);
					else
						scn = scn.accept(i.getItemCode(), o, i);
				}
		}// END FOR - o
		
		// PASS 2: SUFFIX OPTIONS
		// Base case
		scn = scn.accept(series.getSeries(), null, null);
		for (CFG_SERIES_OPTION o : series.getOptions(ctx.getUserContext()))
		{
			JObject jOption = getOptionObject(jOptions, o);
			if (o.isDashOption())
			{
				// Delimiter options emit fixed text and skip value handling, so "-", "(" and ")"
				// land in series-option order.
				scn = scn.acceptDelimeter("-", o);
				continue;
			}
			if (o.isLeftParenOption())
			{
				scn = scn.acceptDelimeter("(", o);
				continue;
			}
			if (o.isRightParenOption())
			{
				scn = scn.acceptDelimeter(")", o);
				continue;
			}
			
			if (o.isNumericOption() || o.isAlphaNumericOption())
				scn = scn.accept(jOption.getStringForKey("ItemValue"), o, null);
			else
				if (o.isListOption())
				{
					CFG_SERIES_OPTIONLIST i = getSelectedItem(ctx.getUserContext(), o, jOption);
					if (i == null)
					{
						// An optional list with nothing selected adds nothing to the catalog
						// number.
						if (o.isRequired())
							scn = scn.acceptMatchAny(o);
					}
					else
						scn = scn.accept(i.getItemCode(), o, i);
				}
				
		}// END FOR - o

		String strCatalogNumber = scn.getCatalogNumber();
		jResponse.set("CatalogNumber", strCatalogNumber);
		// The status is computed from the finished number; in manufacturer mode the price text
		// also shows cost.
		jResponse.set("Status", updateStatus(ctx.getUserContext(), s, strCatalogNumber, Specialization.getApplication().isManufacturer()));
		
		ctx.getUserContext().commit();
		
		// Report the constraint rules whose constraining options are currently satisfied
		JArray jRestrictions = new JArray();
		RuleSet rs = new RuleSet(series.getGenericRules());
		for (IRule r : rs.getRules())
			if (r instanceof Constraint)
			{
				JObject jRestriction = new JObject();
				Constraint c = (Constraint)r;

				// bHasRequired records that at least one constraining option has a client entry.
				// bRequiredActive starts true and drops at the first such option whose selected
				// item code matches none of its values. For values ["A","B"], a selection of "B"
				// keeps the rule active, while "C" makes it inactive and stops the loop.
				boolean bHasRequired = false;
				boolean bRequiredActive = true;
				for (Option opt : c.getOptions())
				{
					CFG_SERIES_OPTION o = series.getOptionByUID(ctx.getUserContext(), opt.getOptionUID());
					JObject jOption = getOptionObject(jOptions, o);
					// Non-constraining options and options absent from the request are skipped, so
					// a rule with none left reports HasRequired false and RequiredActive true.
					if (!opt.isConstraining() || (jOption == null))
						continue;

					bHasRequired = true;
					boolean bSelected = false;
					for (String strV : opt.getValues())
					{
						CFG_SERIES_OPTIONLIST i = getSelectedItem(ctx.getUserContext(), o, jOption);
						if ((i != null) && (strV != null) && NString.equals(strV, i.getItemCode()))
						{
							bSelected = true;
							break;
						}
					}
					if (!bSelected)
					{
						bRequiredActive = false;
						break;
					}
				}// END FOR - opt
				
				// RuleOptions is filled only for active rules and lists every option of the rule.
				// Values appear only for non-constraining options, and each option copies the
				// rule's Negated flag.
				if (bHasRequired && bRequiredActive)
				{
					JArray jRuleOptions = new JArray();
					for (Option opt : c.getOptions())
					{
						JObject jRuleOption = new JObject();
						jRuleOption.set("Constraining", opt.isConstraining());
						jRuleOption.set("OptionUID", opt.getOptionUID());
						jRuleOption.set("Negated", c.isNegated());
						if (!opt.isConstraining())
						{
							JArray jRuleValues = new JArray();
							for (String strV : opt.getValues())
							{
								JObject jRuleValue = new JObject();
								jRuleValue.set("Value", strV);
								jRuleValues.add(jRuleValue);
							}
							jRuleOption.set("RuleValues", jRuleValues);
						}
						jRuleOptions.add(jRuleOption);
					}// END FOR - opt
					jRestriction.set("RuleOptions", jRuleOptions);
				}// END if
				
				jRestriction.set("HasRequired", bHasRequired);
				jRestriction.set("RequiredActive", bRequiredActive);
				// Every Constraint adds one entry, active or not, so the array follows the order
				// of Constraints in the rule set.
				jRestrictions.add(jRestriction);
			}// END if - Constraint
		jResponse.set("Restrictions", jRestrictions);
		
		return jResponse;
	}
	
	private String getURI(APIContext ctx)
	{
		return getQueryParam(ctx, URI_KEY);
	}
	
	/**
	 * This is a linear scan where the first match wins. For DBID 5, series 12 and sequence 3 it
	 * looks for "Key" equal to "5:12:3", and it returns null when no entry has that key.
	 */
	private JObject getOptionObject(JArray jOptions, CFG_SERIES_OPTION o)
	{
		JObject jOption = null;
		for (int nOpt = 0; nOpt < jOptions.getSize(); nOpt++)
		{
			JObject obj = jOptions.getObject(nOpt);
			if (NString.equals(obj.getStringForKey("Key"), getKey(o)))
			{
				jOption = obj;
				break;
			}
			
		}// END FOR - nOpt
		return jOption;
	}
	/**
	 * Walks the series list items in order and returns the first whose list key matches a client
	 * "ItemKey" marked "Selected", so with several selections the series order decides. It returns
	 * null when none match.
	 */
	private CFG_SERIES_OPTIONLIST getSelectedItem(UserContext context, CFG_SERIES_OPTION option, JObject jOption) throws SQLException
	{
		JArray jOptionList = jOption.getArrayForKey("OptionList");
		for (CFG_SERIES_OPTIONLIST list : option.getOptionList(context))
			for (int nList = 0; nList < jOptionList.getSize(); nList++)
			{
				JObject jList = jOptionList.getObject(nList);
				if (NString.equals(getListKey(list), jList.getStringForKey("ItemKey")) &&
					jList.getBooleanForKey("Selected"))
					return list;
			}// END FOR - nList
		return null;
	}
	private String getKey(CFG_SERIES_OPTION o)
	{
		return o.getDBID() + ":" + o.getSeriesID() + ":" + o.getSequenceID();
	}
	private String getListKey(CFG_SERIES_OPTIONLIST list)
	{
		return list.getDBID() + ":" + list.getSeriesID() + ":" + list.getSequenceID() + ":" + list.getItemCode();
	}
	/**
	 * Checks run in this order: no parse gives "Could not identify", several parses give "Multiple
	 * matches", then come an unresolved part, an invalid part and an expired part, all red.
	 * Otherwise a blue price range is shown, labelled by configuration ID or as a series estimate.
	 */
	private JObject updateStatus(UserContext context, Series series, String strCatalogNumber, boolean bManufacturer) throws Exception
	{
		Styles styles = Styles.getInstance();
    	ArrayList<Series_CatalogNumber> al = series.parseForCatalogNumbers(strCatalogNumber);
		JObject jStatus = new JObject();
		if (al.isEmpty())
		{
			jStatus.set("Message", "Could not identify.");
			jStatus.set("Color", "red");
		}
        else
        	if (al.size() > 1)
    		{
				jStatus.set("Message", "ERROR: Multiple matches!");
				jStatus.set("Color", "red");
    		}
        	else
        	{
    			// Only a single match reaches this point; it is re-parsed into a Part with both
    			// leading arguments null.
    			Part part = series.parseForPart(null, null, strCatalogNumber);
    			if (part == null)
    			{
    				jStatus.set("Message", "Could not identify.");
    				jStatus.set("Color", "red");
    			}
    			else
    			{
    	            if (!part.isValid())
    				{
    					jStatus.set("Message", "Not valid: " + part.getInvalidExplaination());
    					jStatus.set("Color", "red");
    				}
    	            else
    	            	if (part.isOutOfDate(context.getAnyConnection()))
    					{
    						jStatus.set("Message", "Expired on " + styles.DFormat(part.getEffectiveEnd()));
    						jStatus.set("Color", "red");
    					}
    	            	else
        					if (part.hasConfiguration())
        					{
        						// This produces text such as "Configuration X: <base> to
        						// <overageable>", with both prices formatted as currency by
        						// Styles.
        						String str = "Configuration " + part.getConfiguration().getExternalID() + ": " + styles.CFormat(part.getBasePrice()) + " to " + styles.CFormat(part.getOverageablePrice());
        						if (bManufacturer)
        							str += "  (cost " + styles.CFormat(part.getCost()) + ")";
        						jStatus.set("Message", str);
        						jStatus.set("Color", "blue");
        					}
        					else
        					{
        						String str = "Series estimate: " + styles.CFormat(part.getBasePrice()) + " to " + styles.CFormat(part.getOverageablePrice());
        						if (bManufacturer)
        							str += "  (cost " + styles.CFormat(part.getCost()) + ")";
        						jStatus.set("Message", str);
        						jStatus.set("Color", "blue");
        					}
    			}
        	}
		return jStatus;
	}
}
