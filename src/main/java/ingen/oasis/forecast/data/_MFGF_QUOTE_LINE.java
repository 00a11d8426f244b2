/*
 * Holds one quote-line row as eleven lazily created value holders, one per column, addressed
 * either through typed getters and setters or by column index 0 to 10. Each column has a final _P
 * accessor that creates its holder on first use, and a public accessor that routes through it,
 * with the public setter first passing the value through _data_clean. The index-based methods turn
 * an index or a column name into a call on those accessors, and setByIndex first converts the
 * incoming Object with _data_conv. The row's dirty state is the combined dirty state of whichever
 * holders exist, and setUpdateGood records the three key columns, clears dirty flags and marks the
 * row as no longer new.
 */
package ingen.oasis.forecast.data;

/**
 * Row object for one line of a quote. Table name, columns and keys come from
 * MFGF_QUOTE_LINE_Factory; this class holds values by column index 0 to 10.
 */
public class _MFGF_QUOTE_LINE
    extends norian.cd.CDObject
{
	/**
	 * Column indexes, as getByIndex, setByIndex, getFieldLength, getFieldType and getNameByIndex
	 * switch on them.
	 */
	public final static int DB_COL_REPQuoteDBID = 0;
	/**
	 * Indexes are contiguous from 0 to 10, and every switch below covers exactly these eleven
	 * values, so adding a column means extending each switch, isDirty and setDirty together.
	 */
	public final static int DB_COL_REPQuoteID = 1;
	public final static int DB_COL_LineNumber = 2;
	public final static int DB_COL_QuoteLineCode = 3;
	public final static int DB_COL_LineUID = 4;
	public final static int DB_COL_Quantity = 5;
	public final static int DB_COL_FixtureType = 6;
	public final static int DB_COL_ManufacturerID = 7;
	public final static int DB_COL_CatalogNumber = 8;
	public final static int DB_COL_UnitQuantityCount = 9;
	public final static int DB_COL_PartQuantity = 10;
	/**
	 * Only two type codes occur: 2 on every column backed by CDValue_String and 1 on every column
	 * backed by CDValue_Integer.
	 */
	public final static int DB_COL_REPQuoteDBID_Type = 2;
	public final static int DB_COL_REPQuoteID_Type = 1;
	public final static int DB_COL_LineNumber_Type = 1;
	public final static int DB_COL_QuoteLineCode_Type = 2;
	public final static int DB_COL_LineUID_Type = 1;
	public final static int DB_COL_Quantity_Type = 1;
	public final static int DB_COL_FixtureType_Type = 2;
	public final static int DB_COL_ManufacturerID_Type = 2;
	public final static int DB_COL_CatalogNumber_Type = 2;
	public final static int DB_COL_UnitQuantityCount_Type = 1;
	public final static int DB_COL_PartQuantity_Type = 2;
	/**
	 * Every integer column has length -1 and every string column a positive length, for example
	 * 256 for CatalogNumber and 2 for PartQuantity.
	 */
	public final static int DB_COL_REPQuoteDBID_Length = 32;
	public final static int DB_COL_REPQuoteID_Length = -1;
	public final static int DB_COL_LineNumber_Length = -1;
	public final static int DB_COL_QuoteLineCode_Length = 1;
	public final static int DB_COL_LineUID_Length = -1;
	public final static int DB_COL_Quantity_Length = -1;
	public final static int DB_COL_FixtureType_Length = 32;
	public final static int DB_COL_ManufacturerID_Length = 32;
	public final static int DB_COL_CatalogNumber_Length = 256;
	public final static int DB_COL_UnitQuantityCount_Length = -1;
	public final static int DB_COL_PartQuantity_Length = 2;

	/**
	 * Key values as last recorded by setUpdateGood, kept apart from the live holders, so changing
	 * a key column through its setter leaves these unchanged until setUpdateGood runs again.
	 */
	protected String strKeyREPQuoteDBID;
	protected int nKeyREPQuoteID;
	protected int nKeyLineNumber;
	/**
	 * Each holder stays null until its column is first read or written, and isDirty and setDirty
	 * skip null holders.
	 */
	protected norian.cd.val.CDValue_String vREPQuoteDBID;
	protected norian.cd.val.CDValue_Integer vREPQuoteID;
	protected norian.cd.val.CDValue_Integer vLineNumber;
	protected norian.cd.val.CDValue_String vQuoteLineCode;
	protected norian.cd.val.CDValue_Integer vLineUID;
	protected norian.cd.val.CDValue_Integer vQuantity;
	protected norian.cd.val.CDValue_String vFixtureType;
	protected norian.cd.val.CDValue_String vManufacturerID;
	protected norian.cd.val.CDValue_String vCatalogNumber;
	protected norian.cd.val.CDValue_Integer vUnitQuantityCount;
	protected norian.cd.val.CDValue_String vPartQuantity;

	/**
	 * Each call asks the factory singleton again; this class keeps no copy of the table name,
	 * columns or keys.
	 */
	@Override
	public String getTableName() {
		return ingen.oasis.forecast.data.MFGF_QUOTE_LINE_Factory.getInstance().getTableName();
	}
	@Override
	public String[] getColumns() {
		return ingen.oasis.forecast.data.MFGF_QUOTE_LINE_Factory.getInstance().getColumns();
	}
	@Override
	public String[] getKeys() {
		return ingen.oasis.forecast.data.MFGF_QUOTE_LINE_Factory.getInstance().getKeys();
	}

   /**
    * Protected, so only subclasses or classes in this package can construct a row; the store and
    * context go straight to CDObject.
    */
   protected _MFGF_QUOTE_LINE(norian.cd.ICDDataStore ds, norian.cd.ICDContext cdcontext)
   {
      super(ds, cdcontext);
   }

	/**
	 * Called once the row's values have been written successfully: it snapshots the keys, clears
	 * every existing holder's dirty flag and clears bNew.
	 */
	protected void setUpdateGood()
	{
		// Reads the three key holders directly rather than through the _P getters, so each must
		// already exist, set or read at least once, before this runs.
		strKeyREPQuoteDBID = vREPQuoteDBID.get();
		nKeyREPQuoteID = vREPQuoteID.get();
		nKeyLineNumber = vLineNumber.get();
		// Clearing dirty flags after the key snapshot means a later isDirty returns false until
		// some column is written again.
		setDirty(false);
		bNew = false;
	}

	/**
	 * Stores the value as given, with no _data_clean, which is what setByIndex_P relies on.
	 */
	protected final void setREPQuoteDBID_P(String val)
	{
		// The first write creates the holder and sets it; later writes reuse the same holder, so
		// its dirty tracking carries across writes.
		if(vREPQuoteDBID == null) { vREPQuoteDBID = new norian.cd.val.CDValue_String(); vREPQuoteDBID.set(val); }
		else vREPQuoteDBID.set(val);
	}

	/**
	 * Public write path: the value goes through _data_clean before reaching the holder.
	 */
	public void setREPQuoteDBID(String val)
	{
		setREPQuoteDBID_P(_data_clean(val));
	}

	/**
	 * A read never returns from a null holder: it creates an empty CDValue_String first, so the
	 * value is whatever a fresh holder's get yields.
	 */
	protected final String getREPQuoteDBID_P()
	{
		// Creating the holder on read also makes it visible to isDirty and setDirty from then on.
		if(vREPQuoteDBID == null) { vREPQuoteDBID = new norian.cd.val.CDValue_String(); }
		return vREPQuoteDBID.get();
	}

	/**
	 * Public read has no extra step beyond the _P getter, unlike the public setter.
	 */
	public String getREPQuoteDBID()
	{
		return getREPQuoteDBID_P();
	}

	protected final void setREPQuoteID_P(int val)
	{
		if(vREPQuoteID == null) { vREPQuoteID = new norian.cd.val.CDValue_Integer(); vREPQuoteID.set(val); }
		else vREPQuoteID.set(val);
	}

	/**
	 * Integer columns use an int overload of _data_clean, and so do LineNumber, LineUID, Quantity
	 * and UnitQuantityCount.
	 */
	public void setREPQuoteID(int val)
	{
		setREPQuoteID_P(_data_clean(val));
	}

	/**
	 * An unread integer column yields whatever a new CDValue_Integer returns from get.
	 */
	protected final int getREPQuoteID_P()
	{
		if(vREPQuoteID == null) { vREPQuoteID = new norian.cd.val.CDValue_Integer(); }
		return vREPQuoteID.get();
	}

	public int getREPQuoteID()
	{
		return getREPQuoteID_P();
	}

	protected final void setLineNumber_P(int val)
	{
		if(vLineNumber == null) { vLineNumber = new norian.cd.val.CDValue_Integer(); vLineNumber.set(val); }
		else vLineNumber.set(val);
	}

	public void setLineNumber(int val)
	{
		setLineNumber_P(_data_clean(val));
	}

	protected final int getLineNumber_P()
	{
		if(vLineNumber == null) { vLineNumber = new norian.cd.val.CDValue_Integer(); }
		return vLineNumber.get();
	}

	public int getLineNumber()
	{
		return getLineNumber_P();
	}

	protected final void setQuoteLineCode_P(String val)
	{
		if(vQuoteLineCode == null) { vQuoteLineCode = new norian.cd.val.CDValue_String(); vQuoteLineCode.set(val); }
		else vQuoteLineCode.set(val);
	}

	public void setQuoteLineCode(String val)
	{
		setQuoteLineCode_P(_data_clean(val));
	}

	protected final String getQuoteLineCode_P()
	{
		if(vQuoteLineCode == null) { vQuoteLineCode = new norian.cd.val.CDValue_String(); }
		return vQuoteLineCode.get();
	}

	public String getQuoteLineCode()
	{
		return getQuoteLineCode_P();
	}

	/**
	 * Same lazy pattern as the other integer columns; LineUID is not one of the snapshot keys.
	 */
	protected final void setLineUID_P(int val)
	{
		if(vLineUID == null) { vLineUID = new norian.cd.val.CDValue_Integer(); vLineUID.set(val); }
		else vLineUID.set(val);
	}

	public void setLineUID(int val)
	{
		setLineUID_P(_data_clean(val));
	}

	protected final int getLineUID_P()
	{
		if(vLineUID == null) { vLineUID = new norian.cd.val.CDValue_Integer(); }
		return vLineUID.get();
	}

	public int getLineUID()
	{
		return getLineUID_P();
	}

	protected final void setQuantity_P(int val)
	{
		if(vQuantity == null) { vQuantity = new norian.cd.val.CDValue_Integer(); vQuantity.set(val); }
		else vQuantity.set(val);
	}

	public void setQuantity(int val)
	{
		setQuantity_P(_data_clean(val));
	}

	protected final int getQuantity_P()
	{
		if(vQuantity == null) { vQuantity = new norian.cd.val.CDValue_Integer(); }
		return vQuantity.get();
	}

	public int getQuantity()
	{
		return getQuantity_P();
	}

	protected final void setFixtureType_P(String val)
	{
		if(vFixtureType == null) { vFixtureType = new norian.cd.val.CDValue_String(); vFixtureType.set(val); }
		else vFixtureType.set(val);
	}

	public void setFixtureType(String val)
	{
		setFixtureType_P(_data_clean(val));
	}

	protected final String getFixtureType_P()
	{
		if(vFixtureType == null) { vFixtureType = new norian.cd.val.CDValue_String(); }
		return vFixtureType.get();
	}

	public String getFixtureType()
	{
		return getFixtureType_P();
	}

	protected final void setManufacturerID_P(String val)
	{
		if(vManufacturerID == null) { vManufacturerID = new norian.cd.val.CDValue_String(); vManufacturerID.set(val); }
		else vManufacturerID.set(val);
	}

	public void setManufacturerID(String val)
	{
		setManufacturerID_P(_data_clean(val));
	}

	protected final String getManufacturerID_P()
	{
		if(vManufacturerID == null) { vManufacturerID = new norian.cd.val.CDValue_String(); }
		return vManufacturerID.get();
	}

	public String getManufacturerID()
	{
		return getManufacturerID_P();
	}

	/**
	 * CatalogNumber follows the same string pattern; its declared length of 256 is the largest
	 * here.
	 */
	protected final void setCatalogNumber_P(String val)
	{
		if(vCatalogNumber == null) { vCatalogNumber = new norian.cd.val.CDValue_String(); vCatalogNumber.set(val); }
		else vCatalogNumber.set(val);
	}

	public void setCatalogNumber(String val)
	{
		setCatalogNumber_P(_data_clean(val));
	}

	protected final String getCatalogNumber_P()
	{
		if(vCatalogNumber == null) { vCatalogNumber = new norian.cd.val.CDValue_String(); }
		return vCatalogNumber.get();
	}

	public String getCatalogNumber()
	{
		return getCatalogNumber_P();
	}

	protected final void setUnitQuantityCount_P(int val)
	{
		if(vUnitQuantityCount == null) { vUnitQuantityCount = new norian.cd.val.CDValue_Integer(); vUnitQuantityCount.set(val); }
		else vUnitQuantityCount.set(val);
	}

	public void setUnitQuantityCount(int val)
	{
		setUnitQuantityCount_P(_data_clean(val));
	}

	protected final int getUnitQuantityCount_P()
	{
		if(vUnitQuantityCount == null) { vUnitQuantityCount = new norian.cd.val.CDValue_Integer(); }
		return vUnitQuantityCount.get();
	}

	public int getUnitQuantityCount()
	{
		return getUnitQuantityCount_P();
	}

	/**
	 * PartQuantity is held as a string, not an int, matching its type code 2 and length 2.
	 */
	protected final void setPartQuantity_P(String val)
	{
		if(vPartQuantity == null) { vPartQuantity = new norian.cd.val.CDValue_String(); vPartQuantity.set(val); }
		else vPartQuantity.set(val);
	}

	public void setPartQuantity(String val)
	{
		setPartQuantity_P(_data_clean(val));
	}

	protected final String getPartQuantity_P()
	{
		if(vPartQuantity == null) { vPartQuantity = new norian.cd.val.CDValue_String(); }
		return vPartQuantity.get();
	}

	public String getPartQuantity()
	{
		return getPartQuantity_P();
	}

	/**
	 * Index dispatch over the final _P getters, so subclass overrides of the public getters are
	 * bypassed.
	 */
	protected Object getByIndex_P(int index)
	{
		switch (index) {
			case DB_COL_REPQuoteDBID: return getREPQuoteDBID_P();
			// Integer columns come back boxed as Integer through autoboxing, because the return
			// type is Object.
			case DB_COL_REPQuoteID: return getREPQuoteID_P();
			case DB_COL_LineNumber: return getLineNumber_P();
			case DB_COL_QuoteLineCode: return getQuoteLineCode_P();
			case DB_COL_LineUID: return getLineUID_P();
			case DB_COL_Quantity: return getQuantity_P();
			case DB_COL_FixtureType: return getFixtureType_P();
			case DB_COL_ManufacturerID: return getManufacturerID_P();
			case DB_COL_CatalogNumber: return getCatalogNumber_P();
			case DB_COL_UnitQuantityCount: return getUnitQuantityCount_P();
			case DB_COL_PartQuantity: return getPartQuantity_P();
		}
		// Any index outside 0 to 10 yields null rather than an exception.
		return null;
	}

	/**
	 * Same dispatch as getByIndex_P but through the public getters, so an override of, for
	 * example, getQuantity also changes getByIndex(5).
	 */
	@Override
	public Object getByIndex(int index) throws Exception
	{
		switch (index) {
			case DB_COL_REPQuoteDBID: return getREPQuoteDBID();
			case DB_COL_REPQuoteID: return getREPQuoteID();
			case DB_COL_LineNumber: return getLineNumber();
			case DB_COL_QuoteLineCode: return getQuoteLineCode();
			case DB_COL_LineUID: return getLineUID();
			case DB_COL_Quantity: return getQuantity();
			case DB_COL_FixtureType: return getFixtureType();
			case DB_COL_ManufacturerID: return getManufacturerID();
			case DB_COL_CatalogNumber: return getCatalogNumber();
			case DB_COL_UnitQuantityCount: return getUnitQuantityCount();
			case DB_COL_PartQuantity: return getPartQuantity();
		}
		return null;
	}

	/**
	 * The DB_COL_*_Length value of the column at the index; -1 for an unknown index.
	 */
	public int getFieldLength(int index)
	{
		// An integer column and an unknown index both give -1, so a -1 result alone does not show
		// the index was valid: getFieldLength(5) and getFieldLength(99) both return -1.
		switch (index) {
			case DB_COL_REPQuoteDBID: return DB_COL_REPQuoteDBID_Length;
			case DB_COL_REPQuoteID: return DB_COL_REPQuoteID_Length;
			case DB_COL_LineNumber: return DB_COL_LineNumber_Length;
			case DB_COL_QuoteLineCode: return DB_COL_QuoteLineCode_Length;
			case DB_COL_LineUID: return DB_COL_LineUID_Length;
			case DB_COL_Quantity: return DB_COL_Quantity_Length;
			case DB_COL_FixtureType: return DB_COL_FixtureType_Length;
			case DB_COL_ManufacturerID: return DB_COL_ManufacturerID_Length;
			case DB_COL_CatalogNumber: return DB_COL_CatalogNumber_Length;
			case DB_COL_UnitQuantityCount: return DB_COL_UnitQuantityCount_Length;
			case DB_COL_PartQuantity: return DB_COL_PartQuantity_Length;
		}
		return -1;
	}

	/**
	 * The DB_COL_*_Type value of the column at the index; -1 for an unknown index.
	 */
	public int getFieldType(int index)
	{
		switch (index) {
			case DB_COL_REPQuoteDBID: return DB_COL_REPQuoteDBID_Type;
			case DB_COL_REPQuoteID: return DB_COL_REPQuoteID_Type;
			case DB_COL_LineNumber: return DB_COL_LineNumber_Type;
			case DB_COL_QuoteLineCode: return DB_COL_QuoteLineCode_Type;
			case DB_COL_LineUID: return DB_COL_LineUID_Type;
			case DB_COL_Quantity: return DB_COL_Quantity_Type;
			case DB_COL_FixtureType: return DB_COL_FixtureType_Type;
			case DB_COL_ManufacturerID: return DB_COL_ManufacturerID_Type;
			case DB_COL_CatalogNumber: return DB_COL_CatalogNumber_Type;
			case DB_COL_UnitQuantityCount: return DB_COL_UnitQuantityCount_Type;
			case DB_COL_PartQuantity: return DB_COL_PartQuantity_Type;
		}
		return -1;
	}

	/**
	 * Matches names case-insensitively by a chain of comparisons, so getIndexByName("quantity")
	 * returns 5; no match returns -1, and a null name throws NullPointerException.
	 */
	public int getIndexByName(String name)
	{
		if(name.equalsIgnoreCase("REPQuoteDBID")) return DB_COL_REPQuoteDBID;
		if(name.equalsIgnoreCase("REPQuoteID")) return DB_COL_REPQuoteID;
		if(name.equalsIgnoreCase("LineNumber")) return DB_COL_LineNumber;
		if(name.equalsIgnoreCase("QuoteLineCode")) return DB_COL_QuoteLineCode;
		if(name.equalsIgnoreCase("LineUID")) return DB_COL_LineUID;
		if(name.equalsIgnoreCase("Quantity")) return DB_COL_Quantity;
		if(name.equalsIgnoreCase("FixtureType")) return DB_COL_FixtureType;
		if(name.equalsIgnoreCase("ManufacturerID")) return DB_COL_ManufacturerID;
		if(name.equalsIgnoreCase("CatalogNumber")) return DB_COL_CatalogNumber;
		if(name.equalsIgnoreCase("UnitQuantityCount")) return DB_COL_UnitQuantityCount;
		if(name.equalsIgnoreCase("PartQuantity")) return DB_COL_PartQuantity;
		return -1;
	}

	/**
	 * Inverse of getIndexByName with the exact casing, so getNameByIndex(5) gives "Quantity";
	 * unknown indexes give null.
	 */
	public String getNameByIndex(int index)
	{
		switch (index) {
			case DB_COL_REPQuoteDBID: return "REPQuoteDBID";
			case DB_COL_REPQuoteID: return "REPQuoteID";
			case DB_COL_LineNumber: return "LineNumber";
			case DB_COL_QuoteLineCode: return "QuoteLineCode";
			case DB_COL_LineUID: return "LineUID";
			case DB_COL_Quantity: return "Quantity";
			case DB_COL_FixtureType: return "FixtureType";
			case DB_COL_ManufacturerID: return "ManufacturerID";
			case DB_COL_CatalogNumber: return "CatalogNumber";
			case DB_COL_UnitQuantityCount: return "UnitQuantityCount";
			case DB_COL_PartQuantity: return "PartQuantity";
		}
		return null;
	}

	/**
	 * A holder that was never created counts as clean, so a freshly constructed row with no reads
	 * or writes reports false.
	 */
	public boolean isDirty()
	{
		// Stops at the first dirty holder found, checking in column index order.
		if(vREPQuoteDBID != null && vREPQuoteDBID.isDirty()) return true;
		if(vREPQuoteID != null && vREPQuoteID.isDirty()) return true;
		if(vLineNumber != null && vLineNumber.isDirty()) return true;
		if(vQuoteLineCode != null && vQuoteLineCode.isDirty()) return true;
		if(vLineUID != null && vLineUID.isDirty()) return true;
		if(vQuantity != null && vQuantity.isDirty()) return true;
		if(vFixtureType != null && vFixtureType.isDirty()) return true;
		if(vManufacturerID != null && vManufacturerID.isDirty()) return true;
		if(vCatalogNumber != null && vCatalogNumber.isDirty()) return true;
		if(vUnitQuantityCount != null && vUnitQuantityCount.isDirty()) return true;
		if(vPartQuantity != null && vPartQuantity.isDirty()) return true;
		return false;
	}

	/**
	 * Converts the Object with _data_conv before calling the public setter, so _data_clean also
	 * applies; for example, setByIndex(5, v) becomes setQuantity(_data_conv(v, -1)).
	 */
	public void setByIndex(int index, Object value) throws Exception
	{
		switch (index) {
			// The (String)null cast selects the String overload of _data_conv and passes null as
			// its second argument.
			case DB_COL_REPQuoteDBID: setREPQuoteDBID(_data_conv(value, (String)null)); break;
			// Integer columns pass -1 as the second argument to the int overload of _data_conv.
			case DB_COL_REPQuoteID: setREPQuoteID(_data_conv(value, -1)); break;
			case DB_COL_LineNumber: setLineNumber(_data_conv(value, -1)); break;
			case DB_COL_QuoteLineCode: setQuoteLineCode(_data_conv(value, (String)null)); break;
			case DB_COL_LineUID: setLineUID(_data_conv(value, -1)); break;
			case DB_COL_Quantity: setQuantity(_data_conv(value, -1)); break;
			case DB_COL_FixtureType: setFixtureType(_data_conv(value, (String)null)); break;
			case DB_COL_ManufacturerID: setManufacturerID(_data_conv(value, (String)null)); break;
			case DB_COL_CatalogNumber: setCatalogNumber(_data_conv(value, (String)null)); break;
			case DB_COL_UnitQuantityCount: setUnitQuantityCount(_data_conv(value, -1)); break;
			// An index outside 0 to 10 matches no case and is silently ignored.
			case DB_COL_PartQuantity: setPartQuantity(_data_conv(value, (String)null)); break;
		}
	}

	/**
	 * Same conversion as setByIndex but into the _P setters, so _data_clean is skipped and public
	 * setter overrides are bypassed.
	 */
	protected final void setByIndex_P(int index, Object value)
	{
		switch (index) {
			case DB_COL_REPQuoteDBID: setREPQuoteDBID_P(_data_conv(value, (String)null)); break;
			case DB_COL_REPQuoteID: setREPQuoteID_P(_data_conv(value, -1)); break;
			case DB_COL_LineNumber: setLineNumber_P(_data_conv(value, -1)); break;
			case DB_COL_QuoteLineCode: setQuoteLineCode_P(_data_conv(value, (String)null)); break;
			case DB_COL_LineUID: setLineUID_P(_data_conv(value, -1)); break;
			case DB_COL_Quantity: setQuantity_P(_data_conv(value, -1)); break;
			case DB_COL_FixtureType: setFixtureType_P(_data_conv(value, (String)null)); break;
			case DB_COL_ManufacturerID: setManufacturerID_P(_data_conv(value, (String)null)); break;
			case DB_COL_CatalogNumber: setCatalogNumber_P(_data_conv(value, (String)null)); break;
			case DB_COL_UnitQuantityCount: setUnitQuantityCount_P(_data_conv(value, -1)); break;
			case DB_COL_PartQuantity: setPartQuantity_P(_data_conv(value, (String)null)); break;
		}
	}

	/**
	 * Touches only holders that already exist; a holder created afterwards is unaffected by this
	 * call.
	 */
	public void setDirty(boolean dirty)
	{
		if(vREPQuoteDBID != null) vREPQuoteDBID.setDirty(dirty);
		if(vREPQuoteID != null) vREPQuoteID.setDirty(dirty);
		if(vLineNumber != null) vLineNumber.setDirty(dirty);
		if(vQuoteLineCode != null) vQuoteLineCode.setDirty(dirty);
		if(vLineUID != null) vLineUID.setDirty(dirty);
		if(vQuantity != null) vQuantity.setDirty(dirty);
		if(vFixtureType != null) vFixtureType.setDirty(dirty);
		if(vManufacturerID != null) vManufacturerID.setDirty(dirty);
		if(vCatalogNumber != null) vCatalogNumber.setDirty(dirty);
		if(vUnitQuantityCount != null) vUnitQuantityCount.setDirty(dirty);
		if(vPartQuantity != null) vPartQuantity.setDirty(dirty);
	}

}
