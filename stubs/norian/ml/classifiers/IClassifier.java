// Stand-in for the norian.ml library: a learned model that classifies tuples.
package norian.ml.classifiers;

public interface IClassifier
{
	void learn(IDataSet ds, String strClassificationAttribute);

	IResult classify(ITuple tuple);
}
