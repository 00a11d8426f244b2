package ingen.oasis.p2p;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import ingen.oasis.home.awi.HomeTilesTest;
import ingen.oasis.p2p.api.SessionContext;
import ingen.oasis.p2p.api.forecast.SendOrderUpdate;
import ingen.oasis.p2p.api.rfq.RequestUpdate;
import ingen.oasis.p2p.api.rfq.SendRFQ;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;
import norian.json.JArray;
import norian.json.JObject;

/**
 * A request for quote between a representative and the manufacturer over P2P: the representative's
 * side signs in with a token that no stand-in can read, so the request and the pick-up of the
 * answer begin behind that check (the session it would have given); the manufacturer fetches the
 * request and answers it through MfgGetQuotes and MfgSendQuoteResponses.
 */
public class P2PTest
{
	@Test
	public void requestForQuoteAnsweredByTheManufacturer() throws Exception
	{
		WebProgram wp = WebProgram.login();
		String str = wp.api("P2pApiHandler&api=test", "{\"token\":\"x\",\"time\":\"" + System.currentTimeMillis() + "\"}");
		assertTrue(str.contains("Not Authorized - bad token"), str);

		try (Connection conn = WebProgram.connect())
		{
			conn.createStatement().executeUpdate("INSERT INTO CHSC_REPRESENTATIVES (RepresentativeID, RepresentativeName, Active) VALUES ('P2PREP8471', 'P2P Rep', 'Y')");
			conn.createStatement().executeUpdate("INSERT INTO CHSC_REPRESENTATIVE_PHONE (RepresentativeID, Sequence, Kind, PhoneNumber) VALUES ('P2PREP8471', 1, 'DBID', 'P2PREPDB8471')");
		}
		try (Connection conn = WebProgram.connect())
		{
			SessionContext sc = new SessionContext(conn, CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentativeByDBID(conn, "P2PREPDB8471"), "P2PREPDB8471", "127.0.0.1", "REPUSER");
			JObject jo = new JObject();
			new SendRFQ().process(sc, jo, new JObject("{\"quote\":{\"quoteDBID\":\"P2PREPDB8471\",\"quoteID\":8471,\"requestID\":1},\"from\":{\"senderDBID\":\"P2PREPDB8471\"},"
				+ "\"lines\":[{\"lineUID\":1,\"partNumber\":\"P2P-8471\",\"quantity\":5}]}"));
			assertEquals("{\"accepted\":true}", jo.getJSON());

			JArray ja = new JObject(wp.api("MfgGetQuotes", "{}")).getArrayForKey("requests");
			assertTrue(ja.getJSON().contains("\"partNumber\":\"P2P-8471\""), ja.getJSON());
			assertEquals("{\"requests\":\"none\"}", wp.api("MfgGetQuotes", "{}"));

			String strResponse = "{\"responses\":[{\"quoteDBID\":\"P2PREPDB8471\",\"quoteID\":8471,\"requestID\":1,\"date\":\"2026-01-02\",\"mfgQuote\":\"MQ-8471\",\"lines\":[{\"lineUID\":%d,\"price\":12.5}]}]}";
			str = wp.api("MfgSendQuoteResponses", String.format(strResponse, 2));
			assertTrue(str.contains("\"accepted\":false") && str.contains("LineUID not in original request"), str);
			assertEquals("{\"accepted\":true}", wp.api("MfgSendQuoteResponses", String.format(strResponse, 1)));

			jo = new JObject();
			new RequestUpdate().process(sc, jo, new JObject());
			assertTrue(jo.getJSON().contains("\"mfgQuote\":\"MQ-8471\""), jo.getJSON());
		}
	}

	@Test
	public void orderForecastUpdateIsCommittedWithItsAddresses() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			conn.createStatement().executeUpdate("INSERT INTO CHSC_REPRESENTATIVES (RepresentativeID, RepresentativeName, Active) VALUES ('P2PREP8481', 'P2P Rep', 'Y')");
			conn.createStatement().executeUpdate("INSERT INTO CHSC_REPRESENTATIVE_PHONE (RepresentativeID, Sequence, Kind, PhoneNumber) VALUES ('P2PREP8481', 1, 'DBID', 'P2PREPDB8481')");
			// as the web program's connections are
			conn.setAutoCommit(false);
			SessionContext sc = new SessionContext(conn, CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentativeByDBID(conn, "P2PREPDB8481"), "P2PREPDB8481", "127.0.0.1", "REPUSER");
			JObject jo = new JObject();
			new SendOrderUpdate().process(sc, jo, new JObject("{\"PO\":{\"MyPODBID\":\"P2PREPDB8481\",\"MyPOID\":8481,\"PONumber\":\"FPO-8481\","
				+ "\"SoldTo\":{\"Name\":\"Sold Builders\",\"City\":\"Salem\"},\"ShipTo\":{\"Name\":\"Ship Dock\"},\"Specifiers\":[],\"Lines\":[]}}"));
			assertEquals("{\"accepted\":true}", jo.getJSON());
		}
		try (Connection conn = WebProgram.connect())
		{
			assertEquals("FPO-8481 Sold Builders Salem Ship Dock", HomeTilesTest.list(conn, "SELECT PONumber || ' ' || SoldName || ' ' || SoldCity || ' ' || ShipName FROM MFGF_PO WHERE REPPODBID = 'P2PREPDB8481'"));
		}
	}

	/** An order line's brand must be active for forecasting, not for pricing. */
	@Test
	public void orderForecastUpdateTakesBrandsActiveForForecasting() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			conn.createStatement().executeUpdate("INSERT INTO CHSC_REPRESENTATIVES (RepresentativeID, RepresentativeName, Active) VALUES ('P2PREP8491', 'P2P Rep', 'Y')");
			conn.createStatement().executeUpdate("INSERT INTO CHSC_REPRESENTATIVE_PHONE (RepresentativeID, Sequence, Kind, PhoneNumber) VALUES ('P2PREP8491', 1, 'DBID', 'P2PREPDB8491')");
			conn.createStatement().executeUpdate("INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, ManufacturerName, Active) VALUES ('FCAST8491', 'Forecast Brand', 'Y'), ('PRICE8491', 'Pricing Brand', 'Y')");
			conn.createStatement().executeUpdate("INSERT INTO CHSC_MANUFACTURER_PHONE (ManufacturerID, Sequence, Kind, PhoneNumber) VALUES ('FCAST8491', 1, 'ForecastActive', 'Y'), ('PRICE8491', 1, 'PricingActive', 'Y')");
			conn.setAutoCommit(false);
			SessionContext sc = new SessionContext(conn, CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentativeByDBID(conn, "P2PREPDB8491"), "P2PREPDB8491", "127.0.0.1", "REPUSER");
			String strPO = "{\"PO\":{\"MyPODBID\":\"P2PREPDB8491\",\"MyPOID\":8491,\"Specifiers\":[],\"Lines\":[{\"MyManufacturerID\":\"%s\",\"MyLineUID\":1}]}}";
			JObject jo = new JObject();
			new SendOrderUpdate().process(sc, jo, new JObject(String.format(strPO, "FCAST8491")));
			assertEquals("{\"accepted\":true}", jo.getJSON());
			assertThrows(Exception.class, () -> new SendOrderUpdate().process(sc, new JObject(), new JObject(String.format(strPO, "PRICE8491"))));
		}
	}
}
