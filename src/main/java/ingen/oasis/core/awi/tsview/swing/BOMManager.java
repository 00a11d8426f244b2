/*
 * Coordinates a grid editor built from up to four BOMControl panels (column headers, row headers,
 * body, top-left corner), fetched by name from a control registry, and turns edits into JSON
 * requests to a DataSource. Any server reply that carries a "layout" object goes back through
 * setData and doLayout, so each transact call can reload settings, rebuild the layout and repaint.
 * Cells are found by unique IDs of the form row ID, underscore, column name, searched across the
 * panels' canvases in a fixed order. Only one CellEditor is attached at a time. queryServer or
 * setData must run before calls that read settings or lines.
 */
package ingen.oasis.core.awi.tsview.swing;

import ingen.oasis.core.awi.swing.IControlRegistry;

import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import norian.json.JArray;
import norian.json.JObject;
import norian.swing.Question;
import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class BOMManager {
	DataSource			ds;
	IControlRegistry	cr;
	/**
	 * cColumns is dereferenced without a null check in the constructor, so a control named name
	 * plus "-Columns" must exist; cRows and cTopLeft are optional and guarded where used.
	 */
	BOMControl			cColumns, cRows, cBOM, cTopLeft;
	VisualSettings		settings;
	/**
	 * Last object passed to setData; its "lines" array defines row order for the index lookups
	 * below.
	 */
	JObject				joData;
	int					nScrollOffsetX = 0, nScrollOffsetY = 0;
	LayoutManager		layout;
	CellEditor			editorCurrent;
	SelectionModel		selection;
	MouseListener_Edit	mouseEdit;
	MouseListener_Column	mouseColumn;
	MouseListener_Tooltip	mouseTooltip;
	MouseListener_Row		mouseRow;
	KeyListener			keyListener;
	IXMLNode			nPopupMenu;
	IXMLNode			nDropDown;
	Actions				actions;

	/**
	 * For a name such as "Quote", this looks up "Quote-Columns", "Quote-Rows", "Quote" and
	 * "Quote-TopLeft", then registers this manager under the same name with the script engine.
	 */
	public BOMManager(String strName, IControlRegistry cr, DataSource ds) {
		this.cr = cr;
		this.ds = ds;
		this.cColumns = (BOMControl)cr.getControl(strName + "-Columns");
		cColumns.setManager(this);
		this.cRows = (BOMControl)cr.getControl(strName + "-Rows");
		if (cRows != null) {
			cRows.setManager(this);
		}
		this.cBOM = (BOMControl)cr.getControl(strName);
		if (cBOM != null) {
			cBOM.setManager(this);
		}
		this.cTopLeft = (BOMControl)cr.getControl(strName + "-TopLeft");
		if (cTopLeft != null) {
			cTopLeft.setManager(this);
		}

		selection = new SelectionModel();

		// Listeners are built after the panels are bound; the row listener exists only when a row
		// panel does.
		mouseEdit = new MouseListener_Edit(this, cBOM);
		mouseColumn = new MouseListener_Column(this, cColumns);
		if (cRows != null) {
			mouseRow = new MouseListener_Row(this, cRows);
		}
		mouseTooltip  = new MouseListener_Tooltip(this, cBOM);
		keyListener = new KeyListener(this, cBOM);

		cr.getScriptEngine().setKey(strName, this);
	}

	public void setPopupMenuXML(IXMLNode nPopupMenu) {
		this.nPopupMenu = nPopupMenu;
	}

	public void setDropDown(IXMLNode nDropDown) {
		this.nDropDown = nDropDown;
	}

	public boolean hasPopup() {
		return (nPopupMenu != null && nPopupMenu.getChildren() != null);
	}

	public boolean hasDropDown() {
		return (nDropDown != null && nDropDown.getChildren() != null);
	}

	/**
	 * The menu is anchored to the row header panel when there is one, otherwise to the body.
	 */
	public void showPopup(String strRowID, int nX, int nY) {
		JPopupMenu menu = new PopupMenu(this, nPopupMenu, strRowID);
		if (this.cRows != null) {
			menu.show(this.cRows, nX, nY);
		} else {
			menu.show(this.cBOM, nX, nY);
		}
	}

	public DataSource getDataSource() {
		return ds;
	}

	/**
	 * The static "settings" object is loaded only on the first call, while "layout" is overlaid on
	 * every call. The new LayoutManager is not applied here; callers run doLayout afterwards, as
	 * transact does.
	 */
	public void setData(JObject joData) {
		this.joData = joData;
		if (settings == null) {
			settings = new VisualSettings();
			settings.loadSettings(joData.getObjectForKey("settings"));
		}
		settings.loadSettings(joData.getObjectForKey("layout"));
		if (getActions() != null) {
			getActions().setData(joData);
		}
		layout = new LayoutManager(this);
	}

	/**
	 * The first call fetches static settings with GetStaticSettings. The GetBOM reply then goes
	 * through transact, which loads it and lays it out when it holds a layout.
	 */
	public void queryServer() throws Exception {
		if (settings == null) {
			JObject jRequest = new JObject();
			jRequest.set("Request", "GetStaticSettings");
			JObject jResponse = ds.transact(this, jRequest);
			settings = new VisualSettings();
			settings.loadSettings(jResponse.getObjectForKey("settings"));
		}

		JObject jRequest = new JObject();
		jRequest.set("Request", "GetBOM");

		transact(jRequest);
	}

	/**
	 * Only the column and row layouts are recomputed here, and only the header panels are
	 * repainted.
	 */
	public void setScrollOffset(int nScrollOffsetX, int nScrollOffsetY) {
		this.nScrollOffsetX = nScrollOffsetX;
		this.nScrollOffsetY = nScrollOffsetY;
		if (layout != null) {
			layout.doColumnLayout();
			layout.doRowLayout();
			if (cColumns != null) {
				cColumns.repaint();
			}
			if (cRows != null) {
				cRows.repaint();
			}
		}
	}

	public void repaintAll() {
		cBOM.repaint();
		cColumns.repaint();
		if (cRows != null) {
			cRows.repaint();
		}
		if (cTopLeft != null) {
			cTopLeft.repaint();
		}
	}

	public void doLayout() {
		layout.doLayout();
		repaintAll();
	}

	public Canvas getColumnsCanvas() {
		return cColumns.getCanvas();
	}

	public Canvas getRowsCanvas() {
		return (cRows == null) ? null : cRows.getCanvas();
	}

	public Canvas getTopLeftCanvas() {
		return (cTopLeft == null) ? null : cTopLeft.getCanvas();
	}

	public Canvas getBOMCanvas() {
		return cBOM.getCanvas();
	}

	public BOMControl getBOMControl() {
		return cBOM;
	}

	public VisualSettings getVisualSettings() {
		return settings;
	}

	public void setColumnsSize(int nWidth, int nHeight) {
		cColumns.setPreferredSize(new Dimension(nWidth, nHeight));
	}

	public void setRowsSize(int nWidth, int nHeight) {
		cRows.setPreferredSize(new Dimension(nWidth, nHeight));
	}

	public void setTopLeftSize(int nWidth, int nHeight) {
		cTopLeft.setPreferredSize(new Dimension(nWidth, nHeight));
	}

	/**
	 * Invalidating and revalidating makes Swing lay out the enclosing container again with the new
	 * preferred size.
	 */
	public void setBOMSize(int nWidth, int nHeight) {
		cBOM.setPreferredSize(new Dimension(nWidth, nHeight));
		cBOM.invalidate();
		cBOM.revalidate();
	}

	public JArray getLines() {
		return joData.getArrayForKey("lines");
	}

	public final boolean isReadOnly() {
		return ds.isReadOnly();
	}

	public int getScrollOffsetX() {
		return nScrollOffsetX;
	}

	public int getScrollOffsetY() {
		return nScrollOffsetY;
	}

	public void setSelectionModel(SelectionModel sm) {
		selection = sm;
	}

	public SelectionModel getSelectionModel() {
		return selection;
	}

	/**
	 * Panels are searched in the order body, rows, columns, top-left; the first canvas holding the
	 * ID wins, and null is returned if none does.
	 */
	public BOMControl getControlWithUniqueID(String strUniqueID) {
		BOMControl c = null;
		if (cBOM.getCanvas().getCellByUniqueID(strUniqueID) != null) {
			c = cBOM;
		} else if (cRows != null && cRows.getCanvas().getCellByUniqueID(strUniqueID) != null) {
			c = cRows;
		} else if (cColumns.getCanvas().getCellByUniqueID(strUniqueID) != null) {
			c = cColumns;
		} else if (cTopLeft != null && cTopLeft.getCanvas().getCellByUniqueID(strUniqueID) != null) {
			c = cTopLeft;
		}
		return c;
	}

	/**
	 * Uses the same search order as getControlWithUniqueID.
	 */
	public Cell getCellWithUniqueID(String strUniqueID) {
		Cell c = cBOM.getCanvas().getCellByUniqueID(strUniqueID);
		if (c == null) {
			if (cRows != null) {
				c = cRows.getCanvas().getCellByUniqueID(strUniqueID);
			}
			if (c == null) {
				c = cColumns.getCanvas().getCellByUniqueID(strUniqueID);
				if (c == null && cTopLeft != null) {
					c = cTopLeft.getCanvas().getCellByUniqueID(strUniqueID);
				}
			}
		}
		return c;
	}

	/**
	 * Removes the current editor from the panel holding its cell before adding the new one, so at
	 * most one editor is attached. Passing null only closes the current editor. Each panel is
	 * found by cell ID, so that cell must still be in a canvas.
	 */
	void setEditor(CellEditor editor) {
		if (editorCurrent != null) {
			BOMControl c = getControlWithUniqueID(editorCurrent.getUniqueID());
			c.remove(editorCurrent);
			editorCurrent = null;
			c.repaint();
		}
		if (editor != null) {
			BOMControl c = getControlWithUniqueID(editor.getUniqueID());
			editorCurrent = editor;
			c.add(editor);
			editor.requestFocus();
			c.repaint();
		}
	}

	public boolean isEditing() {
		return editorCurrent != null;
	}

	/**
	 * Returns null and opens nothing when the data source is read-only or the cell is not
	 * editable.
	 */
	public CellEditor edit(Cell cell) {
		CellEditor ce = null;
		if (!isReadOnly() && cell.isEditable()) {
			ce = new CellEditor(this, cell);
			setEditor(ce);
			ce.selectAll();
		}
		return ce;
	}

	/**
	 * There is no read-only check here. If several header cells match, each replaces the previous
	 * one through setEditor, and the last one is returned.
	 */
	public CellEditor editColumn(String strColumnName) {
		CellEditor ce = null;
		for (Cell cell : this.cColumns.getCanvas().cells) {
			if (cell.getColumnID().equals(strColumnName)) {
				ce = new CellEditor(this, cell);
				setEditor(ce);
				ce.selectAll();
			}
		}
		return ce;
	}

	/**
	 * The text is set on a later event-queue turn, after edit has run selectAll and requested
	 * focus.
	 */
	public CellEditor edit(Cell cell, final String str) {
		CellEditor ce = edit(cell);
		if (ce != null) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					ce.setText(str);
				}
			});
		}
		return ce;
	}

	/**
	 * This and the three neighbour lookups below use the canvas of the panel holding the cell.
	 * They return null when no panel holds it or the canvas finds no neighbour.
	 */
	public Cell getNextCell(Cell c) {
		Cell cR = null;
		BOMControl ctrl = getControlWithUniqueID(c.getUniqueID());
		if (ctrl != null) {
			cR = ctrl.getCanvas().getNextCell(c);
		}
		return cR;
	}

	public Cell getPreviousCell(Cell c) {
		Cell cR = null;
		BOMControl ctrl = getControlWithUniqueID(c.getUniqueID());
		if (ctrl != null) {
			cR = ctrl.getCanvas().getPreviousCell(c);
		}
		return cR;
	}

	public Cell getCellAbove(Cell c) {
		Cell cR = null;
		BOMControl ctrl = getControlWithUniqueID(c.getUniqueID());
		if (ctrl != null) {
			cR = ctrl.getCanvas().getCellAbove(c);
		}
		return cR;
	}

	public Cell getCellBelow(Cell c) {
		Cell cR = null;
		BOMControl ctrl = getControlWithUniqueID(c.getUniqueID());
		if (ctrl != null) {
			cR = ctrl.getCanvas().getCellBelow(c);
		}
		return cR;
	}

	public void cellChanged(Cell c) throws Exception {
		// If column header then do a ChangeLayout else UpdateAndGetBOM
		if (NString.equals(c.getRowID(), "ColumnHeader")) {
			// A header edit resends every header cell's text in its current order as the new
			// layout. Other cells first get a chance to trigger a CopyType and otherwise send a
			// single-cell update.
			JObject jRequest = new JObject();
			JArray joData = new JArray();

			jRequest.set("Request", "ChangeLayout");

			JArray jaLayout = new JArray();
			jRequest.set("layout", jaLayout);
			for (Cell cell : this.cColumns.getCanvas().cells) {
				jaLayout.add(cell.getText());
			}

			transact(jRequest);
		} else {
			if (doCopyType(c) == false) {
				updateAndGetBOM(c);
			}
		}
	}

	/**
	 * Sends a one-element UpdateCell array whose Signature is the cell's unique ID.
	 */
	public void updateAndGetBOM(Cell c) throws Exception {
		JObject jRequest = new JObject();
		JArray ja = new JArray();

		jRequest.set("Request", "UpdateAndGetBOM");
		jRequest.set("UpdateCell", ja);

		JObject jo = new JObject();
		ja.add(jo);
		jo.set("Signature", c.getUniqueID());
		jo.set("Value", c.getText());

		transact(jRequest);
	}

	/**
	 * Null text counts as blank. The column name is the second underscore-separated part of the
	 * ID, so "42_L1 Formula" gives "L1 Formula". Cells in the four formula columns count as blank
	 * whatever their text.
	 */
	boolean isCellBlank(Cell c) {
		boolean b = true;
		String strID = c.getUniqueID();
		String[] astr = NString.splitBy(strID, '_');
		if (c.getText() != null) {
			switch (astr[1]) {
			case "Sell Formula":
			case "L1 Formula":
			case "L2 Formula":
			case "L3 Formula":
				b = true;
				break;
			default:
				b = NString.blank(c.getText());
				break;
			}
		}
		return b;
	}

	boolean isRowBlank(int nRow) {
		boolean bAllBlank = true;
		// Check whether every cell in the row is blank
		for (int n = 0; n < getColumnCount(); n++) {
			Cell cT = getCellAt(nRow, n);
			if (isCellBlank(cT) == false) {
				bAllBlank = false;
				break;
			}
		}
		return bAllBlank;
	}

	/**
	 * Example: rows 0 and 1 have Type A and B, and row 2's Type is set to A. Row 0 matches and row
	 * 1 differs, so if row 2's other cells are blank the user is asked. Had row 1 also been A, no
	 * prompt appears. Row 0 never prompts. Returns true only when the user picks Copy, which makes
	 * cellChanged skip UpdateAndGetBOM.
	 */
	boolean doCopyType(Cell c) throws Exception {
		boolean bRC = false;
		String strID = c.getUniqueID();
		String[] astr = NString.splitBy(strID, '_');

		if (astr[1].equals("Type")) {
			if (NString.blank(c.getText()) == false) {
				 // Which row is this cell in?
				int nRow = getCellRowIndex(c);
				int nCol = getCellColumnIndex(c);
				if (nRow > 0) {
					// if type exists in rows above then "maybe" it is copy operation
					Cell cPrevious = null;
					// Scanning from the top and stopping at the first match makes the earliest row
					// with that type the copy source.
					for (int nR = 0; nR < nRow; nR++) {
						Cell cT = getCellAt(nR, nCol);
						if (NString.equals(c.getText(), cT.getText())) {
							cPrevious = cT;
							break;
						}
					}
					if (cPrevious != null) {
						// Only check if the previous row doesnt have the same type code
						if (NString.equals(c.getText(), getCellAt(nRow - 1, nCol).getText()) == false) {
							// Line already exists by type code -- Check to see if other cells are blank in same line
							boolean bAllBlank = true;
							for (int n = 0; n < getColumnCount(); n++) {
								Cell cT = getCellAt(nRow, n);
								// The edited cell itself is left out of the blank check.
								if (cT.getUniqueID().equals(c.getUniqueID()) == false) {
									if (isCellBlank(cT) == false) {
										bAllBlank = false;
										break;
									}
								}
							}
							if (bAllBlank == true) {
								String strRC = Question.question(getBOMControl(), "Copy type?", "Type code was found on the quote already. Copy previous lines here?", "Copy", new String [] {"Cancel"});
								if (strRC != null && strRC.equals("Copy")) {
									bRC = true;
									JObject jRequest = new JObject();
									JArray joData = new JArray();
		
									jRequest.set("Request", "CopyType");
									jRequest.set("TargetCell", c.getUniqueID());
									jRequest.set("SourceCell", cPrevious.getUniqueID());
		
									transact(jRequest);
								}
							}
						}
					}
				}
			}
		}
		return bRC;
	}

	/**
	 * A reply with a "layout" object replaces the data and triggers a full relayout; any other
	 * reply is just returned.
	 */
	public JObject transact(JObject jRequest) throws Exception {
		JObject jResponse = ds.transact(this, jRequest);
		if (jResponse != null && jResponse.getObjectForKey("layout") != null) {
			setData(jResponse);
			doLayout();
		}
		return jResponse;
	}

	/**
	 * The reply is discarded and no relayout happens.
	 */
	public void sendOnly(JObject jRequest) throws Exception {
		ds.transact(this, jRequest);
	}

	public void setLoadingText(String str) {
		cr.setControlValue("ServerUpdateSending", str);
	}

	/**
	 * Header cells are compared by their text, and every non-matching text is resent as the new
	 * layout.
	 */
	public void removeColumn(String strColumnID) throws Exception {
		JObject jRequest = new JObject();

		jRequest.set("Request", "ChangeLayout");

		JArray jaLayout = new JArray();
		jRequest.set("layout", jaLayout);
		for (Cell cell : this.cColumns.getCanvas().cells) {
			if (cell.getText().equals(strColumnID) == false) {
				jaLayout.add(cell.getText());
			}
		}

		transact(jRequest);
	}

	/**
	 * Here the Signature is the column ID rather than a cell ID.
	 */
	public void widthChanged(String strColumnID, int nWidth) throws Exception {
		JObject jRequest = new JObject();
		JArray ja = new JArray();

		jRequest.set("Request", "UpdateLayoutAndGetBOM");
		jRequest.set("UpdateCell", ja);

		JObject jo = new JObject();
		ja.add(jo);
		jo.set("Signature", strColumnID);
		jo.set("Width", nWidth);

		transact(jRequest);
	}

	public Actions getActions() {
		return actions;
	}

	/**
	 * Loads once; later calls are ignored after an Actions instance is set. The class needs a
	 * public no-arg constructor. Instances that are not Actions are dropped with a log line, and
	 * only exceptions other than ClassNotFoundException have their details logged.
	 */
	public void setActionClass(String strClass) {
		if (actions == null) {
			try {
				ClassLoader cl = getClass().getClassLoader();
				Class c = cl.loadClass(strClass);

				Object o = c.newInstance();
				if (o instanceof Actions) {
					actions = (Actions)o;
					actions.setBOM(this);
				}
				else {
					Debug.getInstance().log("actions-swing class not found: " + strClass);
				}

			} catch (Exception eF) {
				Debug.getInstance().log("Failed to load <Boot> class: " + strClass);
				if ((eF instanceof ClassNotFoundException) == false) {
					Debug.getInstance().log(eF);
				}
			}
		}
	}

	public void requestFocus() {
		cBOM.requestFocus();
	}

	public int getRowCount() {
		return getLines().getSize();
	}

	/**
	 * Counts from the settings' showing list with a null row type, the same list used by
	 * getCellColumnIndex and getColumnName, so their indices agree.
	 */
	public int getColumnCount() {
		String strRowType = null;
		ArrayList<String> alSetup = settings.getPreferenceColumnsShowing(strRowType);
		return alSetup.size();
	}

	/**
	 * Returns -1 when the cell's column is not in the showing list.
	 */
	public int getCellColumnIndex(Cell c) {
		int nRC = -1;
		String [] astrCell = NString.splitBy(c.getUniqueID(), '_');
		String strColumnID = astrCell[1];
		String strRowType = null;
		ArrayList<String> alSetup = settings.getPreferenceColumnsShowing(strRowType);

		for (int nColumn = 0; nColumn < alSetup.size(); nColumn++) {
			if (alSetup.get(nColumn).equals(strColumnID)) {
				nRC = nColumn;
				break;
			}
		}
		return nRC;
	}

	/**
	 * Linear search of lines by their "ID" value; returns -1 if the row is absent.
	 */
	public int getCellRowIndex(Cell c) {
		int nRC = -1;
		String [] astrCell = NString.splitBy(c.getUniqueID(), '_');
		String strCellRowID = astrCell[0];
		JArray jaLines = getLines();
		for (int nLine = 0; nLine < jaLines.getSize(); nLine++) {
			JObject joLine = jaLines.getObject(nLine);
			String strRowID = joLine.getStringForKey("ID");
			if (strRowID.equals(strCellRowID)) {
				nRC = nLine;
				break;
			}
		}
		return nRC;
	}

	/**
	 * Example: if row 3 has ID "17" and column 2 is "Qty", the lookup is "17_Qty". Returns null
	 * past the last line.
	 */
	public Cell getCellAt(int nRow, int nColumn) {
		Cell c = null;
		JArray jaLines = getLines();
		if (nRow < jaLines.getSize() ) {
			JObject joLine = jaLines.getObject(nRow);
			String strRowID = joLine.getStringForKey("ID");
			String strID = strRowID + "_" + getColumnName(nColumn);
			c = getCellWithUniqueID(
					strID
					);
		}
		return c;
	}

	public String getColumnName(int nColumn) {
		String strName = null;
		String strRowType = null;
		ArrayList<String> alSetup = settings.getPreferenceColumnsShowing(strRowType);

		// Returns null for an index beyond the showing list.
		if (nColumn < alSetup.size()) {
			strName = alSetup.get(nColumn);
		}
		return strName;
	}

	public IControlRegistry getControlRegistry() {
		return cr;
	}

	public void setKeyXML(IXMLNode n) {
		keyListener.setKeyXML(n);
	}

	/**
	 * An exact name match wins, and the last one wins if there are several. Otherwise a child
	 * named "*" serves as the default. Returns null when no dropdown XML is set.
	 */
	public IXMLNode getColumnDropdown(String strColumn) {
		IXMLNode nColumn = null;
		if (nDropDown != null) {
			IXMLNode nDefault = null;
			for (IXMLNode nColumnT : nDropDown.getChildren()) {
				if (nColumnT.getAttributeValue("name").equals(strColumn)) {
					nColumn = nColumnT;
				} else if (nColumnT.getAttributeValue("name").equals("*")) {
					nDefault = nColumnT;
				}
			}
			if (nColumn == null) {
				nColumn = nDefault;
			}
		}
		return nColumn;
	}
}
