// Stand-in for the norian.ml library: the value of one attribute of a tuple.
package norian.ml.classifiers;

public interface IAttribute
{
	String getValue();
}
