/*
 * Supplies the SQL text of a find query.
 */
package ingen.oasis.core.awi;

public interface IFindQuerySQL
{
    public String getFindQuerySQL();
}
