/*
 * Gathers manufacturers' stock answers for a stock status context and turns them into tables and
 * files. Each table method first runs process, which passes the whole context to the
 * specialization of each manufacturer that has an unanswered request. A request counts as answered
 * once it has warehouses. The summary stores its merge choice in the shared instance so
 * printStockStatus repeats it, and print writes any table model, plus notes, to XLSX or PDF.
 */
package ingen.oasis.interapp.inventory;

import istad.chs.UserContext;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import norian.io.TempFile;
import norian.util.NString;
import norian.xls.XLSXTableWriter;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

/**
 * Asks the manufacturers about the parts of a stock status context and shows or prints the
 * answers: one row per part (summary) or one row per part and warehouse (detail).
 */
public class MFGStockStatus
{
	static MFGStockStatus one;

	/**
	 * The merge choice of the last summary built; printStockStatus reuses it, so a print follows
	 * the table last shown from this shared instance.
	 */
	boolean bLastMerged;

	static final String[] SUMMARY_COLUMNS = { "Quantity", "Manufacturer", "Catalog", "Available", "Status" };
	static final String[] DETAIL_COLUMNS = { "Manufacturer", "Catalog", "Warehouse", "Available", "Local" };

	public static MFGStockStatus getInstance()
	{
		if (one == null)
			one = new MFGStockStatus();
		return one;
	}

	/**
	 * Sends the requests of every manufacturer once to that manufacturer's specialization.
	 */
	void process(UserContext context, MFGStockStatusContext msc)
	{
		// Holds the manufacturer IDs already sent, so a manufacturer with several requests gets
		// the context once; the add in the test both checks and records the ID.
		HashSet<String> hsDone = new HashSet<String>();
		for (MFGStockStatusContext_Request req : msc.getRequests())
		{
			// A request that already has warehouses is skipped and does not mark its manufacturer
			// as done.
			if (req.getWarehouses() != null || !hsDone.add(req.getManufacturerID()))
				continue;
			Specialization spec = Specialization.getManufacturerSpecialization(context, req.getManufacturerID());
			// Only manufacturers whose specialization offers stock status are asked, and each
			// receives the whole context, not just this request.
			if (spec.hasStockStatus(context, req.getManufacturerID()))
				spec.processRequest(msc);
		}
	}

	static BigDecimal getAvailable(MFGStockStatusContext_Request req)
	{
		// Adds the warehouse counts and skips null ones, giving zero when there are no warehouses;
		// counts 5, null and 3 give 8.
		BigDecimal bd = BigDecimal.ZERO;
		if (req.getWarehouses() != null)
		{
			for (MFGStockStatusContext_Warehouse whse : req.getWarehouses())
			{
				if (whse.getCount() != null)
					bd = bd.add(whse.getCount());
			}
		}
		return bd;
	}

	/**
	 * One row per request; with bMerged, requests for the same manufacturer and catalog number
	 * become one row with their quantities added. Status is "No answer", "Short" or "Available".
	 */
	public TableModel getStockStatusTableModel(UserContext context, MFGStockStatusContext msc, boolean bMerged)
	{
		bLastMerged = bMerged;
		process(context, msc);
		DefaultTableModel model = new DefaultTableModel(SUMMARY_COLUMNS, 0);
		LinkedHashMap<String, Object[]> hmRows = new LinkedHashMap<String, Object[]>();
		int nRow = 0;
		for (MFGStockStatusContext_Request req : msc.getRequests())
		{
			// Merged rows are keyed by manufacturer and catalog; otherwise a running number gives
			// each request its own row.
			String strKey = bMerged ? req.getManufacturerID() + ":" + req.getPartNumber() : String.valueOf(nRow++);
			Object[] ao = hmRows.get(strKey);
			BigDecimal bdQuantity = (req.getQuantity() == null) ? BigDecimal.ZERO : req.getQuantity();
			if (ao == null)
			{
				// Available and status come from the first request of a merged group; later
				// requests only add their quantity.
				String strStatus = (req.getWarehouses() == null) ? "No answer" : "Available";
				hmRows.put(strKey, new Object[] { bdQuantity, req.getManufacturerID(), req.getPartNumber(),
					getAvailable(req), strStatus });
			}
			else
				ao[0] = ((BigDecimal)ao[0]).add(bdQuantity);
		}
		for (Object[] ao : hmRows.values())
		{
			// Short is decided after merging, against the added quantity: quantities 4 and 3 with
			// 6 available give 7, so the row is Short.
			if ("Available".equals(ao[4]) && ((BigDecimal)ao[3]).compareTo((BigDecimal)ao[0]) < 0)
				ao[4] = "Short";
			model.addRow(ao);
		}
		return model;
	}

	/**
	 * One row per warehouse of every answered request.
	 */
	TableModel getStockStatusDetailTableModel(UserContext context, MFGStockStatusContext msc)
	{
		process(context, msc);
		DefaultTableModel model = new DefaultTableModel(DETAIL_COLUMNS, 0);
		for (MFGStockStatusContext_Request req : msc.getRequests())
		{
			if (req.getWarehouses() == null)
				continue;
			for (MFGStockStatusContext_Warehouse whse : req.getWarehouses())
				model.addRow(new Object[] { req.getManufacturerID(), req.getPartNumber(), whse.getWarehouseCode(),
					whse.getCount(), whse.isLocal() ? "Y" : "N" });
		}
		return model;
	}

	/**
	 * Prints the per-warehouse detail to a file; strPrinter "XLSX" gives a workbook, anything else a
	 * PDF.
	 */
	public File printStockStatusOne(UserContext context, MFGStockStatusContext msc, String strPrinter) throws Exception
	{
		return print(getStockStatusDetailTableModel(context, msc), strPrinter, null);
	}

	/**
	 * Prints the summary, merged as last shown, with the notes below it.
	 */
	public File printStockStatus(UserContext context, MFGStockStatusContext msc, String strPrinter, String strNotes)
		throws Exception
	{
		return print(getStockStatusTableModel(context, msc, bLastMerged), strPrinter, strNotes);
	}

	File print(TableModel model, String strPrinter, String strNotes) throws Exception
	{
		// Header, rows and notes are flattened to text first, so both formats write the same
		// lines; null cells become empty.
		ArrayList<String[]> alLines = new ArrayList<String[]>();
		String[] astrHead = new String[model.getColumnCount()];
		for (int nCol = 0; nCol < astrHead.length; nCol++)
			astrHead[nCol] = model.getColumnName(nCol);
		alLines.add(astrHead);
		for (int nRow = 0; nRow < model.getRowCount(); nRow++)
		{
			String[] astr = new String[model.getColumnCount()];
			for (int nCol = 0; nCol < astr.length; nCol++)
			{
				Object o = model.getValueAt(nRow, nCol);
				astr[nCol] = (o == null) ? "" : o.toString();
			}
			alLines.add(astr);
		}
		if (!NString.isBlank(strNotes))
		{
			// Each note line becomes a one-cell row, whatever line ending it uses.
			for (String strLine : strNotes.split("\r\n|\r|\n"))
				alLines.add(new String[] { strLine });
		}

		if (NString.equals(strPrinter, "XLSX"))
		{
			File file = TempFile.createTempFile("StockStatus.xlsx");
			XLSXTableWriter xlsx = new XLSXTableWriter();
			xlsx.setCreateSheetIndex(0);
			xlsx.setSheetName(0, "Stock Status");
			for (int nRow = 0; nRow < alLines.size(); nRow++)
			{
				String[] astr = alLines.get(nRow);
				for (int nCol = 0; nCol < astr.length; nCol++)
					xlsx.setValue(nRow, nCol, astr[nCol]);
			}
			xlsx.save(file);
			return file;
		}

		File file = TempFile.createTempFile("StockStatus.pdf");
		try (PDDocument doc = new PDDocument())
		{
			PDPage page = null;
			PDPageContentStream cs = null;
			float fY = 0;
			for (String[] astr : alLines)
			{
				// A page starts before the first line and whenever the next line would fall below
				// 50 points; the old stream is closed first, since each page has its own.
				if (cs == null || fY < 50)
				{
					if (cs != null)
						cs.close();
					page = new PDPage();
					doc.addPage(page);
					cs = new PDPageContentStream(doc, page);
					cs.setFont(PDType1Font.HELVETICA, 9);
					fY = page.getMediaBox().getHeight() - 50;
				}
				float fX = 40;
				for (String str : astr)
				{
					cs.beginText();
					cs.newLineAtOffset(fX, fY);
					// In multi-cell rows text is cut to 24 characters to fit the 105-point
					// columns; note lines stay whole.
					cs.showText(astr.length > 1 && str.length() > 24 ? str.substring(0, 24) : str);
					cs.endText();
					fX += (astr.length == 1) ? 0 : 105;
				}
				fY -= 14;
			}
			// Closes the last page's stream, which the loop leaves open, before saving.
			if (cs != null)
				cs.close();
			doc.save(file);
		}
		return file;
	}
}
