/*
 * Turns a dialog reference into an IDialog, logging failures and returning null. A URI ending in
 * ".xml" or ".jsp" becomes an AWI dialog built from the registry frame's pre-bind data and the
 * frame's environment. Any other URI is first evaluated if it is a script, then loaded as a class
 * by reflection. That class gets arguments from the style set's node and is bound to a transaction
 * context.
 */
package ingen.oasis.core.awi.nww.controls.events;

import ingen.oasis.core.awi.Environment;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.IDialog;
import ingen.oasis.core.awi.util.AWIScriptEngineUtil;
import ingen.oasis.core.enums.XmlAttribute;

import istad.chs.UserContext;

import norian.util.Debug;
import norian.util.NString;

public class Dialog {
  private final IControlRegistry controlRegistry;
  private final UserContext context;
  String dialogUri;
  OCSS_StyleSet styleSet;
  private String pageName = null;

  public Dialog(String strPage, OCSS_StyleSet styleSet, IControlRegistry controlRegistry, UserContext context) {
    dialogUri=strPage;
    this.styleSet=styleSet;
    this.controlRegistry = controlRegistry;
    this.context = context;
  }

  public IDialog createWebDialog() {
    IDialog webDialog = null;
    // The transaction context is closed when the method returns, on every path; only class-based
    // controllers receive it.
    try (UserContext clonedContext = getUserContext().startTransaction()) {
      // A blank URI gives null without logging.
      if (NString.blank(dialogUri))
        return webDialog;

      // AWI dialogs are built with the original context, not the transaction context.
      if (isAwi()) {
        ingen.oasis.core.awi.Dialog dialogController = getDialogController();
        webDialog = dialogController == null ? null : (IDialog) dialogController.getNWWComponent();
        return webDialog;
      }

      String className = evaluateAndSetPageUri(dialogUri);
      ingen.oasis.core.awi.Dialog dialogController = getDialogClass(className);
      if (dialogController != null) {
        setupDialogController(clonedContext, dialogController);
        dialogController.setControlRegistryContext(clonedContext);
        webDialog = (IDialog) dialogController.getNWWComponent();
      }

      // Only the class-based path gets here; this logs when the class could not be loaded or
      // produced no component.
      if (webDialog == null)
        Debug.getInstance().log("Could not load dialog: " + dialogUri);
    } catch (Exception ex) {
      Debug.getInstance().log(ex);
    }
    return webDialog;
  }

  public ingen.oasis.core.awi.Dialog getDialogClass(String className) {
    // Only the first token of the split name is used as the class name.
    String tokens[] = NString.splitByColon(className);
    Class clazz;
    ingen.oasis.core.awi.Dialog dialogController;
    try {
      clazz = getClass().getClassLoader().loadClass(tokens[0]);
      // Needs an accessible no-argument constructor. A class that is not a Dialog throws
      // ClassCastException, which is not caught here and is logged by createWebDialog.
      dialogController = (ingen.oasis.core.awi.Dialog) clazz.newInstance();
    } catch (ClassNotFoundException | InstantiationException | IllegalAccessException ex) {
      Debug.getInstance().log(ex);
      return null;
    }
    return dialogController;
  }

  public boolean isAwi() {
    // The suffix check is case-sensitive.
    return dialogUri.endsWith(".xml") || dialogUri.endsWith(".jsp");
  }

  public ingen.oasis.core.awi.Dialog getDialogController() {
    ingen.oasis.core.awi.Dialog dialogController;
    try {
      dialogController = new ingen.oasis.core.awi.Dialog(getUserContext(), getControlRegistry().getFrame().getPreBindControlData(),
          new Environment(getControlRegistry().getFrame()), dialogUri);
    } catch (Exception ex) {
      Debug.getInstance().log(ex);
      return null;
    }
    return dialogController;
  }

  private String evaluateAndSetPageUri(String dialogUri) {
    String newUri;
    // A script URI is replaced by its evaluated result, which must be a String.
    if (AWIScriptEngineUtil.isAwiScriptEngineScript(dialogUri)) {
      newUri = (String) AWIScriptEngineUtil.getResult(getControlRegistry(), getUserContext(), dialogUri);
      return newUri;
    }
    newUri = dialogUri;
    return newUri;
  }

  public void setupDialogController(UserContext clonedContext, ingen.oasis.core.awi.Dialog dialogController) {
    // A value starting with "{" is evaluated as a script. Any other value, including null, is
    // passed to setup unchanged.
    String strArg = styleSet.getComponent().getAttributeValue(XmlAttribute.DIALOG_ABITRARY_ARGUMENTS.getValue());
    if (strArg != null && strArg.startsWith("{")) {
      strArg = (String) AWIScriptEngineUtil.getResult(getControlRegistry(), getUserContext(), strArg);
    }
    dialogController.setup(strArg);
  }

  private IControlRegistry getControlRegistry() {
    return controlRegistry;
  }

  private UserContext getUserContext() {
    return context;
  }

}
