package ingen.oasis.attachments.awi.list;

import ingen.oasis.core.attachments.AttachmentAttributes;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.sql.DBObject;
import istad.swing.jtable.DateEditor;
import istad.swing.jtable.NumberEditor;
import istad.swing.jtable.TextEditor;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import norian.util.Debug;
import norian.util.NString;

/**
 *
 * @name List Model object which store the attachments which are loaded in the
 *       list. Apply filters on the list. What is shown on the list.
 */
public class List_model implements TableModel {

    /**
     * Column indexes must stay in step with every switch below and with COLS.
     */
    static final int COL_COLOR = 0;
    static final int COL_COLOR_NAME = 1;
    static final int COL_FILE_TYPE = 2;
    static final int COL_DESCRIPTION = 3;
    static final int COL_CATEGORY = 4;
    static final int COL_NOTES = 5;
    static final int COL_MANUFACTURER = 6;
    static final int COL_CUSTOMER = 7;
    static final int COL_CONTACT = 8;
    static final int COL_SIZE = 9;
    static final int COL_ATTACHED_TO = 10;
    static final int COL_CREATE_DATE = 11;
    static final int COL_CREATE_USERID = 12;
    static final int COL_UPDATE_DATE = 13;
    static final int COL_UPDATE_USERID = 14;
    static final int COL_TAG_KEY = 15;
    static final int COL_TAG_VALUE = 16;
    static final int COL_TRANSACTION_NAME = 17;
    /**
     * The column count returned by getColumnCount; it must equal the last index plus one.
     */
    static final int COLS = 18;

    UserContext context;    // CHS context
    IAttachmentFactory factBase;    // Attachment factory base entity
    /**
     * Attachments are loaded from fact, while factBase prefixes the row URIs.
     */
    IAttachmentFactory fact;    // Attachment factory (bid, estimate, etc.)
    ListFilters lfs;    // Filters for the attachment list
    /**
     * The rows shown are the filtered list, and the getUsed* option lists are built from alAll.
     */
    ArrayList<AttachmentAttributes> alFiltered;    // Filtered list of attachments
    ArrayList<AttachmentAttributes> alAll;    // Full list of attachments

    /**
     * Instantiates a new list model.
     * 
     * @param context CHS context.
     * @param factBase Attachment factory base entity.
     * @param fact Attachment factory (bid, estimate, etc.).
     * @param lfs List filter to use on the attachment list.
     * @throws Exception Throws exceptions if any CHS errors happen.
     */
    public List_model(UserContext context, IAttachmentFactory factBase, IAttachmentFactory fact, ListFilters lfs)
            throws Exception {
        this.context = context;
        this.factBase = factBase;
        this.fact = fact;
        this.lfs = lfs;
        alAll = new ArrayList<>();
        alFiltered = new ArrayList<>();
        // Filtering is applied once here, so later filter changes need a new model.
        for (IAttachment att : fact.getAttachments(context)) {
            AttachmentAttributes aa = new AttachmentAttributes(att);
            alAll.add(aa);
            if (lfs.isSelected(context, aa)) {
                alFiltered.add(aa);
            }
        }
    }

    /**
     * Gets what is being shown as the list. For example, list of attachments
     * for a bid in a quote list.
     * 
     * @return Text describing the list.
     */
    public String getShowing() {
        String showing;
        // Quotes show their bid name, and other factories use toString.
        if (fact instanceof _CHSC_QUOTE) {
            _CHSC_QUOTE t = (_CHSC_QUOTE) fact;
            showing = t.getBidName();
        } else if (fact != null) {
            showing = fact.toString();
        } else {
            showing = "null";
        }
        return showing;
    }

    @Override
    public int getRowCount() {
        return alFiltered.size();
    }

    @Override
    public int getColumnCount() {
        return COLS;
    }

    /**
     * Gets attachment attributes based on a row.
     * 
     * @param index Row index of the attachment.
     * @return The attachment attributes found.
     */
    public AttachmentAttributes getAttachmentAttributes(int index) {
        return alFiltered.get(index);
    }

    /**
     * Gets the target attachment for an OASIS shortcut.
     * 
     * @param aa Attachment attributes used to identify the shortcut.
     * @return The target attachment for a OASIS shortcut
     * @throws Exception Throws exceptions if any CHS errors happen.
     */
    public IAttachment getShortcutTarget(AttachmentAttributes aa) throws Exception {
        String strURI = aa.getOasisShortcutURI();
        URIToObject uto = new URIToObject(strURI);
        return (IAttachment) uto.getAttachmentDBO(context);
    }

    @Override
    public String getColumnName(int nCol) {
        String name = null;
        switch (nCol) {
        case COL_COLOR:
            name = "Color";
            break;
        case COL_COLOR_NAME:
            name = "Color Name";
            break;
        case COL_FILE_TYPE:
            name = "File Type";
            break;
        case COL_DESCRIPTION:
            name = "Description";
            break;
        case COL_CATEGORY:
            name = "Category";
            break;
        case COL_NOTES:
            name = "Notes";
            break;
        case COL_MANUFACTURER:
            name = "Manufacturer";
            break;
        case COL_CUSTOMER:
            name = "Customer";
            break;
        case COL_CONTACT:
            name = "Contact";
            break;
        case COL_SIZE:
            name = "Size";
            break;
        case COL_ATTACHED_TO:
            name = "Attached To";
            break;
        case COL_CREATE_DATE:
            name = "Create Date";
            break;
        case COL_CREATE_USERID:
            name = "Create UserID";
            break;
        case COL_UPDATE_DATE:
            name = "Update Date";
            break;
        case COL_UPDATE_USERID:
            name = "Update UserID";
            break;
        case COL_TAG_KEY:
            name = "Tag Key";
            break;
        case COL_TAG_VALUE:
            name = "Tag Value";
            break;
        case COL_TRANSACTION_NAME:
            name = "Transaction Name";
            break;
        }
        return name;
    }

    @Override
    public Class<?> getColumnClass(int nCol) {
        // The column classes are editor types, not value types.
        Class columnClass = null;
        switch (nCol) {
        case COL_COLOR:
            columnClass = TextEditor.class;
            break;
        case COL_COLOR_NAME:
            columnClass = TextEditor.class;
            break;
        case COL_FILE_TYPE:
            columnClass = TextEditor.class;
            break;
        case COL_DESCRIPTION:
            columnClass = TextEditor.class;
            break;
        case COL_CATEGORY:
            columnClass = TextEditor.class;
            break;
        case COL_NOTES:
            columnClass = TextEditor.class;
            break;
        case COL_MANUFACTURER:
            columnClass = TextEditor.class;
            break;
        case COL_CUSTOMER:
            columnClass = TextEditor.class;
            break;
        case COL_CONTACT:
            columnClass = TextEditor.class;
            break;
        case COL_SIZE:
            columnClass = NumberEditor.class;
            break;
        case COL_ATTACHED_TO:
            columnClass = TextEditor.class;
            break;
        case COL_CREATE_DATE:
            columnClass = DateEditor.class;
            break;
        case COL_CREATE_USERID:
            columnClass = TextEditor.class;
            break;
        case COL_UPDATE_DATE:
            columnClass = DateEditor.class;
            break;
        case COL_UPDATE_USERID:
            columnClass = TextEditor.class;
            break;
        case COL_TAG_KEY:
            columnClass = TextEditor.class;
            break;
        case COL_TAG_VALUE:
            columnClass = TextEditor.class;
            break;
        case COL_TRANSACTION_NAME:
            columnClass = TextEditor.class;
            break;
        }
        return columnClass;
    }

    @Override
    public boolean isCellEditable(int nRow, int nCol) {
        boolean editable = false;
        switch (nCol) {
        case COL_COLOR:
            editable = false;
            break;
        case COL_COLOR_NAME:
            editable = false;
            break;
        case COL_FILE_TYPE:
            editable = false;
            break;
        case COL_DESCRIPTION:
            editable = false;
            break;
        case COL_CATEGORY:
            editable = false;
            break;
        case COL_NOTES:
            editable = true;
            break;
        case COL_MANUFACTURER:
            editable = false;
            break;
        case COL_CUSTOMER:
            editable = false;
            break;
        case COL_CONTACT:
            editable = false;
            break;
        case COL_SIZE:
            editable = false;
            break;
        case COL_ATTACHED_TO:
            editable = false;
            break;
        case COL_CREATE_DATE:
            editable = false;
            break;
        case COL_CREATE_USERID:
            editable = false;
            break;
        case COL_UPDATE_DATE:
            editable = false;
            break;
        case COL_UPDATE_USERID:
            editable = false;
            break;
        case COL_TAG_KEY:
            editable = false;
            break;
        case COL_TAG_VALUE:
            editable = false;
            break;
        case COL_TRANSACTION_NAME:
            editable = false;
            break;
        }
        return editable;
    }

    @Override
    public Object getValueAt(int nRow, int nCol) {
        Object value = null;
        // An out-of-range row returns null instead of throwing.
        if (nRow < alFiltered.size()) {
            try {
                AttachmentAttributes aa = alFiltered.get(nRow);
                // COL_COLOR has no case and always yields null.
                switch (nCol) {
                case COL_COLOR_NAME:
                    value = aa.getAttachmentColorName(context);
                    break;
                case COL_FILE_TYPE:
                    value = aa.getAttachment().getType();
                    break;
                case COL_DESCRIPTION:
                    value = aa.getAttachment().getDescription();
                    break;
                case COL_CATEGORY:
                    value = aa.getCategoryName(context);
                    break;
                case COL_NOTES:
                    value = aa.getAttachment().getNote();
                    break;
                case COL_MANUFACTURER:
                    value = aa.getManufacturerName(context);
                    break;
                case COL_CUSTOMER:
                    value = aa.getCustomerName(context);
                    break;
                case COL_CONTACT:
                    value = aa.getContactName(context);
                    break;
                case COL_SIZE:
                    // Wraps the size for the NumberEditor column.
                    value = new BigDecimal(aa.getAttachment().getSize(context));
                    break;
                case COL_ATTACHED_TO:
                    value = aa.getAttachment().getAttachedTo();
                    break;
                case COL_CREATE_DATE:
                    value = aa.getAttachment().getCreateDate();
                    break;
                case COL_CREATE_USERID:
                    value = aa.getCreateUserName(context);
                    break;
                case COL_UPDATE_DATE:
                    value = aa.getAttachment().getUpdateDate();
                    break;
                case COL_UPDATE_USERID:
                    value = aa.getUpdateUserName(context);
                    break;
                case COL_TAG_KEY:
                    value = aa.getAttachment().getTagKey();
                    break;
                case COL_TAG_VALUE:
                    value = aa.getAttachment().getTagValue();
                    break;
                case COL_TRANSACTION_NAME:
                    value = "TBD";
                    break;
                }
            } catch (SQLException ex) {
                Debug.getInstance().log(ex);
            }
        }
        return value;
    }

    /**
     * Edits are discarded even though the notes column reports itself editable.
     */
    @Override
    public void setValueAt(Object aValue, int nRowIndex, int nColIndex) {
    }

    @Override
    public void addTableModelListener(TableModelListener l) {
    }

    @Override
    public void removeTableModelListener(TableModelListener l) {
    }

    /**
     * Gets the part of the page URI which is unique to the row.
     * 
     * @param nRow The row index of the attachment to check.
     * @return The part of the page URI which is unique to the row.
     */
    public String getURIPart(int nRow) {
        AttachmentAttributes aa = alFiltered.get(nRow);
        IAttachment att = alFiltered.get(nRow).getAttachment();
        String strURIPart;
        // A shortcut row links to its stored target URI, and any other row links to the factBase
        // URI followed by the attachment.
        if (aa.isOasisShortcut()) {
            strURIPart = aa.getOasisShortcutURI();
        } else {
            URICreator uc = new URICreator();
            uc.add((DBObject) factBase);
            uc.add((DBObject) att);
            strURIPart = uc.getURI();
        }
        return strURIPart;
    }

    /**
     * Gets file types of attachments being used in the model.
     * 
     * @return The distinct file types used in the model.
     */
    public String[] getUsedFileTypes() {
        HashSet<String> hs = new HashSet<>();
        for (AttachmentAttributes aa : alAll) {
            // Null types or names may enter these sets, and getAndSortKeys must handle them.
            hs.add(aa.getType());
        }
        return norian.util.HashSet.getAndSortKeys(hs);
    }

    /**
     * Gets all category being used in the model.
     * 
     * @return The distinct categories used in the model.
     * @throws Exception Throws exceptions if any CHS errors happen.
     */
    public String[] getUsedCategories() throws Exception {
        HashSet<String> hs = new HashSet<>();
        for (AttachmentAttributes aa : alAll) {
            hs.add(aa.getCategoryName(context));
        }
        return norian.util.HashSet.getAndSortKeys(hs);
    }

    /**
     * Gets all color data being used in the model.
     * 
     * @return A list of color data items.
     * @throws Exception Throws exceptions if any CHS errors happen.
     */
    public ColorData[] getUsedColorData() throws Exception {
        HashMap<String, ColorData> hm = new HashMap<>();
        for (AttachmentAttributes aa : alAll) {
            String strName = aa.getAttachmentColorName(context);
            // Blank color names are skipped, and the code of the first attachment seen is kept for
            // each name.
            if (!NString.blank(strName))
                if (!hm.containsKey(strName)) {
                    hm.put(strName, new ColorData(strName, aa.getAttachmentColorCode(context)));
                }
        }
        ColorData[] colorData = new ColorData[hm.size()];
        int i = 0;
        // The colors are returned sorted by name.
        for (String key : norian.util.HashMap.getAndSortKeys(hm)) {
            colorData[i++] = hm.get(key);
        }
        return colorData;
    }

    /**
     * Gets all customers being used in the model.
     * 
     * @return A list of customer names.
     * @throws Exception Throws exceptions if any CHS errors happen.
     */
    public String[] getUsedCustomers() throws Exception {
        HashSet<String> hs = new HashSet<>();
        for (AttachmentAttributes aa : alAll) {
            hs.add(aa.getCustomerName(context));
        }
        return norian.util.HashSet.getAndSortKeys(hs);
    }

    /**
     * Gets all manufacturers being used in the model.
     * 
     * @return A list of manufacturer names.
     * @throws Exception Throws exceptions if any CHS errors happen.
     */
    public String[] getUsedManufacturers() throws Exception {
        HashSet<String> hs = new HashSet<>();
        for (AttachmentAttributes aa : alAll) {
            hs.add(aa.getManufacturerName(context));
        }
        return norian.util.HashSet.getAndSortKeys(hs);
    }

    /**
     * Checks if the filter is selected.
     * 
     * @param strFilter Name filter to check.
     * @param strValue Value to attach to the filter.
     * @return True if the filter is selected.
     * @throws Exception Throws exceptions if any CHS errors happen.
     */
    public boolean isSelectedFilter(String strFilter, String strValue) throws Exception{
        return lfs.isSelectedFilter(strFilter, strValue);
    }

    /**
     * Check if any value is selected for the filter name.
     * 
     * @param strFilter Name of the filter to check.
     * @return True if filter is selected.
     * @throws Exception Throws exceptions if any CHS errors happen.
     */
    public boolean hasSelectedFilter(String strFilter) throws Exception{
        return lfs.hasSelectedFilter(strFilter);
    }

    /**
     * Check if any filter is selected.
     * 
     * @return True if ant filter is selected.
     * @throws Exception Throws exceptions if any CHS errors happen.
     */
    public boolean hasAnySelectedFilter() throws Exception{
        return lfs.hasAnySelectedFilter();
    }

}
