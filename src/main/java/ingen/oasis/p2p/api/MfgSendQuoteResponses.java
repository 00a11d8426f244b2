/*
 * Accepts manufacturer responses to earlier quote requests and files them against the stored
 * request attachments. Each entry in "responses" is matched to its attachment by quoteDBID,
 * quoteID and requestID. That attachment must be tagged SentToMFG, and its lineUIDs must
 * correspond one to one with the lines of the original request. A matched response is written into
 * the original note, and the attachment is retagged ReceivedFromMFG. Every error is collected in
 * jaErrors. The transaction is committed only when no error was found and is rolled back
 * otherwise, so one bad response discards all the others.
 */
package ingen.oasis.p2p.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE_ATTACHMENTS;

import java.util.HashMap;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;

public class MfgSendQuoteResponses extends BaseAxiosApi {

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject joResult, JObject joRequest, MimeMessage mm) {

		monitor(mon, 1, 
				"Get RFQ Responses from "+
						ctx.getClientIPAddress()+
						": "+
						joRequest.getJSON());
		
		// All saves below stay uncommitted until the final bGood check.
		try (UserContext tempContext = ctx.getUserContext().startTransaction()) {
			boolean bGood = true;
			JArray jaErrors = new JArray();
			
			JArray ja = 
					joRequest.getArrayForKey("responses");
			
			if (ja != null && ja.getSize() > 0) {
				int nTotalQuotes = ja.getSize();
				
				for(int nResponse=0; nResponse < ja.getSize(); nResponse++) {
					// A response lacking any required key is passed over without an error entry.
					JObject joResponse =
							ja.getObject(nResponse);
					
					//make sure all minimum data is present.
					if (joResponse.hasKey("quoteDBID") &&
							joResponse.hasKey("quoteID") &&
							joResponse.hasKey("requestID") &&
							joResponse.hasKey("date") &&
							joResponse.hasKey("mfgQuote") &&
							joResponse.hasKey("lines")) {

						// Percent of responses reached before this one, e.g. response 2 of 5 gives
						// 40.
						int nProgress = (nResponse*100) / nTotalQuotes;
						
						monitor(mon, nProgress, "Processing Quote "+nResponse+":"+joResponse);
						
						//check the number of lines to make sure some were returned.
						JArray jaLines = joResponse.getArrayForKey("lines");
						
						if (jaLines == null || jaLines.getSize() <=0) {
							jaErrors.add("No Lines for: "+joResponse.getJSON());
							bGood = false;
						}
						else {
							int nRequestID = joResponse.getIntegerForKey("requestID", -1);
							int nQuoteID = joResponse.getIntegerForKey("quoteID", -1);
							String strDBID = joResponse.getStringForKey("quoteDBID", "");
							
							if (nRequestID == -1 || nQuoteID == -1 || strDBID.isBlank()) {
								jaErrors.add("Improperly formatted IDs for: " + joResponse.getJSON());
								bGood = false;
								// This break leaves the whole responses loop, so later responses
								// are not checked at all.
								break;
							}
							
							//retrieve the copy of the original request or failure
							CHSC_QUOTE_ATTACHMENTS attch = 
									CHSC_QUOTE_ATTACHMENTS.getAttachment(
											tempContext, 
											strDBID, 
											nQuoteID, 
											nRequestID);

							JObject joOriginal = 
									new JObject(attch.getNote());

							monitor(mon, nProgress, "Comparing "+nResponse+"to :"+joOriginal);
							
							//check if the current state of the stored request is in the "pending" state or not.
							if (attch.getTagValue().trim().equalsIgnoreCase("SentToMFG")) {
								JArray jaOriginalLines = joOriginal.getArrayForKey("lines");
								
								// Every original lineUID starts as false and is set to true once a
								// response line claims it.
								HashMap<Integer, Boolean> hmOriginalUIDs = 
										getOriginalUIDs(jaOriginalLines);
								
								
								//check the number of lines to make sure lineID matches the original sent lineID and each lineID is only sent once.
								for(int nLine=0; nLine < jaLines.getSize(); nLine++) {
									JObject joLine = jaLines.getObject(nLine);
									if (!joLine.hasKey("lineUID")) {
										jaErrors.add("Missing lineUID for: "+joLine.getJSON());
										bGood = false;
										break;
									}
									
									int nLineID = joLine.getIntegerForKey("lineUID");
									
									// A UID already set to true means this response repeats a
									// line; the line loop stops at the first such error.
									if (hmOriginalUIDs.containsKey(nLineID) && hmOriginalUIDs.get(nLineID) == true) {
										jaErrors.add("LineUID used multiple times for: "+joLine.getJSON());
										bGood = false;
										break;
									}
									else if (!hmOriginalUIDs.containsKey(nLineID)) {
										jaErrors.add("LineUID not in original request: "+joLine.getJSON());
										bGood = false;
										break;
									}
									else {
										// The attachment is saved again for each valid line. Each
										// save writes the full response, so the stored note is the
										// same every time.
										joOriginal.set("response", joResponse);
										attch.setNote(joOriginal.getJSON());
										attch.setTagValue("ReceivedFromMFG");
										attch.save(tempContext.getAnyConnection());
										hmOriginalUIDs.put(nLineID, Boolean.valueOf(true));
									}
								}
								
								//check to make sure all lineID were matched; report the first unmatched one
								for(int nLineUID : hmOriginalUIDs.keySet()) {
									// This check runs even after a line error, so one response can
									// add two errors.
									if (hmOriginalUIDs.get(nLineUID) == false) {
										jaErrors.add("LineUID "+nLineUID+" missing from: "+joResponse.getJSON());
										bGood = false;
										break;
									}
								}
							}
							else if (attch.getTagValue().trim().equalsIgnoreCase("ReceivedFromMFG") ||
								attch.getTagValue().trim().equalsIgnoreCase("ReturnedToRep")) {
								// Any tag value other than these three leaves the attachment
								// untouched and adds no error.
								jaErrors.add("Response already received for: "+joResponse.getJSON());
								bGood = false;
							}
						}
					}
				}
			}
			else {
				jaErrors.add("Array of 'responses' is empty or missing.");
				bGood = false;
			}
			
			// Commit or rollback is all-or-nothing across every response in the request.
			if (bGood) {
				joResult.set("accepted", true);
				tempContext.commit();
			}
			else { 
				joResult.set("accepted", false);	
				joResult.set("Errors", jaErrors);
				tempContext.rollback();
			}
		}
		catch(Exception ex) {
			// The exception path sets "accepted" to false but adds no "Errors" array.
			Debug.getInstance().logStackTrace(ex);
			joResult.set("Error", ex.toString());
			joResult.set("accepted", false);
		}
		
		monitor(mon, 100, "Response to "+ctx.getClientIPAddress()+": "+joResult.getJSON());
		return joResult;
	}

	/**
	 * If the original lines repeat a lineUID, those lines collapse into one map key.
	 */
	private HashMap<Integer, Boolean> getOriginalUIDs(JArray jaOriginalLines) {
		HashMap<Integer, Boolean> hmTemp = 
				new HashMap<Integer, Boolean>();
		
		for(int nOriginalLine = 0; nOriginalLine < jaOriginalLines.getSize(); nOriginalLine++) {
			JObject joOriginalLine =
					jaOriginalLines.getObject(nOriginalLine);
			
			int nOriginalLineUID = joOriginalLine.getIntegerForKey("lineUID");
			
			hmTemp.put(nOriginalLineUID, Boolean.valueOf(false));
		}
		return hmTemp;
	}

	private void monitor(IMonitor mon, int n, String str) {
		if (mon != null)
			mon.setStatus(n, str);
	}

}
