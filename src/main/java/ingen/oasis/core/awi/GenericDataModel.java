/*
 * Supplies control data for fields that need only the user context. When a parent control data is
 * set, every read and write is forwarded to it; otherwise a few fixed names are answered from the
 * UserContext. The context, URI and parent can come from the constructors or the setters, and the
 * URI is only stored and returned.
 */
package ingen.oasis.core.awi;

import istad.chs.UserContext;

import norian.util.Internet;

public class GenericDataModel implements IControlData
{
    UserContext context = null;
    String      strURI  = null;
    
    IControlData  parentControlData = null;
    
    public GenericDataModel()
    {
    }
    public GenericDataModel(UserContext context, String strURI, IControlData  parent)
    {
        this.context = context;
        this.strURI = strURI;
        this.parentControlData = parent;
    }
    public GenericDataModel(UserContext context)
    {
        this.context = context;
    }
    public GenericDataModel(UserContext context, String strURI)
    {
        this.context = context;
        this.strURI = strURI;
    }
    public void setContext(UserContext context)
    {
        this.context = context;
    }
    public UserContext getContext()
    {
        return context;
    }
    public void setParentControlData(IControlData parent)
    {
        this.parentControlData = parent;
    }
    public IControlData getParentControlData()
    {
        return parentControlData;
    }    
    /**
     * The name is trimmed and upper-cased before matching, so " username " reads the full name.
     * The row is ignored here, and a null or unknown name gives null. These three names need a
     * non-null context.
     */
    public Object getValue(String name, int nRow)
    {
        if (this.parentControlData != null)
        {
            return this.parentControlData.getValue(name, nRow);
        }
        String strRC = null;
        if (name != null)
        {
            switch(name.trim().toUpperCase())
            {
                case "USERNAME":    strRC = context.getFullName(); break;
                case "WORKGROUP":   strRC = context.getAssignedTerritoryID(); break;
                case "NOW":         strRC = "" + context.getDBTime(); break;
                default: break;
            }
        }
        return strRC;
    }
    /**
     * Without a parent, the value is dropped.
     */
    @Override public void setValue(String name, int nRow, Object value)
    {
        if (this.parentControlData != null)
        {
            this.parentControlData.setValue(name, nRow, value);
        }
    }

    public void setURI(String uri)
    {
        this.strURI = uri;
    }
    public String getURI()
    {
        return this.strURI;
    }
    public String url_encode(String value) 
    {
        return Internet.url_encode(value);
    }
}
