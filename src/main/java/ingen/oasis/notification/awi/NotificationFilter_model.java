/*
 * Drives a multi-select combo over the fixed NotificationFilters.VALUES, with a blank entry at
 * index 0. It converts the selection to and from a semicolon-separated string. bind loads the
 * options, so the item methods need bind to have run first.
 */
package ingen.oasis.notification.awi;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;

import java.util.ArrayList;

import norian.util.NString;

public class NotificationFilter_model  extends DefaultMultiSelectModel implements IComboModel
{
	String[] filterOptions;
	UserContext context;
	
	@Override
	public int getItemCount() 
	{
		// The extra item is the blank entry at index 0.
		return filterOptions.length + 1;
	}

	@Override
	public String getItemStringValue(int n) 
	{
		if( n == 0 )
		{
			return "";
		}
		return filterOptions[ n-1 ]; // 0 is blank but model is 0..filterOptions.length-1
	}

	@Override
	public Object getNativeValue(int n) 
	{
		return getItemStringValue(n);
	}

	@Override
	public ArrayList<String> getSimilarList(String strPattern, int nMaxCount) 
	{
		return NotificationFilters.getFilterLike( strPattern );
	}
	
	@Override
	public void bind( IControlData control , int row ) throws Exception
	{
		super.bind( control, row);
		
		filterOptions = NotificationFilters.VALUES;
		
		for( String option : filterOptions )
		{
			this.addAvailable( option );
		}
	}
	
	@Override
	public String getValues()
	{
		StringBuilder sb = new StringBuilder();
		for( String item : this.getSelectedList() )
		{
			if( sb.length() > 0 )
			{
				sb.append(";");
			}
			sb.append( item );
		}
		
		return sb.toString();
		
	}
	
	@Override
	public void setValues( String values )
	{
		if( values != null )
		{
			// Only tokens that match a known filter, ignoring case, are selected. They are added
			// as written, not in the canonical spelling.
			for( String strT : NString.tokenize(values, ";"))
			{
				String strValue = NotificationFilters.getFilter(strT);
				if( strValue != null )
				{
					this.addSelected(strT);
				}
			}
		}
	}

}
