/*
 * Tests resell company saving in two ways: by posting the ResellViewerGeneral page form in a
 * logged-in session, and by driving ResellEditorSource directly with a user context. Both tests
 * insert the company row with SQL first. Both then check the stored columns over a fresh
 * connection.
 */
package ingen.oasis.resell.awi.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import ingen.oasis.interapp.supervisor.IPhone;
import istad.chs.DBLogin;
import istad.chs.UserContextAgency;

/**
 * A resell company changed and saved on its page (ResellViewerGeneral), which goes back to itself;
 * phones edited in its editor source are saved with it.
 */
public class ResellViewerTest
{
	@Test
	public void companySaved() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			// OverheadFromGrossSale is set to C here and is not part of the form post. The final
			// check expects it still C, so the save leaves that column alone.
			conn.createStatement().executeUpdate("INSERT INTO CHSC_BUYSELL_COMPANY (BSID, CompanyName, OverheadFromGrossSale) VALUES ('RSV1', 'Viewer Resell', 'C')");
		}
		WebProgram wp = WebProgram.login();
		String str = wp.page("ResellViewerGeneral:resell:RSV1");
		assertTrue(str.contains("name=\"TF_CompanyName\" value=\"Viewer Resell\""), str);
		str = wp.post("UI?PageID=ResellViewerGeneral:resell:RSV1", "TF_FrameInstance=1&TF_CompanyName=Viewer+Resell+Inc&TF_TaxID=12-345&TF_ShipCity=Austin&TF_Save=Save").body();
		// The save answers only with a script that redirects back to the same PageID.
		assertEquals("<script>location.href='?PageID=ResellViewerGeneral:resell:RSV1';</script>", str);
		try (Connection conn = WebProgram.connect();
			ResultSet rs = conn.createStatement().executeQuery("SELECT CompanyName, TaxID, ShipCity, OverheadFromGrossSale FROM CHSC_BUYSELL_COMPANY WHERE BSID = 'RSV1'"))
		{
			assertTrue(rs.next());
			assertEquals("Viewer Resell Inc 12-345 Austin C", rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3) + " " + rs.getString(4));
		}
	}

	@Test
	public void editedPhonesSaved() throws Exception
	{
		WebProgram.login();
		try (Connection conn = WebProgram.connect())
		{
			conn.createStatement().executeUpdate("INSERT INTO CHSC_BUYSELL_COMPANY (BSID, CompanyName) VALUES ('RSV2', 'Phone Resell')");
		}
		// The source gets an ADMIN context on the test connection and the URI of the inserted
		// company before any value is read or set.
		ResellEditorSource source = new ResellEditorSource();
		source.setContext(new UserContextAgency(DBLogin.getTestConnection(), "ADMIN", true));
		source.setURI("resell:RSV2");
		ArrayList<IPhone> al = new ArrayList<IPhone>();
		// The phone comes from the company's own newPhone. The list replaces the Phones value at
		// index 0, and save writes it to CHSC_BUYSELL_PHONE.
		al.add(source.getResellCo().newPhone());
		al.get(0).setPhoneNumber("555-0190");
		source.setValue("Phones", 0, al);
		source.save();
		try (Connection conn = WebProgram.connect();
			ResultSet rs = conn.createStatement().executeQuery("SELECT PhoneNumber FROM CHSC_BUYSELL_PHONE WHERE BSID = 'RSV2'"))
		{
			assertTrue(rs.next());
			assertEquals("555-0190", rs.getString(1));
		}
	}
}
