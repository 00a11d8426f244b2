/*
 * Table content refreshed for a context and registry; it reports find and data state and gives a
 * model and a content string.
 */
package ingen.oasis.core.awi;

import istad.chs.UserContext;

public interface ITableContent
{
    void refresh(UserContext context, IControlRegistry cr) throws Exception;
    boolean didFind();
    boolean hasData();
    Object getTableModel() throws Exception;
    String getContent();
}
