/*
 * Builds and serves a configurable page from a WindowXML configuration that WindowXML_Factory
 * loads for the page's URI. buildContentL either sends raw HTML or a requested file, or assembles
 * a page of menus, top, main, left and bottom content sections, header and footer iframes, a
 * taskbar and script and style includes. The control registry cr is shared by every step: the
 * build adds controls to it, doBinding binds a data model to it, prePost pushes values into it,
 * and internalProcessing sends it the submitted action. wxml stays null until a build has run, and
 * prePost, doBinding and internalProcessing each allow for that.
 */
package ingen.oasis.core.awi.nww;

import ingen.oasis.core.awi.AWIScriptEngine;
import ingen.oasis.core.awi.Environment;
import ingen.oasis.core.awi.GenericDataModel;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.IFrame;
import ingen.oasis.core.awi.WindowXML;
import ingen.oasis.core.awi.WindowXML_Factory;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.core.awi.event.RawHTMLActionListener;
import ingen.oasis.core.awi.nww.controls.Mobile;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_TERRITORY_ATTACHMENTS;

import norian.pref.IArea;
import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;
import norian.web.widgets.Div;
import norian.web.widgets.Form;
import norian.web.widgets.HiddenField;
import norian.web.widgets.IGetFile;
import norian.web.widgets.IScript;
import norian.web.widgets.PageContext;
import norian.web.widgets.page.TemplatePageWriter;
import norian.xml.doc.IXMLNode;

public class ListPanel extends DefaultPage implements IFrame
	{
	/**
	 * Configuration loaded by buildContentL; it is replaced on every build, including each
	 * reloadFrame.
	 */
	WindowXML wxml;
	Class cReference;
	String strXMLFileName;
	/**
	 * Registry for the controls of the current build; reloadFrame swaps in a fresh one, so other
	 * code should not hold on to an old reference.
	 */
	ControlRegistry cr=new ControlRegistry(this);
	
	/**
	 * Carries the frame instance number on the main form; getFrameInstance and buildContentL keep
	 * its value in step with nFrameInstance.
	 */
	HiddenField hfInstance=new HiddenField("FrameInstance");
	/**
	 * Static, so it is shared by every page: it is read once from global preferences, and a
	 * missing setting is cached as an empty string so it is not read again.
	 */
	static String strWorkgroupID;
	
	/**
	 * -1 means no instance has been assigned yet; getFrameInstance also treats 0 as unassigned.
	 */
	int nFrameInstance=-1;

	PageContext pc;
	/**
	 * The on-load script reads this field each time it is asked for its text, so it always returns
	 * the most recently stored setting.
	 */
	String strOnLoad;
	/**
	 * The extra section divs are kept so reloadFrame can remove them before rebuilding.
	 */
	Div divTopContent;
	Div divLeftContent;
	Div divBottomContent;

	public ListPanel(Class cReference,String strXML)
		{
		this.cReference=cReference;
		this.strXMLFileName=strXML;
		}
	
	public ControlRegistry getControlRegistry()
		{
		return(cr);
		}
	
	public IControlData getPreBindControlData() throws Exception
		{
		return(wxml==null ? null : wxml.getSourceCD());
		}

	/**
	 * Rebuilds the page without running prePost or processing again: it clears the on-load
	 * scripts, sections and menu bar, puts the logo menu back, then builds again into a new
	 * registry. Because buildContentL adds controls into cr, a new registry is needed, while the
	 * old one is kept only so its control data and row can be carried over.
	 */
	public void reloadFrame() throws Exception
		{
		//just rebuild the content no prePost, process
		getOnLoad().clear();
		
		getSection().removeAll();
		
		if (divTopContent!=null)
			removeSection(divTopContent);
		
		if (divLeftContent!=null)
			removeSection(divLeftContent);
		
		if (divBottomContent!=null)
			removeSection(divBottomContent);
			
		getMenuBar().removeAll();
		
		setCreateRightToolBar(true);
			
		// The logo menu survives removeAll only because it is added back here, and its sub-menus
		// are set again for the current page context.
		if (menuLogo!=null)
			{
			getMenuBar().add(menuLogo);
			
			menuLogo.setSubMenus(this,pc,context);
			}
		//rebuild just the content
			
		//for refresh we want to not use the PK value but the ControlData, save that and put it back
		ControlRegistry crT=cr;
			
		cr=new ControlRegistry(this);
		
		buildContentL(pc,crT.getControlData());
		
		// Binding after the build lets the newly created controls receive the old data and row,
		// and setValues then fills them in.
		cr.bind(crT.getControlData(),crT.getRow());
		cr.setValues(this,pc,context);
		}
	
	protected void buildContent(PageContext pc)
		throws Exception
		{
		buildContentL(pc,null);
		}
		
	/**
	 * A non-null controlData is passed on to the factory for reloads, and a null one lets the
	 * configuration be found from the URI alone.
	 */
	protected void buildContentL(PageContext pc,IControlData controlData) throws Exception
		{
		this.pc=pc;
			
		cr.setPageContext(pc);
		
		// The transaction also closes on the early return from the GetFile branch.
		try (UserContext contextT=getUserContext().startTransaction())
			{
			ControlSuppression cs=new ControlSuppression(contextT,pc);
			
			cr.setUserContext(contextT);
			
			String strURI=getUri(pc);
			
			//always respect the frame instance here
			
			nFrameInstance=-1;
			
			// When several TF_FrameInstance values are sent, the last non-negative one wins; for
			// example "-1", "3", "5" gives 5, and "-1" alone leaves -1.
			if (pc.getParameterValues("TF_FrameInstance")!=null)
				{
				for (String str : pc.getParameterValues("TF_FrameInstance"))
					{
					int n=norian.math.Integer.parse(str);
					
					if (n>=0)
						nFrameInstance=n;
					}
				}
				
			// With nFrameInstance at -1, getFrameInstance takes the next number from the session
			// preferences.
			if (nFrameInstance<0)	
				nFrameInstance=getFrameInstance();	//needed to have on the content 
			
			hfInstance.setValue(""+nFrameInstance);
				
			// getUri prefers the URI of the registry's current control data, which is how reloads
			// look up the same configuration again.
			wxml=WindowXML_Factory.getInstance().getConfiguration(contextT,controlData,new Environment(this,pc),cReference,strURI,strXMLFileName);

			// The row number -1 is passed here and in every other bind call in this class.
			if (wxml.getControlData()!=null)
				cr.setControlDataAndRowNumber(wxml.getControlData(),-1);
				
			// Raw HTML pages skip the template, menus and sections: they either serve the file
			// named by GetFile and return, or send the raw HTML bytes.
			if (wxml.isRawHTML())
				{
				String strGetFile=pc.getQueryStringParsed().getValue("GetFile");
				
				if (NString.blank(strGetFile)==false)
					{
					//maybe getFile
					strGetFile=Internet.url_decode(strGetFile);
					
					IGetFile igf=getGetFile(strGetFile);
					
					if (igf!=null)
						igf.getFile(pc);
					
					// Returning here keeps the raw HTML from being sent after the file.
					return;
					}

				pc.send(wxml.getRawHTML().getBytes());
				}
			else
				{
				// setTemplate may replace the page writer with a stored template before any
				// content is added.
				setTemplate();

				activeJavaScriptAddOns();

				setHelpURL(pc,wxml.getHelpURLString());
				
				if (pc.isMobile())
					{
					IXMLNode nMobile=wxml.getMobile();
					
					if (nMobile!=null)
						addMeta(new Mobile(nMobile));
					}
					
				ContentFactory cfact=new ContentFactory(cs,wxml.getContent());

				// The menu factory gets the main content factory and the registry, so menu items
				// can refer to the main content's controls.
				MenuFactory mfact=new MenuFactory(cs,cfact,cr,wxml);
				mfact.addToMenuBar(this);
				
				// Top content goes in its own div and a form named "TopContent", outside the main
				// form, and the div is remembered for reloadFrame.
				if (wxml.getTopContent()!=null)
					{
					//put top content in its own form as well
					ContentFactory cfactTop=new ContentFactory(cs,wxml.getTopContent());
					
					Div div=divTopContent=new Div();
					div.setID("TopContent");
					addSection(div);
				
					Form formTop=new Form("TopContent");
					formTop.setAutocomplete(false);
					div.add(formTop);
				
					cfactTop.addControls(formTop,cr);
					}
				
				Form frm=new Form();
				frm.setAutocomplete(false);
				frm.setCSSID("PageForm");
				getSection().setCSSID("Content");
				
				// The feedback div is added to the section before the header iframe and the form,
				// so it comes first in the content.
				if (isIncludeSendFeedback(wxml))
					{
					Div feedbackDiv=new Div();
					feedbackDiv.setID("SendFeedback");
					
					getSection().add(feedbackDiv);
					}
					
				// The 3.7em offset is only applied when there is no top content.
				if (wxml.getTopContent()==null)
					{
					getSection().setStyle("position","relative");
					getSection().setStyle("top","3.7em");
					}
				
				// Controls are added to the form before it goes into the section, which leaves the
				// order as feedback div, header iframe, form, then footer iframe.
				cfact.addControls(frm,cr);
				
				if (wxml.getLeftContent()!=null)
					{
					Div div=divLeftContent=new Div();
					div.setID("LeftContent");
					addSection(div);
					
					// A missing width attribute gives 0, and then no width is set on the div.
					int nWidth=wxml.getLeftContent().getAttributeIntValue("width",0);
					
					if (nWidth>0)
						div.setWidth(nWidth);
					
					ContentFactory cfactLeft=new ContentFactory(cs,wxml.getLeftContent());
					
					cfactLeft.addControls(div,cr);
					}
					
				//bottom content, if needed, goes last
				if (wxml.getBottomContent()!=null)
					{
					//put bottom content in its own form as well
					ContentFactory cfactBottom=new ContentFactory(cs,wxml.getBottomContent());
					
					divBottomContent=new Div();
					divBottomContent.setID("BottomContent");
					addSection(divBottomContent);
				
					Form frmBottom=new Form();
					frmBottom.setAutocomplete(false);
					frmBottom.setCSSID("PageFormBottom");
					divBottomContent.add(frmBottom);
				
					cfactBottom.addControls(frmBottom,cr);
				
					//register the bottom form submit setup as an on load script
					addOnLoad(
						new IScript() {
							public String getScript()
								{
								return("setupPageFormBottomSubmit();");
								}
							}
						);
					}
			
				//put a hidden field on it to remember what the frameInstance is
				frm.add(hfInstance);
	
				// Only the main form gets the hidden frame instance field.
				IXMLNode nHeader=wxml.getHeader();
	
				// A header without an href attribute adds nothing, and the iframe height comes
				// from the node's height attribute.
				if (nHeader!=null && nHeader.getAttributeValue("href")!=null)
					{
					//get an iframe for a href
					norian.web.widgets.IFrame ifHeader=new norian.web.widgets.IFrame();
					ifHeader.setHREF(nHeader.getAttributeValue("href"));
					ifHeader.setHeight(nHeader.getAttributeIntValue("height"));
					getSection().add(ifHeader);
					}
		
				getSection().add(frm);
	
				IXMLNode nFooter=wxml.getFooter();
	
				if (nFooter!=null && nFooter.getAttributeValue("href")!=null)
					{
					//get an iframe for a href
					norian.web.widgets.IFrame ifFooter=new norian.web.widgets.IFrame();
					ifFooter.setHREF(nFooter.getAttributeValue("href"));
					ifFooter.setHeight(nFooter.getAttributeIntValue("height"));
					getSection().add(ifFooter);
					}
			
				if (wxml.getTaskbar()!=null)
					{
					TaskbarFactory tfact=new TaskbarFactory(cs,cr,wxml);
					// The taskbar's collapsed attribute decides whether it starts collapsed.
					tfact.addControls(getTaskBar(wxml.getTaskbar().getAttributeBooleanValue("collapsed")));
					}
				}
			}
		}
	
	/**
	 * Kept per page instance, so a rebuild does not add the library includes a second time.
	 */
	boolean bAddedIncludes=false;
	
	/**
	 * The indexed adds insert ahead of earlier entries, so entries added later here end up first:
	 * axios and flatpickr, then the Vue group, then the Chart.js and image scripts, with the plain
	 * appends after them.
	 */
	private void activeJavaScriptAddOns()
		{
		if (bAddedIncludes==false)
			{
			bAddedIncludes=true;
			removeCSS("lib/fontawesome/css/font-awesome.min.css");
			activateTippyJs(); //default to activate all tooltips
			activeAtJs();
			activateImageCompression(wxml);
			activateChartJs(wxml);
			activateVueJs(wxml);
			activateAxios();
			}
		
		//on load scripts are cleared by reloadFrame, so they are added on every build
		activateOnLoad(wxml);
		activateBrowserLocationService(wxml);
		}
		
	/**
	 * Looks up a stored template by the configured name for the workgroup and, if one is found,
	 * writes the page through a TemplatePageWriter. A blank name, a blank workgroup ID or a
	 * missing attachment leaves the default writer in place.
	 */
	private void setTemplate() throws Exception
		{
		String strPageTemplate=wxml.getPageTemplate();
		
		if (NString.blank(strPageTemplate)==false)
			{
			//can do here with transaction
			if (strWorkgroupID==null)
				strWorkgroupID=context.getGlobalPreferences(null).get("WEB_WORKGROUP_ID","");
			
			if (NString.blank(strWorkgroupID)==false)
				{
				try (UserContext contextT=context.startTransaction())
					{
					CHSC_TERRITORY_ATTACHMENTS att=CHSC_TERRITORY_ATTACHMENTS.getAttachment(contextT,strWorkgroupID,strPageTemplate);
	
					if (att!=null)
						{
						// The attachment bytes are decoded with the platform default charset.
						String strTemplate=new String(att.getAttachment());
		
						setPageWriter(new TemplatePageWriter(this,strTemplate));
						}
					}
				}
			}
		}
	
	/**
	 * With control data the URI comes from it; otherwise it is the query string with "PageID="
	 * removed, so "PageID=Orders&ID=4" becomes "Orders&ID=4".
	 */
	private String getUri(PageContext pc)
		{
		//this leads us to try and pass in an alternate control data for look up
		String strURI=null;
		
		if (cr.getControlData()!=null)
			strURI=cr.getControlData().getURI();
		else
			{
			strURI=pc.getQueryString();
			
			strURI=NString.replace(strURI,"PageID=","");
			}

		return(strURI);
		}
	
	
	/**
	 * Runs only when the registry did not handle the request itself; the first matching case wins,
	 * in this order: raw HTML listener, QuickEditAction, a dialog form named by SubAction,
	 * ButtonAction, the initial action command, and finally a null action.
	 */
	protected void internalProcessing(PageContext pc) throws Exception
		{
		if (cr.evaluateActionEvents(pc)==false)
			{
			if (wxml!=null && wxml.getSourceCD() instanceof RawHTMLActionListener)
				{
				//do some raw processing
				RawHTMLActionListener rhal=(RawHTMLActionListener)wxml.getSourceCD();
				
				rhal.actionPerformed(pc);
				}
			else if (NString.blank(pc.getParameter("QuickEditAction"))==false)
				{
				//we need to do that action event thing here
				ingen.oasis.core.awi.event.Environment env=new ingen.oasis.core.awi.event.Environment();
				env.setContext(cr.getUserContext());
				env.setControlData(cr.getControlData());
				env.setControlRegistry(cr);
				
				ActionEvent ae=new ActionEvent(env,null,pc.getParameter("QuickEditAction"));
				env.setActionEvent(ae);
				
				cr.actionPerformed(ae);
				}
			else if (getForm(pc.getParameter("SubAction")) instanceof Dialog.DialogForm)
				{
				//if that control registry in there needs to get the action and act on it.
				Dialog.DialogForm dlgForm=(Dialog.DialogForm)getForm(pc.getParameter("SubAction"));
				
				IDialog dlg=dlgForm.getDialog();
				
				ControlRegistry crDialog=(ControlRegistry)dlg.getControlRegistry();
				
				crDialog.evaluateActionEvents(pc);	//which would run the action button click
				}
			else if (NString.blank(pc.getParameter("ButtonAction"))==false)
				{
				//use a button action here
				ingen.oasis.core.awi.event.Environment env=new ingen.oasis.core.awi.event.Environment();
				env.setContext(cr.getUserContext());
				env.setControlData(cr.getControlData());
				env.setControlRegistry(cr);
				env.setPageContext(pc);
				
				ActionEvent ae=new ActionEvent(env,null,pc.getParameter("ButtonAction"));
				env.setActionEvent(ae);
				
				cr.actionPerformed(ae);
				
				//??does it do a set next page?
				if (NString.blank(env.getNextPage())==false)
					{
					//just set next page as redirect, makes work nicely
					setRedirect("PageID="+env.getNextPage());
					setDontWrite(true);
					}
				}
			else if (wxml!=null && wxml.getInitialActionCommand()!=null)
				{
				// The registry runs the configured initial command and may redirect this page.
				cr.processActionAndRedirect(wxml.getInitialActionCommand(),this);
				}
			else
				{
				cr.actionPerformed(null);
				}
			}
		}
	
	/**
	 * Binds the data model, sets the title and the configured script and style includes, then
	 * pushes values into the page's controls and into each dialog of this package's Dialog type.
	 */
	protected void prePost(PageContext pc) throws Exception
		{
		// Java skips closing a null resource, so this also works when there is no user context.
		try (UserContext contextT=getUserContext()==null ? null : getUserContext().startTransaction())
			{
			String strURI=NString.replace(pc.getQueryString(),"PageID=","");
			
			doBinding(strURI);
	
			if (wxml==null)
				{
				// With no configuration loaded, a fixed default title is used.
				setTitle("OASIS");
				}
			else if (wxml.isRawHTML()==false)
				{
				String strTitle=wxml.getTitle();
							
				if (NString.isBlank(strTitle)==false)
					{
					// A title starting with "{" is evaluated by the registry's script engine, and
					// its string result becomes the title.
					if (strTitle.startsWith("{"))
						{
						//title is a script, evaluate it
						AWIScriptEngine ae=cr.getScriptEngine();
						
						ae.eval(strTitle);
						
						setTitle(ae.getStringResult());
						}
					else
						setTitle(wxml.getTitle());
					}
					
				//a window can have several comma separated webScript instances
				String strWebScript=wxml.getWebScript();
				
				if (NString.isBlank(strWebScript)==false)
					for (String str : NString.splitBy(strWebScript,','))
						{
						addJS(str);
						}
				
				//now do the same thing for css
				String webCss=wxml.getWebCss();
				
				if (NString.isBlank(webCss)==false)
					for (String str : NString.splitBy(webCss,','))
						{
						addCSS(str);
						}
				}
	
			cr.setValues(this,pc,contextT);
			
			//go through each dialog and set it up
			for(norian.web.widgets.Dialog dlg : getDialogs())
				{
				if (dlg instanceof Dialog)
					{
					Dialog dlgN=(Dialog)dlg;
					
					dlgN.setValues(this,context,pc,strURI);
					}
				}
			}
		}
	
	/**
	 * Binds the configured source control data after giving it the context and URI, or a
	 * GenericDataModel built from them when none is configured. The source is added as an action
	 * listener when it implements ActionListener, then every listener from the configuration is
	 * added. Nothing is bound while wxml is null.
	 */
	protected void doBinding(String strURI) throws Exception
		{
		//for a list panel, when this is extended take the control data
		if (wxml!=null)
			{
			IControlData cd=wxml.getSourceCD();

			if (cd==null)
				{
				cr.bind(new GenericDataModel(context,strURI),-1);
				}
			else
				{
				cd.setContext(context);
				cd.setURI(strURI);
				
				cr.bind(cd,-1);
				
				if (cd instanceof ActionListener)
					cr.addActionListener((ActionListener)cd);
				}
	
			//in case someone else wants to be notified of actions
			for (ActionListener al : wxml.getActionListeners())
				cr.addActionListener(al);
			}
		}
		
	public WindowXML getWindowXML()
		{
		return(wxml);
		}
		
	/**
	 * Calling getFrameInstance after the post makes sure an instance number is assigned;
	 * exceptions are logged here and not thrown.
	 */
	public void post(PageContext pc)
		{
		//put at end of post start a transaction
		try (UserContext contextT=getUserContext()==null ? null : getUserContext().startTransaction())
			{
			super.post(pc);
			
			getFrameInstance();
			}
		catch (Exception ex)
			{
			Debug.getInstance().log(ex);
			}
		}
	
	//assigns the next frame instance from the session preferences when none is set yet
	public int getFrameInstance() throws Exception
		{
		// The counter is stored in the "OASIS" session preferences; for example, a stored 4 gives
		// 5 and no stored value gives 1. Without a user context or preference area, the current
		// value, which may be -1, is returned and written to the hidden field.
		int n=nFrameInstance;
		
		if (n<=0 && getUserContext()!=null)
			{
			try (UserContext contextT=getUserContext().startTransaction())
				{
				IArea a=contextT.getSessionPreferences("OASIS");
				
				if (a!=null)
					{
					n=a.get("LastFrameInstance",-1);
					
					if (n<0)
						n=0;
					
					n++;
					
					a.set("LastFrameInstance",n);
					
					hfInstance.setValue(""+n);
					
					nFrameInstance=n;
					}
				}
			}
			
		hfInstance.setValue(""+n);
		return(n);
		}
	
	/**
	 * Chart.js goes in at index 0 and its data-labels plugin at index 1, so the plugin follows the
	 * library.
	 */
	private void activateChartJs(WindowXML windowXML)
		{
		if (isChartJsOn(windowXML))
			getJS().add(0, "js/chartjs/Chart.min.js");
		if (isChartJsDataLabels(windowXML))
			getJS().add(1, "js/chartjs/chartjs-plugin-datalabels.min.js");
		}
	
	/**
	 * Only a non-blank on-load setting adds a script, and the text is read from strOnLoad when the
	 * script is written out.
	 */
	private void activateOnLoad(WindowXML windowXML)
		{
		if (isOnLoadPage(windowXML))
		    {
		    this.strOnLoad=windowXML.getOnLoadSetting();
		    addOnLoad(
			    new IScript()
				{
				public String getScript()
					{
					return(strOnLoad);
					}
				}
		    );
		    }
			
		}
	
	/**
	 * Inserted at index 2 when compression is turned on.
	 */
	private void activateImageCompression(WindowXML windowXml)
		{
		if (isImageCompressionOn(windowXml))
			getJS().add(2, "https://cdn.jsdelivr.net/npm/browser-image-resizer@2.0.1/dist/index.min.js");
		}
	
	/**
	 * Vue is always included, in its development build when that setting is true, with its router,
	 * vuex and the other scripts at indexes 1 to 4 behind it. gridjs and its selection plugin are
	 * appended, its theme CSS goes first, and vue-main is appended last.
	 */
	private void activateVueJs(WindowXML windowXml)
		{
		if (isVueDevJSOn(windowXml))
			getJS().add(0, "js/vue/vue-dev.js");
		else
			getJS().add(0, "js/vue/vue.min.js");

		getJS().add(1, "js/vue/vue-router.min.js");
		getJS().add(2, "js/vue/vuex.min.js");
		getJS().add(3, "https://cdn.jsdelivr.net/npm/normalizr@3.6.1/dist/normalizr.browser.min.js");
		getJS().add(4, "https://cdn.jsdelivr.net/npm/pdfjs-dist@2.6.347/build/pdf.min.js");

		getJS().add("https://cdn.jsdelivr.net/npm/gridjs@6.0.6/dist/gridjs.production.min.js");
		getCSS().add(0, "https://cdn.jsdelivr.net/npm/gridjs@6.0.6/dist/theme/mermaid.min.css");
		//add extension for select
		getJS().add("https://cdn.jsdelivr.net/npm/gridjs@6.0.6/plugins/selection/dist/selection.umd.js");

		//always add in template
		getJS().add("js/core/vue-main.js");
		}
	
	/**
	 * Each flag check like this one is true only when the configuration exists and its setting is
	 * non-blank and converts to true; otherwise it is false.
	 */
	private boolean isImageCompressionOn(WindowXML windowXml)
		{
		return windowXml!=null
				&& NString.blank(windowXml.getImageCompressionSetting())==false
				&& NString.convertStringToBoolean(windowXml.getImageCompressionSetting());
		}
	
	private void activateBrowserLocationService(WindowXML windowXml)
		{
		if(isBrowserLocationServiceOn(windowXml))
		    {
		    addOnLoad(
			    new IScript()
				{
				public String getScript()
					{
					return("setBrowserLocation()");
					}
				}
		    );		    
		    }
		}

	private boolean isBrowserLocationServiceOn(WindowXML windowXml)
		{
		return windowXml!=null
				&& NString.blank(windowXml.getBrowserLocationService())==false
				&& NString.convertStringToBoolean(windowXml.getBrowserLocationService());
		}
	
	/**
	 * Any non-blank on-load setting counts, with no boolean conversion.
	 */
	private boolean isOnLoadPage(WindowXML windowXML)
		{
		return windowXML!=null
			&& NString.blank(windowXML.getOnLoadSetting())==false;
		}

	private boolean isChartJsOn(WindowXML windowXML)
		{
		return windowXML!=null
				&& NString.blank(windowXML.getChartJsSetting())==false
				&& NString.convertStringToBoolean(windowXML.getChartJsSetting());
		}

	private boolean isChartJsDataLabels(WindowXML windowXML)
		{
		return windowXML!=null
				&& NString.blank(windowXML.getChartJDataLabelSetting())==false
				&& NString.convertStringToBoolean(windowXML.getChartJDataLabelSetting());
		}
	
	private boolean isVueJSOn(WindowXML windowXml)
		{
		return windowXml!=null
				&& NString.blank(windowXml.getVueJsSetting())==false
				&& NString.convertStringToBoolean(windowXml.getVueJsSetting());
		}

	private boolean isVueDevJSOn(WindowXML windowXml)
		{
		return windowXml!=null
				&& NString.blank(windowXml.getVueDevJsSetting())==false
				&& NString.convertStringToBoolean(windowXml.getVueDevJsSetting());
		}

	
	private boolean isIncludeSendFeedback(WindowXML windowXml)
		{
		return windowXml!=null
				&& NString.blank(windowXml.getSendFeedbackSetting()) == false
				&& NString.convertStringToBoolean(windowXml.getSendFeedbackSetting());
		}


	/**
	 * Called last among the includes, so axios and flatpickr end up at positions 0 and 1, ahead of
	 * every other script.
	 */
	private void activateAxios()
		{
		getJS().add(0, "js/axios/axios.min.js");
		getJS().add(1, "js/flatpickr/flatpickr.js");

		//css
		getCSS().add(0, "js/flatpickr/flatpickr.min.css");
		}


	/**
	 * Appended, so these come after the indexed inserts.
	 */
	private void activeAtJs()
		{
		getJS().add("js/at_js/jquery.caret.min.js");
		getJS().add("js/at_js/jquery.atwho.min.js");
		//css
		getCSS().add("js/at_js/jquery.atwho.min.css");
		}

	private void activateTippyJs()
		{
		//default active top level includes
		getJS().add("js/popper/popper.min.js");
		getJS().add("js/tippy/tippy-bundle.umd.min.js");

		//css
		getCSS().add("js/tippy/tippy.css");
		getCSS().add("css/core/tooltip.css");
		}
	}
