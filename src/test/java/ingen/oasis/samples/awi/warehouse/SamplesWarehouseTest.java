/*
 * Opens the warehouse page, then posts its Add Bin form twice. A post with an empty bin name must
 * answer with the refusal message. A post with a name must redirect back to the page. The query
 * then expects exactly one bin among the two descriptions used, the named one.
 */
package ingen.oasis.samples.awi.warehouse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;

/**
 * A bin added on the warehouse page (SamplesWarehouse); a bin without a name is refused.
 */
public class SamplesWarehouseTest
{
	@Test
	public void binAdded() throws Exception
	{
		WebProgram wp = WebProgram.login();
		wp.page("SamplesWarehouse");
		String str = wp.post("UI?PageID=SamplesWarehouse", "TF_FrameInstance=1&TF_binName=&TF_binDescription=Nameless&TF_addBin=Add+Bin").body();
		assertTrue(str.contains("Cannot  Add Bin, Ensure Information Is Correct"), str);
		str = wp.post("UI?PageID=SamplesWarehouse", "TF_FrameInstance=1&TF_binName=WH-BIN-9&TF_binDescription=Floor&TF_addBin=Add+Bin").body();
		assertEquals("<script>location.href='?PageID=SamplesWarehouse';</script>", str);
		try (Connection conn = WebProgram.connect();
			ResultSet rs = conn.createStatement().executeQuery("SELECT LocationName FROM SMPL_LOCATION_BIN WHERE LocaitonDescription IN ('Floor', 'Nameless')"))
		{
			assertTrue(rs.next());
			assertEquals("WH-BIN-9", rs.getString(1));
			// No second row means the nameless post stored no bin.
			assertTrue(!rs.next());
		}
	}
}
