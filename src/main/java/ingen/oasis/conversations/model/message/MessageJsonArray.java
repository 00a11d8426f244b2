/*
 * Serialises a list of messages into JSON array text by wrapping each message in MessageJson and
 * adding the resulting object to one JArray.
 */
package ingen.oasis.conversations.model.message;

import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.Debug;

public class MessageJsonArray 
{
	private final JArray messageJson; 
	
	public MessageJsonArray(List<IMessage> messages)
	{
		messageJson = new JArray();
		
		mapToJson(messages);
	}		

	public String getJson()
	{
		return messageJson.getJSON();
	}
	
	private void mapToJson(List<IMessage> messages) 
	{		
		// A null list yields an empty array.
		if(messages != null)
		{
			for(IMessage follower : messages)
			{
				// A message that fails to convert is logged and skipped, so the rest of the list
				// is still added.
				try 
				{
					MessageJson json = new MessageJson(follower);
					// The JSON text of each message is passed to the JObject string constructor
					// before it is added to the array.
					messageJson.add(new JObject(json.getJson()));
				} 
				catch (Exception ex) 
				{
					Debug.getInstance().log(ex);
				}
			}
		}
	}
}
