/*
 * Holds a set of named DataSet objects that share one date window, and feeds them into a DayModel
 * or sums their counts by data source or identifier. The window comes either from the user context
 * (ending yesterday) or from a "DataSets" XML node, whose children also become DataSet entries.
 * getXML writes the same node shape under an "ActivityTile" root, so its result can be passed back
 * to the XML constructor. The user ID and territory filters are only stored and returned here.
 */
package ingen.oasis.reports.awi.tile.activity;

import istad.chs.UserContext;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import norian.util.DateUtil;
import norian.util.NString;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class DataSets
{
	/**
	 * Keyed by each DataSet's name, so adding a set whose name is already present replaces the
	 * earlier one.
	 */
	HashMap<String, DataSet> hm = new HashMap<>();
	Date dateStart, dateEnd;
	/**
	 * -1 means not yet computed; getDayOfWeekOffset fills it on first use and then reuses it.
	 */
	int nDayOfWeekOffset=-1;
	ArrayList<String> alUserIDs = new ArrayList<>();
	ArrayList<String> alWorkgroupTerritory = new ArrayList<>();
	
	public DataSets(UserContext context) throws Exception
	{
		// The end is yesterday at 23:59:59 relative to database time; e.g. a database time of
		// Wednesday 14:00 gives an end of Tuesday 23:59:59. The start is that end moved back 12
		// months with DateUtil.addMonths.
		Calendar cal = Calendar.getInstance();
		cal.setTime(context.getDBTime());
		cal.add(Calendar.DAY_OF_YEAR, -1);
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		dateEnd=cal.getTime();
		dateStart=DateUtil.addMonths(dateEnd, -12);
	}
	
	/**
	 * Collections.addAll appends, so repeated calls add to the earlier filters instead of
	 * replacing them.
	 */
	public void setUserIDFilters(String strUserIDs) {Collections.addAll(alUserIDs, NString.splitBySemiColon(strUserIDs));};
	public ArrayList<String> getUserIDFilters() {return alUserIDs;}
	public void setWorkTerritoryFilters(String strWorkGroupTerritory) {	Collections.addAll(alWorkgroupTerritory, NString.splitBySemiColon(strWorkGroupTerritory));};
	public ArrayList<String> getWorkTerritoryFilters() {return alWorkgroupTerritory;}
	
	/**
	 * .this gets The DayOfWeekOffset nDayOfWeekOffset;
	 * @return The Integer of the offset day of week
	 */
	public int getDayOfWeekOffset() 
	{
		
		// Counts the days from the end date's weekday forward to Saturday: Saturday gives 0,
		// Friday 1, and Sunday 6. For example, an end on Monday gives 5.
		if (nDayOfWeekOffset < 0)
		{
			Calendar cal = Calendar.getInstance();
			cal.setTime(dateEnd);
			
			switch (cal.get(Calendar.DAY_OF_WEEK))
		    {
					
			case Calendar.MONDAY: 	nDayOfWeekOffset = 5; 	break;
			case Calendar.TUESDAY: 	nDayOfWeekOffset = 4; 	break;
			case Calendar.WEDNESDAY:nDayOfWeekOffset = 3; 	break;
			case Calendar.THURSDAY: nDayOfWeekOffset = 2; 	break;
			case Calendar.FRIDAY: 	nDayOfWeekOffset = 1; 	break;
			case Calendar.SATURDAY: nDayOfWeekOffset = 0;	break;
			case Calendar.SUNDAY:	nDayOfWeekOffset = 6;	break;
		    }
		}
		return nDayOfWeekOffset;
	}
	
	/**
	 * @return the start date for the data set
	 */
	public Date getStartDate() {	return dateStart;}
	/**
	 * @return the end date for the data set
	 */
	public Date getEndDate() {	return dateEnd;}
	
	public DataSets(IXMLNode n)
	{
		IXMLNode nDataSets = n.getNodeAtPath("DataSets");
		dateStart = DateUtil.parseToDatabaseStandard(nDataSets.getAttributeValue("start"));
		dateEnd = DateUtil.parseToDatabaseStandard(nDataSets.getAttributeValue("end"));
		// A node with no children leaves the map empty. Each child is built with this object as
		// its first argument.
		if (nDataSets.getChildren() != null)
		{
			for (IXMLNode nChild : nDataSets.getChildren())
				addDataSet(new DataSet(this, nChild));
		}
	}
	
	public final void addDataSet(DataSet ds)
	{
		hm.put(ds.getName(), ds);
	}
	
	public void addAllToModel(DayModel m)
	{
		for (DataSet ds : hm.values())
		{
			ds.addAllToModel(m);
		}
	}
	
	public void addMatchingIDsToModel(DayModel m, String strID)
	{
		for (DataSet ds : hm.values())
		{
			// A blank ID adds every entry of each set; otherwise only the entries matching the ID
			// are added.
			if (NString.blank(strID)) 
				ds.addAllToModel(m);
			else ds.addMatchingToModel(m, strID);
		}
	}
	
	public void addMatchingToModel(DayModel m, String strDataSource, String strIdentifier)
	{
		// A blank source means every set. A non-blank source that is not a key adds nothing.
		if (NString.blank(strDataSource))
		{
			for (DataSet ds : hm.values())
			{
				if (NString.blank(strIdentifier)) 
					ds.addAllToModel(m);
				else ds.addMatchingToModel(m, strIdentifier);
			}
		}
		else if (hm.containsKey(strDataSource))
		{
			if (NString.blank(strIdentifier)) 
				hm.get(strDataSource).addAllToModel(m);
			else hm.get(strDataSource).addMatchingToModel(m, strIdentifier);
		}
	}
	
	public HashMap<String, Integer> getDatasourceCounts(String strDataSource, String strIdentifier)
	{
		// Keys are data set names. An unknown non-blank source returns an empty map.
		HashMap<String, Integer> hmReturn = new HashMap<>();
		
		if (NString.blank(strDataSource))
		{
			for (DataSet ds : hm.values())
			{
				if (NString.blank(strIdentifier)) 
					hmReturn.put(ds.getName(), ds.getTotalCount());
				else hmReturn.put(ds.getName(), ds.getTotalCountForIdentifier(strIdentifier));
			}
		}
		else if (hm.containsKey(strDataSource))
		{
			DataSet ds = hm.get(strDataSource);
			if (NString.blank(strIdentifier)) 
				hmReturn.put(ds.getName(), ds.getTotalCount());
			else hmReturn.put(ds.getName(), ds.getTotalCountForIdentifier(strIdentifier));
		}
		
		return hmReturn;
	}

	public HashMap<String, Integer> getIdentifierCounts(String strDataSource, String strIdentifier)
	{
		HashMap<String, Integer> hmReturn = new HashMap<>();
		
		if (NString.blank(strDataSource))
		{
			for (DataSet ds : hm.values())
			{
				for (String strID : ds.getIdentifiers())
				{
					// A blank identifier keeps every identifier. Counts for the same identifier
					// are summed across sets, e.g. 3 in one set and 4 in another give 7.
					if (NString.blank(strIdentifier) || NString.equals(strIdentifier, strID))
					{
						Integer i = hmReturn.get(strID); if (i==null) i=0;
						i = i + ds.getTotalCountForIdentifier(strID);
						hmReturn.put(strID, i);
					}
				}
			}
		}
		else if (hm.containsKey(strDataSource))
		{
			DataSet ds = hm.get(strDataSource);
			for (String strID : ds.getIdentifiers())
			{
				if (NString.blank(strIdentifier) || NString.equals(strIdentifier, strID))
				{
					Integer i = hmReturn.get(strID); if (i==null) i=0;
					i=i + ds.getTotalCountForIdentifier(strID);
					hmReturn.put(strID, i);
				}
			}
		}
		
		return hmReturn;
	}
	/**
	 * Sums today's count for each identifier across all data sets
	 * @return the identifier and its count for today
	 */
	public HashMap<String, Integer> getIdentifierCountsForToday()
	{
		HashMap<String, Integer> hmReturn = new HashMap<>();
		{
			for (DataSet ds : hm.values())
			{
				for (String strID : ds.getIdentifiers())
				{
						// No source or identifier filter applies here: every identifier of every
						// set is summed with its count for today.
						Integer i = hmReturn.get(strID); if (i==null) i=0;
						i += ds.getTotalCountForIdentifierForToday(strID);
						hmReturn.put(strID, i);
				}
			}
		}

		
		return hmReturn;
	}
	
	public String[] getDataSources()
	{
		return norian.util.HashMap.getAndSortKeys(hm);
	}
	
	public int getDataSourceTotalCount(String str)
	{
		// The name must be one of getDataSources; any other name makes hm.get return null, and the
		// call throws a NullPointerException.
		return hm.get(str).getTotalCount();
	}
	
	public int getIdentifierTotalCount(String str)
	{
		int n=0;
		for (DataSet ds : hm.values())
		{
			n += ds.getTotalCountForIdentifier(str);
		}
		return n;
	}
	
	public int getTotalCount()
	{
		int n=0;
		for (DataSet ds : hm.values())
		{
			n += ds.getTotalCount();
		}
		return n;
	}
	
	public String[] getIdentifiers()
	{
		// Collecting into a set means an identifier that appears in several data sets is listed
		// once.
		HashSet<String> hs = new HashSet<>();
		for (String str : hm.keySet())
		{
			hs.addAll(hm.get(str).getIdentifiers());
		}
		
		return norian.util.HashSet.getAndSortKeys(hs);
	}

	public IXMLNode getXML()
	{
		IXMLNode n = new XMLNode();
		n.setNodeName("ActivityTile");
		IXMLNode nDataSets = n.addNew();
		nDataSets.setNodeName("DataSets");
		nDataSets.setAttribute("start", DateUtil.getDatabaseStandard(dateStart));
		nDataSets.setAttribute("end", DateUtil.getDatabaseStandard(dateEnd));
		
		// Children are written in HashMap iteration order, so their order in the XML is not fixed.
		for (String str : hm.keySet())
		{
			nDataSets.add(hm.get(str).getXML());
		}
		
		String text = n.toString() + " " + nDataSets.toString();
		return n;
	}
}
