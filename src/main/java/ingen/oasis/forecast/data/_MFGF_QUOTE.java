/*
 * Holds one quote row of nine columns on top of CDObject, bound to the data store and context
 * given to its constructor. Each column lives in a value wrapper that is created on first read or
 * write. Public setters pass input through _data_clean and then the protected _P setter. The
 * DB_COL_ constants 0–8 key every index-based method, so generic code can read, write and describe
 * columns by number or name. The row is dirty when any existing wrapper is dirty, and
 * setUpdateGood copies the key values into the key fields, clears dirty and clears bNew.
 */
package ingen.oasis.forecast.data;

import java.util.Date;

import norian.cd.CDObject;
import norian.cd.ICDContext;
import norian.cd.ICDDataStore;
import norian.cd.val.CDValue_Date;
import norian.cd.val.CDValue_Integer;
import norian.cd.val.CDValue_String;

public class _MFGF_QUOTE extends CDObject
{

	// db ColumnNames
	public static final int DB_COL_REPQuoteDBID = 0;
	/**
	 * These indices 0–8 are the case labels in every index-based switch below. Adding a column
	 * needs a new constant here plus a case in each switch, a test in getIndexByName, and a line
	 * in isDirty and setDirty.
	 */
	public static final int DB_COL_REPQuoteID = 1;
	public static final int DB_COL_RepresentativeID = 2;
	public static final int DB_COL_ProjectName = 3;
	public static final int DB_COL_LocationCity = 4;
	public static final int DB_COL_LocationState = 5;
	public static final int DB_COL_BidDate = 6;
	public static final int DB_COL_Status = 7;
	public static final int DB_COL_LastUpdate = 8;

	// db ColumnTypes
	public static final int DB_COL_REPQuoteDBID_Type = 2;
	/**
	 * Columns of the same kind share a code here: the string columns all use 2, the integer
	 * REPQuoteID uses 1, and the two date columns use 5. getFieldType returns these values
	 * unchanged.
	 */
	public static final int DB_COL_REPQuoteID_Type = 1;
	public static final int DB_COL_RepresentativeID_Type = 2;
	public static final int DB_COL_ProjectName_Type = 2;
	public static final int DB_COL_LocationCity_Type = 2;
	public static final int DB_COL_LocationState_Type = 2;
	public static final int DB_COL_BidDate_Type = 5;
	public static final int DB_COL_Status_Type = 2;
	public static final int DB_COL_LastUpdate_Type = 5;

	// db ColumnSizes
	public static final int DB_COL_REPQuoteDBID_Length = 32;
	/**
	 * Only the integer and date columns carry -1 here. getFieldLength also returns -1 for an index
	 * it does not know, so a -1 result alone cannot tell the two cases apart.
	 */
	public static final int DB_COL_REPQuoteID_Length = -1;
	public static final int DB_COL_RepresentativeID_Length = 32;
	public static final int DB_COL_ProjectName_Length = 255;
	public static final int DB_COL_LocationCity_Length = 255;
	public static final int DB_COL_LocationState_Length = 32;
	public static final int DB_COL_BidDate_Length = -1;
	public static final int DB_COL_Status_Length = 32;
	public static final int DB_COL_LastUpdate_Length = -1;


	/**
	 * Data Key 
	 */
	protected String strKeyREPQuoteDBID;

	/**
	 * Data Key 
	 */
	protected int    nKeyREPQuoteID;

	/**
	 * Each wrapper stays null until its getter or setter first runs. isDirty treats a null wrapper
	 * as clean, and setDirty skips it.
	 */
	protected CDValue_String vREPQuoteDBID;
	protected CDValue_Integer vREPQuoteID;
	protected CDValue_String vRepresentativeID;
	protected CDValue_String vProjectName;
	protected CDValue_String vLocationCity;
	protected CDValue_String vLocationState;
	protected CDValue_Date vBidDate;
	protected CDValue_String vStatus;
	protected CDValue_Date vLastUpdate;

	/**
	 * Delegates to the factory singleton, so every instance reports the same table name;
	 * getColumns and getKeys do the same.
	 */
	public String getTableName()
	{
		return MFGF_QUOTE_Factory.getInstance().getTableName();
	}

	public String[] getColumns()
	{
		return MFGF_QUOTE_Factory.getInstance().getColumns();
	}

	public String[] getKeys()
	{
		return MFGF_QUOTE_Factory.getInstance().getKeys();
	}

	/**
	 * Protected, so only subclasses or classes in this package can create instances.
	 */
	protected _MFGF_QUOTE(ICDDataStore dataStore, ICDContext cdcontext)
	{
	 super(dataStore, cdcontext);
	}


	/**
	 * Records the stored key values and marks the object clean and no longer new.
	 */
	protected void setUpdateGood()
	{
		// Reads the key wrappers directly, not through the _P getters, so vREPQuoteDBID and
		// vREPQuoteID must already exist when this runs. The keys are copied before the dirty
		// flags are cleared.
		strKeyREPQuoteDBID = vREPQuoteDBID.get();
		nKeyREPQuoteID = vREPQuoteID.get();
		// Clears the flag on each existing wrapper, so isDirty returns false right after this
		// call.
		setDirty(false);
		// bNew is inherited from CDObject.
		this.bNew = false;
	}

	/**
	 * Both branches end in the same set call, so the result does not depend on whether the wrapper
	 * existed. The value is stored as given, with no _data_clean step; every _P setter below
	 * follows this pattern.
	 */
	protected final void setREPQuoteDBID_P(String val)
	{
		if(vREPQuoteDBID == null) {
			vREPQuoteDBID = new CDValue_String();
			vREPQuoteDBID.set(val);
		} else {
			vREPQuoteDBID.set(val);
		}
	}

	/**
	 * Cleans the value with the _data_clean overload for its type before storing it. setByIndex
	 * goes through this path, while setByIndex_P does not.
	 */
	public void setREPQuoteDBID(String val)
	{
		setREPQuoteDBID_P(_data_clean(val));
	}

	/**
	 * Creates an empty wrapper when none exists, so reading never meets a null wrapper. As a side
	 * effect, a read alone makes this column take part in isDirty and setDirty.
	 */
	protected final String getREPQuoteDBID_P()
	{
		if(vREPQuoteDBID == null) {
			vREPQuoteDBID = new CDValue_String();
		}
		return ((String)vREPQuoteDBID.get());
	}

	public String getREPQuoteDBID()
	{
		return getREPQuoteDBID_P();
	}

	protected final void setREPQuoteID_P(int val)
	{
		if(vREPQuoteID == null) {
			vREPQuoteID = new CDValue_Integer();
			vREPQuoteID.set(val);
		} else {
			vREPQuoteID.set(val);
		}
	}

	public void setREPQuoteID(int val)
	{
		// Uses the int overload of _data_clean, which matches the int parameter of
		// setREPQuoteID_P.
		setREPQuoteID_P(_data_clean(val));
	}

	protected final int getREPQuoteID_P()
	{
		if(vREPQuoteID == null) {
			vREPQuoteID = new CDValue_Integer();
		}
		return vREPQuoteID.get();
	}

	public int getREPQuoteID()
	{
		return getREPQuoteID_P();
	}

	protected final void setRepresentativeID_P(String val)
	{
		if(vRepresentativeID == null) {
			vRepresentativeID = new CDValue_String();
			vRepresentativeID.set(val);
		} else {
			vRepresentativeID.set(val);
		}
	}

	public void setRepresentativeID(String val)
	{
		setRepresentativeID_P(_data_clean(val));
	}

	protected final String getRepresentativeID_P()
	{
		if(vRepresentativeID == null) {
			vRepresentativeID = new CDValue_String();
		}
		return ((String)vRepresentativeID.get());
	}

	public String getRepresentativeID()
	{
		return getRepresentativeID_P();
	}

	protected final void setProjectName_P(String val)
	{
		if(vProjectName == null) {
			vProjectName = new CDValue_String();
			vProjectName.set(val);
		} else {
			vProjectName.set(val);
		}
	}

	public void setProjectName(String val)
	{
		setProjectName_P(_data_clean(val));
	}

	protected final String getProjectName_P()
	{
		if(vProjectName == null) {
			vProjectName = new CDValue_String();
		}
		return ((String)vProjectName.get());
	}

	public String getProjectName()
	{
		return getProjectName_P();
	}

	protected final void setLocationCity_P(String val)
	{
		if(vLocationCity == null) {
			vLocationCity = new CDValue_String();
			vLocationCity.set(val);
		} else {
			vLocationCity.set(val);
		}
	}

	public void setLocationCity(String val)
	{
		setLocationCity_P(_data_clean(val));
	}

	protected final String getLocationCity_P()
	{
		if(vLocationCity == null) {
			vLocationCity = new CDValue_String();
		}
		return ((String)vLocationCity.get());
	}

	public String getLocationCity()
	{
		return getLocationCity_P();
	}

	protected final void setLocationState_P(String val)
	{
		if(vLocationState == null) {
			vLocationState = new CDValue_String();
			vLocationState.set(val);
		} else {
			vLocationState.set(val);
		}
	}

	public void setLocationState(String val)
	{
		setLocationState_P(_data_clean(val));
	}

	protected final String getLocationState_P()
	{
		if(vLocationState == null) {
			vLocationState = new CDValue_String();
		}
		return ((String)vLocationState.get());
	}

	public String getLocationState()
	{
		return getLocationState_P();
	}

	/**
	 * The date columns follow the same lazy-wrapper pattern, with CDValue_Date.
	 */
	protected final void setBidDate_P(Date val)
	{
		if(vBidDate == null) {
			vBidDate = new CDValue_Date();
			vBidDate.set(val);
		} else {
			vBidDate.set(val);
		}
	}

	public void setBidDate(Date val)
	{
		setBidDate_P(_data_clean(val));
	}

	protected final Date getBidDate_P()
	{
		if(vBidDate == null) {
			vBidDate = new CDValue_Date();
		}
		return ((Date)vBidDate.get());
	}

	public Date getBidDate()
	{
		return getBidDate_P();
	}

	protected final void setStatus_P(String val)
	{
		if(vStatus == null) {
			vStatus = new CDValue_String();
			vStatus.set(val);
		} else {
			vStatus.set(val);
		}
	}

	public void setStatus(String val)
	{
		setStatus_P(_data_clean(val));
	}

	protected final String getStatus_P()
	{
		if(vStatus == null) {
			vStatus = new CDValue_String();
		}
		return ((String)vStatus.get());
	}

	public String getStatus()
	{
		return getStatus_P();
	}

	protected final void setLastUpdate_P(Date val)
	{
		if(vLastUpdate == null) {
			vLastUpdate = new CDValue_Date();
			vLastUpdate.set(val);
		} else {
			vLastUpdate.set(val);
		}
	}

	public void setLastUpdate(Date val)
	{
		setLastUpdate_P(_data_clean(val));
	}

	protected final Date getLastUpdate_P()
	{
		if(vLastUpdate == null) {
			vLastUpdate = new CDValue_Date();
		}
		return ((Date)vLastUpdate.get());
	}

	public Date getLastUpdate()
	{
		return getLastUpdate_P();
	}

	/**
	 * Uses the _P getters, so overrides of the public getters in a subclass are bypassed. The int
	 * from REPQuoteID is boxed to Integer. An unknown index returns null, the same result as a
	 * string or date column that holds null.
	 */
	protected Object getByIndex_P(int index)
	{
		switch(index){
			case DB_COL_REPQuoteDBID : return getREPQuoteDBID_P();
			case DB_COL_REPQuoteID : return getREPQuoteID_P();
			case DB_COL_RepresentativeID : return getRepresentativeID_P();
			case DB_COL_ProjectName : return getProjectName_P();
			case DB_COL_LocationCity : return getLocationCity_P();
			case DB_COL_LocationState : return getLocationState_P();
			case DB_COL_BidDate : return getBidDate_P();
			case DB_COL_Status : return getStatus_P();
			case DB_COL_LastUpdate : return getLastUpdate_P();
		}
		return null;
	}

	/**
	 * Calls the public getters, so any overrides in a subclass take effect. The throws clause is
	 * declared, but the shown cases themselves throw nothing.
	 */
	public Object getByIndex(int index) throws Exception
	{
		switch(index){
			case DB_COL_REPQuoteDBID : return getREPQuoteDBID();
			case DB_COL_REPQuoteID : return getREPQuoteID();
			case DB_COL_RepresentativeID : return getRepresentativeID();
			case DB_COL_ProjectName : return getProjectName();
			case DB_COL_LocationCity : return getLocationCity();
			case DB_COL_LocationState : return getLocationState();
			case DB_COL_BidDate : return getBidDate();
			case DB_COL_Status : return getStatus();
			case DB_COL_LastUpdate : return getLastUpdate();
		}
		return null;
	}

	/**
	 * Maps an index to its declared size; for example, index 3 (ProjectName) gives 255.
	 */
	public int getFieldLength(int index)
	{
		switch(index){
			case DB_COL_REPQuoteDBID : return DB_COL_REPQuoteDBID_Length;
			case DB_COL_REPQuoteID : return DB_COL_REPQuoteID_Length;
			case DB_COL_RepresentativeID : return DB_COL_RepresentativeID_Length;
			case DB_COL_ProjectName : return DB_COL_ProjectName_Length;
			case DB_COL_LocationCity : return DB_COL_LocationCity_Length;
			case DB_COL_LocationState : return DB_COL_LocationState_Length;
			case DB_COL_BidDate : return DB_COL_BidDate_Length;
			case DB_COL_Status : return DB_COL_Status_Length;
			case DB_COL_LastUpdate : return DB_COL_LastUpdate_Length;
		}
		return -1;
	}

	/**
	 * Maps an index to its type code; for example, index 6 (BidDate) gives 5 and index 1 gives 1.
	 */
	public int getFieldType(int index)
	{
		switch(index){
			case DB_COL_REPQuoteDBID : return DB_COL_REPQuoteDBID_Type;
			case DB_COL_REPQuoteID : return DB_COL_REPQuoteID_Type;
			case DB_COL_RepresentativeID : return DB_COL_RepresentativeID_Type;
			case DB_COL_ProjectName : return DB_COL_ProjectName_Type;
			case DB_COL_LocationCity : return DB_COL_LocationCity_Type;
			case DB_COL_LocationState : return DB_COL_LocationState_Type;
			case DB_COL_BidDate : return DB_COL_BidDate_Type;
			case DB_COL_Status : return DB_COL_Status_Type;
			case DB_COL_LastUpdate : return DB_COL_LastUpdate_Type;
		}
		return -1;
	}

	/**
	 * Matching ignores case, so "status" and "STATUS" both give 7. The tests run in order and
	 * return at the first match; a name with no match gives -1, and a null name throws
	 * NullPointerException on the first equalsIgnoreCase call.
	 */
	public int getIndexByName(String name)
	{
		if(name.equalsIgnoreCase("REPQuoteDBID")) {return DB_COL_REPQuoteDBID;};
		if(name.equalsIgnoreCase("REPQuoteID")) {return DB_COL_REPQuoteID;};
		if(name.equalsIgnoreCase("RepresentativeID")) {return DB_COL_RepresentativeID;};
		if(name.equalsIgnoreCase("ProjectName")) {return DB_COL_ProjectName;};
		if(name.equalsIgnoreCase("LocationCity")) {return DB_COL_LocationCity;};
		if(name.equalsIgnoreCase("LocationState")) {return DB_COL_LocationState;};
		if(name.equalsIgnoreCase("BidDate")) {return DB_COL_BidDate;};
		if(name.equalsIgnoreCase("Status")) {return DB_COL_Status;};
		if(name.equalsIgnoreCase("LastUpdate")) {return DB_COL_LastUpdate;};
		return -1;
	}

	/**
	 * Returns the same spelling that getIndexByName accepts, so getIndexByName(getNameByIndex(i))
	 * returns i for each i from 0 to 8. Any other index gives null.
	 */
	public String getNameByIndex(int index)
	{
		switch(index){
			case DB_COL_REPQuoteDBID : return "REPQuoteDBID";
			case DB_COL_REPQuoteID : return "REPQuoteID";
			case DB_COL_RepresentativeID : return "RepresentativeID";
			case DB_COL_ProjectName : return "ProjectName";
			case DB_COL_LocationCity : return "LocationCity";
			case DB_COL_LocationState : return "LocationState";
			case DB_COL_BidDate : return "BidDate";
			case DB_COL_Status : return "Status";
			case DB_COL_LastUpdate : return "LastUpdate";
		}
		return null;
	}

	/**
	 * Stops at the first dirty wrapper it finds. Wrappers that were never created do not make the
	 * row dirty.
	 */
	public boolean isDirty()
	{
		return (	 ((vREPQuoteDBID != null) && vREPQuoteDBID.isDirty())
			|| ((vREPQuoteID != null) && vREPQuoteID.isDirty())
			|| ((vRepresentativeID != null) && vRepresentativeID.isDirty())
			|| ((vProjectName != null) && vProjectName.isDirty())
			|| ((vLocationCity != null) && vLocationCity.isDirty())
			|| ((vLocationState != null) && vLocationState.isDirty())
			|| ((vBidDate != null) && vBidDate.isDirty())
			|| ((vStatus != null) && vStatus.isDirty())
			|| ((vLastUpdate != null) && vLastUpdate.isDirty())
		);
	}

	/**
	 * Converts the value with _data_conv, using a per-type default: null for strings and dates, -1
	 * for REPQuoteID. The result then goes to the public setter, so it is also cleaned. An index
	 * outside 0–8 matches no case and changes nothing.
	 */
	public void setByIndex(int index, Object value) throws Exception
	{
		switch(index){
			case DB_COL_REPQuoteDBID: setREPQuoteDBID(_data_conv(value,(String)null)); break;
			case DB_COL_REPQuoteID: setREPQuoteID(_data_conv(value,-1)); break;
			case DB_COL_RepresentativeID: setRepresentativeID(_data_conv(value,(String)null)); break;
			case DB_COL_ProjectName: setProjectName(_data_conv(value,(String)null)); break;
			case DB_COL_LocationCity: setLocationCity(_data_conv(value,(String)null)); break;
			case DB_COL_LocationState: setLocationState(_data_conv(value,(String)null)); break;
			case DB_COL_BidDate: setBidDate(_data_conv(value,(java.util.Date)null)); break;
			case DB_COL_Status: setStatus(_data_conv(value,(String)null)); break;
			case DB_COL_LastUpdate: setLastUpdate(_data_conv(value,(java.util.Date)null)); break;
		}
	}

	/**
	 * Same dispatch as setByIndex, but it casts the converted value and calls the _P setters, so
	 * the value is not cleaned. The cast to int unboxes the converted value.
	 */
	protected final void setByIndex_P(int index, Object value)
	{
		switch(index){
			case DB_COL_REPQuoteDBID: setREPQuoteDBID_P((String)_data_conv(value,(String)null)); break;
			case DB_COL_REPQuoteID: setREPQuoteID_P((int)_data_conv(value,-1)); break;
			case DB_COL_RepresentativeID: setRepresentativeID_P((String)_data_conv(value,(String)null)); break;
			case DB_COL_ProjectName: setProjectName_P((String)_data_conv(value,(String)null)); break;
			case DB_COL_LocationCity: setLocationCity_P((String)_data_conv(value,(String)null)); break;
			case DB_COL_LocationState: setLocationState_P((String)_data_conv(value,(String)null)); break;
			case DB_COL_BidDate: setBidDate_P((java.util.Date)_data_conv(value,(java.util.Date)null)); break;
			case DB_COL_Status: setStatus_P((String)_data_conv(value,(String)null)); break;
			case DB_COL_LastUpdate: setLastUpdate_P((java.util.Date)_data_conv(value,(java.util.Date)null)); break;
		}
	}

	/**
	 * Only wrappers that already exist receive the flag. A wrapper created after this call is not
	 * affected by it.
	 */
	public void setDirty(boolean dirty)
	{
		if(vREPQuoteDBID != null)
			vREPQuoteDBID.setDirty(dirty);
		if(vREPQuoteID != null)
			vREPQuoteID.setDirty(dirty);
		if(vRepresentativeID != null)
			vRepresentativeID.setDirty(dirty);
		if(vProjectName != null)
			vProjectName.setDirty(dirty);
		if(vLocationCity != null)
			vLocationCity.setDirty(dirty);
		if(vLocationState != null)
			vLocationState.setDirty(dirty);
		if(vBidDate != null)
			vBidDate.setDirty(dirty);
		if(vStatus != null)
			vStatus.setDirty(dirty);
		if(vLastUpdate != null)
			vLastUpdate.setDirty(dirty);
	}


}
