/*
 * Builds the JSON for a price-lookup table tied to a purchase order or quote. process resolves the
 * transaction from the request's uri, picks a manufacturer and a customer, loads matching parts,
 * and returns them under "PriceLookupData" with column definitions and an edit-access flag. The
 * manufacturer and customer fields must be set before getPLC is first called, because the
 * price-list context is built once from them and reused by getParts, getPriceList and both table
 * builders. Parts are found by part number through the price list, or by description through a
 * direct SQL query, and a regex built from '*' wildcards narrows the results only when both are
 * given. getPluColumns and partsToJArray choose column names from the same resale-only and
 * customer tests, so the two must change together.
 */
package ingen.oasis.plu.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.plu.Item;
import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.interapp.table.ColumnSortOrder;
import ingen.oasis.interapp.table.TableColumnJson;
import ingen.oasis.interapp.table.TableDataJson;
import ingen.oasis.pricing.logic.ListItem;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.print.Styles;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import norian.iui.table2.ColumnDefinition;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.sql.Quote;
import norian.util.Debug;
import norian.util.NString;

public class PriceLookupData extends BaseAxiosApi {
	/**
	 * Cache of the loaded parts: getParts fills it only while it is null, so once it is set (even
	 * to an empty array) later calls return it unchanged.
	 */
	private Part[] parts;

	

	/**
	* 
	* @param ctx the initial APIContext 
	* @param mon IMonitor
	* @param jResponse the response json object;
	* @param jRequest the request json object;
	* @param mm any MIME data(e.g. file attachments)
	* 	
	* @return response json object
	* 
	*/
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
	throws Exception {
		// Runs the full lookup with no manufacturer or customer override and a blank part number
		// and description, so getParts returns null and the table is empty whenever a manufacturer
		// is found.
		return process(ctx, mon, jResponse, jRequest, mm, null, null, "", "");
	}
	
	/**
	 * Price-list context built lazily by getPLC from the manufacturer and customer current at its
	 * first call.
	 */
	private PriceListContext plc = null;
	private APIContext ctx;
	/**
	 * Keys of parts already re-fetched by getParts; static, so shared by every instance and
	 * cleared by the time check there.
	 */
	static HashSet<String> hsOneTry = new HashSet<String>();
	static final Styles styles = Styles.getInstance();
	/**
	 * Row limit passed to ListItem.loadObjects for description-only searches.
	 */
	int nMax = 1000;

	
	/**
	 * Resolves the manufacturer and customer: an explicit mfgId or customerId wins; otherwise, for
	 * a PO both default to the PO's own IDs, while for a quote only the customer does. Either one
	 * is blanked in the output when its lookup returns nothing.
	 */
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm,
							String mfgId, String customerId,
							String partNumber, String partDescription)
	throws Exception {
		try {
			JObject jData = new JObject();
			setApiContext(ctx);
		
			// Display flags from the request; isShowPriceBook and isRefreshPricing steer getParts
			// and its description query.
			isShowDescriptions = jRequest.getBooleanForKey("isShowDescriptions");
			isShowPriceBook = jRequest.getBooleanForKey("isShowPriceBook");
			isShowCustomerPricing = jRequest.getBooleanForKey("isShowCustomerPricing");
			isRefreshPricing = jRequest.getBooleanForKey("isRefreshPricing");
		
			// Null inputs become empty strings so the blank checks in getParts and the regex
			// builder never see null.
			strPartNumber = (partNumber == null ? "" : partNumber);
			strPartDescription = (partDescription == null ? "" : partDescription);
		
			String uri = jRequest.getStringForKey("uri");
			// The page id is trimmed only from a non-blank uri; a blank uri passes to URIToObject
			// as it is.
			if (!NString.isBlank(uri)) {
				uri = URIToObject.trimPageId(jRequest.getStringForKey("uri"));  // Remove the Page ID parameter
			}
			
			
			URIToObject uto = new URIToObject(uri);
			DBObject dbo = uto.getFirstTransactionDBO(getUserContext());
			// Only a PO or a quote fills selectedMfg, selectedCustomer and parts; any other
			// transaction, or none, yields just the columns and the edit flag.
			if(dbo != null && dbo instanceof CHSC_PO){
		
				CHSC_PO po = (CHSC_PO) dbo;
		
				JObject selectedMfg = new JObject();
				if (NString.isBlank(mfgId)) {
					mfgId = po.getManufacturerID();
				}
				String mfgName = "";
				if (!NString.isBlank(mfgId)) {
					// The manufacturer field is assigned only when an ID is at hand; otherwise it
					// keeps whatever value the instance already held, which is null on a fresh
					// instance.
					manufacturer = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(getUserContext(), mfgId);
				}
				if (manufacturer != null) {
					mfgName = manufacturer.getManufacturerName();
				} else {
					mfgId = "";
					mfgName = "";
				}
				selectedMfg.set("ManufacturerID", mfgId);
				selectedMfg.set("CompanyName", mfgName);
				jData.set("selectedMfg", selectedMfg);

				JObject selectedCustomer = new JObject();
				if (NString.isBlank(customerId)) {
					customerId = po.getDistributorID();
				}
				String customerName = "";
				if (!NString.isBlank(customerId)) {
					customer = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(getUserContext(), customerId);
				}
				if (customer != null) {
					// The ID is taken back from the loaded distributor, so the JSON carries the
					// record's own ID.
					customerId = customer.getDistributorID();
					customerName = customer.getDistributorName();
				} else {
					customer = null;
					customerId = "";
					customerName = "";
				}
				selectedCustomer.set("CustomerID", customerId);
				selectedCustomer.set("CompanyName", customerName);
				jData.set("selectedCustomer", selectedCustomer);
				// Intitialize the class variable (@see this.getParts)
				// Calling this method can load parts to the object
				if (manufacturer != null) {
					// getParts must run after manufacturer and customer are set, since it triggers
					// getPLC, which captures them once.
					parts = getParts();
					if (parts == null) {
						parts = new Part[0];
					}
				} else {
					jResponse.set("Error", "Error getting PriceLookup data: ");
					jResponse.set("ErrorMessage", "Could not find Manufacturer for PO.");
					// With parts null, partsToJArray yields an empty array, but it asks for the
					// price list first; if that list can't be found, the exception reaches the
					// catch below, which replaces this error pair with its own.
					parts = null;
				}
				jData.set("parts", partsToJArray(parts));
			}else if(dbo != null && dbo instanceof CHSC_QUOTE){
				CHSC_QUOTE quote = (CHSC_QUOTE) dbo;
				
				JObject selectedMfg = new JObject();
				String mfgName = "";
				// Unlike the PO branch, no manufacturer is taken from the quote, so only an
				// explicit mfgId selects one.
				if (!NString.isBlank(mfgId)) {
					manufacturer = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(getUserContext(), mfgId);
				}
				if (manufacturer != null) {
					mfgName = manufacturer.getManufacturerName();
				} else {
					mfgId = "";
					mfgName = "";
				}
				selectedMfg.set("ManufacturerID", mfgId);
				selectedMfg.set("CompanyName", mfgName);
				jData.set("selectedMfg", selectedMfg);
				
				JObject selectedCustomer = new JObject();
				if (NString.isBlank(customerId)) {
					customerId = quote.getDistributorID();
				}
				String customerName = "";
				if (!NString.isBlank(customerId)) {
					customer = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(getUserContext(), customerId);
				}
				if (customer != null) {
					customerId = customer.getDistributorID();
					customerName = customer.getDistributorName();
				} else {
					customer = null;
					customerId = "";
					customerName = "";
				}
				selectedCustomer.set("CustomerID", customerId);
				selectedCustomer.set("CompanyName", customerName);
				jData.set("selectedCustomer", selectedCustomer);
				// Intitialize the class variable (@see this.getParts)
				// Calling this method can load parts to the object
				if (manufacturer != null) {
					parts = getParts();
					if (parts == null) {
						parts = new Part[0];
					}
				} else {
					jResponse.set("Error", "Error getting PriceLookup data: ");
					jResponse.set("ErrorMessage", "Could not find Manufacturer for PO.");
					parts = null;
				}
				jData.set("parts", partsToJArray(parts));
			}
			
			// Columns depend on the manufacturer and customer resolved above; getPluColumns also
			// needs the price list and throws without one.
			jData.set("priceLookupTableDataColumns", getPluColumns());
			jData.set("hasEditAccess", hasEditAccess());
			
			jResponse.set("PriceLookupData", jData);
		} catch (Exception ex) {
			// Any failure above ends here; "PriceLookupData" is never set, so only the error pair
			// is returned.
			Debug.getInstance().log(ex);
			jResponse.set("Error", "Error getting PriceLookup data: ");
			jResponse.set("ErrorMessage", "Could not find price list");
			
		}
		return jResponse;
	}
		
	/**
	 * Each title here must equal a key that partsToJArray writes for every row. Example: a
	 * resale-only manufacturer with a customer gives Part, Part Description, Book, Price, Cost,
	 * Notes, Local Inv., Stock, UQ, then the level columns.
	 */
	private JArray getPluColumns() throws Exception {
		JArray jArr = new JArray();
		jArr.add(new TableColumnJson("Part", ColumnSortOrder.ASC, ColumnDefinition.TEXT).getJson());
		jArr.add(new TableColumnJson("Part Description", ColumnSortOrder.ASC, ColumnDefinition.TEXT).getJson());
		jArr.add(new TableColumnJson("Book", ColumnSortOrder.ASC, ColumnDefinition.CURRENCY).getJson());
		
		int nIndex;
		if (manufacturer != null && manufacturer.isResaleOnly()) {
			if (customer == null) {
				jArr.add(new TableColumnJson("Cost", ColumnSortOrder.ASC, ColumnDefinition.CURRENCY).getJson());
			}
			else {
				jArr.add(new TableColumnJson("Price", ColumnSortOrder.ASC, ColumnDefinition.CURRENCY).getJson());
				jArr.add(new TableColumnJson("Cost", ColumnSortOrder.ASC, ColumnDefinition.CURRENCY).getJson());
			}
		}
		else {
			if (customer == null) {
				jArr.add(new TableColumnJson("Base", ColumnSortOrder.ASC, ColumnDefinition.CURRENCY).getJson());
				jArr.add(new TableColumnJson("OBase", ColumnSortOrder.ASC, ColumnDefinition.CURRENCY).getJson());
			}
			else {
				jArr.add(new TableColumnJson("Price", ColumnSortOrder.ASC, ColumnDefinition.CURRENCY).getJson());
			}
		}
		
		jArr.add(new TableColumnJson("Notes", ColumnSortOrder.ASC, ColumnDefinition.TEXT).getJson());
		jArr.add(new TableColumnJson("Local Inv.", ColumnSortOrder.ASC, ColumnDefinition.TEXT).getJson());
		jArr.add(new TableColumnJson("Stock", ColumnSortOrder.ASC, ColumnDefinition.TEXT).getJson());
		jArr.add(new TableColumnJson("UQ", ColumnSortOrder.ASC, ColumnDefinition.TEXT).getJson());

		// Levels 1 to 14 become columns when their name is non-blank and does not begin with '!';
		// partsToJArray applies the same test, so the keys match.
		for (nIndex = 1; nIndex < 15; nIndex++) {
			String str = getPriceList().getLevelName(nIndex);
			if (!NString.isBlank(str) && !NString.startsWith(str, "!")) {
				jArr.add( new TableColumnJson(str, ColumnSortOrder.ASC, ColumnDefinition.CURRENCY).getJson() );
			}
		}
		return jArr;
	}
		
		
				
	/**
	 * When part number is blank, load all parts that match the part description.
	 * When part description doesn't match part number, omit.
	 */
	public Part[] getParts() throws Exception {
			// Loading happens only on the first call; afterwards the cached array is returned even
			// if the search fields change.
			if (parts == null) {
		        Item[] itemsLoaded = null;
			    PriceListContext plcL = getPLC();
		        boolean isPartNumberBlank = NString.isBlank(strPartNumber);
			    boolean isPartDescriptionBlank = NString.isBlank(strPartDescription);
			    if (isPartNumberBlank && isPartDescriptionBlank) {
			    	// When both are blank, this returns null without caching, so parts stays null
			    	// and process substitutes an empty array.
			    	return null;
			    }
			    // 1. When part number is populated, load all parts that match the part number.
			    if (!isPartNumberBlank) {
			    	// A '*' in the part number is sent as '%', so '24*' is passed as '24%'.
			    	itemsLoaded = PriceList.getInstance().getItemList( plcL, strPartNumber.replace('*', '%') );
				    if (!isPartDescriptionBlank && itemsLoaded != null) { // 2. When part description is populated, remove non-matching part numbers.
				    	itemsLoaded = filterItemsByDescription(itemsLoaded);
				    }
				}
			    else { // 3. default case. Part number is blank, load all parts that match the part description.
			    	// Description-only searches go straight to SQL and pass nMax to the loader.
			    	itemsLoaded = getItemsWhenPartNumIsBlank(getPLC());
			    }
			    
				if(itemsLoaded == null){
					parts = new Part[0];
				}else{
					parts = new Part[itemsLoaded.length];
				
					for (int n = 0; n < parts.length; n++) {
						Part part = itemsLoaded[n].getPart();
						// Stale parts are re-fetched at most once per part, manufacturer and
						// customer between clears of hsOneTry; a part already retried keeps its
						// stale data.
						if (isRefreshPricing && isOutOfDate(part)) {
							long nNow = System.currentTimeMillis();
							// Clear the set of already retried parts periodically
							if ((nNow - nOneTryTime) > 46400000L) {
								nOneTryTime = nNow;
								hsOneTry.clear();
							}
							String strKey = part.getPartNumber() + ":" + getPLC().getManufacturerID() + ":" + getPLC().getCustomerID();
							if (!hsOneTry.contains(strKey)) {
								// The wait-time change is made on this new object, not on the one
								// getPLC caches, and the user context is committed after the
								// refetch.
								PriceListContext plc = new PriceListContext(getPLC());
								plc.setStandardWaitTime();
								part = PriceList.getInstance().getPart(plc, part.getPartNumber());
								getUserContext().commit();
								hsOneTry.add(strKey);
							}
						}
						parts[n] = part;
					}
				}
			}
		
		
		return parts;
	}

	/**
	 * isShowPriceBook limits description searches to rows flagged ShowInPriceBook = 'Y';
	 * isRefreshPricing enables the re-fetch of stale parts in getParts.
	 */
	boolean isShowPriceBook;
	boolean isShowCustomerPricing;
	boolean isRefreshPricing;
	
	
	/**
	 * Searches the price-list data table by description with a LIKE pattern, with '*' mapped to
	 * '%', ordered by part number. Returns null when the context has no price list.
	 */
	private Item[] getItemsWhenPartNumIsBlank(PriceListContext plcL) throws SQLException {
		ListItem[] items = null;
		CHSC_MANUFACTURER_PARTS_LIST list = plcL.getPriceList();
		if (list != null) {
			Connection conn = plcL.getContext().getAnyConnection();
			Quote q = Quote.getInstance(conn);
			q.startLiguisticCompare(conn);
			// The DBID and description go through Quote.quote; PartsListIDN is appended as a
			// number.
			String strQuery = "--cache tables=CHSC_MANUFACTURERPARTSLISTDATA\n"
					+ " SELECT " + ListItem.getSelectListS() + " FROM CHSC_MANUFACTURERPARTSLISTDATA "
					+ " WHERE DBID = " + q.quote(list.getDBID())
					+ " AND PartsListIDN = " + list.getPartsListIDN()
					+ " AND Description " + q.getLIKE() +q.quote(strPartDescription.replace('*', '%'));
			if (isShowPriceBook) {
				strQuery += " AND ShowInPriceBook = 'Y' ";
			}
			strQuery += " ORDER BY PartNumber";
			items = ListItem.loadObjects(plcL, strQuery, nMax);
			q.endLiguisticCompare(conn);
		}
		// The double cast compiles for any array; at run time it succeeds only if ListItem is a
		// subtype of Item. A null array passes through.
		return (Item[]) (Object) items;
	}

	/**
	 * Builds the context once, from the manufacturer and customer present at that moment, with
	 * setNoWaitDirtyOk applied; later changes to those fields don't reach it.
	 */
	public PriceListContext getPLC() throws Exception {
		if (plc == null) {
			plc = new PriceListContext(getUserContext());
			if (manufacturer != null) {
				plc.setManufacturerID(manufacturer.getManufacturerID());
			}
			if (customer != null) {
				plc.setCustomerID(customer.getDistributorID());
			}   
			plc.setNoWaitDirtyOk();
		}
		if (plc == null) {
			throw new Exception("\nCouldn't find Price List Context.");
		}
		return plc;
	}


	/**
	 * Both table builders go through here, so a context without a price list makes process fail
	 * into its catch.
	 */
	public CHSC_MANUFACTURER_PARTS_LIST getPriceList() throws Exception {
		PriceListContext plContext = getPLC();
		CHSC_MANUFACTURER_PARTS_LIST list = plContext.getPriceList();
		if (list == null) {
			throw new Exception("\nCouldn't find Price List.");
		}
		return list;
	}


	
	/**
	 * Turns each non-null part into a row keyed by the column titles of getPluColumns; each cell
	 * id is 'rowId:N;columnId:<title>', where N counts only non-null parts.
	 */
	private JArray partsToJArray(Part[] parts) throws Exception{
		JArray jParts = new JArray();
		String strDescription = "";
		CHSC_MANUFACTURER_PARTS_LIST list = getPriceList();
		if (parts != null) {
			int rowId = 0;
			for (Part part: parts) {
				if (part != null) {
					JObject jPart = new JObject();
					String tableDataKeyId = "rowId:" + (rowId++) + ";columnId:";
					
					boolean hasSubNotes = !NString.isBlank(part.getSubstitutionNotes());
					// When true, every price cell gets the orange style and the out-of-date
					// tooltip.
					boolean isOutOfDate = part.isOutOfDate(getUserContext().getAnyConnection());
					if (hasSubNotes) {
						// strDescription is read only when hasSubNotes is true, so a value from an
						// earlier part never reaches a later row.
						strDescription = part.getSubstitutionNotes();
					}
					// Parts with substitution notes show their number in red, with the notes as
					// tooltip.
					jPart.set("Part", new TableDataJson(tableDataKeyId + "Part", part.getPartNumber(), (hasSubNotes ? strDescription : null), (hasSubNotes ? "color:red;" : null), null).getJson());
					jPart.set("Part Description", new TableDataJson(tableDataKeyId + "Part Description", part.getDescription(), null, null, null).getJson());

					String str2 = styles.CFormat(part.getBookPrice());
					// Non-resale manufacturers show the book price with its commission; for
					// example, combine("10.00", "25%") gives "10.00 @ 25%".
					if (manufacturer == null || !manufacturer.isResaleOnly()) {
						str2 = combine(str2, styles.P2Format100(part.getBookComm()));
					}
					jPart.set("Book", new TableDataJson(tableDataKeyId + "Book", str2, (isOutOfDate ? getOutOfDateToolTip() : null), (isOutOfDate ? getOutOfDateStyle() : null), null).getJson());
					
					if (manufacturer != null && manufacturer.isResaleOnly()) {
						if (customer == null) {
							str2 = styles.CFormat(part.getCost());
							jPart.set("Cost", new TableDataJson(tableDataKeyId + "Cost", str2, (isOutOfDate ? getOutOfDateToolTip() : null), (isOutOfDate ? getOutOfDateStyle() : null), null).getJson());
						}
						else {
							str2 = styles.CFormat(part.getOPrice());
							// Inside this branch the manufacturer is resale-only, so the price is
							// paired with getOPriceCost.
							if (manufacturer != null && manufacturer.isResaleOnly() ) {
								str2 = combine(str2, styles.P2Format100(part.getOPriceCost()));
							}
							else {
								str2 = combine(str2, styles.P2Format100(part.getOCommission()));
							}
							jPart.set("Price", new TableDataJson(tableDataKeyId + "Price", str2, (isOutOfDate ? getOutOfDateToolTip() : null), (isOutOfDate ? getOutOfDateStyle() : null), null).getJson());

							str2 = styles.CFormat(part.getCost());
							jPart.set("Cost", new TableDataJson(tableDataKeyId + "Cost", str2, (isOutOfDate ? getOutOfDateToolTip() : null), (isOutOfDate ? getOutOfDateStyle() : null), null).getJson());
						}
					}
					else {
						if (customer == null) {
							str2 = styles.CFormat(part.getBasePrice());
							// In this branch the manufacturer is not resale-only, so Base pairs
							// with getBaseCommission and OBase with getOverageableCommission.
							if (manufacturer != null && manufacturer.isResaleOnly()) {
								str2 = combine(str2, styles.P2Format100(part.getBaseCost()));
							}
							else {
								str2 = combine(str2, styles.P2Format100(part.getBaseCommission()));
							}
							jPart.set("Base", new TableDataJson(tableDataKeyId + "Base", str2, (isOutOfDate ? getOutOfDateToolTip() : null), (isOutOfDate ? getOutOfDateStyle() : null), null).getJson());
							
							
							str2 = styles.CFormat(part.getBasePrice());
							if (manufacturer == null || !manufacturer.isResaleOnly()) {
								str2 = combine(str2, styles.P2Format100(part.getOverageableCommission()));
							}
							jPart.set("OBase", new TableDataJson(tableDataKeyId + "OBase", str2, (isOutOfDate ? getOutOfDateToolTip() : null), (isOutOfDate ? getOutOfDateStyle() : null), null).getJson());
						}
						else {
							str2 = styles.CFormat(part.getOPrice());
							if (manufacturer != null && manufacturer.isResaleOnly()) {
								str2 = combine(str2, styles.P2Format100(part.getOPriceCost()));
							}
							else {
								str2 = combine(str2, styles.P2Format100(part.getOCommission()));
							}
							jPart.set("Price", new TableDataJson(tableDataKeyId + "Price", str2, (isOutOfDate ? getOutOfDateToolTip() : null), (isOutOfDate ? getOutOfDateStyle() : null), null).getJson());
						}
					}
					jPart.set("Notes", new TableDataJson(tableDataKeyId + "Notes", part.getOPricingNotes(), null, null, null).getJson());
					jPart.set("Stock", new TableDataJson(tableDataKeyId + "Stock", part.getStock(), null, null, null).getJson());
					jPart.set("UQ", new TableDataJson(tableDataKeyId + "UQ", part.getUnitQuantity(), null, null, null).getJson());
					
					int nIndex;
					jPart.set("Local Inv.", new TableDataJson(tableDataKeyId + "Local Inv.", part.getCountOnHand(getUserContext()), null, null, null).getJson());
					for (nIndex = 1; nIndex < 15; nIndex++) {
						String strName = list.getLevelName(nIndex);
						if (!NString.isBlank(strName) && !NString.startsWith(strName, "!")) {
							String value = styles.CFormat(part.getPriceAtLevel(nIndex));
							// Resale-only manufacturers outside a manufacturer application show
							// the price and cost at each level; otherwise the level's commission
							// percent follows the price.
							if (manufacturer != null && manufacturer.isResaleOnly() && !Specialization.getApplication().isManufacturer()) {
								value = combine(value, styles.CFormat(part.getCostAtLevel(nIndex)));
							}
							else {
								value = combine(value, styles.P2Format100(part.getCommissionAtLevel(nIndex)));
							}							
							jPart.set( strName, new TableDataJson(tableDataKeyId + strName, value, (isOutOfDate ? getOutOfDateToolTip() : null), (isOutOfDate ? getOutOfDateStyle() : null), null).getJson() );
						}
					}
					// Every row starts unselected for the client table.
					jPart.set("selected", false);
					jParts.add(jPart);
				}
			}
		}
		return jParts;
	}

	private APIContext getApiContext() {
		return ctx;
	}

	private void setApiContext(APIContext ctx) {
		this.ctx = ctx;
	}

	/**
	 * Returns null until process has set the API context; isOutOfDate checks for that, but most
	 * callers here dereference the result directly, so they require process to have run.
	 */
	private UserContext getUserContext() {
		if (getApiContext() != null) {
			return getApiContext().getUserContext();
		}
		return null;
	}

		
	/**
	 * Cuts the level name at its first '{' and trims it, so "Dealer {x}" becomes "Dealer"; a '{'
	 * at position 0, or no '{', leaves the name unchanged.
	 */
	public String getFormattedLevelName(int nLevel) throws Exception {
		String str = getPriceList().getLevelName(nLevel);
		int nOffset = str.indexOf('{');
		if (nOffset > 0) {
			str = str.substring( 0, nOffset ).trim();
		}
		return str;
	}

	
	// Determine if the pricing is out of date
	public boolean isOutOfDate(Part part) throws Exception {
		// Defaults to stale: a null part or a missing user context counts as out of date.
		boolean fResult = true;
		if (part != null && getUserContext()!= null ) {
			if (!part.isOutOfDate( getUserContext().getAnyConnection() )) {
				fResult = false;
			}
		}
		return fResult;
	}
	
	
	/**
	 * Time of the last clear of hsOneTry; -1 makes the first check clear it.
	 */
	static long nOneTryTime = -1;
	String strPartNumber;
	String strPartDescription;
	/**
	 * Regex built from strPartDescription on first use and reused for the life of the instance.
	 */
	String strRegexForPartDescription;
	HashSet hsDescriptionSubstrings = null;
	String[] descriptionSubstringArray = null;
	boolean isShowDescriptions;
	
	/**
	 * Resolved in process; read by getPLC, both table builders and combine to pick columns and
	 * formats.
	 */
	CHSC_MANUFACTURERS manufacturer;
	CHSC_DISTRIBUTORS customer;

	// accepts : input1* *input2 *input3* and input1 * input2 and * input1 and input 1 *
	private Item[] filterItemsByDescription(Item[] items) throws Exception {
		// The HashSet drops duplicate items and does not keep the order of the input array.
		HashSet<Item> hsFilteredItems = new HashSet<Item>();
		for(Item item: items) {
			String itemDescription = item.getPart().getDescription();
			// Items with a blank description are never kept.
			if (!NString.isBlank(itemDescription) && !NString.isBlank(strPartDescription)) {
				if (matchesStrPartDescription(itemDescription)) {
					hsFilteredItems.add(item);
				}
			}
		}
		items = new Item[hsFilteredItems.size()];
		// Copy items from HashSet into the array
		int count = 0;
		for(Object obj: hsFilteredItems) {
			items[count++] = (Item)obj; 
		}
		return items;
	}

	/**
	 * Uses find, so an unanchored pattern matches anywhere: a description without '*', such as
	 * "36IN", matches any part description containing it, ignoring case. The pattern is recompiled
	 * on each call, and every result is logged.
	 */
	private boolean matchesStrPartDescription(String partDescription) {
		boolean matchFound = false;
		String regex = getRegexForPartDescription();
		Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(partDescription);
		matchFound = matcher.find();
		if (matchFound) {
			Debug.getInstance().log("TRUE: " + regex + " : " + partDescription);
		}
		else {
			Debug.getInstance().log("FALSE: " + regex + " : " + partDescription);
		}
		return matchFound;
	}

	/**
	 * The regex is built once and then reused. Without a '*', the description itself is used as
	 * the regex. With a leading '*', it is removed and the start is not anchored; otherwise "^" is
	 * added. A trailing '*' is likewise removed, or else "$" is added. Example: "*36*cf" becomes
	 * "36(?i:.*)cf$". The whole pattern, literal text included, is matched ignoring case.
	 */
	private String getRegexForPartDescription() {
		if (strRegexForPartDescription == null) {
			// Ex. regex for 24*cf would be ^24(?i:.*)cf$
			if (!strPartDescription.contains("*")) {
				strRegexForPartDescription = strPartDescription;
			}
			else {
				String regex = strPartDescription;
				if (regex.indexOf("*") == 0) {
					regex = regex.substring(1);					
				}
				else {
					regex = "^" + regex;
				}
				if (regex.lastIndexOf("*") == (regex.length()-1)) {
					regex = regex.substring(0, regex.length()-1);
				}
				else {
					regex += "$";
				}
				// Each inner '*' becomes the any-text group. Trace for "abc*": with no leading '*'
				// it becomes "^abc*", then the trailing '*' is dropped, giving "^abc".
				regex = regex.replaceAll("\\*", getWildCardRegex());
				strRegexForPartDescription = regex;
			}
		}
		return strRegexForPartDescription;
	}

	/**
	 * An inline case-insensitive group matching any run of characters other than line terminators.
	 */
	public String getWildCardRegex() {
		return "(?i:.*)";
	}

	/**
	 * Trial run of the matcher with "*36*cf" (regex "36(?i:.*)cf$"): it prints false, false, true,
	 * false, false, false, since only the third text contains 36 and ends in CF.
	 */
	public static void main(String[] args) throws Exception {
		PriceLookupData pld = new PriceLookupData();
		pld.strPartDescription = "*36*cf";
		System.out.println(pld.matchesStrPartDescription("WMT-ADM SMP SUS 24IN WHT, BZ-CF"));
		System.out.println(pld.matchesStrPartDescription("WMT-ADM SMP SUS 36IN WHT, BZ"));
		System.out.println(pld.matchesStrPartDescription("WMT-ADM SMP SUS 36IN WHT, BZ-CF"));
		System.out.println(pld.matchesStrPartDescription("WMT-ADM SMP SUS 48IN WHT, BZ"));
		System.out.println(pld.matchesStrPartDescription("WMT-ADM SMP SUS 48IN WHT, BZ-CF"));
		System.out.println(pld.matchesStrPartDescription("WMT-ADM SMP WALL WHITE, BZ"));
	}
	
	public String getOutOfDateStyle() {
		return "color:orange";
	}
	
	public String getOutOfDateToolTip() {
		return "Pricing is out of date.";
	}

	/**
	 * Needs a user context, so it may run only after process has set the API context.
	 */
	private boolean hasEditAccess() {
		return getUserContext().hasAccess(2048, 32);
	}

	/**
	 * Joins a value and its detail as "first @ second", or returns first alone when second is
	 * blank. With a blank first value, resale-only manufacturers get "cost: second" and every
	 * other case returns null; for example, combine("", "5") is "cost: 5" for resale-only,
	 * otherwise null.
	 */
	String combine(String first, String second) throws Exception {
		String result = null;
		if (!NString.isBlank(first)) {
			if (!NString.isBlank(second)) {
				result = first + " @ " + second;
			}
			else {
				result = first;
			}
		}
		else {
			if ((manufacturer != null) && manufacturer.isResaleOnly() && !NString.isBlank(second)) {
				result = "cost: " + second;
			}
		}
		return result;
	}
}
