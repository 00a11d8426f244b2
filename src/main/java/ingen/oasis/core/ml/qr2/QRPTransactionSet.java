/*
 * Holds one quote's prediction header and its prediction lines, and records predicted outcomes
 * into them. The constructor loads the quote's stored lines into a map keyed by line UID. The add
 * methods then fetch or create a line for a quote row through getAddLine and set its series,
 * predicted release, shipment and payment dates and a line state. The bulk setters apply one state
 * to every loaded line. save copies the stored lines into a history table under a new sequence
 * number when anything changed, then writes the header and each line.
 */
package ingen.oasis.core.ml.qr2;

import ingen.oasis.core.ml.CatalogNumbers;
import ingen.oasis.core.ml.InvoicePrediction;
import ingen.oasis.core.ml.OrderPrediction;
import ingen.oasis.core.ml.data.PAT_QRP;
import ingen.oasis.core.ml.data.PAT_QRP_LINE;
import ingen.oasis.interapp.quotes.IQuoteManufacturer;
import ingen.oasis.interapp.quotes.IQuoteTotals;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_POLINE;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import norian.sql.Quote;
import norian.sql.SQL;
import norian.util.Debug;
import norian.util.NString;

public class QRPTransactionSet
{
	UserContext			context;
	PAT_QRP				qrp;
	/**
	 * Keyed by line UID, so a row whose UID is already present reuses the loaded line rather than
	 * adding a second one.
	 */
	HashMap<Integer, PAT_QRP_LINE> hmLines = new HashMap<Integer, PAT_QRP_LINE>();

	public QRPTransactionSet(UserContext context, PAT_QRP qrp)
			throws SQLException
	{
		this.context = context;
		this.qrp = qrp;

		List<PAT_QRP_LINE> al = PAT_QRP_LINE.getForQuote(context, qrp.getDBID(), qrp.getQuoteID());

		for (PAT_QRP_LINE l: al)
		{
			hmLines.put(l.getLineUID(), l);
		}
	}

	public String getQuoteDBID()
	{
		return qrp.getDBID();
	}
	public int getQuoteID()
	{
		return qrp.getQuoteID();
	}

	public void setDeleted()
	{
		for (PAT_QRP_LINE l: hmLines.values())
		{
			l.setDeleted();
		}
	}

	public void setIgnored()
	{
		for (PAT_QRP_LINE l: hmLines.values())
		{
			l.setIgnored();
		}
	}

	public void setAbandoned()
	{
		for (PAT_QRP_LINE l: hmLines.values())
		{
			l.setAbandoned();
		}
	}

	public void setLost()
	{
		for (PAT_QRP_LINE l: hmLines.values())
		{
			l.setLost();
		}
	}

	public void setAgedOut()
	{
		for (PAT_QRP_LINE l: hmLines.values())
		{
			l.setAgedOut();
		}
	}

	/**
	 * True when the header or any line has unsaved changes; the loop stops at the first dirty
	 * line.
	 */
	public boolean isDirty()
	{
        boolean b = qrp.isDirty();

		if (!b)
		{
			for (PAT_QRP_LINE l: hmLines.values())
			{
				if (l.isDirty())
				{
					b = true;
					break;
				}
			}
		}

		return b;
	}

	/**
	 * The history copy is read from the table before the current changes are written, so it holds
	 * the lines as they were last stored. The copy is skipped when the header is new or nothing is
	 * dirty, but the header and lines are still saved.
	 */
	public void save(UserContext context)
			throws SQLException
	{
		if (!qrp.isNew() && isDirty())
		{
			Quote q = Quote.getInstance(context.getAnyConnection());

			// Next history sequence: a result of zero or below starts at 1, otherwise it is one
			// past the highest, e.g. a maximum of 3 gives 4.
			int nSequence = SQL.getInt(context.getAnyConnection(),
					"SELECT MAX(Sequence) " +
					" FROM PAT_QRP_LINE_HISTORY " +
					" WHERE DBID = " + q.quote(qrp.getDBID()) +
					" AND QuoteID = " + qrp.getQuoteID());

			if (nSequence <= 0)
			{
				nSequence = 1;
			}
			else
			{
				nSequence++;
			}

			// A failed history insert is only logged, so the header and lines below are still
			// saved.
			try (Statement stmt = context.getAnyConnection().createStatement())
			{
				stmt.execute(" INSERT INTO PAT_QRP_LINE_HISTORY " +
				" SELECT DBID, QuoteID, LineUID, " + nSequence + ", " +
				"ManufacturerID, PATSeries, LineState, PATQuantity, PATSalesCredit, PATEarnings, " +
				"PATReleaseDate, PATShipmentDate, PATPaymentDate, " +
				"FirstShipmentDate, FirstPaymentDate, " +
				"ReleaseDiffDays, ShipmentDiffDays, PaymentDiffDays, " +
				"AuditState " +
				"FROM PAT_QRP_LINE " +
				" WHERE DBID = " + q.quote(qrp.getDBID()) +
				" AND QuoteID = " + qrp.getQuoteID());
			}
			catch (Exception ex)
			{
				Debug.getInstance().log(ex);
			}
		}

		// Stamps the header with database time and clears its rescan flag before writing it.
		qrp.setUpdateDate(context.getDBTime());
		qrp.setRescan("N");
		qrp.save(context.getAnyConnection());

		for (PAT_QRP_LINE l: hmLines.values())
		{
			// A blank manufacturer ID is replaced with the placeholder text before the line is
			// written.
			if (NString.blank(l.getManufacturerID()))
			{
				l.setManufacturerID("*** NONE ***");
			}

			// Each line is saved on its own; a failure is logged with the quote number and the
			// remaining lines are still saved.
			try
			{
				l.save(context.getAnyConnection());
			}
			catch (Exception ex)
			{
				Debug.getInstance().log("Error saving PAT_QRP_LINE - need to check quote # " + l.getQuoteID() + ": " + ex);
			}
		}
	}

	/**
	 * Does nothing when getAddLine returns null, that is, for a new row whose line would be zero.
	 */
	public void addLost(ProjectModel pm, IQuoteTransactionSetRow row)
			throws SQLException
	{
		PAT_QRP_LINE qrpl = getAddLine(pm, row);

		if (qrpl != null)
		{
			qrpl.setLost();
		}
	}

	public void addIgnored(ProjectModel pm, IQuoteTransactionSetRow row)
			throws SQLException
	{
		PAT_QRP_LINE qrpl = getAddLine(pm, row);

		if (qrpl != null)
		{
			qrpl.setIgnored();
		}
	}

	PAT_QRP_LINE getAddLine(ProjectModel pm, IQuoteTransactionSetRow row)
			throws SQLException
	{
		return getAddLine(pm, row, false);
	}

	/**
	 * Returns the loaded line for the row's UID, or builds one from the row using the model's
	 * quote column and customer counts. A new line that is zero is dropped and null returned
	 * unless bForce is set; only kept lines enter the map and so get saved.
	 */
	PAT_QRP_LINE getAddLine(ProjectModel pm, IQuoteTransactionSetRow row, boolean bForce)
			throws SQLException
	{
		PAT_QRP_LINE qrpl = hmLines.get(row.getLineUID());

		if (qrpl == null)
		{
			qrpl = new PAT_QRP_LINE(pm.getQuoteColumn(), pm.getQuoteCustomerCounts(), row);

			if (!qrpl.isZero() || bForce)
			{
				hmLines.put(row.getLineUID(), qrpl);
			}
			else
			{
				qrpl = null;
			}
		}

		return qrpl;
	}

	/**
	 * Cache for hasOrphanedPOLines, keyed by manufacturer ID and resell flag, e.g. "ABC:true".
	 */
	HashMap<String, Boolean> hmHasOrphanedPOLines = new HashMap<String, Boolean>();

	/**
	 * True when any of the manufacturer's PO lines has a parent line UID of zero or below; an
	 * unknown manufacturer or one with no PO lines gives false. The result is cached per key, so a
	 * mix of linked and orphaned lines is logged once per key.
	 */
	boolean hasOrphanedPOLines(ProjectModel pm, IQuoteTransactionSetRow row)
			throws Exception
	{
		boolean bHasOrphaned = false;
		boolean bHasLinked = false;

		String strKey = row.getManufacturerID() + ":" + row.isResell();

		if (hmHasOrphanedPOLines.containsKey(strKey))
		{
			bHasOrphaned = hmHasOrphanedPOLines.get(strKey);
		}
		else
		{
			IQuoteManufacturer qm = pm.getQuoteTransactionSet().getManufacturer(row.getManufacturerID(), row.isResell());

			if (qm != null)
			{
				ArrayList<CHSC_POLINE> al = qm.getPOLines();

				if (al != null)
				{
					for (CHSC_POLINE l: al)
					{
						if (l.getParentLineUID() > 0)
						{
							bHasLinked = true;
						}
						else
						{
							bHasOrphaned = true;
						}
					}
				}
			}

			if (bHasLinked && bHasOrphaned)
				Debug.getInstance().log("hasOrphanedPOLines issue with " + row.getTransactionSet().getFullQuoteNumber() + " " + row.getTransactionSet().getProject());

			hmHasOrphanedPOLines.put(strKey, bHasOrphaned);
		}

		return bHasOrphaned;
	}

	/**
	 * Dates are set only when a prediction with a last event date exists: the release date feeds
	 * the shipment estimate, which feeds the payment date, and a missing shipment date clears the
	 * payment date. A state is then always chosen by the block that follows.
	 */
	public void addPrediction(ProjectModel pm, IQuoteTransactionSetRow row, Prediction p, boolean bHasRelease)
			throws Exception
	{
		PAT_QRP_LINE qrpl = getAddLine(pm, row);

		if (qrpl != null)
		{
			qrpl.setPATSeries(CatalogNumbers.getInstance().getSeries(context, row.getManufacturerID(), row.getPartNumber()));
			qrpl.setManufacturerID(row.getManufacturerID());

			Date dateReleased = null;

			if (p != null)
			{
				Date date = p.getLastEventDate();

				if (date != null)
				{
					dateReleased = p.getReleaseDate(pm.getLastActionDate(), !bHasRelease);

					qrpl.setPATReleaseDate(dateReleased);

					// Audit state F and assumed lost are set here, but the state block below still
					// runs afterwards.
					if (pm.isAgedOutFromPredictedReleaseDate(context, dateReleased))
					{
						qrpl.setAuditState("F");
						qrpl.setAssumedLost();
					}

					Date dateShip = OrderPrediction.getInstance(context).getEstimatedInvoiceDate(context, row, dateReleased);
					qrpl.setPATShipmentDate(dateShip);

					if (dateShip != null)
					{
						Date datePaid = InvoicePrediction.getInstance(context).getExpectedPaymentDate(context, dateShip, row);
						qrpl.setPATPaymentDate(datePaid);
					}
					else
					{
						qrpl.setPATPaymentDate(null);
					}
				}
			}

			// Orphaned PO lines for this manufacturer mark the line released even when this row
			// has no PO rows. Otherwise: PO rows give released; release history gives
			// lost-after-releases or active-with-releases by first-release age; else bid-date age
			// gives aged out or active without releases.
			if (!hasOrphanedPOLines(pm, row))
			{
				if (!row.getPORows().isEmpty())
				{
					qrpl.setReleased(context, row, dateReleased);
				}
				else if (bHasRelease)
				{
					if (pm.isAgedOutFromFirstReleaseDate(pm.getQuoteTransactionSet()))
					{
						qrpl.setLostAfterReleases();
					}
					else
					{
						qrpl.setActiveWithReleases();
					}
				}
				else if (pm.isAgedOutFromBidDate(pm.getQuoteTransactionSet()))
				{
					qrpl.setAgedOut();
				}
				else
				{
					qrpl.setActiveNOReleases();
				}
			}
			else
			{
				qrpl.setReleased(context, row, dateReleased);
			}
		}
	}

	/**
	 * Records one spec-credit line for a whole manufacturer, attached to its first row that is a
	 * part or a kit component or lamp; with no such row nothing is recorded. Creation is forced,
	 * so the line is kept even when zero, with quantity 1 and the manufacturer's sell and earnings
	 * totals for the model's quote column.
	 */
	public void addPrediction(ProjectModel pm, IQuoteManufacturer qm, Prediction p, boolean bHasRelease)
			throws Exception
	{
		if (qm.getQuoteLines() != null)
		{
			IQuoteTransactionSetRow row = null;
			Date dateReleased = null;

			if (p != null)
			{
				Date date = p.getLastEventDate();

				if (date != null)
				{
					dateReleased = p.getReleaseDate(pm.getLastActionDate(), !bHasRelease);
				}
			}

			for (IQuoteTransactionSetRow r: qm.getQuoteLines())
			{
				if (r.isPart() || r.isKitComponentOrLamp(true))
				{
					row = r;
					break;
				}
			}

			if (row != null)
			{
				PAT_QRP_LINE qrpl = getAddLine(pm, row, true);

				qrpl.setPATSeries("SPEC-CREDIT");
				qrpl.setManufacturerID(row.getManufacturerID());
				qrpl.setPATQuantity(BigDecimal.ONE);

				IQuoteTotals qt = qm.getTotals(pm.getQuoteCustomerCounts());

				qrpl.setPATSalesCredit(qt.getTotalSellPrice(pm.getQuoteColumn()));
				qrpl.setPATEarnings(qt.getTotalEarnings(pm.getQuoteColumn()));

				// With no PO lines, release history gives active-with-releases, else aging from
				// the predicted release date gives assumed lost with audit state F, else active
				// without releases; shipment and payment dates chain as in the row version.
				if (qm.getPOLines().isEmpty())		// spec credit ALWAYS goes to ordered.
				{
					qrpl.setPATReleaseDate(dateReleased);

					if (bHasRelease)
					{
						qrpl.setActiveWithReleases();
					}
					else if (pm.isAgedOutFromPredictedReleaseDate(context, dateReleased))
					{
						qrpl.setAuditState("F");
						qrpl.setAssumedLost();
					}
					else
					{
						qrpl.setActiveNOReleases();
					}

					Date dateShip = OrderPrediction.getInstance(context).getEstimatedInvoiceDate(context, row, dateReleased);
					qrpl.setPATShipmentDate(dateShip);

					if (dateShip != null)
					{
						Date datePaid = InvoicePrediction.getInstance(context).getExpectedPaymentDate(context, dateShip, row);
						qrpl.setPATPaymentDate(datePaid);
					}
					else
					{
						qrpl.setPATPaymentDate(null);
					}
				}
				else
				{
					// With any PO lines the spec-credit line is marked released.
					qrpl.setReleased(context, row, dateReleased);
				}
			}
		}
	}

	/**
	 * These setters only change the header in memory; save writes them.
	 */
	public void setCurrentWalkSequence(String sequence)
	{
		qrp.setCurrentWalkSequence(sequence);
	}

	public void setOriginalBidDate(Date date)
	{
		qrp.setOriginalBidDate(date);
	}
	public void setFirstReleaseDate(Date date)
	{
		qrp.setFirstReleaseDate(date);
	}
	public void setCurrentSalesStage(String stage)
	{
		qrp.setCurrentSalesStage(stage);
	}
}
