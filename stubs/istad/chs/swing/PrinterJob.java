// Stand-in for the istad.chs.swing library: prints documents to a PDF or Excel file or to a printer, and can attach what it printed to a transaction.
package istad.chs.swing;

import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.print.templates.Document;
import istad.print.templates.JPDFPrinter;
import istad.sql.DBObject;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Vector;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import norian.util.Debug;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.printing.PDFPageable;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class PrinterJob
{
	UserContext context;
	Component cmp;
	String strPrinter;
	String strFormat;
	File fileTarget;
	File filePDF;
	JPDFPrinter printer;
	boolean bLaunch = true;
	String strSubject;
	UserContext contextAttach;
	IAttachmentFactory fact;
	String strAttachmentName;

	/**
	 * strPrinter is "file:pdf:<path>" or "file:pdf2:<path>" for a PDF file,
	 * "file:excel:<path>" or "file:excelxlsx:<path>" for a workbook of the printed text, or the
	 * name of a printer.
	 */
	public PrinterJob(UserContext context, Component cmp, String strPrinter) throws IOException
	{
		this.context = context;
		this.cmp = cmp;
		this.strPrinter = strPrinter;
		if (strPrinter != null && strPrinter.startsWith("file:") && strPrinter.indexOf(':', 5) > 0)
		{
			strFormat = strPrinter.substring(5, strPrinter.indexOf(':', 5));
			fileTarget = new File(strPrinter.substring(strPrinter.indexOf(':', 5) + 1));
		}
		filePDF = (fileTarget != null && strFormat.startsWith("pdf")) ? fileTarget : File.createTempFile("PrinterJob", ".pdf");
		printer = new JPDFPrinter(filePDF);
	}

	public void setFrontAndBack(boolean b)
	{
		printer.setFrontAndBack(b);
	}

	/**
	 * Whether a printed file is opened on the desktop when the job closes.
	 */
	public void setLaunch(boolean b)
	{
		bLaunch = b;
	}

	public void setSubject(String strSubject)
	{
		this.strSubject = strSubject;
	}

	/**
	 * When the job closes, what it printed is attached to the transaction of the factory, as a
	 * file named after strName (strForm names the form that was printed).
	 */
	public void setAttachmentFactory(UserContext context, String strForm, IAttachmentFactory fact, String strName)
	{
		this.contextAttach = context;
		this.fact = fact;
		this.strAttachmentName = strName;
	}

	public void print(Document doc) throws Exception
	{
		doc.print(printer);
	}

	/**
	 * Prints every document of the vector.
	 */
	public void print(Vector v) throws Exception
	{
		for (Object o : v)
		{
			print((Document) o);
		}
	}

	/**
	 * Ends the job: writes the PDF, turns it into a workbook or sends it to the printer, attaches
	 * it and opens a printed file.
	 */
	public void closePrinter() throws Exception
	{
		printer.save();
		File fileOut = filePDF;
		if (fileTarget != null && strFormat.startsWith("excel"))
		{
			writeWorkbook(strFormat.equals("excelxlsx"));
			fileOut = fileTarget;
		}
		else if (fileTarget == null)
		{
			sendToPrinter();
		}
		if (fact != null)
		{
			IAttachment att = fact.newAttachment(contextAttach);
			att.setFileName(strAttachmentName + fileOut.getName().substring(fileOut.getName().lastIndexOf('.')));
			att.setDescription((strSubject == null) ? strAttachmentName : strSubject);
			att.setAttachment(Files.readAllBytes(fileOut.toPath()));
			((DBObject) att).save(contextAttach.getAnyConnection());
			contextAttach.commit();
		}
		// Only the desktop program shows the printed file on its user's screen; a file that no viewer opens stays written.
		if (bLaunch && fileTarget != null && DBLogin.isGUI() && !GraphicsEnvironment.isHeadless() && Desktop.isDesktopSupported())
		{
			try
			{
				Desktop.getDesktop().open(fileTarget);
			} catch (IOException ex)
			{
				Debug.getInstance().log(ex);
			}
		}
	}

	/**
	 * Each line of the printed text becomes a row of the sheet.
	 */
	void writeWorkbook(boolean bXLSX) throws IOException
	{
		String strText;
		try (PDDocument pd = PDDocument.load(filePDF))
		{
			strText = new PDFTextStripper().getText(pd);
		}
		try (Workbook wb = bXLSX ? new XSSFWorkbook() : new HSSFWorkbook(); OutputStream out = new FileOutputStream(fileTarget))
		{
			Sheet sheet = wb.createSheet((strSubject == null) ? "Printout" : strSubject.replaceAll("[\\[\\]*?:/\\\\]", " "));
			int nRow = 0;
			for (String strLine : strText.split("\\r?\\n"))
			{
				sheet.createRow(nRow++).createCell(0).setCellValue(strLine);
			}
			wb.write(out);
		}
	}

	void sendToPrinter() throws Exception
	{
		PrintService service = null;
		for (PrintService ps : PrintServiceLookup.lookupPrintServices(null, null))
		{
			if (ps.getName().equalsIgnoreCase(strPrinter))
			{
				service = ps;
			}
		}
		if (service == null)
		{
			throw new IOException("No printer named " + strPrinter);
		}
		try (PDDocument pd = PDDocument.load(filePDF))
		{
			java.awt.print.PrinterJob pj = java.awt.print.PrinterJob.getPrinterJob();
			pj.setPrintService(service);
			pj.setPageable(new PDFPageable(pd));
			pj.setJobName((strSubject == null) ? "OASIS" : strSubject);
			pj.print();
		}
	}

	/**
	 * Prints the documents of the vector in one job.
	 */
	public static void print(UserContext context, Component cmp, String strPrinter, Vector v, boolean bLaunch) throws Exception
	{
		PrinterJob job = new PrinterJob(context, cmp, strPrinter);
		job.setLaunch(bLaunch);
		job.print(v);
		job.closePrinter();
	}
}
