package ingen.oasis.samples.awi.samplemobile.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;

import istad.chs.samples.SMPL_LOCATION_BIN;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class GetMatchingBinName implements IProcessAPI {
	static final int	MAX_RETURN	= 30;
	boolean				isName		= false;
	/**
	 * <h1>CHS Mobile API: GetMatchingBinName</h1> 
	 * <p>Gets the list of bins whose name matches "Pattern", for the given "DBID".</p>
	 * <table border="1" cellpadding="3">
	 * 		<tr><td>JRequest</td><td>type</td><td>meaning</td><td>required</td></tr>
	 * 		<tr><td>DBID</td>	<td>String or JArray with Strings</td><td>Customer ID</td><td>Yes</td></tr>
	 * 		<tr><td>Pattern</td>	<td>String</td><td>fragment of Name of Bin to search for(assumes %.. on end)(at least 1 character)</td><td>Yes</td></tr>
	 * 		<tr><td>MaxReturn</td>	<td>Integer</td><td>Maximum number to return (at most 30)</td><td>no</td></tr> 
	 * </table>
	 * <p>The response holds "Matching" (an array of objects with "BinName" and "BinDescription")
	 * and "Count"; a blank "Pattern" adds "Error".</p>
	 *
	 * @param ctx API Context
	 * @param mon IMonitor
	 * @param jResponse JObject
	 * @param jRequest JRequest formatted for this function
	 * @param mm the Mime Message send with the request
	 * @return the response.
	 * @throws Exception (don't throw without a good reason.
	 */
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
		JObject	jo = new JObject();
		JArray	jaMatching = new JArray();
			jo.set("Matching", jaMatching);
			
		String	strPattern = jRequest.getStringForKey("Pattern");
		if (NString.blank(strPattern)) {
			jo.set("Error", "Pattern is required");
		} else {
			// The pattern is a prefix match, so "A1" searches "A1%".
			strPattern += "%";
			int nMax = jRequest.getIntegerForKey("MaxReturn");
				// MaxReturn is clamped to the range 0..30. A negative value or one above 30
				// becomes 30.
				if (nMax < 0 || nMax > MAX_RETURN) {
					nMax = MAX_RETURN;
				}
				// DBID may be a single string or an array. When it is an array, the loop stops
				// once the shared result array reaches nMax.
				if (jRequest.getStringForKey("DBID") != null) {
					process(ctx, jaMatching, jRequest.getStringForKey("DBID"), strPattern, nMax);	
				} else if (jRequest.getArrayForKey("DBID") != null) {
					JArray jaDistributorID = jRequest.getArrayForKey("DBID");
						for (int n = 0; n < jaDistributorID.getSize(); ++n) {
							if (jaDistributorID.getString(n) != null) {
								process(ctx, jaMatching, jaDistributorID.getString(n), strPattern, nMax);
								if (jaMatching.getSize() >= nMax) {
									break;
								}
							}
						}
				}
			}
			jo.set("Count", jaMatching.getSize());

		return jo;
	} 


	
	/**
	 * processing
	 *  	
	 * @param	ctx	API Context
	 * @param	jaMatching result array object
	 * @param	strDBID 
	 * @param	strPattern Pattern for search bin name 
	 * @param	nMax maximum number of results
	 * @throws	Exception (don't throw without a good reason.
	*/
	public void process(APIContext ctx, JArray jaMatching, String strDBID, String strPattern, int nMax) throws Exception {
		SMPL_LOCATION_BIN bins[]	= SMPL_LOCATION_BIN.getLocationsByName(ctx.getConnection(), strPattern, strDBID);
		if (bins != null) {
			// The loop condition allows one more result after the size equals nMax, so a call can
			// return up to nMax+1 entries.
			for (int n = 0; (n < bins.length && jaMatching.getSize() <= nMax ); ++n) {
				if (
					(bins[n].getBinLocationID() != 0 || bins[n].getBinLocationID() != -1)
				) {
					JObject joItem = new JObject();
					jaMatching.add(joItem);
					joItem.set("BinName",  		bins[n].getLocationName());
					joItem.set("BinDescription",   	bins[n].getLocaitonDescription());
				}
			}
		}	
	}
	
	

}
