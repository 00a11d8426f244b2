/*
 * Holds one row of a thirteen-column table: three key columns (one string and two integers) and
 * ten string columns, each kept in its own value wrapper that is created the first time it is read
 * or written. Public setters pass input through the inherited _data_clean before the protected _P
 * setters store it. The index-based methods use the DB_COL_ constants to map a column number to
 * its getter, setter, name, length and type. The object counts as dirty when any existing wrapper
 * is dirty, and setUpdateGood copies the current key values into separate key fields and then
 * clears the dirty flags and bNew. Table name, columns and keys come from the shared
 * MFGF_QUOTE_SPECIFIER_Factory instance.
 */
package ingen.oasis.forecast.data;

import norian.cd.CDObject;
import norian.cd.ICDContext;
import norian.cd.ICDDataStore;
import norian.cd.val.CDValue_Integer;
import norian.cd.val.CDValue_String;

/**
 * Base record type for the table; the _P accessors are final, while the public ones are not and
 * can be overridden by a subclass.
 */
public class _MFGF_QUOTE_SPECIFIER extends CDObject {
	
	/**
	 * Protected, so only subclasses or classes in this package can create instances; the store and
	 * context go straight to CDObject.
	 */
	protected _MFGF_QUOTE_SPECIFIER(ICDDataStore ds, ICDContext cdcontext) {
		super(ds, cdcontext);
	}
	
	/**
	 * Reads the key wrappers directly rather than through the _P getters, so all three must
	 * already exist, or the get call throws a NullPointerException. The copied keys stay as they
	 * were after this call even if the key setters later change the live wrappers.
	 */
	protected void setUpdateGood() {
		strKeyREPQuoteDBID  = vREPQuoteDBID.get();
		nKeyREPQuoteID      = vREPQuoteID.get();
		nKeySequenceID      = vSequenceID.get();
		setDirty( false);
		bNew = false;
	}
	
	
	/**
	 * Column indices run 0 to 12 with no gaps; they are the case labels in every index switch
	 * below and the values that getIndexByName returns.
	 */
	public static final int		DB_COL_REPQuoteDBID								= 0;
	public static final int		DB_COL_REPQuoteID								= 1;
	public static final int		DB_COL_SequenceID								= 2;
	public static final int		DB_COL_Role										= 3;
	public static final int		DB_COL_Name										= 4;
	public static final int		DB_COL_Line1									= 5;
	public static final int		DB_COL_Line2									= 6;
	public static final int		DB_COL_City										= 7;
	public static final int		DB_COL_State									= 8;
	public static final int		DB_COL_Zip										= 9;
	public static final int		DB_COL_County									= 10;
	public static final int		DB_COL_Country									= 11;
	public static final int		DB_COL_Account									= 12;
	
	/**
	 * Type code 1 appears only on the two integer columns and 2 on the eleven string columns,
	 * matching the wrapper types declared below.
	 */
	public static final int		DB_COL_REPQuoteDBID_Type						= 2;
	public static final int		DB_COL_REPQuoteID_Type							= 1;
	public static final int		DB_COL_SequenceID_Type							= 1;
	public static final int		DB_COL_Role_Type								= 2;
	public static final int		DB_COL_Name_Type								= 2;
	public static final int		DB_COL_Line1_Type								= 2;
	public static final int		DB_COL_Line2_Type								= 2;
	public static final int		DB_COL_City_Type								= 2;
	public static final int		DB_COL_State_Type								= 2;
	public static final int		DB_COL_Zip_Type									= 2;
	public static final int		DB_COL_County_Type								= 2;
	public static final int		DB_COL_Country_Type								= 2;
	public static final int		DB_COL_Account_Type								= 2;
	
	/**
	 * The two integer columns use -1, the same value getFieldLength returns for an unknown index,
	 * so a caller cannot tell the two cases apart from this value alone.
	 */
	public static final int		DB_COL_REPQuoteDBID_Length						= 32;
	public static final int		DB_COL_REPQuoteID_Length						= -1;
	public static final int		DB_COL_SequenceID_Length						= -1;
	public static final int		DB_COL_Role_Length								= 32;
	public static final int		DB_COL_Name_Length								= 255;
	public static final int		DB_COL_Line1_Length								= 255;
	public static final int		DB_COL_Line2_Length								= 255;
	public static final int		DB_COL_City_Length								= 64;
	public static final int		DB_COL_State_Length								= 2;
	public static final int		DB_COL_Zip_Length								= 10;
	public static final int		DB_COL_County_Length							= 32;
	public static final int		DB_COL_Country_Length							= 3;
	public static final int		DB_COL_Account_Length							= 32;
	
	
	/**
	 * Written only by setUpdateGood in this class; they hold the key as it was when that method
	 * last ran, not the current wrapper values.
	 */
	protected String			strKeyREPQuoteDBID;
	protected int				nKeyREPQuoteID;
	protected int				nKeySequenceID;
	
	/**
	 * Each wrapper starts as null and stays null until its column is first read or set; a null
	 * wrapper is skipped by isDirty and setDirty.
	 */
	protected CDValue_String	vREPQuoteDBID;
	protected CDValue_Integer	vREPQuoteID;
	protected CDValue_Integer	vSequenceID;
	protected CDValue_String	vRole;
	protected CDValue_String	vName;
	protected CDValue_String	vLine1;
	protected CDValue_String	vLine2;
	protected CDValue_String	vCity;
	protected CDValue_String	vState;
	protected CDValue_String	vZip;
	protected CDValue_String	vCounty;
	protected CDValue_String	vCountry;
	protected CDValue_String	vAccount;
	
	
	//KEY
	protected final void setREPQuoteDBID_P( final String val) {
		// Both branches end with the same set call; the null check only makes sure the wrapper
		// exists first. A value stored through this method does not pass through _data_clean.
		if ( vREPQuoteDBID == null) {
			vREPQuoteDBID = new CDValue_String();
			vREPQuoteDBID.set( val);
		}
		else {
			vREPQuoteDBID.set( val);
		}

	}
	
	/**
	 * Cleans the value with the inherited _data_clean and then stores it through the final _P
	 * setter.
	 */
	public void setREPQuoteDBID( final String val) {
		setREPQuoteDBID_P( _data_clean(val));
	}
	
	
	protected final String getREPQuoteDBID_P() {
		// Reading an unset column creates an empty wrapper, so even a plain read brings the column
		// into isDirty and setDirty from then on.
		if ( vREPQuoteDBID == null) {
			vREPQuoteDBID = new CDValue_String();
		}
		return vREPQuoteDBID.get();
	}
	
	public String getREPQuoteDBID() {
		return getREPQuoteDBID_P();
	}
	
	
	//KEY
	protected final void setREPQuoteID_P( final int val) {
		// Integer key version of the lazy-create-then-set pattern; the int value is passed
		// straight to the wrapper.
		if ( vREPQuoteID == null) {
			vREPQuoteID = new CDValue_Integer();
			vREPQuoteID.set( val);
		}
		else {
			vREPQuoteID.set( val);
		}

	}
	
	public void setREPQuoteID( final int val) {
		// The int argument goes through an int overload of _data_clean before it is stored.
		setREPQuoteID_P( _data_clean(val));
	}
	
	
	protected final int getREPQuoteID_P() {
		// Returns whatever a freshly made CDValue_Integer yields when the key has never been set.
		if ( vREPQuoteID == null) {
			vREPQuoteID = new CDValue_Integer();
		}
		return vREPQuoteID.get();
	}
	
	public int getREPQuoteID() {
		return getREPQuoteID_P();
	}
	
	
	//KEY
	protected final void setSequenceID_P( final int val) {
		// Same lazy pattern for the second integer key column.
		if ( vSequenceID == null) {
			vSequenceID = new CDValue_Integer();
			vSequenceID.set( val);
		}
		else {
			vSequenceID.set( val);
		}

	}
	
	public void setSequenceID( final int val) {
		setSequenceID_P( _data_clean(val));
	}
	
	
	protected final int getSequenceID_P() {
		// An unset sequence returns the default of a new wrapper, and the wrapper stays in place
		// afterwards.
		if ( vSequenceID == null) {
			vSequenceID = new CDValue_Integer();
		}
		return vSequenceID.get();
	}
	
	public int getSequenceID() {
		return getSequenceID_P();
	}
	
	
	protected final void setRole_P( final String val) {
		// Role is stored as it arrives here; its length limit of 32 is only reported by
		// getFieldLength and is not checked in this setter.
		if ( vRole == null) {
			vRole = new CDValue_String();
			vRole.set( val);
		}
		else {
			vRole.set( val);
		}

	}
	
	public void setRole( final String val) {
		setRole_P( _data_clean(val));
	}
	
	
	protected final String getRole_P() {
		if ( vRole == null) {
			vRole = new CDValue_String();
		}
		return vRole.get();
	}
	
	public String getRole() {
		return getRole_P();
	}
	
	
	protected final void setName_P( final String val) {
		// Name is declared with length 255, but this setter does not check that limit.
		if ( vName == null) {
			vName = new CDValue_String();
			vName.set( val);
		}
		else {
			vName.set( val);
		}

	}
	
	public void setName( final String val) {
		setName_P( _data_clean(val));
	}
	
	
	protected final String getName_P() {
		if ( vName == null) {
			vName = new CDValue_String();
		}
		return vName.get();
	}
	
	public String getName() {
		return getName_P();
	}
	
	
	protected final void setLine1_P( final String val) {
		// Line1 uses the same create-if-null path as the other string columns.
		if ( vLine1 == null) {
			vLine1 = new CDValue_String();
			vLine1.set( val);
		}
		else {
			vLine1.set( val);
		}

	}
	
	public void setLine1( final String val) {
		setLine1_P( _data_clean(val));
	}
	
	
	protected final String getLine1_P() {
		if ( vLine1 == null) {
			vLine1 = new CDValue_String();
		}
		return vLine1.get();
	}
	
	public String getLine1() {
		return getLine1_P();
	}
	
	
	protected final void setLine2_P( final String val) {
		// Line2 follows the same pattern; a null value is passed to set unchanged.
		if ( vLine2 == null) {
			vLine2 = new CDValue_String();
			vLine2.set( val);
		}
		else {
			vLine2.set( val);
		}

	}
	
	public void setLine2( final String val) {
		setLine2_P( _data_clean(val));
	}
	
	
	protected final String getLine2_P() {
		if ( vLine2 == null) {
			vLine2 = new CDValue_String();
		}
		return vLine2.get();
	}
	
	public String getLine2() {
		return getLine2_P();
	}
	
	
	protected final void setCity_P( final String val) {
		// City is declared with length 64; nothing here enforces it.
		if ( vCity == null) {
			vCity = new CDValue_String();
			vCity.set( val);
		}
		else {
			vCity.set( val);
		}

	}
	
	public void setCity( final String val) {
		setCity_P( _data_clean(val));
	}
	
	
	protected final String getCity_P() {
		if ( vCity == null) {
			vCity = new CDValue_String();
		}
		return vCity.get();
	}
	
	public String getCity() {
		return getCity_P();
	}
	
	
	protected final void setState_P( final String val) {
		// State is declared with length 2; a longer string is still stored here unchanged.
		if ( vState == null) {
			vState = new CDValue_String();
			vState.set( val);
		}
		else {
			vState.set( val);
		}

	}
	
	public void setState( final String val) {
		setState_P( _data_clean(val));
	}
	
	
	protected final String getState_P() {
		if ( vState == null) {
			vState = new CDValue_String();
		}
		return vState.get();
	}
	
	public String getState() {
		return getState_P();
	}
	
	
	protected final void setZip_P( final String val) {
		// Zip is stored as a string, so leading zeros and dashes stay as given.
		if ( vZip == null) {
			vZip = new CDValue_String();
			vZip.set( val);
		}
		else {
			vZip.set( val);
		}

	}
	
	public void setZip( final String val) {
		setZip_P( _data_clean(val));
	}
	
	
	protected final String getZip_P() {
		if ( vZip == null) {
			vZip = new CDValue_String();
		}
		return vZip.get();
	}
	
	public String getZip() {
		return getZip_P();
	}
	
	
	protected final void setCounty_P( final String val) {
		// County follows the same create-if-null pattern.
		if ( vCounty == null) {
			vCounty = new CDValue_String();
			vCounty.set( val);
		}
		else {
			vCounty.set( val);
		}

	}
	
	public void setCounty( final String val) {
		setCounty_P( _data_clean(val));
	}
	
	
	protected final String getCounty_P() {
		if ( vCounty == null) {
			vCounty = new CDValue_String();
		}
		return vCounty.get();
	}
	
	public String getCounty() {
		return getCounty_P();
	}
	
	
	protected final void setCountry_P( final String val) {
		// Country is declared with length 3; the setter does not check the length.
		if ( vCountry == null) {
			vCountry = new CDValue_String();
			vCountry.set( val);
		}
		else {
			vCountry.set( val);
		}

	}
	
	public void setCountry( final String val) {
		setCountry_P( _data_clean(val));
	}
	
	
	protected final String getCountry_P() {
		if ( vCountry == null) {
			vCountry = new CDValue_String();
		}
		return vCountry.get();
	}
	
	public String getCountry() {
		return getCountry_P();
	}
	
	
	protected final void setAccount_P( final String val) {
		// Account is the last column, index 12, and follows the same pattern.
		if ( vAccount == null) {
			vAccount = new CDValue_String();
			vAccount.set( val);
		}
		else {
			vAccount.set( val);
		}

	}
	
	public void setAccount( final String val) {
		setAccount_P( _data_clean(val));
	}
	
	
	protected final String getAccount_P() {
		if ( vAccount == null) {
			vAccount = new CDValue_String();
		}
		return vAccount.get();
	}
	
	public String getAccount() {
		return getAccount_P();
	}
	
	
	protected Object getByIndex_P( final int index) {
		// Dispatches to the final _P getters; the int columns are autoboxed to Integer. An unknown
		// index returns null, which looks the same as a string column holding null.
		switch( index) {
			case	DB_COL_REPQuoteDBID:							return getREPQuoteDBID_P();
			case	DB_COL_REPQuoteID:								return getREPQuoteID_P();
			case	DB_COL_SequenceID:								return getSequenceID_P();
			case	DB_COL_Role:									return getRole_P();
			case	DB_COL_Name:									return getName_P();
			case	DB_COL_Line1:									return getLine1_P();
			case	DB_COL_Line2:									return getLine2_P();
			case	DB_COL_City:									return getCity_P();
			case	DB_COL_State:									return getState_P();
			case	DB_COL_Zip:										return getZip_P();
			case	DB_COL_County:									return getCounty_P();
			case	DB_COL_Country:									return getCountry_P();
			case	DB_COL_Account:									return getAccount_P();
			
			default: return null;
		}
	}
	
	public Object getByIndex( final int index)  throws Exception 
	{
		// Goes through the public getters, so an override in a subclass takes effect here but not
		// in getByIndex_P. Nothing in this switch throws a checked exception despite the throws
		// clause.
		switch( index) {
			case	DB_COL_REPQuoteDBID:							return getREPQuoteDBID();
			case	DB_COL_REPQuoteID:								return getREPQuoteID();
			case	DB_COL_SequenceID:								return getSequenceID();
			case	DB_COL_Role:									return getRole();
			case	DB_COL_Name:									return getName();
			case	DB_COL_Line1:									return getLine1();
			case	DB_COL_Line2:									return getLine2();
			case	DB_COL_City:									return getCity();
			case	DB_COL_State:									return getState();
			case	DB_COL_Zip:										return getZip();
			case	DB_COL_County:									return getCounty();
			case	DB_COL_Country:									return getCountry();
			case	DB_COL_Account:									return getAccount();
			default: return null;
		}
	}
	
	public int getFieldLength( final int index) {
		// For example, index 8 (State) returns 2 and index 4 (Name) returns 255, while index 1 (an
		// integer key) and index 13 (unknown) both return -1.
		switch( index) {
			case	DB_COL_REPQuoteDBID:							return DB_COL_REPQuoteDBID_Length;
			case	DB_COL_REPQuoteID:								return DB_COL_REPQuoteID_Length;
			case	DB_COL_SequenceID:								return DB_COL_SequenceID_Length;
			case	DB_COL_Role:									return DB_COL_Role_Length;
			case	DB_COL_Name:									return DB_COL_Name_Length;
			case	DB_COL_Line1:									return DB_COL_Line1_Length;
			case	DB_COL_Line2:									return DB_COL_Line2_Length;
			case	DB_COL_City:									return DB_COL_City_Length;
			case	DB_COL_State:									return DB_COL_State_Length;
			case	DB_COL_Zip:										return DB_COL_Zip_Length;
			case	DB_COL_County:									return DB_COL_County_Length;
			case	DB_COL_Country:									return DB_COL_Country_Length;
			case	DB_COL_Account:									return DB_COL_Account_Length;
			default: return -1;
		}
	}
	
	public int getFieldType( final int index) {
		// For example, index 2 returns 1 for the integer sequence column, index 5 returns 2, and
		// any index outside 0 to 12 returns -1.
		switch( index) {
			case	DB_COL_REPQuoteDBID:							return DB_COL_REPQuoteDBID_Type;
			case	DB_COL_REPQuoteID:								return DB_COL_REPQuoteID_Type;
			case	DB_COL_SequenceID:								return DB_COL_SequenceID_Type;
			case	DB_COL_Role:									return DB_COL_Role_Type;
			case	DB_COL_Name:									return DB_COL_Name_Type;
			case	DB_COL_Line1:									return DB_COL_Line1_Type;
			case	DB_COL_Line2:									return DB_COL_Line2_Type;
			case	DB_COL_City:									return DB_COL_City_Type;
			case	DB_COL_State:									return DB_COL_State_Type;
			case	DB_COL_Zip:										return DB_COL_Zip_Type;
			case	DB_COL_County:									return DB_COL_County_Type;
			case	DB_COL_Country:									return DB_COL_Country_Type;
			case	DB_COL_Account:									return DB_COL_Account_Type;
			default: return -1;
		}
	}
	
	/**
	 * Matching ignores case, and the checks run in order with the first match winning. A null
	 * strColumn throws a NullPointerException, and an unknown name returns -1.
	 */
	public int getIndexByName( final String strColumn) {
		// The strings checked here are the same ones getNameByIndex returns, so
		// getIndexByName(getNameByIndex(i)) gives back i for every i from 0 to 12.
		if ( strColumn.equalsIgnoreCase("REPQuoteDBID")) return DB_COL_REPQuoteDBID;
		if ( strColumn.equalsIgnoreCase("REPQuoteID")) return DB_COL_REPQuoteID;
		if ( strColumn.equalsIgnoreCase("SequenceID")) return DB_COL_SequenceID;
		if ( strColumn.equalsIgnoreCase("Role")) return DB_COL_Role;
		if ( strColumn.equalsIgnoreCase("Name")) return DB_COL_Name;
		if ( strColumn.equalsIgnoreCase("Line1")) return DB_COL_Line1;
		if ( strColumn.equalsIgnoreCase("Line2")) return DB_COL_Line2;
		if ( strColumn.equalsIgnoreCase("City")) return DB_COL_City;
		if ( strColumn.equalsIgnoreCase("State")) return DB_COL_State;
		if ( strColumn.equalsIgnoreCase("Zip")) return DB_COL_Zip;
		if ( strColumn.equalsIgnoreCase("County")) return DB_COL_County;
		if ( strColumn.equalsIgnoreCase("Country")) return DB_COL_Country;
		if ( strColumn.equalsIgnoreCase("Account")) return DB_COL_Account;
		return -1;
	}
	
	public String getNameByIndex( final int index) {
		// An index outside 0 to 12 returns null.
		switch( index) {
			case	DB_COL_REPQuoteDBID:							return "REPQuoteDBID";
			case	DB_COL_REPQuoteID:								return "REPQuoteID";
			case	DB_COL_SequenceID:								return "SequenceID";
			case	DB_COL_Role:									return "Role";
			case	DB_COL_Name:									return "Name";
			case	DB_COL_Line1:									return "Line1";
			case	DB_COL_Line2:									return "Line2";
			case	DB_COL_City:									return "City";
			case	DB_COL_State:									return "State";
			case	DB_COL_Zip:										return "Zip";
			case	DB_COL_County:									return "County";
			case	DB_COL_Country:									return "Country";
			case	DB_COL_Account:									return "Account";
			default: return null;
		}
	}
	
	public boolean isDirty()  {
		// Since && binds tighter than ||, each pair means that the wrapper exists and is dirty;
		// the trailing false only closes the chain. A column that has never been read or set
		// counts as clean.
		return (	vREPQuoteDBID != null && vREPQuoteDBID.isDirty() ||
					vREPQuoteID != null && vREPQuoteID.isDirty() ||
					vSequenceID != null && vSequenceID.isDirty() ||
					vRole != null && vRole.isDirty() ||
					vName != null && vName.isDirty() ||
					vLine1 != null && vLine1.isDirty() ||
					vLine2 != null && vLine2.isDirty() ||
					vCity != null && vCity.isDirty() ||
					vState != null && vState.isDirty() ||
					vZip != null && vZip.isDirty() ||
					vCounty != null && vCounty.isDirty() ||
					vCountry != null && vCountry.isDirty() ||
					vAccount != null && vAccount.isDirty() ||
				false);
	}
	
	protected final void setByIndex_P( final int index, final Object oValue) {
		// Converts the raw value with the inherited _data_conv. The (String) null argument selects
		// the String overload and -1 selects the int overload, so the result type matches each _P
		// setter. There is no default case, so an unknown index does nothing, and _data_clean is
		// skipped.
		switch( index) {
			case	DB_COL_REPQuoteDBID:							setREPQuoteDBID_P(_data_conv(oValue, (String) null)); break;
			case	DB_COL_REPQuoteID:								setREPQuoteID_P(_data_conv(oValue, -1)); break;
			case	DB_COL_SequenceID:								setSequenceID_P(_data_conv(oValue, -1)); break;
			case	DB_COL_Role:									setRole_P(_data_conv(oValue, (String) null)); break;
			case	DB_COL_Name:									setName_P(_data_conv(oValue, (String) null)); break;
			case	DB_COL_Line1:									setLine1_P(_data_conv(oValue, (String) null)); break;
			case	DB_COL_Line2:									setLine2_P(_data_conv(oValue, (String) null)); break;
			case	DB_COL_City:									setCity_P(_data_conv(oValue, (String) null)); break;
			case	DB_COL_State:									setState_P(_data_conv(oValue, (String) null)); break;
			case	DB_COL_Zip:										setZip_P(_data_conv(oValue, (String) null)); break;
			case	DB_COL_County:									setCounty_P(_data_conv(oValue, (String) null)); break;
			case	DB_COL_Country:									setCountry_P(_data_conv(oValue, (String) null)); break;
			case	DB_COL_Account:									setAccount_P(_data_conv(oValue, (String) null)); break;
		}
	}
	
	public void setByIndex( final int index, final Object oValue)  throws Exception 
	{
		// Same conversion as setByIndex_P, but the value is stored through the public setters, so
		// it also passes through _data_clean and through any subclass override.
		switch( index) {
			case	DB_COL_REPQuoteDBID:							setREPQuoteDBID(_data_conv(oValue, (String) null)); break;
			case	DB_COL_REPQuoteID:								setREPQuoteID(_data_conv(oValue, -1)); break;
			case	DB_COL_SequenceID:								setSequenceID(_data_conv(oValue, -1)); break;
			case	DB_COL_Role:									setRole(_data_conv(oValue, (String) null)); break;
			case	DB_COL_Name:									setName(_data_conv(oValue, (String) null)); break;
			case	DB_COL_Line1:									setLine1(_data_conv(oValue, (String) null)); break;
			case	DB_COL_Line2:									setLine2(_data_conv(oValue, (String) null)); break;
			case	DB_COL_City:									setCity(_data_conv(oValue, (String) null)); break;
			case	DB_COL_State:									setState(_data_conv(oValue, (String) null)); break;
			case	DB_COL_Zip:										setZip(_data_conv(oValue, (String) null)); break;
			case	DB_COL_County:									setCounty(_data_conv(oValue, (String) null)); break;
			case	DB_COL_Country:									setCountry(_data_conv(oValue, (String) null)); break;
			case	DB_COL_Account:									setAccount(_data_conv(oValue, (String) null)); break;
		}
	}
	
	public void setDirty( final boolean val) {
		// Only wrappers that already exist are changed, so a later isDirty still treats untouched
		// columns as clean whatever value is passed here.
		if ( vREPQuoteDBID != null) vREPQuoteDBID.setDirty(val);
		if ( vREPQuoteID != null) vREPQuoteID.setDirty(val);
		if ( vSequenceID != null) vSequenceID.setDirty(val);
		if ( vRole != null) vRole.setDirty(val);
		if ( vName != null) vName.setDirty(val);
		if ( vLine1 != null) vLine1.setDirty(val);
		if ( vLine2 != null) vLine2.setDirty(val);
		if ( vCity != null) vCity.setDirty(val);
		if ( vState != null) vState.setDirty(val);
		if ( vZip != null) vZip.setDirty(val);
		if ( vCounty != null) vCounty.setDirty(val);
		if ( vCountry != null) vCountry.setDirty(val);
		if ( vAccount != null) vAccount.setDirty(val);
	}

	public String getTableName() {
		// Delegates to the factory singleton, so every instance reports the same table name.
		return MFGF_QUOTE_SPECIFIER_Factory.getInstance().getTableName();
	}

	public String[] getColumns() {
		// Also comes from the factory, so the column list is not built from the DB_COL_ constants
		// in this class.
		return MFGF_QUOTE_SPECIFIER_Factory.getInstance().getColumns();
	}

	public String[] getKeys() {
		// Key names also come from the factory; setUpdateGood copies the key values from the three
		// key wrappers of this class.
		return MFGF_QUOTE_SPECIFIER_Factory.getInstance().getKeys();
	};

	
}
