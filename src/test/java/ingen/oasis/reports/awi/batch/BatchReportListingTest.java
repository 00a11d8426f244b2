/*
 * Writes a stored report row numbered 8451, saves a batch job for it through the new-job form,
 * checks the BATCH_JOB row written, saves the job again as PDF, checks the stored attachment
 * settings, and last reads the listing. The steps run in that order as each save edits what the
 * one before made; the job name and the edit page ID both come from report 8451.
 */
package ingen.oasis.reports.awi.batch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;

/**
 * A stored report scheduled on the batch report page (EditBatchReport): its BATCH_JOB row runs
 * ReportJobExecute on the report, and the batch report listing shows it with its recipients.
 */
public class BatchReportListingTest
{
	@Test
	public void scheduledReportIsListed() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			// Parameters are held as UTF-8 bytes of a HashMap in XML.
			conn.createStatement().executeUpdate("INSERT INTO CHSC_REPORT (DBID, ReportID, ShortName, CodeModule, Parameters) VALUES ('OASIS', 8451, 'Scheduled orders 8451',"
				+ " 'ingen.oasis.reports.topdown.awi.orders.StoredReport', STRINGTOUTF8('<HashMap><Entry key=\"Year\">2011</Entry></HashMap>'))");
		}
		WebProgram wp = WebProgram.login();
		String str = wp.page("EditBatchReport:new");
		// The new job's form offers the report by its ShortName.
		assertTrue(str.contains("<option>Scheduled orders 8451</option>"), str);
		// Form encoding: Excel+%28XLSX%29 is Excel (XLSX), and TF_Save+Job is the button named
		// Save Job.
		wp.post("UI?PageID=EditBatchReport:new", "TF_FrameInstance=1&TF_ReportName=Scheduled+orders+8451&TF_ReportOutput=Excel+%28XLSX%29&TF_ReportSendTo=ADMIN&TF_ReportWhen=Monday+AT+8AM&TF_Save+Job=Save+Job");
		try (Connection conn = WebProgram.connect();
			ResultSet rs = conn.createStatement().executeQuery("SELECT ClassName, ApplicationParms, TimePattern FROM BATCH_JOB WHERE JobName = 'BATCH_REPORT_8451'"))
		{
			assertTrue(rs.next());
			// The job runs ReportJobExecute with the report's uri, and the chosen time is kept
			// behind a DAILY prefix.
			assertEquals("ingen.oasis.reports.awi.batch.ReportJobExecute -uri report:OASIS:8451 DAILY=Monday AT 8AM", rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3));
		}
		// the job changed back to PDF keeps no Excel choice
		wp.page("EditBatchReport:report:OASIS:8451");
		wp.post("UI?PageID=EditBatchReport:report:OASIS:8451", "TF_FrameInstance=1&TF_ReportName=Scheduled+orders+8451&TF_ReportOutput=PDF&TF_ReportSendTo=ADMIN&TF_ReportWhen=Monday+AT+8AM&TF_Save+Job=Save+Job");
		try (Connection conn = WebProgram.connect();
			ResultSet rs = conn.createStatement().executeQuery("SELECT UTF8TOSTRING(Attachment) FROM CHSC_REPORT_ATTACHMENTS WHERE ReportID = 8451"))
		{
			assertTrue(rs.next() && rs.getString(1).contains("<XLSX>N</XLSX>"));
		}
		// Tags become spaces and runs of white space one space, so the cells read as words on one
		// line.
		str = wp.page("BatchReportListing").replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
		assertTrue(str.contains(" Name Emails Last Run ") && str.contains(" Scheduled orders 8451 ADMIN Report not yet ran. "), str);
	}
}
