/*
 * Builds searchable text for one submittal and saves it as a DocumentHistogram. The text holds the
 * project, then for each transaction row its quantity, fixture type, manufacturer, catalog number
 * and notes, followed by the submittal's own notes. Runs as a queued task on a cloned connection
 * of its own.
 */
package ingen.oasis.core.ml.text.scanners;

import ingen.oasis.core.ml.text.DocumentHistogram;
import ingen.oasis.submittals2.TransactionSet;
import ingen.oasis.submittals2.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.submittals.CHSC_SUBMITTAL_Factory;

import norian.util.Debug;

public class ScanSubmittal extends ScanTransactionBase {
	UserContext contextP;
	String strDBID;
	int nSubmittalID;
	
	public ScanSubmittal(UserContext context, String strDBID, int nSubmittalID) {
		this.contextP = context;
		this.strDBID = strDBID;
		this.nSubmittalID = nSubmittalID;
	}

	@Override
	public void run() {
		// Each run opens its own connection, which is closed when the try block ends, rather than
		// using the scanner's shared connection.
		try (UserContext context = contextP.cloneNewConnection()) {
			CHSC_SUBMITTAL sub =CHSC_SUBMITTAL_Factory.getInstance().
					getSubmittal(context, strDBID, nSubmittalID);
			// If no submittal is found for the DBID and ID, nothing is written.
			if (sub != null) {
				TransactionSet ts = new TransactionSet(sub);
				// Type code 3 matches the TransactionType that ScanSubmittals checks in
				// TRANSACTION_SEARCH_TRIGGER.
				DocumentHistogram dh = new DocumentHistogram(3,
						strDBID,
						nSubmittalID,
						sub.getUpdateDate());
				StringBuilder sb = new StringBuilder();
				sb.append("Project " + sub.getProject() + "\n");
				for (TransactionSetRow row : ts.getRows()) {
					sb.append("Quantity " + row.getQuantity() + ", ");
					sb.append("Fixture " + row.getType() + ", ");
					// The manufacturer is written only when its name lookup succeeds.
					addManufacturer(context, sb, row.getManufacturerID(), ", ");
					sb.append("Catalog " + row.getPartNumber() + ", \n");
					sb.append(row.getNotes());
					sb.append("\n");
				}
				dh.addRawText(context, sb.toString());
				dh.addRawText(context, sub.getNotes());
				dh.save(context);
			}
		}
		catch (Exception ex) {
			// Exceptions are logged and not rethrown, so run() always returns normally.
			Debug.getInstance().log(ex);
		}		
	}
}
