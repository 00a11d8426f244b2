package ingen.oasis.core.awi.nww.widgets;

import ingen.oasis.core.awi.AWIScriptEngine;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.enums.XmlAttribute;

import norian.util.NString;
import norian.web.widgets.IScript;
import norian.xml.doc.IXMLNode;

/**
 * Construct the HREF 
 * If the n is set, check for HREF_REDIRECT (evaluated as a script when it starts with "{")
 */
public class HREF implements IScript
{
	String strURL;
	IControl cmp;
	IXMLNode n;
	public HREF(IControl cmp, IXMLNode n)
	{
		this.cmp=cmp;
		this.n=n;
	}
	public HREF(String strURL){this.strURL=strURL;}
	public String getScript() 
	{
		String strScript=null;
		String strURLScript=null;
		// When only one of cmp and n is set, the else branch runs and uses strURL, which the
		// two-argument constructor leaves null, so the result is null.
		if(cmp!=null && n!=null)
		{
			strURLScript = n.getAttributeValue(XmlAttribute.HREF_REDIRECT.getValue());
			if(NString.isBlank(strURLScript)==false && strURLScript.startsWith("{"))
			{
				AWIScriptEngine ae = cmp.getControlRegistry().getScriptEngine();
				ae.setControl(cmp);
				ae.eval(strURLScript);
				strURLScript=ae.getStringResult();
			}
		}
		else
		{
			strURLScript=strURL; // a simple hyperlink
		}
		// prepare the script
		if(NString.isBlank(strURLScript)==false)
		{
			strURLScript=strURLScript.trim();
			if(strURLScript.contains("\""))
				strURLScript=NString.replaceAll(strURLScript,"\"","%22");
			
			String strUC=strURLScript.toUpperCase();
			if(strUC.startsWith("MAILTO:"))
				strScript="window.open('"+strURLScript+"', '_self');";
			else if(strUC.startsWith("TEL:"))
				strScript="window.open('"+strURLScript+"', '_self');";
			else if(strUC.startsWith("HTTP:")|| strUC.startsWith("HTTPS:"))
				// absolute address already
				;
			else
			{
				strURLScript="http://"+strURLScript; 
				strScript="window.open('"+strURLScript+"', '_blank');";
			}
			// Only http and https addresses reach this point with no script, and they open
			// unchanged in a new tab.
			if(strScript==null)
				strScript="window.open('"+strURLScript+"', '_blank');";
		}
		// Null when the URL resolved to blank text.
		return strScript;
	}
}
