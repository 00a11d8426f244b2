// Stand-in for the norian.io library: unpacks a zip archive into a folder.
package norian.io;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipFileUtil
{
	public static void unzip(java.io.File dirTarget, java.io.File fileZip) throws IOException
	{
		String strRoot = dirTarget.getCanonicalPath() + java.io.File.separator;
		try (ZipFile zf = new ZipFile(fileZip))
		{
			Enumeration<? extends ZipEntry> e = zf.entries();
			while (e.hasMoreElements())
			{
				ZipEntry ze = e.nextElement();
				java.io.File file = new java.io.File(dirTarget, ze.getName());
				if (!file.getCanonicalPath().startsWith(strRoot))
					throw new IOException("Entry outside the target folder: " + ze.getName());
				if (ze.isDirectory())
				{
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				try (InputStream is = zf.getInputStream(ze); OutputStream os = new FileOutputStream(file))
				{
					is.transferTo(os);
				}
			}
		}
	}
}
