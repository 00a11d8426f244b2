/*
 * Posts a JSON table to the TableXLSWriter API and expects an Excel content type. It then opens
 * the workbook, which is named by FileName plus ".xls" in the temporary directory, and checks the
 * header and the cell types of the row. A second post whose file name climbs out of that folder
 * must be refused with a message naming it.
 */
package ingen.oasis.core.awi.nww.controls.table.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.text.SimpleDateFormat;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import norian.io.TempFile;

/**
 * A table of a page written as an Excel file: headers, text, dates, amounts and percentages in
 * cells of their type; a file name that leaves the temporary folder is refused.
 */
public class TableXLSWriterTest
{
	@Test
	public void tableToExcel() throws Exception
	{
		WebProgram wp = WebProgram.login();
		String strTable = "{\"FileName\":\"XLSTest\",\"Headers\":[\"Customer\",\"Date\",\"Amount\",\"Margin\"],\"ColumnDataTypes\":[\"string\",\"date\",\"number\",\"number\"],"
				+ "\"Rows\":[[\"Acme\",\"2026-03-01\",\"$1,250.50\",\"12%\"]]}";
		// The request is sent directly rather than through api so that the response's content type
		// can be checked.
		HttpResponse<String> r = wp.send(HttpRequest.newBuilder(URI.create(WebProgram.base() + "API?ajax=TableXLSWriter")).header("Content-Type", "application/json")
				.POST(HttpRequest.BodyPublishers.ofString(strTable)));
		assertEquals("application/vnd.ms-excel", r.headers().firstValue("Content-Type").orElse(null));
		try (Workbook wb = WorkbookFactory.create(new File(TempFile.getTempDirectoryFile(), "XLSTest.xls")))
		{
			Sheet sheet = wb.getSheetAt(0);
			assertEquals("Margin", sheet.getRow(0).getCell(3).getStringCellValue());
			Row row = sheet.getRow(1);
			assertEquals("Acme", row.getCell(0).getStringCellValue());
			// The date column holds a real date cell; it is formatted back to compare with
			// "2026-03-01".
			assertEquals("2026-03-01", new SimpleDateFormat("yyyy-MM-dd").format(row.getCell(1).getDateCellValue()));
			// "$1,250.50" is stored as the number 1250.5, without the dollar sign or the thousands
			// comma.
			assertEquals(1250.5, row.getCell(2).getNumericCellValue(), 0.001);
			// "12%" is stored as the fraction 0.12, not as 12.
			assertEquals(0.12, row.getCell(3).getNumericCellValue(), 0.0001);
		}

		// The name "../../XLSTest" climbs two folders above the temporary directory.
		String str = wp.api("TableXLSWriter", strTable.replace("XLSTest", "../../XLSTest"));
		assertTrue(str.contains("Invalid file name: ../../XLSTest"), str);
	}
}
