/*
 * Builds the script that navigates to another page. The target comes from the node's PAGE_REDIRECT
 * attribute or from a plain URL. An attribute beginning with a brace is first evaluated by the
 * registry's script engine. Targets beginning ?PageID= or ?GetFile= are used as they stand. Any
 * other value is treated as a page id, and the window-position preference for it decides between
 * replacing the current location and opening a new tab.
 */
package ingen.oasis.core.awi.nww.widgets;

import ingen.oasis.core.awi.AWIScriptEngine;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.WindowPositionPreference;
import ingen.oasis.core.awi.WindowPositionPreferences;
import ingen.oasis.core.enums.XmlAttribute;

import istad.chs.UserContext;

import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.IScript;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class Page implements IScript
{
	String strURL;
	IControl cmp;
	PageContext pc;
	IXMLNode n;
	public Page(IControl cmp, PageContext pc, IXMLNode n)
	{
		this.cmp=cmp;
		this.pc=pc;
		this.n=n;
	}
	public Page(String strURL)
	{
		this.strURL=strURL;
	}
	public String getScript()
	{
		String strScript=null;
		String strURLScript=null;
		if(cmp!=null && n!=null)
		{
			strURLScript = n.getAttributeValue(XmlAttribute.PAGE_REDIRECT.getValue());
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
			strURLScript=strURL; // a simple href
		}
		// prepare the script
		if(NString.isBlank(strURLScript)==false)
		{			
			if(strURLScript.startsWith("?PageID=")
			|| strURLScript.startsWith("?GetFile="))
				strScript="location.href='"+strURLScript+"'";
			else
			{
				// The context stays null for the plain-URL constructor and is passed that way to
				// the preference lookup.
				UserContext context=null;
				if(cmp!=null)
					if(cmp.getControlRegistry()!=null)
						context = cmp.getControlRegistry().getUserContext();
				WindowPositionPreference wpp =  WindowPositionPreferences.getInstance().getPreference(context, strURLScript);
				boolean bIsSameTransaction=false;
				// On mobile the new page always replaces the current one.
				if(pc!=null && pc.isMobile())
					bIsSameTransaction=true;
				else
				{
					if(cmp!=null)
					{
						if(cmp.getControlData()!=null)
						{
							String strURIThis = cmp.getControlData().getURI();
							// The check runs in its own transaction from the control's context; a
							// failure is logged and leaves the flag false.
							try (UserContext contextT = cmp.getControlData().getContext().startTransaction())
							{
								bIsSameTransaction = wpp.isSameTransaction(contextT,strURIThis,strURLScript);
							}
							catch (Exception ex) 
							{
								Debug.getInstance().log(ex);
							}
						}
					}
				}
				// The same-transaction and default branches both replace the location; only a
				// new-window preference opens a tab, e.g. target ORDERS gives
				// nopenLink('?PageID=ORDERS', 'tab').
				if(bIsSameTransaction)
				{
					strScript="location.href='?PageID="+strURLScript+"'";
				}
				else if(wpp.isNewWindow())
				{
					strScript="nopenLink('?PageID="+strURLScript+"', 'tab')";
				}
				else
				{
					// not same tran, not new window, simply open the new page
					strScript="location.href='?PageID="+strURLScript+"'";
				}
			}
		}
		// Null when the target resolved to blank text.
		return strScript;
	}
}
