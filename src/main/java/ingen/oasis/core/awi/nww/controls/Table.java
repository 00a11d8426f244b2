/*
 * Turns a configured data value into a widget table placed inside this div. initControl reads the
 * component XML node, applies style attributes and registers the control, and bind records the
 * control data and row. setValues then resolves the data, either by running a script or by looking
 * it up in the bound control data, and hands any non-null result to setModel. setModel adapts a
 * Swing TableModel or takes an ITableModel directly, and setValuesForTable builds the layout from
 * the Settings node, fills in per-row URIs and adds the table as a child. Page, external page and
 * projection fall back to attributes on Settings.TableLayout when they are not set directly.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.AWIScriptEngine;
import ingen.oasis.core.awi.GenericDataModel;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.ITable;
import ingen.oasis.core.awi.JavaScriptEscapeRoutines;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.controls.style.OCSS_Application;
import ingen.oasis.core.awi.table.ControlData;
import ingen.oasis.core.awi.table.Table2AdaptorModel;
import ingen.oasis.core.awi.table.XmlTableLayout;
import ingen.oasis.core.enums.XmlAttribute;
import ingen.oasis.swing.jtable.ROTableModel;

import istad.chs.UserContext;

import java.util.ArrayList;

import javax.swing.table.TableModel;

import norian.iui.table2.ITableModel;
import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.Div;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

/**
 * More or less a wrapper but can also support JTable backed models
 *
 */
public class Table extends Div implements IControlNWW, ITable {
	AControlFactory cf;
	IControlRegistry cr;
	IXMLNode rootNode, nSettings;
	Page pg;
	PageContext pc;
	int nShow = 0;
	UserContext context;
	IControlData cd;
	/**
	 * Filled from the "model" attribute in initControl; setModel works on its own parameter and
	 * does not read this field.
	 */
	Object oModel;
	int nRow = 0;
	/**
	 * strData is either a script (starts with "{") or a key into the bound control data. When
	 * strPage or strProjection is non-blank, it takes precedence over the layout attributes.
	 */
	String strData, strPage, strProjection;
	boolean tableLayout = false;
	/**
	 * Caches the HREF_REDIRECT attribute once it has been read, in the same way as strPage.
	 */
	private String externalPage;

	@SuppressWarnings("rawtypes")
	@Override
	public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
		this.cf = cf;
		this.cr = cr;
		// rootNode must be set before any of the Settings lookups below, since getTableLayout and
		// getTableSettings dereference it.
		rootNode = set.getComponent();
		nSettings = rootNode.getNodeAtPath("Settings");
		oModel = rootNode.getAttributeValue("model");
		OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, cr, this, set);
		cr.addComponent(this);
	}

	@Override
	public void setHorizontalAlignment(String strAlign) {
	}

	@Override
	public void setEditable(boolean editable) {
	}

	@Override
	public void setDataAttribute(String value) {
		strData = value;
	}

	@Override
	public void setDataFormat(String format) {
	}

	@Override
	public void setCaption(String caption) {
		super.setContainerCaption(caption);
	}

	@Override
	public void setCaptionColor(String color) {
	}

	@Override
	public void bind(IControlData cd, int nRow) throws Exception {
		this.cd = cd;
		this.nRow = nRow;
	}

	@Override
	public void getValues() throws Exception {
	}

	@Override
	public void setValues() throws Exception {
		// Reuses the page, context and user context stored by the last three-argument call; before
		// such a call they are null.
		setValues(pg, pc, context);
	}

	@Override
	public void setValues(Page pg, PageContext pc, UserContext context) throws Exception {
		this.pg = pg;
		this.pc = pc;
		this.context = context;
		Object data = null;
		// Script form: the engine gets this control, so the script can reach it, and its result
		// becomes the model data.
		if (strData != null && strData.startsWith("{")) {
			AWIScriptEngine se = cr.getScriptEngine();
			se.setControl(this);
			se.eval(strData);
			data = se.getResult();
		} else {
			// Plain form, which also handles a null strData: the value is read from the bound
			// control data at the bound row, so bind must have run first.
			data = cd.getValue(strData, nRow);
		}
		// A null result leaves the control with no child table.
		if (data != null) {
			setModel(data);
		}
	}

	/**
	 * Called from within the scripting engine so extenders can do what they want with her
	 * 
	 * @param oModel
	 * @throws Exception
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void setModel(Object oModel) throws Exception {
		// An object of any other type adds nothing.
		if (oModel instanceof TableModel) {
			/*
			 * For swing based libraries
			 */
			TableModel oTableModel = (TableModel) oModel;
			// The page is written at once, so a read-only model loads its rows on this thread.
			if (oTableModel instanceof ROTableModel)
				((ROTableModel) oTableModel).setUseThreads(false);
			/*
			 * For best column support turn it into an iTableModel
			 */
			setValuesForTable(new Table2AdaptorModel(oTableModel));

		} else if (oModel instanceof ITableModel) {
			ITableModel m = (ITableModel) oModel;

			setValuesForTable(m);
		}
	}

	/**
	 * Sets the page rows link to
	 * 
	 * @param page
	 */
	public void setPage(String page) {
		this.strPage = page;
	}	

	/**
	 * Returns a specified page for rows to go to
	 * 
	 * @return
	 */
	public String getPageURI() {
		// On first use, a blank page falls back to the PAGE_REDIRECT attribute and stores it in
		// strPage, so later calls skip the lookup.
		if (NString.isBlank(strPage)) {
			IXMLNode nTableLayout = getTableLayout();
			if (nTableLayout != null) {
				strPage = nTableLayout.getAttributeValue(XmlAttribute.PAGE_REDIRECT.getValue());
			}
		}
		return strPage;
	}
	
	/**
	 * Returns a specified external page for rows to go to
	 * 
	 * @return
	 */
	public String getExternalPageUri() {
		if (NString.isBlank(externalPage)) {
			IXMLNode nTableLayout = getTableLayout();
			if (nTableLayout != null) {
				externalPage = nTableLayout.getAttributeValue(XmlAttribute.HREF_REDIRECT.getValue());
			}
		}
		return externalPage;
	}

	public void setProjection(String projection) {
		this.strProjection = projection;
	}

	/**
	 * Resolution order: the explicit projection, then the "projection" attribute of TableLayout
	 * when a config node exists; otherwise null.
	 */
	public String getProjection() {
		String str = null;
		if (!NString.isBlank(strProjection)) {
			str = strProjection;
		} else if (rootNode != null) {
			IXMLNode nTableLayout = getTableLayout();
			if (nTableLayout != null) {
				str = nTableLayout.getAttributeValue("projection");
			}
		}
		return str;
	}

	/**
	 * Returns the TableSettings object
	 * 
	 * @return
	 */
	private IXMLNode getTableSettings() {
		return rootNode.getNodeAtPath("Settings");
	}

	/**
	 * Returns the TableLayout object
	 * 
	 * @return
	 */
	private IXMLNode getTableLayout() {
		return rootNode.getNodeAtPath("Settings.TableLayout");
	}

	/**
	 * The row URIs are written into the model after the widget table already holds that model, so
	 * the table sees them when it renders.
	 */
	void setValuesForTable(ITableModel tableModel) {
		final XmlTableLayout layout = getLayout(tableModel);
		final norian.web.widgets.table2.Table table = getTable(tableModel, layout);
		final IControlData controlData = getTableModelControlData(tableModel);

		setAllRowUris(table, tableModel, controlData);

		add(table);
	}

	private IControlData getTableModelControlData(ITableModel tableModel) {
		// A bound data source that is not a GenericDataModel is used unchanged. Otherwise a
		// ControlData is wrapped around the table model, keeping the bound source's URI if there
		// is one.
		if (cd != null && !(cd instanceof GenericDataModel)) {
			return cd;			
		}
		
		try {
			ControlData tableModelControlData = new ControlData(context, tableModel);
			if (cd != null) {
				tableModelControlData.setURI(cd.getURI());
			}
			
			return tableModelControlData;
		} catch (Exception ex) {
			// If construction fails, the error is logged and null is returned, so the row URI
			// scripts receive a null "cd".
			Debug.getInstance().log(ex);
		}

		
		return null;
	}

	private norian.web.widgets.table2.Table getTable(ITableModel tableModel, final XmlTableLayout layout) {
		final norian.web.widgets.table2.Table table = new norian.web.widgets.table2.Table();

		table.setModel(tableModel);
		table.setName(getName());
		table.setTableLayout(layout);

		// Selection is always enabled. Printing is enabled only when the "print" attribute
		// converts to true.
		table.setAllowSelection(true);
		if (shouldAddPrintButton()) {
			table.allowPrint(true);
		}

		return table;
	}

	private Boolean shouldAddPrintButton() {
		return NString.convertStringToBoolean(rootNode.getAttributeValue("print"));
	}

	private XmlTableLayout getLayout(ITableModel tableModel) {
		final XmlTableLayout layout = new XmlTableLayout(tableModel);

		layout.setLayoutXML(getTableSettings());
		layout.setProjection(getProjection());
		return layout;
	}

	private void setAllRowUris(norian.web.widgets.table2.Table table, ITableModel tableModel,
			final IControlData controlData) {
		// An external page URI takes precedence, and only one of the two kinds is set. The
		// repeated getExternalPageUri call reads the cached value.
		if (!NString.isBlank((getExternalPageUri()))) {
			setExternalRowUri(getExternalPageUri(), table, controlData, tableModel);
		} else {
			setInternalRowUri(getPageURI(), table, controlData, tableModel);
		}
	}

	private void setExternalRowUri(String externalPage, norian.web.widgets.table2.Table table,
			final IControlData controlData, ITableModel tableModel) {
		// Only a value that starts with "{" is evaluated; a plain non-blank string sets no row
		// URIs.
		if (!NString.isBlank(externalPage) && externalPage.startsWith("{")) {
			AWIScriptEngine se = cr.getScriptEngine();
			se.setControl(this);
			se.setKey("component_name", table.getName());
			se.setKey("cd", controlData);
			se.setKey("model", tableModel);
			se.setKey("escape", JavaScriptEscapeRoutines.getInstance());

			// The script runs once per row. For a model with 3 rows it is evaluated with "row" set
			// to "0", "1" and "2", and each string result is stored as that row's external URI.
			for (int nRowT = 0; nRowT < tableModel.getRowCount(); nRowT++ ) {
				se.setKey("row", "" + nRowT);
				se.eval(externalPage);
				tableModel.setExternalRowUri(nRowT, se.getStringResult());
			}
		}
	}

	private void setInternalRowUri(String strPage, norian.web.widgets.table2.Table table,
			final IControlData controlData, ITableModel tableModel) {
		if (!NString.isBlank(strPage) && strPage.startsWith("{")) {
			AWIScriptEngine se = cr.getScriptEngine();
			se.setControl(this);
			se.setKey("component_name", table.getName());
			se.setKey("cd", controlData);
			se.setKey("model", tableModel);
			// Unlike the external variant, this one also exposes "amp" as a literal ampersand for
			// building query strings.
			se.setKey("amp", "&");
			se.setKey("escape", JavaScriptEscapeRoutines.getInstance());

			for (int nRowT = 0; nRowT < tableModel.getRowCount(); nRowT++) {
				se.setKey("row", "" + nRowT);
				se.eval(strPage);
				tableModel.setRowUri(nRowT, se.getStringResult());
			}
		}
	}

	@Override
	public String getStringValue() {
		return null;
	}

	@Override
	public Object getNativeValue() {
		return null;
	}

	@Override
	public void setNativeValue(Object value) {
	}

	@Override
	public IControlData getControlData() {
		return cd;
	}

	@Override
	public void setStringValue(String value) {
	}

	@Override
	public int getRow() {
		// Returns -1 whatever row bind received.
		return -1;
	}

	@Override
	public ingen.oasis.core.awi.IControlRegistry getControlRegistry() {
		return cr;
	}

	@Override
	public IControl getAWWParent() {
		IControl ctrl = null;
		if (this.getParent() instanceof IControl) {
			ctrl = (IControl) this.getParent();
		}
		return ctrl;
	}

	@Override
	public ArrayList<IControl> getAWWChildren() {
		return null;
	}

	@Override
	public IXMLNode getAWWConfig() {
		return rootNode;
	}

}
