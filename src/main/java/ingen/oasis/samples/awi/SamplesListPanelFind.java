/*
 * Builds a sample item list for one named list or for a typed search, and holds it for the caller.
 * refresh must run first. It fetches items for the requested list, merges them into alSamples
 * without duplicates, sorts them by part number, copies them into smpl and writes a caption into
 * the Search: control. didFind, hasData, getData, getTableModel and getContent then read that
 * state. Each instance serves one refresh, since alSamples is never cleared.
 */
package ingen.oasis.samples.awi;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.samples.SamplesListPanel_TableModel;

import istad.chs.UserContext;
import istad.chs.samples.SMPL_ITEM;
import istad.chs.samples.SMPL_ITEM_CHECKOUT;
import istad.util.StringExtras;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import norian.util.Debug;
import norian.util.NString;

public class SamplesListPanelFind
{
	UserContext context;
	String strContent = "";
	/**
	 * Stays null unless refresh collected at least one item, so after refresh didFind and hasData
	 * agree.
	 */
	SMPL_ITEM[] smpl;
	ArrayList <SMPL_ITEM> alSamples = new ArrayList<SMPL_ITEM>();
		
	public SMPL_ITEM[] getData()
	{
		if ( hasData() == false ) return null;
		return smpl;
	}
	
	public boolean didFind()
	{
		return ( smpl != null );
	}
	
	public boolean hasData()
	{
		return ( smpl != null && smpl.length > 0 );
	}
	
	public Object getTableModel() throws Exception
	{
      	// Uses the context stored by refresh; before refresh, both context and smpl are null.
      	return new SamplesListPanel_TableModel(context, smpl);
	}
	
	public String getContent()
	{
		// Example: the caption Available Items with 3 rows gives Available Items (3); with no
		// rows, the caption is followed directly by (nothing found).
		String str;
		if ( hasData() )
		{
			str = strContent+" ("+smpl.length+")";
		}
		else
		{
			str = strContent+"(nothing found)";
		}
		return str;
	}
	
	public void refresh(UserContext context, IControlRegistry cr, String strSearch) throws Exception
	{
		this.context = context;
		String strItem = NString.trim(cr.getControlValueString("Item"));
		String originalItem = NString.trim(cr.getControlValueString("Item"));
		// An unrecognised command matches no case, so nothing is fetched and the caption stays
		// empty.
		switch ( strSearch)
		{
			case "go":
				// Both lookups receive the same pattern, for example ab*c becomes ab%c%, and an
				// item that matches both part number and manufacturer is kept once.
				if ( !StringExtras.isBlankNULL( strItem ) )
        		{
        			if ( strItem.length() > 0 )
        			{
        				// turn user wildcards into SQL LIKE wildcards and match as prefix
        				strItem = strItem.replace('*', '%');
        				strItem += "%";
        			}
            		addAllNoDuplicates(SMPL_ITEM.getByPartNumber(context, strItem));
            		addAllNoDuplicates(SMPL_ITEM.getByManufacturer(context, strItem));
        		}

        		if ( !alSamples.isEmpty() ) strContent = "Showing search results for "+originalItem;
           		else strContent = "Nothing found for " + originalItem;
				
				break;

			case "Checked Out":
				addAllNoDuplicates(SMPL_ITEM.getCheckedOutItems(context));
        		if ( !alSamples.isEmpty() ) strContent ="Checked Out Items";
         		else strContent = "No Checked Out Items";
				break;
			
			case "Available":
				addAllNoDuplicates(SMPL_ITEM.getAvailableItems(context));
        		if ( !alSamples.isEmpty() ) strContent = "Available Items";
        		else strContent = "No Available Items";
				break;
			
			case "Scheduled Items":
				addAllNoDuplicates(SMPL_ITEM.getScheduledItems(context));
        		if ( !alSamples.isEmpty() ) strContent = "Scheduled Items";
        		else strContent = "No Scheduled Items";
				break;

			case "Samples":
				addAllNoDuplicates(SMPL_ITEM.getSamples(context));
        		if ( !alSamples.isEmpty() ) strContent = "Sample Items";
        		else strContent = "No Sample Items";
				break;

			case "Catalogs":
				addAllNoDuplicates(SMPL_ITEM.getCatalogs(context));
        		if ( !alSamples.isEmpty() ) strContent = "Catalog Items";
        		else strContent = "No Catalog Items";
				break;

			case "New Samples":
				addAllNoDuplicates(SMPL_ITEM.getNewKits(context));
        		if ( !alSamples.isEmpty() ) strContent = "New Samples";
        		else strContent = "No New Samples";
   				break;
   				
			case "Samples To Pickup":
				try
				{
   					ArrayList <SMPL_ITEM> alSamp = new ArrayList<SMPL_ITEM>();
					// Rows are limited to the sample kits of the user's current checkouts whose
					// status equals 2, and equal kits are kept only once.
					SMPL_ITEM_CHECKOUT[] ck = SMPL_ITEM_CHECKOUT.getMyCurrentCheckout(context.getAnyConnection(), context.getUserID());
					if ( ck != null )
					{
						for ( SMPL_ITEM_CHECKOUT check : ck )
						{
							if ( check != null )
        					{
        						SMPL_ITEM sample = SMPL_ITEM.getSampleKit(context, check.getDBID(), check.getSampleKitID());
        						if ( sample != null && sample.getStatus() == 2 && !alSamp.contains(sample) )
        						{
        							alSamp.add(sample);
        						}
        					}
					    }
					}
          		    if ( alSamp.size() > 0 ) alSamples = alSamp;
              		if ( !alSamples.isEmpty() ) strContent = "Samples To Pickup";
           			else strContent = "No Samples To Pickup";
				}
				catch(SQLException ex)
				{
					// When the lookup fails, the list stays empty and the caption keeps its
					// previous value.
					Debug.getInstance().log(ex);
				}
				break;
			}

    	if ( alSamples.isEmpty() == false )
    	{
    		sortSamples();
        	smpl = new SMPL_ITEM[alSamples.size()];
        	smpl = alSamples.toArray( smpl );
    	}
   		cr.setControlValue("Search:", "Search: \"" + strContent + "\"");
	}

	public void addAllNoDuplicates(SMPL_ITEM[] samples)
	{
		if ( samples != null )
		{
			for ( SMPL_ITEM sample : samples )
			{
				boolean bAdd = true;
				for ( SMPL_ITEM sm : alSamples )
				{
					// Two items count as duplicates when both the sample kit ID and the DB ID
					// match; the first one added is kept and later ones are dropped.
					if ( sm.getSampleKitID() == sample.getSampleKitID() && NString.equals(sm.getDBID(), (sample.getDBID())) )
					{
						bAdd = false;
						break;
					}
				}
				
				if ( bAdd ) alSamples.add(sample);
			}
		}
	}
	
	public void sortSamples()
	{
	 	Collections.sort(alSamples, SampleComparator);
	}

	
	public static Comparator<SMPL_ITEM> SampleComparator = new Comparator<SMPL_ITEM>() 
	{
		@Override
    	public int compare(SMPL_ITEM o1, SMPL_ITEM o2) 
		{
			// Items without a part number sort ahead of all others and tie with each other; for
			// example, null, B, A is ordered as null, A, B.
			if ( o1.getPartNumber()== null && o2.getPartNumber() != null )return -1;
			if ( o1.getPartNumber() != null && o2.getPartNumber() == null )return 1;
			if ( o1.getPartNumber() == null && o2.getPartNumber() == null ) return 0;

			return o1.getPartNumber().compareTo(o2.getPartNumber());
		}
	};
}
