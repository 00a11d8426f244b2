// Stand-in for the norian.pdf library: the text of a PDF file (through PDFBox).
package norian.pdf;

import java.io.File;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

public class PDFText
{
	public static String getText(File file) throws Exception
	{
		try (PDDocument doc = PDDocument.load(file))
		{
			return new PDFTextStripper().getText(doc);
		}
	}
}
