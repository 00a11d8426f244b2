/*
 * Answers the request sent by an OCSR refresh. It looks up the OCSR script node named in the query
 * string, does the page's minimal setup, and runs the node's script in a new engine. It then
 * writes the named target component to the response. Nothing is written when either the node or
 * the target component is not found.
 */
package ingen.oasis.core.awi.nww.widgets;

import ingen.oasis.core.awi.AWIScriptEngine;
import ingen.oasis.core.awi.nww.DefaultPage;
import ingen.oasis.core.awi.nww.ListPanel;

import istad.chs.UserContext;

import norian.util.Internet;
import norian.web.widgets.Component;
import norian.web.widgets.IGetFile;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class OCSRGetFile implements IGetFile
{
	DefaultPage page;
	UserContext context;

	public OCSRGetFile(DefaultPage page, UserContext context)
	{
		this.page=page;
		this.context=context;
	}

	@Override
	public void getFile(PageContext pc) throws Exception 
	{
		String strOCSR = pc.getQueryStringParsed().getValue("OCSR");
		IXMLNode n = page.getWindowXML().getOCSR(strOCSR);
		if(n!=null)
		{
			page.doMinSetup(pc);
			AWIScriptEngine se= new AWIScriptEngine(context);
			// Only a list panel lends its control registry, so only then can the script reach the
			// panel's controls.
			if(page instanceof ListPanel)
			{
				ListPanel lp = (ListPanel)page;
				se.setControlRegistry(lp.getControlRegistry());
			}

			String strValue;
			strValue=Internet.url_decode(pc.getQueryStringParsed().getValue("component_name")); // send in via ajax, it is encoded.
			// The key must be set before eval so the script can read the calling component's name.
			se.setKey("component_name", strValue);			
			se.eval(n.getNodeValue());  // set the script up
			String strTarget=pc.getQueryStringParsed().getValue("target");
			Component cmpTarget = page.getComponentWithName(strTarget);
			if(cmpTarget!=null)
				cmpTarget.write(pc,pc.getWriter());
		}
	}
}
