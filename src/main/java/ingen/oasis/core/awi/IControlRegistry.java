/*
 * Registry of the controls on a frame. It binds them to control data for a row, moves values
 * between the controls and the data, and looks controls up by name or CSS class. Typed getters
 * read a control's value as a string, boolean, BigDecimal, Date or int. The getControlValue
 * overloads take a default whose type also sets the return type. It relays action commands to
 * registered ActionListeners, links to parent, base-page and sub registries, and gives access to
 * the user context, environment and script engine.
 */
package ingen.oasis.core.awi;

import ingen.oasis.core.awi.event.ActionListener;

import istad.chs.UserContext;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

public interface IControlRegistry
{
    IFrame getFrame();
    
    void bind(IControlData fieldHandler, int nRow) throws Exception;
    void setValues() throws Exception;
    String getControlValueString(String name);
    String getControlValue(String name, String defaultValue);
    boolean getControlValueBoolean(String name);
    BigDecimal getControlValueBigDecimal(String name);
    public Date getControlValueDate(String name);
    public int getControlValueInteger(String name);
    public int getControlValue(String name, int defaultValue);
    public boolean getControlValue(String name, boolean defaultValue);
    public BigDecimal getControlValue(String name, BigDecimal defaultValue);
    public Date getControlValue(String name, Date defaultValue);
    void setControlValue(String name, String value);
    IControl getControl(String name);
    ArrayList<IControl> getControlByCSSClass(String cssClass);
    void setAllControlBoxesByClass(String cssClass, boolean bValue);
    ArrayList<IControl> getControls(String name);
    void addActionListener(ActionListener al);
    void removeActionListener(ActionListener al);
    void processAction(String strActionCommand);
    
    IControlData getControlData();
    int getRow();
    UserContext getUserContext();
    void setUserContext(UserContext context);
    void setBasePageControlRegistry(IControlRegistry cr);
    IControlRegistry getBasePageControlRegistry();
    IControlRegistry getParentControlRegistry();
    
    public void getValues() throws Exception;
    void addSubRegistry(IControlRegistry cr);
    public Environment getEnvironment();
    public void processActionAndRedirect(String actionCommand, Object actionObject);
    public AWIScriptEngine getScriptEngine();

}
