package ingen.oasis.taxaccounts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;

/**
 * A tax account changed on its page (AccountViewerGeneral): Save writes the fields, its percent
 * of sell as a number, to its row and the page goes on to the account's viewer.
 */
public class AccountViewerGeneralTest
{
	@Test
	public void saveChangesTheTaxAccount() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			conn.createStatement().executeUpdate("INSERT INTO TAX_ACCOUNT (TaxAccountID, Description, EffectiveState, Active) VALUES ('TAXEDIT', 'Tax to edit', 'TX', 'Y')");
		}
		WebProgram wp = WebProgram.login();
		String str = wp.page("AccountViewerGeneral:taxaccount:TAXEDIT");
		assertTrue(str.contains("name=\"TF_Description\" value=\"Tax to edit\""), str);
		// a percent that is no number fails the save, which keeps the page and the edits
		str = wp.post("UI?PageID=AccountViewerGeneral:taxaccount:TAXEDIT", "TF_FrameInstance=1&TF_Description=Tax+renamed&TF_EffectiveState=OK&TF_PercentOfSell=8.25%25&TF_Save=Save").body();
		assertTrue(!str.contains("location.href") && str.contains("name=\"TF_PercentOfSell\" value=\"8.25%\""), str);
		// The %25 above decodes to %, which fails the save; here the plain number is saved.
		str = wp.post("UI?PageID=AccountViewerGeneral:taxaccount:TAXEDIT", "TF_FrameInstance=1&TF_Description=Tax+renamed&TF_EffectiveState=OK&TF_PercentOfSell=8.25&TF_Save=Save").body();
		// A successful save goes on to the account's viewer page.
		assertTrue(str.contains("PageID=AccountViewerGeneral:taxaccount:TAXEDIT"), str);
		try (Connection conn = WebProgram.connect();
			ResultSet rs = conn.createStatement().executeQuery("SELECT Description, EffectiveState, PercentOfSell FROM TAX_ACCOUNT WHERE TaxAccountID = 'TAXEDIT'"))
		{
			assertTrue(rs.next());
			// stripTrailingZeros and toPlainString make a stored decimal such as 8.2500 compare as
			// 8.25.
			assertEquals("Tax renamed OK 8.25", rs.getString(1) + " " + rs.getString(2) + " " + rs.getBigDecimal(3).stripTrailingZeros().toPlainString());
		}
	}
}
