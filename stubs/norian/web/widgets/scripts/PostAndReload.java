// Stand-in for the norian.web widgets: a script that posts a form in the background and puts the answer's section in place of the page's.
package norian.web.widgets.scripts;

import norian.web.widgets.Container;
import norian.web.widgets.Form;
import norian.web.widgets.IScript;

public class PostAndReload implements IScript
{
	Form form;
	Container section;

	/**
	 * Form and section are found by their CSS ids; the pressed button is posted with the form.
	 */
	public PostAndReload(Form form, Container section)
	{
		this.form = form;
		this.section = section;
	}

	@Override
	public String getScript()
	{
		String strSection = Quote.js(section.getID());
		return "var f=document.getElementById('" + Quote.js(form.getID()) + "');var d=new FormData(f);if(this.name)d.append(this.name,this.value);"
				+ "var x=new XMLHttpRequest();x.open('POST',location.href);x.onload=function(){var s=new DOMParser().parseFromString(x.responseText,'text/html').getElementById('"
				+ strSection + "');if(s)document.getElementById('" + strSection + "').innerHTML=s.innerHTML;};x.send(new URLSearchParams(d))";
	}
}
