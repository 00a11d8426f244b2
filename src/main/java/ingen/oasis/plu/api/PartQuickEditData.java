/*
 * Builds the JSON payload for a part quick-edit dialog: a `part` object with general, pricing,
 * substitution-notes and options-and-adders sections, stored under `PartQuickEditData` in the
 * response. The nine-argument process records the context, part number and edit type in fields,
 * then looks up the manufacturer and customer. For the new type it replaces the cached part with a
 * fresh record tied to the price list. The tab builders then read that cached part through
 * getSelectedPart and the price-list context from getPLC; getPLC caches its result on first use,
 * so the manufacturer and customer must already be set by then.
 */
package ingen.oasis.plu.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.interapp.table.ColumnSortOrder;
import ingen.oasis.interapp.table.TableColumnJson;
import ingen.oasis.interapp.table.TableDataJson;

import istad.chs.UserContext;
import istad.chs.plu.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.plu.CHSC_PART_QUANTITY;
import istad.chs.plu.CHSC_UNIT_QUANTITY;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.print.Styles;

import norian.iui.table2.ColumnDefinition;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

public class PartQuickEditData extends BaseAxiosApi {
    /**
     * Set by each call to the nine-argument process; getUserContext reads it and returns null
     * until then.
     */
    private APIContext ctx;
    /**
     * Built once by getPLC and reused, keeping whatever manufacturer and customer were set when it
     * was first built.
     */
    private PriceListContext plc = null;
    
    String strPartNumber = null;
    /**
     * Holds one of the three QuickEditType values; getEditType treats null as new.
     */
    String quickEditType = QuickEditType_NEW;
    
    CHSC_DISTRIBUTORS customer = null;
    CHSC_MANUFACTURERS manufacturer = null;
    /**
     * Part shown in the dialog, either loaded on first use by getSelectedPart or replaced by
     * setAsNewPart for the new type.
     */
    CHSC_MANUFACTURERPARTSLISTDATA part = null;
    
    static final Styles styles = Styles.getInstance();

    /**
     * Only this type may omit a part number, and only it fills the general tab with defaults
     * instead of the stored part's values.
     */
    static final String QuickEditType_NEW = "new";
    /**
     * Neither this nor edit gets separate handling here: both need a part number and both load the
     * stored part by it.
     */
    static final String QuickEditType_NEWITEMLIKE = "newItemLike";
    static final String QuickEditType_EDIT = "edit";
    
    /**
     * Runs in new mode with no manufacturer, customer or part number; the blank manufacturer ID
     * sets the response error field, and processing then continues with a new part.
     */
    @Override
    public JObject process(APIContext ctx, 
            IMonitor mon, 
            JObject jResponse, 
            JObject jRequest, 
            MimeMessage mm)  
            throws Exception {
        return process(ctx, 
                mon, 
                jResponse, 
                jRequest, 
                mm, 
                null, 
                null, 
                "", 
                QuickEditType_NEW);
    }
    
    
    /**
     * Fills jResponse and returns it; failures below are caught and reported in the Error and
     * ErrorMessage fields rather than thrown to the caller.
     */
    public JObject process(APIContext ctx, 
            IMonitor mon, 
            JObject jResponse, 
            JObject jRequest, 
            MimeMessage mm, 
            String mfgId, 
            String customerId, 
            String partNumber, 
            String quickEditType)  
            throws Exception {
        try {
            JObject jData = new JObject();
            // Arguments are copied to fields first because getUserContext, getSelectedPart and
            // getEditType read the fields, not the arguments.
            this.ctx = ctx;
            this.strPartNumber = partNumber;
            this.quickEditType = quickEditType;
            
            // Only the new type may leave the part number blank; for example, edit with "" throws
            // here and ends up as an Error field in the response.
            if (NString.isBlank(strPartNumber)
            		&& !NString.equals(QuickEditType_NEW, quickEditType)) {
                throw new Exception("Needs to have a partNumber defined.");
            }
            
            // A blank manufacturer ID does not stop the request; it only records the error field,
            // and the price-list context is later built without a manufacturer.
            if(!NString.isBlank(mfgId)) {
            	manufacturer = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(getUserContext(), mfgId);
            } else {
                String errorMessage = "Error getting exception lookup data.......\n"
                                + "Couldn't find Manufacturer: '" + mfgId + "'";
                Debug.getInstance().log(errorMessage);
                jResponse.set("error", errorMessage);
            }
            
            // Customer is optional; when it is absent, the price-list context is built without a
            // customer ID.
            if(!NString.isBlank(customerId)) {
            	customer = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(getUserContext(), customerId);
            }
            
            // This must run before getPartJson, so that getSelectedPart returns this blank record
            // instead of querying by a possibly blank part number.
            if (NString.equals(getEditType(), QuickEditType_NEW)) {
                setAsNewPart();
            }
            
            jData.set("part", getPartJson());
            jResponse.set("PartQuickEditData", jData);
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
            jResponse.set("Error", "Error getting Exception data: " + ex.toString());
            jResponse.set("ErrorMessage", Debug.getInstance().getStackTrace(ex));
        }
        
        return jResponse;
    }
    
    
    private APIContext getApiContext() {
        return ctx;
    }

    
    /**
     * Null until process has stored a context.
     */
    private UserContext getUserContext() {
        if(getApiContext() != null) {
            return getApiContext().getUserContext();
        }
        
        return null;
    }

    
    private String getStrPartNumber() {
        return strPartNumber;
    }
    
    
    /**
     * Falls back to new and stores that value, so a null edit type behaves as new from then on.
     */
    private String getEditType() {
        if (quickEditType == null) {
            quickEditType = QuickEditType_NEW;
        }
        
        return quickEditType;
    }
    
    /**
     * Creates the context only once, so later changes to manufacturer or customer do not reach it;
     * each new context gets the no-wait dirty-ok setting.
     */
    public PriceListContext getPLC() throws Exception {
        if (plc == null) {
            plc = new PriceListContext(getUserContext());
            if (manufacturer != null)
                plc.setManufacturerID(manufacturer.getManufacturerID());
            
            if (customer != null)
                plc.setCustomerID(customer.getDistributorID());
            
            plc.setNoWaitDirtyOk();
        }
        
        return plc;
    }


    /**
     * The part number comes from the request field, not the part record, so for the new type it
     * may be blank. Reading the description triggers the part lookup if the part is not loaded
     * yet.
     */
    public JObject getPartJson() throws Exception {
        JObject part = new JObject();
        
        part.set("strPartNumberField", getStrPartNumber());
        part.set("strPartDescriptionField", getSelectedPart().getDescription());
        // New parts get default general values; the other types read them from the stored part.
        part.set("general", 		NString.equals(getEditType(), QuickEditType_NEW)
                ? getNewPartGeneralTabObject() : getGeneralTabObject());
        
        part.set("pricing", 		getPricingTabObject());
        part.set("substitutionNotes", getSubstitutionNotesTabStr());
        part.set("optionsAndAdders", getOptionsAndAddersTabStr());
        
        return part;
    }
    
    
    /**
     * Builds the general tab from the stored part. The quantity option list starts with an empty
     * entry, followed by each code's description, or the code itself when the description is
     * blank; codes with neither are skipped.
     */
    private JObject getGeneralTabObject() throws Exception {
        JObject general = new JObject();
        
        general.set("partQuantity", "");
        
        JArray partQuantities = new JArray();
        partQuantities.add("");
        for (CHSC_PART_QUANTITY pq : 
                    CHSC_PART_QUANTITY.getAll(getUserContext().getAnyConnection())) {
            if (!NString.isBlank(pq.getCodeDescription())) {
                partQuantities.add(pq.getCodeDescription());
            } else if (!NString.isBlank(pq.getCode())) {
                partQuantities.add(pq.getCode());
            }
            
            // The match is on the code but the stored value is the description, so a matching code
            // with a blank description sets partQuantity to blank while the list shows the code.
            if (getSelectedPart().getPartQuantity().equals(pq.getCode())) {
                general.set("partQuantity", pq.getCodeDescription());
            }
        }
        general.set("partQuantities", partQuantities);

        general.set("unitWeight", 	getSelectedPart().getUnitWeight());
        general.set("standardCarton", 	getSelectedPart().getStandardCarton());
        general.set("stock", 		getSelectedPart().getStock());
        general.set("cartonHeight", getSelectedPart().getCartonHeight());
        general.set("cartonWidth", 	getSelectedPart().getCartonWidth());
        general.set("cartonLength", getSelectedPart().getCartonLength());
        general.set("freightClass", getSelectedPart().getFreightClass());
        general.set("endDate", 		DateUtil.getOasisDateStandard(getSelectedPart().getEffectiveEnd()));
        
        return general;
    }
    
    
    /**
     * Defaults for a part that is not yet saved: numeric fields start at "0" and text fields are
     * empty. The end date comes from the price list's effective end, not from the part.
     */
    private JObject getNewPartGeneralTabObject() throws Exception {
        JObject general = new JObject();
        
        general.set("partQuantity", "");
        
        JArray partQuantities = new JArray();
        partQuantities.add("");
        for (CHSC_PART_QUANTITY pq : 
                    CHSC_PART_QUANTITY.getAll(getUserContext().getAnyConnection())) {
            // Unlike the edit tab, descriptions are added as they are, so a blank description
            // gives a blank entry.
            partQuantities.add(pq.getCodeDescription());
        }
        general.set("partQuantities", partQuantities);

        general.set("unitWeight", 	"0");
        general.set("standardCarton", 	"0");
        general.set("stock", 		"");
        general.set("cartonHeight", "0");
        general.set("cartonWidth", 	"0");
        general.set("cartonLength", "0");
        general.set("freightClass", "");
        general.set("endDate", 		DateUtil.getOasisDateStandard(getPLC().getPriceList().getEffectiveEnd()));
        
        return general;
    }

    
    /**
     * Queries by part number within getPLC's price list only when no part is cached yet, then
     * caches the result. Zero or several matches throw, and that exception reaches the catch in
     * process.
     */
    public CHSC_MANUFACTURERPARTSLISTDATA getSelectedPart() 
                throws Exception {
        if (part == null) {
            CHSC_MANUFACTURERPARTSLISTDATA[] parts = 
                    CHSC_MANUFACTURERPARTSLISTDATA.getPart(getUserContext().getAnyConnection(),
                                                           getPLC().getPriceList(),
                                                           getStrPartNumber());
            if(parts.length == 1) {
      			part = parts[0];
    		} else {
                throw new Exception("couldn't retrieve part: '" 
                                        + getStrPartNumber() + "'");
            }
        }
        
        return part;
    }
    
    
    /**
     * Pricing tab: unit-quantity options and the current selection, the part's cost, and a table
     * made of column definitions plus one Book row and fifteen level rows.
     */
    private JObject getPricingTabObject() throws Exception {
        JObject pricing = new JObject();
        
        CHSC_MANUFACTURER_PARTS_LIST list = getPLC().getPriceList();
        pricing.set("unitQuantity", "");
        JArray unitQuantities = new JArray();
        unitQuantities.add("");
        for (CHSC_UNIT_QUANTITY uqan : 
                    CHSC_UNIT_QUANTITY.getAll(getUserContext().getAnyConnection())) {
            unitQuantities.add(uqan.getCodeDescription());
            // As in the general tab, the match is on the code and the stored value is the
            // description.
            if (getSelectedPart().getUnitQuantity().equals(uqan.getCode())) {
                pricing.set("unitQuantity", uqan.getCodeDescription());
            }
        }
        pricing.set("unitQuantities", 	unitQuantities);
        pricing.set("cost", 			getSelectedPart().getExpense());
        
        JArray pricingTableColumns = new JArray();
        
        // Name is the only text column, fixed at 50px; the three currency columns follow, and
        // every column sorts ascending.
        String [] arrTextFields = new String[] { "Name" };
        for (String str : arrTextFields) {
            TableColumnJson jColumn = new TableColumnJson(str, ColumnSortOrder.ASC, ColumnDefinition.TEXT, "width:50px");
            pricingTableColumns.add(jColumn.getJson());
        }
        
        String [] arrCurrencyFields = new String[] { "Cost", "Price", "Commission" };
        for (String str : arrCurrencyFields) {
            TableColumnJson jColumn = new TableColumnJson(str, ColumnSortOrder.ASC, ColumnDefinition.CURRENCY);
            pricingTableColumns.add(jColumn.getJson());
        }
        
        pricing.set("pricingTableColumns", pricingTableColumns);
        
        JArray pricingTableData = new JArray();
        
        // The Book row has no cost: its Cost cell is empty text, while its price and commission
        // are editable textfield cells.
        JObject bookPricing = new JObject();
        bookPricing.set("Name",       new TableDataJson("Book", "text").getJson()); 
        bookPricing.set("Cost",       new TableDataJson("", "text").getJson());
        bookPricing.set("Price",      new TableDataJson(getSelectedPart().getBookPrice(), "textfield").getJson());
        bookPricing.set("Commission", new TableDataJson(getSelectedPart().getBookCommission(), "textfield").getJson());
        pricingTableData.add(bookPricing);
        
        // One row per price level, levels 1 through 15
        for (int i = 1; i < 16; i++) {
            JObject jObj = new JObject();
            // Level names come from the price list and the three values from the part; each value
            // is an editable textfield cell.
            jObj.set("Name", 		new TableDataJson(list.getFormattedLevelName(i), "text").getJson());
            jObj.set("Price",       new TableDataJson(getSelectedPart().getPriceAtLevel(i), "textfield").getJson());
            jObj.set("Commission",  new TableDataJson(getSelectedPart().getCommissionAtLevel(i), "textfield").getJson());
            jObj.set("Cost", 		new TableDataJson(getSelectedPart().getCostAtLevel(i), "textfield").getJson());
            pricingTableData.add(jObj);
        }
        
        pricing.set("pricingTableData", pricingTableData);
        
        return pricing;
    }
 
    
    /**
     * Returns the part's substitution notes, with a blank value replaced by an empty string.
     */
    private String getSubstitutionNotesTabStr() throws Exception {
        String subNotes = "";
        
        if(!NString.isBlank(getSelectedPart().getSubstitutionNotes())) {
            subNotes = getSelectedPart().getSubstitutionNotes();
        }
        
        return subNotes;
    }
    
    
    /**
     * Returns the part's adder codes, with a blank value replaced by an empty string.
     */
    private String getOptionsAndAddersTabStr() throws Exception {
        String strSubOptions = "";
        
        if(!NString.isBlank(getSelectedPart().getAdderCodes())) {
            strSubOptions = getSelectedPart().getAdderCodes();
        }
        
        return strSubOptions;
    }
    
    
    /**
     * Creates an unsaved part bound to the current price list. This builds the price-list context
     * if it does not exist yet, so manufacturer and customer must already be set.
     */
    private void setAsNewPart() throws Exception {
        part = new CHSC_MANUFACTURERPARTSLISTDATA(getPLC().getPriceList());
        
    }
}
