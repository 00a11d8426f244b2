/*
 * A web dialog built from a window XML configuration. initDialog must run first: it takes the user
 * context and page from the parent registry, registers the dialog on the page, loads the XML,
 * builds its controls into its own ControlRegistry and binds them to data. setValues fills the
 * controls on each request, and write stamps the parent frame's instance into a hidden field. A
 * post to the dialog's form reaches doDialogAction, which runs the pressed button's action and
 * marks the page's processing as done.
 */
package ingen.oasis.core.awi.nww;

import ingen.oasis.core.awi.Environment;
import ingen.oasis.core.awi.GenericDataModel;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.IFrame;
import ingen.oasis.core.awi.WindowXML;
import ingen.oasis.core.awi.WindowXML_Factory;
import ingen.oasis.core.awi.event.ActionListener;

import istad.chs.UserContext;

import java.awt.Component;
import java.io.IOException;
import java.io.Writer;

import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.Form;
import norian.web.widgets.HiddenField;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.web.widgets.VerticalContainer;

@SuppressWarnings({"rawtypes", "unchecked"})
public class Dialog extends norian.web.widgets.Dialog implements IDialog
{
	WindowXML wxml;
	Class cReference;
	String strXMLFileName;
	UserContext context;
	ControlRegistry cr = new ControlRegistry();
	Component cmpF;
	Form frm;
	HiddenField hfInstance = new HiddenField("FrameInstance");

	public Dialog(Class cReference, String strXML)
	{
		// Placeholder name; initDialog replaces it with the name from the XML.
		super("UnNamedDialog");
		this.cReference = cReference;
		this.strXMLFileName = strXML;
	}

	public String getXMLFileName()
	{
		return strXMLFileName;
	}

	public IControlData getPreBindControlData() throws Exception
	{
		return wxml.getSourceCD();
	}

	public void showTaskBar(boolean b)
	{
	}

	public void initDialog(AControlFactory cf, IControlRegistry crParent) throws Exception
	{
		VerticalContainer vcBase = new VerticalContainer();
		vcBase.add(hfInstance);

		ControlRegistry crP = (ControlRegistry) crParent;
		context = crP.getUserContext();
		cr.setUserContext(context);
		cr.setPage(crP.getPage());

		crP.getPage().addDialog(this);
		cr.setBasePageControlRegistry(crParent.getBasePageControlRegistry());
		// The configuration is read inside a transaction that try-with-resources closes at the end
		// of the block.
		try (UserContext contextL = context.startTransaction())
		{
			wxml = WindowXML_Factory.getInstance().getConfiguration(    contextL, 
			        crParent.getFrame().getControlRegistry().getControlData(), 
                    new Environment(crParent.getFrame()),
			        cReference, null, strXMLFileName);
	
			setTitle(wxml.getTitle());
			setName(wxml.getName());
			
			ContentFactory cfact = new ContentFactory(cf.getControlSuppression(), wxml.getContent());
			frm = new DialogForm(wxml.getName());
			add(frm);
	
			frm.add(vcBase);
			
			cfact.addControls(vcBase, cr);
	
			doBinding(crParent.getFrame(), "URI");
			
			String strOnShow = wxml.getPanel().getAttributeValue("onshow");
			if (!NString.blank(strOnShow))
			{
			    // For a dialog named "Edit" with onshow "a()", this gives "function
			    // Edit_onshow(dlg){a();}", added to the page's header script.
			    String strOnShowFunction = "function " + wxml.getName() + "_onshow(dlg){" + strOnShow + ";}\n";
			    crP.getPage().appendHeaderScript(strOnShowFunction);
			}
		}
	}

	public void setValues(Page page, UserContext context, PageContext pc, String strURI) throws Exception
	{
		this.context = context;
		// a dialog without data of its own reads and writes the page's, as on the desktop
		if (cr.getControlData() instanceof GenericDataModel && ((GenericDataModel) cr.getControlData()).getParentControlData() == null)
			((GenericDataModel) cr.getControlData()).setParentControlData(cr.getFrame().getControlRegistry().getControlData());
		cr.setValues(page, pc, context);
	}

	@Override
	public void write(PageContext pc, Writer os) throws IOException
	{
		try
		{
			// A failure to read the frame instance is logged, so the dialog still renders.
			hfInstance.setValue("" + cr.getFrame().getFrameInstance());
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		super.write(pc, os);
	}

	public void setHasClose(boolean bln)
	{
		super.setHasClose(bln);
	}

	// The sub action "<name>_form" routes posts on this form to doSubAction, which hands them to
	// the enclosing dialog.
	public class DialogForm extends Form
	{		
	    public Dialog getDialog()
	    {
	        return Dialog.this;
	    }
		public DialogForm(String strDialogName)
		{
			setCSSID(strDialogName + "_form");
			setSubAction(strDialogName + "_form");
		}
		public void doSubAction(PageContext pc)
		{
			doDialogAction(pc);
		}
	}

	public ControlRegistry getControlRegistry()
	{
		return cr;
	}

	// Data source priority is the XML's source data, then the parent frame's pre-bound data, and
	// finally a new GenericDataModel for the URI. A source that is also an ActionListener receives
	// the registry's actions.
	protected void doBinding(IFrame frmParent, String uri) throws Exception
	{
		IControlData controlData = null;

		if (controlData == null)
		{			
			controlData = wxml.getSourceCD();

			// pre bound table
			if (controlData == null)
			{
			    // get the pre bound control data from the parent frame
			    if (frmParent.getPreBindControlData() != null)
			    {
			        controlData = frmParent.getPreBindControlData();
			    }
			}
			// no set table to bind
			if (controlData == null)
				cr.bind(new GenericDataModel(context, uri), -1);
			else
			{
				cr.bind(controlData, -1);
				if (controlData instanceof ActionListener)
					cr.addActionListener((ActionListener) controlData);
			}
		}
		else
		{
			cr.bind(controlData, -1);
			controlData.setURI(uri);
		}
	}

	public void doDialogAction(PageContext pc)
	{
		pc.getQueryStringParsed().getValue("action");
		if (getPage() instanceof  DefaultPage)
		{
		    DefaultPage dp = (DefaultPage)getPage();
		    // Marks the page's processing as done, so requestProcessing will not run
		    // internalProcessing for this request.
		    dp.bDidProcessing = true;
		}
		// tell the button to do its thing
		cr.doButtonAction(pc);
	}

	// Returns -1 unless the dialog's form implements IFrame.
	public int getFrameInstance() throws Exception
	{
		int n = -1;

		if (frm instanceof IFrame)
		{
			IFrame ifrm = (IFrame) frm;
			n = ifrm.getFrameInstance();
		}

		return n;
	}
}
