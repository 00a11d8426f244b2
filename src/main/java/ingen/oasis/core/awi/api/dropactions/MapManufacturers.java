/*
 * Writes manufacturer mappings taken from data.manufacturers in the request. Each entry whose
 * Skipped flag is false and which carries a MappedManufacturer object pairs its DBID and external
 * ManufacturerID with the mapped ManufacturerID via O2O_MANUFACTURERMAP. A missing data object or
 * array simply means nothing is written.
 */
package ingen.oasis.core.awi.api.dropactions;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.o2o.data.O2O_MANUFACTURERMAP;

import java.io.File;
import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;

public class MapManufacturers implements IDropAction {

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, String strURI,
			ArrayList<File> files) throws Exception {
		JObject jData = request.getObjectForKey("data");

		if(jData != null){
			JArray jaManufacturers = jData.getArrayForKey("manufacturers");

			if (jaManufacturers != null) {

				for(int nMfg =0; nMfg < jaManufacturers.getSize(); nMfg++){

					JObject jManufacturer = jaManufacturers.getObject(nMfg);
					
					boolean bSkipped = jManufacturer.getBooleanForKey("Skipped");
					
					if(!bSkipped){
						String strExternalManufacturerID = jManufacturer.getStringForKey("ManufacturerID");
						String strExternalDBID = jManufacturer.getStringForKey("DBID");

						JObject jMappedManufacturer = jManufacturer.getObjectForKey("MappedManufacturer");

						// Entries lacking MappedManufacturer are passed over without any error; a
						// throw from setMap stops the loop and reaches the caller.
						if (jMappedManufacturer != null) {
							String strMappedManufacturerID = jMappedManufacturer.getStringForKey("ManufacturerID");

							O2O_MANUFACTURERMAP.setMap(ctx.getConnection(), strExternalDBID, strExternalManufacturerID, strMappedManufacturerID);
						}
					}
				}
			}
		}

		return response;
	}
	
}
