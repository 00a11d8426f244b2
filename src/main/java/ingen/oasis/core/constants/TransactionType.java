/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package ingen.oasis.core.constants;

public class TransactionType {

}
