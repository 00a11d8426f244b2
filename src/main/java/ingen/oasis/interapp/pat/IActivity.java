/*
 * Contract for a unit of work that turns an input JObject into an output JObject for a user
 * context.
 */
package ingen.oasis.interapp.pat;

import istad.chs.UserContext;

import norian.json.JObject;

public interface IActivity
{
	JObject doActivity(UserContext context, JObject jIn) throws Exception;
	
}
