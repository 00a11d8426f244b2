/*
 * Provides an in-place text editor laid over a Cell, taking the cell's font, colours, bounds and
 * alignment. When the cell has a dropdown and the BOMManager defines one for its column, it builds
 * an API string from the cell and its row and attaches a CellEditorPopupMenuSource for
 * suggestions. Edits reach the model through commit, which a permanent focus loss or
 * CellEditorKeyListener triggers.
 */
package ingen.oasis.core.awi.tsview.swing;

import istad.chs.UserLogin;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.SwingConstants;

import norian.swing.TextField;
import norian.util.Debug;
import norian.xml.doc.IXMLNode;

public class CellEditor extends TextField implements FocusListener {
    BOMManager bom;
    Cell cell;



    public CellEditor(BOMManager b, Cell c) {
        bom = b;
        cell = c;

        super.setFont(cell.getFont());
        super.setBackground(cell.getBackgroundColor());
        super.setForeground(cell.getForegroundColor());

        // Covers the whole outer box, border and padding included, so the editor hides the painted
        // cell.
        super.setBounds(cell.getX(), cell.getY(), cell.getTotalWidth(), cell.getTotalHeight());

        // Cell alignment: 0 = left, 1 = center, 2 = right
        switch (cell.getHAlign()) {
            case VisualSettings.H_LEFT:
                super.setHorizontalAlignment(SwingConstants.LEFT);
                break;
            case VisualSettings.H_CENTER:
                super.setHorizontalAlignment(SwingConstants.CENTER);
                break;
            case VisualSettings.H_RIGHT:
                super.setHorizontalAlignment(SwingConstants.RIGHT);
                break;
        }

        super.addFocusListener(this);

        // Kept so Escape can restore the text the editor opened with.
        strOriginalText = c.getText();
        super.setText(strOriginalText);

        super.addKeyListener(new CellEditorKeyListener(this));

        if (c.isDropdownEnabled()) {
            String strUniqueID = c.getUniqueID();

            IXMLNode nColumn = b.getColumnDropdown(c.getColumnID());
            if (nColumn != null) {
                String strAPI = nColumn.getAttributeValue("api");
                String strListPattern = nColumn.getAttributeValue("pattern");

                String strColumnID = c.getColumnID();

                // A unique ID starting with "CH-" marks a column header, so both placeholders get
                // "ColumnHeaders" instead of the real IDs.
                if (strUniqueID.startsWith("CH-")) {
                    strUniqueID = "ColumnHeaders";
                    strColumnID = "ColumnHeaders";
                }

                strAPI = strAPI.replace("{column}", strColumnID).replace("{cell}", strUniqueID);

                // Substitute {columnName} placeholders with the values of this row's cells
                String[] astr = c.getUniqueID().split("_");
                if (astr.length > 0) {
                    // The part before the first underscore is taken as the row ID, and each
                    // column's cell is looked up as rowID_columnName: for unique ID "R5_Qty" and
                    // column "Price" the text of cell "R5_Price" replaces "{Price}"; cells that
                    // are missing or have null text leave their placeholder unchanged.
                    String strRID = astr[0];

                    for (int nCol=0; nCol<b.getColumnCount(); nCol++) {
                        String strCID = b.getColumnName(nCol);
                        String strCell = strRID + "_" + strCID;
                        Cell cCell = b.getCellWithUniqueID(strCell);
                        if (cCell != null && cCell.getText() != null) {
                            String strOP = "{" + strCID + "}";
                            strAPI = strAPI.replace(strOP, cCell.getText());
                        }
                    }
                }

                // The popup source receives the finished API string and the column's list pattern;
                // "{text}" is filled later with what the user types.
                super.setPopUpMenuSource(new CellEditorPopupMenuSource(UserLogin.getContext(), strAPI, strListPattern));
            }
        }
    }

    public String getUniqueID() {
        return cell.getUniqueID();
    }

    public void focusGained(FocusEvent e) {

    }

    /**
     * Temporary focus losses, such as switching windows, keep the editor open; only a permanent
     * loss commits.
     */
    public void focusLost(FocusEvent e) {
        if (!e.isTemporary()) {
            commit();
        }
    }

    /**
     * Does nothing unless the BOMManager is editing; the editor is cleared before cellChanged, and
     * any exception from cellChanged is logged so the text stays written to the cell.
     */
    public void commit() {
        if (bom.isEditing()) {
            cell.setText(this.getText());
            bom.setEditor(null);
            try {
                bom.cellChanged(cell);
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
            }
        }
    }

    public BOMManager getBOM() {
        return bom;
    }

    public Cell getCell() {
        return cell;
    }

    public String getOriginalText() {
        return strOriginalText;
    }

    String strOriginalText;
}
