/*
 * Builds links from the WEB global preference BASE_URL held in the user context, through one
 * lazily created shared instance. getPageURL appends "/UI?PageID=" and the page name URL-encoded
 * as UTF-8, with colons left readable and spaces written as %20. unEncodedPageUrl appends the page
 * exactly as given.
 */
package ingen.oasis.interapp.web;

import istad.chs.UserContext;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import norian.util.Debug;
import norian.util.NString;

public class URLMaker
{
	static URLMaker one = null;
	public static URLMaker getInstance()
	{
		if (one == null) {
			one = new URLMaker();
		}
		return one;
	}
	
	public String getBaseURL(UserContext context) throws Exception
	{
		return context.getGlobalPreferences("WEB").get("BASE_URL", null);
	}
	
	public String getPageURL(UserContext context, String page) throws Exception
	{
		// A null context yields an empty string, while a blank base URL yields null.
		if (context == null) {
			return "";
		}
		String strBase = getBaseURL(context);
		if (!NString.blank(strBase)) {
			StringBuilder url = new StringBuilder(strBase);
			url.append("/UI?PageID=");
			String encodedPage = encodeWhiteSpace(page);
			url.append(encodedPage);
			return url.toString();
		}
		return null;
	}
	
	public String unEncodedPageUrl(UserContext context, String page)
			throws Exception
	{
		if (context == null) {
			return "";
		}
		StringBuilder url = new StringBuilder(getBaseURL(context));
		url.append("/UI?PageID=");
		url.append(page);
		return url.toString();
	}
	
	private String encodeWhiteSpace(String url)
	{
		try {
			String encodedUrl = URLEncoder.encode(url , "UTF-8");
			String newUrl = normalizeUrl(encodedUrl);
			return newUrl;
		} catch (UnsupportedEncodingException ex) {
			Debug.getInstance().log(ex);
		}
		// If UTF-8 is reported as unsupported, the page name is returned unencoded.
		return url;

	}
	
	/**
	 * Example: "My Page:1" encodes to "My+Page%3A1", and the two replacements turn it into
	 * "My%20Page:1".
	 */
	private String normalizeUrl(String url)
	{
		String newUrl = decodeColons(url);
		newUrl = decodeWhiteSpace(newUrl);
		return newUrl;
	}

	private String decodeWhiteSpace(String encodedUrl)
	{
		String newUrl = NString.replaceAll(encodedUrl, "+", "%20");
		return newUrl;
	}

	private String decodeColons(String url)
	{
		String newUrl = NString.replaceAll(url, "%3A", ":");
		return newUrl;
	}
}
