/*
 * Holds one row of a thirteen-column record, with one lazily created value holder per column. Each
 * column can be read and written through typed getters and setters, or by index or name. Column
 * indices 0 to 12 drive every switch, mapping an index to a holder, a size, a type code or a name,
 * and getIndexByName maps a name back to its index. Public setters pass values through _data_clean
 * before storing them, while the protected _P forms store them as given. Dirty state lives in the
 * holders, and setUpdateGood copies the three key columns into separate key fields before clearing
 * that state.
 */
package ingen.oasis.forecast.data;

import norian.cd.CDObject;
import norian.cd.ICDContext;
import norian.cd.ICDDataStore;
import norian.cd.val.CDValue_Integer;
import norian.cd.val.CDValue_String;

/**
 * Extends CDObject, which receives the data store and context. The bNew field and the _data_clean
 * and _data_conv helpers used below are inherited. Table metadata comes from
 * MFGF_PO_SPECIFIER_Factory rather than from this class.
 */
public class _MFGF_PO_SPECIFIER extends CDObject
{
  
  /**
   * Column indices run without gaps from 0 to 12. Every switch, the name lookup and the dirty
   * fan-out below list the columns in this order, so adding or renumbering a column means updating
   * all of them together.
   */
  public static final int DB_COL_REPPODBID				= 0;
  public static final int DB_COL_REPPOID				= 1;
  public static final int DB_COL_SequenceID				= 2;
  public static final int DB_COL_Role				= 3;
  public static final int DB_COL_Name				= 4;
  public static final int DB_COL_Line1				= 5;
  public static final int DB_COL_Line2				= 6;
  public static final int DB_COL_City				= 7;
  public static final int DB_COL_State				= 8;
  public static final int DB_COL_Zip				= 9;
  public static final int DB_COL_County				= 10;
  public static final int DB_COL_Country				= 11;
  public static final int DB_COL_Account				= 12;
  

  /**
   * Type codes per column. The two int-backed columns, REPPOID and SequenceID, carry 1, and every
   * String-backed column carries 2. getFieldType returns these values unchanged.
   */
  public static final int DB_COL_REPPODBID_Type				= 2;
  public static final int DB_COL_REPPOID_Type				= 1;
  public static final int DB_COL_SequenceID_Type				= 1;
  public static final int DB_COL_Role_Type				= 2;
  public static final int DB_COL_Name_Type				= 2;
  public static final int DB_COL_Line1_Type				= 2;
  public static final int DB_COL_Line2_Type				= 2;
  public static final int DB_COL_City_Type				= 2;
  public static final int DB_COL_State_Type				= 2;
  public static final int DB_COL_Zip_Type				= 2;
  public static final int DB_COL_County_Type				= 2;
  public static final int DB_COL_Country_Type				= 2;
  public static final int DB_COL_Account_Type				= 2;
  

  /**
   * Maximum lengths per column as reported by getFieldLength. The int columns use -1, the same
   * value getFieldLength returns for an index outside 0 to 12, so a -1 from it covers both cases.
   */
  public static final int DB_COL_REPPODBID_Length				= 32;
  public static final int DB_COL_REPPOID_Length				= -1;
  public static final int DB_COL_SequenceID_Length				= -1;
  public static final int DB_COL_Role_Length				= 32;
  public static final int DB_COL_Name_Length				= 255;
  public static final int DB_COL_Line1_Length				= 255;
  public static final int DB_COL_Line2_Length				= 255;
  public static final int DB_COL_City_Length				= 64;
  public static final int DB_COL_State_Length				= 2;
  public static final int DB_COL_Zip_Length				= 10;
  public static final int DB_COL_County_Length				= 32;
  public static final int DB_COL_Country_Length				= 3;
  public static final int DB_COL_Account_Length				= 32;
  

  /**
   * Key values captured by setUpdateGood. They are kept apart from the live holders, so a later
   * change to a key column leaves them as they were until the next setUpdateGood.
   */
  protected String strKeyREPPODBID;
  protected int nKeyREPPOID;
  protected int nKeySequenceID;
  
  /**
   * One holder per column, null until the first get or set of that column. isDirty and setDirty
   * skip null holders.
   */
  protected CDValue_String			vREPPODBID;
  protected CDValue_Integer			vREPPOID;
  protected CDValue_Integer			vSequenceID;
  protected CDValue_String			vRole;
  protected CDValue_String			vName;
  protected CDValue_String			vLine1;
  protected CDValue_String			vLine2;
  protected CDValue_String			vCity;
  protected CDValue_String			vState;
  protected CDValue_String			vZip;
  protected CDValue_String			vCounty;
  protected CDValue_String			vCountry;
  protected CDValue_String			vAccount;
  

  /**
   * Table name, columns and keys all come from the factory singleton, so this class keeps no copy
   * of its own.
   */
  public String getTableName()
  {
    return MFGF_PO_SPECIFIER_Factory.getInstance().getTableName();
  }
  public String[] getColumns()
  {
    return MFGF_PO_SPECIFIER_Factory.getInstance().getColumns();
  }
  public String[] getKeys()
  {
    return MFGF_PO_SPECIFIER_Factory.getInstance().getKeys();
  }
  
  /**
   * Protected, so instances come from subclasses or code in this package. Both arguments go
   * straight to CDObject.
   */
  protected _MFGF_PO_SPECIFIER(ICDDataStore dataStore, ICDContext context)
  {
    super(dataStore, context);
  }
  
  /**
   * Copies REPPODBID, REPPOID and SequenceID into the key fields, clears dirty on every existing
   * holder, and marks the object as not new. The three holders are read directly rather than
   * through the lazy getters, so they must already exist when this runs.
   */
  protected void setUpdateGood()
  {
    strKeyREPPODBID = vREPPODBID.get();
    nKeyREPPOID = vREPPOID.get();
    nKeySequenceID = vSequenceID.get();
    setDirty(false);
    bNew = false;
  }
  

  /**
   * Creates the holder on first use and then stores the value; both branches end in the same set
   * call. No cleaning happens here, unlike in setREPPODBID.
   */
  protected final void setREPPODBID_P( String val )
  {
    if( vREPPODBID == null ) 
    {
      vREPPODBID = new CDValue_String();
      vREPPODBID.set( val );
    }
    else
    { vREPPODBID.set( val ); }

  }
  /**
   * Public entry point: the value passes through the inherited _data_clean before it reaches the
   * holder.
   */
  public void setREPPODBID( String val )
  {  setREPPODBID_P(  _data_clean(val) ); }

  /**
   * Reading creates an empty holder if none exists. A column that was never set therefore still
   * gains a holder, which isDirty and setDirty will see from then on.
   */
  protected final String getREPPODBID_P()
  {
    if( vREPPODBID == null ) vREPPODBID = new CDValue_String();
    return vREPPODBID.get( );
  }
  public String getREPPODBID()
  {  return getREPPODBID_P(); }
	
  /**
   * Same create-then-set pattern for an int column. setREPPOID applies the int overload of
   * _data_clean before calling this.
   */
  protected final void setREPPOID_P( int val )
  {
    if( vREPPOID == null ) 
    {
      vREPPOID = new CDValue_Integer();
      vREPPOID.set( val );
    }
    else
    { vREPPOID.set( val ); }

  }
  public void setREPPOID( int val )
  {  setREPPOID_P(  _data_clean(val) ); }

  /**
   * When no value was ever set, this returns whatever a freshly created CDValue_Integer yields
   * from get.
   */
  protected final int getREPPOID_P()
  {
    if( vREPPOID == null ) vREPPOID = new CDValue_Integer();
    return vREPPOID.get( );
  }
  public int getREPPOID()
  {  return getREPPOID_P(); }
	
  /**
   * SequenceID is the third key column, captured together with REPPODBID and REPPOID by
   * setUpdateGood.
   */
  protected final void setSequenceID_P( int val )
  {
    if( vSequenceID == null ) 
    {
      vSequenceID = new CDValue_Integer();
      vSequenceID.set( val );
    }
    else
    { vSequenceID.set( val ); }

  }
  public void setSequenceID( int val )
  {  setSequenceID_P(  _data_clean(val) ); }

  protected final int getSequenceID_P()
  {
    if( vSequenceID == null ) vSequenceID = new CDValue_Integer();
    return vSequenceID.get( );
  }
  public int getSequenceID()
  {  return getSequenceID_P(); }
	
  /**
   * Role is the first non-key column. It and every later column use the String holder and type
   * code 2.
   */
  protected final void setRole_P( String val )
  {
    if( vRole == null ) 
    {
      vRole = new CDValue_String();
      vRole.set( val );
    }
    else
    { vRole.set( val ); }

  }
  public void setRole( String val )
  {  setRole_P(  _data_clean(val) ); }

  protected final String getRole_P()
  {
    if( vRole == null ) vRole = new CDValue_String();
    return vRole.get( );
  }
  public String getRole()
  {  return getRole_P(); }
	
  protected final void setName_P( String val )
  {
    if( vName == null ) 
    {
      vName = new CDValue_String();
      vName.set( val );
    }
    else
    { vName.set( val ); }

  }
  public void setName( String val )
  {  setName_P(  _data_clean(val) ); }

  protected final String getName_P()
  {
    if( vName == null ) vName = new CDValue_String();
    return vName.get( );
  }
  public String getName()
  {  return getName_P(); }
	
  protected final void setLine1_P( String val )
  {
    if( vLine1 == null ) 
    {
      vLine1 = new CDValue_String();
      vLine1.set( val );
    }
    else
    { vLine1.set( val ); }

  }
  public void setLine1( String val )
  {  setLine1_P(  _data_clean(val) ); }

  protected final String getLine1_P()
  {
    if( vLine1 == null ) vLine1 = new CDValue_String();
    return vLine1.get( );
  }
  public String getLine1()
  {  return getLine1_P(); }
	
  protected final void setLine2_P( String val )
  {
    if( vLine2 == null ) 
    {
      vLine2 = new CDValue_String();
      vLine2.set( val );
    }
    else
    { vLine2.set( val ); }

  }
  public void setLine2( String val )
  {  setLine2_P(  _data_clean(val) ); }

  protected final String getLine2_P()
  {
    if( vLine2 == null ) vLine2 = new CDValue_String();
    return vLine2.get( );
  }
  public String getLine2()
  {  return getLine2_P(); }
	
  protected final void setCity_P( String val )
  {
    if( vCity == null ) 
    {
      vCity = new CDValue_String();
      vCity.set( val );
    }
    else
    { vCity.set( val ); }

  }
  public void setCity( String val )
  {  setCity_P(  _data_clean(val) ); }

  protected final String getCity_P()
  {
    if( vCity == null ) vCity = new CDValue_String();
    return vCity.get( );
  }
  public String getCity()
  {  return getCity_P(); }
	
  /**
   * State is declared with length 2, but neither this method nor setState checks a value against
   * DB_COL_State_Length; only getFieldLength reports that length.
   */
  protected final void setState_P( String val )
  {
    if( vState == null ) 
    {
      vState = new CDValue_String();
      vState.set( val );
    }
    else
    { vState.set( val ); }

  }
  public void setState( String val )
  {  setState_P(  _data_clean(val) ); }

  protected final String getState_P()
  {
    if( vState == null ) vState = new CDValue_String();
    return vState.get( );
  }
  public String getState()
  {  return getState_P(); }
	
  /**
   * Zip is stored as a String with declared length 10, so leading zeros in the given text are kept
   * as they are.
   */
  protected final void setZip_P( String val )
  {
    if( vZip == null ) 
    {
      vZip = new CDValue_String();
      vZip.set( val );
    }
    else
    { vZip.set( val ); }

  }
  public void setZip( String val )
  {  setZip_P(  _data_clean(val) ); }

  protected final String getZip_P()
  {
    if( vZip == null ) vZip = new CDValue_String();
    return vZip.get( );
  }
  public String getZip()
  {  return getZip_P(); }
	
  protected final void setCounty_P( String val )
  {
    if( vCounty == null ) 
    {
      vCounty = new CDValue_String();
      vCounty.set( val );
    }
    else
    { vCounty.set( val ); }

  }
  public void setCounty( String val )
  {  setCounty_P(  _data_clean(val) ); }

  protected final String getCounty_P()
  {
    if( vCounty == null ) vCounty = new CDValue_String();
    return vCounty.get( );
  }
  public String getCounty()
  {  return getCounty_P(); }
	
  /**
   * Country is declared with length 3. As with the other columns, that length is reported by
   * getFieldLength rather than applied here.
   */
  protected final void setCountry_P( String val )
  {
    if( vCountry == null ) 
    {
      vCountry = new CDValue_String();
      vCountry.set( val );
    }
    else
    { vCountry.set( val ); }

  }
  public void setCountry( String val )
  {  setCountry_P(  _data_clean(val) ); }

  protected final String getCountry_P()
  {
    if( vCountry == null ) vCountry = new CDValue_String();
    return vCountry.get( );
  }
  public String getCountry()
  {  return getCountry_P(); }
	
  /**
   * Account is the last column, index 12. A new column would follow it and must be added to each
   * switch and dirty list below.
   */
  protected final void setAccount_P( String val )
  {
    if( vAccount == null ) 
    {
      vAccount = new CDValue_String();
      vAccount.set( val );
    }
    else
    { vAccount.set( val ); }

  }
  public void setAccount( String val )
  {  setAccount_P(  _data_clean(val) ); }

  protected final String getAccount_P()
  {
    if( vAccount == null ) vAccount = new CDValue_String();
    return vAccount.get( );
  }
  public String getAccount()
  {  return getAccount_P(); }
	

  /**
   * Reads through the final protected getters, so subclass overrides of the public getters are
   * bypassed. Int columns come back boxed as Integer, and an index outside 0 to 12 falls through
   * to null.
   */
  protected Object getByIndex_P(int colIndex)
  {
    switch( colIndex )
    {
      case DB_COL_REPPODBID:
        return getREPPODBID_P();
      case DB_COL_REPPOID:
        return getREPPOID_P();
      case DB_COL_SequenceID:
        return getSequenceID_P();
      case DB_COL_Role:
        return getRole_P();
      case DB_COL_Name:
        return getName_P();
      case DB_COL_Line1:
        return getLine1_P();
      case DB_COL_Line2:
        return getLine2_P();
      case DB_COL_City:
        return getCity_P();
      case DB_COL_State:
        return getState_P();
      case DB_COL_Zip:
        return getZip_P();
      case DB_COL_County:
        return getCounty_P();
      case DB_COL_Country:
        return getCountry_P();
      case DB_COL_Account:
        return getAccount_P();
     }
      return null;
  }
  
  /**
   * Same mapping, but through the public getters, which a subclass may override. For example,
   * index 1 returns getREPPOID() boxed as Integer, and an unknown index returns null.
   */
  public Object getByIndex(int colIndex) throws Exception
  {
    switch( colIndex )
    {
      case DB_COL_REPPODBID:
        return getREPPODBID();
      case DB_COL_REPPOID:
        return getREPPOID();
      case DB_COL_SequenceID:
        return getSequenceID();
      case DB_COL_Role:
        return getRole();
      case DB_COL_Name:
        return getName();
      case DB_COL_Line1:
        return getLine1();
      case DB_COL_Line2:
        return getLine2();
      case DB_COL_City:
        return getCity();
      case DB_COL_State:
        return getState();
      case DB_COL_Zip:
        return getZip();
      case DB_COL_County:
        return getCounty();
      case DB_COL_Country:
        return getCountry();
      case DB_COL_Account:
        return getAccount();
       }
      return null;
  }
  
  /**
   * Example: index 9 gives 10, the Zip length; index 1 gives -1, as an int column; index 13 or -1
   * also gives -1.
   */
  public int getFieldLength(int colIndex)
  {
    switch( colIndex )
    {
      case DB_COL_REPPODBID:
        return DB_COL_REPPODBID_Length;
      case DB_COL_REPPOID:
        return DB_COL_REPPOID_Length;
      case DB_COL_SequenceID:
        return DB_COL_SequenceID_Length;
      case DB_COL_Role:
        return DB_COL_Role_Length;
      case DB_COL_Name:
        return DB_COL_Name_Length;
      case DB_COL_Line1:
        return DB_COL_Line1_Length;
      case DB_COL_Line2:
        return DB_COL_Line2_Length;
      case DB_COL_City:
        return DB_COL_City_Length;
      case DB_COL_State:
        return DB_COL_State_Length;
      case DB_COL_Zip:
        return DB_COL_Zip_Length;
      case DB_COL_County:
        return DB_COL_County_Length;
      case DB_COL_Country:
        return DB_COL_Country_Length;
      case DB_COL_Account:
        return DB_COL_Account_Length;
      default:
        return -1;
    }
  }
  
  /**
   * Returns 1 for indices 1 and 2, 2 for the other valid indices 0 and 3 to 12, and -1 for
   * anything else.
   */
  public int getFieldType(int colIndex)
  {
    switch( colIndex )
    {
      case DB_COL_REPPODBID:
        return DB_COL_REPPODBID_Type;
      case DB_COL_REPPOID:
        return DB_COL_REPPOID_Type;
      case DB_COL_SequenceID:
        return DB_COL_SequenceID_Type;
      case DB_COL_Role:
        return DB_COL_Role_Type;
      case DB_COL_Name:
        return DB_COL_Name_Type;
      case DB_COL_Line1:
        return DB_COL_Line1_Type;
      case DB_COL_Line2:
        return DB_COL_Line2_Type;
      case DB_COL_City:
        return DB_COL_City_Type;
      case DB_COL_State:
        return DB_COL_State_Type;
      case DB_COL_Zip:
        return DB_COL_Zip_Type;
      case DB_COL_County:
        return DB_COL_County_Type;
      case DB_COL_Country:
        return DB_COL_Country_Type;
      case DB_COL_Account:
        return DB_COL_Account_Type;
      default:
        return -1;
    }
  }
  
  /**
   * Comparison ignores case, so "city" and "CITY" both give 7. The checks run in column order and
   * the first match wins. An unknown name gives -1, and a null name throws NullPointerException on
   * the first check.
   */
  public int getIndexByName(String colName)
  {
    if( colName.equalsIgnoreCase( "REPPODBID" ) )
      return DB_COL_REPPODBID;
    if( colName.equalsIgnoreCase( "REPPOID" ) )
      return DB_COL_REPPOID;
    if( colName.equalsIgnoreCase( "SequenceID" ) )
      return DB_COL_SequenceID;
    if( colName.equalsIgnoreCase( "Role" ) )
      return DB_COL_Role;
    if( colName.equalsIgnoreCase( "Name" ) )
      return DB_COL_Name;
    if( colName.equalsIgnoreCase( "Line1" ) )
      return DB_COL_Line1;
    if( colName.equalsIgnoreCase( "Line2" ) )
      return DB_COL_Line2;
    if( colName.equalsIgnoreCase( "City" ) )
      return DB_COL_City;
    if( colName.equalsIgnoreCase( "State" ) )
      return DB_COL_State;
    if( colName.equalsIgnoreCase( "Zip" ) )
      return DB_COL_Zip;
    if( colName.equalsIgnoreCase( "County" ) )
      return DB_COL_County;
    if( colName.equalsIgnoreCase( "Country" ) )
      return DB_COL_Country;
    if( colName.equalsIgnoreCase( "Account" ) )
      return DB_COL_Account;

    return -1;
  }
  
  /**
   * Inverse of getIndexByName, returning the spelling used in the checks there, so
   * getNameByIndex(getIndexByName("zip")) is "Zip". An out-of-range index gives null.
   */
  public String getNameByIndex(int colIndex)
  {
    switch( colIndex )
    {
      case DB_COL_REPPODBID:
        return "REPPODBID";
      case DB_COL_REPPOID:
        return "REPPOID";
      case DB_COL_SequenceID:
        return "SequenceID";
      case DB_COL_Role:
        return "Role";
      case DB_COL_Name:
        return "Name";
      case DB_COL_Line1:
        return "Line1";
      case DB_COL_Line2:
        return "Line2";
      case DB_COL_City:
        return "City";
      case DB_COL_State:
        return "State";
      case DB_COL_Zip:
        return "Zip";
      case DB_COL_County:
        return "County";
      case DB_COL_Country:
        return "Country";
      case DB_COL_Account:
        return "Account";
     }
      return null;
  }
  
  /**
   * True as soon as any existing holder reports dirty, and checking stops at that first hit. An
   * object whose holders were never created reports false; bNew is not consulted here.
   */
  public boolean isDirty()
  {
    if( vREPPODBID != null && vREPPODBID.isDirty()) return true;
    if( vREPPOID != null && vREPPOID.isDirty()) return true;
    if( vSequenceID != null && vSequenceID.isDirty()) return true;
    if( vRole != null && vRole.isDirty()) return true;
    if( vName != null && vName.isDirty()) return true;
    if( vLine1 != null && vLine1.isDirty()) return true;
    if( vLine2 != null && vLine2.isDirty()) return true;
    if( vCity != null && vCity.isDirty()) return true;
    if( vState != null && vState.isDirty()) return true;
    if( vZip != null && vZip.isDirty()) return true;
    if( vCounty != null && vCounty.isDirty()) return true;
    if( vCountry != null && vCountry.isDirty()) return true;
    if( vAccount != null && vAccount.isDirty()) return true;
    return false;
  }
  
  /**
   * Converts the raw object with _data_conv, passing -1 for the int columns and a null String for
   * the rest as its second argument, which selects the int or String overload. The result then
   * goes through the public setter, so _data_clean also runs. Unknown indices are ignored without
   * error.
   */
  public void setByIndex(int colIndex, Object oValue)  throws Exception
  {
    switch( colIndex )
    {
    case DB_COL_REPPODBID:
      	setREPPODBID(_data_conv( oValue, (String)null ));
      break;
    case DB_COL_REPPOID:
      	setREPPOID(_data_conv( oValue, -1 ));
      break;
    case DB_COL_SequenceID:
      	setSequenceID(_data_conv( oValue, -1 ));
      break;
    case DB_COL_Role:
      	setRole(_data_conv( oValue, (String)null ));
      break;
    case DB_COL_Name:
      	setName(_data_conv( oValue, (String)null ));
      break;
    case DB_COL_Line1:
      	setLine1(_data_conv( oValue, (String)null ));
      break;
    case DB_COL_Line2:
      	setLine2(_data_conv( oValue, (String)null ));
      break;
    case DB_COL_City:
      	setCity(_data_conv( oValue, (String)null ));
      break;
    case DB_COL_State:
      	setState(_data_conv( oValue, (String)null ));
      break;
    case DB_COL_Zip:
      	setZip(_data_conv( oValue, (String)null ));
      break;
    case DB_COL_County:
      	setCounty(_data_conv( oValue, (String)null ));
      break;
    case DB_COL_Country:
      	setCountry(_data_conv( oValue, (String)null ));
      break;
    case DB_COL_Account:
      	setAccount(_data_conv( oValue, (String)null ));
      break;
    }
  }
  
  /**
   * Same conversion, but the value is stored through the _P setters. This skips _data_clean and
   * any subclass override of the public setters, and being final, the path cannot be changed by a
   * subclass.
   */
  protected final void setByIndex_P(int colIndex, Object oValue)
  {
    switch( colIndex )
    {
    case DB_COL_REPPODBID:
      	setREPPODBID_P(_data_conv( oValue, (String)null ));
      break;
    case DB_COL_REPPOID:
      	setREPPOID_P(_data_conv( oValue, -1 ));
      break;
    case DB_COL_SequenceID:
      	setSequenceID_P(_data_conv( oValue, -1 ));
      break;
    case DB_COL_Role:
      	setRole_P(_data_conv( oValue, (String)null ));
      break;
    case DB_COL_Name:
      	setName_P(_data_conv( oValue, (String)null ));
      break;
    case DB_COL_Line1:
      	setLine1_P(_data_conv( oValue, (String)null ));
      break;
    case DB_COL_Line2:
      	setLine2_P(_data_conv( oValue, (String)null ));
      break;
    case DB_COL_City:
      	setCity_P(_data_conv( oValue, (String)null ));
      break;
    case DB_COL_State:
      	setState_P(_data_conv( oValue, (String)null ));
      break;
    case DB_COL_Zip:
      	setZip_P(_data_conv( oValue, (String)null ));
      break;
    case DB_COL_County:
      	setCounty_P(_data_conv( oValue, (String)null ));
      break;
    case DB_COL_Country:
      	setCountry_P(_data_conv( oValue, (String)null ));
      break;
    case DB_COL_Account:
      	setAccount_P(_data_conv( oValue, (String)null ));
      break;
    }
  }
  
  /**
   * Pushes the flag to existing holders only. A holder created afterwards by a getter or setter
   * keeps whatever dirty state it starts with.
   */
  public void setDirty( boolean val )
  {
    if( vREPPODBID != null ) vREPPODBID.setDirty(val);
    if( vREPPOID != null ) vREPPOID.setDirty(val);
    if( vSequenceID != null ) vSequenceID.setDirty(val);
    if( vRole != null ) vRole.setDirty(val);
    if( vName != null ) vName.setDirty(val);
    if( vLine1 != null ) vLine1.setDirty(val);
    if( vLine2 != null ) vLine2.setDirty(val);
    if( vCity != null ) vCity.setDirty(val);
    if( vState != null ) vState.setDirty(val);
    if( vZip != null ) vZip.setDirty(val);
    if( vCounty != null ) vCounty.setDirty(val);
    if( vCountry != null ) vCountry.setDirty(val);
    if( vAccount != null ) vAccount.setDirty(val);
  }
}
