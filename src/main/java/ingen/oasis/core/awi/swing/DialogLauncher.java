/*
 * Opens a Swing dialog that is described either by a shared XML definition or by a class loaded by
 * name. Both show overloads use isXmlFile to choose the path. An XML URI builds a Dialog
 * controller from the frame's pre-bind data. Any other URI may first be evaluated as a script, is
 * cut at the first ":" to a class name, and is then instantiated and given arguments from the
 * node. The dialog is then sized from the node's width and height attributes, filled through
 * setValues, its registry is fired once, and it is shown beside the component; exceptions are
 * logged through Debug, not thrown.
 */
package ingen.oasis.core.awi.swing;

import ingen.oasis.core.awi.AWIScriptEngine;
import ingen.oasis.core.awi.Environment;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.util.AWIScriptEngineUtil;
import ingen.oasis.core.enums.XmlAttribute;

import istad.chs.UserContext;

import java.awt.Component;
import java.awt.Dimension;

import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.IXMLNode;

/**
 * When the dialog URI contains "_AWI.xml" or "_AWI.jsp" then the shared XML file is assumed. Otherwise, the URI
 * or URI directive is the class package:page.
 */

public class DialogLauncher
{
	/**
	 * Source of the dialog, page, width, height and argument attributes read by the methods below.
	 */
	IXMLNode node;
	UserContext context;
	/**
	 * Registry passed to showDialog and used to evaluate script URIs.
	 */
	ingen.oasis.core.awi.IControlRegistry cr;
	/**
	 * Owning frame; supplies the pre-bind data on the XML path and is passed to the dialog's
	 * setValues.
	 */
	ingen.oasis.core.awi.IFrame df;

	/**
	 * DialogLauncher
	 *
	 * @param context UserContext
	 * @param df      IFrame
	 * @param cr      IControlRegistry
	 * @param node    IXMLNode
	 */
	public DialogLauncher(UserContext context, ingen.oasis.core.awi.IFrame df, ingen.oasis.core.awi.IControlRegistry cr, IXMLNode node)
	{
		this.node=node;
		this.df=df;
		this.cr=cr;
		this.context=context;
	}

	/**
	 * show
	 *
	 * @param strUriDirective String
	 * @param cmp             Component
	 */
	public void show(String strUriDirective, Component cmp)
	{
		try
		{
			IDialog swingDialog;
			if (isXmlFile(strUriDirective))
			{
				ingen.oasis.core.awi.Dialog dialogController = getDialogController(strUriDirective);
				swingDialog=(IDialog)dialogController.getSwingComponent();
			}
			else
			{
				// A script directive is evaluated first, so the class name is taken from its
				// result; the full directive, not just the class name, still goes to setValues.
				strUriDirective=evaluateAndSetPageUri(strUriDirective);
				// For example, "pkg.Page:edit" loads the class "pkg.Page", which must have a
				// no-argument constructor and be a Dialog subclass, or the cast or newInstance
				// throws and the exception is logged.
				Class cl = getClass().getClassLoader().loadClass(getPageNameFromUri(strUriDirective));
				ingen.oasis.core.awi.Dialog dialogController = (ingen.oasis.core.awi.Dialog)cl.newInstance();
				swingDialog=(IDialog)dialogController.getSwingComponent();
				setupDialogController(context, dialogController);
				dialogController.setControlRegistryContext(context);
			}
			// Every dialog is sized, filled and fired in this order before showDialog displays it.
			setSwingDialogDimensions(swingDialog);
			swingDialog.setValues(context, df, strUriDirective);
			startSwingDialogsControlsActions(swingDialog);
			swingDialog.showDialog(cmp, cr);
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
	}

	public ingen.oasis.core.awi.Dialog getDialogController(String strURI) throws Exception
		{
		ingen.oasis.core.awi.Dialog dialogController = new ingen.oasis.core.awi.Dialog(context,
			df.getPreBindControlData(),new Environment(df),strURI);
		return dialogController;
		}

	/**
	 * Does this look like a XML file to load?<br>
	 * This depends on the URI containing _AWI.xml or _AWI.jsp.
	 */
	public static boolean isXmlFile(String strUriDirective)
	{
		return strUriDirective.contains("_AWI.xml") || strUriDirective.contains("_AWI.jsp");
	}

	public void show(Component cmp)
	{
		try
		{
			String strURI=node.getAttributeValue("dialog");
			// The page attribute is used only when the dialog attribute names an XML file.
			String strUriDirective=node.getAttributeValue("page");
			IDialog swingDialog;
			if (isXmlFile(strURI))
			{
				ingen.oasis.core.awi.Dialog dialogController = getDialogController(strURI);
				swingDialog=(IDialog)dialogController.getSwingComponent();
			}
			else
			{
				// On the class path, the page value read above is replaced by the evaluated dialog
				// URI.
				strUriDirective=evaluateAndSetPageUri(strURI);
				Class cl = getClass().getClassLoader().loadClass(getPageNameFromUri(strUriDirective));
				ingen.oasis.core.awi.Dialog dialogController = (ingen.oasis.core.awi.Dialog)cl.newInstance();
				swingDialog=(IDialog)dialogController.getSwingComponent();
				setupDialogController(context,dialogController);
				dialogController.setControlRegistryContext(context);
			}
			setSwingDialogDimensions(swingDialog);
			swingDialog.setValues(context, df, strUriDirective);
			startSwingDialogsControlsActions(swingDialog);
			swingDialog.showDialog(cmp, cr);
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
	}

	public void startSwingDialogsControlsActions(IDialog swingDialog)
	{
		// The registry must be the Swing ControlRegistry, or the cast throws; it is fired with a
		// null event before the dialog is shown.
		ControlRegistry crDLG=(ControlRegistry)swingDialog.getControlRegistry();
		crDLG.actionPerformed((ActionEvent)null);
	}

	private String getPageNameFromUri(String strUriDirective)
	{
		String strPageName=strUriDirective;
		// If tokenizing yields no tokens, the input is returned unchanged.
		String pageUriTokens[] = NString.tokenize(strUriDirective, ":");
		if (pageUriTokens.length >= 1)
		{
			strPageName=pageUriTokens[0];
		}
		return strPageName;
	}

	private String evaluateAndSetPageUri(String strOriginalUri)
	{
		String strUri = strOriginalUri;
		// Non-script URIs pass through as they are; a script's result is cast to String.
		if (AWIScriptEngineUtil.isAwiScriptEngineScript(strOriginalUri))
		{
			String newUri = (String)AWIScriptEngineUtil.getResult(null, cr, cr.getUserContext(), strOriginalUri);
			strUri = newUri;
		}
		return strUri;
	}

	public void setupDialogController(UserContext clonedContext, ingen.oasis.core.awi.Dialog dialogController)
		{
		String strArg = node.getAttributeValue(XmlAttribute.DIALOG_ABITRARY_ARGUMENTS.getValue());
		// Only values starting with "{" are evaluated by a script engine on the given context;
		// other values, including null, reach setup as they are.
		if (strArg != null && strArg.startsWith("{"))
			{
			AWIScriptEngine ae = new AWIScriptEngine(clonedContext);
			ae.eval(strArg);
			strArg = ae.getStringResult();
			}
		dialogController.setup(strArg); // pass argument into the Dialog object
		}

	/**
	 * setSwingDialogDimensions
	 *
	 * @param dialog IDialog
	 */
	public void setSwingDialogDimensions(IDialog dialog)
	{
		// Only Swing Dialog instances are resized; other IDialog types keep their size.
		if (dialog instanceof Dialog)
		{
			Dialog swingDialog=(Dialog)dialog;
			// Width and height are applied separately, each only when positive, so a width of 400
			// with a height of 0 sets the width to 400 and keeps the preferred height.
			if (getDialogWidth() > 0)
			{
				Dimension dimension = swingDialog.getPreferredSize();
				dimension.setSize(getDialogWidth(), dimension.height);
				swingDialog.setPreferredSize(dimension);
			}

			// ----------------------------- set height -----------------------------
			if (getDialogHeight() > 0)
			{
				Dimension dimension = swingDialog.getPreferredSize();
				dimension.setSize(dimension.width, getDialogHeight());
				swingDialog.setPreferredSize(dimension);
			}
			swingDialog.pack();
		}
	}

	private int getDialogWidth()
	{
		int nWidth = norian.math.Integer.parse(node.getAttributeValue(XmlAttribute.DIALOG_WIDTH.getValue()));
		// Negative values clamp to 0, which leaves that dimension unchanged.
		if (nWidth < 0)
		{
			nWidth = 0;
		}
		return nWidth;
	}

	private int getDialogHeight()
	{
		int nHeight = norian.math.Integer.parse(node.getAttributeValue(XmlAttribute.DIALOG_HEIGHT.getValue()));
		if (nHeight < 0)
		{
			nHeight = 0;
		}
		return nHeight;
	}
}
