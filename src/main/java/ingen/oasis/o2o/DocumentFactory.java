/*
 * Turns O2O documents into objects and into printable layouts. Both newDocument and
 * createDocumentFromXML end with an XML node whose Type attribute lets create pick which
 * O2ODocument subclass wraps it. KINDS maps a kind number to that Type text, and TITLES gives, at
 * the same index, the heading used for printing. getPrinterDocument walks the root's children
 * once, sorting them into parties, plain values and lines. It then builds a template string and a
 * data map whose keys are the names in the template's braces. isEarnings hides earnings,
 * commission and overage values in every printed part unless they are asked for.
 */
package ingen.oasis.o2o;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.print.templates.Document;
import istad.print.templates.DynamicTable;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

/**
 * Makes O2O documents and their parties: new ones, ones read from XML, and the printable form.
 */
public class DocumentFactory implements IDocumentFactory, IPartyFactory
{
	/**
	 * The kinds of document by their number.
	 */
	static final String[] KINDS = { "", "RFQ", "Quote", "QuoteBreakout", "SpecificationRegistration", "NewOrder",
			"ChangeOrder", "OrderStatus", "Invoice", "PriceList" };

	/**
	 * Headings for printing, kept at the same indexes as KINDS; getPrinterDocument finds a Type in
	 * KINDS and takes the title at that index, so the two arrays must grow together.
	 */
	static final String[] TITLES = { "", "Request for Quote", "Quote", "Quote Breakout", "Specification Registration",
			"New Order", "Change Order", "Order Status", "Invoice", "Price List" };

	public IParty getParty()
	{
		return new Party();
	}

	/**
	 * A new document of the kind, written by this database.
	 */
	public IDocument newDocument(int nKind)
	{
		// nKind must index KINDS from 1 to 9; any higher value throws
		// ArrayIndexOutOfBoundsException, and 0 gives an empty Type that create does not know.
		IXMLNode node = new XMLNode("O2O");
		node.setAttribute("Type", KINDS[nKind]);
		O2ODocument doc = create(node);
		// Marks the new document as written by this database, using the static DBID of the login.
		doc.setMyReferenceDBID(DBLogin.getDBIDStatic());
		return doc;
	}

	public IDocument createDocumentFromXML(String strXML) throws Exception
	{
		// Parsing returns the root element; text whose root is not named O2O gets null rather than
		// an exception.
		IXMLNode node = DocReader.getInstance().parse(strXML, true);
		if (node == null || !"O2O".equals(node.getNodeName()))
			return null;
		return create(node);
	}

	/**
	 * The document of the kind that the node's Type names; null for a kind it doesn't know.
	 */
	O2ODocument create(IXMLNode node)
	{
		// Spaces around the Type value are ignored; apart from that, the text must match a KINDS
		// entry exactly, case included.
		switch (NString.trim(node.getAttributeValue("Type")))
		{
		case "RFQ":
			return new O2ODocument.RFQ(node);
		case "Quote":
			return new O2ODocument.Quote(node);
		case "QuoteBreakout":
			return new O2ODocument.QuoteBreakout(node);
		case "SpecificationRegistration":
			return new O2ODocument.SpecificationRegistration(node);
		case "NewOrder":
			return new O2ODocument.NewOrder(node);
		case "ChangeOrder":
			return new O2ODocument.ChangeOrder(node);
		case "OrderStatus":
			return new O2ODocument.OrderStatus(node);
		case "Invoice":
			return new O2ODocument.Invoice(node);
		case "PriceList":
			return new O2ODocument.PriceList(node);
		// An unknown Type yields null, which createDocumentFromXML passes on to its caller.
		default:
			return null;
		}
	}

	/**
	 * The document laid out for printing: its title, its values, its parties and a table of its
	 * lines (those of a breakout's manufacturers too). Values of earnings, commission and overage
	 * are left out unless bShowEarnings.
	 */
	public Document getPrinterDocument(UserContext context, IDocument doc, boolean bShowEarnings) throws Exception
	{
		IXMLNode node = ((O2ODocument)doc).getNode();
		String strType = node.getAttributeValue("Type");
		// The raw Type stays as the title when it matches no KINDS entry; for example, the Type
		// NewOrder is found at index 5 and gives the title New Order.
		String strTitle = strType;
		for (int n = 0; n < KINDS.length; n++)
			if (KINDS[n].equals(strType))
				strTitle = TITLES[n];
		// When a From party is present, its trimmed name is added after a colon, as in "Quote: "
		// followed by the sender's name.
		if (doc.getFrom() != null)
			strTitle += ": " + NString.trim(doc.getFrom().getName());

		LinkedHashMap<String, Object> hmData = new LinkedHashMap<String, Object>();
		// The template is XML text for the print Document; each {Key} in it is filled from hmData
		// under the same key.
		StringBuilder sbTemplate = new StringBuilder("<Document margin=\"36\">");
		sbTemplate.append("<Text size=\"14\" bold=\"true\" align=\"center\">{Title}</Text><Space height=\"12\"/>");
		hmData.put("Title", strTitle);

		StringBuilder sbValues = new StringBuilder();
		ArrayList<IXMLNode> alLines = new ArrayList<IXMLNode>();
		ArrayList<String> alColumns = new ArrayList<String>();
		// Each child is sorted by kind: Line elements and the lines under each Manufacturer go to
		// the table, a child with children of its own becomes a party block, and a leaf becomes a
		// "Name: value" line.
		for (IXMLNode n : node.getChildren())
		{
			if (n.getNodeName().equals("Line"))
				alLines.add(n);
			else if (n.getNodeName().equals("Manufacturer"))
				alLines.addAll(n.getNodeAtPathAL("Line"));
			else if (!n.getChildren().isEmpty())
			{
				// Keys are made unique from the map's size at this point; Title is already in the
				// map, so the first party becomes Party1 and the next one Party2.
				String strKey = "Party" + hmData.size();
				sbTemplate.append("<Text bold=\"true\">" + n.getNodeName() + "</Text><Text>{" + strKey + "}</Text><Space height=\"6\"/>");
				hmData.put(strKey, getValues(n, bShowEarnings));
			}
			else if (bShowEarnings || !isEarnings(n.getNodeName()))
				sbValues.append(n.getNodeName() + ": " + NString.trim(n.getNodeValue()) + "\n");
		}
		// The values block is placed after all the party blocks in the template, even where the
		// loop met values and parties mixed together.
		sbTemplate.append("<Space height=\"6\"/><Text>{Values}</Text><Space height=\"12\"/>");
		hmData.put("Values", sbValues.toString());

		// The columns are the union of element names over all lines, in the order each is first
		// seen, so lines with different elements share one header row.
		for (IXMLNode nLine : alLines)
			for (IXMLNode n : nLine.getChildren())
				if (!alColumns.contains(n.getNodeName()) && (bShowEarnings || !isEarnings(n.getNodeName())))
					alColumns.add(n.getNodeName());
		// No table is added when there are no lines, so such a document prints only its title,
		// parties and values.
		if (!alLines.isEmpty())
		{
			DynamicTable dt = new DynamicTable(alColumns.size());
			for (int n = 0; n < alColumns.size(); n++)
				dt.setHeader(n, alColumns.get(n));
			for (IXMLNode nLine : alLines)
			{
				dt.addRow();
				for (String strColumn : alColumns)
					dt.set(strColumn, NString.trim(nLine.getNodeValueAtPath(strColumn)));
			}
			sbTemplate.append("<Table data=\"TABLE\" size=\"8\"/>");
			hmData.put("TABLE", dt);
		}
		sbTemplate.append("</Document>");

		// The Document is built from the finished template first, and its data are then set in the
		// map's insertion order.
		Document docP = new Document(sbTemplate.toString());
		for (String strKey : hmData.keySet())
			docP.setData(strKey, hmData.get(strKey));
		return docP;
	}

	/**
	 * The values of a party, one a line.
	 */
	String getValues(IXMLNode node, boolean bShowEarnings)
	{
		// Unlike the top-level values, blank values are skipped here, so a party prints only the
		// fields it has filled.
		StringBuilder sb = new StringBuilder();
		for (IXMLNode n : node.getChildren())
			if (!NString.isBlank(n.getNodeValue()) && (bShowEarnings || !isEarnings(n.getNodeName())))
				sb.append(n.getNodeName() + ": " + n.getNodeValue().trim() + "\n");
		return sb.toString();
	}

	static boolean isEarnings(String strName)
	{
		// The match is by substring, so any name containing Earnings, Commission or Overage is
		// hidden, for example CommissionRate, Overage and OverageSplit on a line.
		return strName.contains("Earnings") || strName.contains("Commission") || strName.contains("Overage");
	}
}
