package ingen.oasis.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;

/**
 * The web settings page (WebSettings): its Save writes the two-factor flag and the shipping update's
 * group-by and sort-by to the global "WEB" area, goes to Home, and the page reads them back.
 */
public class WebSettingsTest
{
	@Test
	public void savedSettingsAreReadBack() throws Exception
	{
		WebProgram wp = WebProgram.login();
		try
		{
			saveAndReadBack(wp);
		}
		finally
		{
			// the global two-factor flag would hold every later sign-in of this JVM at its second step
			try (Connection conn = WebProgram.connect())
			{
				// The rows under WEB with an empty UserID are the global area, so this removes
				// every value the save wrote, not only the flag.
				conn.createStatement().executeUpdate("DELETE FROM OASIS_PREFERENCES WHERE UserID = '' AND SysSignature = 'WEB'");
			}
		}
	}

	void saveAndReadBack(WebProgram wp) throws Exception
	{
		String str = wp.page("WebSettings");
		assertTrue(str.contains("<option>MANUFACTURER"), str);
		// TF_globaltwofactor is sent twice, N then Y; the TWO_FACTOR_GLOBAL=Y read back below
		// shows that the last value is the one kept.
		str = wp.post("UI?PageID=WebSettings", "TF_FrameInstance=1&TF_baseurl=&TF_notificationuserid=&TF_globaltwofactor=N&TF_globaltwofactor=Y"
			+ "&TF_attachmentExpiration=30&TF_groupby=MANUFACTURER&TF_sortby=SHIP+DATE&TF_Save=Save").body();
		assertTrue(str.contains("PageID=Home"), str);
		// ORDER BY VarName fixes the row order, so SHIPPING_UPDATE_GROUP_BY is read before
		// TWO_FACTOR_GLOBAL.
		try (Connection conn = WebProgram.connect();
			ResultSet rs = conn.createStatement().executeQuery("SELECT VarName, VarValue FROM OASIS_PREFERENCES WHERE SysSignature = 'WEB' AND VarName IN ('TWO_FACTOR_GLOBAL', 'SHIPPING_UPDATE_GROUP_BY') ORDER BY VarName"))
		{
			assertTrue(rs.next());
			assertEquals("SHIPPING_UPDATE_GROUP_BY=MANUFACTURER", rs.getString(1) + "=" + rs.getString(2));
			assertTrue(rs.next());
			assertEquals("TWO_FACTOR_GLOBAL=Y", rs.getString(1) + "=" + rs.getString(2));
		}
		// A fresh read of the page shows that the saved values are the ones it selects, not the
		// values just posted.
		str = wp.page("WebSettings");
		assertTrue(str.contains("value=\"Y\" checked>") && str.contains("<option selected>MANUFACTURER") && str.contains("<option selected>SHIP DATE"), str);
		// an emptied expiration is saved as none, not as 0 days
		wp.post("UI?PageID=WebSettings", "TF_FrameInstance=1&TF_baseurl=&TF_notificationuserid=&TF_globaltwofactor=Y&TF_attachmentExpiration=&TF_groupby=MANUFACTURER&TF_sortby=SHIP+DATE&TF_Save=Save");
		str = wp.page("WebSettings");
		assertTrue(str.contains("name=\"TF_attachmentExpiration\" value=\"\""), str);
	}
}
