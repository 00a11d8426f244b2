package ingen.oasis.salesusers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import ingen.oasis.core.awi.nww.login.TestUser;
import ingen.oasis.users.UsersTest;
import norian.json.JObject;

/**
 * The sales users: a user created as an outside sales person gets a commission account of its own
 * ID, and the sales-user list gives it with that account; a user who does not sell is left out. Its
 * customers are reassigned to another user.
 */
public class SalesUsersTest
{
	/**
	 * A seller's row in the sales-user list carries a commission account of the seller's own ID,
	 * and a user not marked as selling never appears in it.
	 */
	@Test
	public void salesUserWithItsAccount() throws Exception
	{
		WebProgram wp = WebProgram.login();
		JObject jo = UsersTest.newUser(wp, "SUSELLER", "Seller-Pass1", "WWW");
		// Only SUSELLER is marked as selling; SUOFFICE keeps the defaults from newUser, which is
		// what keeps it out of the list at 35.
		jo.getObjectAtPath("createData.GeneralData").set("Sales", "Y");
		jo.getObjectAtPath("createData.GeneralData").set("PercentCommission", "40");
		wp.api("CreateNewUser", jo.getJSON());
		wp.api("CreateNewUser", UsersTest.newUser(wp, "SUOFFICE", "Office-Pass1", "WWW").getJSON());

		// With emptyEntry true the list opens with a blank entry of id "", which the startsWith
		// check relies on.
		String str = wp.api("AllSalesUsers", "{\"emptyEntry\":true}");
		assertTrue(str.startsWith("{\"salesUsers\":[{\"id\":\"\",") && str.contains("\"id\":\"SUSELLER\",\"name\":\"Test SUSELLER\",\"commAccountId\":\"SUSELLER\"}") && !str.contains("SUOFFICE"), str);

		try (Connection conn = WebProgram.connect())
		{
			// The customer row is written straight to the table so the reassignment has one row to
			// move from SUSELLER to SUOFFICE.
			TestUser.execute(conn, "INSERT INTO CHSC_DISTRIBUTORS (DistributorID, DistributorName, SalesUserID) VALUES ('SUCUSTOMER', 'Customer of the seller', 'SUSELLER')");
			assertEquals("{\"ErrorMessage\":\"\",\"Complete\":true}", wp.api("ReassignSalesAssignments", "{\"currentSalesAccount\":\"SUSELLER\",\"newSalesAccount\":\"SUOFFICE\"}"));
			try (ResultSet res = conn.createStatement().executeQuery("SELECT SalesUserID FROM CHSC_DISTRIBUTORS WHERE DistributorID = 'SUCUSTOMER'"))
			{
				assertTrue(res.next());
				assertEquals("SUOFFICE", res.getString(1));
			}
		}
		// With newSalesAccount missing the call is refused with Complete false.
		assertEquals("{\"ErrorMessage\":\"Must select both a current and new sales account\",\"Complete\":false}", wp.api("ReassignSalesAssignments", "{\"currentSalesAccount\":\"SUSELLER\"}"));
	}
}
