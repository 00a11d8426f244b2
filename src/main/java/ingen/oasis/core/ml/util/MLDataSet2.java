/*
 * Indexes a line-per-record file by byte offset and parses a record only when getTuple asks for
 * it. setupFile must run first to open the file and fill the offset map; until then getLength is
 * 0, and getTuple logs an exception and returns null.
 */
package ingen.oasis.core.ml.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.List;

import norian.ml.classifiers.IDataSet;
import norian.ml.classifiers.ITuple;
import norian.util.Debug;

public class MLDataSet2 implements IDataSet
{
	File						file;
	RandomAccessFile			raf;
	HashMap<Integer, Long>		mRecordToPointer = new HashMap<>();
	
	public MLDataSet2(String str)
	{
		file = new File(str);
	}

	void setupFile() throws IOException
	{
		raf = new RandomAccessFile(file, "r");
		boolean	bStartOfLine = true;
		int		nRecord = 0;
		
		// Scanning ends at end of file or at a zero byte; after each byte 10 the next byte opens a
		// record, so blank lines get an entry too.
		for (int n = raf.read(); n > 0; n = raf.read())
		{
			if (bStartOfLine)
			{
				// the byte just read is the first one of the record
				mRecordToPointer.put(nRecord++, raf.getFilePointer() - 1);
				bStartOfLine = false;
			}
			if (n == 10)
			{
				bStartOfLine = true;
			}
		}
	}
	
	public List<String> getAttributes()
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public List<String> getAttributeValues(String string)
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public int getLength()
	{
		return mRecordToPointer.size();
	}

	@Override
	public ITuple getTuple(int i)
	{
		ITuple	t = null;
		
		try
		{
			raf.seek(mRecordToPointer.get(i));
			t = new Tuple(raf);
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		return t;
	}
}
