// Stand-in for the norian.web widgets: a button that uploads a chosen image to the program's API and then opens a page.
package norian.web.widgets.imageuploader;

import java.io.IOException;
import java.io.Writer;

import norian.web.widgets.Component;
import norian.web.widgets.PageContext;

public class ImageUploader extends Component
{
	String strCaption = "Upload Image";
	String strApiName;
	String strRedirectPageUri;
	boolean bEditable = true;

	public void setCaption(String str)
	{
		strCaption = str;
	}

	/**
	 * The image is posted (multipart, part "file") to "API?ajax=<name>".
	 */
	public void setApiName(String str)
	{
		strApiName = str;
	}

	/**
	 * The address opened once the upload is done; without one the page reloads.
	 */
	public void setRedirectPageUri(String str)
	{
		strRedirectPageUri = str;
	}

	/**
	 * False shows the button without letting the user upload.
	 */
	public void setEditable(boolean b)
	{
		bEditable = b;
	}

	@Override
	public void write(PageContext pc, Writer os) throws IOException
	{
		String strThen = strRedirectPageUri == null ? "location.reload()" : "location.href='" + strRedirectPageUri.replace("\\", "\\\\").replace("'", "\\'") + "'";
		String strUpload = "var d=new FormData();d.append('file',this.files[0]);fetch('API?ajax=" + (strApiName == null ? "" : strApiName.replace("'", "\\'"))
				+ "',{method:'POST',body:d,credentials:'same-origin'}).then(function(){" + strThen + "})";
		os.write("<div" + getAttributeSetters() + getOnScripts() + "><label>" + escape(strCaption) + " <input type=\"file\" accept=\"image/*\"" + (bEditable ? "" : " disabled") + " onchange=\"" + escape(strUpload) + "\"></label></div>\n");
	}
}
