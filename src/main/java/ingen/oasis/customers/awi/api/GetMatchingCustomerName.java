/*
 * Returns customers whose entries match a name prefix, for type-ahead lookup. The pattern gets a
 * trailing "%". The result count is limited by MaxReturn, with MAX_RETURN as the upper bound.
 * Results whose distributor ID repeats are dropped, keeping the first. The response is a new JSON
 * object with a "Matching" array of name/ID pairs and a "Count", or an "Error" when no pattern is
 * given.
 */
package ingen.oasis.customers.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;

import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class GetMatchingCustomerName implements IProcessAPI 
{
	/**
	 * Upper bound for MaxReturn; a negative or larger request is replaced by this value.
	 */
	static final int MAX_RETURN = 30;
	
	public GetMatchingCustomerName() 
	{
	}

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception 
	{
		JObject jo = new JObject();
		JArray jaMatching = new JArray();
		jo.set( "Matching", jaMatching );
		String strPattern = jRequest.getStringForKey( "Pattern" );
		if( NString.blank( strPattern ) )
		{
			jo.set( "Error", "Pattern is required" );
		}
		else
		{
			// Makes the pattern a prefix match: "Acm" becomes "Acm%".
			strPattern = strPattern + "%";
			
			int nMax = jRequest.getIntegerForKey( "MaxReturn" );
			if( nMax < 0 || nMax > MAX_RETURN )
			{
				nMax = MAX_RETURN;
			}

			
			process( ctx, jaMatching, 
					jRequest.getStringForKey( "CustomerName" ),
					strPattern, nMax );
		}

		jo.set( "Count", jaMatching.getSize() );
		return jo;
	}
	
	public void process( APIContext ctx, JArray jaMatching,
							String strName, String strPattern, int nMax ) throws Exception
	{

		CHSC_DISTRIBUTORS[] dists = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorsLike( ctx.getUserContext(), strPattern, nMax );	
		if( dists != null )
		{
			// Holds distributor IDs already added, so a repeated ID gives only one entry.
			ArrayList<String> alProjectIDs = new ArrayList<String>();
			for( int n = 0; n < dists.length && jaMatching.getSize() <= nMax; n++ )
			{
				if( !alProjectIDs.contains( dists[ n ].getDistributorID() ) )
				{
					alProjectIDs.add( dists[ n ].getDistributorID() );
					JObject joItem = new JObject();
					jaMatching.add( joItem );
					joItem.set( "CustomerName", dists[ n ].getDistributorName() );
					joItem.set( "CustomerID", dists[ n ].getDistributorID() );
				}
			}
		}
	}
	

}
