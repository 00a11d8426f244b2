// Stand-in for the norian.ml library: what a classifier answers for one tuple.
package norian.ml.classifiers;

public interface IResult
{
	String getValue();

	String getExplaination();

	/** The value as a whole number, or null when it is not a number. */
	Integer getResultGenericQualification();

	/** True when the tuple held a value the classifier never learned and it answered from a branch above. */
	boolean isAGuess();
}
