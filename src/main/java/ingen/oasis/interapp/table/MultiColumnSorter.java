/*
 * Declares an empty class with no members or behavior.
 */
package ingen.oasis.interapp.table;

public class MultiColumnSorter {
}
