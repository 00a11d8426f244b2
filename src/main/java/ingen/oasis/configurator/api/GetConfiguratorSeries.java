/*
 * Builds the JSON a configurator client needs to choose a series: the manufacturer, the product
 * types, and each of the manufacturer's series with its generic rules flattened into constraint
 * and option objects. The uri and manufacturerID query parameters must both be non-blank and the
 * manufacturer must be found, or none of these keys are set. ManufacturerVersion is set in every
 * case from the application's manufacturer flag.
 */
package ingen.oasis.configurator.api;

import ingen.oasis.configurator.data.CFG_SERIES;
import ingen.oasis.configurator.data.rules.Constraint;
import ingen.oasis.configurator.data.rules.IRule;
import ingen.oasis.configurator.data.rules.Option;
import ingen.oasis.configurator.data.rules.RuleSet;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.supervisor.dlg.business.ManufacturerWrapper;

import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PRODUCTTYPE;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class GetConfiguratorSeries extends BaseAxiosApi {

	private String URI_KEY = "uri";
	private String MANUFACTURER_KEY = "manufacturerID";
	private String PARTNUMBER_KEY = "partNumber";
	
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
			throws Exception {
		String strURI = getURI(ctx);
		String strManufacturerID = getManufacturerID(ctx);
		getPartNumber(ctx);
		
		boolean bManufacturer = Specialization.getApplication().isManufacturer();

		if (!NString.blank(strURI) && !NString.blank(strManufacturerID)){
			CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(ctx.getUserContext(), strManufacturerID);
			if (mfg!=null){
				ManufacturerWrapper wrap = new ManufacturerWrapper(ctx.getUserContext(),mfg,ctx.getUserContext().getAssignedTerritoryID());
				JObject manufacturer = new JObject();

				manufacturer.set("CompanyName", wrap.getName());
				manufacturer.set("Type", "Manufacturer");
				manufacturer.set("ManufacturerID", mfg.getManufacturerID());	
				jResponse.set("Manufacturer", manufacturer);
				
				JArray jaTypes = new JArray();
				// Product types come from getAll on the connection and are not filtered by this
				// manufacturer; a null result still yields an empty ProductTypes array.
				CHSC_MANUFACTURER_PRODUCTTYPE[] types = CHSC_MANUFACTURER_PRODUCTTYPE.getAll(ctx.getConnection());
				if (types!=null){
					for (CHSC_MANUFACTURER_PRODUCTTYPE pType : types){
						JObject jType = new JObject();
						jType.set("Type",pType.getProductType());
						jaTypes.add(jType);
					}
				}
				jResponse.set("ProductTypes", jaTypes);
						
				JArray jaSeries = new JArray();
				CFG_SERIES series[] = CFG_SERIES.getSeriesForManufacturer(ctx.getUserContext(),mfg.getManufacturerID(),true);
				if (series!=null){
					for (CFG_SERIES aSeries: series){
						JObject jSeries = new JObject();
						
						// Display joins the series code and the trimmed description with " - ", or
						// is the bare series code when the description is blank.
						String strDisplay = aSeries.getSeries();
						if (!NString.blank(aSeries.getDescription())){
							strDisplay += " - " + NString.trim(aSeries.getDescription());
						}
						
						jSeries.set("Display", strDisplay);
						jSeries.set("ID", aSeries.getSeriesID());
						jSeries.set("DBID", aSeries.getDBID());
						jSeries.set("Series",aSeries.getSeries());
						jSeries.set("Description",aSeries.getDescription());
						jSeries.set("Selected",false);
						// Every series entry holds the same manufacturer JObject instance that was
						// set on the response above.
						jSeries.set("Manufacturer",manufacturer);// should reduce the data sent.
						
						JArray jaRules = new JArray();
						// The series' generic rules are parsed into a RuleSet, and each rule
						// yields one JSON entry. Only Constraint rules are filled in, so any other
						// rule kind appears as an empty object.
						RuleSet ruleSet = new RuleSet(aSeries.getGenericRules());
						for (IRule rule : ruleSet.getRules()){
							JObject jRule = new JObject();
							if (rule instanceof Constraint){
								Constraint constraint = (Constraint)rule;
								jRule.set("Description",constraint.getDescription());
								jRule.set("Negated", constraint.isNegated());
								
								JArray jaOptions = new JArray();
								// Each option carries its UID, whether it constrains, and its
								// values as a string array, in the order the option returns them.
								for (Option o: constraint.getOptions()){
									JObject jOption = new JObject();
									jOption.set("UID",o.getOptionUID());
									jOption.set("Constraining",o.isConstraining());
									
									JArray jaOptionValues = new JArray();
									for (String strValues: o.getValues()){
										jaOptionValues.add(strValues);
									}
									jOption.set("OptionValues", jaOptionValues);
									jaOptions.add(jOption);
								}
								jRule.set("RuleOptions",jaOptions);
							}
							jaRules.add(jRule);
						}
						jSeries.set("RuleSet",jaRules);
						jaSeries.add(jSeries);
					}
				}
				jResponse.set("Series",jaSeries);
			}
		}
		
		// Set outside the lookup branch, so even a request with missing parameters or an unknown
		// manufacturer gets this flag.
		jResponse.set("ManufacturerVersion", bManufacturer);
		
		return jResponse;
	}
	
	private String getURI(APIContext ctx) {
		return getQueryParam(ctx, URI_KEY);
	}

	private String getManufacturerID(APIContext ctx) {
		return getQueryParam(ctx, MANUFACTURER_KEY);
	}
	
	private String getPartNumber(APIContext ctx) {
			return getQueryParam(ctx, PARTNUMBER_KEY);
	}

	
}
