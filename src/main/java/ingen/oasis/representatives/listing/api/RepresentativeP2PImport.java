/*
 * Imports selected representatives from the active customer list. For each selected entry whose
 * "id" equals an active customer's "CustomerID", it loads or creates the representative with that
 * ID and fills it from the customer. It then saves the representative, creates a P2P entry with a
 * random 14-character password, and commits. Each match commits on its own, so a failure on a
 * later selection leaves the earlier imports saved. "Imported" is true when at least one selection
 * matched.
 */
package ingen.oasis.representatives.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.lm.CustomerLookupAPI;
import ingen.oasis.p2p.awi.P2PRepresentative;

import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;
import norian.util.Random;

public class RepresentativeP2PImport extends BaseAxiosApi
{
	
	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception
	{
		JObject jData = getRequest(req);
		JArray jaSelected = jData.getArrayForKey("selectedReps");
		boolean bImported = false;
		if(jaSelected != null && jaSelected.getSize()>0)
		{
			CustomerLookupAPI lookup = new CustomerLookupAPI();
			// The active customers are fetched once and scanned for every selection.
			JArray jActiveCustomers = lookup.getActiveCustomers();
			for(int nRepresentative=0; nRepresentative < jaSelected.getSize(); nRepresentative++)
			{
				final JObject jRepresentative = jaSelected.getObject(nRepresentative);
				for(int nCustomer=0; nCustomer < jActiveCustomers.getSize(); nCustomer++)
				{
					JObject joCustomer = jActiveCustomers.getObject(nCustomer);
					if(NString.equals(jRepresentative.getStringForKey("id"), joCustomer.getStringForKey("CustomerID")))
					{
						// An existing representative is updated in place; a new one is created
						// only when none has this ID.
						CHSC_REPRESENTATIVES rep = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentative(context.getUserContext(), joCustomer.getStringForKey("CustomerID"));
						if(rep == null)
							rep = CHSC_REPRESENTATIVES_Factory.getInstance().newCHSC_REPRESENTATIVES(context.getUserContext());
						rep.setRepresentativeID(joCustomer.getStringForKey("CustomerID"));
						rep.setDisplayID(joCustomer.getStringForKey("CustomerID"));
						rep.setRepresentativeName(joCustomer.getStringForKey("Name"));
						// Every imported representative is marked active, whatever its earlier
						// state was.
						rep.setActive("Y");
						rep.save(context.getConnection());
						//	Setup P2P Entry
						P2PRepresentative p2pRep = new P2PRepresentative(context.getUserContext(), rep);
						p2pRep.setOCDBDistributorID(rep.getRepresentativeID());
						p2pRep.setPassword(Random.getRandomStringOfLength(14));
						p2pRep.save(context.getUserContext());
						context.getUserContext().commit();
						bImported = true;
						// Stops at the first matching customer, so duplicate customer IDs import
						// only once for each selection.
						break;
					}
				}
			}
		}
		res.set("Imported", bImported);
		return res;
	}
}
