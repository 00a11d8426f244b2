/*
 * Singleton helper. isBlank is true for null or whitespace-only text, so "  " counts as blank.
 */
package ingen.oasis.core.awi;

public class JspStringUtil
{
    private JspStringUtil()
    {
    }
    static JspStringUtil one = new JspStringUtil();
    public static JspStringUtil getInstance()
    {
        return one;
    }
    public boolean isBlank(String value)
    {
        return (value == null) || (value.trim().length() == 0);
    }
}
