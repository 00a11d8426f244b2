/*
 * Records representative mappings listed under data.representatives. Every entry not marked
 * Skipped and holding a MappedRepresentative object has its DBID and external RepresentativeID
 * stored against the mapped RepresentativeID with O2O_REPRESENTATIVEMAP, using the context's
 * connection. The response object is returned as given.
 */
package ingen.oasis.core.awi.api.dropactions;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.o2o.data.O2O_REPRESENTATIVEMAP;

import java.io.File;
import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;

public class MapRepresentatives implements IDropAction {

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, String strURI,
			ArrayList<File> files) throws Exception {
		JObject jData = request.getObjectForKey("data");

		if(jData != null){
			JArray jaRepresentatives = jData.getArrayForKey("representatives");

			if (jaRepresentatives != null) {

				for(int nRep =0; nRep < jaRepresentatives.getSize(); nRep++){
					JObject jRepresentative = jaRepresentatives.getObject(nRep);
					
					boolean bSkipped = jRepresentative.getBooleanForKey("Skipped");

					if(!bSkipped) {
						String strExternalRepresentativeID = jRepresentative.getStringForKey("RepresentativeID");
						String strExternalDBID = jRepresentative.getStringForKey("DBID");

						JObject jMappedRepresentative = jRepresentative.getObjectForKey("MappedRepresentative");

						// Without MappedRepresentative the entry is ignored; if setMap throws, the
						// remaining entries are left unprocessed and the exception propagates.
						if (jMappedRepresentative != null) {
							String strMappedRepresentativeID = jMappedRepresentative.getStringForKey("RepresentativeID");

							O2O_REPRESENTATIVEMAP.setMap(ctx.getConnection(), strExternalDBID, strExternalRepresentativeID, strMappedRepresentativeID);
						}
					}
				}
			}
		}

		return response;
	}
	
}
