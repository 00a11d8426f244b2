// Stand-in for the norian.ml library: the tuples a classifier learns from.
package norian.ml.classifiers;

import java.util.List;

public interface IDataSet
{
	List<String> getAttributes();

	List<String> getAttributeValues(String strAttribute);

	int getLength();

	ITuple getTuple(int i);
}
