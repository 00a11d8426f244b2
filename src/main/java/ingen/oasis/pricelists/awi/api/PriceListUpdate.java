/*
 * Handles an API request that updates an existing price list, found by DBID, manufacturer ID and
 * PriceListID. processUpdates, shared with PriceListCreate, runs the header, line, level and
 * exception steps in order. Each step that reports a change adds an instruction to an
 * InstructionSet, and the list is saved once at the end. On success, a JSON summary of those
 * instructions is added to the caller's result array.
 */
package ingen.oasis.pricelists.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;
import ingen.oasis.pricelists.awi.api.plts.InstructionSet;
import ingen.oasis.pricelists.awi.api.plts.PriceListData;
import ingen.oasis.pricelists.awi.api.plts.PriceListExceptionUpdate;
import ingen.oasis.pricelists.awi.api.plts.PriceListHeaderUpdate;
import ingen.oasis.pricelists.awi.api.plts.PriceListLevelUpdate;
import ingen.oasis.pricelists.awi.api.plts.PriceListLineUpdate;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTEX;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;

import norian.json.JBigArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class PriceListUpdate implements IProcessAPI {

CHSC_MANUFACTURERS mfg;
CHSC_MANUFACTURER_PARTS_LIST list;
CHSC_MANUFACTURERPARTSLISTDATA data;
CHSC_MANUFACTURERPARTSLISTEX exceptions;

public PriceListUpdate()
	{
	}


@Override
public JObject process(
	APIContext ctx,
	IMonitor mon,
	JObject response,
	JObject request,
	MimeMessage mm
	) throws Exception
	{
	UserContext context = ctx.getUserContext();
	JObject jPL = request.getObjectForKey("PriceList");
	if (jPL != null)
		{
		JObject jPLHeader = jPL.getObjectForKey("PriceListHeader");
		if (jPLHeader != null)
			{
			String strDBID  = jPLHeader.getStringForKey("DBID");
			Integer nID     = jPLHeader.getIntegerForKey("PriceListID");
			String strMFGID = jPLHeader.getStringForKey("ManufacturerID");
			if (strDBID.isEmpty())
				response.set("Error", "Missing required object DBID in the payload");
			else if (nID == null)
				response.set("Error", "Missing required object partsListIDN in payload");
			else
				{
				JBigArray aLR = new JBigArray();
				response.set("PriceList", aLR);

				PriceListData pld = new PriceListData(
					context,
					strMFGID,
					strDBID,
					nID
					);
				
				// For example, the error reads "Could not find price list:
				// DBID=A&MFGID=B&PriceListID=7".
				if (pld.getList() != null)
					processUpdates(pld,request,response,aLR);
				else
					response.set("Error","Could not find price list: DBID=" 
						+ strDBID + "&MFGID=" + strMFGID + "&PriceListID=" + nID);
				}
			}
		}
	return response;
	}

	
public void processUpdates(
	PriceListData pld,
	JObject jRequest,
	JObject jResponse,
	JBigArray aLR
	) throws Exception
	{
	// Each step gets the request and the response, so a step can write its own entries to the
	// response before the final outcome is set here.
	InstructionSet is = new InstructionSet();
	this.list = pld.getList(); 

	// The steps run in order header, lines, levels, exceptions. An exception in one step skips the
	// later steps, is reported as an error, and nothing is saved.
	try {
		// process the header
		PriceListHeaderUpdate plh = new PriceListHeaderUpdate(pld);
		if (plh.process(jRequest,jResponse))
			is.addInstruction(plh.getInstruction());

		// process the lines
		PriceListLineUpdate plLine = new PriceListLineUpdate(pld);
		if (plLine.process(jRequest,jResponse))
			is.addInstruction(plLine.getInstruction());

		// process the levels
		PriceListLevelUpdate plLevel = new PriceListLevelUpdate(pld);
		if (plLevel.process(jRequest,jResponse))
			is.addInstruction(plLevel.getInstruction());

		// process the exceptions
		PriceListExceptionUpdate plException = new PriceListExceptionUpdate(pld);
		if (plException.process(jRequest,jResponse))
			is.addInstruction(plException.getInstruction());
		}
	catch(Exception e)
		{
		jResponse.set("Error", "Could not apply price list updates: " + e.getMessage());
		// Rolling back the context drops whatever the earlier steps wrote before the failure.
		pld.getCtxt().rollback();
		return;
		}

	// Nothing is saved unless at least one step returned true; otherwise the response only gets
	// "No actions taken".
	if (is.hasInstrucionts())
		{
		pld.save();
		aLR.add(is.getJSON(pld));
		}
	else
		jResponse.set("Error", "No actions taken");
	}

}
