/*
 * Table control that takes a model; the constants select table or card display.
 */
package ingen.oasis.core.awi;

public interface ITable
{
    public static final int SHOW_TABLE = 0;
    public static final int SHOW_CARDS = 1;
    
    void setModel(Object model) throws Exception;
}
