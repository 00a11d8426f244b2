/*
 * Inserts a customer and one order for it dated 60 days back, then looks on the customer report
 * for that customer's row carrying the order's date.
 */
package ingen.oasis.reports.lastused;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;

/**
 * The last-used report of customers (LastUsedReport:customer): the date of a customer's last order
 * (of the last three years) is found on its row.
 */
public class LastUsedReportTest
{
	@Test
	public void customerLastOrdered() throws Exception
	{
		// 60 days in milliseconds; the L keeps the product a long, as 5,184,000,000 is beyond the
		// int range.
		Timestamp tsOrder = new Timestamp(System.currentTimeMillis() - 60L * 24 * 3600 * 1000);
		try (Connection conn = WebProgram.connect())
		{
			conn.createStatement().executeUpdate("INSERT INTO CHSC_DISTRIBUTORS (DistributorID, DistributorName, DisplayID, Active) VALUES ('LUR9511', 'Last Used Supply', 'LUR', 'Y')");
			try (PreparedStatement ps = conn.prepareStatement("INSERT INTO CHSC_PO (DBID, POID, PONumber, ManufacturerID, DistributorID, BuySell, EntryDate) VALUES ('OASIS', 9511, 'P9511', 'LURM', 'LUR9511', 'N', ?)"))
			{
				ps.setTimestamp(1, tsOrder);
				ps.executeUpdate();
			}
		}
		String str = WebProgram.login().page("LastUsedReport:customer").replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
		// The expected date uses the default locale's MMM dd, yyyy, which must match how the row
		// prints it.
		assertTrue(str.contains(" Order Customer ") && str.contains(" Last Used Supply LUR9511 , Y " + new SimpleDateFormat("MMM dd, yyyy").format(tsOrder) + " "), str);
	}
}
