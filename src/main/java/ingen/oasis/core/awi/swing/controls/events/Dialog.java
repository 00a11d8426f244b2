/*
 * Mouse listener that opens a dialog page when its control is clicked. A page ending in _AWI.xml
 * or _AWI.jsp is built directly as a markup dialog. Any other page may first be evaluated as a
 * script, and its first colon-separated token is then loaded as a dialog class and instantiated.
 * The dialog is set up with optional arguments, its controls' actions are fired, and it is packed,
 * sized and shown. Each click runs inside a user-context transaction, and repeated clicks within
 * three seconds are dropped.
 */
package ingen.oasis.core.awi.swing.controls.events;

import ingen.oasis.core.awi.AWIScriptEngine;
import ingen.oasis.core.awi.Environment;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.swing.ControlRegistry;
import ingen.oasis.core.awi.swing.IControlSwing;
import ingen.oasis.core.awi.swing.IDialog;
import ingen.oasis.core.awi.util.AWIScriptEngineUtil;
import ingen.oasis.core.enums.XmlAttribute;

import istad.chs.UserContext;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class Dialog implements MouseListener
{
	/**
	 * Minimum gap between accepted clicks, in milliseconds.
	 */
	final static int CLICK_TIME = 3000;
	private final Component cmp;
	String pageUri;
	IXMLNode dialogRootNode;
	long nTime;
	private final IControlSwing control;
	private String pageName = null;

	public Dialog(Component cmp, String strPage, IXMLNode n)
	{
		this.cmp = cmp;
		pageUri = strPage;
		dialogRootNode = n;
		control = (IControlSwing)cmp;
	}

	public void setPage(String str)
	{
		pageUri = str;
	}

	public String getPage()
	{
		return pageUri;
	}


	@Override
	synchronized public void mouseClicked(MouseEvent e)
	{
		if(!(cmp instanceof IControl)) return;

		IControl ictrl = (IControl)cmp;

		try(UserContext context = getContext().startTransaction())
		{
			long nThisTime = System.currentTimeMillis();
			// Example: a click accepted at 10000 ms sets nTime to 13000, so a click at 12000
			// returns here; such an early return also skips the cursor reset below.
			if(nThisTime < nTime) return; //CLICKING TOO FAST
			nTime = nThisTime + CLICK_TIME;
			cmp.setCursor(Cursor .getPredefinedCursor(Cursor.WAIT_CURSOR));
			// Markup pages are built from the page URI with the frame's pre-bind data and an
			// environment for the clicked control.
			if(isAWI())
			{
				ingen.oasis.core.awi.Dialog dlgA = new ingen.oasis.core.awi.Dialog(context, ictrl.getControlRegistry().getFrame().getPreBindControlData(), new Environment(ictrl), pageUri);
				IDialog dlg = (IDialog)dlgA.getSwingComponent();
				dlg.setValues(context, getControlRegistry().getFrame(), pageUri);
				dlg.showDialog(cmp, getControlRegistry());
			}
			else
			{
				// Class-based dialogs: the URI is resolved first, because the class name is taken
				// from it.
				evaluateAndSetPageUri();

				ingen.oasis.core.awi.Dialog dialogController = getDialogController();
				ingen.oasis.core.awi.swing.Dialog swingDialog = getSwingDialog(dialogController);
				setupDialogController(context, (IControlSwing)cmp, dialogController);
				swingDialog.setValues(context, getControlRegistry().getFrame(), pageUri);

				startSwingDialogsControlsActions(swingDialog);

				dialogController.setControlRegistryContext(context);

				// Packing first lets the packed preferred size supply any dimension that has no
				// configured width or height.
				swingDialog.pack();
				setSwingDialogDimensions(swingDialog);

				swingDialog.showDialog(cmp, getControlRegistry());
			}
		}
		catch(Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		// Reached after both success and a logged exception, so the hand cursor is restored in
		// both cases.
		cmp.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}


	private void evaluateAndSetPageUri()
	{
		// Only URIs that the script utility recognises as scripts are replaced, by the string
		// their evaluation returns.
		if(AWIScriptEngineUtil.isAwiScriptEngineScript(pageUri))
		{
			String newUri = (String)AWIScriptEngineUtil.getResult(control, control.getControlRegistry(), getContext(), pageUri);
			pageUri = newUri;
		}
	}


	private boolean isAWI()
	{
		return pageUri.endsWith("_AWI.xml") || pageUri.endsWith("_AWI.jsp");
	}

	private String getPageName()
	{
		// Computed once and then cached; for "pkg.MyDialog:extra" the result is "pkg.MyDialog".
		if(pageName == null)
		{
			String[] pageUriTokens = NString.tokenize(pageUri, ":");
			if(pageUriTokens.length >= 1)
			{
				pageName = pageUriTokens[0];
			}
		}

		return pageName;
	}


	public void setSwingDialogDimensions(ingen.oasis.core.awi.swing.Dialog swingDialog)
	{
		// A zero width or height, including a missing or negative attribute, leaves the packed
		// value for that side unchanged.
		if(getDialogWidth() > 0)
		{
			Dimension dimension = swingDialog.getPreferredSize();
			dimension.setSize(getDialogWidth(), dimension.height);
			swingDialog.setPreferredSize(dimension);
		}

		if(getDialogHeight() > 0)
		{
			Dimension dimension = swingDialog.getPreferredSize();
			dimension.setSize(dimension.width, getDialogHeight());
			swingDialog.setPreferredSize(dimension);
		}
	}


	public void startSwingDialogsControlsActions(ingen.oasis.core.awi.swing.Dialog swingDialog)
	{
		// Triggers the actions of the dialog's controls
		ControlRegistry crDLG = swingDialog.getControlRegistry();
		// A null event stands for a programmatic trigger rather than a user action, so the new
		// dialog's controls run their actions once before it is shown.
		crDLG.actionPerformed((ActionEvent)null);
	}


	private IControlSwing getControl()
	{
		return control;
	}


	private IControlRegistry getControlRegistry()
	{
		return getControl().getControlRegistry();
	}


	private UserContext getContext()
	{
		return getControlRegistry().getUserContext();
	}


	public void setupDialogController(UserContext clonedContext, IControlSwing ctrl, ingen.oasis.core.awi.Dialog dialogController)
	{
		String strArg = dialogRootNode.getAttributeValue(XmlAttribute.DIALOG_ABITRARY_ARGUMENTS.getValue());
		// Arguments that start with "{" are evaluated as a script against the clicked control, and
		// its string result replaces them; any other value, null included, is passed to setup as
		// is.
		if(strArg != null && strArg.startsWith("{"))
		{
			AWIScriptEngine ae = new AWIScriptEngine(clonedContext);
			ae.setControl(ctrl);
			ae.eval(strArg);
			strArg = ae.getStringResult();
		}

		dialogController.setup(strArg);
	}


	public ingen.oasis.core.awi.swing.Dialog getSwingDialog(ingen.oasis.core.awi.Dialog controller)
	{
		ingen.oasis.core.awi.swing.Dialog dlg = (ingen.oasis.core.awi.swing.Dialog)controller.getSwingComponent();
		return dlg;
	}


	public ingen.oasis.core.awi.Dialog getDialogController()
	{
		try
		{
			Class cl = getDialogClass(getControl(), getContext());
			// Needs an accessible no-argument constructor; on failure the exception is logged and
			// null is returned.
			ingen.oasis.core.awi.Dialog dlgA = (ingen.oasis.core.awi.Dialog)cl.newInstance();
			return dlgA;
		}
		catch(IllegalAccessException | InstantiationException ex)
		{
			istad.util.Debug.log(ex);
			return null;
		}
	}


	public Class getDialogClass(IControlSwing ctrl, UserContext context)
	{
		try
		{
			Class cl = getClass() .getClassLoader() .loadClass(getPageName());
			return cl;
		}
		catch(ClassNotFoundException ex)
		{
			istad.util.Debug.log(ex);
			return null;
		}
	}


	private int getDialogWidth()
	{
		int n = norian.math.Integer.parse(dialogRootNode.getAttributeValue(XmlAttribute.DIALOG_WIDTH.getValue()));
		// Clamped so that a negative configured size counts as "not set".
		if(n < 0) n = 0;
		return n;
	}


	private int getDialogHeight()
	{
		int n = norian.math.Integer.parse(dialogRootNode.getAttributeValue(XmlAttribute.DIALOG_HEIGHT.getValue()));
		if(n < 0) n = 0;
		return n;
	}


	@Override
	public void mousePressed(MouseEvent e)
	{
		return;
	}


	@Override
	public void mouseReleased(MouseEvent e)
	{
		return;
	}


	@Override
	public void mouseEntered(MouseEvent e)
	{
		return;
	}


	@Override
	public void mouseExited(MouseEvent e)
	{
		return;
	}
}
