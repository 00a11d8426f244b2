/*
 * Inserts a kit that is already checked out, with status 1, together with its open checkout and a
 * customer. It drops the kit off at the customer and checks the status and the shown-to row, then
 * picks it up with a comment and checks again.
 */
package ingen.oasis.samples.awi.samplemobile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;

/**
 * A checked-out kit dropped off at a customer on its drop-off page (DropOffSample) and picked up
 * again on its pick-up page (PickUpSample) with the customer's comment.
 */
public class SampleDropOffPickUpTest
{
	@Test
	public void dropOffAndPickUp() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			// Status 1 is the checked-out state that drop-off starts from.
			conn.createStatement().executeUpdate("INSERT INTO SMPL_ITEM (DBID, SampleKitID, PartNumber, SampleType, Status, Condition) VALUES ('OASIS', 7311, 'DRP-100', 'A', 1, 7)");
			conn.createStatement().executeUpdate("INSERT INTO SMPL_ITEM_CHECKOUT (DBID, SampleKitID, CheckoutID, UserID, DateOut, ConditionOut, ConditionIn) VALUES ('OASIS', 7311, 1, 'ADMIN', CURRENT_TIMESTAMP, 7, 0)");
			conn.createStatement().executeUpdate("INSERT INTO CHSC_DISTRIBUTORS (DistributorID, DistributorName) VALUES ('DRP7311', 'Dropoff Supply')");
		}
		WebProgram wp = WebProgram.login();
		wp.page("DropOffSample:samples:OASIS:7311");
		// The customer field takes the name followed by the ID in parentheses, URL-encoded as %28
		// and %29.
		String str = wp.post("UI?PageID=DropOffSample:samples:OASIS:7311", "TF_FrameInstance=1&TF_customerShown=Dropoff+Supply+%28DRP7311%29&TF_Notes=Left+there&TF_dropOff=Drop+Off").body();
		assertEquals("<script>location.href='?PageID=SamplesIndex';</script>", str);
		try (Connection conn = WebProgram.connect();
			ResultSet rs = conn.createStatement().executeQuery("SELECT i.Status, i.DroppedDistributorID, s.DistributorID FROM SMPL_ITEM i JOIN SMPL_ITEM_SHOWNTO s ON s.DBID = i.DBID AND s.SampleKitID = i.SampleKitID WHERE i.SampleKitID = 7311"))
		{
			assertTrue(rs.next());
			// After drop-off the status is 2, and both the kit and its shown-to row hold the
			// customer's ID.
			assertEquals("2 DRP7311 DRP7311", rs.getInt(1) + " " + rs.getString(2) + " " + rs.getString(3));
		}

		str = wp.page("PickUpSample:samples:OASIS:7311");
		// The pick-up page names the customer the kit was shown to.
		assertTrue(str.contains("Shown To: Dropoff Supply"), str);
		str = wp.post("UI?PageID=PickUpSample:samples:OASIS:7311", "TF_FrameInstance=1&TF_comments=Liked+it&TF_Notes=Picked+up&TF_pickUp=Pick+Up").body();
		assertEquals("<script>location.href='?PageID=SamplesIndex';</script>", str);
		try (Connection conn = WebProgram.connect();
			ResultSet rs = conn.createStatement().executeQuery("SELECT i.Status, i.DroppedDistributorID, s.Comments FROM SMPL_ITEM i JOIN SMPL_ITEM_SHOWNTO s ON s.DBID = i.DBID AND s.SampleKitID = i.SampleKitID WHERE i.SampleKitID = 7311"))
		{
			assertTrue(rs.next());
			// After pick-up the status is back to 1, and the shown-to row's comment holds the
			// customer's words and name, as the expected string reads.
			assertEquals("1 - \"Liked it\" - by - Dropoff Supply", rs.getInt(1) + " " + rs.getString(2) + " " + rs.getString(3));
		}
	}
}
