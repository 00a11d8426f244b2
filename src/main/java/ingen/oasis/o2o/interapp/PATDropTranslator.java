/*
 * Finds an O2O document in a dropped file: a PDF is searched through its embedded-file name tree,
 * an .eml or .msg message through its items, and each candidate goes by name and bytes to
 * getDocument(String, byte[]), which parses it with the installed document factory. The first file
 * that yields a document wins; anything else gives null.
 */
package ingen.oasis.o2o.interapp;

import ingen.oasis.core.DropActions;
import ingen.oasis.o2o.IDocument;
import ingen.oasis.o2o.Routines;

import istad.chs.UserContext;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import norian.email.IMessage;
import norian.email.IMessageItem;
import norian.email.mw.JavaMail.ConvertToSM;
import norian.email.mw.Outlook.OutlookToSM;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentNameDictionary;
import org.apache.pdfbox.pdmodel.PDEmbeddedFilesNameTreeNode;
import org.apache.pdfbox.pdmodel.common.PDNameTreeNode;
import org.apache.pdfbox.pdmodel.common.filespecification.PDComplexFileSpecification;
import org.apache.pdfbox.pdmodel.common.filespecification.PDEmbeddedFile;

/**
 * Reads the O2O document that a dropped PDF or e-mail carries: the O2O file (.o2o, .o2oz or .xml)
 * embedded in a PDF or attached to an e-mail (.eml, .msg). Null when the file carries none.
 */
public class PATDropTranslator implements DropActions.ITranslator
{
	public Object translate(UserContext context, Object oTarget, File file) throws Exception
	{
		// Upper-casing makes the extension tests case-blind, so report.Pdf counts as a PDF.
		String strName = file.getName().toUpperCase();
		if (strName.endsWith(".PDF"))
		{
			try (PDDocument pdf = PDDocument.load(file))
			{
				PDEmbeddedFilesNameTreeNode tree = new PDDocumentNameDictionary(pdf.getDocumentCatalog()).getEmbeddedFiles();
				// A PDF without embedded files gives null; the PDF is closed on leaving the try
				// either way.
				return tree == null ? null : getDocument(tree);
			}
		}

		IMessage msg = null;
		if (strName.endsWith(".EML"))
			msg = new ConvertToSM(file).getMessage();
		else if (strName.endsWith(".MSG"))
			msg = new OutlookToSM(file).getMessage();
		// Other extensions leave msg null and fall through to null.
		if (msg != null && msg.getItems() != null)
		{
			for (IMessageItem item : msg.getItems())
			{
				Object o = item.getContent(false);
				byte[] data = null;
				// Item content may be a file or a byte array; any other kind leaves data null,
				// which getDocument treats as no O2O file.
				if (o instanceof File)
					data = istad.io.File.getBytes((File)o);
				else if (o instanceof byte[])
					data = (byte[])o;
				IDocument doc = getDocument(item.getFileName(), data);
				if (doc != null)
					return doc;
			}
		}
		return null;
	}

	/**
	 * The first O2O document among the files embedded in the PDF's name tree.
	 */
	IDocument getDocument(PDNameTreeNode<PDComplexFileSpecification> node) throws Exception
	{
		Map<String, PDComplexFileSpecification> map = node.getNames();
		if (map != null)
		{
			for (Map.Entry<String, PDComplexFileSpecification> e : map.entrySet())
			{
				PDEmbeddedFile ef = e.getValue().getEmbeddedFile();
				// The spec's file name decides the type; the name-tree key is used only when the
				// spec has none.
				String strFileName = e.getValue().getFilename() != null ? e.getValue().getFilename() : e.getKey();
				IDocument doc = getDocument(strFileName, ef == null ? null : ef.toByteArray());
				if (doc != null)
					return doc;
			}
		}
		// Kids are searched after this node's own names, depth first, so a match higher in the
		// tree wins.
		List<PDNameTreeNode<PDComplexFileSpecification>> alKids = node.getKids();
		if (alKids != null)
		{
			for (PDNameTreeNode<PDComplexFileSpecification> kid : alKids)
			{
				IDocument doc = getDocument(kid);
				if (doc != null)
					return doc;
			}
		}
		return null;
	}

	/**
	 * The O2O document of one carried file; null when the file is no O2O file.
	 */
	IDocument getDocument(String strFileName, byte[] data) throws Exception
	{
		if (strFileName == null || data == null)
			return null;
		String strName = strFileName.toUpperCase();
		String strXML;
		if (strName.endsWith(".O2OZ"))
		{
			// An .o2oz file is gzip-compressed XML, inflated in full before parsing.
			try (InputStream is = new GZIPInputStream(new ByteArrayInputStream(data)))
			{
				// Bytes become text in the platform default charset.
				strXML = new String(is.readAllBytes());
			}
		}
		else if (strName.endsWith(".O2O") || strName.endsWith(".XML"))
			strXML = new String(data);
		else
			return null;
		return Routines.getDocumentFactory().createDocumentFromXML(strXML);
	}
}
