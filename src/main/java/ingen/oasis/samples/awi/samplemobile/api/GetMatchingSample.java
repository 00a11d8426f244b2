package ingen.oasis.samples.awi.samplemobile.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;

import istad.chs.samples.SMPL_ITEM;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class GetMatchingSample implements IProcessAPI {

	static final int MAX_RETURN = 30;

	/**
	 * <h1>CHS Mobile API: GetMatchingSample</h1>
	 * <p>
	 * Gets the list of samples whose SMPL_ITEM "PartNumber" matches "Pattern".
	 * </p>
	 * <table border="1" cellpadding="3">
	 * <tr>
	 * <td>JRequest</td>
	 * <td>type</td>
	 * <td>meaning</td>
	 * <td>required</td>
	 * </tr>
	 * <tr>
	 * <td>Pattern</td>
	 * <td>String</td>
	 * <td>fragment of Part Number to search for(assumes %.. on end)(at least 1
	 * character)</td>
	 * <td>Yes</td>
	 * </tr>
	 * <tr>
	 * <td>MaxReturn</td>
	 * <td>Integer</td>
	 * <td>Maximum number to return (at most 30)</td>
	 * <td>no</td>
	 * </tr>
	 * <tr>
	 * <td>ManufacturerID</td>
	 * <td>String of JArray with String(s)</td>
	 * <td>DBID of the Manufacturer(an array of these to search for multiple Manufacturers)</td>
	 * <td>no</td>
	 * </tr>
	 * </table>
	 * <p>
	 * The response holds "Matching" (an array of objects with "PartNumber") and
	 * "Count"; a blank "Pattern" adds "Error".
	 * </p>
	 *
	 * @param ctx      API Context
	 * @param mon      IMonitor
	 * @param jResponse JObject
	 * @param jRequest JRequest formatted for this function
	 * @param mm       the Mime Message send with the request
	 * @return the response.
	 * @throws Exception (don't throw without a good reason.
	 */
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
			throws Exception {
		JObject jo = new JObject();
		JArray jaMatching = new JArray();
		jo.set("Matching", jaMatching);

		String strPattern = jRequest.getStringForKey("Pattern");
		if (NString.blank(strPattern)) {
			jo.set("Error", "Pattern is required");
		} else {
			// The pattern is a prefix match on the part number, so "X9" searches "X9%".
			strPattern += "%";
			int nMax = jRequest.getIntegerForKey("MaxReturn");
			// MaxReturn is clamped to the range 0..30. A negative value or one above 30 becomes
			// 30.
			if (nMax < 0 || nMax > MAX_RETURN) {
				nMax = MAX_RETURN;
			}
			if (jRequest.getStringForKey("ManufacturerID") != null) {
				process(ctx, jaMatching, jRequest.getStringForKey("ManufacturerID"), strPattern, nMax);
			} else if (jRequest.getArrayForKey("ManufacturerID") != null) {
				JArray jaDistributorID = jRequest.getArrayForKey("ManufacturerID");
				for (int n = 0; n < jaDistributorID.getSize(); ++n) {
					if (jaDistributorID.getString(n) != null) {
						process(ctx, jaMatching, jaDistributorID.getString(n), strPattern, nMax);
						if (jaMatching.getSize() >= nMax) {
							break;
						}
					}
				}
			} else {
				// When no ManufacturerID is given, the search runs once with a null ID.
				process(ctx, jaMatching, null, strPattern, nMax);
			}
		}
		jo.set("Count", jaMatching.getSize());

		return jo;
	}

	/**
	 * processing
	 * 
	 * @param ctx            API Context
	 * @param jaMatching     result array object
	 * @param strDistributorID
	 * @param strPattern     Pattern for search part number
	 * @param nMax           maximum number of results
	 * @throws Exception (don't throw without a good reason.
	 */
	public void process(APIContext ctx, JArray jaMatching, String strDistributorID, String strPattern, int nMax)
			throws Exception {
		SMPL_ITEM projects[] = SMPL_ITEM.getByPartNumber(ctx.getUserContext(), strPattern);
		if (projects != null) {
			for (int n = 0; n < projects.length && jaMatching.getSize() <= nMax; ++n) {
				if (projects[n].getSampleKitID() != 0 && projects[n].getSampleKitID() != -1
					&& (strDistributorID == null || strDistributorID.equals(projects[n].getManufacturerID()))) {
					JObject joItem = new JObject();
					jaMatching.add(joItem);
					// The entry format is "PartNumber (DBID:SampleKitID)", for example "X9-1
					// (42:7)", which matches the ids used on the scan page URI.
					joItem.set("PartNumber", projects[n].getPartNumber() + " ("+projects[n].getDBID() +":" + projects[n].getSampleKitID()+")");
				}
			}
		}

	}

}
