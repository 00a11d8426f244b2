// Stand-in for the norian.sms library: the program that sends a text message, as the SMS service sees it.
package norian.sms.model;

import norian.json.JObject;

public class SenderIdentity
{
	String	strApplication;
	String	strVersion;
	String	strRelease;
	String	strDetail;

	public SenderIdentity(String strApplication, String strVersion, String strRelease, String strDetail)
	{
		this.strApplication = strApplication;
		this.strVersion = strVersion;
		this.strRelease = strRelease;
		this.strDetail = strDetail;
	}

	public JObject getJson()
	{
		JObject jo = new JObject();

		jo.set("application", strApplication);
		jo.set("version", strVersion);
		jo.set("release", strRelease);
		jo.set("detail", strDetail);
		return jo;
	}
}
