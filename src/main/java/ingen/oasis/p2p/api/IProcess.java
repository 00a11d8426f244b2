/*
 * Single callback that fills a response from a request within a session.
 */
package ingen.oasis.p2p.api;

import norian.json.JObject;

public interface IProcess {

	void process(SessionContext session, JObject joRequest, JObject joResponse)
			throws Exception;
	
	
	
}
