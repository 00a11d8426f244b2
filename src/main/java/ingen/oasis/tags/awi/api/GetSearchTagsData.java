/*
 * Answers an API request with the search-tag table for the page named by the request's uri:
 * key/value rows, column headers and security flags, all as JSON. process wraps getData and turns
 * any exception into Error and ErrorMessage entries instead of throwing. getData builds blank
 * filter rows for a transaction type when isForFilterTable is set. Otherwise it resolves the uri
 * to a database object and routes it to a quote, purchase order, customer or invoice loader. Those
 * loaders pass each stored tag through getExistingSearchTagTdRow, which checks that the key fits
 * the transaction type and picks the editor widget from the key's value type.
 */
package ingen.oasis.tags.awi.api;

import ingen.oasis.interapp.IAnyTransactionSet;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.table.ColumnSortOrder;
import ingen.oasis.interapp.table.TableColumnJson;
import ingen.oasis.interapp.table.TableDataJson;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.orders.TransactionSet_Factory;
import ingen.oasis.orders.awi.editor.model.SearchTagRow;
import ingen.oasis.orders.awi.editor.model.SearchTags_model;
import ingen.oasis.projects.awi.editor.model.Project_model;
import ingen.oasis.quotes2.dc.UserTagModel;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEY_VALUES;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;

import norian.iui.table2.ColumnDefinition;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

public class GetSearchTagsData extends BaseAxiosApi {
  
  private APIContext apiContext;
  /**
   * Must be set before getData runs: it switches getData to filter rows and, through the cached
   * headers, adds the Not Specified column.
   */
  public boolean isForFilterTable = false;
  
  /**
   * Filled on the first getColumnHeaders call and reused after that.
   */
  ArrayList<String> columnHeaders = new ArrayList<String>();
  
  /**
   * Transaction types accepted by getExistingSearchTagTdRow; T_TYPE_CUSTOMER also serves as a
   * read-only page name in isReadOnlyPage.
   */
  public static final String T_TYPE_QUOTE = "Quote";
  public static final String T_TYPE_PO = "PO";
  public static final String T_TYPE_CUSTOMER = "customer";
  public static final String T_TYPE_INVOICE = "Invoice";
  
  @Override
  public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
    try {
      jResponse.set("SearchTagsData", getData(ctx, mon, jResponse, jRequest, mm));
    } catch(Exception ex) {
      Debug.getInstance().log(ex);
      // The method still returns normally, so callers must check for the Error key rather than
      // catch an exception.
      jResponse.set("Error", "Error getting SearchTags data: " + ex.toString());
      jResponse.set("ErrorMessage", Debug.getInstance().getStackTrace(ex));
    }
    return jResponse;
  }
  
  public JObject getData(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
    JObject jData = new JObject();
    JArray jSearchTagsDataRows = new JArray();
    setApiContext(ctx);
    
    String uriTrimmed = jRequest.getStringForKey("uri");
    String strTransactionType = jRequest.getStringForKey("transType");
    // Page id trimming only runs for a non-blank uri; a blank uri reaches URIToObject unchanged.
    if(!NString.isBlank(uriTrimmed))
      uriTrimmed = URIToObject.trimPageId(uriTrimmed);
    URIToObject uto = new URIToObject(uriTrimmed);
    DBObject dbo = uto.getFirstTransactionDBO(getUserContext());
		  
    JObject jSecurity = new JObject();
    // Read access is always granted here; update access is only withdrawn for the read-only pages
    // checked below.
    boolean bHasReadAccess = true;
    boolean bHasUpdateAccess = true;
    boolean isReadOnly = false;
    
    if(isReadOnlyPage(uto.getURIElement(0))) {
      bHasUpdateAccess = false;
      isReadOnly = true;
    }
    
    // Filter mode ignores the uri object: transType "order", "quote" or "mfgs" selects PO, quote
    // or manufacturer keys, and any other or blank value leaves the rows empty after logging.
    if(isForFilterTable()) {
      if(!NString.isBlank(strTransactionType)) {
        switch(strTransactionType) {
          case "order":
            jSearchTagsDataRows = getFilterPoTags();
            break;
          case "quote":
            jSearchTagsDataRows = getFilterQuoteTags();
            break;
          case "mfgs":
            jSearchTagsDataRows = getFilterMfgTags();
            break;
          default:
            Debug.getInstance().log("ERROR: FilterSearchTags: Could not find Transaction Type for filter table.");
        }
      } else
        Debug.getInstance().log("ERROR: FilterSearchTags: Transaction Type for filter table was not given.");
    } else {
      // The object type is checked before the uri strings, so a NewQuote_Project or OrdersIndex
      // uri only gets blank new-record rows when its object is not a quote or bid package.
      if(dbo instanceof CHSC_QUOTE || dbo instanceof CHSC_PROJECTBIDPACKAGE) {
        //Getting SearchTags from the phase or quote TransactionSet of an existing Quote/Phase
        Project_model pm = new Project_model(getUserContext(),uriTrimmed);
        // A phase transaction set takes precedence; the quote set is used only when the project
        // model has no phase.
        jSearchTagsDataRows = getExistingQuoteTags(pm.getPhaseTS()!=null?pm.getPhaseTS():pm.getQuoteTS());
      
      } else if(NString.contains(uriTrimmed,"NewQuote_Project"))
        //Getting Search Tags for a new Quote/Phase
        jSearchTagsDataRows = getNewQuoteTags();
      else if(NString.equals(uriTrimmed,"OrdersIndex"))
        //Getting Search Tags for a new Purchase Order
        jSearchTagsDataRows = getNewPoTags();
      else if(dbo instanceof CHSC_PO) {
        CHSC_PO po = (CHSC_PO)dbo;
        ITransactionSet tset = TransactionSet_Factory.getInstance().getTransactionSet(null,getUserContext(),po);
        // A PO without a transaction set leaves the rows empty.
        if(tset!=null)
          jSearchTagsDataRows = getPOTags(tset);
      } else if(dbo instanceof CHSC_DISTRIBUTORS) {
        CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)dbo;
        if(dist==null) {
          String strDistributorId = uto.getURIElementAfter("customer");
          dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(getUserContext(),strDistributorId);
        }
        
        if(dist!=null)
          jSearchTagsDataRows = getCustomerTags(dist);
        else
          Debug.getInstance().log("ERROR: Getting SearchTags: Could not find Customer.");
      } else if((Object)dbo instanceof CHSC_INVOICE) {
        CHSC_INVOICE Inv = (CHSC_INVOICE)(Object)dbo;
        TransactionSet tset = ingen.oasis.invoices.TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null,getUserContext(),Inv);
        if(tset!=null) {
          // Invoices show the tags of their linked order through the PO loader, so only PO keys
          // appear.
          ingen.oasis.orders.TransactionSet poTS = tset.getOrderTS();
          if(poTS!=null)
            jSearchTagsDataRows = getPOTags(poTS);
        }
      } else
        Debug.getInstance().log("ERROR: SearchTags: Could not find Database Object Type for PageId");
    }

    jSecurity.set("bHasReadAccess", bHasReadAccess);
    jSecurity.set("bHasUpdateAccess", bHasUpdateAccess);
    jSecurity.set("isReadOnly", isReadOnly);
    
    jData.set("security", jSecurity);
    jData.set("searchTagsDataRows", jSearchTagsDataRows);
    jData.set("searchTagsColumns", getColumnsJArray());
    
    return jData;
  }
  
  public void setApiContext(APIContext apiContext) {
    this.apiContext = apiContext;
  }
  
  public APIContext getApiContext() {
    return this.apiContext;
  }
  
  public UserContext getUserContext() {
    return getApiContext().getUserContext();
  }
  
  /**
   * The five wrappers below differ only in which key list they fetch and whether the Not Specified
   * checkbox is added: new-record rows leave it out and filter rows include it.
   */
  public JArray getNewQuoteTags() throws SQLException, Exception {
    return getNewTagsForKeys(CHSC_ATTACHMENT_KEYS.getQuoteKeys(getUserContext().getAnyConnection()), false);
  }
  
  public JArray getNewPoTags() throws SQLException, Exception {
    return getNewTagsForKeys(CHSC_ATTACHMENT_KEYS.getPOKeys(getUserContext().getAnyConnection()), false);
  }
  
  public JArray getFilterPoTags() throws SQLException, Exception {
    return getNewTagsForKeys(CHSC_ATTACHMENT_KEYS.getPOKeys(getUserContext().getAnyConnection()), true);
  }
  
  public JArray getFilterQuoteTags() throws SQLException, Exception {
    return getNewTagsForKeys(CHSC_ATTACHMENT_KEYS.getQuoteKeys(getUserContext().getAnyConnection()), true);
  }
  
  public JArray getFilterMfgTags() throws SQLException, Exception {
    return getNewTagsForKeys(CHSC_ATTACHMENT_KEYS.getManufacturerKeys(getUserContext().getAnyConnection()), true);
  }
  
  /**
   * Builds one editable row per key with an empty value; a null key array yields an empty array.
   * Cell ids carry the row index, so the third key gets Key:Row_2, Value:Row_2 and, in filter
   * mode, NotSpecified:Row_2, which ties the cells of one row together.
   */
  public JArray getNewTagsForKeys(CHSC_ATTACHMENT_KEYS[] keys, boolean bIncludeNotSpecified) throws SQLException, Exception {
    JArray jArrTags = new JArray();
    if(keys != null) {
      for(int i = 0; i < keys.length; i++) {
        JObject jRow = new JObject();
        CHSC_ATTACHMENT_KEYS key = keys[i];
        TableDataJson tdjKeyColumn = new TableDataJson("Key:Row_" + i, key.getKeyName(), null, null, "text");
        TableDataJson tdjValueColumn = null;
        String rowId = "Value:Row_" + i;
        
        // Yes/no keys get a three-way combo whose blank " " option means unset.
        if(key.isYesNo()) {
          String[] cmbBoxOptions = { " ", "Y", "N" };
          tdjValueColumn = new TableDataJson(rowId, " ", null, "justify-content:center;", "combobox");
          tdjValueColumn.setDataForComboBox(cmbBoxOptions, " ");
          tdjValueColumn.setDataInputStyle("width:100%;");
        } else if(key.isCombo()) {
          CHSC_ATTACHMENT_KEY_VALUES[] arrValues = CHSC_ATTACHMENT_KEY_VALUES.getKeyValues(getUserContext().getAnyConnection(), key.getKeyName());
          // Slot 0 holds the empty default and the key's values follow, so two stored values A and
          // B give the options "", A, B.
          String[] cmbBoxOptions = new String[arrValues.length + 1];
          String defaultOption = "";
          cmbBoxOptions[0] = defaultOption; 
          for(int j = 1; j <= arrValues.length; j++)
            cmbBoxOptions[j] = arrValues[j - 1].getKeyValue();
          
          tdjValueColumn = new TableDataJson(rowId, defaultOption, null, "justify-content:center;", "combobox");
          tdjValueColumn.setDataForComboBox(cmbBoxOptions, defaultOption);
          tdjValueColumn.setDataInputStyle("width:100%;");
        } else if(key.isDate()) {
          tdjValueColumn = new TableDataJson(rowId, "", null, null, "date");
          tdjValueColumn.setDataInputStyle("width:100%;");
        } else if(key.isLargeText()) {
          tdjValueColumn = new TableDataJson(rowId, "", null, null, "textarea");
          tdjValueColumn.setDataInputStyle("width:100%;");
        } else {
          tdjValueColumn = new TableDataJson(rowId, "", null, null, "textfield");
          tdjValueColumn.setDataInputStyle("width:100%;");
        }
        
        if(bIncludeNotSpecified) {
          TableDataJson tdjNotSpecifiedColumn = new TableDataJson("NotSpecified:Row_" + i, Boolean.valueOf(false), null, "justify-content:center; align-items:center;", "checkbox");
          jRow.set("Not Specified", tdjNotSpecifiedColumn.getJson());
        }
        
        jRow.set("Key", tdjKeyColumn.getJson());
        jRow.set("Value", tdjValueColumn.getJson());
        jRow.set("ValueType", key.getValueType());
        // Every row starts unselected.
        jRow.set("selected", false);
        jArrTags.add(jRow);
      }
    }
    
    return jArrTags;
  }
  
  private JArray getColumnsJArray() throws Exception {
    JArray jArr = new JArray();
    
    for(String header : getColumnHeaders()) {
      // Every column is declared as ascending text.
      jArr.add(new TableColumnJson(header,ColumnSortOrder.ASC,ColumnDefinition.TEXT).getJson());
    }
    
    return jArr;
  }
  
  private ArrayList<String> getColumnHeaders() {
    // The list builds once and is reused, giving Key, Value and, if filter mode was already on at
    // that first call, Not Specified.
    if(this.columnHeaders == null || this.columnHeaders.size() <= 0) {
      this.columnHeaders.add("Key"); 
      this.columnHeaders.add("Value"); 
      if(isForFilterTable())
        this.columnHeaders.add("Not Specified");
    }
    
    return this.columnHeaders;
  }
  
  /**
   * Lists the quote's stored tags first, in attachment order, then adds a blank row for each quote
   * key the quote has no tag for.
   */
  private JArray getExistingQuoteTags(IAnyTransactionSet tSet) throws SQLException, Exception {
    JArray jArrTags = new JArray();
    
    try(UserContext contextT = getUserContext().startTransaction()) {
      // The transaction set gets the transactional context before the attachment lookup uses it.
      tSet.setContext(contextT);
      // Starts with all quote key names; each attachment that yields a row removes its key, so
      // only unused keys remain.
      HashSet<String> hsDefaultKeys = new HashSet<String>();
      
      //GETTING AND ADDING DEFAULT KEYS TO SET
      CHSC_ATTACHMENT_KEYS[] keys = CHSC_ATTACHMENT_KEYS.getQuoteKeys(contextT.getAnyConnection());
      if(keys != null)
        for(CHSC_ATTACHMENT_KEYS key : keys)
          hsDefaultKeys.add(key.getKeyName());
      
      UserTagModel tagModel = new UserTagModel();
      IAttachment[] attatchments = tagModel.getTransactionUserTagAttachments(contextT, tSet, null);
      
      //Get SearchTags for Attachments that exist in ITransactionSet
      if(attatchments != null) {
        for(IAttachment att : attatchments) {
          JObject jRow = getExistingSearchTagTdRow(att.getTagKey(), att.getTagValue(), T_TYPE_QUOTE);
          if(jRow != null) {
            jArrTags.add(jRow);
            // Two attachments with the same key both appear as rows; removing the key a second
            // time has no effect.
            hsDefaultKeys.remove(att.getTagKey());
          }
        }
      }
      
      //Get all Key values that do not have an attachment associated with them in the ITransactionSet
      for(Object objKeyName : hsDefaultKeys.toArray()) {
        String strKeyName = objKeyName.toString();
        CHSC_ATTACHMENT_KEYS key = CHSC_ATTACHMENT_KEYS.getKey(contextT.getAnyConnection(), strKeyName);
        JObject jRow = getExistingSearchTagTdRow(key.getKeyName(), "", T_TYPE_QUOTE);
        if(jRow != null)
          jArrTags.add(jRow);
      }
    }
    
    return jArrTags;
  }
  
  /**
   * Loads the PO's stored tags through the order editor's tag model and keeps only rows whose key
   * is a PO key.
   */
  private JArray getPOTags(ITransactionSet tSet) throws Exception {
    JArray jArrTags = new JArray();
    
    try(UserContext contextT = getUserContext().startTransaction()) {
      //GETTING SEARCHTAGS DATA FOR EXISTING PO
      SearchTags_model tagModel = new SearchTags_model(contextT, tSet);
      tagModel.load();
      
      for(int i = 0; i < tagModel.getRowCount(); i++) {
        SearchTagRow tagRow = tagModel.getRow(i);
        JObject jRow = getExistingSearchTagTdRow(tagRow.getRowKey(), tagRow.getRowValue(), T_TYPE_PO);
        if(jRow != null)
          jArrTags.add(jRow);
      }
    }
    
    return jArrTags;
  }
  
  /**
   * Works like getPOTags but uses the customer editor's tag model; customer rows accept any known
   * key.
   */
  private JArray getCustomerTags(CHSC_DISTRIBUTORS dist) throws Exception {
    JArray jArrTags = new JArray();
    
    try(UserContext contextT = getUserContext().startTransaction()) {
      //GETTING SEARCHTAGS DATA FOR EXISTING CUSTOMER
      ingen.oasis.customers.awi.editor.model.SearchTags_model tagModel = new ingen.oasis.customers.awi.editor.model.SearchTags_model(contextT, dist);
      tagModel.load();
      
      for(int i = 0; i < tagModel.getRowCount(); i++) {
        ingen.oasis.customers.awi.editor.model.SearchTagRow tagRow = tagModel.getRow(i);
        JObject jRow = getExistingSearchTagTdRow(tagRow.getRowKey(), tagRow.getRowValue(), T_TYPE_CUSTOMER);
        if(jRow != null)
          jArrTags.add(jRow);
      }
    }
    
    return jArrTags;
  }
  
  /**
   * Returns null when the tag name is not a known key or the key does not apply to
   * transactionType, so callers skip that row. Unlike new-record rows, these cells carry no ids.
   */
  private JObject getExistingSearchTagTdRow(String strTagName, String strTagValue, String transactionType) throws Exception {
    JObject jRow = null;
    
    // Each call opens its own transaction context inside the caller's; the early return below
    // still closes it through try-with-resources.
    try( UserContext contextT = getUserContext().startTransaction()) {
      CHSC_ATTACHMENT_KEYS key = CHSC_ATTACHMENT_KEYS.getKey(contextT.getAnyConnection(), strTagName);
      if(key != null) {
        // Quote rows need a quote key, PO rows a PO key, customer rows take any key, and any other
        // type is rejected.
        switch(transactionType) {
          case T_TYPE_QUOTE:
              if(!key.isQuoteKey())
                key = null;
            break;
          case T_TYPE_PO:
              if(!key.isPOKey())
                key = null;
            break;
          case T_TYPE_CUSTOMER:
            break;
          default:
            key = null;
            break;
        }
        
        if(key == null)
          return null;
        
        jRow = new JObject();
        TableDataJson tdjKeyColumn = new TableDataJson(null, key.getKeyName(), null, null, "text");
        TableDataJson tdjValueColumn = null;
        
        if(key.isYesNo()) {
          // Values other than Y or N, including null, are shown as the blank " " option.
          if(!NString.equals(strTagValue, "Y") && !NString.equals(strTagValue, "N"))
            strTagValue = " ";
          
          String[] cmbBoxOptions = { " ", "Y", "N" };
          tdjValueColumn = new TableDataJson(null, strTagValue, null, "justify-content:center;", "combobox");
          tdjValueColumn.setDataForComboBox(cmbBoxOptions, strTagValue);
          tdjValueColumn.setDataInputStyle("width:100%;");
        } else if(key.isCombo()) {
          CHSC_ATTACHMENT_KEY_VALUES[] arrValues = CHSC_ATTACHMENT_KEY_VALUES.getKeyValues(contextT.getAnyConnection(), key.getKeyName());
          String[] cmbBoxOptions = new String[arrValues.length + 1];
          String defaultOption = "";
          cmbBoxOptions[0] = defaultOption; 
          for(int j = 1; j <= arrValues.length; j++)
            cmbBoxOptions[j] = arrValues[j - 1].getKeyValue();
          
          // The stored value is preselected unchanged, even when it is not among the current
          // options.
          tdjValueColumn = new TableDataJson(null, strTagValue, null, "justify-content:center;", "combobox");
          tdjValueColumn.setDataForComboBox(cmbBoxOptions, strTagValue);
          tdjValueColumn.setDataInputStyle("width:100%;");
        } else if(key.isDate()) {
          // Blank and "-" values are treated as no date before parsing; other text is parsed and
          // rewritten in the standard date format.
          if(NString.isBlank(strTagValue) || NString.equals(strTagValue, "-"))
            strTagValue = "";
          tdjValueColumn = new TableDataJson(null, DateUtil.getOasisDateStandard(DateUtil.parseDate(strTagValue)), null, null, "date");
          tdjValueColumn.setDataInputStyle("width:100%;");
        } else if(key.isLargeText()) {
          tdjValueColumn = new TableDataJson(null, strTagValue, null, null, "textarea");
          tdjValueColumn.setDataInputStyle("width:100%;");
        } else {
          tdjValueColumn = new TableDataJson(null, strTagValue, null, null, "textfield");
          tdjValueColumn.setDataInputStyle("width:100%;");
        }
        
        jRow.set("Key", tdjKeyColumn.getJson());
        jRow.set("Value", tdjValueColumn.getJson());
        jRow.set("ValueType", key.getValueType());
        jRow.set("selected", false);
      }
    }
    
    return jRow;
  }
  
  /**
   * The customer page and the general order and phase editors are read-only; any other first uri
   * element keeps update access.
   */
  private boolean isReadOnlyPage(String uriElement) {
    switch(uriElement) {
      case "OrderEditorGeneral":
      case "PhaseEditorGeneral":
      case T_TYPE_CUSTOMER:
          return true;
      default:
          return false;
    }
  }
  
  public boolean isForFilterTable() {
    return isForFilterTable;
  }

  public void setForFilterTable(boolean isForFilterTable) {
    this.isForFilterTable = isForFilterTable;
  }
}
