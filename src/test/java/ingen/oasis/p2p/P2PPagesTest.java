/*
 * Seeds a representative, its DBID phone row, an O2O session under that DBID and a manufacturer
 * once before the test, then drives the P2P pages through one logged-in WebProgram and checks each
 * save in the database through phones. phones turns all of a representative's or manufacturer's
 * rows into one string, so each assertion compares the whole set of rows after a save. The single
 * test runs top to bottom, and the two manufacturer checks depend on the list page save coming
 * before the set-up page save.
 */
package ingen.oasis.p2p;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;

/**
 * The P2P set-up pages: the representatives' sessions of the last day on the activity page, a
 * representative's password (its databases kept) and a manufacturer's P2P flags saved on their
 * list pages, and the flags saved on the manufacturer's P2P set-up page.
 */
public class P2PPagesTest
{
	@BeforeAll
	static void rows() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			String[] astr = {
				"INSERT INTO CHSC_REPRESENTATIVES (RepresentativeID, RepresentativeName, Active) VALUES ('P2PPREP', 'Pages Rep 8601', 'Y')",
				"INSERT INTO CHSC_REPRESENTATIVE_PHONE (RepresentativeID, Sequence, Kind, PhoneNumber) VALUES ('P2PPREP', 1, 'DBID', 'P2PPDB8601')",
				"INSERT INTO O2O_SESSION (ExternalDBID, SessionID, ExternalUser, CreateDate, UpdateDate, HitCount) VALUES ('P2PPDB8601', 1, 'REPUSER', CURRENT_TIMESTAMP, CURRENT_TIMESTAMP, 7)",
				"INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID, ManufacturerName, Active) VALUES ('P2PPMFG', 'P2PPMFG', 'Pages Mfg 8601', 'Y')" };
			for (String str : astr)
				conn.createStatement().executeUpdate(str);
		}
	}

	/**
	 * Joins every row as Kind=PhoneNumber; in Kind order, so the same rows always give the same
	 * string, and no rows give the empty string. After the password save the representative reads
	 * DBID=P2PPDB8601;password=PAGES PW;.
	 */
	static String phones(String strTable, String strKey, String strID) throws Exception
	{
		String str = "";
		try (Connection conn = WebProgram.connect();
			ResultSet rs = conn.createStatement().executeQuery("SELECT Kind, PhoneNumber FROM " + strTable + " WHERE " + strKey + " = '" + strID + "' ORDER BY Kind"))
		{
			while (rs.next())
				str += rs.getString(1) + "=" + rs.getString(2) + ";";
		}
		return str;
	}

	@Test
	public void activityRepresentativesAndManufacturers() throws Exception
	{
		WebProgram wp = WebProgram.login();
		String str = wp.page("P2PActivity");
		// The session's HitCount of 7 shows as 7 hits; its dates are the current time, so it falls
		// within the last day.
		assertTrue(str.contains("Pages Rep 8601: 7 hits") && str.contains(", active;"), str);

		str = wp.page("P2PRepresentatives");
		assertTrue(str.contains("P2PRepresentatives:representative:P2PPREP") && str.contains("P2PPDB8601"), str);
		String strPage = "UI?PageID=P2PRepresentatives:representative:P2PPREP";
		str = wp.page("P2PRepresentatives:representative:P2PPREP");
		assertTrue(str.contains("Pages Rep 8601"), str);
		// Form encoding turns + into a space, so pages+pw is saved as the two words checked below.
		wp.post(strPage, "TF_FrameInstance=1&TF_OCDBDistributorID=&TF_Password=pages+pw&TF_Save=Save");
		// the password is kept in capitals; the DBIDs stay, as no licence service answers for the
		// OCDB distributor
		assertEquals("DBID=P2PPDB8601;password=PAGES PW;", phones("CHSC_REPRESENTATIVE_PHONE", "RepresentativeID", "P2PPREP"));

		str = wp.page("P2PManufacturers");
		assertTrue(str.contains("P2PManufacturers:manufacturer:P2PPMFG"), str);
		// Fetched before the post to the same page, as every post here is; its text is not
		// checked.
		wp.page("P2PManufacturers:manufacturer:P2PPMFG");
		// ForecastActive and RFQActive are each sent as N then Y, PricingActive only as N; the
		// rows saved hold just the two flags at Y, so a flag at N leaves no row.
		wp.post("UI?PageID=P2PManufacturers:manufacturer:P2PPMFG", "TF_FrameInstance=1&TF_PricingActive=N&TF_ForecastActive=N&TF_ForecastActive=Y&TF_RFQActive=N&TF_RFQActive=Y&TF_Save=Save");
		assertEquals("ForecastActive=Y;RFQActive=Y;", phones("CHSC_MANUFACTURER_PHONE", "ManufacturerID", "P2PPMFG"));

		str = wp.page("ManufacturerEditorP2PSetup:manufacturer:P2PPMFG");
		assertTrue(str.contains("Pages Mfg 8601"), str);
		wp.post("UI?PageID=ManufacturerEditorP2PSetup:manufacturer:P2PPMFG", "TF_FrameInstance=1&TF_PricingActive=N&TF_PricingActive=Y&TF_ForecastActive=N&TF_RFQActive=N&TF_OrderSendActive=N&TF_OrderSendActive=Y&TF_SaveP2P=Save").body();
		// This save replaces the earlier flags: ForecastActive and RFQActive, now sent only as N,
		// are gone, and PricingActive and OrderSendActive, sent N then Y, remain.
		assertEquals("OrderSendActive=Y;PricingActive=Y;", phones("CHSC_MANUFACTURER_PHONE", "ManufacturerID", "P2PPMFG"));
	}
}
