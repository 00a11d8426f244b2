/*
 * Holds the grid's selection as cell unique IDs of the form rowID_columnID, kept in insertion
 * order and added only once, plus the ID of one edit cell. The copy constructor takes a snapshot
 * that callers extend and install in place of the manager's model, which is how shift ranges are
 * rebuilt. The row, column and range helpers walk the manager's lines and the showing columns to
 * build IDs; of these, only selectRangeTo checks that a cell exists for each ID.
 */
package ingen.oasis.core.awi.tsview.swing;

import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.NString;

public class SelectionModel {
    String strEditCell;
    List<String> alSelected = new ArrayList<>();

    public SelectionModel() {
    }

    public SelectionModel(SelectionModel sm) {
        strEditCell = sm.strEditCell;
        alSelected.addAll(sm.alSelected);
    }

    public void setEditCell(Cell cell) {
        if (cell == null) {
            strEditCell = null;
        } else {
            strEditCell = cell.getUniqueID();
        }
    }

    public String getEditCellID() {
        return strEditCell;
    }

    public void addSelected(Cell cell) {
        String strID = cell.getUniqueID();

        if (!alSelected.contains(strID)) {
            alSelected.add(strID);
        }
    }

    public void addSelectedID(String strID) {
        if (!alSelected.contains(strID)) {
            alSelected.add(strID);
        }
    }

    /**
     * Returns the live list, so changes made by callers alter this model.
     */
    public List<String> getSelected() {
        return this.alSelected;
    }

    public void clearSelection() {
        alSelected.clear();
    }

    public boolean isSelected(Cell cell) {
        return alSelected.contains(cell.getUniqueID());
    }

    public boolean isEditCell(Cell cell) {
        return strEditCell != null && strEditCell.equals(cell.getUniqueID());
    }

    /**
     * The lead is the first ID added since the last clear.
     */
    public String getLeadSelectionID() {
        String sLead = null;

        if (alSelected.size() > 0) {
            sLead = alSelected.get(0);
        }

        return sLead;
    }

    /**
     * Selects a block from the edit cell to c: lines are walked in order from the edit cell's row
     * until c's row, and on each line the showing columns from the first that matches either end
     * column through the second. With columns A, B, C and D, edit cell 4_B and c at 6_D select B
     * to D on rows 4, 5 and 6. Without an edit cell, only c is added.
     */
    public void selectRangeTo(BOMManager bom, Cell c) {
        String strStartID = getEditCellID();

        if (strStartID != null) {
            VisualSettings settings = bom.getVisualSettings();
            String[] astrStart = NString.splitBy(strStartID, '_');
            String strStartRowID = astrStart[0];
            String[] astrEnd = NString.splitBy(c.getUniqueID(), '_');
            String strEndRowID = astrEnd[0];
            JArray jaLines = bom.getLines();
            String strRowType = null;
            ArrayList<String> alSetup = settings.getPreferenceColumnsShowing(strRowType);
            boolean bDoCopyRow = false;

            for (int nLine= 0; nLine< jaLines.getSize(); nLine++) {
                JObject joLine = jaLines.getObject(nLine);
                String strRowID = joLine.getStringForKey("ID");

                if (strRowID.equals(strStartRowID)) {
                    bDoCopyRow = true;
                }

                if (bDoCopyRow) {
                    boolean bDoCopy = false;

                    for (String strColumn : alSetup) {
                        // bIsMatch marks either end column; the first match starts copying and is
                        // then cleared unless both ends share the column, so the next match ends
                        // copying after its own cell is added.
                        boolean bIsMatch = strColumn.equals(astrStart[1]) || strColumn.equals(c.getColumnID());

                        if (!bDoCopy) {
                            if (bIsMatch) {
                                bDoCopy = true;

                                if (!astrStart[1].equals(c.getColumnID())) {
                                   bIsMatch = false;
                                }
                            }
                        }

                        if (bDoCopy) {
                            String strCellID = strRowID + "_" + strColumn;
                            Cell cell = bom.getCellWithUniqueID(strCellID);

                            if (cell != null) {
                                addSelected(cell);
                            }
                        }

                        if (bDoCopy && bIsMatch) {
                            bDoCopy = false;
                        }
                    }
                }

                // Stops after c's row has been processed.
                if (strRowID.equals(strEndRowID)) {
                    break;
                }
            }
        } else {
            addSelected(c);
        }
    }

    /**
     * Adds this column's ID for every line without checking that such a cell exists.
     */
    public void selectColumn(BOMManager bom, String strColumnID) {
        JArray jaLines = bom.getLines();

        for (int nLine= 0; nLine< jaLines.getSize(); nLine++) {
            JObject joLine = jaLines.getObject(nLine);
            String strRowID = joLine.getStringForKey("ID");
            String strCellID = strRowID + "_" + strColumnID;
            addSelectedID(strCellID);
        }
    }

    /**
     * Row numbers are 1-based, so row 1 is the first line; 0 or a negative number selects nothing.
     */
    public void selectRow(BOMManager bom, int nRowNumber) {
        if (nRowNumber > 0) {
            JArray jaLines = bom.getLines();
            JObject joRow = jaLines.getObject(nRowNumber - 1);
            String strRowID = joRow.getStringForKey("ID");
            VisualSettings settings = bom.getVisualSettings();
            String strRowType = null;
            ArrayList<String> alSetup = settings.getPreferenceColumnsShowing(strRowType);

            for (String strColumn : alSetup) {
                String strCellID = strRowID + "_" + strColumn;
                addSelectedID(strCellID);
            }
        }
    }

    /**
     * Both ends are inclusive and their order does not matter: rows 7 and 3 select rows 3 through
     * 7.
     */
    public void selectRangeOfRows(BOMManager bom, int nRow1, int nRow2) {
        if (nRow1< nRow2) {
            for (int n=nRow1; n<=nRow2; n++) {
                selectRow(bom, n);
            }
        } else {
            for (int n=nRow2; n<=nRow1; n++) {
                selectRow(bom, n);
            }
        }
    }
}
