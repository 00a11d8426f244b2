// Stand-in for the norian.ml library: a view on some of the tuples of a data set.
package norian.ml.classifiers.tools;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import norian.ml.classifiers.IAttribute;
import norian.ml.classifiers.IDataSet;
import norian.ml.classifiers.ITuple;
import norian.util.NString;

public class DataSetSlice implements IDataSet
{
	IDataSet			ds;
	TreeSet<Integer>	tsRows = new TreeSet<>();
	ArrayList<Integer>	alRows;

	/**
	 * bAll starts the slice with every tuple of ds, else with none; addWhere... adds tuples.
	 */
	public DataSetSlice(IDataSet ds, boolean bAll)
	{
		this.ds = ds;
		if (bAll)
		{
			for (int n = 0; n < ds.getLength(); n++)
				tsRows.add(n);
		}
	}

	public void addWhereAttributeEquals(String strAttribute, String strValue)
	{
		for (int n = 0; n < ds.getLength(); n++)
		{
			IAttribute att = ds.getTuple(n).getAttribute(strAttribute);

			if (att != null && NString.equals(att.getValue(), strValue))
				tsRows.add(n);
		}
		alRows = null;
	}

	public List<String> getAttributes()
	{
		return ds.getAttributes();
	}

	public List<String> getAttributeValues(String strAttribute)
	{
		TreeSet<String> ts = new TreeSet<>();

		for (int n = 0; n < getLength(); n++)
		{
			IAttribute att = getTuple(n).getAttribute(strAttribute);

			if (att != null && att.getValue() != null)
				ts.add(att.getValue());
		}
		return new ArrayList<>(ts);
	}

	public int getLength()
	{
		return tsRows.size();
	}

	public ITuple getTuple(int i)
	{
		if (alRows == null)
			alRows = new ArrayList<>(tsRows);
		return ds.getTuple(alRows.get(i));
	}
}
