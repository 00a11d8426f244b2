/*
 * Builds a window's user interface inside a host frame from a WindowXML configuration loaded by
 * WindowXML_Factory, using cReference and strXMLFileName. setValues records the context and frame,
 * installs the WindowXML and registry on the frame, and fills the menu bar, the content areas and
 * the taskbar through factories. It then binds the registry to the source data or a
 * GenericDataModel and sets the title. The three getters share one cached wxml, which reloadFrame
 * clears before it rebuilds with a new registry carrying the old source and data. Frame instance
 * numbers come from a counter kept in session preferences.
 */
package ingen.oasis.core.awi.swing;

import ingen.oasis.core.awi.AWIScriptEngine;
import ingen.oasis.core.awi.Environment;
import ingen.oasis.core.awi.GenericDataModel;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.WindowXML;
import ingen.oasis.core.awi.WindowXML_Factory;
import ingen.oasis.core.awi.event.ActionListener;

import istad.chs.UserContext;

import javax.swing.JPanel;

import norian.pref.IArea;
import norian.util.Debug;

public class ListPanel extends JPanel implements IPanel, ingen.oasis.core.awi.IFrame
{
	/**
	 * Cached configuration; null means the next getter call loads it again.
	 */
	WindowXML wxml=null;
	Class cReference;
	String strXMLFileName;
	UserContext context;
	ingen.oasis.core.awi.IFrame frm;
	/**
	 * Replaced on each reload, so callers should fetch it through getControlRegistry rather than
	 * keep it.
	 */
	ControlRegistry cr=new ControlRegistry(this);
	int nThisFrameInstance=-1;
	JPanel pnlTaskBar=null;
	/**
	 * True only after setValues finishes; reloadFrame does nothing until then.
	 */
	boolean bSetup=false;

	/**
	 * ListPanel
	 *
	 * @param cReference  Class
	 * @param strXMLFileName String
	 */
	public ListPanel(Class cReference, String strXMLFileName)
	{
		this.cReference=cReference;
		this.strXMLFileName=strXMLFileName;
	}

	@Override
	public IControlData getPreBindControlData() throws Exception
		{
		return wxml == null ? null : wxml.getSourceCD();
		}

	@Override
	public ControlRegistry getControlRegistry()
		{
		return cr;
		}

	public UserContext getUserContext() {return context;}

	/**
	 * Set the UserContext.
	 * @param context UserContext
	 */
	public void setContext(UserContext context)
		{
		this.context=context;
		}


	/**
	 * reloadFrame
	 * Reloads this Panel, and lets the Data go from the Source.
	 */
	public void reloadFrame() throws Exception
	{
		if(bSetup) {
			wxml=null; //force reloading
			// Requires the frame to be a Swing IFrame whose content area is a ContentPanel.
			IFrame frmLocal = (IFrame)frm;
			removeAll();
			ContentPanel cp = (ContentPanel)frmLocal.getContentArea();
			cp.removeAll();
			cp.reset();
			// Read before cr is replaced, because its URI drives the rebuild.
			IControlData cd = cr.getControlData();
			// The new registry only receives a copy of the old source and data; it replaces cr
			// before setValues binds it.
			ControlRegistry crNew = new ControlRegistry(this);
			// copy the source and data of the current registry for the reload
			crNew.copyForReload(cr);
			cr = crNew;
			setValues(context, frm, cd.getURI());
		}
	}

	@Override
	public void setValues(UserContext context, ingen.oasis.core.awi.IFrame frmA, String strURI) throws Exception
	{
		// Cleared first, so that if setup throws, bSetup stays false and later reloads are
		// ignored.
		bSetup=false;
		nThisFrameInstance=frmA.getFrameInstance();
		IFrame frmLocal=(IFrame)frmA;
		this.context=context;
		frm=frmLocal;
		ControlSuppression cs=new ControlSuppression(context);
		cr.setUserContext(context);
		// This first, URI-based load fills the cache; the no-argument getWindowXML calls below
		// then return it instead of loading with an empty URI.
		frmLocal.setWindowXML(getWindowXML(strURI));
		frmLocal.setControlRegistry(cr);

		if (getWindowXML(strURI).getHelpURLString() != null)
		{
			frmLocal.setHelpURL(getWindowXML(strURI).getHelpURLString());
		}

		// ----------------------------- Bar Menu -----------------------------
		MenuFactory mfact=new MenuFactory(cs, frmLocal, cr, getWindowXML());
		mfact.addToMenuBar(frmLocal.getJMenuBar());

		if (getWindowXML().getTopContent() != null)
		{
			ContentFactory cfactTop=new ContentFactory(cs, getWindowXML().getTopContent());
			cfactTop.addControls(frmLocal.getTopContentArea(), cr);
		}
		if (getWindowXML().getLeftContent() != null)
		{
			// controls on the left hand side of the window
			ContentFactory cfactLeft=new ContentFactory(cs, getWindowXML().getLeftContent());
			cfactLeft.addControls(frmLocal.getLeftContentArea(), cr);
		}
		if (getWindowXML().getBottomContent() != null)
		{
			// controls on the bottom of the window
			ContentFactory cfactBottom=new ContentFactory(cs, getWindowXML().getBottomContent());
			cfactBottom.addControls(frmLocal.getBottomContentArea(), cr);
		}

		// Main content is built unconditionally, unlike the optional areas above.
		ContentFactory cfact=new ContentFactory(cs, getWindowXML().getContent());

		cfact.addControls(frmLocal.getContentArea(), cr);

		if (getWindowXML().getTaskbar() != null)
		{
			TaskbarFactory tfact=new TaskbarFactory(cs, cr, getWindowXML());
			pnlTaskBar=frmLocal.getTaskBar();
			tfact.addControls(pnlTaskBar);
		}

		// Binding precedes cr.setValues, and the title script below is evaluated only after both.
		doBinding(strURI);
		cr.setValues(frmLocal, getUserContext());

		String strTitle=getWindowXML(strURI).getTitle();
		if (strTitle != null)
		{
			if (strTitle.startsWith("{"))
			{
				AWIScriptEngine ae=cr.getScriptEngine();
				ae.eval(strTitle);
				frmLocal.setTitle(ae.getStringResult());
			}
			else
			{
				frmLocal.setTitle(getWindowXML(strURI).getTitle());
			}
		}
		bSetup=true;
	}

	/**
	 * showTaskBar
	 *
	 * @param b boolean
	 */
	@Override
	public void showTaskBar(boolean b)
	{
		// Needs a taskbar built in setValues; pnlTaskBar stays null when the configuration has
		// none.
		pnlTaskBar.setVisible(b);
	}

	public WindowXML getWindowXml(IControlData controlData) throws Exception
		{
		// Uses the registry's current URI when it has control data, and null otherwise.
		if (wxml == null)
		{
			  String strURI;
					if(getControlRegistry()==null) {
					 strURI = null;
					}
					else {
						if(getControlRegistry().getControlData()==null) {
						strURI = null;
						} else {
							strURI = getControlRegistry().getControlData().getURI();
						}
						}
					wxml = WindowXML_Factory.getInstance().
						getConfiguration(getUserContext(),  controlData,new Environment(this), cReference,strURI,strXMLFileName );
			}
		return wxml;
		}

	protected void doBinding(String strURI) throws Exception
	{
		// Needs wxml loaded, as setValues does; with no source data, the registry is bound to a
		// generic model for the URI.
		IControlData cd=wxml.getSourceCD();
		if (cd == null)
		{
			cr.bind(new GenericDataModel(context, strURI), -1);
		}
		else
		{
			cr.bind(cd, -1);
		}
		for (ActionListener al : wxml.getActionListeners())
		{
			cr.addActionListener(al);
		}
	}

	public WindowXML getWindowXML(String strURI)
	{
		if (wxml == null)
		{
			// Loads within a short transaction whose context is closed afterwards; a failure is
			// logged, and null is returned and stays cached as null.
			try (UserContext context=getUserContext().startTransaction())
			{
				wxml=WindowXML_Factory.getInstance().
					getConfiguration(context, 
						cr == null ? null : cr.getControlData(),new Environment(this), cReference,
					strURI, strXMLFileName);
			}
			catch (Exception ex)
			{
				Debug.getInstance().log(ex);
			}
		}
		return wxml;
	}

	@Override
	public WindowXML getWindowXML()
	{
		if (wxml == null)
		{
			try
			{
				wxml=WindowXML_Factory.getInstance().
					getConfiguration(getUserContext(),  null,new Environment(this), cReference,
					"", strXMLFileName);
			}
			catch (Exception ex)
			{
				Debug.getInstance().log(ex);
			}
		}
		return wxml;
	}

	/**
	 * Get the frame instance. This is taken fresh if it is not set yet.
	 */
	@Override
	public int getFrameInstance() throws Exception
	{
		// For example, a stored LastFrameInstance of 5 becomes 6, is saved and returned; a missing
		// or negative value gives 1.
		if (nThisFrameInstance <= 0)
		{
			int frameInstance=-1;
			try (UserContext contextTemp=getUserContext().startTransaction())
			{
				// With no context or preference area, -1 is kept, and the next call tries again
				// because the check is "<= 0".
				if (contextTemp != null)
				{
					IArea area=contextTemp.getSessionPreferences("OASIS");
					if (area != null)
					{
						frameInstance=area.get("LastFrameInstance", -1);
						if (frameInstance < 0)
						{
							frameInstance=0; //just in case we start with a negative number
						}
						frameInstance++;
						area.set("LastFrameInstance", frameInstance);
					}
				}
				nThisFrameInstance=frameInstance;
			}
		}
		return nThisFrameInstance;
	}

	/**
	 * Get the default frame object.
	 * @return The default frame, or null if this is made with something else.
	 */
	public DefaultFrame getDefaultFrame()
	{
		DefaultFrame df=null;
		if (frm instanceof DefaultFrame)
		{
			df=(DefaultFrame)frm;
		}
		return df;
	}

}
