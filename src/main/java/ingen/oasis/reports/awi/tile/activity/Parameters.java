/*
 * Holds the settings of an activity tile and persists them through a METRIC record. Boolean
 * data-set flags and the user and work-group filter strings live in the JSON object joParms, the
 * tile view settings live in tvp, and the tile location and user IDs live in a BannerCreator.
 * Callers either start a fresh metric with the one-argument constructor or wrap a loaded one with
 * the two-argument constructor. They change values through the setters and then call save, which
 * copies the JSON and the view XML onto the metric, stores it, and then lets the BannerCreator
 * store its part. Nothing set here reaches storage until save runs.
 */
package ingen.oasis.reports.awi.tile.activity;

import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.reportTile.parameters.TileViewParameters;
import ingen.oasis.interapp.tile.BannerCreator;

import istad.chs.UserContext;

import norian.json.JObject;
import norian.util.NString;

public class Parameters
{
	/**
	 * Shared with the BannerCreator: getTileLocation, getUserIDs and save all pass this metric to
	 * bc.
	 */
	METRIC metric ;
	TileViewParameters tvp ;
	/**
	 * Flat JSON map of every flag and filter string; its serialized text is what save stores and
	 * what isAnyDataSourceSet scans.
	 */
	JObject joParms ;
	/**
	 * Keeps the tile location and user IDs apart from joParms, so they are persisted only by
	 * bc.save and not in the metric's parameter JSON.
	 */
	BannerCreator bc = new BannerCreator();
	
	/**
	 * Starts a new, empty tile: a new METRIC tagged with the ActivityTile class name, view
	 * parameters built from the metric's node and the current database time, and no flags or
	 * filters set.
	 */
	public Parameters(UserContext context ) throws Exception
	{
		metric = new METRIC(context);
		metric.setClassName( ActivityTile.class.getName() );
		tvp = new TileViewParameters( metric.getTileViewParametersNode(), context.getDBTime() );
		joParms = new JObject();
	}

	/**
	 * Wraps a metric that already exists and builds joParms from its stored parameters, so earlier
	 * flag and filter values can be read back; the class name is not set here.
	 */
	public Parameters( UserContext context, METRIC metric ) throws Exception
	{
		this.metric = metric;
		tvp = new TileViewParameters( metric.getTileViewParametersNode(), ""+context.getDBTime() );
		joParms=new JObject(metric.getParameters());
	}

	public METRIC getMetric()
	{
		return metric ;
	}
	
	public void setDisplayName( String displayName )
	{
		metric.setDisplayName(displayName);
	}
	
	public String getDisplayName( )
	{
		return metric.getDisplayName() ;
	}
	
	public void setTileLocation( String location )
	{
		bc.setApplication(location); ;
	}
	
	public String getTileLocation( UserContext context )
	{
		return bc.getApplication(context, metric) ;
	}
	
	public void setUserIDs( String userIDs )
	{
		bc.setUserIDs(userIDs);
	}
	
	public String getUserIDs( UserContext context ) throws Exception
	{
		return bc.getUserIDs(context, metric) ;
	}
	
	/**
	 * Setter and getter share the key userFilter; the getter ignores its context argument and
	 * reads joParms directly.
	 */
	public void setUserFilters( String strUserFilters )
	{
		joParms.set( "userFilter", strUserFilters );
	}
	
	public String getUserFilter( UserContext context ) throws Exception
	{
		return joParms.getStringForKey( "userFilter" ) ;
	}
	
	/**
	 * Setter and getter share the key workGroups; as with the user filter, the getter's context
	 * argument is not used.
	 */
	public void setWorkGroupFilters( String strWorkGroupFilters )
	{
		joParms.set( "workGroups", strWorkGroupFilters );
	}
	
	public String getWorkGroupFilters( UserContext context ) throws Exception
	{
		return joParms.getStringForKey( "workGroups" ) ;
	}
	
	
	/**
	 * Order matters: joParms and tvp must be copied onto the metric before metric.save writes it
	 * through a connection from the context, or the stored record keeps the old values. bc.save
	 * runs last and is handed the metric after it has been saved.
	 */
	public void save( UserContext context ) throws Exception
	{
		metric.setParameters(joParms.getJSON());
		metric.setTileViewParameters(tvp.getXmlString());	
		metric.save(context.getAnyConnection());
		bc.save(context, metric);
	}
	
	/**
	 * Accepts only the 18 names listed below, the same names isBooleanParam and
	 * getBooleanParameter know; any other name is silently dropped. Each case stores the flag
	 * under a key equal to its name. value must not be null, since booleanValue() unboxes it and
	 * throws NullPointerException on null.
	 */
	public void setBooleanParameter( String name, Boolean value )
	{
		switch( name )
		{
			case "createUserWEBLoginDataSet":
				joParms.set( "createUserWEBLoginDataSet", value.booleanValue() );
				break ;
			
			case "createSupportUserWEBLoginDataSet":
				joParms.set( "createSupportUserWEBLoginDataSet", value.booleanValue() );
				break ;
				
			case "createUserAPILoginDataSet":
				joParms.set( "createUserAPILoginDataSet", value.booleanValue() );
				break ;
			
			case "createContactWEBLoginDataSet":
				joParms.set( "createContactWEBLoginDataSet", value.booleanValue() );
				break ;
				
			case "createUserHitDataSet":
				joParms.set( "createUserHitDataSet", value.booleanValue() ) ;
				break ;
				
			case "createContactHitDataSet":
				joParms.set( "createContactHitDataSet", value.booleanValue() ) ;
				break ;
			
			case "createUserPOCreateDataSet":
				joParms.set( "createUserPOCreateDataSet", value.booleanValue() ) ;
				break ;
			
			case "createUserQuoteCreateDataSet":
				joParms.set( "createUserQuoteCreateDataSet", value.booleanValue() ) ;
				break ;
				
			case "createUserInvoiceCreateDataSet":
				joParms.set( "createUserInvoiceCreateDataSet", value.booleanValue() ) ;
				break ;
				
			case "createUserPaymentCreateDataSet":
				joParms.set( "createUserPaymentCreateDataSet", value.booleanValue() ) ;	
				break ;
				
			case "createUserPOActionCreateDataSet":
				joParms.set( "createUserPOActionCreateDataSet", value.booleanValue() ) ; 
				break ;
				
			case "createUserQuoteActionCreateDataSet":
				joParms.set( "createUserQuoteActionCreateDataSet", value.booleanValue() ) ;		
				break ;
				
			case "createUserConversationsDataSet":
				joParms.set( "createUserConversationsDataSet", value.booleanValue() ) ;
				break ;				
						
			case "createUserCallsDataSet":
				joParms.set( "createUserCallsDataSet", value.booleanValue() ) ;
				break ;
				
			case "createUserPOAttachmentDataSet":
				joParms.set( "createUserPOAttachmentDataSet", value.booleanValue() ) ;
				break ;
			
			case "createUserQuoteAttachmentDataSet":
				joParms.set( "createUserQuoteAttachmentDataSet", value.booleanValue() ) ;
				break ;
				
			case "createUserProjectAttachmentDataSet":
				joParms.set( "createUserProjectAttachmentDataSet", value.booleanValue() ) ;
				break ;
				
			case "sendEmail":
				joParms.set( "sendEmail", value.booleanValue() ) ;
				break ;
				
			default:			// ignore
		}
	}
	
	
	
	/**
	 * Mirror of setBooleanParameter: returns the stored flag for a known name, and false for any
	 * unknown name without touching joParms.
	 */
	public boolean getBooleanParameter( String name )
	{
		boolean	value = false ;

		switch( name )
		{	
			case "createUserWEBLoginDataSet":
				value = joParms.getBooleanForKey( "createUserWEBLoginDataSet" );
				break ;
			
			case "createSupportUserWEBLoginDataSet":
				value = joParms.getBooleanForKey( "createSupportUserWEBLoginDataSet" );
				break ;
				
			case "createUserAPILoginDataSet":
				value = joParms.getBooleanForKey( "createUserAPILoginDataSet" );
				break ;
			
			case "createContactWEBLoginDataSet":
				value = joParms.getBooleanForKey( "createContactWEBLoginDataSet" );
				break ;
				
			case "createUserHitDataSet":
				value = joParms.getBooleanForKey( "createUserHitDataSet" );
				break ;
			
			case "createContactHitDataSet":
				value = joParms.getBooleanForKey( "createContactHitDataSet" );
				break ;
			
			case "createUserPOCreateDataSet":
				value = joParms.getBooleanForKey( "createUserPOCreateDataSet" );
				break ;
			
			case "createUserQuoteCreateDataSet":
				value = joParms.getBooleanForKey( "createUserQuoteCreateDataSet" );
				break ;
			
			case "createUserInvoiceCreateDataSet":
				value = joParms.getBooleanForKey( "createUserInvoiceCreateDataSet" );
				break ;
				
			case "createUserPaymentCreateDataSet":
				value = joParms.getBooleanForKey( "createUserPaymentCreateDataSet" );
				break ;
				
			case "createUserPOActionCreateDataSet":
				value = joParms.getBooleanForKey( "createUserPOActionCreateDataSet" );
				break ;
				
			case "createUserQuoteActionCreateDataSet":
				value = joParms.getBooleanForKey( "createUserQuoteActionCreateDataSet" );
				break ;
			
			case "createUserConversationsDataSet":
				value = joParms.getBooleanForKey( "createUserConversationsDataSet" );
				break ;
			
			case "createUserCallsDataSet":
				value = joParms.getBooleanForKey( "createUserCallsDataSet" );
				break ;
				
			case "createUserPOAttachmentDataSet":
				value = joParms.getBooleanForKey( "createUserPOAttachmentDataSet" );
				break ;
				
			case "createUserQuoteAttachmentDataSet":
				value = joParms.getBooleanForKey( "createUserQuoteAttachmentDataSet" );
				break ;
				
			case "createUserProjectAttachmentDataSet":
				value = joParms.getBooleanForKey( "createUserProjectAttachmentDataSet" );
				break ;
				
			case "sendEmail":
				value = joParms.getBooleanForKey( "sendEmail" );
				break ;
				
			default: // ignore unknown parameters
		}
		return value;
	}
	
	/**
	 * Lists the same names as the two switches above. A new flag has to go into all three switches
	 * and get its own is-accessor, or set, get and this check will disagree.
	 */
	public boolean isBooleanParam( String name )
	{
		boolean found = false ;
		
		switch( name )
		{	
			case "createUserWEBLoginDataSet":
			case "createSupportUserWEBLoginDataSet":
			case "createUserAPILoginDataSet":
			case "createContactWEBLoginDataSet":
			case "createUserHitDataSet":
			case "createContactHitDataSet":
			case "createUserPOCreateDataSet":
			case "createUserQuoteCreateDataSet":
			case "createUserInvoiceCreateDataSet":
			case "createUserPaymentCreateDataSet":
			case "createUserPOActionCreateDataSet":
			case "createUserQuoteActionCreateDataSet":
			case "createUserConversationsDataSet":
			case "createUserCallsDataSet":
			case "createUserPOAttachmentDataSet":
			case "createUserQuoteAttachmentDataSet":
			case "createUserProjectAttachmentDataSet":
			case "sendEmail":
				found = true ;
				break ;
			default:
		}
		return found ;
	}
	

	/**
	 * Each accessor below reads one flag directly, using the same key that setBooleanParameter
	 * writes for that name.
	 */
	public boolean isCreateUserWEBLoginDataSet()
	{
		return joParms.getBooleanForKey( "createUserWEBLoginDataSet" );
	}
	
	public boolean isCreateSupportUserWEBLoginDataSet()
	{
		return joParms.getBooleanForKey( "createSupportUserWEBLoginDataSet" );
	}

	public boolean isCreateUserAPILoginDataSet()
	{
		return joParms.getBooleanForKey( "createUserAPILoginDataSet" );
	}
	
	public boolean isCreateContactWEBLoginDataSet()
	{
		return joParms.getBooleanForKey( "createContactWEBLoginDataSet" );
	}
	
	public boolean isCreateUserHitDataSet()
	{
		return joParms.getBooleanForKey( "createUserHitDataSet" );
	}
	
	public boolean isCreateContactHitDataSet()
	{
		return joParms.getBooleanForKey( "createContactHitDataSet" );
	}
	
	public boolean isCreateUserPOCreateDataSet()
	{
		return joParms.getBooleanForKey( "createUserPOCreateDataSet" );
	}
	
	public boolean isCreateUserQuoteCreateDataSet()
	{
		return joParms.getBooleanForKey( "createUserQuoteCreateDataSet" );
	}
	
	public boolean isCreateUserInvoiceCreateDataSet()
	{
		return joParms.getBooleanForKey( "createUserInvoiceCreateDataSet" );
	}
	
	public boolean isCreateUserPaymentCreateDataSet()
	{
		return joParms.getBooleanForKey( "createUserPaymentCreateDataSet" );
	}
	
	public boolean isCreateUserPOActionCreateDataSet()
	{
		return joParms.getBooleanForKey( "createUserPOActionCreateDataSet" );
	}
	
	public boolean isCreateUserQuoteActionCreateDataSet()
	{
		return joParms.getBooleanForKey( "createUserQuoteActionCreateDataSet" );
	}
	
	public boolean isCreateUserConversationsDataSet()
	{
		return joParms.getBooleanForKey( "createUserConversationsDataSet" );
	}
	
	public boolean isCreateUserCallsDataSet()
	{
		return joParms.getBooleanForKey( "createUserCallsDataSet" );
	}
	
	public boolean isCreateUserPOAttachmentDataSet()
	{
		return joParms.getBooleanForKey( "createUserPOAttachmentDataSet" );
	}
	
	public boolean isCreateUserQuoteAttachmentDataSet()
	{
		return joParms.getBooleanForKey( "createUserQuoteAttachmentDataSet" );
	}
	
	public boolean isCreateUserProjectAttachmentDataSet()
	{
		return joParms.getBooleanForKey( "createUserProjectAttachmentDataSet" );
	}
	
	public boolean isSendEmail()
	{
		return joParms.getBooleanForKey( "sendEmail" );
	}
	
	/**
	 * Works on the serialized JSON text rather than on the flags one by one, so any occurrence of
	 * the text true counts. A true sendEmail on its own, or a filter string containing that text,
	 * also makes this return true.
	 */
	public boolean isAnyDataSourceSet()
	{
		return NString.contains(joParms.getJSON(),"true");
	}
	
	/**
	 * Replaces the view settings object; save writes the XML of whichever object is held at that
	 * time.
	 */
	public void setTileViewParameters(TileViewParameters tViewParams)
	{
		this.tvp = tViewParams;
	}
	
	public TileViewParameters getTileViewParameters()
	{
		return tvp;
	}

	/**
	 * Replaces the whole parameter map, dropping every flag and filter set before; save persists
	 * the replacement.
	 */
	public void setJoParms(JObject jo) 
	{
		this.joParms = jo ;		
	}
	
	public JObject getJsonParams()
	{
		return joParms;	
	}
}
