/*
 * Reads and writes typed parameters in a per-user session preference area, which is looked up from
 * the UserContext by the key given at construction. The area is fetched on first use and cached in
 * session, and every getter and setter goes through getSessionArea. Readers supply defaults for
 * absent keys: "" for strings, -1 for ints, "false" for booleans and 0 for floats and decimals.
 */
package ingen.oasis.core.reportTile.session;

import istad.chs.UserContext;

import java.math.BigDecimal;

import norian.pref.IArea;
import norian.util.Debug;
import norian.util.NString;

public class SessionSaver
{
    private UserContext userContext;
    private IArea session;
    private final String sessionAreaKey;

    public SessionSaver(UserContext context, String key)
    {
        this.userContext = context;
        this.sessionAreaKey = key;
    }
    public void setContext(UserContext context)
    {
        // Does not clear the cached area, so after first use the area from the earlier context is
        // kept.
        this.userContext = context;
    }
    public UserContext getContext()
    {
        return this.userContext;
    }
    public void setParameter(String controlKey, String controlValue) throws Exception
    {
        this.getSessionArea().set(controlKey, controlValue);
    }

    public String getParameterValue(String key) throws Exception
    {
        return this.getSessionArea().get(key, "");
    }

    protected int getParameterIntValue(String key) throws Exception
    {
        // An absent key reads as -1, so a stored -1 cannot be told apart from a missing value.
        return this.getSessionArea().get(key, -1);
    }
    protected Boolean getParameterBooleanValue(String key) throws Exception
    {
        // An absent key defaults to "false", which NString converts to false.
        String value = this.getSessionArea().get(key, "false");
        return NString.convertStringToBoolean(value);
    }
    protected float getParameterFloatValue(String key) throws Exception
    {
        return this.getSessionArea().get(key, (float)0);
    }
    protected BigDecimal getParameterBigDecimalValue(String key) throws Exception
    {
        // BigDecimal values are stored as float, so precision beyond a float is lost; the
        // float is read back through its shortest decimal string, e.g. 0.1f reads back as 0.1.
        float fValue = this.getSessionArea().get(key, (float)0);
        return new BigDecimal(Float.toString(fValue));
    }

    protected void setParameterBooleanValue(String key, Boolean value) throws Exception
    {
        this.getSessionArea().set(key, value.booleanValue());
    }
    protected void setParameterBigDecimalValue(String key, BigDecimal value) throws Exception
    {
        // Narrowed to float, so 1234567.891 becomes 1234567.875 and reads back as 1234567.9.
        this.getSessionArea().set(key, value.floatValue());
    }
    protected void setParameterFloatValue(String key, float value) throws Exception
    {
        this.getSessionArea().set(key, value);
    }
    protected void setParameterIntValue(String key, int value) throws Exception
    {
        this.getSessionArea().set(key, value);
    }
    protected IArea getSessionArea()
    {
        if (session == null)
        {
            try
            {
                // If the lookup throws, the exception is logged, session stays null and the next
                // call repeats the lookup.
                this.session = this.userContext.getSessionPreferences(this.sessionAreaKey);
            }
            catch (Exception ex)
            {
                Debug.getInstance().log(ex);
            }
        }
        return this.session;
    }
    protected int getSessionID()
    {
        // Taken straight from the context and not from the cached area.
        return this.userContext.getSessionID();
    }
}
