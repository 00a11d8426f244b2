// Stand-in for the norian.web widgets: a whole HTML page; it is built, takes the post, runs the posted form's action and writes itself.
package norian.web.widgets;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import norian.util.Internet;
import norian.util.NString;
import norian.web.widgets.page.TemplatePageWriter;

public abstract class Page extends Container
{
	static final String CSS = ".nvc{display:flex;flex-direction:column}.nhc{display:flex;flex-direction:row;align-items:center}"
			+ ".nblock{display:flex;flex-wrap:wrap}.nbc{display:grid;grid-template-columns:auto 1fr auto}"
			+ ".ndialog{display:none;position:fixed;top:0;left:0;right:0;bottom:0;background:rgba(0,0,0,.4);z-index:100}"
			+ ".ndialog:target{display:flex;align-items:center;justify-content:center}.ndialog-box{background:#fff;padding:1em;min-width:20em}"
			+ ".ndialog-title{display:flex;font-weight:bold;margin-bottom:.5em}.ndialog-close{margin-left:auto;text-decoration:none}"
			+ ".nmenubar{display:flex;align-items:center}.nmenubar-right{margin-left:auto;display:flex;align-items:center}"
			+ ".nmenu{position:relative;display:inline-block;padding:0 .5em}.nmenu-drop{display:none;position:absolute;background:#fff;z-index:50;min-width:12em;box-shadow:0 2px 6px #888}"
			+ ".nmenu:hover>.nmenu-drop,.nmenu:focus-within>.nmenu-drop{display:block}.nmenu-item{display:block;padding:.3em}.nmenu-separator{border-top:1px solid #ccc}"
			+ ".nlabeled{display:flex;align-items:center;gap:.5em}.nlabeled-v{flex-direction:column;align-items:flex-start}";

	protected Dialog tablePreferences;

	String strTitle;
	Container section = new Div();
	ArrayList<String> alJS = new ArrayList<String>();
	ArrayList<String> alCSS = new ArrayList<String>();
	ArrayList<Component> alMeta = new ArrayList<Component>();
	ArrayList<IScript> alOnLoad = new ArrayList<IScript>();
	StringBuilder sbHeaderScript = new StringBuilder();
	ArrayList<Dialog> alDialogs = new ArrayList<Dialog>();
	ArrayList<Form> alForms = new ArrayList<Form>();
	LinkedHashMap<String, IGetFile> hmGetFiles = new LinkedHashMap<String, IGetFile>();
	MenuBar menuBar;
	TemplatePageWriter pageWriter;
	Component cHit;
	boolean bDontWrite = false;
	String strRedirect;

	public Page()
	{
		add(section);
		tablePreferences = new Dialog("TablePreferences");
		tablePreferences.setTitle("Table Preferences");
		addDialog(tablePreferences);
	}

	/**
	 * Builds the page's components for this request.
	 */
	protected abstract void buildPage(PageContext pc) throws Exception;

	/**
	 * Adjusts the page once the post and its action are done, before it is written.
	 */
	protected abstract void adjustAfterPost(PageContext pc) throws Exception;

	/**
	 * Builds the page, answers a "?GetFile=" request with its file, or takes the post and writes
	 * the page.
	 */
	public void service(PageContext pc) throws Exception
	{
		buildPage(pc);
		String strGetFile = pc.getQueryStringParsed().getValue("GetFile");
		if (!NString.isBlank(strGetFile))
		{
			if (!pc.bSent)
			{
				IGetFile gf = getGetFile(Internet.url_decode(strGetFile));
				if (gf != null)
					gf.getFile(pc);
				else
					pc.response.sendError(404, "No file " + strGetFile);
			}
			return;
		}
		doMinSetup(pc);
		adjustAfterPost(pc);
		write(pc);
		serviceDone(pc);
	}

	/**
	 * Takes the post: prepares, posts every component, then runs the posted form's sub-action, the
	 * component of that form that was hit being the page's hit component.
	 */
	public void doMinSetup(PageContext pc) throws Exception
	{
		prePost(pc);
		post(pc);
		String strSubAction = pc.getParameter("SubAction");
		if (!NString.isBlank(strSubAction))
		{
			Form f = getForm(strSubAction);
			if (f != null)
			{
				// the hit of the posted form wins over a button of the same name elsewhere on the page
				Component cHit = f.findHit();
				if (cHit != null)
					setHitComponent(cHit);
				f.doSubAction(pc);
			}
		}
	}

	/**
	 * Before the post; a page adds what it needs here.
	 */
	protected void prePost(PageContext pc) throws Exception
	{
	}

	/**
	 * At the post: every form on the page (content and dialogs) is known by its sub-action.
	 */
	void collectForms()
	{
		prePostForms();
	}

	void prePostForms()
	{
		ArrayList<Container> al = new ArrayList<Container>(alDialogs);
		al.add(this);
		for (Container c : al)
			collectForms(c);
	}

	void collectForms(Container cParent)
	{
		for (Component c : cParent.getComponents())
		{
			if (c instanceof Form && !alForms.contains(c))
				alForms.add((Form) c);
			if (c instanceof Container)
				collectForms((Container) c);
		}
	}

	/**
	 * Posts the content, the dialogs and the registered forms, all forms being collected first (also
	 * for pages with a doMinSetup of their own); the first component hit becomes the hit component.
	 */
	@Override
	public void post(PageContext pc)
	{
		collectForms();
		super.post(pc);
		for (Dialog d : alDialogs)
			d.post(pc);
		for (Form f : alForms)
			if (f.getParent() == null)
				f.post(pc);
		// The button hit is the one of the form that was submitted (a dialog's form names itself
		// in SubAction), as only that form's fields come with the post.
		String strSubAction = pc.getParameter("SubAction");
		Form fPosted = NString.isBlank(strSubAction) ? null : getForm(strSubAction);
		if (cHit == null && fPosted != null)
			cHit = fPosted.findHit();
		if (cHit == null)
			cHit = findHit();
		for (int n = 0; cHit == null && n < alDialogs.size(); n++)
			cHit = alDialogs.get(n).findHit();
	}

	public void write(PageContext pc) throws IOException
	{
		if (bDontWrite || pc.bSent)
			return;
		pc.setContentType("text/html; charset=UTF-8");
		Writer os = pc.getWriter();
		// A page that goes on to another (a dialog's button, a logout) sends the browser there.
		if (strRedirect != null)
		{
			os.write("<script>location.href='" + (strRedirect.startsWith("PageID=") ? "?" : "") + strRedirect + "';</script>");
			os.flush();
			return;
		}
		if (pageWriter != null)
			pageWriter.write(pc, os);
		else
		{
			os.write("<!DOCTYPE html>\n<html>\n<head>\n");
			writeHead(pc, os);
			os.write("</head>\n<body>\n");
			writeBody(pc, os);
			os.write("</body>\n</html>\n");
		}
		os.flush();
	}

	/**
	 * The head: title, meta tags, style sheets, scripts and the header script.
	 */
	public void writeHead(PageContext pc, Writer os) throws IOException
	{
		os.write("<meta charset=\"utf-8\">\n<title>" + escape(strTitle) + "</title>\n");
		for (Component c : alMeta)
			c.write(pc, os);
		os.write("<link rel=\"stylesheet\" href=\"norian-main.css\">\n<style>" + CSS + "</style>\n");
		for (String str : alCSS)
			os.write("<link rel=\"stylesheet\" href=\"" + escape(str) + "\">\n");
		os.write("<script src=\"norian-main.js\"></script>\n");
		for (String str : alJS)
			os.write("<script src=\"" + escape(str) + "\"></script>\n");
		if (sbHeaderScript.length() > 0)
			os.write("<script>\n" + sbHeaderScript + "</script>\n");
	}

	/**
	 * The body: the content, the dialogs and the scripts run on load.
	 */
	public void writeBody(PageContext pc, Writer os) throws IOException
	{
		writeComponents(pc, os);
		for (Dialog d : alDialogs)
			d.write(pc, os);
		if (!alOnLoad.isEmpty())
		{
			os.write("<script>\nwindow.addEventListener('load',function(){\n");
			for (IScript script : alOnLoad)
				os.write(script.getScript() + ";\n");
			os.write("});\n</script>\n");
		}
	}

	/**
	 * After the page is written: the answer is complete.
	 */
	public void serviceDone(PageContext pc) throws IOException
	{
		if (pc.bSent)
			pc.getWriter().flush();
	}

	public void setTitle(String str)
	{
		strTitle = str;
	}

	public String getTitle()
	{
		return strTitle;
	}

	/**
	 * The main section that the page's content goes into.
	 */
	public Container getSection()
	{
		return section;
	}

	public void addSection(Component c)
	{
		add(c);
	}

	public void removeSection(Component c)
	{
		remove(c);
	}

	public MenuBar getMenuBar()
	{
		if (menuBar == null)
		{
			menuBar = new MenuBar();
			alContent.add(0, menuBar);
			menuBar.setParent(this);
		}
		return menuBar;
	}

	public void addDialog(Dialog d)
	{
		if (d != null && !alDialogs.contains(d))
		{
			alDialogs.add(d);
			d.setParent(this);
		}
	}

	public void removeDialog(Dialog d)
	{
		alDialogs.remove(d);
	}

	public ArrayList<Dialog> getDialogs()
	{
		return alDialogs;
	}

	/**
	 * A form that is written by other means (e.g. a template) but takes its sub-action here.
	 */
	public void registerForm(Form f)
	{
		if (!alForms.contains(f))
			alForms.add(f);
	}

	/**
	 * The form of this sub-action; null when the page has none.
	 */
	public Form getForm(String strSubAction)
	{
		// A page that builds its own content before the post (prePost overridden) has its forms
		// collected here.
		prePostForms();
		for (Form f : alForms)
			if (NString.equals(f.getSubAction(), strSubAction))
				return f;
		return null;
	}

	@Override
	public Component getComponentWithName(String strName)
	{
		Component c = super.getComponentWithName(strName);
		for (int n = 0; c == null && n < alDialogs.size(); n++)
			c = alDialogs.get(n).getComponentWithName(strName);
		return c;
	}

	public void addGetFile(String strName, IGetFile gf)
	{
		hmGetFiles.put(strName, gf);
	}

	public IGetFile getGetFile(String strName)
	{
		return hmGetFiles.get(strName);
	}

	public void addJS(String str)
	{
		if (!alJS.contains(str))
			alJS.add(str);
	}

	public ArrayList<String> getJS()
	{
		return alJS;
	}

	public void addCSS(String str)
	{
		if (!alCSS.contains(str))
			alCSS.add(str);
	}

	public void removeCSS(String str)
	{
		alCSS.remove(str);
	}

	public ArrayList<String> getCSS()
	{
		return alCSS;
	}

	public void addMeta(Component c)
	{
		alMeta.add(c);
	}

	public void addOnLoad(IScript script)
	{
		alOnLoad.add(script);
	}

	public ArrayList<IScript> getOnLoad()
	{
		return alOnLoad;
	}

	public void appendHeaderScript(String str)
	{
		sbHeaderScript.append(str);
	}

	public void setPageWriter(TemplatePageWriter pw)
	{
		pageWriter = pw;
	}

	public Component getHitComponent()
	{
		return cHit;
	}

	public void setHitComponent(Component c)
	{
		cHit = c;
	}

	public void setDontWrite(boolean b)
	{
		bDontWrite = b;
	}

	public boolean getDontWrite()
	{
		return bDontWrite;
	}

	public void setRedirect(String str)
	{
		strRedirect = str;
	}

	public String getRedirect()
	{
		return strRedirect;
	}
}
