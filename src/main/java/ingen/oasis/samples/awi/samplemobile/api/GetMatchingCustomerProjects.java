package ingen.oasis.samples.awi.samplemobile.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;

import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;

import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class GetMatchingCustomerProjects implements IProcessAPI {

	static final int MAX_RETURN = 30;

	/**
	 * <h1>CHS Mobile API: GetMatchingCustomerProjects</h1>
	 * <p>
	 * Gets the list of projects matching "Pattern" for the given customer.
	 * </p>
	 * <table border="1" cellpadding="3">
	 * <tr>
	 * <td>JRequest</td>
	 * <td>type</td>
	 * <td>meaning</td>
	 * <td>required</td>
	 * </tr>
	 * <tr>
	 * <td>DistributorID</td>
	 * <td>String or JArray with Strings</td>
	 * <td>ID of Customer</td>
	 * <td>Yes</td>
	 * </tr>
	 * <tr>
	 * <td>Pattern</td>
	 * <td>String</td>
	 * <td>fragment of item to search for(assumes %.. on end)(at least 1
	 * character)</td>
	 * <td>Yes</td>
	 * </tr>
	 * <tr>
	 * <td>MaxReturn</td>
	 * <td>Integer</td>
	 * <td>Maximum number to return (at most 30)</td>
	 * <td>no</td>
	 * </tr>
	 * </table>
	 * <p>
	 * The response holds "Matching" (an array of objects with "ProjectName" and
	 * "ProjectID") and "Count"; a blank "Pattern" adds "Error".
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
			// The pattern is a prefix match, so "Ab" searches "Ab%".
			strPattern += "%";
			int nMax = jRequest.getIntegerForKey("MaxReturn");
			// MaxReturn is clamped to the range 0..30. A negative value or one above 30 becomes
			// 30.
			if (nMax < 0 || nMax > MAX_RETURN) {
				nMax = MAX_RETURN;
			}
			// DistributorID may be a single string or an array. Results from every ID collect into
			// one array, and the loop stops once nMax is reached.
			if (jRequest.getStringForKey("DistributorID") != null) {
				process(ctx, jaMatching, jRequest.getStringForKey("DistributorID"), strPattern, nMax);
			} else if (jRequest.getArrayForKey("DistributorID") != null) {
				JArray jaDistributorID = jRequest.getArrayForKey("DistributorID");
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
	 * @param ctx            API Context
	 * @param jaMatching     result array object
	 * @param strDistributorID
	 * @param strPattern     Pattern for search project
	 * @param nMax           maximum number of results
	 * @throws Exception (don't throw without a good reason.
	 */
	public void process(APIContext ctx, JArray jaMatching, String strDistributorID, String strPattern, int nMax) throws Exception {
		CHSC_QUOTE projects[] = CHSC_QUOTE_Factory.getInstance().getQuotesForCustomerByProject(ctx.getUserContext(), strDistributorID, strPattern);
		if (projects != null) {
			ArrayList<String> alProjectIDs = new ArrayList<>();
			// The loop condition allows one more result after the size equals nMax, so up to
			// nMax+1 entries can come back.
			for (int n = 0; n < projects.length && jaMatching.getSize() <= nMax; ++n) {
				// alProjectIDs is new for each customer, so project names are deduplicated only
				// within one customer and can repeat across the customers in the array.
				if ((projects[n].getParentID() != 0 && projects[n].getParentID() != -1)&&!alProjectIDs.contains(projects[n].getProject())) {
					alProjectIDs.add(projects[n].getProject());
					JObject joItem = new JObject();
					jaMatching.add(joItem);
					joItem.set("ProjectName", projects[n].getProject());
					joItem.set("ProjectID", projects[n].getParentID());
				}
			}
		}

	}

}
