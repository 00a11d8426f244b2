/*
 * Checks a text search request and answers with a Matching array and its Count. The reply is a new
 * object, not the passed response, and holds an Error when Text is blank.
 */
package ingen.oasis.home.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class TextSearch implements IProcessAPI
{
	static final int MAX_RETURN=100;

	@Override
	public JObject process(APIContext ctx,IMonitor mon,JObject jResponse,JObject jRequest,MimeMessage mm) throws Exception
	{
		JObject jo=new JObject();
		JArray jaMatching=new JArray();
		jo.set("Matching",jaMatching);

		String strText=jRequest.getStringForKey("Text");
		if(NString.blank(strText))
		{
			jo.set("Error","Text is required");
		}
		else
		{
			int nMax=jRequest.getIntegerForKey("MaxReturn");
			// A negative or oversized MaxReturn is clamped to MAX_RETURN, so 250 becomes 100,
			// while 0 through 100 stay as given.
			if(nMax<0 || nMax>MAX_RETURN) nMax=MAX_RETURN;
		}

		jo.set("Count",jaMatching.getSize());
		return jo;
	}
}
