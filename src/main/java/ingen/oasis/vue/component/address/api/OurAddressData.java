/*
 * Lists the organisation's own addresses. Each territory row comes first, labelled "WG: " plus its
 * description, then each warehouse, labelled "WHSE: " plus its name. Both kinds use the same
 * address keys and are returned under "OurAddresses" in a new response. Any failure is logged and
 * reported through an "error" field on the incoming response instead.
 */
package ingen.oasis.vue.component.address.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.inventory.CHSC_WAREHOUSE;
import istad.chs.supervisor.CHSC_TERRITORY;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;

public class OurAddressData extends BaseAxiosApi {

  @Override
  public JObject process(APIContext ctx,
                         IMonitor mon,
                         JObject jResponse,
                         JObject jRequest,
                         MimeMessage mm
  ) throws Exception {

    try {

      // On success the incoming response is replaced entirely.
      jResponse = getAddressData(ctx);
    }catch(Exception ex){
      Debug.getInstance().log("Error getting customers........");
      Debug.getInstance().log(ex);
      jResponse.set("error", "Error getting customers........");
    }

    return jResponse;

  }

  /**
   * Territories and warehouses are read through different sources: territories through the user
   * context, warehouses through the request's connection.
   */
  private JObject getAddressData(APIContext ctx) throws Exception {
    JObject response = new JObject();
    JArray jOurAddresses = new JArray();

    // Get the territories available
    CHSC_TERRITORY [] trtys = CHSC_TERRITORY.getAllRows(ctx.getUserContext());
    // A null array from either lookup makes the loop throw, and process turns that into the error
    // response.
    for(CHSC_TERRITORY trty: trtys){
      JObject jAddress = new JObject();
      // A territory described as "West" is listed as "WG: West".
      jAddress.set("AddressName", "WG: " + trty.getDescription());
      jAddress.set("Name", trty.getMailName());
      jAddress.set("Line1", trty.getMailLine1());
      jAddress.set("Line2", trty.getMailLine2());
      jAddress.set("City", trty.getMailCity());
      jAddress.set("State", trty.getMailState());
      jAddress.set("Zip", trty.getMailZip());
      jAddress.set("Country", trty.getMailCountry());
      jOurAddresses.add(jAddress);
    }


    // Get the warehouse locations
    CHSC_WAREHOUSE [] whses = CHSC_WAREHOUSE.getWarehouses(ctx.getConnection(), 0);
    // Warehouses are added after all territories, so the client's list keeps that order.
    for(CHSC_WAREHOUSE whse: whses){
      JObject jAddress = new JObject();
      jAddress.set("AddressName", "WHSE: " + whse.getName());
      // For warehouses, "Name" repeats the warehouse name, since no separate mail name is read for
      // them.
      jAddress.set("Name", whse.getName());
      jAddress.set("Line1", whse.getMailLine1());
      jAddress.set("Line2", whse.getMailLine2());
      jAddress.set("City", whse.getMailCity());
      jAddress.set("State", whse.getMailState());
      jAddress.set("Zip", whse.getMailZip());
      jAddress.set("Country", whse.getMailCountry());
      jOurAddresses.add(jAddress);
    }

    // Only "OurAddresses" is set, with no row count, unlike the other selector responses.
    response.set("OurAddresses", jOurAddresses);

    return response;
  }

}
