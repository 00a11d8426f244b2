/*
 * Column preferences for the attachment listing, stored under the fixed name passed to the base
 * class.
 */
package ingen.oasis.attachments.awi.api;

import ingen.oasis.interapp.listing.BaseListingColumnPreferences;

public class AttachmentColumnPreferences extends BaseListingColumnPreferences {

	public AttachmentColumnPreferences() {
		super("attachments_preferences_columns");
	}

}
