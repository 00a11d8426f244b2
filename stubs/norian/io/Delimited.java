// Stand-in for the norian.io library: reads comma-separated values (quoted fields may hold commas, quotes and new lines).
package norian.io;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;
import java.util.ArrayList;

public class Delimited
{
	PushbackReader reader;
	String[] astrHeaders = new String[0];
	String[] astrRow;

	public Delimited(Reader reader)
	{
		this.reader = new PushbackReader(reader, 1);
	}

	/** Reads the first line as the column names. */
	public String[] readHeaders() throws IOException
	{
		String[] astr = readLine();
		astrHeaders = astr == null ? new String[0] : astr;
		for (int i = 0; i < astrHeaders.length; i++)
			astrHeaders[i] = astrHeaders[i].trim();
		return astrHeaders;
	}

	/** Reads the next record; null at the end of the data. */
	public String[] readLine() throws IOException
	{
		int c = reader.read();
		if (c < 0)
		{
			astrRow = null;
			return null;
		}
		ArrayList<String> al = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();
		boolean bQuoted = false;
		while (c >= 0)
		{
			if (bQuoted)
			{
				if (c == '"')
				{
					int cNext = reader.read();
					if (cNext == '"')
						sb.append('"');
					else
					{
						bQuoted = false;
						if (cNext >= 0)
							reader.unread(cNext);
					}
				}
				else
					sb.append((char) c);
			}
			else if (c == '"')
				bQuoted = true;
			else if (c == ',')
			{
				al.add(sb.toString());
				sb.setLength(0);
			}
			else if (c == '\n' || c == '\r')
			{
				if (c == '\r')
				{
					int cNext = reader.read();
					if (cNext >= 0 && cNext != '\n')
						reader.unread(cNext);
				}
				break;
			}
			else
				sb.append((char) c);
			c = reader.read();
		}
		al.add(sb.toString());
		astrRow = al.toArray(new String[al.size()]);
		return astrRow;
	}

	public int countColumns()
	{
		return astrHeaders.length;
	}

	public String getHeader(int n)
	{
		return n >= 0 && n < astrHeaders.length ? astrHeaders[n] : null;
	}

	/** The current record's value in column n; null when the record is shorter. */
	public String get(int n)
	{
		return astrRow != null && n >= 0 && n < astrRow.length ? astrRow[n] : null;
	}

	/** The current record's value under the header (case ignored); null when there is no such column. */
	public String get(String strHeader)
	{
		for (int i = 0; i < astrHeaders.length; i++)
			if (astrHeaders[i].equalsIgnoreCase(strHeader))
				return get(i);
		return null;
	}
}
