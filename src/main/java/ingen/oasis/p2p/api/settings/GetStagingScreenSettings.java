/*
 * Returns a brand's staging-screen settings JSON for one screen type, or the string None. Only
 * type rfq is recognized. It first looks for the brand's P2P_RFQ_Stage_Screen_Settings tag
 * attachment. When that exists, the text comes from the P2P_RFQ_Staging_Screen_Settings global
 * preferences, keyed by brand.
 */
package ingen.oasis.p2p.api.settings;

import ingen.oasis.p2p.api.IProcess;
import ingen.oasis.p2p.api.SessionContext;

import istad.chs.supervisor.CHSC_MANUFACTURER_ATTACHMENTS;

import norian.json.JObject;

public class GetStagingScreenSettings implements IProcess {
  @Override
  public void process(SessionContext sc, JObject joResponse, JObject joPayload) throws Exception {
    String strType = joPayload.getStringForKey("type");
    String strBrand = joPayload.getStringForKey("p2pBrand");

    CHSC_MANUFACTURER_ATTACHMENTS attch;
    // A null type throws here, because a switch on a String calls hashCode on it.
    switch (strType) {
      case "rfq":
        attch = CHSC_MANUFACTURER_ATTACHMENTS.getTagAttachment(sc, strBrand, "P2P_RFQ_Stage_Screen_Settings");
        break;
      default:
        attch = null;
    }

    if (attch != null) {
      // The attachment only gates this lookup and its content is not read. A brand with an
      // attachment but no stored preference gets an empty string, not None.
      String strJSON = sc.getGlobalPreferences("P2P_RFQ_Staging_Screen_Settings").get(strBrand, "");
      joResponse.set("stagingScreenSettings", strJSON);
    } else {
      joResponse.set("stagingScreenSettings", "None");
    }
  }
}
