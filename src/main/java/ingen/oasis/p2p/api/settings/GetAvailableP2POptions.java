/*
 * Answers a settings request with one authorization flag per P2P feature for the brand named in
 * the payload. The response gets a p2pOptions object with rfq, pricing, forecast and ordersend
 * entries. Each entry has an authorized boolean, taken from the shared manufacturer factory
 * instance using the session context and the brand.
 */
package ingen.oasis.p2p.api.settings;

import ingen.oasis.p2p.api.IProcess;
import ingen.oasis.p2p.api.P2PManufacturerFactory;
import ingen.oasis.p2p.api.SessionContext;

import norian.json.JObject;

public class GetAvailableP2POptions implements IProcess {
  @Override
  public void process(SessionContext sc, JObject joResponse, JObject joPayload) throws Exception {
    joPayload.getStringForKey("territory", "");
    String strBrand = joPayload.getStringForKey("p2pBrand");

    JObject jo = new JObject();

    JObject joRFQ = new JObject();
    jo.set("rfq", joRFQ);
    joRFQ.set("authorized", P2PManufacturerFactory.getInstance().isRFQActive(sc, strBrand));

    JObject joPricing = new JObject();
    jo.set("pricing", joPricing);
    joPricing.set("authorized", P2PManufacturerFactory.getInstance().isPricingActive(sc, strBrand));

    JObject joForecast = new JObject();
    jo.set("forecast", joForecast);
    joForecast.set("authorized", P2PManufacturerFactory.getInstance().isForecastActive(sc, strBrand));

    JObject joOrderSend = new JObject();
    jo.set("ordersend", joOrderSend);
    joOrderSend.set("authorized", P2PManufacturerFactory.getInstance().isOrderSendActive(sc, strBrand));

    // The options object is attached only after all four flags are set. If any factory call
    // throws, p2pOptions is missing from the response rather than partly filled.
    joResponse.set("p2pOptions", jo);
  }
}
