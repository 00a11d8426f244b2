/*
 * Combo model listing the values of one attachment key, with a leading "None" entry at index 0
 * whose native value is the empty string. setModelData stores the key name, then bind looks up the
 * key and its values over a connection. The item methods read that list shifted by one.
 */
package ingen.oasis.contacts.awi;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEY_VALUES;

import norian.util.NString;

public class ContactChoiceTag_model extends DefaultMultiSelectModel implements IComboModel
{
	CHSC_ATTACHMENT_KEYS key;
	/**
	 * Null until bind runs with non-blank model data, so the item methods need bind first.
	 */
	CHSC_ATTACHMENT_KEY_VALUES[] keyValues;
	String strData;

	public ContactChoiceTag_model()
	{
	}

	public int getItemCount()
	{
		// One extra slot for the None entry, e.g. 3 key values give 4 items.
		return keyValues.length+1;
	}


	public String getItemStringValue( int n )
	{
		if( n == 0 )
			return "None";
		// Item n maps to keyValues[n-1], so item 1 is the first stored value.
		return keyValues[n-1].getKeyValue();
	}


	public void bind( IControlData cd, int nRow ) throws Exception
	{
		super.setAllowOmit( true );
		// With blank model data nothing is loaded and any earlier lists stay as they were.
		if( !NString.blank( strData ) )
		{
			key = CHSC_ATTACHMENT_KEYS.getKey( cd.getContext().getAnyConnection(), strData );
			keyValues = CHSC_ATTACHMENT_KEY_VALUES.getKeyValues( cd.getContext().getAnyConnection(), key.getKeyName() );
		}
	}

	public Object getNativeValue( int n )
	{
		if( n == 0 )
			return "";
		return keyValues[n-1].getKeyValue();
	}

	public void setModelData( String strData )
	{
		this.strData = strData;
	}
}
