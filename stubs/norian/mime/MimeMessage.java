// Stand-in for the norian.mime library: a multipart/form-data body split into its parts (uploaded files go to temporary files).
package norian.mime;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import norian.io.TempFile;
import norian.util.NString;

public class MimeMessage
{
	ArrayList<MimePart> alParts = new ArrayList<MimePart>();

	public MimeMessage(InputStream is, String strBoundary) throws IOException
	{
		if (strBoundary == null)
			throw new IOException("No multipart boundary");
		if (strBoundary.length() > 1 && strBoundary.startsWith("\"") && strBoundary.endsWith("\""))
			strBoundary = strBoundary.substring(1, strBoundary.length() - 1);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		is.transferTo(baos);
		byte[] ab = baos.toByteArray();
		byte[] abDelimiter = ("--" + strBoundary).getBytes(StandardCharsets.ISO_8859_1);

		int nPos = indexOf(ab, abDelimiter, 0);
		while (nPos >= 0)
		{
			int nStart = nPos + abDelimiter.length;
			// "--" after the delimiter closes the body
			if (nStart + 1 < ab.length && ab[nStart] == '-' && ab[nStart + 1] == '-')
				break;
			nStart = skipLineEnd(ab, nStart);
			int nNext = indexOf(ab, abDelimiter, nStart);
			if (nNext < 0)
				break;
			int nEnd = nNext;
			if (nEnd >= 2 && ab[nEnd - 2] == '\r' && ab[nEnd - 1] == '\n')
				nEnd -= 2;
			else if (nEnd >= 1 && ab[nEnd - 1] == '\n')
				nEnd -= 1;
			alParts.add(readPart(ab, nStart, Math.max(nEnd, nStart)));
			nPos = nNext;
		}
	}

	MimePart readPart(byte[] ab, int nStart, int nEnd) throws IOException
	{
		MimePart mp = new MimePart();
		int n = nStart;
		while (n < nEnd)
		{
			int nLineEnd = n;
			while (nLineEnd < nEnd && ab[nLineEnd] != '\n')
				nLineEnd++;
			String strLine = new String(ab, n, nLineEnd - n, StandardCharsets.UTF_8);
			if (strLine.endsWith("\r"))
				strLine = strLine.substring(0, strLine.length() - 1);
			n = Math.min(nLineEnd + 1, nEnd);
			if (strLine.length() == 0)
				break;
			int nColon = strLine.indexOf(':');
			if (nColon > 0)
				mp.hmHeaders.put(strLine.substring(0, nColon).trim(), strLine.substring(nColon + 1).trim());
		}
		mp.strFileName = getDispositionValue(mp.getParameter("Content-Disposition"), "filename");
		if (mp.strFileName != null)
		{
			mp.file = TempFile.createTempFile(NString.isBlank(mp.strFileName) ? "Upload" : mp.strFileName);
			try (java.io.OutputStream os = Files.newOutputStream(mp.file.toPath()))
			{
				os.write(ab, n, nEnd - n);
			}
		}
		return mp;
	}

	/** A parameter of a Content-Disposition header, such as name or filename; null when missing. */
	static String getDispositionValue(String strDisposition, String strName)
	{
		if (strDisposition == null)
			return null;
		for (String str : NString.tokenize(strDisposition, ";"))
		{
			str = str.trim();
			int n = str.indexOf('=');
			if (n > 0 && str.substring(0, n).trim().equalsIgnoreCase(strName))
			{
				String strValue = str.substring(n + 1).trim();
				if (strValue.length() > 1 && strValue.startsWith("\"") && strValue.endsWith("\""))
					strValue = strValue.substring(1, strValue.length() - 1);
				return strValue;
			}
		}
		return null;
	}

	static int skipLineEnd(byte[] ab, int n)
	{
		if (n < ab.length && ab[n] == '\r')
			n++;
		if (n < ab.length && ab[n] == '\n')
			n++;
		return n;
	}

	static int indexOf(byte[] ab, byte[] abFind, int nFrom)
	{
		outer:
		for (int i = nFrom; i <= ab.length - abFind.length; i++)
		{
			for (int j = 0; j < abFind.length; j++)
				if (ab[i + j] != abFind[j])
					continue outer;
			return i;
		}
		return -1;
	}

	public int getPartCount()
	{
		return alParts.size();
	}

	public MimePart getPart(int n)
	{
		return alParts.get(n);
	}

	/** The first uploaded file; null when there is none. */
	public File findFile()
	{
		for (MimePart mp : alParts)
			if (mp.getFile() != null)
				return mp.getFile();
		return null;
	}

	public List<File> findAllFiles()
	{
		ArrayList<File> al = new ArrayList<File>();
		for (MimePart mp : alParts)
			if (mp.getFile() != null)
				al.add(mp.getFile());
		return al;
	}
}
