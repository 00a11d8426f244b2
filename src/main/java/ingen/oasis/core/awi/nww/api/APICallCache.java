/*
 * Runs API requests either directly or as per-user cached background jobs. process looks up the
 * API handler and reads the APICallCache query value. A number from 1 to 9999 sends the call to
 * processCache, and anything else runs the handler at once. processCache keeps one
 * APICallCache_run per user and slot in hmProcesses, replacing it when the query string changes,
 * and lets that entry decide whether to submit, report progress or return its saved result.
 * pruneCache drops expired entries and deletes their temp files before each cached call and after
 * each status listing.
 */
package ingen.oasis.core.awi.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.APIRegistry;
import ingen.oasis.interapp.api.IProcessAPI;
import ingen.oasis.interapp.api.MonitorNow;

import istad.chs.UserContext;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;
import norian.web.widgets.QueryStringParser;

public class APICallCache {
	static APICallCache one;
	/**
	 * Keys are the user ID and the slot number joined by a colon, e.g. user "u1" with
	 * APICallCache=5 gives "u1:5".
	 */
	HashMap<String, APICallCache_run> hmProcesses = new HashMap<>(); 
	
	public static APICallCache getInstance() {
		if (one == null) one = new APICallCache(); 
		return one;
	}
		
	synchronized JObject processCache(HttpServletRequest request, HttpServletResponse response, QueryStringParser q
			, String strRequest, UserContext contextT, JObject jRequest, MimeMessage mm, int nCache, IProcessAPI proc) throws Exception {
		pruneCache(contextT);
		String strKey = contextT.getUserID() + ":" + nCache;
		APICallCache_run acc = hmProcesses.get(strKey);
		// A different query string for the same slot discards the old job and its result file, so
		// a slot only answers for its latest query.
		if (acc == null || ! NString.equals(acc.strQuery, request.getQueryString())) {
			if (acc != null) acc.fileJSON.delete();
			acc = new APICallCache_run(request, response, q, proc, jRequest, mm, nCache); 
			hmProcesses.put(strKey, acc); 
		}
		return acc.getResponse(contextT);
	}
	
	public void pruneCache(UserContext context) {
		List<String> al = new ArrayList<String>();
		for (String i : hmProcesses.keySet()) {
			APICallCache_run acc = hmProcesses.get(i);
			if (acc.isExpired(context)) al.add(i);
		}
		// Removal happens in a second loop so the map is not changed while its key set is being
		// iterated.
		for (String i : al) {
			APICallCache_run acc = hmProcesses.get(i);
			hmProcesses.remove(i);
			acc.fileJSON.delete();
		}
	}
	
	public JObject getJobStatusJSON(UserContext context) {
		JObject jo = new JObject();
		jo.set("CacheCount", hmProcesses.size());
		JArray ja = new JArray();
		jo.set("CacheEntries", ja);
		
		// Expired entries still add an empty object, so CacheEntries has CacheCount items;
		// pruneCache removes those entries afterwards.
		for (String i : hmProcesses.keySet()) {
			JObject joC = new JObject();
			ja.add(joC); 
			APICallCache_run acc = hmProcesses.get(i); 
			if (! acc.isExpired(context)) {
				joC.set("Entry", acc.nCache);
				joC.set("APICallCache", acc.getControl());
			}
		}
		
		pruneCache(context);
		return jo;
	}
	
	public JObject process(HttpServletRequest request, HttpServletResponse response, QueryStringParser q
			, String strRequest
			, UserContext contextT
			, JObject jRequest
			, MimeMessage mm
			) throws Exception {
		JObject jResponse = new JObject();
			
		IProcessAPI proc = APIRegistry.getInstance().getAPIProcess(strRequest);
		String strCache = q.getValue("APICallCache");
		int nCache = norian.math.Integer.parse(strCache);
		if(nCache > 0 && nCache < 10000) {
			jResponse = processCache(request, response, q, strRequest, contextT, jRequest, mm, nCache, proc);
		}else {
			APIContext ctx = new APIContext(request, response, q, contextT);
			jResponse = proc.process(ctx, new MonitorNow(strRequest), jResponse, jRequest, mm);
		}
			
		return jResponse;
	}
}
