// Stand-in for the norian.io library: gzip-compressed (".Z") files.
package norian.io;

import java.io.IOException;

public class ZFile
{
	public static void uncompressFile(java.io.File fileTo, java.io.File fileFrom) throws IOException
	{
		File.uncompressFile(fileTo, fileFrom);
	}
}
