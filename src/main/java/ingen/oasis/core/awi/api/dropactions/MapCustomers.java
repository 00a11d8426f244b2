/*
 * Saves customer mappings from the request's data.customers array. For each entry not flagged
 * Skipped that has a MappedCustomer object, it links the external DBID and CustomerID to the
 * mapped CustomerID through O2O_CUSTOMERMAP on the context's connection. The response comes back
 * unchanged.
 */
package ingen.oasis.core.awi.api.dropactions;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.o2o.data.O2O_CUSTOMERMAP;

import java.io.File;
import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;

public class MapCustomers implements IDropAction {

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, String strURI,
			ArrayList<File> files) throws Exception {
		JObject jData = request.getObjectForKey("data");

		if(jData != null){
			JArray jaCustomers = jData.getArrayForKey("customers");

			if (jaCustomers != null) {

				for(int nRep =0; nRep < jaCustomers.getSize(); nRep++){
					JObject jCustomer = jaCustomers.getObject(nRep);
					
					boolean bSkipped = jCustomer.getBooleanForKey("Skipped");

					if(!bSkipped) {
						String strExternalCustomerID = jCustomer.getStringForKey("CustomerID");
						String strExternalDBID = jCustomer.getStringForKey("DBID");

						JObject jMappedCustomer = jCustomer.getObjectForKey("MappedCustomer");

						// An exception from setMap ends the loop and propagates, so entries after
						// the failing one are not processed.
						if (jMappedCustomer != null) {
							String strMappedCustomerID = jMappedCustomer.getStringForKey("CustomerID");

							O2O_CUSTOMERMAP.setMap(ctx.getConnection(), strExternalDBID, strExternalCustomerID, strMappedCustomerID);
						}
					}
				}
			}
		}

		return response;
	}
	
}
