/*
 * Supplies the SQL text of a find query for a given row.
 */
package ingen.oasis.core.awi;

public interface IFindQuerySQLModel
{
    public String getFindQuerySQL(int nRow);
}
