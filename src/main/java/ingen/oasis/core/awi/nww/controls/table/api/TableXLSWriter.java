/*
 * Builds an Excel workbook from a JSON request that carries "Headers", "Rows" and
 * "ColumnDataTypes" arrays, saves it in the temp directory and answers with a file-content
 * descriptor pointing at it. process derives a checked file path, createExcelFile fills and saves
 * the sheet, and setRowData converts each cell by the type listed for its column. Headers take
 * sheet row 0, so every data row is shifted down by one.
 */
package ingen.oasis.core.awi.nww.controls.table.api;

import ingen.oasis.core.awi.nww.api.FileContentJson;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;

import norian.io.TempFile;
import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.excel.ExcelConverter;
import norian.iui.table2.excel.ExcelData;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.mime.MimeType;
import norian.xls.TableWriter;
import norian.xls.XLSXTableWriter;

public class TableXLSWriter implements IProcessAPI{
	/**
	 * Each cell's type is read from ColumnDataTypes at the same column index, so that array is
	 * expected to line up position by position with the cells of every row.
	 */
	File createExcelFile(File file, JObject json) throws Exception {
		XLSXTableWriter tw = new XLSXTableWriter();
		tw.setCreateSheetIndex(0);
		JArray columnHeaders = getTableHeaders(json);
		addHeaders(columnHeaders, tw);
		JArray jRows = getTableRows(json);
		JArray columnDataTypes = getTableColumnDataTypes(json);
		for(int nRow = 0; nRow < jRows.getSize(); nRow++) {
			JArray jRow = jRows.getArray(nRow);
			for(int nCol = 0; nCol < jRow.getSize(); nCol++) {
				setRowData(tw, nRow, nCol, jRow.getString(nCol), columnDataTypes.getString(nCol));

			}
		}
		tw.save(file);
		return file;
	}
	
	/**
	 * Row index nRow is written to sheet row 1+nRow because row 0 holds the headers. In both
	 * "string" and "number" columns, a value containing "%" goes through the PERCENT converter,
	 * e.g. "12.5%" is stored as a percent cell. Without "%", a number such as "1,234.50" goes
	 * through the CURRENCY converter and is stored as a double.
	 */
	private void setRowData(TableWriter tw, int nRow, int nCol, String rowData, String dataType) {
		switch(dataType) {
		  case "string":
			  if(rowData != null && rowData.contains("%")) {
				  ExcelData percentConverter = ExcelConverter.getInstance().getExcelData(ColumnDefinition.PERCENT);
				  Object percent = percentConverter.getValue(rowData);
				  tw.setPercentValue(1+nRow, nCol, (BigDecimal)percent);
			  }
			  else {
				  ExcelData textConverter = ExcelConverter.getInstance().getExcelData(ColumnDefinition.TEXT);
			      Object text = textConverter.getValue(rowData);
				  tw.setValue(1+nRow, nCol, (String)text);
			  }
		    break;
		  case "date":
			  ExcelData dateConverter = ExcelConverter.getInstance().getExcelData(ColumnDefinition.DATE);
			  Object date = dateConverter.getValue(rowData);
			  tw.setValue(1+nRow, nCol, (Date)date);
		     break;
		  case "number":
			  if(rowData != null && rowData.contains("%")) {
				  ExcelData percentConverter = ExcelConverter.getInstance().getExcelData(ColumnDefinition.PERCENT);
				  Object percent = percentConverter.getValue(rowData);
				  tw.setPercentValue(1+nRow, nCol, (BigDecimal)percent);
			  }
			  else {
				  ExcelData numberConverter = ExcelConverter.getInstance().getExcelData(ColumnDefinition.CURRENCY);
				  Object number = numberConverter.getValue(rowData);
				  tw.setValue(1+nRow, nCol, ((BigDecimal)number).doubleValue());
			  }
		    break;
		  // Any other type string, or a type in a different case, matches nothing, so that cell is
		  // left unwritten.
		  default:
	    }
	}

	/**
	 * The client's FileName becomes both the temp file's base name (with ".xls" added) and the
	 * display name in the response. The response's "fileContent" carries the absolute path and the
	 * Excel MIME type.
	 */
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject res, JObject jRequest, MimeMessage mm) throws Exception {
		File file  = new File(getTableExcelFileName(jRequest.getStringForKey("FileName")));
		createExcelFile(file, jRequest);
		FileContentJson contentJson = new FileContentJson();
		contentJson.setFilePath(file.getAbsolutePath());
		contentJson.setFileName(jRequest.getStringForKey("FileName"));
		contentJson.setType(MimeType.EXCEL.mimeType());
		res.set("fileContent", contentJson.getJson());
		return res;
	}

	private String getTableExcelFileName(String fileName) {
		// Both paths are made absolute and normalized before comparing, so a name like "../report"
		// resolves outside the temp directory and is rejected with IllegalArgumentException. A
		// target equal to the directory itself is rejected too.
		String tableXlsFileName = TempFile.getTempDirectory()+ "/" +fileName+".xls";
		Path baseDir = Paths.get(String.valueOf(TempFile.getTempDirectory())).toAbsolutePath().normalize();
		Path target = Paths.get(tableXlsFileName).toAbsolutePath().normalize();
		if (!target.startsWith(baseDir) || target.equals(baseDir)) {
			throw new IllegalArgumentException("Invalid file name: " + fileName);
		}
		return tableXlsFileName;
	}

	private JArray getTableColumnDataTypes(JObject json) {
		return json.getArrayForKey("ColumnDataTypes");
	}

	private JArray getTableRows(JObject json) {
		return json.getArrayForKey("Rows");
	}

	private JArray getTableHeaders(JObject json) {
		return json.getArrayForKey("Headers");
	}

	private void addHeaders(JArray jHeaders, TableWriter tw) {
		for(int nCol = 0; nCol < jHeaders.getSize(); nCol++) {
			tw.setValue(0, nCol, jHeaders.getString(nCol));
		}
	}

}
