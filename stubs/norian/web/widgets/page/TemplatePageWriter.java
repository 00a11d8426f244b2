// Stand-in for the norian.web widgets: writes a page into an HTML template of its own (a JSSP template with the variables title, head and content).
package norian.web.widgets.page;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

import norian.web.jssp.JSSP;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;

public class TemplatePageWriter
{
	Page page;
	String strTemplate;

	public TemplatePageWriter(Page page, String strTemplate)
	{
		this.page = page;
		this.strTemplate = strTemplate;
	}

	/**
	 * The template with "<%= title %>", "<%= head %>" (meta, styles and scripts) and
	 * "<%= content %>" (the page's components and dialogs) put in.
	 */
	public void write(PageContext pc, Writer os) throws IOException
	{
		StringWriter swHead = new StringWriter();
		page.writeHead(pc, swHead);
		StringWriter swContent = new StringWriter();
		page.writeBody(pc, swContent);
		JSSP jssp = new JSSP(strTemplate);
		jssp.setVariable("title", page.getTitle());
		jssp.setVariable("head", swHead.toString());
		jssp.setVariable("content", swContent.toString());
		try
		{
			os.write(jssp.process());
		}
		catch (Exception ex)
		{
			throw new IOException(ex);
		}
	}
}
