// Stand-in for the istad.print library: a printer that collects the pages of documents into one PDF file (PDFBox).
package istad.print.templates;

import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;

public class JPDFPrinter
{
	File file;
	PDDocument pdf = new PDDocument();
	boolean bFrontAndBack = true;

	public JPDFPrinter(File file)
	{
		this.file = file;
	}

	/** When set (the default), each document starts on a front side: one with an odd page count gets a blank back page. */
	public void setFrontAndBack(boolean b)
	{
		bFrontAndBack = b;
	}

	public PDDocument getPDDocument()
	{
		return pdf;
	}

	/** Called by a document when its last page is done. */
	public void endDocument(int nPages)
	{
		if (bFrontAndBack && nPages % 2 == 1)
		{
			PDPage last = pdf.getPage(pdf.getNumberOfPages() - 1);
			pdf.addPage(new PDPage(last.getMediaBox()));
		}
	}

	/** Writes the PDF file and releases the document. */
	public void save() throws IOException
	{
		try
		{
			if (pdf.getNumberOfPages() == 0) pdf.addPage(new PDPage());
			pdf.save(file);
		}
		finally
		{
			pdf.close();
		}
	}
}
