/*
 * Keeps the set of asset names that other code queries through haveFeature, haveAnyFeature and the
 * O4 tier helpers. Each name is an asset's type, joined to its subtype by "_" when there is one.
 * loadPreviousFeatures seeds the set from the copy saved in global preferences. loadFeatures
 * refreshes it from the customer asset lookup service and saves the new list when it differs. The
 * set lives in one shared instance.
 */
package ingen.oasis.core.awi;

import ingen.oasis.core.SystemIntalizer;
import ingen.oasis.core.system.AnonymousUserContext;
import ingen.oasis.core.system.DatabaseConnector;
import ingen.oasis.interapp.lm.CustomerAssetLookupAPI;

import java.sql.Connection;
import java.util.HashSet;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.Debug;
import norian.util.NString;

public class FeatureRegistry {
	static FeatureRegistry one;
	HashSet<String> hs = new HashSet<String>();
	static String CUSTOMER_ASSETS_AREA = "CustomerAssets";

	/**
	 * Created on the first call and reused afterwards.
	 */
	public static FeatureRegistry getInstance() {
		if( one == null ) {
			one = new FeatureRegistry();
		}
		return one;
	}

	public boolean loadFeatures() throws Exception{
	   // Returns true when the in-memory set changed, whether assets were replaced or all removed.
	   // A non-blank "Message", a missing "Assets" array, no response, or an exception before the
	   // set is replaced leaves the previous set in place. Example:
	   // {"AssetType":"O4","AssetSubType":"III"} becomes "O4_III".
	   boolean bReloadAssets = false;
	   AnonymousUserContext context = null;
		try {
		   CustomerAssetLookupAPI lookup = new CustomerAssetLookupAPI();
	      JObject joResponse = lookup.getActiveAssets(SystemIntalizer.getDatabaseID());
			if( joResponse != null ) {
	         // a message in the response means the lookup failed
				String strMessage = joResponse.getStringForKey("Message");
				if( NString.isBlank(strMessage) == false ) {
		         Debug.getInstance().log("Failed to load assets from service with message: " + strMessage);
	         } else {

					JArray jaAssets = joResponse.getArrayForKey("Assets");
					if( jaAssets != null ) {
						if( jaAssets.getSize() > 0 ) {
						   HashSet<String> hsTemp = new HashSet<String>();
							for (int nAsset = 0; nAsset < jaAssets.getSize(); nAsset++) {
								JObject jAsset = jaAssets.getObject(nAsset);
								String strType = jAsset.getStringForKey("AssetType");
								if( NString.isBlank(jAsset.getStringForKey("AssetSubType")) == false ) {
									strType += "_" + jAsset.getStringForKey("AssetSubType");
								}
								hsTemp.add(strType);
							}
		                  // Set equality ignores order, so the same assets listed differently
		                  // count as no change and are not saved.
		                  if( hs.equals(hsTemp) == false ) {
		                     Debug.getInstance().log("Previous assets from instance: " + hs);
		                     // The flag and set are updated before the save, so a failing save is
		                     // logged but still returns true with the new set in memory.
		                     bReloadAssets = true;
		                     hs = hsTemp;
		                     Debug.getInstance().log("New assets loaded from service: " + hs);
		                     // get a db connection, send the jaAssets data to be saved
		                     Connection conn = DatabaseConnector.getInstance().getDBContext("ingen.oasis.core.awi.FeatureRegistry.loadFeatures()");
		                     context = new AnonymousUserContext(conn);
		                     // The raw asset JSON array is saved, not the derived names, so
		                     // loadPreviousFeatures rebuilds the names the same way.
		                     context.getGlobalPreferences(CUSTOMER_ASSETS_AREA).set("Assets",jaAssets.getJSON());
		                  } else {
		                     Debug.getInstance().log("No asset changes from service");
		                  }
						} else if (hs.isEmpty() == false ) {
						   Debug.getInstance().log("Assets removed from service: " + hs);
						   bReloadAssets = true;
						   hs = new HashSet<String>(); // reset all asset features
						   // get a db connection, send the jaAssets data to be saved (Empty array of assets)
						   Connection conn = DatabaseConnector.getInstance().getDBContext("ingen.oasis.core.awi.FeatureRegistry.loadFeatures()");
						   context = new AnonymousUserContext(conn);
	                  context.getGlobalPreferences(CUSTOMER_ASSETS_AREA).set("Assets",jaAssets.getJSON());
						} else {
						   Debug.getInstance().log("No asset changes from service");
						}
					} else {
					   Debug.getInstance().log("Failed to load active assets from service, using previous values");
					}
				}
			} else {
				Debug.getInstance().log("Failed to receive response from service");
			}
		} catch (Exception ex) {
		   Debug.getInstance().log("Failed to load active assets from service");
			Debug.getInstance().log(ex);
		} finally {
		   // The preferences context is closed on every path that opened one, including failures.
		   if(context != null){
		      context.close();
		   }
		}
		return bReloadAssets;
	}

	/**
	 * Registers the previously saved active assets from the DB.
	 * @throws Exception
	 */
	public void loadPreviousFeatures() throws Exception {
	   // Adds to the current set without clearing it, so a call after loadFeatures merges saved
	   // and live assets. A blank saved value leaves the set as it was; parse errors are logged.
	   AnonymousUserContext context = null;
	   try{
	      Connection conn = DatabaseConnector.getInstance().getDBContext("ingen.oasis.core.awi.FeatureRegistry.loadPreviousFeatures()");
	      context = new AnonymousUserContext(conn);
	      String strAssets = context.getGlobalPreferences(CUSTOMER_ASSETS_AREA).get("Assets","");

	      if(NString.isBlank(strAssets) == false ) {
	         JArray jaPreviousAssets = new JArray(strAssets);
	         if (jaPreviousAssets.getSize() > 0) {
	            for (int nAsset = 0; nAsset < jaPreviousAssets.getSize(); nAsset++) {
	               JObject jAsset = jaPreviousAssets.getObject(nAsset);
	               String strType = jAsset.getStringForKey("AssetType");
	               if (NString.isBlank(jAsset.getStringForKey("AssetSubType")) == false) {
	                  strType += "_" + jAsset.getStringForKey("AssetSubType");
	               }
	               hs.add(strType); // only add the previously registered assets
	            }
	            if(hs.isEmpty() == false){
	               Debug.getInstance().log("Registered previous assets: " + hs);
	            }
	         }
	      } else {
	         Debug.getInstance().log("No previously registered assets");
         }
	   } catch (Exception ex ) {
         Debug.getInstance().log(ex);
	   } finally {
	      if (context != null) {
	         context.close();
	      }
      }
	}

	public boolean haveFeature( String strName ) {
		// Matches a whole name, so "O4" does not match "O4_III"; haveAnyFeature checks prefixes.
		if( hs.isEmpty() == false ) {
			for (String strFeature : hs) {
				if (NString.equals(strFeature, strName)) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean haveAnyFeature( String strPrefix ) {
		if( hs.isEmpty() == false ) {
			for (String key: hs) {
				if (NString.startsWith(key, strPrefix)) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * True when some name starts with "P2P" and none starts with "O4".
	 */
	public boolean isP2POnly(){
		return haveAnyFeature("P2P") && !haveAnyFeature("O4");
	}
	public String getO4Tier() {
		// Returns the first of the six tier names found in HashSet iteration order, or "" when
		// none is present.
		String strO4Tier = "";

		if( hs.isEmpty() == false ) {
			for (String strFeature : hs) {
				switch (strFeature) {
					case "O4_I":
					case "O4_II":
					case "O4_III":
					case "O4_IV":
					case "O4_V":
					case "O4_VI":
						strO4Tier = strFeature;
						break;
				}
				if( NString.isBlank(strO4Tier) == false ) {
				   break;
				}
			}
		}

		return strO4Tier;
	}

	public int getMaxUserCount(){
	   // Maps the tier to a count, for example "O4_III" to 49; with no tier the result is -1.
	   int nUserCount = -1;
	   String strO4Tier = getO4Tier();
	   switch(strO4Tier){
	      case "O4_I":
	         nUserCount = 9;
	         break;
	      case "O4_II":
	         nUserCount = 29;
	         break;
	      case "O4_III":
	         nUserCount = 49;
	         break;
	      case "O4_IV":
	         nUserCount = 99;
	         break;
	      case "O4_V":
	         nUserCount = 149;
	         break;
	      case "O4_VI":
	         nUserCount = 1000;
	         break;
	   }
	   return nUserCount;
	}
}
