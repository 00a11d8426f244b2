/*
 * Produces the client handler that asks the server to refresh a target through OCSR_refresh. It
 * reads the OCSR and OCSR_target attributes and treats missing ones as empty strings. It then
 * walks up the component's parents for the nearest Form and the nearest Dialog CSS ids. The
 * handler also shows the tcFilters control.
 */
package ingen.oasis.core.awi.nww.widgets;

import norian.web.widgets.Component;
import norian.web.widgets.Dialog;
import norian.web.widgets.Form;
import norian.web.widgets.IScript;
import norian.xml.doc.IXMLNode;

public class OCSR implements IScript
{
	Component cmp;
	IXMLNode n;
	public OCSR(Component cmp, IXMLNode n)
	{
		this.cmp=cmp;
		this.n=n;
	}
	public String getScript()
	{
		String strOCSR = n.getAttributeValue("OCSR");
		if(strOCSR==null)
			strOCSR="";
		String strTarget=n.getAttributeValue("OCSR_target");
		if(strTarget==null)
			strTarget="";

		// nearest enclosing form
		String strForm="";
		// The search starts at the parent, so the component itself is never matched; with no form
		// the id stays empty.
		Component cmpT=cmp.getParent();
		while(cmpT!=null)
		{
			if(cmpT instanceof Form)
			{
				strForm=cmpT.getCSSID();
				break;
			}
			cmpT=cmpT.getParent();
		}

		// nearest enclosing dialog, hidden after the refresh
		String strDialog=null;
		cmpT=cmp.getParent();
		while(cmpT!=null)
		{
			if(cmpT instanceof Dialog)
			{
				strDialog=cmpT.getCSSID();
				break;
			}
			cmpT=cmpT.getParent();
		}
		
		// Stopping propagation and ending with return false keeps the event from reaching outer
		// handlers and cancels the browser's default action.
		String strScript="event.stopPropagation(); OCSR_refresh('"+strForm+"','"+cmp.getName()+"','"+strOCSR+"','"+strTarget+"'"+"); "
				+"showTC(cr.getControl('tcFilters'), true);";
		if(strDialog!=null)
			strScript=strScript+"hideDialog('"+strDialog+"');";
		strScript=strScript+"return false";
		return strScript;
	}
}
