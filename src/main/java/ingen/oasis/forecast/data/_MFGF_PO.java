/*
 * Holds one row of the MFGF_PO table as 36 typed value holders, one per column, and exposes each
 * column both through its own getter and setter and generically by index or by name. Three
 * parallel blocks of constants give each column an index, a type code and a length. The switch
 * methods map an index to a value, a length, a type or a name, and getIndexByName maps a name back
 * to an index. Holders are created lazily on first get or set, so dirty tracking and setDirty only
 * see columns that have been touched. Table name, columns and keys come from the MFGF_PO_Factory
 * singleton, and setUpdateGood snapshots the two key columns into the key fields and clears the
 * dirty state.
 */
package ingen.oasis.forecast.data;

import java.util.Date;

import norian.cd.CDObject;
import norian.cd.ICDContext;
import norian.cd.ICDDataStore;
import norian.cd.val.CDValue_Date;
import norian.cd.val.CDValue_Integer;
import norian.cd.val.CDValue_String;

/**
 * Generated row class for the MFGF_PO table. The column indices 0 to 35 follow the order of
 * MFGF_PO_Factory.getColumns().
 */
public class _MFGF_PO extends CDObject
{
	/**
	 * Indices run from 0 to 35 with no gaps. Every switch below and getIndexByName are keyed on
	 * these constants, so changing one number changes what the five index-based lookups do for
	 * that column.
	 */
	public static final int DB_COL_REPPODBID = 0;
	/**
	 * Index 1 is the second of the two columns that setUpdateGood copies into the key fields, next
	 * to REPPODBID at index 0.
	 */
	public static final int DB_COL_REPPOID = 1;
	public static final int DB_COL_RepresentativeID = 2;
	public static final int DB_COL_REPQuoteDBID = 3;
	/**
	 * REPQuoteID at index 4 is the only int column besides REPPOID; the other 32 non-date columns
	 * are text.
	 */
	public static final int DB_COL_REPQuoteID = 4;
	public static final int DB_COL_MFGQuoteNumber = 5;
	public static final int DB_COL_ProjectName = 6;
	public static final int DB_COL_LocationCity = 7;
	public static final int DB_COL_LocationState = 8;
	public static final int DB_COL_PONumber = 9;
	/**
	 * Indices 10 to 17 hold the Sold address group, 18 to 25 the Ship group and 26 to 33 the Bill
	 * group. Each group lists name, two lines, city, state, zip, county and country in the same
	 * order.
	 */
	public static final int DB_COL_SoldName = 10;
	public static final int DB_COL_SoldLine1 = 11;
	public static final int DB_COL_SoldLine2 = 12;
	public static final int DB_COL_SoldCity = 13;
	public static final int DB_COL_SoldState = 14;
	public static final int DB_COL_SoldZip = 15;
	public static final int DB_COL_SoldCounty = 16;
	public static final int DB_COL_SoldCountry = 17;
	public static final int DB_COL_ShipName = 18;
	public static final int DB_COL_ShipLine1 = 19;
	public static final int DB_COL_ShipLine2 = 20;
	public static final int DB_COL_ShipCity = 21;
	public static final int DB_COL_ShipState = 22;
	public static final int DB_COL_ShipZip = 23;
	public static final int DB_COL_ShipCounty = 24;
	public static final int DB_COL_ShipCountry = 25;
	public static final int DB_COL_BillName = 26;
	public static final int DB_COL_BillLine1 = 27;
	public static final int DB_COL_BillLine2 = 28;
	public static final int DB_COL_BillCity = 29;
	public static final int DB_COL_BillState = 30;
	public static final int DB_COL_BillZip = 31;
	public static final int DB_COL_BillCounty = 32;
	public static final int DB_COL_BillCountry = 33;
	/**
	 * The two date columns close the row at indices 34 and 35.
	 */
	public static final int DB_COL_EntryDate = 34;
	public static final int DB_COL_LastUpdate = 35;

	/**
	 * Type codes follow the holder classes declared below: each column held in a CDValue_Integer
	 * carries 1, each CDValue_String carries 2, and each CDValue_Date carries 5. getFieldType
	 * returns these unchanged.
	 */
	public static final int DB_COL_REPPODBID_Type = 2;
	/**
	 * REPPOID is held in a CDValue_Integer, which is why its code is 1 and not 2.
	 */
	public static final int DB_COL_REPPOID_Type = 1;
	public static final int DB_COL_RepresentativeID_Type = 2;
	public static final int DB_COL_REPQuoteDBID_Type = 2;
	public static final int DB_COL_REPQuoteID_Type = 1;
	public static final int DB_COL_MFGQuoteNumber_Type = 2;
	public static final int DB_COL_ProjectName_Type = 2;
	public static final int DB_COL_LocationCity_Type = 2;
	public static final int DB_COL_LocationState_Type = 2;
	public static final int DB_COL_PONumber_Type = 2;
	public static final int DB_COL_SoldName_Type = 2;
	public static final int DB_COL_SoldLine1_Type = 2;
	public static final int DB_COL_SoldLine2_Type = 2;
	public static final int DB_COL_SoldCity_Type = 2;
	public static final int DB_COL_SoldState_Type = 2;
	public static final int DB_COL_SoldZip_Type = 2;
	public static final int DB_COL_SoldCounty_Type = 2;
	public static final int DB_COL_SoldCountry_Type = 2;
	public static final int DB_COL_ShipName_Type = 2;
	public static final int DB_COL_ShipLine1_Type = 2;
	public static final int DB_COL_ShipLine2_Type = 2;
	public static final int DB_COL_ShipCity_Type = 2;
	public static final int DB_COL_ShipState_Type = 2;
	public static final int DB_COL_ShipZip_Type = 2;
	public static final int DB_COL_ShipCounty_Type = 2;
	public static final int DB_COL_ShipCountry_Type = 2;
	public static final int DB_COL_BillName_Type = 2;
	public static final int DB_COL_BillLine1_Type = 2;
	public static final int DB_COL_BillLine2_Type = 2;
	public static final int DB_COL_BillCity_Type = 2;
	public static final int DB_COL_BillState_Type = 2;
	public static final int DB_COL_BillZip_Type = 2;
	public static final int DB_COL_BillCounty_Type = 2;
	public static final int DB_COL_BillCountry_Type = 2;
	/**
	 * Both date columns share code 5. A new date column would need the same code to match its
	 * CDValue_Date holder.
	 */
	public static final int DB_COL_EntryDate_Type = 5;
	public static final int DB_COL_LastUpdate_Type = 5;

	/**
	 * Text columns carry a positive limit. The two int columns and the two date columns carry -1,
	 * which is also what getFieldLength returns for an unknown index, so a caller cannot tell
	 * those two cases apart.
	 */
	public static final int DB_COL_REPPODBID_Length = 32;
	public static final int DB_COL_REPPOID_Length = -1;
	public static final int DB_COL_RepresentativeID_Length = 32;
	public static final int DB_COL_REPQuoteDBID_Length = 32;
	public static final int DB_COL_REPQuoteID_Length = -1;
	public static final int DB_COL_MFGQuoteNumber_Length = 32;
	public static final int DB_COL_ProjectName_Length = 255;
	public static final int DB_COL_LocationCity_Length = 255;
	public static final int DB_COL_LocationState_Length = 32;
	public static final int DB_COL_PONumber_Length = 32;
	public static final int DB_COL_SoldName_Length = 255;
	public static final int DB_COL_SoldLine1_Length = 255;
	public static final int DB_COL_SoldLine2_Length = 255;
	public static final int DB_COL_SoldCity_Length = 64;
	/**
	 * A two-character limit on each state column, against 32 for LocationState at index 8.
	 */
	public static final int DB_COL_SoldState_Length = 2;
	public static final int DB_COL_SoldZip_Length = 10;
	public static final int DB_COL_SoldCounty_Length = 32;
	public static final int DB_COL_SoldCountry_Length = 3;
	public static final int DB_COL_ShipName_Length = 255;
	public static final int DB_COL_ShipLine1_Length = 255;
	public static final int DB_COL_ShipLine2_Length = 255;
	public static final int DB_COL_ShipCity_Length = 64;
	public static final int DB_COL_ShipState_Length = 2;
	public static final int DB_COL_ShipZip_Length = 10;
	public static final int DB_COL_ShipCounty_Length = 32;
	public static final int DB_COL_ShipCountry_Length = 3;
	public static final int DB_COL_BillName_Length = 255;
	public static final int DB_COL_BillLine1_Length = 255;
	public static final int DB_COL_BillLine2_Length = 255;
	public static final int DB_COL_BillCity_Length = 64;
	public static final int DB_COL_BillState_Length = 2;
	public static final int DB_COL_BillZip_Length = 10;
	public static final int DB_COL_BillCounty_Length = 32;
	public static final int DB_COL_BillCountry_Length = 3;
	/**
	 * EntryDate and LastUpdate carry -1 like the int columns, since their holders are dates and
	 * not text.
	 */
	public static final int DB_COL_EntryDate_Length = -1;
	public static final int DB_COL_LastUpdate_Length = -1;

	/**
	 * Data Key
	 */
	protected String strKeyREPPODBID;

	/**
	 * Data Key
	 */
	protected int    nKeyREPPOID;

	/**
	 * Holds one value per column. Each stays null until that column's getter or setter first runs.
	 * isDirty and setDirty skip null holders, so a column that was never touched counts as clean.
	 */
	protected CDValue_String vREPPODBID;
	/**
	 * The REPPOID holder is an int holder, and its value is the one setUpdateGood copies into
	 * nKeyREPPOID.
	 */
	protected CDValue_Integer vREPPOID;
	protected CDValue_String vRepresentativeID;
	protected CDValue_String vREPQuoteDBID;
	protected CDValue_Integer vREPQuoteID;
	protected CDValue_String vMFGQuoteNumber;
	protected CDValue_String vProjectName;
	protected CDValue_String vLocationCity;
	protected CDValue_String vLocationState;
	protected CDValue_String vPONumber;
	protected CDValue_String vSoldName;
	protected CDValue_String vSoldLine1;
	protected CDValue_String vSoldLine2;
	protected CDValue_String vSoldCity;
	protected CDValue_String vSoldState;
	protected CDValue_String vSoldZip;
	protected CDValue_String vSoldCounty;
	protected CDValue_String vSoldCountry;
	protected CDValue_String vShipName;
	protected CDValue_String vShipLine1;
	protected CDValue_String vShipLine2;
	protected CDValue_String vShipCity;
	protected CDValue_String vShipState;
	protected CDValue_String vShipZip;
	protected CDValue_String vShipCounty;
	protected CDValue_String vShipCountry;
	protected CDValue_String vBillName;
	protected CDValue_String vBillLine1;
	protected CDValue_String vBillLine2;
	protected CDValue_String vBillCity;
	protected CDValue_String vBillState;
	protected CDValue_String vBillZip;
	protected CDValue_String vBillCounty;
	protected CDValue_String vBillCountry;
	/**
	 * The date holders use CDValue_Date, matching type code 5 above.
	 */
	protected CDValue_Date vEntryDate;
	protected CDValue_Date vLastUpdate;

	/**
	 * Each call asks MFGF_PO_Factory.getInstance() afresh and keeps nothing, so the row reports
	 * whatever the factory reports at that moment.
	 */
	public String getTableName()
	{
		return MFGF_PO_Factory.getInstance().getTableName();
	}

	/**
	 * The column list comes from the factory, while the index constants in this class are fixed.
	 * The two must list the columns in the same order for index-based access to line up with them.
	 */
	public String[] getColumns()
	{
		return MFGF_PO_Factory.getInstance().getColumns();
	}

	/**
	 * The keys come from the factory as well. This class itself treats REPPODBID and REPPOID as
	 * the key pair in setUpdateGood.
	 */
	public String[] getKeys()
	{
		return MFGF_PO_Factory.getInstance().getKeys();
	}

	/**
	 * The constructor is protected, so rows are made by subclasses or from within this package. It
	 * only hands the store and context to CDObject and creates no holders.
	 */
	protected _MFGF_PO(ICDDataStore dataStore, ICDContext cdcontext)
	{
	 super(dataStore, cdcontext);
	}

	/**
	 * Records the stored key values and marks the object clean and no longer new.
	 */
	protected void setUpdateGood()
	{
		// The key fields receive a snapshot of the holders at this moment. Later setter calls
		// change the holders but leave strKeyREPPODBID and nKeyREPPOID as they are until the next
		// setUpdateGood.
		strKeyREPPODBID = vREPPODBID.get();
		// The getter of a CDValue_Integer yields an int here, so the key is stored as a primitive
		// with no null case.
		nKeyREPPOID = vREPPOID.get();
		// This runs after the keys are copied. setDirty(false) walks every non-null holder, so
		// isDirty returns false from here until some holder reports dirty again.
		setDirty(false);
		// bNew is an inherited field. Clearing it together with the dirty flags leaves the object
		// marked as matching what the store holds.
		this.bNew = false;
	}

	/**
	 * On first use the setter creates the holder, then stores the value after passing it through
	 * the inherited _data_clean. Every column setter below repeats this pattern.
	 */
	public void setREPPODBID(String val)
	{
		if(vREPPODBID == null) {
			vREPPODBID = new CDValue_String();
		}
		vREPPODBID.set(_data_clean(val));
	}

	/**
	 * Reading a column that was never set still creates an empty holder. From then on the field is
	 * non-null and takes part in isDirty and setDirty.
	 */
	public String getREPPODBID()
	{
		if(vREPPODBID == null) {
			vREPPODBID = new CDValue_String();
		}
		// The cast to String matches the CDValue_String holder and mirrors the other text getters.
		return (String)vREPPODBID.get();
	}

	/**
	 * This is the int setter for the key column REPPOID, and the value reaches _data_clean as an
	 * int.
	 */
	public void setREPPOID(int val)
	{
		if(vREPPOID == null) {
			vREPPOID = new CDValue_Integer();
		}
		vREPPOID.set(_data_clean(val));
	}

	/**
	 * Returns a primitive int, so getByIndex boxes this value as an Integer for index 1.
	 */
	public int getREPPOID()
	{
		if(vREPPOID == null) {
			vREPPOID = new CDValue_Integer();
		}
		return vREPPOID.get();
	}

	/**
	 * This is an ordinary text column at index 2 with a 32-character limit; it is not one of the
	 * key pair.
	 */
	public void setRepresentativeID(String val)
	{
		if(vRepresentativeID == null) {
			vRepresentativeID = new CDValue_String();
		}
		vRepresentativeID.set(_data_clean(val));
	}

	public String getRepresentativeID()
	{
		if(vRepresentativeID == null) {
			vRepresentativeID = new CDValue_String();
		}
		return (String)vRepresentativeID.get();
	}

	public void setREPQuoteDBID(String val)
	{
		if(vREPQuoteDBID == null) {
			vREPQuoteDBID = new CDValue_String();
		}
		vREPQuoteDBID.set(_data_clean(val));
	}

	public String getREPQuoteDBID()
	{
		if(vREPQuoteDBID == null) {
			vREPQuoteDBID = new CDValue_String();
		}
		return (String)vREPQuoteDBID.get();
	}

	/**
	 * This is the second int setter, for index 4. setByIndex passes -1 as the conversion fallback
	 * for this column, the same as for REPPOID.
	 */
	public void setREPQuoteID(int val)
	{
		if(vREPQuoteID == null) {
			vREPQuoteID = new CDValue_Integer();
		}
		vREPQuoteID.set(_data_clean(val));
	}

	/**
	 * Like getREPPOID, this returns a primitive int rather than the String cast used by the text
	 * getters.
	 */
	public int getREPQuoteID()
	{
		if(vREPQuoteID == null) {
			vREPQuoteID = new CDValue_Integer();
		}
		return vREPQuoteID.get();
	}

	public void setMFGQuoteNumber(String val)
	{
		if(vMFGQuoteNumber == null) {
			vMFGQuoteNumber = new CDValue_String();
		}
		vMFGQuoteNumber.set(_data_clean(val));
	}

	public String getMFGQuoteNumber()
	{
		if(vMFGQuoteNumber == null) {
			vMFGQuoteNumber = new CDValue_String();
		}
		return (String)vMFGQuoteNumber.get();
	}

	/**
	 * ProjectName and LocationCity carry the 255-character limit, while LocationState carries 32.
	 */
	public void setProjectName(String val)
	{
		if(vProjectName == null) {
			vProjectName = new CDValue_String();
		}
		vProjectName.set(_data_clean(val));
	}

	public String getProjectName()
	{
		if(vProjectName == null) {
			vProjectName = new CDValue_String();
		}
		return (String)vProjectName.get();
	}

	public void setLocationCity(String val)
	{
		if(vLocationCity == null) {
			vLocationCity = new CDValue_String();
		}
		vLocationCity.set(_data_clean(val));
	}

	public String getLocationCity()
	{
		if(vLocationCity == null) {
			vLocationCity = new CDValue_String();
		}
		return (String)vLocationCity.get();
	}

	public void setLocationState(String val)
	{
		if(vLocationState == null) {
			vLocationState = new CDValue_String();
		}
		vLocationState.set(_data_clean(val));
	}

	public String getLocationState()
	{
		if(vLocationState == null) {
			vLocationState = new CDValue_String();
		}
		return (String)vLocationState.get();
	}

	/**
	 * PONumber at index 9 is a text column limited to 32 characters.
	 */
	public void setPONumber(String val)
	{
		if(vPONumber == null) {
			vPONumber = new CDValue_String();
		}
		vPONumber.set(_data_clean(val));
	}

	public String getPONumber()
	{
		if(vPONumber == null) {
			vPONumber = new CDValue_String();
		}
		return (String)vPONumber.get();
	}

	/**
	 * This starts the Sold address group at index 10. Each setter in the group lazily creates its
	 * holder exactly as the ones above do.
	 */
	public void setSoldName(String val)
	{
		if(vSoldName == null) {
			vSoldName = new CDValue_String();
		}
		vSoldName.set(_data_clean(val));
	}

	public String getSoldName()
	{
		if(vSoldName == null) {
			vSoldName = new CDValue_String();
		}
		return (String)vSoldName.get();
	}

	public void setSoldLine1(String val)
	{
		if(vSoldLine1 == null) {
			vSoldLine1 = new CDValue_String();
		}
		vSoldLine1.set(_data_clean(val));
	}

	public String getSoldLine1()
	{
		if(vSoldLine1 == null) {
			vSoldLine1 = new CDValue_String();
		}
		return (String)vSoldLine1.get();
	}

	public void setSoldLine2(String val)
	{
		if(vSoldLine2 == null) {
			vSoldLine2 = new CDValue_String();
		}
		vSoldLine2.set(_data_clean(val));
	}

	public String getSoldLine2()
	{
		if(vSoldLine2 == null) {
			vSoldLine2 = new CDValue_String();
		}
		return (String)vSoldLine2.get();
	}

	public void setSoldCity(String val)
	{
		if(vSoldCity == null) {
			vSoldCity = new CDValue_String();
		}
		vSoldCity.set(_data_clean(val));
	}

	public String getSoldCity()
	{
		if(vSoldCity == null) {
			vSoldCity = new CDValue_String();
		}
		return (String)vSoldCity.get();
	}

	/**
	 * SoldState has a limit of 2 in DB_COL_SoldState_Length, and the same holds for ShipState and
	 * BillState.
	 */
	public void setSoldState(String val)
	{
		if(vSoldState == null) {
			vSoldState = new CDValue_String();
		}
		vSoldState.set(_data_clean(val));
	}

	public String getSoldState()
	{
		if(vSoldState == null) {
			vSoldState = new CDValue_String();
		}
		return (String)vSoldState.get();
	}

	public void setSoldZip(String val)
	{
		if(vSoldZip == null) {
			vSoldZip = new CDValue_String();
		}
		vSoldZip.set(_data_clean(val));
	}

	public String getSoldZip()
	{
		if(vSoldZip == null) {
			vSoldZip = new CDValue_String();
		}
		return (String)vSoldZip.get();
	}

	public void setSoldCounty(String val)
	{
		if(vSoldCounty == null) {
			vSoldCounty = new CDValue_String();
		}
		vSoldCounty.set(_data_clean(val));
	}

	public String getSoldCounty()
	{
		if(vSoldCounty == null) {
			vSoldCounty = new CDValue_String();
		}
		return (String)vSoldCounty.get();
	}

	/**
	 * SoldCountry at index 17 closes the Sold group with a limit of 3.
	 */
	public void setSoldCountry(String val)
	{
		if(vSoldCountry == null) {
			vSoldCountry = new CDValue_String();
		}
		vSoldCountry.set(_data_clean(val));
	}

	public String getSoldCountry()
	{
		if(vSoldCountry == null) {
			vSoldCountry = new CDValue_String();
		}
		return (String)vSoldCountry.get();
	}

	/**
	 * This starts the Ship group at index 18. Its lengths and types mirror the Sold group one for
	 * one.
	 */
	public void setShipName(String val)
	{
		if(vShipName == null) {
			vShipName = new CDValue_String();
		}
		vShipName.set(_data_clean(val));
	}

	public String getShipName()
	{
		if(vShipName == null) {
			vShipName = new CDValue_String();
		}
		return (String)vShipName.get();
	}

	public void setShipLine1(String val)
	{
		if(vShipLine1 == null) {
			vShipLine1 = new CDValue_String();
		}
		vShipLine1.set(_data_clean(val));
	}

	public String getShipLine1()
	{
		if(vShipLine1 == null) {
			vShipLine1 = new CDValue_String();
		}
		return (String)vShipLine1.get();
	}

	public void setShipLine2(String val)
	{
		if(vShipLine2 == null) {
			vShipLine2 = new CDValue_String();
		}
		vShipLine2.set(_data_clean(val));
	}

	public String getShipLine2()
	{
		if(vShipLine2 == null) {
			vShipLine2 = new CDValue_String();
		}
		return (String)vShipLine2.get();
	}

	public void setShipCity(String val)
	{
		if(vShipCity == null) {
			vShipCity = new CDValue_String();
		}
		vShipCity.set(_data_clean(val));
	}

	public String getShipCity()
	{
		if(vShipCity == null) {
			vShipCity = new CDValue_String();
		}
		return (String)vShipCity.get();
	}

	public void setShipState(String val)
	{
		if(vShipState == null) {
			vShipState = new CDValue_String();
		}
		vShipState.set(_data_clean(val));
	}

	public String getShipState()
	{
		if(vShipState == null) {
			vShipState = new CDValue_String();
		}
		return (String)vShipState.get();
	}

	public void setShipZip(String val)
	{
		if(vShipZip == null) {
			vShipZip = new CDValue_String();
		}
		vShipZip.set(_data_clean(val));
	}

	public String getShipZip()
	{
		if(vShipZip == null) {
			vShipZip = new CDValue_String();
		}
		return (String)vShipZip.get();
	}

	public void setShipCounty(String val)
	{
		if(vShipCounty == null) {
			vShipCounty = new CDValue_String();
		}
		vShipCounty.set(_data_clean(val));
	}

	public String getShipCounty()
	{
		if(vShipCounty == null) {
			vShipCounty = new CDValue_String();
		}
		return (String)vShipCounty.get();
	}

	/**
	 * ShipCountry at index 25 closes the Ship group.
	 */
	public void setShipCountry(String val)
	{
		if(vShipCountry == null) {
			vShipCountry = new CDValue_String();
		}
		vShipCountry.set(_data_clean(val));
	}

	public String getShipCountry()
	{
		if(vShipCountry == null) {
			vShipCountry = new CDValue_String();
		}
		return (String)vShipCountry.get();
	}

	/**
	 * This starts the Bill group at index 26, which runs through BillCountry at 33.
	 */
	public void setBillName(String val)
	{
		if(vBillName == null) {
			vBillName = new CDValue_String();
		}
		vBillName.set(_data_clean(val));
	}

	public String getBillName()
	{
		if(vBillName == null) {
			vBillName = new CDValue_String();
		}
		return (String)vBillName.get();
	}

	public void setBillLine1(String val)
	{
		if(vBillLine1 == null) {
			vBillLine1 = new CDValue_String();
		}
		vBillLine1.set(_data_clean(val));
	}

	public String getBillLine1()
	{
		if(vBillLine1 == null) {
			vBillLine1 = new CDValue_String();
		}
		return (String)vBillLine1.get();
	}

	public void setBillLine2(String val)
	{
		if(vBillLine2 == null) {
			vBillLine2 = new CDValue_String();
		}
		vBillLine2.set(_data_clean(val));
	}

	public String getBillLine2()
	{
		if(vBillLine2 == null) {
			vBillLine2 = new CDValue_String();
		}
		return (String)vBillLine2.get();
	}

	public void setBillCity(String val)
	{
		if(vBillCity == null) {
			vBillCity = new CDValue_String();
		}
		vBillCity.set(_data_clean(val));
	}

	public String getBillCity()
	{
		if(vBillCity == null) {
			vBillCity = new CDValue_String();
		}
		return (String)vBillCity.get();
	}

	public void setBillState(String val)
	{
		if(vBillState == null) {
			vBillState = new CDValue_String();
		}
		vBillState.set(_data_clean(val));
	}

	public String getBillState()
	{
		if(vBillState == null) {
			vBillState = new CDValue_String();
		}
		return (String)vBillState.get();
	}

	public void setBillZip(String val)
	{
		if(vBillZip == null) {
			vBillZip = new CDValue_String();
		}
		vBillZip.set(_data_clean(val));
	}

	public String getBillZip()
	{
		if(vBillZip == null) {
			vBillZip = new CDValue_String();
		}
		return (String)vBillZip.get();
	}

	public void setBillCounty(String val)
	{
		if(vBillCounty == null) {
			vBillCounty = new CDValue_String();
		}
		vBillCounty.set(_data_clean(val));
	}

	public String getBillCounty()
	{
		if(vBillCounty == null) {
			vBillCounty = new CDValue_String();
		}
		return (String)vBillCounty.get();
	}

	public void setBillCountry(String val)
	{
		if(vBillCountry == null) {
			vBillCountry = new CDValue_String();
		}
		vBillCountry.set(_data_clean(val));
	}

	public String getBillCountry()
	{
		if(vBillCountry == null) {
			vBillCountry = new CDValue_String();
		}
		return (String)vBillCountry.get();
	}

	/**
	 * The date setter creates a CDValue_Date on first use. The value goes to whichever _data_clean
	 * overload accepts a Date.
	 */
	public void setEntryDate(Date val)
	{
		if(vEntryDate == null) {
			vEntryDate = new CDValue_Date();
		}
		vEntryDate.set(_data_clean(val));
	}

	public Date getEntryDate()
	{
		if(vEntryDate == null) {
			vEntryDate = new CDValue_Date();
		}
		// The cast to Date matches the CDValue_Date holder created above.
		return (Date)vEntryDate.get();
	}

	public void setLastUpdate(Date val)
	{
		if(vLastUpdate == null) {
			vLastUpdate = new CDValue_Date();
		}
		vLastUpdate.set(_data_clean(val));
	}

	/**
	 * LastUpdate at index 35 is the last column, so it is the final case of every switch below.
	 */
	public Date getLastUpdate()
	{
		if(vLastUpdate == null) {
			vLastUpdate = new CDValue_Date();
		}
		return (Date)vLastUpdate.get();
	}

	/**
	 * Dispatches through the per-column getters, so reading by index also creates any missing
	 * holder. Example: getByIndex(9) calls getPONumber(), and getByIndex(1) returns getREPPOID()
	 * boxed as an Integer.
	 */
	public Object getByIndex(int index) throws Exception
	{
		switch(index){
			case DB_COL_REPPODBID : return getREPPODBID();
			case DB_COL_REPPOID : return getREPPOID();
			case DB_COL_RepresentativeID : return getRepresentativeID();
			case DB_COL_REPQuoteDBID : return getREPQuoteDBID();
			case DB_COL_REPQuoteID : return getREPQuoteID();
			case DB_COL_MFGQuoteNumber : return getMFGQuoteNumber();
			case DB_COL_ProjectName : return getProjectName();
			case DB_COL_LocationCity : return getLocationCity();
			case DB_COL_LocationState : return getLocationState();
			case DB_COL_PONumber : return getPONumber();
			case DB_COL_SoldName : return getSoldName();
			case DB_COL_SoldLine1 : return getSoldLine1();
			case DB_COL_SoldLine2 : return getSoldLine2();
			case DB_COL_SoldCity : return getSoldCity();
			case DB_COL_SoldState : return getSoldState();
			case DB_COL_SoldZip : return getSoldZip();
			case DB_COL_SoldCounty : return getSoldCounty();
			case DB_COL_SoldCountry : return getSoldCountry();
			case DB_COL_ShipName : return getShipName();
			case DB_COL_ShipLine1 : return getShipLine1();
			case DB_COL_ShipLine2 : return getShipLine2();
			case DB_COL_ShipCity : return getShipCity();
			case DB_COL_ShipState : return getShipState();
			case DB_COL_ShipZip : return getShipZip();
			case DB_COL_ShipCounty : return getShipCounty();
			case DB_COL_ShipCountry : return getShipCountry();
			case DB_COL_BillName : return getBillName();
			case DB_COL_BillLine1 : return getBillLine1();
			case DB_COL_BillLine2 : return getBillLine2();
			case DB_COL_BillCity : return getBillCity();
			case DB_COL_BillState : return getBillState();
			case DB_COL_BillZip : return getBillZip();
			case DB_COL_BillCounty : return getBillCounty();
			case DB_COL_BillCountry : return getBillCountry();
			case DB_COL_EntryDate : return getEntryDate();
			case DB_COL_LastUpdate : return getLastUpdate();
		}
		// Reached only when the index lies outside 0 to 35. No exception is thrown for such an
		// index.
		return null;
	}

	/**
	 * Maps an index to its length constant. Example: index 15 is SoldZip and returns 10, and index
	 * 1 is REPPOID and returns -1.
	 */
	public int getFieldLength(int index)
	{
		switch(index){
			case DB_COL_REPPODBID : return DB_COL_REPPODBID_Length;
			case DB_COL_REPPOID : return DB_COL_REPPOID_Length;
			case DB_COL_RepresentativeID : return DB_COL_RepresentativeID_Length;
			case DB_COL_REPQuoteDBID : return DB_COL_REPQuoteDBID_Length;
			case DB_COL_REPQuoteID : return DB_COL_REPQuoteID_Length;
			case DB_COL_MFGQuoteNumber : return DB_COL_MFGQuoteNumber_Length;
			case DB_COL_ProjectName : return DB_COL_ProjectName_Length;
			case DB_COL_LocationCity : return DB_COL_LocationCity_Length;
			case DB_COL_LocationState : return DB_COL_LocationState_Length;
			case DB_COL_PONumber : return DB_COL_PONumber_Length;
			case DB_COL_SoldName : return DB_COL_SoldName_Length;
			case DB_COL_SoldLine1 : return DB_COL_SoldLine1_Length;
			case DB_COL_SoldLine2 : return DB_COL_SoldLine2_Length;
			case DB_COL_SoldCity : return DB_COL_SoldCity_Length;
			case DB_COL_SoldState : return DB_COL_SoldState_Length;
			case DB_COL_SoldZip : return DB_COL_SoldZip_Length;
			case DB_COL_SoldCounty : return DB_COL_SoldCounty_Length;
			case DB_COL_SoldCountry : return DB_COL_SoldCountry_Length;
			case DB_COL_ShipName : return DB_COL_ShipName_Length;
			case DB_COL_ShipLine1 : return DB_COL_ShipLine1_Length;
			case DB_COL_ShipLine2 : return DB_COL_ShipLine2_Length;
			case DB_COL_ShipCity : return DB_COL_ShipCity_Length;
			case DB_COL_ShipState : return DB_COL_ShipState_Length;
			case DB_COL_ShipZip : return DB_COL_ShipZip_Length;
			case DB_COL_ShipCounty : return DB_COL_ShipCounty_Length;
			case DB_COL_ShipCountry : return DB_COL_ShipCountry_Length;
			case DB_COL_BillName : return DB_COL_BillName_Length;
			case DB_COL_BillLine1 : return DB_COL_BillLine1_Length;
			case DB_COL_BillLine2 : return DB_COL_BillLine2_Length;
			case DB_COL_BillCity : return DB_COL_BillCity_Length;
			case DB_COL_BillState : return DB_COL_BillState_Length;
			case DB_COL_BillZip : return DB_COL_BillZip_Length;
			case DB_COL_BillCounty : return DB_COL_BillCounty_Length;
			case DB_COL_BillCountry : return DB_COL_BillCountry_Length;
			case DB_COL_EntryDate : return DB_COL_EntryDate_Length;
			case DB_COL_LastUpdate : return DB_COL_LastUpdate_Length;
		}
		// For an unknown index this returns -1, the same value as the int and date columns.
		return -1;
	}

	/**
	 * Maps an index to its type code. Example: 15 gives 2 for the text column SoldZip, and 34
	 * gives 5 for EntryDate.
	 */
	public int getFieldType(int index)
	{
		switch(index){
			case DB_COL_REPPODBID : return DB_COL_REPPODBID_Type;
			case DB_COL_REPPOID : return DB_COL_REPPOID_Type;
			case DB_COL_RepresentativeID : return DB_COL_RepresentativeID_Type;
			case DB_COL_REPQuoteDBID : return DB_COL_REPQuoteDBID_Type;
			case DB_COL_REPQuoteID : return DB_COL_REPQuoteID_Type;
			case DB_COL_MFGQuoteNumber : return DB_COL_MFGQuoteNumber_Type;
			case DB_COL_ProjectName : return DB_COL_ProjectName_Type;
			case DB_COL_LocationCity : return DB_COL_LocationCity_Type;
			case DB_COL_LocationState : return DB_COL_LocationState_Type;
			case DB_COL_PONumber : return DB_COL_PONumber_Type;
			case DB_COL_SoldName : return DB_COL_SoldName_Type;
			case DB_COL_SoldLine1 : return DB_COL_SoldLine1_Type;
			case DB_COL_SoldLine2 : return DB_COL_SoldLine2_Type;
			case DB_COL_SoldCity : return DB_COL_SoldCity_Type;
			case DB_COL_SoldState : return DB_COL_SoldState_Type;
			case DB_COL_SoldZip : return DB_COL_SoldZip_Type;
			case DB_COL_SoldCounty : return DB_COL_SoldCounty_Type;
			case DB_COL_SoldCountry : return DB_COL_SoldCountry_Type;
			case DB_COL_ShipName : return DB_COL_ShipName_Type;
			case DB_COL_ShipLine1 : return DB_COL_ShipLine1_Type;
			case DB_COL_ShipLine2 : return DB_COL_ShipLine2_Type;
			case DB_COL_ShipCity : return DB_COL_ShipCity_Type;
			case DB_COL_ShipState : return DB_COL_ShipState_Type;
			case DB_COL_ShipZip : return DB_COL_ShipZip_Type;
			case DB_COL_ShipCounty : return DB_COL_ShipCounty_Type;
			case DB_COL_ShipCountry : return DB_COL_ShipCountry_Type;
			case DB_COL_BillName : return DB_COL_BillName_Type;
			case DB_COL_BillLine1 : return DB_COL_BillLine1_Type;
			case DB_COL_BillLine2 : return DB_COL_BillLine2_Type;
			case DB_COL_BillCity : return DB_COL_BillCity_Type;
			case DB_COL_BillState : return DB_COL_BillState_Type;
			case DB_COL_BillZip : return DB_COL_BillZip_Type;
			case DB_COL_BillCounty : return DB_COL_BillCounty_Type;
			case DB_COL_BillCountry : return DB_COL_BillCountry_Type;
			case DB_COL_EntryDate : return DB_COL_EntryDate_Type;
			case DB_COL_LastUpdate : return DB_COL_LastUpdate_Type;
		}
		// For an unknown index this returns -1, a value no column uses as its type, unlike the
		// length lookup.
		return -1;
	}

	/**
	 * The match ignores case. Any other name returns -1.
	 */
	public int getIndexByName(String name)
	{
		// Names are tested in column order with equalsIgnoreCase, and the first match returns. The
		// name must not be null, because the first test calls a method on it. Example: "soldzip"
		// fails the fifteen tests for indices 0 to 14 and then matches SoldZip, giving 15.
		if(name.equalsIgnoreCase("REPPODBID")) {return DB_COL_REPPODBID;};
		if(name.equalsIgnoreCase("REPPOID")) {return DB_COL_REPPOID;};
		if(name.equalsIgnoreCase("RepresentativeID")) {return DB_COL_RepresentativeID;};
		if(name.equalsIgnoreCase("REPQuoteDBID")) {return DB_COL_REPQuoteDBID;};
		if(name.equalsIgnoreCase("REPQuoteID")) {return DB_COL_REPQuoteID;};
		if(name.equalsIgnoreCase("MFGQuoteNumber")) {return DB_COL_MFGQuoteNumber;};
		if(name.equalsIgnoreCase("ProjectName")) {return DB_COL_ProjectName;};
		if(name.equalsIgnoreCase("LocationCity")) {return DB_COL_LocationCity;};
		if(name.equalsIgnoreCase("LocationState")) {return DB_COL_LocationState;};
		if(name.equalsIgnoreCase("PONumber")) {return DB_COL_PONumber;};
		if(name.equalsIgnoreCase("SoldName")) {return DB_COL_SoldName;};
		if(name.equalsIgnoreCase("SoldLine1")) {return DB_COL_SoldLine1;};
		if(name.equalsIgnoreCase("SoldLine2")) {return DB_COL_SoldLine2;};
		if(name.equalsIgnoreCase("SoldCity")) {return DB_COL_SoldCity;};
		if(name.equalsIgnoreCase("SoldState")) {return DB_COL_SoldState;};
		if(name.equalsIgnoreCase("SoldZip")) {return DB_COL_SoldZip;};
		if(name.equalsIgnoreCase("SoldCounty")) {return DB_COL_SoldCounty;};
		if(name.equalsIgnoreCase("SoldCountry")) {return DB_COL_SoldCountry;};
		if(name.equalsIgnoreCase("ShipName")) {return DB_COL_ShipName;};
		if(name.equalsIgnoreCase("ShipLine1")) {return DB_COL_ShipLine1;};
		if(name.equalsIgnoreCase("ShipLine2")) {return DB_COL_ShipLine2;};
		if(name.equalsIgnoreCase("ShipCity")) {return DB_COL_ShipCity;};
		if(name.equalsIgnoreCase("ShipState")) {return DB_COL_ShipState;};
		if(name.equalsIgnoreCase("ShipZip")) {return DB_COL_ShipZip;};
		if(name.equalsIgnoreCase("ShipCounty")) {return DB_COL_ShipCounty;};
		if(name.equalsIgnoreCase("ShipCountry")) {return DB_COL_ShipCountry;};
		if(name.equalsIgnoreCase("BillName")) {return DB_COL_BillName;};
		if(name.equalsIgnoreCase("BillLine1")) {return DB_COL_BillLine1;};
		if(name.equalsIgnoreCase("BillLine2")) {return DB_COL_BillLine2;};
		if(name.equalsIgnoreCase("BillCity")) {return DB_COL_BillCity;};
		if(name.equalsIgnoreCase("BillState")) {return DB_COL_BillState;};
		if(name.equalsIgnoreCase("BillZip")) {return DB_COL_BillZip;};
		if(name.equalsIgnoreCase("BillCounty")) {return DB_COL_BillCounty;};
		if(name.equalsIgnoreCase("BillCountry")) {return DB_COL_BillCountry;};
		if(name.equalsIgnoreCase("EntryDate")) {return DB_COL_EntryDate;};
		if(name.equalsIgnoreCase("LastUpdate")) {return DB_COL_LastUpdate;};
		// Returned for any name that matches none of the 36 columns, including an empty string.
		return -1;
	}

	/**
	 * Returns the names spelled exactly as getIndexByName tests them, and all 36 differ even
	 * ignoring case, so getIndexByName(getNameByIndex(i)) gives back i for every i from 0 to 35.
	 * Example: 15 gives "SoldZip", whose length is 10 and type 2.
	 */
	public String getNameByIndex(int index)
	{
		switch(index){
			case DB_COL_REPPODBID : return "REPPODBID";
			case DB_COL_REPPOID : return "REPPOID";
			case DB_COL_RepresentativeID : return "RepresentativeID";
			case DB_COL_REPQuoteDBID : return "REPQuoteDBID";
			case DB_COL_REPQuoteID : return "REPQuoteID";
			case DB_COL_MFGQuoteNumber : return "MFGQuoteNumber";
			case DB_COL_ProjectName : return "ProjectName";
			case DB_COL_LocationCity : return "LocationCity";
			case DB_COL_LocationState : return "LocationState";
			case DB_COL_PONumber : return "PONumber";
			case DB_COL_SoldName : return "SoldName";
			case DB_COL_SoldLine1 : return "SoldLine1";
			case DB_COL_SoldLine2 : return "SoldLine2";
			case DB_COL_SoldCity : return "SoldCity";
			case DB_COL_SoldState : return "SoldState";
			case DB_COL_SoldZip : return "SoldZip";
			case DB_COL_SoldCounty : return "SoldCounty";
			case DB_COL_SoldCountry : return "SoldCountry";
			case DB_COL_ShipName : return "ShipName";
			case DB_COL_ShipLine1 : return "ShipLine1";
			case DB_COL_ShipLine2 : return "ShipLine2";
			case DB_COL_ShipCity : return "ShipCity";
			case DB_COL_ShipState : return "ShipState";
			case DB_COL_ShipZip : return "ShipZip";
			case DB_COL_ShipCounty : return "ShipCounty";
			case DB_COL_ShipCountry : return "ShipCountry";
			case DB_COL_BillName : return "BillName";
			case DB_COL_BillLine1 : return "BillLine1";
			case DB_COL_BillLine2 : return "BillLine2";
			case DB_COL_BillCity : return "BillCity";
			case DB_COL_BillState : return "BillState";
			case DB_COL_BillZip : return "BillZip";
			case DB_COL_BillCounty : return "BillCounty";
			case DB_COL_BillCountry : return "BillCountry";
			case DB_COL_EntryDate : return "EntryDate";
			case DB_COL_LastUpdate : return "LastUpdate";
		}
		// An index outside 0 to 35 yields null rather than an exception.
		return null;
	}

	/**
	 * Returns true as soon as any existing holder reports dirty. The || chain stops at the first
	 * such holder and skips null ones, so a row whose holders were never created returns false.
	 */
	public boolean isDirty()
	{
		return (	 ((vREPPODBID != null) && vREPPODBID.isDirty())
			|| ((vREPPOID != null) && vREPPOID.isDirty())
			|| ((vRepresentativeID != null) && vRepresentativeID.isDirty())
			|| ((vREPQuoteDBID != null) && vREPQuoteDBID.isDirty())
			|| ((vREPQuoteID != null) && vREPQuoteID.isDirty())
			|| ((vMFGQuoteNumber != null) && vMFGQuoteNumber.isDirty())
			|| ((vProjectName != null) && vProjectName.isDirty())
			|| ((vLocationCity != null) && vLocationCity.isDirty())
			|| ((vLocationState != null) && vLocationState.isDirty())
			|| ((vPONumber != null) && vPONumber.isDirty())
			|| ((vSoldName != null) && vSoldName.isDirty())
			|| ((vSoldLine1 != null) && vSoldLine1.isDirty())
			|| ((vSoldLine2 != null) && vSoldLine2.isDirty())
			|| ((vSoldCity != null) && vSoldCity.isDirty())
			|| ((vSoldState != null) && vSoldState.isDirty())
			|| ((vSoldZip != null) && vSoldZip.isDirty())
			|| ((vSoldCounty != null) && vSoldCounty.isDirty())
			|| ((vSoldCountry != null) && vSoldCountry.isDirty())
			|| ((vShipName != null) && vShipName.isDirty())
			|| ((vShipLine1 != null) && vShipLine1.isDirty())
			|| ((vShipLine2 != null) && vShipLine2.isDirty())
			|| ((vShipCity != null) && vShipCity.isDirty())
			|| ((vShipState != null) && vShipState.isDirty())
			|| ((vShipZip != null) && vShipZip.isDirty())
			|| ((vShipCounty != null) && vShipCounty.isDirty())
			|| ((vShipCountry != null) && vShipCountry.isDirty())
			|| ((vBillName != null) && vBillName.isDirty())
			|| ((vBillLine1 != null) && vBillLine1.isDirty())
			|| ((vBillLine2 != null) && vBillLine2.isDirty())
			|| ((vBillCity != null) && vBillCity.isDirty())
			|| ((vBillState != null) && vBillState.isDirty())
			|| ((vBillZip != null) && vBillZip.isDirty())
			|| ((vBillCounty != null) && vBillCounty.isDirty())
			|| ((vBillCountry != null) && vBillCountry.isDirty())
			|| ((vEntryDate != null) && vEntryDate.isDirty())
			|| ((vLastUpdate != null) && vLastUpdate.isDirty())
		);
	}

	/**
	 * Each case converts the raw value with the inherited _data_conv, whose overload is chosen by
	 * the static type of the second argument: (String)null for text columns, the int -1 for the
	 * two int columns, and (java.util.Date)null for the dates. The result then goes through the
	 * usual setter. An index outside 0 to 35 matches no case, so the call changes nothing and
	 * throws nothing.
	 */
	public void setByIndex(int index, Object value) throws Exception
	{
		switch(index){
			case DB_COL_REPPODBID: setREPPODBID(_data_conv(value,(String)null)); break;
			// The int literal -1 selects the int overload of _data_conv for REPPOID, whose setter
			// takes an int.
			case DB_COL_REPPOID: setREPPOID(_data_conv(value,-1)); break;
			case DB_COL_RepresentativeID: setRepresentativeID(_data_conv(value,(String)null)); break;
			case DB_COL_REPQuoteDBID: setREPQuoteDBID(_data_conv(value,(String)null)); break;
			// REPQuoteID uses the same int overload and -1 as REPPOID.
			case DB_COL_REPQuoteID: setREPQuoteID(_data_conv(value,-1)); break;
			case DB_COL_MFGQuoteNumber: setMFGQuoteNumber(_data_conv(value,(String)null)); break;
			case DB_COL_ProjectName: setProjectName(_data_conv(value,(String)null)); break;
			case DB_COL_LocationCity: setLocationCity(_data_conv(value,(String)null)); break;
			case DB_COL_LocationState: setLocationState(_data_conv(value,(String)null)); break;
			case DB_COL_PONumber: setPONumber(_data_conv(value,(String)null)); break;
			case DB_COL_SoldName: setSoldName(_data_conv(value,(String)null)); break;
			case DB_COL_SoldLine1: setSoldLine1(_data_conv(value,(String)null)); break;
			case DB_COL_SoldLine2: setSoldLine2(_data_conv(value,(String)null)); break;
			case DB_COL_SoldCity: setSoldCity(_data_conv(value,(String)null)); break;
			case DB_COL_SoldState: setSoldState(_data_conv(value,(String)null)); break;
			case DB_COL_SoldZip: setSoldZip(_data_conv(value,(String)null)); break;
			case DB_COL_SoldCounty: setSoldCounty(_data_conv(value,(String)null)); break;
			case DB_COL_SoldCountry: setSoldCountry(_data_conv(value,(String)null)); break;
			case DB_COL_ShipName: setShipName(_data_conv(value,(String)null)); break;
			case DB_COL_ShipLine1: setShipLine1(_data_conv(value,(String)null)); break;
			case DB_COL_ShipLine2: setShipLine2(_data_conv(value,(String)null)); break;
			case DB_COL_ShipCity: setShipCity(_data_conv(value,(String)null)); break;
			case DB_COL_ShipState: setShipState(_data_conv(value,(String)null)); break;
			case DB_COL_ShipZip: setShipZip(_data_conv(value,(String)null)); break;
			case DB_COL_ShipCounty: setShipCounty(_data_conv(value,(String)null)); break;
			case DB_COL_ShipCountry: setShipCountry(_data_conv(value,(String)null)); break;
			case DB_COL_BillName: setBillName(_data_conv(value,(String)null)); break;
			case DB_COL_BillLine1: setBillLine1(_data_conv(value,(String)null)); break;
			case DB_COL_BillLine2: setBillLine2(_data_conv(value,(String)null)); break;
			case DB_COL_BillCity: setBillCity(_data_conv(value,(String)null)); break;
			case DB_COL_BillState: setBillState(_data_conv(value,(String)null)); break;
			case DB_COL_BillZip: setBillZip(_data_conv(value,(String)null)); break;
			case DB_COL_BillCounty: setBillCounty(_data_conv(value,(String)null)); break;
			case DB_COL_BillCountry: setBillCountry(_data_conv(value,(String)null)); break;
			// The cast to java.util.Date picks the Date overload, matching setEntryDate's
			// parameter.
			case DB_COL_EntryDate: setEntryDate(_data_conv(value,(java.util.Date)null)); break;
			case DB_COL_LastUpdate: setLastUpdate(_data_conv(value,(java.util.Date)null)); break;
		}
	}

	/**
	 * Sets the flag on existing holders only. A column whose holder is still null stays null and
	 * is not created, so setDirty(true) cannot make an untouched column dirty. setUpdateGood calls
	 * this with false.
	 */
	public void setDirty(boolean dirty)
	{
		// Every column repeats the same null guard, because holders exist only after a get or set
		// has touched them.
		if(vREPPODBID != null)
			vREPPODBID.setDirty(dirty);
		if(vREPPOID != null)
			vREPPOID.setDirty(dirty);
		if(vRepresentativeID != null)
			vRepresentativeID.setDirty(dirty);
		if(vREPQuoteDBID != null)
			vREPQuoteDBID.setDirty(dirty);
		if(vREPQuoteID != null)
			vREPQuoteID.setDirty(dirty);
		if(vMFGQuoteNumber != null)
			vMFGQuoteNumber.setDirty(dirty);
		if(vProjectName != null)
			vProjectName.setDirty(dirty);
		if(vLocationCity != null)
			vLocationCity.setDirty(dirty);
		if(vLocationState != null)
			vLocationState.setDirty(dirty);
		if(vPONumber != null)
			vPONumber.setDirty(dirty);
		if(vSoldName != null)
			vSoldName.setDirty(dirty);
		if(vSoldLine1 != null)
			vSoldLine1.setDirty(dirty);
		if(vSoldLine2 != null)
			vSoldLine2.setDirty(dirty);
		if(vSoldCity != null)
			vSoldCity.setDirty(dirty);
		if(vSoldState != null)
			vSoldState.setDirty(dirty);
		if(vSoldZip != null)
			vSoldZip.setDirty(dirty);
		if(vSoldCounty != null)
			vSoldCounty.setDirty(dirty);
		if(vSoldCountry != null)
			vSoldCountry.setDirty(dirty);
		if(vShipName != null)
			vShipName.setDirty(dirty);
		if(vShipLine1 != null)
			vShipLine1.setDirty(dirty);
		if(vShipLine2 != null)
			vShipLine2.setDirty(dirty);
		if(vShipCity != null)
			vShipCity.setDirty(dirty);
		if(vShipState != null)
			vShipState.setDirty(dirty);
		if(vShipZip != null)
			vShipZip.setDirty(dirty);
		if(vShipCounty != null)
			vShipCounty.setDirty(dirty);
		if(vShipCountry != null)
			vShipCountry.setDirty(dirty);
		if(vBillName != null)
			vBillName.setDirty(dirty);
		if(vBillLine1 != null)
			vBillLine1.setDirty(dirty);
		if(vBillLine2 != null)
			vBillLine2.setDirty(dirty);
		if(vBillCity != null)
			vBillCity.setDirty(dirty);
		if(vBillState != null)
			vBillState.setDirty(dirty);
		if(vBillZip != null)
			vBillZip.setDirty(dirty);
		if(vBillCounty != null)
			vBillCounty.setDirty(dirty);
		if(vBillCountry != null)
			vBillCountry.setDirty(dirty);
		// The two date holders are handled last, in the same column order as isDirty checks them.
		if(vEntryDate != null)
			vEntryDate.setDirty(dirty);
		if(vLastUpdate != null)
			vLastUpdate.setDirty(dirty);
	}
}
