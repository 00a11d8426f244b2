package ingen.oasis.o2o;

import istad.chs.UserContext;
import istad.print.templates.Document;

/**
 * Makes O2O documents: new ones of a kind, ones read from their XML, and the printable form of one.
 */
public interface IDocumentFactory
{
	/** A new, empty document of the kind (1 request for quote, 5 new order, ...). */
	public IDocument newDocument(int nKind);

	/** The document the XML text holds; null when the text is no O2O document. */
	public IDocument createDocumentFromXML(String strXML) throws Exception;

	/** The document laid out for printing, its earnings left out unless bShowEarnings. */
	public Document getPrinterDocument(UserContext context, IDocument doc, boolean bShowEarnings) throws Exception;
}
