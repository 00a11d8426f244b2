/*
 * Builds the state behind a calendar page: a URI sets the view format, the date, whose items to
 * show, the data set and the workgroup, and the class then answers menu, navigation and permission
 * questions from that state. Call setContext first, because setURI reads the context for access
 * checks and territory lists; setURI also records the access verdict that hasValidAccess and
 * getInvalidAccessMessage report. getCalendarModel builds the view model once, picking the data
 * source and layout and loading events for the model's own date range. The back, next and today
 * links stay null until a model exists.
 */
package ingen.oasis.calendar.awi;

import ingen.oasis.calendar.awi.data.BidBoardData;
import ingen.oasis.calendar.awi.data.OrderEntryDateData;
import ingen.oasis.calendar.awi.data.ScheduleDateData;
import ingen.oasis.calendar.awi.data.ShipDateData;
import ingen.oasis.calendar.awi.view.DayModel;
import ingen.oasis.calendar.awi.view.MonthModel;
import ingen.oasis.calendar.awi.view.WorkMonthModel;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_USERS;
import istad.chs.supervisor.CHSC_USERTERRITORYACCESS;

import java.util.ArrayList;
import java.util.Date;

import norian.util.DateUtil;
import norian.util.NString;

public class CalendarSource implements IControlData, ActionListener
{
	/**
	 * Menu order of the view formats; the index n passed to getViewName and getViewURI points into
	 * this array, and each entry must match a case in getCalendarModel.
	 */
	final String[] strViews = new String[] { "Month", "WorkMonth", "Day" };
	/**
	 * Data set names; the switch labels in checkAccess, getCalendarModel and the security methods
	 * compare against these exact strings, so renaming one here means changing every switch.
	 */
	final String[] strDatas = new String[] { "Bid Board", "Order Entry Date", "Order Schedule Date", "Order Ship Date" };

	UserContext context;
	String strCalendar = "";
	/**
	 * Default format used when the URI gives none.
	 */
	String strFormat = "WorkMonth";
	String strWho = "Mine";
	/**
	 * Blank means all workgroups; the URI value "All" is stored as blank and turned back into
	 * "All" when links are built.
	 */
	String strWorkgroupID = "";
	Date dateReference = new Date();

	// All the items to select from for the menu
	CHSC_TERRITORY[] trtys;
	/**
	 * Left null for users without all-workgroup access, so getQuoterCount, getSalesCount and
	 * getCsrCount return 0 for them.
	 */
	CHSC_USERS[] quoters;
	CHSC_USERS[] sales;
	CHSC_USERS[] csrs;

	boolean bMobile = false;
	String strData = "";

	/**
	 * Empty when access is allowed; otherwise it holds the message from checkAccess.
	 */
	String strInvalidAccess;

	/**
	 * Cached by getCalendarModel; later calls return this instance.
	 */
	ICalendarModel model;
	
	@Override
	public void setContext(UserContext userContext) 
	{
		context = userContext;
	}

	@Override
	public UserContext getContext() {
		return context;
	}
	
	public void setMobile(boolean mobile) {
		bMobile = mobile;
	}

	/**
	 * Reads each URI element only when present, so a missing element keeps its current value or
	 * field default, then loads the menu lists and finishes with the access check.
	 */
	@Override
	public void setURI(String uri) throws Exception 
	{
		URIToObject uto = new URIToObject(uri);
		
		// Set the format to use whether Day, WorkMonth or Full Month
		if(uto.getURIElementAfter("Format") != null)
			strFormat = uto.getURIElementAfter("Format");
		
		// Set who is being viewed
		if(uto.getURIElementAfter("Who") != null)
			strWho = uto.getURIElementAfter("Who");
		
		// Set the date being referred to
		if(uto.getURIElementAfter("Date") != null)
		{
			// If the date does not parse, the previous reference date stays, which is the
			// construction time by default.
			Date date = DateUtil.parseToDatabaseStandard(uto.getURIElementAfter("Date"));
			if(date != null) dateReference = date;
		}

		// Are we looking at Bid Board, Order Entry Date, Order Schedule Date, or Order Ship Date
		if(uto.getURIElementAfter("Data") != null)
			strData = uto.getURIElementAfter("Data");

		// Get the workgroup ID if it was specified
		if(uto.getURIElementAfter("WorkgroupID") != null)
		{
			strWorkgroupID = uto.getURIElementAfter("WorkgroupID");
			// For example, WorkgroupID=All stores blank, so getEvents receives an empty workgroup
			// ID.
			if(strWorkgroupID.equals("All"))
				strWorkgroupID = "";
		}

		// Get lists from user data
		if(!context.hasAccess(1, 32))
		{
			String[] arrTerritoryIDs = CHSC_USERTERRITORYACCESS.getAccessableTerritories(context, context.getAnyConnection());
			
			ArrayList<CHSC_TERRITORY> alTerritories = new ArrayList<CHSC_TERRITORY>();
			for(String strTerritoryID : arrTerritoryIDs)
			{
				CHSC_TERRITORY chscTerritory = CHSC_TERRITORY.getTerritory(context, strTerritoryID);
				// IDs that return no territory are skipped; if none remain, trtys stays null and
				// getWorkgroupCount returns 0.
				if(chscTerritory != null) alTerritories.add(chscTerritory);
			}
			if(!alTerritories.isEmpty())
			{
				trtys = new CHSC_TERRITORY[alTerritories.size()];
				alTerritories.toArray(trtys);
			}
			
			// A blank or "All" workgroup falls back to the user's assigned territory, so these
			// users always start on one workgroup.
			if(NString.isBlank(strWorkgroupID))
				strWorkgroupID = context.getAssignedTerritoryID();
		}
		else
		{
			trtys = CHSC_TERRITORY.getAllRows(context);
			quoters = CHSC_USERS.getQuoters(context);
			sales = CHSC_USERS.getSalesUsers(context);
			csrs = CHSC_USERS.getCSRs(context);
		}
		
		// Check access based on menu options and workgroup selected to see if selected access is allowed
		strInvalidAccess = checkAccess(context, strWho, strData, strWorkgroupID);
	}

	public boolean hasAccessToAllWorkgroups()
	{
		return context.hasAccess(1, 32);
	}
	
	public boolean hasValidAccess()
	{
		// strInvalidAccess is set only by setURI, so call setURI before this.
		return strInvalidAccess.equalsIgnoreCase("");
	}

	public String getInvalidAccessMessage()
	{
		return strInvalidAccess;
	}

	public int getWorkgroupCount()
	{
		return trtys == null ? 0 : trtys.length;
	}

	/**
	 * n of -1 is the "All" entry placed before the indexed workgroups.
	 */
	public String getWorkgroupName(int n)
	{
		if(n==-1)
		{
			return "All";
		}

		return trtys != null && trtys[n] != null ? trtys[n].getTerritoryID() : "?";
	}

	/**
	 * Rebuilds the current view with a different workgroup; n of -1 yields WorkgroupID=All, and
	 * any other n indexes trtys directly.
	 */
	public String getWorkgroupURI(int n)
	{
		String uri;
		if(n==-1)
		{
			uri = "Calendar&Format=" + strFormat +
			"&Date=" + DateUtil.getDatabaseStandard(dateReference,false) +
			"&WorkgroupID=All" +
			"&Who=" + strWho + 
			"&Data=" + strData;
		}
		else
		{
			uri = "Calendar&Format=" + strFormat +
			"&Date=" + DateUtil.getDatabaseStandard(dateReference,false) +
			"&WorkgroupID=" + trtys[n].getTerritoryID() + 
			"&Who=" + strWho + 
			"&Data=" + strData;
		}
		
		return uri;
	}

	/**
	 * Returns an empty fragment when no workgroup is selected, so navigation links leave
	 * WorkgroupID out instead of sending a blank value.
	 */
	public String getSelectedWorkgroupURI()
	{
		if(!NString.isBlank(strWorkgroupID))
			return "&WorkgroupID=" + strWorkgroupID;
		
		return "";
	}
	
	public String getSelectedWhoURI()
	{
		if(!NString.isBlank(strWho))
			return "&Who=" + strWho;

		return "";
	}
	
	public int getQuoterCount()
	{
		return quoters == null ? 0 : quoters.length;
	}

	public int getSalesCount()
	{
		return sales == null ? 0 : sales.length;
	}

	public int getCsrCount()
	{
		return csrs == null ? 0 : csrs.length;
	}

	public String getCsrName(int n)
	{
		return csrs[n].getFullName();
	}

	/**
	 * The only person-URI builder with a bounds check; it returns null when the CSR list is
	 * unloaded or n is past its end.
	 */
	public String getCsrURI(int n)
	{
		String uri = null;
		if(csrs != null && n < csrs.length)
		{
			String strWG = NString.blank(strWorkgroupID) ? "All" : strWorkgroupID;
			
			uri = "Calendar&Format=" + strFormat +
			"&Date=" + DateUtil.getDatabaseStandard(dateReference,false) + 
			"&WorkgroupID=" + strWG + 
			"&Who=Csr" + csrs[n].getUserID() +
			"&Data=" + strData;
		}
		
		return uri;
	}

	public String getQuoterName(int n)
	{
		return quoters[n].getFullName();
	}

	public String getQuoterURI(int n)
	{
		String strWG = NString.blank(strWorkgroupID) ? "All" : strWorkgroupID;

		String uri;
		// The Who value joins the role prefix and the user ID, for example Quoter plus the ID of
		// quoters[n].
		uri = "Calendar&Format=" + strFormat +
		"&Date=" + DateUtil.getDatabaseStandard(dateReference,false) +
		"&WorkgroupID=" + strWG + 
		"&Who=Quoter" + quoters[n].getUserID() +
		"&Data=" + strData;
		
		return uri;
	}

	public String getSalesName(int n)
	{
		return sales[n].getFullName();
	}

	public String getSalesURI(int n)
	{
		String strWG = NString.blank(strWorkgroupID) ? "All" : strWorkgroupID;

		String uri;
		uri = "Calendar&Format=" + strFormat +
		"&Date=" + DateUtil.getDatabaseStandard(dateReference,false) + 
		"&WorkgroupID=" + strWG + 
		"&Who=Sales" + sales[n].getUserID() +
		"&Data=" + strData;
		
		return uri;
	}

	public String getMineURI()
	{
		String strWG = NString.blank(strWorkgroupID) ? "All" : strWorkgroupID;

		String uri;
		uri = "Calendar&Format=" + strFormat +
		"&Date=" + DateUtil.getDatabaseStandard(dateReference,false) + 
		"&WorkgroupID=" + strWG + 
		"&Who=Mine" +
		"&Data=" + strData;
		
		return uri;
	}

	public String getAllURI()
	{
		String strWG = NString.blank(strWorkgroupID) ? "All" : strWorkgroupID;

		String uri;
		uri = "Calendar&Format=" + strFormat +
		"&Date=" + DateUtil.getDatabaseStandard(dateReference,false) + 
		"&WorkgroupID=" + strWG + 
		"&Who=All" +
		"&Data=" + strData;
		
		return uri;
	}

	public int getViewCount()
	{
		return strViews.length;
	}

	public String getViewName(int n)
	{
		return strViews[n];
	}

	/**
	 * Changes only the format and keeps the date, workgroup, person and data set, so switching
	 * views keeps the filter.
	 */
	public String getViewURI(int n)
	{
		String strWG = NString.blank(strWorkgroupID) ? "All" : strWorkgroupID;

		return "Calendar&Format=" + strViews[n] + "&Date=" + DateUtil.getDatabaseStandard(dateReference,false) + 
		"&WorkgroupID=" + strWG + 
		"&Who=" + strWho + 
		"&Data=" + strData;
	}

	public int getDataCount()
	{
		return strDatas.length;
	}

	public String getDataName(int n)
	{
		return strDatas[n];
	}

	/**
	 * Changes only the data set; the current Who value is kept even if the new data set needs
	 * different permissions.
	 */
	public String getDataURI(int n)
	{
		String strWG = NString.blank(strWorkgroupID) ? "All" : strWorkgroupID;

		return "Calendar&Format=" + strFormat + "&Date=" + DateUtil.getDatabaseStandard(dateReference,false) + 
		"&WorkgroupID=" + strWG +
		"&Who=" + strWho + 
		"&Data=" + strDatas[n];
	}

	/**
	 * Maps each data set to the read permission needed to show its menu entry; a name not listed
	 * falls through to "Software=Admin".
	 */
	public String getDataSecurity(int n)
	{
		switch(strDatas[n])
		{
			case "Bid Board":
				return "Quotes=Read";
			case "Order Entry Date":
				return "Orders=Read";
			case "Order Schedule Date":
			case "Order Ship Date":
				return "Shipments=Read";
		}
		
		return "Software=Admin";
	}
	
	/**
	 * n of -1 asks for the view-all permission of the current data set and n of -2 for its read
	 * permission; any other n, or an unknown data set, ends at "Software=Admin".
	 */
	public String getWhoSecurity(int n)
	{
		switch (strData)
		{
			case "Bid Board":
				if(n == -1) return "Quotes=ViewAll";
				if(n == -2) return "Quotes=Read";
			case "Order Entry Date":
				if(n == -1) return "Orders=ViewAll";
				if(n == -2) return "Orders=Read";
			case "Order Schedule Date":
			case "Order Ship Date":
				if(n == -1) return "Shipments=ViewAll";
				if(n == -2) return "Shipments=Read";
		}
		
		return "Software=Admin";
	}
	
	/**
	 * n of -1 (the "All" entry) needs view-all; a listed workgroup needs only read when the user
	 * has access to that territory, otherwise view-all.
	 */
	public String getWorkgroupSecurity(int n)
	{
		switch (strData)
		{
			case "Bid Board":
				if(n == -1)
					return "Quotes=ViewAll";
				else if (hasWorkGroupAccess(n))
					return "Quotes=Read";
				else
					return "Quotes=ViewAll"; 
			case "Order Entry Date":
				if(n == -1)
					return "Orders=ViewAll";
				else if (hasWorkGroupAccess(n))
					return "Orders=Read";
				else
					return "Orders=ViewAll"; 
			case "Order Schedule Date":
			case "Order Ship Date":
				if(n == -1)
					return "Shipments=ViewAll";
				else if (hasWorkGroupAccess(n))
					return "Shipments=Read";
				else
					return "Shipments=ViewAll"; 
		}
		
		return "Software=Admin";
	}
	
	public boolean hasWorkGroupAccess(int n)
	{
		boolean bHasAccess = false;

		// Fetches the accessible territory list again on each call; a menu that checks every
		// workgroup therefore repeats the lookup once per entry.
		String strTerritoryID = trtys[n].getTerritoryID();
		String[] arrTerritoryIDs = CHSC_USERTERRITORYACCESS.getAccessableTerritories(context, context.getAnyConnection());
		for(String strID : arrTerritoryIDs)
		{
			if(NString.equals(strTerritoryID, strID))
			{
				bHasAccess = true;
				break;
			}
		}
		
		return bHasAccess;
	}
	
	public boolean hasWorkGroupAccess(String strTerritoryID)
	{
		boolean bHasAccess = false;

		String[] arrTerritoryIDs = CHSC_USERTERRITORYACCESS.getAccessableTerritories(context, context.getAnyConnection());
		for(String strID : arrTerritoryIDs)
		{
			if(NString.equals(strTerritoryID, strID))
			{
				bHasAccess = true;
				break;
			}
		}
		
		return bHasAccess;
	}

	@Override
	public String getURI() { return null; }

	@Override
	public Object getValue(String key, int index) { return null; }

	@Override
	public void setValue(String key, int index, Object value)  { }

	@Override
	public void actionPerformed(ActionEvent ae) { }
	
	/**
	 * The context argument, not the field, is passed to getEvents; once the model exists the
	 * argument is ignored.
	 */
	public ICalendarModel getCalendarModel(UserContext context) throws Exception
	{
		if(model == null)
		{
			// Determine the data set
			IData data;
			
			// Handle the null
			if(strData == null) strData = "";
			
			// Determine the data source
			switch(strData)
			{
				case "Bid Board": data = new BidBoardData(); break;
				case "Order Entry Date": data = new OrderEntryDateData(); break;
				case "Order Schedule Date": data = new ScheduleDateData(); break;
				case "Order Ship Date": data = new ShipDateData(); break;
				// An unknown or empty data name loads bid board events, though checkAccess reports
				// "No Access" for it.
				default: data = new BidBoardData(); break;
			}
			
			if( null == strFormat )
			{
				// The mobile flag only matters when no format is set; it then chooses the
				// single-day view over the work-month view.
				if( bMobile )
				{
					model = new DayModel(dateReference, data.getDataDescription(strWho));
				}
				else
				{
					model = new WorkMonthModel(dateReference, data.getDataDescription(strWho), strData);
				}
			}
			else
			{
				switch(strFormat)
				{
					case "Day": model = new DayModel(dateReference, data.getDataDescription(strWho)); break;
					case "Month": model = new MonthModel(dateReference, data.getDataDescription(strWho),strData); break;
					case "WorkMonth": model = new WorkMonthModel(dateReference, data.getDataDescription(strWho),strData); break;
					default: model = new WorkMonthModel(dateReference, data.getDataDescription(strWho),strData); break;
				}
			}
			
			// Put in the events
			model.addEvents(data.getEvents(context, model.getStartDate(), model.getEndDate(), strWorkgroupID, strWho));
		}
		
		return model;
	}
	
	/**
	 * Every format builds the same kind of link from model.getBackOneDate, so the step back is one
	 * period of the current layout; an unknown format becomes WorkMonth.
	 */
	public String getBackURI()
	{
		String uri = null;
		if(model != null)
		{
			if( null == strFormat )
			{
				uri = "Calendar&Format=WorkMonth&Date=" + DateUtil.getDatabaseStandard(model.getBackOneDate(),false);
				uri += getSelectedWorkgroupURI();
				uri += getSelectedWhoURI();
				uri += "&Data=" + strData;				
			}
			else
			{
				switch(strFormat)
				{
					case "Day": uri = "Calendar&Format=Day&Date=" + DateUtil.getDatabaseStandard(model.getBackOneDate(),false);
								uri += getSelectedWorkgroupURI();
								uri += getSelectedWhoURI();
								uri += "&Data=" + strData;	
					break;
					case "Month": uri = "Calendar&Format=Month&Date=" + DateUtil.getDatabaseStandard(model.getBackOneDate(),false);
								  uri += getSelectedWorkgroupURI();
								  uri += getSelectedWhoURI();
								  uri += "&Data=" + strData;	 break;
					case "WorkMonth": uri = "Calendar&Format=WorkMonth&Date=" + DateUtil.getDatabaseStandard(model.getBackOneDate(),false);
									  uri += getSelectedWorkgroupURI();
									  uri += getSelectedWhoURI();
									  uri += "&Data=" + strData;
									  break;
					default: uri = "Calendar&Format=WorkMonth&Date=" + DateUtil.getDatabaseStandard(model.getBackOneDate(),false);
							 uri += getSelectedWorkgroupURI();
							 uri += getSelectedWhoURI();
							 uri += "&Data=" + strData;
				}
			}
		}
		
		return uri;
	}
	
	/**
	 * Mirrors getBackURI using getNextOneDate, keeping workgroup, person and data set.
	 */
	public String getNextURI()
	{
		String uri = null;
		if(model != null)
		{
			if( null == strFormat)
			{
				uri = "Calendar&Format=WorkMonth&Date=" + DateUtil.getDatabaseStandard(model.getNextOneDate(),false);
				uri += getSelectedWorkgroupURI();
				uri += getSelectedWhoURI();
				uri += "&Data=" + strData;				
			}
			else
			{
				switch(strFormat)
				{
					case "Day" : uri = "Calendar&Format=Day&Date=" + DateUtil.getDatabaseStandard(model.getNextOneDate(),false);
								uri += getSelectedWorkgroupURI();
								uri += getSelectedWhoURI();
								uri += "&Data=" + strData;				
					break;
					case "Month" : uri = "Calendar&Format=Month&Date=" + DateUtil.getDatabaseStandard(model.getNextOneDate(),false); 
								   uri += getSelectedWorkgroupURI();
								   uri += getSelectedWhoURI();
								   uri += "&Data=" + strData;	break;
					case "WorkMonth" : uri = "Calendar&Format=WorkMonth&Date=" + DateUtil.getDatabaseStandard(model.getNextOneDate(),false); 
									   uri += getSelectedWorkgroupURI();
									   uri += getSelectedWhoURI();
									   uri += "&Data=" + strData;
									   break;
					default : uri = "Calendar&Format=WorkMonth&Date=" + DateUtil.getDatabaseStandard(model.getNextOneDate(),false);
							  uri += getSelectedWorkgroupURI();
							  uri += getSelectedWhoURI();
							  uri += "&Data=" + strData;
							  break;
				}
			}
		}
		return uri;
	}

	/**
	 * Uses the database clock instead of the reference date; the links carry no workgroup or
	 * person, so setURI falls back to the defaults "Mine" and, for users without all-workgroup
	 * access, the assigned territory.
	 */
	public String getTodayURI()
	{
		String uri = null;
		if(model != null)
		{
			if( null == strFormat )
			{
				uri = "Calendar&Format=WorkMonth&Date=" + DateUtil.getDatabaseStandard(context.getDBTime(),false);
				uri += "&Data=" + strData;				
			}
			else
			{
				switch( strFormat )
				{
					case "Day" : uri = "Calendar&Format=Day&Date=" + DateUtil.getDatabaseStandard(context.getDBTime(),false); 
								uri += "&Data=" + strData;
								break;
					case "Month" : uri = "Calendar&Format=Month&Date=" + DateUtil.getDatabaseStandard(context.getDBTime(),false);
								   uri += "&Data=" + strData;	break;
					case "WorkMonth" : uri = "Calendar&Format=WorkMonth&Date=" + DateUtil.getDatabaseStandard(context.getDBTime(),false);
									   uri += "&Data=" + strData; break;
					default : uri = "Calendar&Format=WorkMonth&Date=" + DateUtil.getDatabaseStandard(context.getDBTime(),false);
							  uri += "&Data=" + strData; break;
				}
			}
		}
		
		return uri;
	}
	
	/**
	 * Always links to the full month view, keeping only the date and data set.
	 */
	public String getMonthURI()
	{
		return "Calendar&Format=Month&Date=" + DateUtil.getDatabaseStandard(dateReference,false) +
				"&Data=" + strData;
	}
	
	/**
	 * Returns an empty string when access is allowed, otherwise a message naming the permission
	 * that is missing.
	 */
	private String checkAccess(UserContext context, String strWho, String strData, String strWorkgroupID)
	{
		// Each area has a view-all test and a read test built from hasAccess flag pairs; quotes
		// need both pairs for each test.
		boolean bHasAccessToMoreThanMyQuotes = context.hasAccess(256, 16) && context.hasAccess(512, 16);
		boolean bHasAccessToMoreThanMyOrders = context.hasAccess(8192, 16);
		boolean bHasAccessToMoreThanMyShipping = context.hasAccess(32768, 16);
		
		boolean bHasAccessToQuotes = context.hasAccess(256, 2) && context.hasAccess(512, 2);
		boolean bHasAccessToOrders = context.hasAccess(8192, 2);
		boolean bHasAccessToShipping = context.hasAccess(32768, 2);

		// Viewing only your own items in an accessible workgroup needs read access;
		// anything else needs both read and view-all access
		switch(strData)
		{
			case "Bid Board":
				// "Mine" is matched case-insensitively; with an accessible workgroup only read
				// access is needed, for example Who=Mine and the user's own territory with quote
				// read access returns "".
				if(strWho.equalsIgnoreCase("mine") && hasWorkGroupAccess(strWorkgroupID))
				{
					if(bHasAccessToQuotes)
						return "";
					else
						return "No Access To Quotes";
				}
				else if( bHasAccessToQuotes && bHasAccessToMoreThanMyQuotes)
					return "";
				else if (bHasAccessToMoreThanMyQuotes)
					return "No Access To Quotes";
				else
					return "No View All Access To Quotes";
			case "Order Entry Date":
				if(strWho.equalsIgnoreCase("mine") && hasWorkGroupAccess(strWorkgroupID))
				{
					if(bHasAccessToOrders)
						return "";
					else
						return "No Access To Orders";
				}
				else if( bHasAccessToOrders && bHasAccessToMoreThanMyOrders)
					return "";
				else if (bHasAccessToMoreThanMyOrders)
					return "No Access To Orders";
				else
					return "No View All Access To Orders";
			case "Order Schedule Date":
			case "Order Ship Date":
				if(strWho.equalsIgnoreCase("mine") && hasWorkGroupAccess(strWorkgroupID))
				{
					if(bHasAccessToShipping)
						return "";
					else
						return "No Access To Shipping";
				}
				else if( bHasAccessToShipping && bHasAccessToMoreThanMyShipping)
					return "";
				else if (bHasAccessToMoreThanMyShipping)
					return "No Access To Shipping";
				else
					return "No View All Access To Shipping";
		}
		
		// Reached when the data set is empty or unknown, which is the state when the URI has no
		// Data element.
		return "No Access";
	}
}
