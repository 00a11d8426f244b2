/*
 * Holds the nine record-type visibility flags and a timeframe for the usage page. They are read
 * from a URI and handed to URIGenerator to build toggle links. Each flag defaults to true.
 */
package ingen.oasis.attachments.awi.usage;

import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.reports.awi.util.Timeframe;

import norian.util.NString;

public class Selections
	{
	/**
	 * Kept apart from the timeframe AttachmentsUsageSource holds; URIGenerator reads this one.
	 */
	Timeframe
		timeframe = new Timeframe ("Previous 6 Months");
    
	protected URIGenerator
		urigP;

	boolean
		bShowContacts = true,
		bShowCustomers = true,
		bShowInvoices = true,
		bShowManufacturers = true,
		bShowOrders = true,
		bShowProjects = true,
		bShowQuotes = true,
		bShowSamples = true,
		bShowSubmittals = true;

	public void setURI (String uri) 
		throws Exception
		{
		// Every flag is reassigned on each call, so a key missing from the URI turns its flag back
		// on rather than keeping the earlier value.
		URIToObject
			uto = new URIToObject (uri);

		this.bShowContacts = conv (uto.getURIElementAfter ("ShowContacts"));
		this.bShowCustomers = conv (uto.getURIElementAfter ("ShowCustomers"));
		this.bShowInvoices = conv (uto.getURIElementAfter ("ShowInvoices"));
		this.bShowManufacturers = conv (uto.getURIElementAfter ("ShowManufacturers"));
		this.bShowOrders = conv (uto.getURIElementAfter ("ShowOrders"));
		this.bShowProjects = conv (uto.getURIElementAfter ("ShowProjects"));
		this.bShowQuotes = conv (uto.getURIElementAfter ("ShowQuotes"));
		this.bShowSamples = conv (uto.getURIElementAfter ("ShowSamples"));
		this.bShowSubmittals =  conv (uto.getURIElementAfter ("ShowSubmittals"));

		String
			strSelectedTimeframe = uto.getURIElementAfter ("Timeframe");
		// Unlike the flags, the timeframe keeps its earlier value when the URI has none.
		if (strSelectedTimeframe != null)
			this.timeframe = new Timeframe (strSelectedTimeframe);
		}

	/**
	 * Null means the key was absent, and an absent key counts as shown. Any other text goes
	 * through NString.convertStringToBoolean.
	 */
	boolean conv (String value)
		{
		boolean
			result = true;

		if (value != null)
			result = NString.convertStringToBoolean (value);

		return result;
		}
    
	public URIGenerator getURIGenerator ()
		{
		// Created once and bound to this object, so the links it builds read the current flags
		// each time.
		if (urigP == null)
			urigP = new URIGenerator (this);

		return urigP;
		}

	public Timeframe getTimeframe ()
		{
		return timeframe;
		}
    
	public boolean isShowContacts () { return this.bShowContacts; }
	public boolean isShowCustomers () { return this.bShowCustomers; }
	public boolean isShowInvoices () { return this.bShowInvoices; }
	public boolean isShowManufacturers () { return this.bShowManufacturers; }
	public boolean isShowOrders () { return this.bShowOrders; }
	public boolean isShowProjects () { return this.bShowProjects; }
	public boolean isShowQuotes () { return this.bShowQuotes; }
	public boolean isShowSamples () { return this.bShowSamples; }
	public boolean isShowSubmittals () { return this.bShowSubmittals; }

	public void setShowContacts (boolean show) { this.bShowContacts = show; }
	public void setShowCustomers (boolean show) { this.bShowCustomers = show; }
	public void setShowInvoices (boolean show) { this.bShowInvoices = show; }
	public void setShowManufacturers (boolean show) { this.bShowManufacturers = show; }
	public void setShowOrders (boolean show) { this.bShowOrders = show; }
	public void setShowProjects (boolean show) { this.bShowProjects = show; }
	public void setShowQuotes (boolean show) { this.bShowQuotes = show; }
	public void setShowSamples (boolean show) { this.bShowSamples = show; }
	public void setShowSubmittals (boolean show) { this.bShowSubmittals = show; }
	}
