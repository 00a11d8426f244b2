// Stand-in for the istad.chs.reports library: finds the attachments of stored reports (table CHSC_REPORT_ATTACHMENTS).
package istad.chs.reports;

import istad.chs.UserContext;

import java.sql.SQLException;

public class CHSC_REPORT_ATTACHMENTS_Factory
{
	static CHSC_REPORT_ATTACHMENTS_Factory one;

	public static CHSC_REPORT_ATTACHMENTS_Factory getInstance()
	{
		if (one == null)
		{
			one = new CHSC_REPORT_ATTACHMENTS_Factory();
		}
		return one;
	}

	/**
	 * The report's attachment of that file name, or null.
	 */
	public CHSC_REPORT_ATTACHMENTS getAttachment(UserContext context, String strDBID, int nReportID, String strFileName) throws SQLException
	{
		CHSC_REPORT_ATTACHMENTS[] a = CHSC_REPORT_ATTACHMENTS.load(context.getAnyConnection(), "WHERE DBID = ? AND ReportID = ? AND FileName = ? ORDER BY AttachmentID DESC", strDBID, nReportID, strFileName);
		return (a.length > 0) ? a[0] : null;
	}

	/**
	 * The print form the report uses (the attachment marked ActiveForm 'Y'), or null.
	 */
	public CHSC_REPORT_ATTACHMENTS getActiveForm(UserContext context, String strDBID, int nReportID) throws SQLException
	{
		CHSC_REPORT_ATTACHMENTS[] a = CHSC_REPORT_ATTACHMENTS.load(context.getAnyConnection(), "WHERE DBID = ? AND ReportID = ? AND ActiveForm = 'Y' ORDER BY UpdateDate DESC", strDBID, nReportID);
		return (a.length > 0) ? a[0] : null;
	}
}
