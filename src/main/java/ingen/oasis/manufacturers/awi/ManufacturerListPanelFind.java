/*
 * Runs one of two manufacturer searches from the page's Name, Workgroup and ActiveOnly fields and
 * keeps the result. refresh must run first, because it stores the context and the array read by
 * the other methods and writes a summary into the "Search:" control. "go" filters by a name
 * pattern and sorts by name; "My Manufacturers" applies no name filter. Any other search string
 * leaves the array as it was, so on a new instance didFind stays false.
 */
package ingen.oasis.manufacturers.awi;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.manufacturers.ManufacturerListPanel_TableModel;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.util.StringExtras;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import norian.util.NString;

public class ManufacturerListPanelFind
{
    UserContext context;
    String strContent="";
    /**
     * A null value means no search ran; an empty array means a search found nothing.
     */
    CHSC_MANUFACTURERS[] mfgs;
    
    public boolean didFind()
    {
        return mfgs!=null;
    }
    
    public boolean hasData()
    {
        return mfgs!=null && mfgs.length>0;    	
    }
 
    public Object getTableModel() throws Exception
    {
        return new ManufacturerListPanel_TableModel(context,mfgs);
    }
    
    public String getContent()
    {
        String str;
    	if(hasData())
        {
            // Example: "Showing My Manufacturers (12)".
            str=strContent+" ("+mfgs.length+")";    
        }
        else
        {	            
	        str=strContent+"(nothing found)";
        }  
        return str;
    }
    
    public void refresh(UserContext context,IControlRegistry cr,String strSearch) throws Exception
    {           
        this.context=context;
		String strName=NString.trim(cr.getControlValueString("Name"));
		// The typed name is kept for the summary text, because strName becomes a pattern below.
		String originalName=NString.trim(cr.getControlValueString("Name"));
		String strWorkgroup=NString.trim(cr.getControlValueString("Workgroup"));
		boolean activeOnly=NString.equals(cr.getControlValueString("ActiveOnly"),"Y");
		
		switch(strSearch)
		{
		case "go":
			if(!StringExtras.isBlankNULL(strName))
			{ 
			}        
			// '*' acts as a wildcard; a leading '[' or trailing ']' anchors the name at that end
			strName=strName.replace('*','%');
			// An empty name skips the wrapping and stays "".
			if(strName.length() > 0)
			{
				// Examples: "[abc]" becomes "abc", "[ab" becomes "ab%", and "abc" becomes "%abc%".
				if(strName.startsWith("["))
				{
					strName=strName.substring(1,strName.length());
				}
				else
				{
					strName='%'+strName;
				}
				if(strName.endsWith("]"))
				{
					strName=strName.substring(0,strName.length()-1);
				}
				else
				{
					strName=strName+'%';
				}
			}
			// "all" or a blank workgroup passes null as the workgroup.
			if(strWorkgroup.equals("all") || NString.blank(strWorkgroup)) 
			{
	            strWorkgroup=null; 
			}	  		          
			CHSC_MANUFACTURERS[] tempMFGs=null;
	    	ArrayList<CHSC_MANUFACTURERS> alMFGs=new ArrayList<>();	    	
	    	tempMFGs=CHSC_MANUFACTURERS_Factory.getInstance().getManufacturers(context,strWorkgroup,strName,activeOnly);					
			// A null factory result becomes an empty array, so after "go" didFind is always true.
			if(tempMFGs != null)
			{
				alMFGs.addAll(Arrays.asList(tempMFGs));	             
			}	         
			// The sort ignores case in manufacturer names.
			Collections.sort(alMFGs,new SortbyName());
	    	mfgs=new CHSC_MANUFACTURERS[alMFGs.size()];			
			alMFGs.toArray(mfgs);
			if(mfgs.length > 0)
	    	{
	    		strContent="Showing search results for "+originalName;
	    	}			  
	    	else
	    	{
	    		strContent="No search results for "+originalName;
	    	}			
			break;
	    case "My Manufacturers":	    	 	 
	    	// Unlike "go", this keeps the factory's order, and the result may stay null.
	    	mfgs=CHSC_MANUFACTURERS_Factory.getInstance().getManufacturers(context,strWorkgroup.equals("all")?null:strWorkgroup,null,activeOnly);	        		
	        if(mfgs != null && mfgs.length > 0)
	    	{
	    		strContent="Showing My Manufacturers";
	    	}
	    	else
	    	{
	    		strContent="No search results for My Manufacturers";
	    	}
	    	break;
		}
		// The summary is written wrapped in double quotes.
		cr.setControlValue("Search:","\""+strContent+"\"");
    }
    
    class SortbyName implements Comparator<CHSC_MANUFACTURERS>
    {
        @Override
		public int compare(CHSC_MANUFACTURERS o1,CHSC_MANUFACTURERS o2)
		{
        	return o1.getManufacturerName().compareToIgnoreCase(o2.getManufacturerName());
        }
    }    
}
