/*
 * Loads a line-per-record file into memory as Tuples and collects every key seen across them, in
 * the order returned by getAndSortKeys. Tuples are then reached by index through getLength and
 * getTuple.
 */
package ingen.oasis.core.ml.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import norian.ml.classifiers.IDataSet;
import norian.ml.classifiers.ITuple;

public class DataSet implements IDataSet
{
	ArrayList<Tuple>	al = new ArrayList<>();
	List<String>		alAttributes;
	
	public DataSet(File file) throws Exception
	{
		String			strLine;
		HashSet<String>	hs = new HashSet<>();

		try (BufferedReader br = new BufferedReader(new FileReader(file)))
		{
			for (strLine = br.readLine(); strLine != null;
				strLine = br.readLine())
			{
				// Lines of 20 characters or fewer are dropped without parsing, so short or blank
				// lines add no tuple and no attribute names.
				if (strLine.length() > 20)
				{
					Tuple t = new Tuple(strLine);
					al.add(t);
					for (String str : t.getAttributes())
					{
						hs.add(str);
					}
				}
			}
		}
		alAttributes = new ArrayList<>(Arrays.asList(
			norian.util.HashSet.getAndSortKeys(hs)));
	}
	
	public List<String> getAttributes()
	{
		return alAttributes;
	}

	public List<String> getAttributeValues(String string)
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public int getLength()
	{
		return al.size();
	}

	@Override
	public ITuple getTuple(int i)
	{
		return al.get(i);
	}
}
