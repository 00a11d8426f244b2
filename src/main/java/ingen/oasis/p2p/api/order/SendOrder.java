/*
 * Builds an order document from a representative's JSON order payload and submits it inside a user
 * transaction. process opens the transaction and calls createOrderO2ODoc, which copies the quote,
 * order header, parties, freight, shipping and line data into the document. process then wraps the
 * document in an order envelope on an "OrderStatus" master envelope. getRepresentative turns the
 * sender's DBID into the name used in the PO number and the From party. setCommonPartyElements
 * fills the shared address fields of the From, SoldTo, BillTo, ShipTo and alternate ship-to
 * parties.
 */
package ingen.oasis.p2p.api.order;

import ingen.oasis.o2o.INewOrder;
import ingen.oasis.o2o.IOrderLine;
import ingen.oasis.o2o.IParty;
import ingen.oasis.o2o.IPartyFactory;
import ingen.oasis.o2o.Messages;
import ingen.oasis.o2o.Routines;
import ingen.oasis.o2o.interapp.Mapper;
import ingen.oasis.p2p.api.IProcess;
import ingen.oasis.p2p.api.SessionContext;

import istad.chs.UserContext;
import istad.chs.datatransfer.MasterEnvelope;
import istad.chs.datatransfer.OrderEnvelope;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;

import java.math.BigDecimal;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.Debug;
import norian.util.NString;

public class SendOrder
	implements IProcess
	{
	public SendOrder ()
		{
		}

	/**
	 * Any exception from opening the transaction, building the document or submitting it is caught
	 * here. It is logged with its stack trace and reported as "Error" with "accepted" false, so
	 * the caller reads the outcome from the response. "accepted" is true only when every step
	 * succeeds.
	 */
	public void process
		(
		final SessionContext sc,
		final JObject response,
		final JObject joPayload
		)
		throws Exception
		{
		// try-with-resources closes the user context on success and on failure, and the document
		// and both envelopes are built against this one context.
		try (final UserContext context = sc.startTransaction())
			{
			INewOrder orderDoc = createOrderO2ODoc (context, joPayload);

			MasterEnvelope env = new MasterEnvelope(context,"OrderStatus");
			Messages msgs = new Messages();
			OrderEnvelope oe = new OrderEnvelope (context,orderDoc,msgs.toString());
			env.addTransactionNoDuplicate(oe,msgs.toString());
			response.set ("accepted",true);
			}
		catch (final Exception ex)
			{
			Debug.getInstance().logStackTrace(ex);
			response.set ("Error",ex.toString());
			response.set ("accepted",false);
			}
		}

	/**
	 * The "order", "from" and "to" objects and the "lines" array are read without null checks, so
	 * the payload must carry them. "quote", "soldTo", "billTo", "shipTo", "altShipTo", "freight"
	 * and "shipping" are optional, and most missing string fields default to the empty string.
	 */
	private INewOrder createOrderO2ODoc (final UserContext context, final JObject  joPayload) throws Exception
		{
		INewOrder doc = (INewOrder)Routines.getDocumentFactory().newDocument(5);
		doc.setFromBusinessModel("R");

		// Resolved first because the name goes into both the PO number and the From party; a blank
		// senderDBID throws here and rejects the whole order.
		String strRepName = getRepresentative(context, joPayload);

		JObject joQuote = joPayload.getObjectForKey("quote");
		if (joQuote!=null)
			{
			doc.setProjectName(joQuote.getStringForKey("projectName"));
			doc.setMyQuoteDBID(joQuote.getStringForKey("quoteDBID",""));
			doc.setMyQuoteID(joQuote.getBigDecimalForKey("quoteID"));
			doc.setLocationCity(joQuote.getStringForKey("locationCity",""));
			doc.setLocationState(joQuote.getStringForKey("locationState",""));
			}


		JObject joOrder = joPayload.getObjectForKey("order");

		String strOrderNumber = joOrder.getStringForKey("orderNumber");


		// For example, order "1042" from rep "North Region" gives "1042 From Rep North Region". If
		// the rep lookup failed, the name is empty and the value ends in "From Rep ".
		doc.setPONumber(strOrderNumber + " From Rep " + strRepName);

		doc.setEntryDate(joOrder.getDateForKey("orderEntryDate"));
		doc.setEndCustomerPONumber(joOrder.getStringForKey("endCustomerPONumber",""));
		doc.setMyReferenceID(joOrder.getBigDecimalForKey("0"));
		doc.setMyPODBID(joOrder.getStringForKey("orderDBID",""));
		doc.setMyPOID(joOrder.getBigDecimalForKey("orderID"));

		doc.setNotes (joOrder.getStringForKey("orderNotes",""));
		doc.setMyQuoteNumber(joOrder.getStringForKey("mfgQuoteNumber",""));
		doc.setAgentNumber(joOrder.getStringForKey("mfgAgentNumber",""));

		doc.setStamp(joOrder.getStringForKey("orderStamp",""));
		doc.setTerms(joOrder.getStringForKey("orderTerms",""));

		JObject joFrom = joPayload.getObjectForKey("from");
		doc.setFromDBID(joFrom.getStringForKey("senderDBID",""));
		doc.setDocumentDate(joFrom.getDateForKey("senderDBTime"));

		IPartyFactory pf = Routines.getPartyFactory();
		IParty party = pf.getParty();
		party.setRole ("Agency");
		setCommonPartyElements (joFrom, party);
		// Set after setCommonPartyElements so the resolved representative name replaces any "Name"
		// from the "from" section, even when the resolved name is empty.
		party.setName(strRepName);
		doc.setFrom(party);


		JObject joTo = joPayload.getObjectForKey("to");
		party = pf.getParty();
		// The manufacturer party carries only its role and a manufacturer ID, with no address
		// fields.
		party.setRole ("Manufacturer");

		// Prefer the manufacturer ID mapped for this sender, otherwise use the one sent
		Mapper mapper = new Mapper();
		String strMappedMFGID = mapper.getManufactuerID(context,joFrom.getStringForKey("senderDBID",""),joTo.getStringForKey("id",""));

		if (!NString.isBlank(strMappedMFGID))
			party.setManufacturerID(strMappedMFGID);
		else
			party.setManufacturerID(joTo.getStringForKey("id",""));


		doc.setTo(party);


		// SoldTo, BillTo and ShipTo are attached with their role even when their section is
		// absent, with their other fields left unset. SoldTo and BillTo also take an account
		// number, and ShipTo takes a care-of line.
		party = pf.getParty();

		JObject joSoldTo = joPayload.getObjectForKey("soldTo");
		party.setRole ("SoldTo");
		if (joSoldTo!=null)
			{
			setCommonPartyElements (joSoldTo, party);
			party.setAccount(joSoldTo.getStringForKey("customerAccountNumber",""));
			}
		doc.setSoldTo(party);


		party = pf.getParty();
		JObject joBillTo = joPayload.getObjectForKey("billTo");
		party.setRole ("BillTo");
		if (joBillTo!=null)
			{
			setCommonPartyElements (joBillTo, party);
			party.setAccount(joBillTo.getStringForKey("customerAccountNumber",""));
			}
		doc.setBillTo(party);


		party = pf.getParty();
		JObject joShipTo = joPayload.getObjectForKey("shipTo");
		party.setRole ("ShipTo");
		if (joShipTo!=null)
			{
			setCommonPartyElements (joShipTo, party);
			party.setLineCO(joShipTo.getStringForKey("CareOf",""));
			}
		doc.setShipTo(party);


		// The alternate ship-to and its "WhenToUse" note are set only when "altShipTo" exists;
		// otherwise the document gets none.
		party = pf.getParty();
		JObject joAltShipTo = joPayload.getObjectForKey("altShipTo");
		if (joAltShipTo!=null)
			{
			party.setRole ("AlternateShipTo");
			setCommonPartyElements (joAltShipTo, party);
			party.setLineCO(joAltShipTo.getStringForKey("CareOf",""));
			doc.setAlternateShipTo(party);

			doc.setAlternateWhenToUse(joAltShipTo.getStringForKey("WhenToUse",""));
			}

		JObject joFreight = joPayload.getObjectForKey("freight");
		if (joFreight!=null)
			{
			doc.setFreightAccount(joFreight.getStringForKey("account",""));
			doc.setFreightAllowed(joFreight.getStringForKey("allowance",""));
			doc.setFreightType(joFreight.getStringForKey("type",""));
			}

		JObject joShipping = joPayload.getObjectForKey("shipping");
		if (joShipping!=null)
			{
			doc.setCallAhead(joShipping.getStringForKey("shipCallAhead",""));
			doc.setMarkings(joShipping.getStringForKey("shipMark",""));
			doc.setShipTogether(joShipping.getStringForKey("shipTogether",""));
			doc.setShippingInstructions(joShipping.getStringForKey("shipInstructions",""));
			doc.setRemarks(joShipping.getStringForKey("shipRemarks",""));
			doc.setDoNotShipBefore(joShipping.getDateForKey("doNotShipBefore"));
			doc.setRequiredOnSite(joShipping.getDateForKey("requiredOnSite"));
			}


		JArray jaOrderLines = joPayload.getArrayForKey("lines");
		for (int nIndex=0; nIndex<jaOrderLines.getSize(); nIndex++)
			{
			JObject joOrderLine = jaOrderLines.getObject(nIndex);
			IOrderLine lineDoc = doc.addLine();

			lineDoc.setMyLineUID(joOrderLine.getBigDecimalForKey("lineUID"));
			lineDoc.setQuantity(joOrderLine.getBigDecimalForKey("quantity"));
			// The ordered quantity also seeds the release quantity.
			lineDoc.setReleaseQuantity(joOrderLine.getBigDecimalForKey("quantity"));
			lineDoc.setFixtureType(joOrderLine.getStringForKey("type",""));
			lineDoc.setMyManufacturerID(joOrderLine.getStringForKey("mfgID",""));
			lineDoc.setCatalogNumber(joOrderLine.getStringForKey("catalogNumber",""));
			lineDoc.setDescription(joOrderLine.getStringForKey("description",""));
			lineDoc.setNetPrice(joOrderLine.getBigDecimalForKey("netPrice"));
			lineDoc.setCommissionRate(joOrderLine.getBigDecimalForKey("commissionRate"));
			lineDoc.setOverage(joOrderLine.getBigDecimalForKey("overage"));
			lineDoc.setOverageSplit(joOrderLine.getBigDecimalForKey("overageSplit"));
			lineDoc.setNotes (joOrderLine.getStringForKey("notes",""));
			lineDoc.setMFGQuote(joOrderLine.getStringForKey("mfgQuote",""));
			lineDoc.setPartQuantity(joOrderLine.getStringForKey("partQuantity",""));
			// Unit quantity becomes a count only when it is non-blank and numeric. For example,
			// "12" sets 12, while "12 each" or "" leaves the count unset; part quantity above
			// stays raw text.
			String strUQ = joOrderLine.getStringForKey("unitQuantity","");
			if (!NString.isBlank(strUQ) && NString.isNumber(strUQ))
				lineDoc.setUnitQuantityCount(new BigDecimal (strUQ));
			}

		return doc;
		}



	/**
	 * Copies the eight capitalised keys from Name to Country, using the empty string for any key
	 * the section lacks. Callers set role-specific fields afterwards.
	 */
	public void setCommonPartyElements
		(
		final JObject jo,
		final IParty party
		)
		{
		party.setName(jo.getStringForKey("Name",""));
		party.setLine1(jo.getStringForKey("Line1",""));
		party.setLine2(jo.getStringForKey("Line2",""));
		party.setCity(jo.getStringForKey("City",""));
		party.setState(jo.getStringForKey("State",""));
		party.setZip(jo.getStringForKey("Zip",""));
		party.setCounty(jo.getStringForKey("County",""));
		party.setCountry(jo.getStringForKey("Country",""));
		}


	/**
	 * Returns the name for the payload's senderDBID, or the empty string when there is no "from"
	 * section or the lookup fails or finds nobody. A blank senderDBID throws because that check
	 * runs before the try block. The not-recognized exception thrown inside the try is logged with
	 * the whole payload and swallowed like any other lookup error.
	 */
	public String getRepresentative (final UserContext context, final JObject joPayload ) throws Exception
		{
		String strRepName = "";
		JObject joFrom = joPayload.getObjectForKey("from");
		if (joFrom != null)
			{
			String strDBID = joFrom.getStringForKey("senderDBID");
			if (NString.isBlank (strDBID))
				throw new Exception ("Bad JSON request - no 'senderDBID' found in 'from' information");
			try
				{
				CHSC_REPRESENTATIVES rep = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentativeByDBID(context.getAnyConnection(),strDBID);
				if (rep==null)
					throw new Exception ("Representive for Order not recognized for DBID " + strDBID + "\nCheck Representative Contact entries for missing DBID");
				strRepName = rep.getRepresentativeName();
				}
			catch (Exception ex)
				{
				//Let's still process the order.
				Debug.getInstance().log("P2P Processing for Order Send");
				Debug.getInstance().log("Error attempting to process Order Send request from representative");
				Debug.getInstance().log("Request Content...");
				Debug.getInstance().log(joPayload.getJSON());
				Debug.getInstance().log(ex);
				}
			}
		return strRepName;
		}

	public void logError (final Exception ex)
		{
		}

	}
