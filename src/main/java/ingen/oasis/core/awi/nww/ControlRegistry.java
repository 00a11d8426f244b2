/*
 * Keeps the controls of one page, or of a nested scope within it, binds them to a data row, moves
 * values between them and the page, and dispatches action events to registered listeners.
 * Registries form a tree: newRegistry creates a child that shares its parent's page, environment
 * and user context, setValues and getValues recurse down into sub-registries, and getControl,
 * getControlByCSSClass, processAction and getScriptEngine can walk up to the parent. Hits arrive
 * through doButtonAction or evaluateActionEvents, which build an event environment, call
 * actionPerformed inside a transaction, and turn the environment's next page into a redirect. The
 * user context has to be stored first, through setUserContext or the three-argument setValues,
 * because the dispatch paths start transactions on it.
 */
package ingen.oasis.core.awi.nww;

import ingen.oasis.core.awi.AWIScriptEngine;
import ingen.oasis.core.awi.Environment;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.IFrame;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.core.awi.nww.controls.LabeledCheckBox;
import ingen.oasis.core.awi.nww.controls.LabeledDateField;
import ingen.oasis.core.awi.nww.controls.LabeledRadioButton;
import ingen.oasis.core.awi.nww.controls.LabeledToggleCheckBox;
import ingen.oasis.core.awi.nww.controls.StarCheckBox;

import istad.chs.UserContext;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import norian.math.BDMath;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.Component;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;

public class ControlRegistry implements IControlRegistry, ActionListener {
    Page pg;
    /**
     * Set to this by the page constructors; a child made by the copy constructor leaves it null
     * until setBasePageControlRegistry is called.
     */
    ingen.oasis.core.awi.IControlRegistry crBasePage;
    /**
     * Null on a root registry; name and class lookups that fail here continue in the parent.
     */
    ControlRegistry crParent;
    UserContext context;
    /**
     * Children receive setValues and getValues after this registry's own controls; bind does not
     * reach them.
     */
    ArrayList<ingen.oasis.core.awi.IControlRegistry> alSubRegistries = new ArrayList<ingen.oasis.core.awi.IControlRegistry>();
    /**
     * Controls in the order they were added; single-name lookups return the first match.
     */
    ArrayList<IControlNWW> al = new ArrayList<IControlNWW>();
    ArrayList<ActionListener> alActionListeners = new ArrayList<ActionListener>();
    IControlData cd;
    /**
     * Starts at 0; bind replaces it only while no control data is held or it is -1.
     */
    int nDataRow;
    Environment env;
    /**
     * Created lazily, and only on a root registry, since children return their parent's engine.
     */
    AWIScriptEngine se;

    /**
     * Guards actionPerformed against re-entry while listeners are running.
     */
    boolean bInActionPerformed = false;

    @Override
    public Environment getEnvironment() {
        return this.env;
    }

    @Override
    public IFrame getFrame() {
        // Null when the page is not an IFrame, including when no page is set.
        IFrame ifrm = null;
        if (this.pg instanceof IFrame) {
            ifrm = (IFrame) this.pg;
        }
        return ifrm;
    }

    public ControlRegistry() {

    }

    /**
     * The page must implement IFrame, as the environment is built from it through a cast.
     */
    public ControlRegistry(Page pg, PageContext pc) throws Exception {
        this.pg = pg;
        this.env = new Environment((IFrame) pg, pc);
        this.crBasePage = this;
    }

    /**
     * Leaves the environment null until setPageContext is called.
     */
    public ControlRegistry(Page pg) {
        this.pg = pg;
        this.crBasePage = this;
    }

    public void setPageContext(PageContext pc) throws Exception {
        this.env = new Environment((IFrame) this.pg, pc);
    }

    /**
     * Shares the parent's user context, page and environment, but not its controls, listeners,
     * data binding or base registry; it is not listed in the parent's sub-registries unless
     * created through newRegistry or added with addSubRegistry.
     */
    public ControlRegistry(ControlRegistry cr) {
        this.crParent = cr;
        this.context = cr.context;
        this.pg = cr.pg;
        this.env = cr.env;
    }

    @Override
    public IControlRegistry newRegistry() {
        ControlRegistry cr = new ControlRegistry(this);
        this.alSubRegistries.add(cr);
        return cr;
    }

    @Override
    public void addSubRegistry(ingen.oasis.core.awi.IControlRegistry cr) {
        this.alSubRegistries.add(cr);
    }

    @Override
    public void removeRegistry(IControlRegistry cr) {
        this.alSubRegistries.remove(cr);
    }

    public void setPage(Page pg) {
        this.pg = pg;
    }

    public Page getPage() {
        return this.pg;
    }

    /**
     * Does nothing without a page; otherwise dispatches the hit control's action inside a
     * transaction and logs any exception instead of throwing.
     */
    public void doButtonAction(PageContext pc) {
        if (this.pg == null) {
        } else {
            try (UserContext contextT = this.context.startTransaction()) {
                // When the widget layer found no hit but the query string has action=onclick, the
                // control named by the source parameter is treated as the hit one, found here or
                // in an ancestor.
                if (this.pg.getHitComponent() == null && NString.equals(pc.getQueryStringParsed().getValue("action"), "onclick")) {
                    IControl ic = getControl(pc.getQueryStringParsed().getValue("source"));
                    if (ic instanceof Component) {
                        this.pg.setHitComponent((Component) ic);
                    }
                }
                if (this.pg.getHitComponent() instanceof IControlNWW) {
                    IControlNWW ctrl = (IControlNWW) this.pg.getHitComponent();
                    // Only controls registered directly in this registry are dispatched; a hit
                    // control held by a sub-registry is ignored here.
                    if (this.al.contains(ctrl)) {
                        ingen.oasis.core.awi.event.Environment env = new ingen.oasis.core.awi.event.Environment();
                        env.setContext(contextT);
                        env.setControlData(this.cd);
                        env.setControlRegistry(this);
                        ActionEvent ae = new ActionEvent(env, pg.getHitComponent(), ctrl.getName());
                        env.setActionEvent(ae);
                        actionPerformed(ae);
                        if (!NString.blank(env.getNextPage()) && getFrame() instanceof Page) {
                            Page pg = (Page) getFrame();
                            pg.setRedirect("?PageID=" + env.getNextPage());
                        }
                        // A target attribute names a control whose registry must push its values
                        // again after the action: this registry if the name resolves here or in an
                        // ancestor, else the frame's registry.
                        String strTarget = ctrl.getAWWConfig().getAttributeValue("target");
                        if (!NString.blank(strTarget)) {
                            if (getControl(strTarget) != null) {
                                setValues();
                            } else if (getFrame() != null && getFrame().getControlRegistry().getControl(strTarget) != null) {
                                getFrame().getControlRegistry().setValues();
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Without a user context the event is dropped.
        if (this.context == null) {
        } else {
            // A listener that fires another event on this registry during dispatch is ignored
            // instead of recursing.
            if (!this.bInActionPerformed) {
                try (UserContext contextT = this.context.startTransaction()) {
                    bInActionPerformed = true;
                    for (ActionListener l : this.alActionListeners) {
                        // Once an event with a command turns off continued firing, the remaining
                        // listeners are skipped; the check runs before each listener, so one
                        // listener can stop those after it.
                        if (e != null && !e.getContinueFiringListeners() && e.getActionCommand() != null) {
                            continue;
                        }
                        l.actionPerformed(e);
                    }
                } catch (Exception ex) {
                    Debug.getInstance().log(ex);
                } finally {
                    // Reset in finally so an exception from a listener does not leave the registry
                    // deaf to later events.
                    bInActionPerformed = false;
                }
            }
        }
    }

    @Override
    public void processAction(String str) {
        // A registry without listeners hands the action to its parent, so the nearest ancestor
        // with listeners handles it.
        if (this.alActionListeners.isEmpty() && this.crParent != null) {
            this.crParent.processAction(str);
        } else {
            // The event has no environment, and listeners are called directly, outside the
            // re-entry guard and without a transaction.
            ActionEvent ae = new ActionEvent(null, this, str);
            for (ActionListener alT : this.alActionListeners) {
                alT.actionPerformed(ae);
            }
        }
    }

    @Override
    public void processActionAndRedirect(String str, Object sourceControl) {
        // Delegates upward the same way as processAction.
        if (this.alActionListeners.isEmpty() && this.crParent != null) {
            this.crParent.processActionAndRedirect(str, sourceControl);
        } else {
            try (UserContext contextT = this.context.startTransaction()) {
                ingen.oasis.core.awi.event.Environment env = new ingen.oasis.core.awi.event.Environment();
                env.setContext(contextT);
                env.setControlData(this.cd);
                env.setControlRegistry(this);
                ActionEvent ae = new ActionEvent(env,this, str);
                env.setActionEvent(ae);
                actionPerformed(ae);
                // A next page set by a listener becomes a redirect, and writing the current page
                // is turned off.
                if (!NString.blank(env.getNextPage())) {
                    this.pg.setRedirect("PageID=" + env.getNextPage());
                    this.pg.setDontWrite(true);
                }
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
            }
        }
    }

    @Override
    public void addActionListener(ActionListener ae) {
        // Duplicates, by equals, are not added, so a listener receives each event once.
        if (!this.alActionListeners.contains(ae)) {
            this.alActionListeners.add(ae);
        }
    }

    @Override
    public void removeActionListener(ActionListener ae) {
        this.alActionListeners.remove(ae);
    }

    @Override
    public void addComponent(IControlNWW ctrl) {
        this.al.add(ctrl);
    }

    @Override
    public void bind(IControlData cd, int nDataRow) throws Exception {
        // The first binding sticks: after bind(A, 3) then bind(B, 5), getControlData and getRow
        // still give A and 3 while the controls are rebound to B and 5.
        if (this.cd == null || this.nDataRow == -1) {
            this.cd = cd;
            this.nDataRow = nDataRow;
        }
        @SuppressWarnings("unchecked")
        ArrayList<IControlNWW> alClone = (ArrayList<IControlNWW>) this.al.clone();
        for (IControlNWW ctrl : alClone) {
            ctrl.bind(cd, nDataRow);
        }
    }

    @Override
    public void getValues() throws Exception {
        @SuppressWarnings("unchecked")
        ArrayList<IControlNWW> alClone = (ArrayList<IControlNWW>) this.al.clone();
        for (IControlNWW ctrl : alClone) {
            ctrl.getValues();
        }
        // Sub-registries read their values after this registry's own controls.
        for (ingen.oasis.core.awi.IControlRegistry cr : this.alSubRegistries) {
            cr.getValues();
        }
    }

    @Override
    public IControl getControl(String strControl) {
        IControl ctrlR = null;
        for (IControlNWW ctrl : this.al) {
            if (NString.equals(ctrl.getName(), strControl)) {
                ctrlR = ctrl;
                break;
            }
        }
        // Falls back to the parent chain, so a child sees its ancestors' controls but never its
        // siblings' or children's.
        if (ctrlR == null && this.crParent != null) {
            ctrlR = this.crParent.getControl(strControl);
        }
        return ctrlR;
    }

    @Override
    public ArrayList<IControl> getControlByCSSClass(String strControlClass) {
        ArrayList<IControl> alRet = new ArrayList<IControl>();
        // A blank class returns an empty list without searching the parents.
        if (!NString.isBlank(strControlClass)) {
            for (IControlNWW ctrl : this.al) {
                if (ctrl.getAWWConfig() == null) {
                    continue;
                }
                String strClass = ctrl.getAWWConfig().getAttributeValue("class");
                if (strClass == null) {
                    continue;
                }
                // The class attribute is split on spaces and matched token by token exactly; the
                // break adds each control once even if the class repeats.
                String[] astr = NString.splitBy(strClass, ' ');
                for (String strClass1 : astr) {
                    if (strClass1.equals(strControlClass)) {
                        alRet.add(ctrl);
                        break;
                    }
                }
            }
            if (this.crParent != null) {
                // Ancestors' matches are appended after this registry's own.
                alRet.addAll(this.crParent.getControlByCSSClass(strControlClass));
            }
        }
        return alRet;
    }

    @Override
    public void setAllControlBoxesByClass(String strControlClass, boolean b) {
        // Checkbox, toggle, star and radio controls get "Y" or "N"; other matches are left
        // unchanged.
        for (IControl c : getControlByCSSClass(strControlClass)) {
            if (c instanceof LabeledCheckBox) {
                LabeledCheckBox cb = (LabeledCheckBox) c;
                cb.setStringValue(b ? "Y" : "N");
            }
            if (c instanceof LabeledToggleCheckBox) {
                LabeledToggleCheckBox cb = (LabeledToggleCheckBox) c;
                cb.setStringValue(b ? "Y" : "N");
            }
            if (c instanceof StarCheckBox) {
                StarCheckBox cb = (StarCheckBox) c;
                cb.setStringValue(b ? "Y" : "N");
            }
            if (c instanceof LabeledRadioButton) {
                LabeledRadioButton cb = (LabeledRadioButton) c;
                cb.setStringValue(b ? "Y" : "N");
            }
        }
    }

    @Override
    public ArrayList<IControl> getControls(String strControl) {
        ArrayList<IControl> alR = new ArrayList<IControl>();
        // Returns every same-named control of this registry only, with no parent lookup.
        for (IControlNWW ctrl : this.al) {
            if (NString.equals(ctrl.getName(), strControl)) {
                alR.add(ctrl);
            }
        }
        return alR;
    }

    @Override
    public void setValues(Page pg, PageContext pc, UserContext context) throws Exception {
        // Stores the user context that the action paths later start transactions on.
        this.context = context;
        for (IControlNWW ctrl : this.al) {
            ctrl.setValues(pg, pc, context);
        }
        for (ingen.oasis.core.awi.IControlRegistry crI : this.alSubRegistries) {
            // Sub-registries must be of this package's registry type, since each is cast before
            // use.
            IControlRegistry cr = (IControlRegistry) crI;
            cr.setValues(pg, pc, context);
        }
    }

    @Override
    public void setValues() throws Exception {
        for (IControlNWW ctrl : this.al) {
            ctrl.setValues();
        }
        for (ingen.oasis.core.awi.IControlRegistry crI : this.alSubRegistries) {
            IControlRegistry cr = (IControlRegistry) crI;
            cr.setValues();
        }
    }

    /**
     * Dispatches an event for every hit control in this registry and returns true once any
     * dispatch gets through actionPerformed; errors are logged rather than thrown.
     */
    public boolean evaluateActionEvents(PageContext pc) {
        boolean bHit = false;
        for (IControlNWW ctrl : this.al) {
            if (ctrl instanceof norian.web.widgets.Button) {
                norian.web.widgets.Button btn = (norian.web.widgets.Button) ctrl;
                if (btn.wasHit()) {
                    try (UserContext contextT = this.context.startTransaction()) {
                        ingen.oasis.core.awi.event.Environment env = new ingen.oasis.core.awi.event.Environment();
                        env.setContext(contextT);
                        env.setControlData(this.cd);
                        env.setControlRegistry(this);
                        env.setPageContext(pc);
                        // The command is the button's name with every "+" removed.
                        ActionEvent ae = new ActionEvent(env, btn, NString.removeChars(btn.getName(), "+"));
                        env.setActionEvent(ae);
                        actionPerformed(ae);
                        bHit = true;

                        String strURL = env.getNextPage();
                        if (!NString.blank(strURL)) {
                            // Absolute http or https addresses redirect as given; anything else is
                            // a page id, so "Home" becomes "PageID=Home".
                            if (strURL.startsWith("http://") || strURL.startsWith("https://")) {
                                this.pg.setRedirect(strURL);
                            } else {
                                this.pg.setRedirect("PageID=" + strURL);
                            }
                            this.pg.setDontWrite(true);
                        }
                    } catch (Exception ex) {
                        Debug.getInstance().log(ex);
                    }
                }
            } else if (ctrl instanceof IControl) {
                IControl comp = (IControl) ctrl;
                // Other controls count only when their configuration has a non-blank button
                // attribute and performAction reports them as hit.
                if (comp.getAWWConfig() != null && !NString.blank(comp.getAWWConfig().getAttributeValue("button"))) {
                    if (performAction(comp)) {
                        try (UserContext contextT = this.context.startTransaction()) {
                            ingen.oasis.core.awi.event.Environment env = new ingen.oasis.core.awi.event.Environment();
                            env.setContext(contextT);
                            env.setControlData(this.cd);
                            env.setControlRegistry(this);
                            ActionEvent ae = new ActionEvent(env,ctrl, NString.removeChars(ctrl.getName(), "+"));
                            env.setActionEvent(ae);
                            actionPerformed(ae);
                            bHit = true;
                            if (!NString.blank(env.getNextPage())) {
                                this.pg.setRedirect("PageID=" + env.getNextPage());
                                this.pg.setDontWrite(true);
                            }
                        } catch (Exception ex) {
                            Debug.getInstance().log(ex);
                        }
                    }
                }
            }
        }
        return bHit;
    }

    @Override
    public IControlData getControlData() {
        return this.cd;
    }

    @Override
    public int getRow() {
        return this.nDataRow;
    }

    @Override
    public UserContext getUserContext() {
        return this.context;
    }

    @Override
    public void setUserContext(UserContext context) {
        this.context = context;
    }

    // string control value
    @Override
    public String getControlValueString(String strControl) {
        // Searches this registry only and returns null when no control has the name.
        String str = null;
        for (IControlNWW ctrl : this.al) {
            if (NString.equals(ctrl.getName(), strControl)) {
                str = ctrl.getStringValue();
                break;
            }
        }
        return str;
    }

    @Override
    public String getControlValue(String strControl, String strDefault) {
        // The default applies only when no control matches; a matching control's value is returned
        // even when null.
        String strValue = strDefault;
        for (IControlNWW ctrl : this.al) {
            if (NString.equals(ctrl.getName(), strControl)) {
                strValue = ctrl.getStringValue();
                break;
            }
        }
        return strValue;

    }

    // int control value
    @Override
    public int getControlValueInteger(String strControl) {
        // -1 when no control has the name.
        int nValue = -1;
        for (IControlNWW ctrl : this.al) {
            if (NString.equals(ctrl.getName(), strControl)) {
                nValue = norian.math.Integer.parse(ctrl.getStringValue());
                break;
            }
        }
        return nValue;
    }

    @Override
    public int getControlValue(String strControl, int nDefault) {
        int nValue = nDefault;
        for (IControlNWW ctrl : this.al) {
            if (NString.equals(ctrl.getName(), strControl)) {
                nValue = norian.math.Integer.parse(ctrl.getStringValue());
                break;
            }
        }
        return nValue;

    }

    // boolean control value
    @Override
    public boolean getControlValueBoolean(String strControl) {
        String str = getControlValueString(strControl);
        // Only an exact "Y" is true; a missing control gives false.
        return str != null && str.equals("Y");
    }

    // BigDecimal value
    @Override
    public BigDecimal getControlValueBigDecimal(String strControl) {
        String str = getControlValueString(strControl);
        return BDMath.convert(str);
    }

    /**
     * Returns a date if it is assigned otherwise null
     */
    @Override
    public Date getControlValueDate(String strControl) {
        // A date field, found here or in an ancestor, is read directly; otherwise this registry's
        // own string value is parsed.
        IControl ctrl = getControl(strControl);
        Date date;
        if (ctrl instanceof LabeledDateField) {
            LabeledDateField ldf = (LabeledDateField) ctrl;
            date = ldf.dateValue();
        } else {
            String str = getControlValueString(strControl);
            date = DateUtil.parseToDatabaseStandard(str);
        }
        return date;

    }

    @Override
    public boolean getControlValue(String strControl, boolean bDefault) {
        boolean b = bDefault;
        String str = getControlValueString(strControl);
        // The default applies only when no string value is found; any other value is true only
        // when it is "Y".
        if (str != null) {
            b = str.equals("Y");
        }
        return b;
    }

    @Override
    public BigDecimal getControlValue(String strControl, BigDecimal bDefault) {
        String str = getControlValueString(strControl);
        BigDecimal b = BDMath.convert(str);
        // The default covers both a missing control and a value that converts to null.
        if (b == null) {
            b = bDefault;
        }
        return b;
    }

    @Override
    public Date getControlValue(String strControl, Date bDefault) {
        String str = getControlValueString(strControl);
        Date b = DateUtil.parseToDatabaseStandard(str);
        // The default covers a missing control and any value the parser returns null for.
        if (b == null) {
            b = bDefault;
        }
        return b;
    }

    @Override
    public void setControlValue(String strControl, String strValue) {
        // Sets only the first matching control of this registry; an unknown name is ignored.
        for (IControlNWW ctrl : this.al) {
            if (NString.equals(ctrl.getName(), strControl)) {
                ctrl.setStringValue(strValue);
                break;
            }
        }
    }

    /**
     * Looks for the first of this package's Button controls whose name is "TF_" plus its value: a
     * button named "TF_Save" with value "Save" gives "Save"; null when none matches.
     */
    public String getActionCommand() {
        String strCommand = null;

        for (IControlNWW ctrl : this.al) {
            if (!(ctrl instanceof ingen.oasis.core.awi.nww.controls.Button)) {
                continue;
            }
            ingen.oasis.core.awi.nww.controls.Button btn = (ingen.oasis.core.awi.nww.controls.Button) ctrl;
            String strValue = btn.getStringValue();
            if (NString.equals("TF_" + strValue, btn.getName())) {
                strCommand = strValue;
                break;
            }
        }
        return strCommand;
    }

    @Override
    public void setBasePageControlRegistry(ingen.oasis.core.awi.IControlRegistry cr) {
        this.crBasePage = cr;
    }

    @Override
    public ingen.oasis.core.awi.IControlRegistry getBasePageControlRegistry() {
        return this.crBasePage;
    }

    @Override
    public ingen.oasis.core.awi.IControlRegistry getParentControlRegistry() {
        return this.crParent;
    }

    public void setControlDataAndRowNumber(IControlData controlData, int rowNumber) {
        // Unlike bind, always overwrites and leaves the controls untouched.
        this.cd = controlData;
        this.nDataRow = rowNumber;
    }

    @Override
    public AWIScriptEngine getScriptEngine() {
        // Children always delegate, so a whole tree shares the root's engine, created from the
        // user context held at the first call.
        if (this.getParentControlRegistry() != null) {
            return this.getParentControlRegistry().getScriptEngine();
        }
        if (this.se == null) {
            this.se = new AWIScriptEngine(this.context);
            this.se.setControlRegistry(this);
        }
        return this.se;
    }

    /**
     * Reports the hit state of image, label, menu and menu item widgets; any other control counts
     * as hit, so one carrying a button attribute dispatches on every evaluation.
     */
    private boolean performAction(IControl comp) {
        if (comp instanceof norian.web.widgets.Image) {
            return ((norian.web.widgets.Image) comp).wasHit();
        }
        if (comp instanceof norian.web.widgets.Label) {
            return ((norian.web.widgets.Label) comp).wasHit();
        }
        if (comp instanceof norian.web.widgets.Menu) {
            return ((norian.web.widgets.Menu) comp).wasHit();
        }
        if (comp instanceof norian.web.widgets.MenuItem) {
            return ((norian.web.widgets.MenuItem) comp).wasHit();
        }
        return true;
    }
}
