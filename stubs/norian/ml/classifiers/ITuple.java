// Stand-in for the norian.ml library: one row of a data set, read attribute by attribute.
package norian.ml.classifiers;

public interface ITuple
{
	IAttribute getAttribute(String strName);
}
