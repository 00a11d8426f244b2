/*
 * Drives a sample kit through the web program's check-out and check-in pages and reads the
 * database after each step, then checks which users the check-out form can offer. The kit and a
 * bin are inserted straight into the tables first. An admin session then posts the forms as a
 * browser would, and SQL joins of the checkout row with the kit row read back what each post
 * wrote. The check-in half depends on the check-out before it: it looks for the checkout row whose
 * DateIn was null and is now set.
 */
package ingen.oasis.samples.awi.samplemobile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;

/**
 * A kit checked out on its scan page (ScanSample) and checked in again on the check-in page
 * (CheckInSample) that the scan page's "Check In" state goes to: the checkout row, the kit's
 * status, condition and bin.
 */
public class SampleCheckOutInTest
{
	@Test
	public void checkOutAndIn() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			// Kit 7301 starts with Status 0 and Condition 6; both come back in the asserts below,
			// so changing them means changing the expected strings.
			conn.createStatement().executeUpdate("INSERT INTO SMPL_ITEM (DBID, SampleKitID, PartNumber, SampleType, Status, Condition) VALUES ('OASIS', 7301, 'CKO-100', 'A', 0, 6)");
			// The bin has the same number as the kit, so the last assert can read 7301 as the bin
			// the check-in chose; its name and description form the option text 'CKO-BIN (Back
			// shelf)' that the check-in page lists and the form posts back.
			conn.createStatement().executeUpdate("INSERT INTO SMPL_LOCATION_BIN (DBID, BinLocationID, LocationName, LocaitonDescription) VALUES ('OASIS', 7301, 'CKO-BIN', 'Back shelf')");
		}
		WebProgram wp = WebProgram.login();
		String strScan = "ScanSample:samples:OASIS:7301";
		String str = wp.page(strScan);
		// Before any post, the scan page must list the admin by display name as a check-out user
		// and have the expected-return field.
		assertTrue(str.contains("<option>OASIS Administrator</option>") && str.contains("name=\"TF_expectedReturn\""), str);
		// A user that is not there is refused, and the page says so.
		str = wp.post("UI?PageID=" + strScan, "TF_FrameInstance=1&TF_checkOutUser=Nobody&TF_expectedReturn=12%2F20%2F2030&TF_checkOut=Check+Out").body();
		assertTrue(str.contains("Cannot Check Out Sample, Ensure Information Is Correct"), str);
		// The date goes URL-encoded as 12%2F20%2F2030, that is 12/20/2030, and is read back from
		// the database as 2030-12-20.
		str = wp.post("UI?PageID=" + strScan, "TF_FrameInstance=1&TF_checkOutUser=OASIS+Administrator&TF_expectedReturn=12%2F20%2F2030&TF_Notes=To+the+show&TF_checkOut=Check+Out").body();
		// A good check-out answers only with a script that sends the browser to the samples index,
		// not with a page.
		assertEquals("<script>location.href='?PageID=SamplesIndex';</script>", str);
		try (Connection conn = WebProgram.connect();
			ResultSet rs = conn.createStatement().executeQuery("SELECT c.UserID, c.ExpectedDateIn, c.ConditionOut, i.Status, i.Notes FROM SMPL_ITEM_CHECKOUT c JOIN SMPL_ITEM i ON i.DBID = c.DBID AND i.SampleKitID = c.SampleKitID WHERE c.SampleKitID = 7301 AND c.DateIn IS NULL"))
		{
			assertTrue(rs.next());
			// The user chosen by display name is stored by ID (ADMIN); ConditionOut copies the
			// kit's Condition 6, Status goes from 0 to 1, and the form's notes land on the kit
			// row.
			assertEquals("ADMIN 2030-12-20 6 1 To the show", rs.getString(1) + " " + rs.getDate(2) + " " + rs.getInt(3) + " " + rs.getInt(4) + " " + rs.getString(5));
		}

		// The scan page is loaded again so that the state post follows a page load, as the
		// check-out posts did.
		wp.page(strScan);
		str = wp.post("UI?PageID=" + strScan, "TF_FrameInstance=1&TF_stateField=Check+In&TF_selectState=Go").body();
		// Choosing the Check In state with Go redirects to CheckInSample with the same three
		// trailing parts as the scan URI, samples:OASIS:7301.
		assertEquals("<script>location.href='?PageID=CheckInSample:samples:OASIS:7301';</script>", str);
		str = wp.page("CheckInSample:samples:OASIS:7301");
		assertTrue(str.contains("<option>CKO-BIN (Back shelf)</option>"), str);
		// Only the number before ' - ' in the condition choice is expected in the rows: '5 - Fair'
		// is read back as 5.
		str = wp.post("UI?PageID=CheckInSample:samples:OASIS:7301", "TF_FrameInstance=1&TF_conditionField=5+-+Fair&TF_binName=CKO-BIN+%28Back+shelf%29&TF_Notes=Back&TF_checkIn=Check+In").body();
		assertEquals("<script>location.href='?PageID=SamplesIndex';</script>", str);
		try (Connection conn = WebProgram.connect();
			ResultSet rs = conn.createStatement().executeQuery("SELECT c.ConditionIn, i.Status, i.Condition, i.BinLocationID, i.Notes FROM SMPL_ITEM_CHECKOUT c JOIN SMPL_ITEM i ON i.DBID = c.DBID AND i.SampleKitID = c.SampleKitID WHERE c.SampleKitID = 7301 AND c.DateIn IS NOT NULL"))
		{
			assertTrue(rs.next());
			// Check-in sets ConditionIn and the kit's Condition to 5, puts Status back to 0, sets
			// BinLocationID to the chosen bin 7301 and replaces the notes with 'Back'.
			assertEquals("5 0 5 7301 Back", rs.getInt(1) + " " + rs.getInt(2) + " " + rs.getInt(3) + " " + rs.getInt(4) + " " + rs.getString(5));
		}
	}

	@Test
	public void checkOutUserValues() throws Exception
	{
		// The check-out user choices come from the combo box service for User_model: the admin
		// appears as value ADMIN with its display name, and no entry may have an empty value.
		String str = WebProgram.login().api("ComboBoxService&modelClass=ingen.oasis.samples.awi.samplemobile.models.User_model", "{}");
		assertTrue(str.contains("{\"value\":\"ADMIN\",\"text\":\"OASIS Administrator\"}"), str);
		assertFalse(str.contains("\"value\":\"\""), str);
	}
}
