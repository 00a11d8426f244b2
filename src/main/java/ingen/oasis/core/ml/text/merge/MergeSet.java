/*
 * Queries a remote index for records that match the current search terms and holds the hits as
 * weighted Tuples. A caller configures it through the MergeSetBase setters and setTerm, then calls
 * update. Update posts one JSON request and fills the map, which getMergeSetKeys, getTuple and
 * getWeight then read.
 */
package ingen.oasis.core.ml.text.merge;

import ingen.oasis.core.ml.text.RelevantFindLogic;
import ingen.oasis.interapp.folio.FolioSession;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;

import java.util.HashMap;
import java.util.Set;

import norian.json.JArray;
import norian.json.JObject;
import norian.json.JSONPost;
import norian.util.Debug;
import norian.util.NString;

public class MergeSet extends MergeSetBase 
{
	RelevantFindLogic rfl;
	/**
	 * Hits are keyed by Tuple.getTransactionKey or getKey depending on getTransactionsOnly; when a
	 * key repeats, the later hit replaces the earlier one.
	 */
	HashMap<String,Tuple> hm = new HashMap<String,Tuple>();
	
	public MergeSet()
	{
	}
	
	public void setTerm(RelevantFindLogic rfl)
	{
		this.rfl = rfl;
	}

	@Override
	public void update(UserContext context) throws Exception
	{
		String strBaseURL = FolioSession.getInstance().getBaseURL();
		String strSessionID = FolioSession.getInstance().getSessionID(context);
		
		JSONPost post = new JSONPost(strBaseURL + "/API?ajax=IndexGet");
		JObject jo = new JObject();
		jo.set("SessionID", strSessionID);
		jo.set("DBID", context.getDBID());
		JObject joKeywords = new JObject();
		jo.set("Keywords", joKeywords);
		// Joins the non-blank lines with newlines, so "pump", "", "valve" becomes pump and valve
		// on two lines; if every line is blank, null is sent as rawtext.
		String strRawText = null;
		for(String str : rfl.getRawText())
		{
			if(NString.isBlank(str))
				continue;
			if(strRawText == null)
				strRawText = str;
			else
				strRawText += "\n" + str;
		}
		joKeywords.set("rawtext", strRawText);
		
		for(int n=0; n<rfl.getFilterCount(); n++)
		{
			Object o = rfl.getFilter(n);
			if(o instanceof CHSC_MANUFACTURERS)
			{
				CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) o;
				joKeywords.set("Manufacturer", mfg.getManufacturerName());
			}
		}
		
		// The list is filled from the user's access checks only when the caller supplied no types;
		// if none of the checks pass, no LimitTypes is sent.
		if(alTransactionTypes.isEmpty())
		{
			if(context.hasAccess(512, 16))
				alTransactionTypes.add(1);
			if(context.hasAccess(8192, 16))
				alTransactionTypes.add(2);
			if(context.hasAccess(1024, 16))
				alTransactionTypes.add(3);
			if(context.hasAccess(64, 16))
				alTransactionTypes.add(8);
			if(context.hasAccess(128, 16))
				alTransactionTypes.add(9);
		}
		if(!alTransactionTypes.isEmpty())
		{
			JArray jaTypes = new JArray();
			for(int nTransaction : alTransactionTypes)
				jaTypes.add(nTransaction);
			jo.set("LimitTypes", jaTypes);
		}
		if(!NString.isBlank(strTransactionDBID))
		{
			// The signature has the form type:dbid:id, with :sub appended only for a positive sub
			// ID; for example type 1, DBID X1, ID 42 and sub 0 give 1:X1:42.
			String strTS = getTransactionType() + ":" + NString.trim(getTransactionDBID()) + ":" + getTransactionID();
			if(getTransactionSubID() > 0)
				strTS += ":" + getTransactionSubID();
			joKeywords.set("TransactionSignature", strTS);
		}

		jo = post.postWithJsonConentType(jo);
		if(jo.getArrayForKey("Matches") != null)
		{
			JArray jaMatches = jo.getArrayForKey("Matches");
			for(int n=0; n<jaMatches.getSize(); n++)
			{
				JObject joMatch = jaMatches.getObject(n);
				// Each match carries a signature string, which Tuple parses, and a weight; parsed
				// tuples leave sub ID and attachment ID at 0.
				Tuple tuple = new Tuple(joMatch.getStringForKey("Signature"), joMatch.getDoubleForKey("Weight"));
				if(getTransactionsOnly())
					hm.put(tuple.getTransactionKey(), tuple);
				else
					hm.put(tuple.getKey(), tuple);
			}
		}
			
		Debug.getInstance().log("MergeSetCount: " + hm.size());
	}
	
	
	@Override
	public Set<String> getMergeSetKeys()
	{
		return hm.keySet();
	}

	@Override
	public String getText()
	{
		return "vector";
	}

	@Override
	public Tuple getTuple(String strKey)
	{
		return hm.get(strKey);
	}

	@Override
	public double getWeight(Tuple tuple)
	{
		return tuple.dWeight;
	}
}
