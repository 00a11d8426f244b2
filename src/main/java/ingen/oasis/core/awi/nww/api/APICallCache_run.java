/*
 * Runs one API call in the background and caches its JSON response in a temp file so repeated
 * identical calls are answered from disk. getResponse drives a status kept in jControl: a blank
 * status submits the task, Submitted, Running and Exception return the control block, and any
 * other status serves the file until isExpired. run executes the wrapped IProcessAPI in a
 * transaction and writes the file; getControl returns a copy with credentials masked.
 */
package ingen.oasis.core.awi.nww.api;

import ingen.oasis.core.awi.BackgroundTask;
import ingen.oasis.core.awi.IWaitForMeProcess;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IProcessAPI;

import istad.chs.UserContext;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletRequestWrapper;
import jakarta.servlet.http.HttpServletResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.Date;

import norian.io.TempFile;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.QueryStringParser;

public class APICallCache_run implements IWaitForMeProcess {
	/**
	 * Age in hours after which a cached result is computed again; see isExpired.
	 */
	static final int CACHE_AGE_OUT = 2;					// in hours.
	HttpServletRequest request;
	HttpServletResponse response;
	QueryStringParser q;
	IProcessAPI proc;
	JObject jRequest;
	MimeMessage mm;
	int nCache;
	File fileJSON;
	String strQuery; 
	JObject jControl = new JObject();
	
	public APICallCache_run(HttpServletRequest request, HttpServletResponse response, QueryStringParser q
			, IProcessAPI proc, JObject jRequest, MimeMessage mm, int nCache) throws IOException {
		String strRemoteAddr = request.getRemoteAddr();
		// the task runs after the request has ended: what it reads of the request is taken now
		this.request = new HttpServletRequestWrapper(request) {
			@Override
			public String getQueryString() { return strQuery; }
			@Override
			public String getRemoteAddr() { return strRemoteAddr; }
		};
		this.response = response;
		this.q = q;
		this.proc = proc;
		this.jRequest = jRequest;
		this.mm = mm;
		this.nCache = nCache;
		// The wrapper's getQueryString reads this field when called, so assigning it after the
		// wrapper is built is enough.
		this.strQuery = request.getQueryString();
		
		// One result file per instance, named with the cache number; each successful run
		// overwrites it.
		fileJSON = TempFile.createTempFile("APICallCache_" + nCache + "_", ".json"); 
	}

	@Override
	public void run(UserContext context) {
		try (UserContext contextT = context.startTransaction()){
			jControl.set("Status", "Running");
			jControl.set("Time", DateUtil.getOasisDateTimeStandard(contextT.getDBTime()));
			APIContext ctx = new APIContext(request, response, q, contextT);
			JObject jResponse = new JObject();
			// The monitor writes progress into jControl, so status polls see it while the call
			// runs.
			jResponse = proc.process(ctx, new MonitorCallCache(jControl), jResponse, jRequest, mm);
			
			jControl.set("PercentComplete", 100);
			jControl.set("LastMessage", "Process complete.");
			jControl.set("Status","Successful");
			jControl.set("Query", strQuery);
			jControl.set("Time", DateUtil.getOasisDateTimeStandard(contextT.getDBTime()));
			// The control block is embedded in the cached response, so a reply served from the
			// file still carries status, query and time.
			jResponse.set("APICallCache", jControl);
			try (FileOutputStream fos = new FileOutputStream(fileJSON)){
				jResponse.writeJSON(fos);
			}
		}
		catch (Exception ex) {
			Debug.getInstance().log(ex);
			jControl.set("Status", "Exception");
			jControl.set("Exception", ex.toString());
			// Uses the outer context because the transaction context is closed here; the Exception
			// status is then reported until the ten-minute timeout in getResponse resets it.
			jControl.set("Time", DateUtil.getOasisDateTimeStandard(context.getDBTime()));
		}
	}
	
	/**
	 * Drops each parameter whose text starts with Password, e.g. "a=1&Password=x&b=2" gives
	 * "a=1&b=2".
	 */
	String getNoPassword(String str) {
		StringBuilder sb = new StringBuilder();
		for (String strP : NString.splitBy(str, '&')) {
			if (! strP.startsWith("Password")) {
				if (sb.length() > 0) sb.append("&");
				sb.append(strP);
			}
		}
		return sb.toString();
	}
	
	public JObject getControl() {
		JObject joCopy = new JObject();
		for (String strKey : jControl.getKeys()) {
			String strValue = jControl.getStringForKey(strKey);
			if (strValue != null) {
				if (strKey.equals("Query")) {
					// mask the values of sensitive query parameters
					StringBuilder sb = new StringBuilder();
					// Names are matched case-insensitively and only the value is hidden:
					// "token=abc&x=1" becomes "Token=?&x=1".
					for (String strLHS : NString.splitBy(strValue, '&')) {
						int nEq = strLHS.indexOf('=');
						String strName = nEq >= 0 ? strLHS.substring(0, nEq) : strLHS;
						switch (strName.toUpperCase()) {
						case "EMAIL":
							strLHS = "EMail=?";
							break;
						case "PASSWORD":
							strLHS = "Password=?";
							break;
						case "TOKEN":
							strLHS = "Token=?";
							break;
						}
						if (sb.length() > 0 ) sb . append ("&");
						sb.append(strLHS);
					}
					strValue = sb.toString();
				}
				joCopy.set(strKey, strValue);
			}
		}
		return joCopy;
	}

	public JObject getResponse(UserContext contextT) throws Exception {
		JObject jResponse = new JObject();
		// First call on this instance: queue the task and answer with the control block instead of
		// waiting.
		if (NString.blank(jControl.getStringForKey("Status"))) {
			jControl.set("Status", "Submitted");
			jControl.set("Query", getNoPassword(strQuery));
			jControl.set("Time", DateUtil.getOasisDateTimeStandard(contextT.getDBTime()));
			jControl.set("Exception", "");
			BackgroundTask.getInstance().addTask(contextT, this);
			jResponse.set("APICallCache", jControl);
		}
		else {
			switch (jControl.getStringForKey("Status")) {
			// Submitted, Running and Exception fall through to one shared case.
			case "Submitted":
				;							// in process
			case "Running":
				;
			case "Exception":
			{
				jResponse.set("APICallCache", jControl);

				// time out if this has been running for a long time. There could be a hung process.
				Date date = DateUtil.parseOasisDateTimeStandard(jControl.getStringForKey("Time"));
				// If Time is more than ten minutes behind the database time, the status is blanked
				// so the next call submits a fresh job.
				if (!DateUtil.withinMinutes(10, date, contextT.getDBTime())) {
					jControl.set("Status", "");
					jControl.set("Time", "");
					jControl.set("Exception", "");
				}
				break;
			}
			default:
				// A stored result is reused only while under two hours old and produced for the
				// same query; otherwise the job is queued again.
				if (isExpired(contextT)) {
					BackgroundTask.getInstance().addTask(contextT, this);
					jControl.set("Status", "Submitted");
					jControl.set("Query", strQuery);
					jControl.set("Exception", "");
					jControl.set("Time", DateUtil.getOasisDateTimeStandard(contextT.getDBTime()));
					jResponse.set("APICallCache", jControl);
				}
				else {
					jResponse = new JSONFileObject(fileJSON);
				}
				break;
			}
		}
		
		return  jResponse;
	}
	
	public boolean isExpired(UserContext context) {
		boolean b = true; 
		Date dateHour = null;
		try {
			dateHour = DateUtil.parseOasisDateTimeStandard(jControl.getStringForKey("Time"));
		} catch (ParseException ex) {
			Debug.getInstance().log(ex);
		} 
		// An unparseable Time leaves dateHour null and counts as expired; Time 10:00 against a
		// database time of 12:30 is outside the two-hour window and expires too.
		if (dateHour == null ) b = true;
		else if (! DateUtil.withinHours(CACHE_AGE_OUT, dateHour, context.getDBTime())) b = true; 
		else if (! NString.equals(jControl.getStringForKey("Query"), strQuery)) b = true; 
		else b = false;
		return b;
	}

}
