/*
 * Writes the distributor's tag attachments as a "UserTags" array of key/value objects. It is
 * switched on by a "UserTag" or "UserTags" request entry, or built by UserTagsUpdate. The selected
 * names only decide whether it runs, not which tags are written.
 */
package ingen.oasis.customers.awi.api.cts;

import istad.chs.supervisor.CHSC_DISTRIBUTOR_ATTACHMENTS;

import java.util.HashSet;

import norian.json.JArray;
import norian.json.JObject;

public class UserTags extends Instruction {
	HashSet<String> hsUserTag ;

	public UserTags( JObject jRequest ) {
		// "UserTag" is tried first, and "UserTags" only when the first yields nothing.
		hsUserTag = getHSFromList(jRequest,"UserTag");
		if( hsUserTag.isEmpty())
			hsUserTag = getHSFromList(jRequest,"UserTags");
	}

	public UserTags( HashSet<String> hsUserTag ) {
		this.hsUserTag = hsUserTag;
	}
	
	@Override
	public boolean hasInstruction() {
		return  ! hsUserTag.isEmpty();
	}


	@Override
	public void addJSON(JObject jResponse, CustomerData cd) throws Exception {
		JArray aUserTags = new JArray();
		jResponse.set("UserTags",aUserTags);

		
		// Reads the attachments from storage by distributor id instead of from CustomerData's
		// cached list, so a loaded distributor is required.
		CHSC_DISTRIBUTOR_ATTACHMENTS[] atts = CHSC_DISTRIBUTOR_ATTACHMENTS.getKeys(cd.getContext(), cd.getDistributor().getDistributorID());
		if( atts != null) {
			for( CHSC_DISTRIBUTOR_ATTACHMENTS tag : atts )
				aUserTags.add( getUserTag( tag, hsUserTag));
		}
	}

	/**
	 * Each object carries the tag's key and value.
	 */
	JObject getUserTag( CHSC_DISTRIBUTOR_ATTACHMENTS tag, HashSet<String> hsUserTag ) throws Exception {
		JObject joUserTag = new JObject();
		
		joUserTag.set("TagKey", tag.getTagKey() );
		joUserTag.set("TagValue", tag.getTagValue() );

		return joUserTag;
	}
	
}
