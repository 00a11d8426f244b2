/*
 * Builds links back to the usage summary page that each toggle one record-type flag. Every link
 * carries the current timeframe and all nine flags from the shared Selections, with only the named
 * flag inverted, so following it changes just that one filter.
 */
package ingen.oasis.attachments.awi.usage;

public class URIGenerator
	{
	/**
	 * Read on every call, so links reflect the flags as they are at that moment.
	 */
	Selections
		sel;
	
	/*
	 *  Constructors
	 */
	public URIGenerator (Selections sel)
		{
		super ();
		
		this.sel = sel;
		}	// URIGenerator
		
	/*
	 *  Public
	 */
	public String getShowURL (String strShow)
		{
		// Uses the Selections timeframe, not the one AttachmentsUsageSource keeps.
		String
			url = getPageID () + "&" +
								"Timeframe=" + sel.getTimeframe ().getTimeframeString ();
		
		// strShow must match a case exactly. Any other value yields only the page ID and
		// timeframe, and a null value throws NullPointerException from the string switch. For
		// example, with every flag true, "Orders" gives AttachmentsUsage&Timeframe=T followed by
		// all nine flags as true except ShowOrders=false.
		switch (strShow)
			{
			case "Contacts":
				// Parameter names must match the keys Selections.setURI reads; a misspelt name
				// would be absent there, and its flag would read as true.
				url += "&ShowContacts=" + !sel.isShowContacts () +
								"&ShowCustomers=" + sel.isShowCustomers () +
								"&ShowInvoices=" + sel.isShowInvoices () +
								"&ShowManufacturers=" + sel.isShowManufacturers () +
								"&ShowOrders=" + sel.isShowOrders () +
								"&ShowProjects=" + sel.isShowProjects () + 
								"&ShowQuotes=" + sel.isShowQuotes () +
								"&ShowSamples=" + sel.isShowSamples () +
								"&ShowSubmittals=" + sel.isShowSubmittals ();
			break;
			
			case "Customers":
				url += "&ShowContacts=" + sel.isShowContacts () +
								"&ShowCustomers=" + !sel.isShowCustomers () +
								"&ShowInvoices=" + sel.isShowInvoices () +
								"&ShowManufacturers=" + sel.isShowManufacturers () +
								"&ShowOrders=" + sel.isShowOrders () +
								"&ShowProjects=" + sel.isShowProjects () + 
								"&ShowQuotes=" + sel.isShowQuotes () +
								"&ShowSamples=" + sel.isShowSamples () +
								"&ShowSubmittals=" + sel.isShowSubmittals ();
			break;
			
			case "Invoices":
				url += "&ShowContacts=" + sel.isShowContacts () +
								"&ShowCustomers=" + sel.isShowCustomers () +
								"&ShowInvoices=" + !sel.isShowInvoices () +							
								"&ShowManufacturers=" + sel.isShowManufacturers () +
								"&ShowOrders=" + sel.isShowOrders () +
								"&ShowProjects=" + sel.isShowProjects () + 
								"&ShowQuotes=" + sel.isShowQuotes () +
								"&ShowSamples=" + sel.isShowSamples () +
								"&ShowSubmittals=" + sel.isShowSubmittals ();
			break;
		
			case "Manufacturers":
				url += "&ShowContacts=" + sel.isShowContacts () +
								"&ShowCustomers=" + sel.isShowCustomers () +
								"&ShowInvoices=" + sel.isShowInvoices () +
								"&ShowManufacturers=" + !sel.isShowManufacturers () +
								"&ShowOrders=" + sel.isShowOrders () +
								"&ShowProjects=" + sel.isShowProjects () + 
								"&ShowQuotes=" + sel.isShowQuotes () +
								"&ShowSamples=" + sel.isShowSamples () +
								"&ShowSubmittals=" + sel.isShowSubmittals ();
			break;
			
			case "Orders":
				url += "&ShowContacts=" + sel.isShowContacts () +
								"&ShowCustomers=" + sel.isShowCustomers () +
								"&ShowInvoices=" + sel.isShowInvoices () +
								"&ShowManufacturers=" + sel.isShowManufacturers () +
								"&ShowOrders=" + !sel.isShowOrders () +
								"&ShowProjects=" + sel.isShowProjects () + 
								"&ShowQuotes=" + sel.isShowQuotes () +
								"&ShowSamples=" + sel.isShowSamples () +
								"&ShowSubmittals=" + sel.isShowSubmittals ();
			break;
				
			case "Projects":
				url += "&ShowContacts=" + sel.isShowContacts () +
								"&ShowCustomers=" + sel.isShowCustomers () +
								"&ShowInvoices=" + sel.isShowInvoices () +
								"&ShowManufacturers=" + sel.isShowManufacturers () +
								"&ShowOrders=" + sel.isShowOrders () +
								"&ShowProjects=" + !sel.isShowProjects () + 
								"&ShowQuotes=" + sel.isShowQuotes () +
								"&ShowSamples=" + sel.isShowSamples () +
								"&ShowSubmittals=" + sel.isShowSubmittals ();
			break;
				
			case "Quotes":
				url += "&ShowContacts=" + sel.isShowContacts () +
								"&ShowCustomers=" + sel.isShowCustomers () +
								"&ShowInvoices=" + sel.isShowInvoices () +
								"&ShowManufacturers=" + sel.isShowManufacturers () +
								"&ShowOrders=" + sel.isShowOrders () +
								"&ShowProjects=" + sel.isShowProjects () + 
								"&ShowQuotes=" + !sel.isShowQuotes () +
								"&ShowSamples=" + sel.isShowSamples () +
								"&ShowSubmittals=" + sel.isShowSubmittals ();
			break;
			
			case "Samples":
				url += "&ShowContacts=" + sel.isShowContacts () +
								"&ShowCustomers=" + sel.isShowCustomers () +
								"&ShowInvoices=" + sel.isShowInvoices () +
								"&ShowManufacturers=" + sel.isShowManufacturers () +
								"&ShowOrders=" + sel.isShowOrders () +
								"&ShowProjects=" + sel.isShowProjects () + 
								"&ShowQuotes=" + sel.isShowQuotes () +
								"&ShowSamples=" + !sel.isShowSamples () +
								"&ShowSubmittals=" + sel.isShowSubmittals ();
			break;
			
			case "Submittals":
				url += "&ShowContacts=" + sel.isShowContacts () +
								"&ShowCustomers=" + sel.isShowCustomers () +
								"&ShowInvoices=" + sel.isShowInvoices () +
								"&ShowManufacturers=" + sel.isShowManufacturers () +
								"&ShowOrders=" + sel.isShowOrders () +
								"&ShowProjects=" + sel.isShowProjects () + 
								"&ShowQuotes=" + sel.isShowQuotes () +
								"&ShowSamples=" + sel.isShowSamples () +
								"&ShowSubmittals=" + !sel.isShowSubmittals ();
			break;
			}
			
		return url;
		}	// getShowURL
	
	public String getPageID ()
		{
		// Names the summary page; the paging links in AttachmentsUsageSource point to
		// AttachmentsUsageDetail instead.
		return "AttachmentsUsage";
		}
	};
