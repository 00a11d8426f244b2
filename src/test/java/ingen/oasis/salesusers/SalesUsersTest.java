package ingen.oasis.salesusers;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import ingen.oasis.users.UsersTest;
import norian.json.JObject;

/**
 * The sales users: a user created as an outside sales person gets a commission account of its own
 * ID, and the sales-user list gives it with that account; a user who does not sell is left out.
 */
public class SalesUsersTest
{
	@Test
	public void salesUserWithItsAccount() throws Exception
	{
		WebProgram wp = WebProgram.login();
		JObject jo = UsersTest.newUser(wp, "SUSELLER", "Seller-Pass1", "WWW");
		jo.getObjectAtPath("createData.GeneralData").set("Sales", "Y");
		jo.getObjectAtPath("createData.GeneralData").set("PercentCommission", "40");
		wp.api("CreateNewUser", jo.getJSON());
		wp.api("CreateNewUser", UsersTest.newUser(wp, "SUOFFICE", "Office-Pass1", "WWW").getJSON());

		String str = wp.api("AllSalesUsers", "{\"emptyEntry\":true}");
		assertTrue(str.startsWith("{\"salesUsers\":[{\"id\":\"\",") && str.contains("\"id\":\"SUSELLER\",\"name\":\"Test SUSELLER\",\"commAccountId\":\"SUSELLER\"}") && !str.contains("SUOFFICE"), str);
	}
}
