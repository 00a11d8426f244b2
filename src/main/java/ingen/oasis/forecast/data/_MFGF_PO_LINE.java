/*
 * Holds one row of a fourteen-column table as typed value holders, with each column's index, type
 * code and length kept as constants and the table name, columns and keys taken from the
 * MFGF_PO_LINE_Factory singleton. Each column has a pair of setters: the public one passes the
 * value through _data_clean, then the protected final _P one stores it. Both the getter and the
 * setter create the holder on first use. Generic code reaches any column by index or by
 * case-insensitive name through getByIndex, setByIndex and their _P variants, and the _P variants
 * bypass the public accessors. Dirty state lives in the holders: isDirty ORs them, setDirty pushes
 * one flag to all of them, and setUpdateGood copies REPPODBID, REPPOID and LineNumber into the key
 * fields and marks the row clean and not new.
 */
package ingen.oasis.forecast.data;

import java.math.BigDecimal;

/**
 * _data_clean, _data_conv, setDirty's contract and the bNew flag come from the CDObject hierarchy.
 * The constructor is protected, so only subclasses or code in this package can create instances.
 */
public class _MFGF_PO_LINE extends norian.cd.CDObject {
	/**
	 * Column indices 0 to 13. Every switch below, and both getIndexByName and getNameByIndex, key
	 * on these values. A new or reordered column must therefore change all of them, as well as the
	 * matching _Type and _Length constants.
	 */
	public static final int DB_COL_REPPODBID              = 0;
	public static final int DB_COL_REPPOID                = 1;
	public static final int DB_COL_LineNumber             = 2;
	public static final int DB_COL_OrderLineCode          = 3;
	public static final int DB_COL_POLineUID              = 4;
	public static final int DB_COL_QuoteLineUID           = 5;
	public static final int DB_COL_Quantity               = 6;
	public static final int DB_COL_FixtureType            = 7;
	public static final int DB_COL_ManufacturerID         = 8;
	public static final int DB_COL_CatalogNumber          = 9;
	public static final int DB_COL_UnitQuantityCount      = 10;
	public static final int DB_COL_PartQuantity           = 11;
	public static final int DB_COL_ReleaseQuantity        = 12;
	public static final int DB_COL_SellPrice              = 13;

	/**
	 * Type code per column, returned by getFieldType. In this class the code follows the holder
	 * used: 1 for each CDValue_Integer column, 2 for each CDValue_String column and 3 for
	 * SellPrice, the only CDValue_BigDecimal column.
	 */
	public static final int DB_COL_REPPODBID_Type              = 2;
	public static final int DB_COL_REPPOID_Type                = 1;
	public static final int DB_COL_LineNumber_Type             = 1;
	public static final int DB_COL_OrderLineCode_Type          = 2;
	public static final int DB_COL_POLineUID_Type              = 1;
	public static final int DB_COL_QuoteLineUID_Type           = 1;
	public static final int DB_COL_Quantity_Type               = 1;
	public static final int DB_COL_FixtureType_Type            = 2;
	public static final int DB_COL_ManufacturerID_Type         = 2;
	public static final int DB_COL_CatalogNumber_Type          = 2;
	public static final int DB_COL_UnitQuantityCount_Type      = 1;
	public static final int DB_COL_PartQuantity_Type           = 2;
	public static final int DB_COL_ReleaseQuantity_Type        = 1;
	public static final int DB_COL_SellPrice_Type              = 3;

	/**
	 * Length per column, returned by getFieldLength. Every integer column carries -1, the same
	 * value getFieldLength returns for an index outside 0 to 13. String and decimal columns carry
	 * a positive size, such as 256 for CatalogNumber or 12 for SellPrice.
	 */
	public static final int DB_COL_REPPODBID_Length              = 32;
	public static final int DB_COL_REPPOID_Length                = -1;
	public static final int DB_COL_LineNumber_Length             = -1;
	public static final int DB_COL_OrderLineCode_Length          = 1;
	public static final int DB_COL_POLineUID_Length              = -1;
	public static final int DB_COL_QuoteLineUID_Length           = -1;
	public static final int DB_COL_Quantity_Length               = -1;
	public static final int DB_COL_FixtureType_Length            = 32;
	public static final int DB_COL_ManufacturerID_Length         = 32;
	public static final int DB_COL_CatalogNumber_Length          = 256;
	public static final int DB_COL_UnitQuantityCount_Length      = -1;
	public static final int DB_COL_PartQuantity_Length           = 2;
	public static final int DB_COL_ReleaseQuantity_Length        = -1;
	public static final int DB_COL_SellPrice_Length              = 12;


	/**
	 * Table metadata is not stored per row: these three methods ask the factory singleton on each
	 * call, so every instance reports the same table name, columns and keys.
	 */
	public String getTableName() {
		return( MFGF_PO_LINE_Factory.getInstance().getTableName() );
	}

	public String[] getColumns() {
		return( MFGF_PO_LINE_Factory.getInstance().getColumns() );
	}

	public String[] getKeys() {
		return( MFGF_PO_LINE_Factory.getInstance().getKeys() );
	}

	/**
	 * Copies of REPPODBID, REPPOID and LineNumber taken by setUpdateGood. Nothing else in this
	 * class writes them, so they keep the values from the last setUpdateGood call even after the
	 * setters change the holders.
	 */
	protected String strKeyREPPODBID;
	protected int nKeyREPPOID;
	protected int nKeyLineNumber;

	/**
	 * One holder per column, each null until that column's getter or setter first runs. isDirty
	 * and setDirty skip null holders, so a column that was never touched never counts as dirty.
	 */
	protected norian.cd.val.CDValue_String vREPPODBID;
	protected norian.cd.val.CDValue_Integer vREPPOID;
	protected norian.cd.val.CDValue_Integer vLineNumber;
	protected norian.cd.val.CDValue_String vOrderLineCode;
	protected norian.cd.val.CDValue_Integer vPOLineUID;
	protected norian.cd.val.CDValue_Integer vQuoteLineUID;
	protected norian.cd.val.CDValue_Integer vQuantity;
	protected norian.cd.val.CDValue_String vFixtureType;
	protected norian.cd.val.CDValue_String vManufacturerID;
	protected norian.cd.val.CDValue_String vCatalogNumber;
	protected norian.cd.val.CDValue_Integer vUnitQuantityCount;
	protected norian.cd.val.CDValue_String vPartQuantity;
	protected norian.cd.val.CDValue_Integer vReleaseQuantity;
	protected norian.cd.val.CDValue_BigDecimal vSellPrice;


	/**
	 * Passes the data store and context straight to CDObject; no holder is created here, so a new
	 * row starts with all fourteen holders null.
	 */
	protected _MFGF_PO_LINE( norian.cd.ICDDataStore ds, norian.cd.ICDContext cdcontext ) {
		super( ds, cdcontext );
	}

	/**
	 * Marks the row clean and not new: it refreshes the key snapshot, clears the dirty flag of
	 * every holder that exists via setDirty(false), then sets the inherited bNew to false.
	 */
	protected void setUpdateGood() {
		// The holders are read directly rather than through the _P getters. So vREPPODBID,
		// vREPPOID and vLineNumber must already have been created by a getter or setter before
		// this method runs.
		strKeyREPPODBID = vREPPODBID.get();
		nKeyREPPOID = vREPPOID.get();
		nKeyLineNumber = vLineNumber.get();

		setDirty( false );
		bNew = false;
	}

	/**
	 * Stores val without cleaning and creates the holder on first use. Both branches call set, so
	 * the only difference between them is the lazy construction. Being final, it cannot be changed
	 * by subclasses, which keeps setByIndex_P's raw write path fixed.
	 */
	protected final void setREPPODBID_P( String val ) {
		if( vREPPODBID == null ) {
			vREPPODBID = new norian.cd.val.CDValue_String();
			vREPPODBID.set( val );
		} else {
			vREPPODBID.set( val );
		}
	}

	/**
	 * Public write path. The value is replaced by the result of the inherited _data_clean before
	 * storage, whereas direct _P calls and setByIndex_P skip that step.
	 */
	public void setREPPODBID( String val ) {
		val = _data_clean( val );

		setREPPODBID_P( val );
	}

	/**
	 * Reading an unset column creates an empty holder. A get therefore adds this column to the
	 * holders that isDirty and setDirty visit, and returns whatever a fresh CDValue_String yields
	 * from get.
	 */
	protected final String getREPPODBID_P() {
		if( vREPPODBID == null ) {
			vREPPODBID = new norian.cd.val.CDValue_String();
		}

		return( vREPPODBID.get() );
	}

	/**
	 * Not final, unlike getREPPODBID_P, so a subclass may override it. getByIndex reaches the
	 * column through this method, while getByIndex_P uses the _P one and ignores any override.
	 */
	public String getREPPODBID() {
		return( getREPPODBID_P() );
	}

	protected final void setREPPOID_P( int val ) {
		if( vREPPOID == null ) {
			vREPPOID = new norian.cd.val.CDValue_Integer();
			vREPPOID.set( val );
		} else {
			vREPPOID.set( val );
		}
	}

	/**
	 * The int overload of _data_clean is chosen at compile time from the parameter type. Its
	 * result replaces val before it reaches the holder.
	 */
	public void setREPPOID( int val ) {
		val = _data_clean( val );

		setREPPOID_P( val );
	}

	/**
	 * Same lazy creation as getREPPODBID_P, here for an integer holder. An unset REPPOID returns
	 * whatever a fresh CDValue_Integer yields.
	 */
	protected final int getREPPOID_P() {
		if( vREPPOID == null ) {
			vREPPOID = new norian.cd.val.CDValue_Integer();
		}

		return( vREPPOID.get() );
	}

	public int getREPPOID() {
		return( getREPPOID_P() );
	}

	protected final void setLineNumber_P( int val ) {
		if( vLineNumber == null ) {
			vLineNumber = new norian.cd.val.CDValue_Integer();
			vLineNumber.set( val );
		} else {
			vLineNumber.set( val );
		}
	}

	public void setLineNumber( int val ) {
		val = _data_clean( val );

		setLineNumber_P( val );
	}

	protected final int getLineNumber_P() {
		if( vLineNumber == null ) {
			vLineNumber = new norian.cd.val.CDValue_Integer();
		}

		return( vLineNumber.get() );
	}

	public int getLineNumber() {
		return( getLineNumber_P() );
	}

	protected final void setOrderLineCode_P( String val ) {
		if( vOrderLineCode == null ) {
			vOrderLineCode = new norian.cd.val.CDValue_String();
			vOrderLineCode.set( val );
		} else {
			vOrderLineCode.set( val );
		}
	}

	public void setOrderLineCode( String val ) {
		val = _data_clean( val );

		setOrderLineCode_P( val );
	}

	protected final String getOrderLineCode_P() {
		if( vOrderLineCode == null ) {
			vOrderLineCode = new norian.cd.val.CDValue_String();
		}

		return( vOrderLineCode.get() );
	}

	public String getOrderLineCode() {
		return( getOrderLineCode_P() );
	}

	protected final void setPOLineUID_P( int val ) {
		if( vPOLineUID == null ) {
			vPOLineUID = new norian.cd.val.CDValue_Integer();
			vPOLineUID.set( val );
		} else {
			vPOLineUID.set( val );
		}
	}

	public void setPOLineUID( int val ) {
		val = _data_clean( val );

		setPOLineUID_P( val );
	}

	protected final int getPOLineUID_P() {
		if( vPOLineUID == null ) {
			vPOLineUID = new norian.cd.val.CDValue_Integer();
		}

		return( vPOLineUID.get() );
	}

	public int getPOLineUID() {
		return( getPOLineUID_P() );
	}

	protected final void setQuoteLineUID_P( int val ) {
		if( vQuoteLineUID == null ) {
			vQuoteLineUID = new norian.cd.val.CDValue_Integer();
			vQuoteLineUID.set( val );
		} else {
			vQuoteLineUID.set( val );
		}
	}

	public void setQuoteLineUID( int val ) {
		val = _data_clean( val );

		setQuoteLineUID_P( val );
	}

	protected final int getQuoteLineUID_P() {
		if( vQuoteLineUID == null ) {
			vQuoteLineUID = new norian.cd.val.CDValue_Integer();
		}

		return( vQuoteLineUID.get() );
	}

	public int getQuoteLineUID() {
		return( getQuoteLineUID_P() );
	}

	protected final void setQuantity_P( int val ) {
		if( vQuantity == null ) {
			vQuantity = new norian.cd.val.CDValue_Integer();
			vQuantity.set( val );
		} else {
			vQuantity.set( val );
		}
	}

	/**
	 * Like the other integer setters, it differs from setQuantity_P only in the _data_clean call.
	 * Code that must store a value unchanged has to use the _P form or setByIndex_P.
	 */
	public void setQuantity( int val ) {
		val = _data_clean( val );

		setQuantity_P( val );
	}

	protected final int getQuantity_P() {
		if( vQuantity == null ) {
			vQuantity = new norian.cd.val.CDValue_Integer();
		}

		return( vQuantity.get() );
	}

	public int getQuantity() {
		return( getQuantity_P() );
	}

	protected final void setFixtureType_P( String val ) {
		if( vFixtureType == null ) {
			vFixtureType = new norian.cd.val.CDValue_String();
			vFixtureType.set( val );
		} else {
			vFixtureType.set( val );
		}
	}

	public void setFixtureType( String val ) {
		val = _data_clean( val );

		setFixtureType_P( val );
	}

	protected final String getFixtureType_P() {
		if( vFixtureType == null ) {
			vFixtureType = new norian.cd.val.CDValue_String();
		}

		return( vFixtureType.get() );
	}

	public String getFixtureType() {
		return( getFixtureType_P() );
	}

	protected final void setManufacturerID_P( String val ) {
		if( vManufacturerID == null ) {
			vManufacturerID = new norian.cd.val.CDValue_String();
			vManufacturerID.set( val );
		} else {
			vManufacturerID.set( val );
		}
	}

	public void setManufacturerID( String val ) {
		val = _data_clean( val );

		setManufacturerID_P( val );
	}

	protected final String getManufacturerID_P() {
		if( vManufacturerID == null ) {
			vManufacturerID = new norian.cd.val.CDValue_String();
		}

		return( vManufacturerID.get() );
	}

	public String getManufacturerID() {
		return( getManufacturerID_P() );
	}

	protected final void setCatalogNumber_P( String val ) {
		if( vCatalogNumber == null ) {
			vCatalogNumber = new norian.cd.val.CDValue_String();
			vCatalogNumber.set( val );
		} else {
			vCatalogNumber.set( val );
		}
	}

	public void setCatalogNumber( String val ) {
		val = _data_clean( val );

		setCatalogNumber_P( val );
	}

	protected final String getCatalogNumber_P() {
		if( vCatalogNumber == null ) {
			vCatalogNumber = new norian.cd.val.CDValue_String();
		}

		return( vCatalogNumber.get() );
	}

	public String getCatalogNumber() {
		return( getCatalogNumber_P() );
	}

	protected final void setUnitQuantityCount_P( int val ) {
		if( vUnitQuantityCount == null ) {
			vUnitQuantityCount = new norian.cd.val.CDValue_Integer();
			vUnitQuantityCount.set( val );
		} else {
			vUnitQuantityCount.set( val );
		}
	}

	public void setUnitQuantityCount( int val ) {
		val = _data_clean( val );

		setUnitQuantityCount_P( val );
	}

	protected final int getUnitQuantityCount_P() {
		if( vUnitQuantityCount == null ) {
			vUnitQuantityCount = new norian.cd.val.CDValue_Integer();
		}

		return( vUnitQuantityCount.get() );
	}

	public int getUnitQuantityCount() {
		return( getUnitQuantityCount_P() );
	}

	protected final void setPartQuantity_P( String val ) {
		if( vPartQuantity == null ) {
			vPartQuantity = new norian.cd.val.CDValue_String();
			vPartQuantity.set( val );
		} else {
			vPartQuantity.set( val );
		}
	}

	/**
	 * PartQuantity is held as a string (type code 2, length 2), so the String overload of
	 * _data_clean applies here, not the int one used by Quantity and ReleaseQuantity.
	 */
	public void setPartQuantity( String val ) {
		val = _data_clean( val );

		setPartQuantity_P( val );
	}

	protected final String getPartQuantity_P() {
		if( vPartQuantity == null ) {
			vPartQuantity = new norian.cd.val.CDValue_String();
		}

		return( vPartQuantity.get() );
	}

	public String getPartQuantity() {
		return( getPartQuantity_P() );
	}

	protected final void setReleaseQuantity_P( int val ) {
		if( vReleaseQuantity == null ) {
			vReleaseQuantity = new norian.cd.val.CDValue_Integer();
			vReleaseQuantity.set( val );
		} else {
			vReleaseQuantity.set( val );
		}
	}

	public void setReleaseQuantity( int val ) {
		val = _data_clean( val );

		setReleaseQuantity_P( val );
	}

	protected final int getReleaseQuantity_P() {
		if( vReleaseQuantity == null ) {
			vReleaseQuantity = new norian.cd.val.CDValue_Integer();
		}

		return( vReleaseQuantity.get() );
	}

	public int getReleaseQuantity() {
		return( getReleaseQuantity_P() );
	}

	/**
	 * The only decimal column, stored in a CDValue_BigDecimal and reported with type code 3.
	 */
	protected final void setSellPrice_P( BigDecimal val ) {
		if( vSellPrice == null ) {
			vSellPrice = new norian.cd.val.CDValue_BigDecimal();
			vSellPrice.set( val );
		} else {
			vSellPrice.set( val );
		}
	}

	/**
	 * The BigDecimal overload of _data_clean is chosen from the parameter type.
	 */
	public void setSellPrice( BigDecimal val ) {
		val = _data_clean( val );

		setSellPrice_P( val );
	}

	protected final BigDecimal getSellPrice_P() {
		if( vSellPrice == null ) {
			vSellPrice = new norian.cd.val.CDValue_BigDecimal();
		}

		return( vSellPrice.get() );
	}

	public BigDecimal getSellPrice() {
		return( getSellPrice_P() );
	}

	/**
	 * Reads a column by index through the final _P getters, so subclass overrides of the public
	 * getters are not used. int columns come back boxed as Integer; for example, index 6 calls
	 * getQuantity_P and returns an Integer. Like the getters, it creates the holder of the column
	 * it reads, and an index outside 0 to 13 returns null without touching any holder.
	 */
	protected Object getByIndex_P( int index ) {
		switch( index ) {
			case( DB_COL_REPPODBID ): {
				return( getREPPODBID_P() );
			}
			case( DB_COL_REPPOID ): {
				return( getREPPOID_P() );
			}
			case( DB_COL_LineNumber ): {
				return( getLineNumber_P() );
			}
			case( DB_COL_OrderLineCode ): {
				return( getOrderLineCode_P() );
			}
			case( DB_COL_POLineUID ): {
				return( getPOLineUID_P() );
			}
			case( DB_COL_QuoteLineUID ): {
				return( getQuoteLineUID_P() );
			}
			case( DB_COL_Quantity ): {
				return( getQuantity_P() );
			}
			case( DB_COL_FixtureType ): {
				return( getFixtureType_P() );
			}
			case( DB_COL_ManufacturerID ): {
				return( getManufacturerID_P() );
			}
			case( DB_COL_CatalogNumber ): {
				return( getCatalogNumber_P() );
			}
			case( DB_COL_UnitQuantityCount ): {
				return( getUnitQuantityCount_P() );
			}
			case( DB_COL_PartQuantity ): {
				return( getPartQuantity_P() );
			}
			case( DB_COL_ReleaseQuantity ): {
				return( getReleaseQuantity_P() );
			}
			case( DB_COL_SellPrice ): {
				return( getSellPrice_P() );
			}
		}

		return( null );
	}

	/**
	 * Same dispatch as getByIndex_P, but through the public, overridable getters. For example,
	 * index 13 returns getSellPrice()'s BigDecimal. Index 14 or -1 falls through to null, which
	 * cannot be told apart from a string or decimal column whose holder holds null.
	 */
	public Object getByIndex( int index ) throws Exception {
		switch( index ) {
			case( DB_COL_REPPODBID ): {
				return( getREPPODBID() );
			}
			case( DB_COL_REPPOID ): {
				return( getREPPOID() );
			}
			case( DB_COL_LineNumber ): {
				return( getLineNumber() );
			}
			case( DB_COL_OrderLineCode ): {
				return( getOrderLineCode() );
			}
			case( DB_COL_POLineUID ): {
				return( getPOLineUID() );
			}
			case( DB_COL_QuoteLineUID ): {
				return( getQuoteLineUID() );
			}
			case( DB_COL_Quantity ): {
				return( getQuantity() );
			}
			case( DB_COL_FixtureType ): {
				return( getFixtureType() );
			}
			case( DB_COL_ManufacturerID ): {
				return( getManufacturerID() );
			}
			case( DB_COL_CatalogNumber ): {
				return( getCatalogNumber() );
			}
			case( DB_COL_UnitQuantityCount ): {
				return( getUnitQuantityCount() );
			}
			case( DB_COL_PartQuantity ): {
				return( getPartQuantity() );
			}
			case( DB_COL_ReleaseQuantity ): {
				return( getReleaseQuantity() );
			}
			case( DB_COL_SellPrice ): {
				return( getSellPrice() );
			}
		}

		return( null );
	}

	/**
	 * Looks up the column's _Length constant. For example, index 9 gives
	 * DB_COL_CatalogNumber_Length, 256. Index 14 falls through to -1, the same value stored for
	 * every integer column, so a -1 result alone does not show whether the index was valid.
	 */
	public int getFieldLength( int index ) {
		switch( index ) {
			case( DB_COL_REPPODBID ): {
				return( DB_COL_REPPODBID_Length );
			}
			case( DB_COL_REPPOID ): {
				return( DB_COL_REPPOID_Length );
			}
			case( DB_COL_LineNumber ): {
				return( DB_COL_LineNumber_Length );
			}
			case( DB_COL_OrderLineCode ): {
				return( DB_COL_OrderLineCode_Length );
			}
			case( DB_COL_POLineUID ): {
				return( DB_COL_POLineUID_Length );
			}
			case( DB_COL_QuoteLineUID ): {
				return( DB_COL_QuoteLineUID_Length );
			}
			case( DB_COL_Quantity ): {
				return( DB_COL_Quantity_Length );
			}
			case( DB_COL_FixtureType ): {
				return( DB_COL_FixtureType_Length );
			}
			case( DB_COL_ManufacturerID ): {
				return( DB_COL_ManufacturerID_Length );
			}
			case( DB_COL_CatalogNumber ): {
				return( DB_COL_CatalogNumber_Length );
			}
			case( DB_COL_UnitQuantityCount ): {
				return( DB_COL_UnitQuantityCount_Length );
			}
			case( DB_COL_PartQuantity ): {
				return( DB_COL_PartQuantity_Length );
			}
			case( DB_COL_ReleaseQuantity ): {
				return( DB_COL_ReleaseQuantity_Length );
			}
			case( DB_COL_SellPrice ): {
				return( DB_COL_SellPrice_Length );
			}
		}

		return( -1 );
	}

	/**
	 * An unknown index returns -1. No column's type code is -1 (they are 1, 2 or 3), so this
	 * result does mark an invalid index.
	 */
	public int getFieldType( int index ) {
		switch( index ) {
			case( DB_COL_REPPODBID ): {
				return( DB_COL_REPPODBID_Type );
			}
			case( DB_COL_REPPOID ): {
				return( DB_COL_REPPOID_Type );
			}
			case( DB_COL_LineNumber ): {
				return( DB_COL_LineNumber_Type );
			}
			case( DB_COL_OrderLineCode ): {
				return( DB_COL_OrderLineCode_Type );
			}
			case( DB_COL_POLineUID ): {
				return( DB_COL_POLineUID_Type );
			}
			case( DB_COL_QuoteLineUID ): {
				return( DB_COL_QuoteLineUID_Type );
			}
			case( DB_COL_Quantity ): {
				return( DB_COL_Quantity_Type );
			}
			case( DB_COL_FixtureType ): {
				return( DB_COL_FixtureType_Type );
			}
			case( DB_COL_ManufacturerID ): {
				return( DB_COL_ManufacturerID_Type );
			}
			case( DB_COL_CatalogNumber ): {
				return( DB_COL_CatalogNumber_Type );
			}
			case( DB_COL_UnitQuantityCount ): {
				return( DB_COL_UnitQuantityCount_Type );
			}
			case( DB_COL_PartQuantity ): {
				return( DB_COL_PartQuantity_Type );
			}
			case( DB_COL_ReleaseQuantity ): {
				return( DB_COL_ReleaseQuantity_Type );
			}
			case( DB_COL_SellPrice ): {
				return( DB_COL_SellPrice_Type );
			}
		}

		return( -1 );
	}

	/**
	 * Case-insensitive linear match against the fourteen column names. For example, "linenumber"
	 * or "LINENUMBER" gives 2. A name that matches nothing gives -1, and a null name throws
	 * NullPointerException because equalsIgnoreCase is called on it.
	 */
	public int getIndexByName( String name ) {
		if( name.equalsIgnoreCase( "REPPODBID" ) ) {
			return( DB_COL_REPPODBID );
		}
		if( name.equalsIgnoreCase( "REPPOID" ) ) {
			return( DB_COL_REPPOID );
		}
		if( name.equalsIgnoreCase( "LineNumber" ) ) {
			return( DB_COL_LineNumber );
		}
		if( name.equalsIgnoreCase( "OrderLineCode" ) ) {
			return( DB_COL_OrderLineCode );
		}
		if( name.equalsIgnoreCase( "POLineUID" ) ) {
			return( DB_COL_POLineUID );
		}
		if( name.equalsIgnoreCase( "QuoteLineUID" ) ) {
			return( DB_COL_QuoteLineUID );
		}
		if( name.equalsIgnoreCase( "Quantity" ) ) {
			return( DB_COL_Quantity );
		}
		if( name.equalsIgnoreCase( "FixtureType" ) ) {
			return( DB_COL_FixtureType );
		}
		if( name.equalsIgnoreCase( "ManufacturerID" ) ) {
			return( DB_COL_ManufacturerID );
		}
		if( name.equalsIgnoreCase( "CatalogNumber" ) ) {
			return( DB_COL_CatalogNumber );
		}
		if( name.equalsIgnoreCase( "UnitQuantityCount" ) ) {
			return( DB_COL_UnitQuantityCount );
		}
		if( name.equalsIgnoreCase( "PartQuantity" ) ) {
			return( DB_COL_PartQuantity );
		}
		if( name.equalsIgnoreCase( "ReleaseQuantity" ) ) {
			return( DB_COL_ReleaseQuantity );
		}
		if( name.equalsIgnoreCase( "SellPrice" ) ) {
			return( DB_COL_SellPrice );
		}

		return( -1 );
	}

	/**
	 * Inverse of getIndexByName, returning the capitalisation used in the constants. For example,
	 * 13 gives "SellPrice", so getNameByIndex(getIndexByName("sellprice")) yields "SellPrice". An
	 * index outside 0 to 13 gives null.
	 */
	public String getNameByIndex( int index ) {
		switch( index ) {
			case( DB_COL_REPPODBID ): {
				return( "REPPODBID" );
			}
			case( DB_COL_REPPOID ): {
				return( "REPPOID" );
			}
			case( DB_COL_LineNumber ): {
				return( "LineNumber" );
			}
			case( DB_COL_OrderLineCode ): {
				return( "OrderLineCode" );
			}
			case( DB_COL_POLineUID ): {
				return( "POLineUID" );
			}
			case( DB_COL_QuoteLineUID ): {
				return( "QuoteLineUID" );
			}
			case( DB_COL_Quantity ): {
				return( "Quantity" );
			}
			case( DB_COL_FixtureType ): {
				return( "FixtureType" );
			}
			case( DB_COL_ManufacturerID ): {
				return( "ManufacturerID" );
			}
			case( DB_COL_CatalogNumber ): {
				return( "CatalogNumber" );
			}
			case( DB_COL_UnitQuantityCount ): {
				return( "UnitQuantityCount" );
			}
			case( DB_COL_PartQuantity ): {
				return( "PartQuantity" );
			}
			case( DB_COL_ReleaseQuantity ): {
				return( "ReleaseQuantity" );
			}
			case( DB_COL_SellPrice ): {
				return( "SellPrice" );
			}
		}

		return( null );
	}

	/**
	 * ORs the flags of the holders that exist. Because |= does not short-circuit, every existing
	 * holder's isDirty runs even after an earlier one returned true. If only vQuantity reports
	 * dirty, the result is true; a row with all holders null reports false.
	 */
	public boolean isDirty() {
		boolean bRet = false;

		if( vREPPODBID != null ) {
			bRet |= vREPPODBID.isDirty();
		}

		if( vREPPOID != null ) {
			bRet |= vREPPOID.isDirty();
		}

		if( vLineNumber != null ) {
			bRet |= vLineNumber.isDirty();
		}

		if( vOrderLineCode != null ) {
			bRet |= vOrderLineCode.isDirty();
		}

		if( vPOLineUID != null ) {
			bRet |= vPOLineUID.isDirty();
		}

		if( vQuoteLineUID != null ) {
			bRet |= vQuoteLineUID.isDirty();
		}

		if( vQuantity != null ) {
			bRet |= vQuantity.isDirty();
		}

		if( vFixtureType != null ) {
			bRet |= vFixtureType.isDirty();
		}

		if( vManufacturerID != null ) {
			bRet |= vManufacturerID.isDirty();
		}

		if( vCatalogNumber != null ) {
			bRet |= vCatalogNumber.isDirty();
		}

		if( vUnitQuantityCount != null ) {
			bRet |= vUnitQuantityCount.isDirty();
		}

		if( vPartQuantity != null ) {
			bRet |= vPartQuantity.isDirty();
		}

		if( vReleaseQuantity != null ) {
			bRet |= vReleaseQuantity.isDirty();
		}

		if( vSellPrice != null ) {
			bRet |= vSellPrice.isDirty();
		}

		return( bRet );
	}

	/**
	 * Generic write path through the public setters, so each value goes through _data_conv and
	 * then _data_clean. The second argument to _data_conv is -1 for integer columns and a typed
	 * null for the others. The casts on null are needed to pick the String or BigDecimal overload,
	 * since a bare null would be ambiguous between them. An index outside 0 to 13 matches no case
	 * and is ignored without error.
	 */
	public void setByIndex( int index, Object oValue ) throws Exception {
		switch( index ) {
			case( DB_COL_REPPODBID ): {
				setREPPODBID( _data_conv( oValue, (String)null ) );
				break;
			}
			case( DB_COL_REPPOID ): {
				setREPPOID( _data_conv( oValue, -1 ) );
				break;
			}
			case( DB_COL_LineNumber ): {
				setLineNumber( _data_conv( oValue, -1 ) );
				break;
			}
			case( DB_COL_OrderLineCode ): {
				setOrderLineCode( _data_conv( oValue, (String)null ) );
				break;
			}
			case( DB_COL_POLineUID ): {
				setPOLineUID( _data_conv( oValue, -1 ) );
				break;
			}
			case( DB_COL_QuoteLineUID ): {
				setQuoteLineUID( _data_conv( oValue, -1 ) );
				break;
			}
			case( DB_COL_Quantity ): {
				setQuantity( _data_conv( oValue, -1 ) );
				break;
			}
			case( DB_COL_FixtureType ): {
				setFixtureType( _data_conv( oValue, (String)null ) );
				break;
			}
			case( DB_COL_ManufacturerID ): {
				setManufacturerID( _data_conv( oValue, (String)null ) );
				break;
			}
			case( DB_COL_CatalogNumber ): {
				setCatalogNumber( _data_conv( oValue, (String)null ) );
				break;
			}
			case( DB_COL_UnitQuantityCount ): {
				setUnitQuantityCount( _data_conv( oValue, -1 ) );
				break;
			}
			case( DB_COL_PartQuantity ): {
				setPartQuantity( _data_conv( oValue, (String)null ) );
				break;
			}
			case( DB_COL_ReleaseQuantity ): {
				setReleaseQuantity( _data_conv( oValue, -1 ) );
				break;
			}
			case( DB_COL_SellPrice ): {
				setSellPrice( _data_conv( oValue, (BigDecimal)null ) );
				break;
			}
		}
	}

	/**
	 * Same conversions as setByIndex, but into the final _P setters, so _data_clean is skipped and
	 * subclass overrides of the public setters are never invoked. Unlike setByIndex, it declares
	 * no checked exception.
	 */
	protected final void setByIndex_P( int index, Object oValue ) {
		switch( index ) {
			case( DB_COL_REPPODBID ): {
				setREPPODBID_P( _data_conv( oValue, (String)null ) );
				break;
			}
			case( DB_COL_REPPOID ): {
				setREPPOID_P( _data_conv( oValue, -1 ) );
				break;
			}
			case( DB_COL_LineNumber ): {
				setLineNumber_P( _data_conv( oValue, -1 ) );
				break;
			}
			case( DB_COL_OrderLineCode ): {
				setOrderLineCode_P( _data_conv( oValue, (String)null ) );
				break;
			}
			case( DB_COL_POLineUID ): {
				setPOLineUID_P( _data_conv( oValue, -1 ) );
				break;
			}
			case( DB_COL_QuoteLineUID ): {
				setQuoteLineUID_P( _data_conv( oValue, -1 ) );
				break;
			}
			case( DB_COL_Quantity ): {
				setQuantity_P( _data_conv( oValue, -1 ) );
				break;
			}
			case( DB_COL_FixtureType ): {
				setFixtureType_P( _data_conv( oValue, (String)null ) );
				break;
			}
			case( DB_COL_ManufacturerID ): {
				setManufacturerID_P( _data_conv( oValue, (String)null ) );
				break;
			}
			case( DB_COL_CatalogNumber ): {
				setCatalogNumber_P( _data_conv( oValue, (String)null ) );
				break;
			}
			case( DB_COL_UnitQuantityCount ): {
				setUnitQuantityCount_P( _data_conv( oValue, -1 ) );
				break;
			}
			case( DB_COL_PartQuantity ): {
				setPartQuantity_P( _data_conv( oValue, (String)null ) );
				break;
			}
			case( DB_COL_ReleaseQuantity ): {
				setReleaseQuantity_P( _data_conv( oValue, -1 ) );
				break;
			}
			case( DB_COL_SellPrice ): {
				setSellPrice_P( _data_conv( oValue, (BigDecimal)null ) );
				break;
			}
		}
	}

	/**
	 * Pushes one flag to every holder that exists at the time of the call. A holder created later
	 * by a getter or setter is not touched by this call, so its flag is whatever that holder
	 * starts with or gets from set.
	 */
	public void setDirty( boolean val ) {
		if( vREPPODBID != null ) {
			vREPPODBID.setDirty( val );
		}

		if( vREPPOID != null ) {
			vREPPOID.setDirty( val );
		}

		if( vLineNumber != null ) {
			vLineNumber.setDirty( val );
		}

		if( vOrderLineCode != null ) {
			vOrderLineCode.setDirty( val );
		}

		if( vPOLineUID != null ) {
			vPOLineUID.setDirty( val );
		}

		if( vQuoteLineUID != null ) {
			vQuoteLineUID.setDirty( val );
		}

		if( vQuantity != null ) {
			vQuantity.setDirty( val );
		}

		if( vFixtureType != null ) {
			vFixtureType.setDirty( val );
		}

		if( vManufacturerID != null ) {
			vManufacturerID.setDirty( val );
		}

		if( vCatalogNumber != null ) {
			vCatalogNumber.setDirty( val );
		}

		if( vUnitQuantityCount != null ) {
			vUnitQuantityCount.setDirty( val );
		}

		if( vPartQuantity != null ) {
			vPartQuantity.setDirty( val );
		}

		if( vReleaseQuantity != null ) {
			vReleaseQuantity.setDirty( val );
		}

		if( vSellPrice != null ) {
			vSellPrice.setDirty( val );
		}
	}

}
