/*
 * Keeps top-down report parameters as string pairs that can be filled from UI controls, JSON or
 * XML and written back to controls. Subclasses supply the keys through getControlNameList. The two
 * selection filters live in a per-frame session preference area when a control registry is
 * present, and in the same map otherwise. getXML copies the filters into the map before
 * serialising, and setXML loads the map and then pushes them back out, so an XML round trip keeps
 * the filters wherever they live.
 */
package ingen.oasis.reports.topdown.awi;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlRegistry;

import istad.chs.UserContext;
import istad.chs.reports.CHSC_REPORT;
import istad.chs.reports.CHSC_REPORT_Factory;

import java.util.HashMap;

import norian.json.JObject;
import norian.pref.IArea;
import norian.util.NString;

public abstract class ReportParameters 
{
    /**
     * Holds the control names plus "Selection", "SelectionVisual" and "URI"; booleans are stored
     * as "Y" or "N".
     */
    HashMap<String, String> hm = new HashMap<>() ;
    IArea            area ;
    UserContext      context ;
    IControlRegistry cr ;

    public ReportParameters( 
    ) {
    }

    /**
     * Controls are read at once, so getControlNameList runs before any subclass constructor body
     * and must not rely on subclass fields.
     */
    public ReportParameters( 
        final UserContext      context, 
        final IControlRegistry cr 
    ) {
        this.context = context ;
        this.cr      = cr ;
        getValues(cr) ;
    }

    /**
     * Only loads the XML. context and cr stay null, so getArea returns null and the filters stay
     * in the map.
     */
    public ReportParameters( final String strXML ) throws Exception {
        norian.xml.HashMap.getXML(hm, strXML);
    }

    public void setXML( final String strXML ) throws Exception {
        // Blank XML leaves every value as it was.
        if ( !NString.blank(strXML) ) {
            norian.xml.HashMap.getXML(hm, strXML);
            setSelectionFilter(hm.get("Selection"));
            setSelectionVisualFilter(hm.get("SelectionVisual"));
        }
    }

    public String getXML() throws Exception {
        hm.put("Selection", getSelectionFilter()) ;
        hm.put("SelectionVisual", getSelectionVisualFilter()) ;
        return norian.xml.HashMap.getXML(hm) ;
    }
    
    public void set( final String strKey, final String strValue ) {
        hm.put(strKey, strValue);
    }
    
    public String get( final String strKey ) {
        return hm.get(strKey);
    }
    
    public String get( final String strKey, final String strDefault ) {
        String strRC = hm.get(strKey);
        if ( strRC == null ) strRC = strDefault ;
        return strRC;
    }

    /**
     * A missing key gives the default; otherwise the text is parsed with norian's Integer.parse.
     */
    public int get( final String strKey, final int nDefault ) {
        int nRC = nDefault;
        String strRC = hm.get(strKey) ;
        if ( strRC != null ) {
            nRC = norian.math.Integer.parse(strRC) ;
        }
        return nRC ;
    }

    public boolean get( final String strKey, boolean bDefault ) {
        boolean bRC = bDefault;
        String strRC = hm.get(strKey) ;
        if ( strRC != null ) {
            // Only exactly "Y" or "N" is recognised; any other text, such as "yes", keeps the
            // default.
            switch ( strRC ) {
                case "Y":
                    bRC = true ;
                    break;
                case "N":
                    bRC = false ;
                    break ;
            }
        }
        return bRC ;
    }
    
    public abstract String[] getControlNameList() ;
    
    /**
     * Every listed name is written even if the control returns null; a null entry later reads as
     * missing, so the defaulting get overloads return their defaults.
     */
    public void getValues( final IControlRegistry cr ) {
        for ( final String strName : getControlNameList() ) {
            set( strName, cr.getControlValueString( strName ) ) ;
        }
    }

    public void getValues( final JObject jo ) {
        for ( final String strName : getControlNameList() ) {
            set( strName, jo.getStringForKey( strName ) ) ;
        }
    }

    /**
     * Only non-null values are pushed to controls. The "Selection" control then receives the
     * visual filter, not the raw one.
     */
    public void setValues( final IControlRegistry cr ) throws Exception {
        for ( final String strName : getControlNameList() ) {
            String strValue = get(strName);
            if ( strValue != null ) {
                cr.setControlValue(strName, strValue);
            }
        }

        IControl ctrlSelection = cr.getControl("Selection");
        ctrlSelection.setStringValue(getSelectionVisualFilter());
    }

    public String getSelectionFilter( ) throws Exception {
        String strSelection ;

        // The session area wins when present, and a missing entry there reads as "" rather than
        // the map's null.
        if ( getArea() != null ) {
            strSelection = getArea().get("Selection", "") ;
        } else {
            strSelection = hm.get("Selection");
        }

        return strSelection ;
    }
    
    /**
     * Same lookup rule as getSelectionFilter, applied to the "SelectionVisual" key.
     */
    public String getSelectionVisualFilter( ) throws Exception {
        String strSelection ;

        if ( getArea() != null ) {
            strSelection = getArea().get("SelectionVisual", "") ;
        } else {
            strSelection = hm.get("SelectionVisual");
        }

        return strSelection ;
    }

    public void setSelectionFilter(String strSelection) throws Exception {
        if ( getArea() != null ) {
            getArea().set("Selection", strSelection) ;
        } else {
            hm.put("Selection", strSelection);
        }
    }

    public void setSelectionVisualFilter(String strSelection) throws Exception {
        if ( getArea() != null ) {
            getArea().set("SelectionVisual", strSelection) ;
        } else {
            hm.put("SelectionVisual", strSelection);
        }
    }
    
    public void setURI(
        final UserContext context,
        final String strURI 
    ) throws Exception {
        // The URI must split into exactly four ":" parts. The third part and the integer-parsed
        // fourth part select a stored report. Any other shape, or no matching report, leaves the
        // parameters untouched.
        String[] astrParts = NString.tokenize(strURI, ":") ;
        if ( astrParts != null && astrParts.length == 4 ) {
            CHSC_REPORT rpt = CHSC_REPORT_Factory.getInstance().getReport(
                context, astrParts[2], norian.math.Integer.parse(astrParts[3])
            ) ;
            if ( rpt != null ) {
                hm.put("URI", strURI) ;
                // The URI is recorded first, and the report's stored parameters are then applied
                // as XML, filters included.
                setXML(new String(rpt.getParameters())) ;
            }
        }
    }
    
    /**
     * Fetched once and cached; it stays null while no control registry is set. The key is
     * "TOPDOWN2:" plus the frame instance, so each frame keeps its own filters.
     */
    IArea getArea() 
    throws Exception
    {
        if ( area == null && cr != null ) {
            int nInstance = cr.getFrame().getFrameInstance() ;
            area = context.getSessionPreferences( "TOPDOWN2:"+nInstance ) ;
        }
        return area ;
    }
    
    /**
     * Needs a registry-backed instance, because getArea is null otherwise.
     */
    public void saveToSession( ) throws Exception {
        getArea().set("LastUpdateXML", getXML());
    }

    /**
     * A missing "LastUpdateXML" entry comes back null, and setXML then changes nothing.
     */
    public void getFromSession( ) throws Exception {
        setXML(getArea().get("LastUpdateXML", null) ) ;
    }
}
