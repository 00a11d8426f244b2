/*
 * Lists the user-facing options of one configurator series as JSON, so a client can render input
 * fields and pick lists. The series is looked up from the seriesDBID and seriesID query
 * parameters, and these must all be present together with uri. Only alphanumeric, numeric, list
 * and prefix options are emitted. Each carries a composite key, a description built from its kind
 * and required flag, length limits for free-text kinds, and selectable items for list and prefix
 * kinds. When any parameter is missing, the response comes back without an Options key.
 */
package ingen.oasis.configurator.api;

import ingen.oasis.configurator.data.CFG_SERIES;
import ingen.oasis.configurator.data.CFG_SERIES_OPTION;
import ingen.oasis.configurator.data.CFG_SERIES_OPTIONLIST;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.print.Styles;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class GetOptionsForSeries extends BaseAxiosApi {

	private String URI_KEY = "uri";
	private String DBID_KEY = "seriesDBID";
	private String ID_KEY = "seriesID";
	private String PARTNUMBER_KEY = "partNumber";
	
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
			throws Exception {
		
		String strURI = getURI(ctx);
		String strDBID = getDBID(ctx);
		int nID = getID(ctx);
		getPartNumber(ctx);
		
		// An nID of -1 stands for a missing seriesID, so an explicit -1 is treated the same way.
		if (!NString.blank(strURI) && !NString.blank(strDBID) && nID != -1){
			CFG_SERIES series = CFG_SERIES.getSeries(ctx.getUserContext(), strDBID, nID);
			JArray jaOptions = new JArray();
			for (CFG_SERIES_OPTION option: series.getOptions(ctx.getUserContext())){
				// Options of any other type are skipped entirely.
				if (option.isAlphaNumericOption() || option.isNumericOption() || option.isListOption() || option.isPrefixOption()){
					JObject jOption = new JObject();
					jOption.set("Key", getKey(option));
					jOption.set("SequenceID", option.getSequenceID());
					jOption.set("DBID", option.getDBID());
					jOption.set("SeriesID", option.getSeriesID());
					jOption.set("OptionUID", option.getOptionUID());
					jOption.set("Required", option.isRequired());
					jOption.set("Type", option.getOptionType());
					// ItemValue starts empty and each list item starts unselected, leaving
					// selection state to the client.
					jOption.set("ItemValue", "");
					
					JArray jaOptionList = new JArray();
					
					String strDescription = "";
					// A required alphanumeric option gives "Alpha Numeric: " plus its description
					// plus "  (Required)", and a non-required numeric one gives "Numeric: " plus
					// its description.
					if (option.isAlphaNumericOption()){
						jOption.set("MaxLength", option.getMaxLength());
						jOption.set("MinLength", option.getMinLength());
						strDescription = "Alpha Numeric: " + NString.trim(option.getDescription());
						if (option.isRequired()){
							strDescription += "  (Required)";
						}
					} else if (option.isNumericOption()){
						jOption.set("MaxLength", option.getMaxLength());
						jOption.set("MinLength", option.getMinLength());
						strDescription = "Numeric: " + NString.trim(option.getDescription());
						if (option.isRequired()){
							strDescription += "  (Required)";
						}
					} else if (option.isListOption() || option.isPrefixOption()){ //All lists and prefixes should be translated to lists
						// The prefix test comes first in this chain, so a prefix option's
						// description gets no "(Required)" marker even when the option is
						// required. Prefix and list options both still get their item list below.
						if (option.isPrefixOption()){ //But we let them know this is a prefix
							strDescription = "PREFIX: " + NString.trim(option.getDescription());
						} else
						if (option.isRequired()){
							strDescription = NString.trim(option.getDescription()) + "  (Required)";
						} else {
							strDescription = NString.trim(option.getDescription());
						}
						
						for (CFG_SERIES_OPTIONLIST list: option.getOptionList(ctx.getUserContext())){
							JObject jObjectList = new JObject();
							// Each money value is sent twice: formatted for display through
							// Styles.CFormat, and raw under the key with the BD suffix.
							jObjectList.set("BaseCost", Styles.getInstance().CFormat(list.getBaseCost())); // Should remove to save some data 
							jObjectList.set("BaseCostBD", list.getBaseCost());
							jObjectList.set("BaseSell", Styles.getInstance().CFormat(list.getBaseSell()));
							jObjectList.set("BaseSellBD", list.getBaseSell());
							jObjectList.set("OverageableSell", Styles.getInstance().CFormat(list.getOverageableSell())); // Should remove to save some data
							jObjectList.set("OverageableSellBD", list.getOverageableSell());
							jObjectList.set("ConsultFactory", list.getConsultFactory());
							jObjectList.set("DBID", list.getDBID()); // Should remove to save some data
							jObjectList.set("Description", list.getDescription());
							jObjectList.set("ItemCode", list.getItemCode());
							jObjectList.set("MaterialLineCount", list.getMaterialLineCount());
							jObjectList.set("SequenceID", list.getSequenceID()); // Should remove to save some data
							jObjectList.set("SeriesID", list.getSeriesID()); // Should remove to save some data
							// ItemKey identifies the item uniquely within the series by adding its
							// item code to the option's key parts.
							jObjectList.set("ItemKey", getListKey(list));
							jObjectList.set("Selected", false);
							
							jaOptionList.add(jObjectList);
						}						
					}
					
					jOption.set("OptionList", jaOptionList);					
					jOption.set("Description", strDescription);
					jaOptions.add(jOption);
				}
			}
			
			jResponse.set("Options", jaOptions);
		}
		
		return jResponse;
	}

	private String getURI(APIContext ctx) {
		return getQueryParam(ctx, URI_KEY);
	}
	
	private String getDBID(APIContext ctx) {
		return getQueryParam(ctx, DBID_KEY);
	}

	// a missing series id gives -1
	private int getID(APIContext ctx) {
		String strID = getQueryParam(ctx, ID_KEY);
		if (NString.blank(strID)){
			return -1;
		}
		// A non-numeric seriesID makes parseInt throw NumberFormatException, which propagates out
		// of process.
		return Integer.parseInt(strID);
	}
	
	private String getPartNumber(APIContext ctx) {
		return getQueryParam(ctx, PARTNUMBER_KEY);
	}
	
	private String getKey(CFG_SERIES_OPTION o){
		// Joins DBID, series ID and sequence ID with colons; DBID "A", series 7 and sequence 3
		// give "A:7:3".
		return o.getDBID() + ":" + o.getSeriesID() + ":" + o.getSequenceID();
	}
	
	private String getListKey(CFG_SERIES_OPTIONLIST list){
		// Extends the option key with the item code, so the same parts with item "X1" give
		// "A:7:3:X1".
		return list.getDBID() + ":" + list.getSeriesID() + ":" + list.getSequenceID() + ":" + list.getItemCode();
	}
}
