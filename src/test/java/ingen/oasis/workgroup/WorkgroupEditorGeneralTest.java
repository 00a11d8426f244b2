/*
 * Tests workgroup editing in two ways: by posting the editor page of the web program, and by
 * driving WorkgroupEditorSource on a test connection with an ADMIN context. Each test first
 * inserts its own CHSC_TERRITORY row, and each reads the saved values back over a direct
 * connection.
 */
package ingen.oasis.workgroup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import ingen.oasis.interapp.supervisor.IPhone;
import ingen.oasis.interapp.supervisor.IPhoneFactory;
import ingen.oasis.workgroup.awi.WorkgroupEditorSource;
import istad.chs.DBLogin;
import istad.chs.UserContextAgency;

/**
 * A workgroup changed on its editor page (WorkgroupEditorGeneral): Save writes the fields to its
 * row and the page goes on to the workgroup's editor again; phones edited in its editor source are
 * saved with it.
 */
public class WorkgroupEditorGeneralTest
{
	@Test
	public void saveChangesTheWorkgroup() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			conn.createStatement().executeUpdate("INSERT INTO CHSC_TERRITORY (TerritoryID, Description, Active) VALUES ('WGEDIT', 'Workgroup to edit', 'Y')");
		}
		WebProgram wp = WebProgram.login();
		String str = wp.page("WorkgroupEditorGeneral:workgroup:WGEDIT");
		assertTrue(str.contains("name=\"TF_Description\" value=\"Workgroup to edit\""), str);
		// Spaces are sent as plus signs in this form-encoded body. The empty MailLine1 and MailZip
		// are posted too, but only the non-empty fields are checked.
		str = wp.post("UI?PageID=WorkgroupEditorGeneral:workgroup:WGEDIT", "TF_FrameInstance=1&TF_Description=Renamed+workgroup&TF_MailName=Edit+Office"
			+ "&TF_MailLine1=&TF_MailCity=Austin&TF_MailState=TX&TF_MailZip=&TF_Save=Save").body();
		// After the save the reply must point back at the workgroup's editor page.
		assertTrue(str.contains("PageID=WorkgroupEditorGeneral:workgroup:WGEDIT"), str);
		try (Connection conn = WebProgram.connect();
			ResultSet rs = conn.createStatement().executeQuery("SELECT Description, MailName, MailCity, MailState FROM CHSC_TERRITORY WHERE TerritoryID = 'WGEDIT'"))
		{
			assertTrue(rs.next());
			assertEquals("Renamed workgroup Edit Office Austin TX", rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3) + " " + rs.getString(4));
		}
	}

	@Test
	public void editedPhonesSaved() throws Exception
	{
		WebProgram.login();
		try (Connection conn = WebProgram.connect())
		{
			conn.createStatement().executeUpdate("INSERT INTO CHSC_TERRITORY (TerritoryID, Description, Active) VALUES ('WGPHONE', 'Workgroup with phones', 'Y')");
		}
		WorkgroupEditorSource source = new WorkgroupEditorSource();
		try (Connection conn = DBLogin.getTestConnection())
		{
			// The source reads and writes through a context built on this test connection, so
			// every step up to the save must happen inside this try block, before the connection
			// closes.
			source.setContext(new UserContextAgency(conn, "ADMIN", true));
			source.setURI("workgroup:WGPHONE");
			ArrayList<IPhone> al = new ArrayList<IPhone>();
			// A new phone comes from the factory value that the source exposes, and only its
			// number is set.
			al.add(((IPhoneFactory) source.getValue("PhonesFactory", 0)).newPhone());
			al.get(0).setPhoneNumber("555-0146");
			// Replaces the phone list with this single phone before the save.
			source.setValue("Phones", 0, al);
			source.save();
		}
		try (Connection conn = WebProgram.connect();
			ResultSet rs = conn.createStatement().executeQuery("SELECT PhoneNumber FROM CHSC_TERRITORY_PHONE WHERE TerritoryID = 'WGPHONE'"))
		{
			// The phone is stored in CHSC_TERRITORY_PHONE under the workgroup's ID.
			assertTrue(rs.next());
			assertEquals("555-0146", rs.getString(1));
		}
	}
}
