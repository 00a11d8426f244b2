/*
 * Builds the page URIs for the manufacturer statistics page, taking the manufacturer and timeframe
 * from the DIR model that owns this generator. getUriForSpecificStats maps a stat name to its
 * canonical form, gets the page ID, then appends the timeframe and stat fragments.
 */
package ingen.oasis.manufacturers.awi.pat.stats;

import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.manufacturers.awi.pat.stats.DIRModels.PATMFGStatisticsDIRModel;

import norian.util.NString;

public class URIGenerator extends ingen.oasis.customers.awi.pat.PATStatistics.URIGenerator{

		protected PATMFGStatisticsDIRModel mfgStatModel;
		
		public static final String SPECIFIC_STAT_AS_MFG_STR = "Manufacturer";
		public static final String SPECIFIC_STAT_PRODUCT_STR = "Product";
		
		public URIGenerator(PATMFGStatisticsDIRModel model) {
			// The parent gets null, so the overrides here work from mfgStatModel instead.
			super(null);
			mfgStatModel = model;
		}
		
		@Override
		public String getPageID(String specificStatStr) {
			String url = "";
			
			// specificStatStr does not change the result; every stat gets the same page ID, built
			// from the manufacturer's URI.
			url = "ManufacturerEditorStatistics:" +
					new URICreator(mfgStatModel.getMfg()).getURI();
			
			return url;
		}
		
		@Override
		public String getPageID() {
			return getPageID(specificStatStr);
		}
		
		String formatMfgStr(String mfgStr) {
			return "&Mfg=" + mfgStr;
		}
		
		@Override
		public String parseSpecificStatStr(String statName) {
			// Maps overall-stat keys to page stat names, e.g. "OverallProductStat" becomes
			// "Product"; any other name goes to the parent's mapping.
			switch (statName) {
			case "OverallProductStat":
			case URIGenerator.SPECIFIC_STAT_PRODUCT_STR:
				statName = URIGenerator.SPECIFIC_STAT_PRODUCT_STR;
				break;
			case "OverallStatAsMfg":
			case URIGenerator.SPECIFIC_STAT_AS_MFG_STR:
				statName = URIGenerator.SPECIFIC_STAT_AS_MFG_STR;
				break;
				default:
				statName = super.parseSpecificStatStr(statName);
					break;
			}
			return statName;
		}

		@Override
		public String getUriForSpecificStats(String specificStat) {
			String strR = "";
			if (!NString.isBlank(specificStat)) {
				strR = getPageID(parseSpecificStatStr(specificStat));
			} else {
				strR = getPageID();
			}
			// The model's getTimeframe falls back to "Previous 24 Months" when unset, so a
			// timeframe is always appended.
			strR += formatTimeframeStr(mfgStatModel.getTimeframe().getTimeframeString());
			strR += formatSpecificStatStr(specificStat);
			return strR;
		}
	}
