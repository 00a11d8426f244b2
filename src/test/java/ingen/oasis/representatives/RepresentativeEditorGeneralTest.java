/*
 * Creates an inactive representative, checks that its editor page shows the name and the Inactive
 * status, saves a new name and mailing address, and then reads the changed row back from
 * CHSC_REPRESENTATIVES.
 */
package ingen.oasis.representatives;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;

/**
 * A representative changed on its editor page (RepresentativeEditorGeneral): the page shows its
 * status, Save writes the fields to its row and the page goes on to its editor again.
 */
public class RepresentativeEditorGeneralTest
{
	@Test
	public void saveChangesTheRepresentative() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			// Starts inactive, so the page must show "Inactive".
			conn.createStatement().executeUpdate("INSERT INTO CHSC_REPRESENTATIVES (RepresentativeID, RepresentativeName, Active) VALUES ('REPEDIT', 'Rep to edit', 'N')");
		}
		WebProgram wp = WebProgram.login();
		String str = wp.page("RepresentativeEditorGeneral:representative:REPEDIT");
		assertTrue(str.contains("name=\"TF_RepresentativeName\" value=\"Rep to edit\"") && str.contains(">Inactive<"), str);
		// The post sends no Active field, and the check below expects Active to stay 'N' after the
		// save.
		str = wp.post("UI?PageID=RepresentativeEditorGeneral:representative:REPEDIT", "TF_FrameInstance=1&TF_RepresentativeName=Rep+renamed"
			+ "&TF_MailLine1=1+Main+St&TF_MailCity=Dallas&TF_MailState=TX&TF_MailZip=75001&TF_Save=Save").body();
		// The saved page's response refers to the same editor page again.
		assertTrue(str.contains("PageID=RepresentativeEditorGeneral:representative:REPEDIT"), str);
		try (Connection conn = WebProgram.connect();
			ResultSet rs = conn.createStatement().executeQuery("SELECT RepresentativeName, Active, MailLine1, MailCity, MailZip FROM CHSC_REPRESENTATIVES WHERE RepresentativeID = 'REPEDIT'"))
		{
			assertTrue(rs.next());
			// The five columns are joined with single spaces, so a null column would show up as
			// the text "null". MailState is saved but not checked.
			assertEquals("Rep renamed N 1 Main St Dallas 75001", rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3) + " " + rs.getString(4) + " " + rs.getString(5));
		}
	}
}
