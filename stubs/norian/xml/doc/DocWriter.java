// Stand-in for the norian.xml library: writes an IXMLNode tree as XML text.
package norian.xml.doc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class DocWriter
{
	static DocWriter one;

	public static synchronized DocWriter getInstance()
	{
		if (one == null)
			one = new DocWriter();
		return one;
	}

	public String getString(IXMLNode n)
	{
		StringBuilder sb = new StringBuilder();
		write(sb, n, 0);
		return sb.toString();
	}

	public void write(Writer w, IXMLNode n) throws IOException
	{
		w.write(getString(n));
		w.flush();
	}

	public void write(File file, IXMLNode n) throws IOException
	{
		try (Writer w = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8))
		{
			w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			write(w, n);
		}
	}

	void write(StringBuilder sb, IXMLNode n, int nDepth)
	{
		String strName = n.getNodeName() == null || n.getNodeName().length() == 0 ? "Node" : n.getNodeName();
		sb.append('<').append(strName);
		for (String strKey : n.getAttributeKeys())
		{
			sb.append(' ').append(strKey).append("=\"");
			escape(sb, n.getAttributeValue(strKey), true);
			sb.append('"');
		}
		boolean bChildren = n.getChildren() != null && !n.getChildren().isEmpty();
		if (!bChildren && n.getNodeValue() == null)
		{
			sb.append("/>");
			return;
		}
		sb.append('>');
		if (n.getNodeValue() != null)
			escape(sb, n.getNodeValue(), false);
		if (bChildren)
		{
			for (IXMLNode nChild : n.getChildren())
			{
				if (n.getNodeValue() == null)
					sb.append('\n').append("\t".repeat(nDepth + 1));
				write(sb, nChild, nDepth + 1);
			}
			if (n.getNodeValue() == null)
				sb.append('\n').append("\t".repeat(nDepth));
		}
		sb.append("</").append(strName).append('>');
	}

	static void escape(StringBuilder sb, String str, boolean bAttribute)
	{
		for (int i = 0; i < str.length(); i++)
		{
			char c = str.charAt(i);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append(bAttribute ? "&quot;" : "\""); break;
				case '\n': sb.append(bAttribute ? "&#10;" : "\n"); break;
				case '\r': sb.append("&#13;"); break;
				case '\t': sb.append(bAttribute ? "&#9;" : "\t"); break;
				default: sb.append(c);
			}
		}
	}
}
