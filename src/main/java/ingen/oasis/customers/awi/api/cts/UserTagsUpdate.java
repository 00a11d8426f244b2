/*
 * Applies a "UserTag" or "UserTags" array of tag edits to a CustomerData's attachments in memory
 * and adds a response message for each unknown key. Each entry picks an action, "update" by
 * default, and may set TagValue. getInstruction then returns a UserTags read instruction.
 */
package ingen.oasis.customers.awi.api.cts;

import istad.chs.supervisor.CHSC_DISTRIBUTOR_ATTACHMENTS;

import java.util.HashSet;

import norian.json.JArray;
import norian.json.JObject;

public class UserTagsUpdate extends UpdateInstruction {
	CustomerData cd;
	HashSet<String> hsTags = new HashSet<String>();
	
	public UserTagsUpdate( CustomerData cd ) {
		this.cd = cd ;
	}

	public boolean process(JObject jRequest, JObject jResponse) throws Exception {
		JArray jaUpdate = jRequest.getArrayForKey("UserTag");
		if( jaUpdate == null )
			jaUpdate = jRequest.getArrayForKey("UserTags");
		
		if( jaUpdate != null) {
			for( int nLine=0; nLine<jaUpdate.getSize(); nLine++) {
				JObject joKey = jaUpdate.getObject(nLine);
				
				CHSC_DISTRIBUTOR_ATTACHMENTS att = null;

				// For example, {"TagKey":"color","TagValue":"red"} updates a tag, and
				// {"action":"delete","TagKey":"color"} deletes it.
				String strAction = joKey.getStringForKey("action","update");
				String strTagKey = joKey.getStringForKey("TagKey");
				
				switch( strAction) {
				// Delete queues the tag for removal at save, and att is cleared so that a TagValue
				// in the same entry is not applied.
				case "delete" :
					att = cd.getTag(strTagKey);
					if( att == null) {
						addMessage(jResponse, "TagKey " + strTagKey + " not found");
						break;
					}
					cd.removeAttachment(att);
					hsTags.add("TagKey");
					att = null;
					break;
					
				// Add keeps an existing tag with that key instead of failing; any TagValue is then
				// written to it.
				case "add":
					att = cd.getTag(strTagKey);
					if( att == null ) {
						att = cd.addTag(strTagKey); 
						hsTags.add("TagKey");
					}
					break;
					
				// A found tag falls through to the default break with att still set, ready for the
				// TagValue step. Unknown actions leave att null.
				case "update" :
					att = cd.getTag(strTagKey);
					if( att == null) {
						addMessage(jResponse, "TagKey " + strTagKey + " not found");
						break;
					}
				default :
					break;
				}
				
				
				if( att != null ) {
					for(String strKey : joKey.getKeys() ) {
						if( joKey.hasKey(strKey)) {
							switch( strKey ) {
							case "TagValue":
								att.setTagValue(joKey.getStringForKey(strKey));				
								hsTags.add(strKey);				
								break;
							}
						}
					}				
				}
			}
		}
		// True when a tag was added, deleted or given a value; a failed lookup only adds a
		// message.
		return ! hsTags.isEmpty();
	}

	public Instruction getInstruction() {
		hsTags.add("TagKey");
		return new UserTags(hsTags);
	}	
}
