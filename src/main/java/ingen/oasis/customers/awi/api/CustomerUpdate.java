/*
 * Handles a customer update request. process checks the payload's "Customer" object, loads the
 * customer data and calls processUpdates. That method runs the header and contact updaters in turn
 * and saves only if at least one produced an instruction. The response carries a "Customers" array
 * with the instruction set's JSON, or an "Error" message.
 */
package ingen.oasis.customers.awi.api;

import ingen.oasis.customers.awi.api.cts.ContactInformationUpdate;
import ingen.oasis.customers.awi.api.cts.CustomerData;
import ingen.oasis.customers.awi.api.cts.CustomerHeaderUpdate;
import ingen.oasis.customers.awi.api.cts.InstructionSet;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import norian.json.JBigArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class CustomerUpdate implements IProcessAPI 
{
	/**
	 * Set by processUpdates to the distributor being updated; it is instance state kept between
	 * calls on this object.
	 */
	CHSC_DISTRIBUTORS cust;
	CHSC_DISTRIBUTORS_Factory fact;

	public CustomerUpdate() 
	{
	}

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception 
	{
		UserContext context = ctx.getUserContext();
		JObject jCust = request.getObjectForKey( "Customer" );
		String strDBID = jCust != null ? jCust.getStringForKey( "DBID" ) : null;
		String strDistributorID = jCust != null ? jCust.getStringForKey( "CustomerID" ) : null;
		
		// The checks run in order and only the first failure is reported. Example: a CustomerID of
		// "0" with a DBID given gives "Must specify DBID and QuoteID".
		if( jCust == null )
		{
			response.set( "Error", "Missing required object Customer in the payload" );
		}
		else if( strDistributorID == null || strDistributorID.isEmpty() )
		{
			response.set( "Error", "Missing required object ID in the payload" );
		}
		else if( NString.isBlank( strDBID ) || norian.math.Integer.parse( strDistributorID ) == 0 )
		{
			response.set( "Error" ,"Must specify DBID and QuoteID" );
		}
		else
		{
			JBigArray aLR = new JBigArray();
			// The array is attached before the lookup, so it is present, and empty, even when the
			// customer is not found.
			response.set( "Customers", aLR );
	
			// The customer is looked up by the top-level DistributorID and DistributorName keys of
			// the request.
			CustomerData cd = new CustomerData(	
					context,
					request.getStringForKey( "DistributorID" ),
					request.getStringForKey( "DistributorName" ),
					false );	
			if( cd.getDistributor() != null )
			{
				processUpdates( cd, request, response, aLR );
			}
			else
			{
				response.set( "Error", "Could not find quote: DBID=" + strDBID + "&QuoteID=" + strDistributorID );
			}
		}
		return response;
	}
	
	public void processUpdates( CustomerData cd, JObject jRequest, JObject jResponse, JBigArray aLR ) throws Exception
	{
		InstructionSet is = new InstructionSet();
		cust = cd.getDistributor();
		CustomerHeaderUpdate ch = new CustomerHeaderUpdate( cd );
		// Each updater reads the request and may write to the response. Its instruction is kept
		// only when process returns true.
		if( ch.process( jRequest, jResponse ) )
		{
			is.addInstruction( ch.getInstruction() );
		}
		
		ContactInformationUpdate ci = new ContactInformationUpdate( cd );
		if( ci.process( jRequest, jResponse ) )
		{
			is.addInstruction( ci.getInstruction() );
		}
		
		//Save changes
		if( is.hasInstrucionts() )
		{
			cd.save();
			aLR.add( is.getJSON( cd ) );
		}
		else
		{
			jResponse.set( "Error", "No actions taken" );
		}
	}
}
