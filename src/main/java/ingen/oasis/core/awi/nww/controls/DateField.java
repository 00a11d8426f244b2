/*
 * Text input control that holds a date, a time, or a date-time, chosen by two visibility flags.
 * Both flags true gives date-time, date only gives date, and time only gives time. Values put into
 * the field are shown in display patterns (MM/dd/yyyy, hh:mm aa), while stringValue, and through
 * it the data binding, reads them back in ISO patterns. Bound data therefore travels as ISO text
 * while the user sees display text. parseDate tries seven patterns in turn so that either style
 * can be read, and write renders the input tag with a data attribute naming the kind.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.controls.style.OCSS_Application;
import ingen.oasis.core.enums.XmlAttribute;

import istad.chs.UserContext;

import java.io.IOException;
import java.io.Writer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import norian.util.NString;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class DateField extends norian.web.widgets.TextField implements IControlNWW {

    // --------------------------------------------------------------------------------
    // Attributes
    // --------------------------------------------------------------------------------

    private static final SimpleDateFormat sdfISODate = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * These formats are shared static instances; SimpleDateFormat is not thread-safe, so
     * every use holds the DateField class lock.
     */
    private static final SimpleDateFormat sdfDefaultDate = new SimpleDateFormat("MM/dd/yyyy");
    /**
     * ISO date-time with seconds; written by stringValue for date-time fields and tried third by
     * parseDate.
     */
    private static final SimpleDateFormat sdfISODateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Used only by parseDate, as a fallback for ISO dates carrying hours, minutes and an AM/PM
     * marker.
     */
    private static final SimpleDateFormat sdfISODateTime2 = new SimpleDateFormat("yyyy-MM-dd HH:mm aa");
    /**
     * Display pattern for date-time fields, in 12-hour time with a marker, e.g. 14:30 shows as
     * 02:30 PM.
     */
    private static final SimpleDateFormat sdfDefaultDateTime = new SimpleDateFormat("MM/dd/yyyy hh:mm aa");
    /**
     * ISO time with seconds, written by stringValue for time-only fields.
     */
    private static final SimpleDateFormat sdfISOTime = new SimpleDateFormat("HH:mm:ss");
    /**
     * Display pattern for time-only fields, and the last pattern parseDate tries.
     */
    private static final SimpleDateFormat sdfDefaultTime = new SimpleDateFormat("hh:mm aa");
    // --------------------------------------------------------------------------------
    // Instance attributes
    // --------------------------------------------------------------------------------

    private IXMLNode n;
    private IControlData cd;
    private IControlRegistry cr;
    private String strData;
    private int nDataRow;
    /**
     * Both flags start true, so a field is date-time until configured otherwise. With both false
     * no kind applies, and text passes through unformatted.
     */
    private boolean isTimeVisible = true;
    private boolean isDateVisible = true;

    public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
        this.cr = cr;
        this.n = set.getComponent();
        OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, cr, this, set);
        cr.addComponent(this);
    }

    // --------------------------------------------------------------------------------
    // IControl implementation
    // --------------------------------------------------------------------------------

    public void setHorizontalAlignment(String strAlign) {
    }

    public void setEditable(boolean b) {
        super.setEditable(b);
    }

    public void setDataAttribute(String str) {
        strData = str;
    }

    public void setDataFormat(String str) {
    }

    public void setCaptionColor(String str) {
    }

    public void setCaption(String str) {
    }

    public void bind(IControlData cd, int nRow) throws Exception {
        this.cd = cd;
        nDataRow = nRow;
        // A negative row means the field is not in a row. Row indexes 0 and up become an
        // input-name suffix, e.g. row 3 gives "3", so each row's input has its own name.
        if (nRow >= 0) {
            setInputNameSuffix("" + nRow);
        }
    }

    public void getValues() throws Exception {
        // Skips writing when the field is unbound or has no data attribute. The value written is
        // the ISO text from stringValue, not a Date.
        if (cd != null && !NString.isBlank(strData)) {
            cd.setValue(strData, nDataRow, getNativeValue());
        }
    }

    public void setValues() throws Exception {
        if (cd != null && !NString.isBlank(strData)) {
            // A Date read from the data goes through setValue(Date) and is shown in the display
            // pattern for the field's kind.
            setNativeValue(cd.getValue(strData, nDataRow));
        }
        // The focus check runs on every setValues, even when no data is bound.
        textFieldRequestFocus();
    }

    private void textFieldRequestFocus() {
        String requestFocus = n.getAttributeValue(XmlAttribute.REQUEST_FOCUS_ON_COMPONENT.getValue());
        // Only the exact text "true" turns focus on; nothing here turns it off again.
        if (requestFocus != null && requestFocus.equals("true")) {
            setAutoFocus(true);
        }
    }

    public void setValues(Page pg, PageContext pc, UserContext context) throws Exception {
        setValues();
        
    }

    public String getStringValue() {
        return stringValue();
    }

    public void setPlaceHolder(IXMLNode n1) {
        // A blank placeholder attribute is ignored, leaving any earlier placeholder in place.
        if(!NString.isBlank(n1.getAttributeValue("placeholder")))
            super.setPlaceholder(n1.getAttributeValue("placeholder"));
    }

    public void setStringValue(String str) {
        setValue(str);
    }

    public Object getNativeValue() {
        // Returns the ISO string rather than a Date, so bound data receives text.
        return stringValue();
    }

    public void setNativeValue(Object o) {
        // Null clears the field, and values that are neither String nor Date are shown through
        // their toString.
        if (o == null) {
            this.setValue("");
        } else if (o instanceof String) {
            this.setValue(((String) o));
        } else if (o instanceof Date) {
            this.setValue((Date) o);
        } else {
            this.setValue(o.toString());
        }

    }

    public IControlData getControlData() {
        return cd;
    }

    public int getRow() {
        return nDataRow;
    }

    public ingen.oasis.core.awi.IControlRegistry getControlRegistry() {
        return cr;
    }

    public IControl getAWWParent() {
        IControl ctrl = null;
        if (getParent() instanceof IControl) {
            ctrl = (IControl) getParent();
        }
        return ctrl;
    }

    public ArrayList<IControl> getAWWChildren() {
        return null;
    }

    public IXMLNode getAWWConfig() {
        return n;
    }

    public void setTimeVisible(boolean b) {
        isTimeVisible = b;
    }

    public boolean getTimeVisible() {
        return isTimeVisible;
    }

    public void setDateVisible(boolean b) {
        isDateVisible = b;
    }

    public boolean getDateVisible() {
        return isDateVisible;
    }

    @Override
    public void setValue(String str) {
        // A "-" is taken to mean ISO input and is converted to MM/dd/yyyy display; date-time
        // fields keep their time part. A null argument throws.
        if (str.contains("-")) { // Always an ISO date
            // parseDate tries the display patterns first, but they cannot match text beginning
            // with a year and a "-", so ISO text falls through to the ISO patterns. If no pattern
            // matches, the text is stored as given.
            Date date = parseDate(str);
            if (date != null) {

                // Any field that is not date-time is shown through formatDate, which writes only
                // MM/dd/yyyy.
                if (isDateTimeField()) {
                    // Locks the class object, the same lock the static synchronized methods take,
                    // so every use of the shared formats is serialized.
                    synchronized (DateField.class) {
                        str = sdfDefaultDateTime.format(date);
                    }
                } else {
                    str = formatDate(date);
                }
            }

        }
        super.setValue(str);
    }

    public void setValue(Date date) {
        // With both flags false nothing is set and the old text stays. The display text passed on
        // contains no "-", so setValue(String) stores it without parsing again.
        synchronized (DateField.class) {
            if (isDateTimeField()) {
                setValue(sdfDefaultDateTime.format(date));
            } else if (isDateField()) {
                setValue(sdfDefaultDate.format(date));
            } else if (isTimeField()) {
                setValue(sdfDefaultTime.format(date));
            }
        }
    }

    public String stringValue() {
        // If the displayed text cannot be read by any pattern, that raw text is returned
        // unchanged. A date field showing MM/dd/yyyy text returns it as yyyy-MM-dd.
        Date date = dateValue();
        String str = super.stringValue();
        if (date != null) {
            synchronized (DateField.class) {
                if (isDateTimeField()) {
                    str = sdfISODateTime.format(date);
                } else if (isDateField()) {
                    str = sdfISODate.format(date);
                } else if (isTimeField()) {
                    str = sdfISOTime.format(date);
                }
            }
        }

        return str;
    }

    /**
     * The three kinds exclude each other, and with both flags false none of them holds.
     */
    private boolean isTimeField() {
        return (!getDateVisible() && getTimeVisible());
    }

    private boolean isDateField() {
        return (getDateVisible() && !getTimeVisible());
    }

    private boolean isDateTimeField() {
        return (getDateVisible() && getTimeVisible());
    }

    public Date dateValue() {
        // Parses the raw displayed text from the superclass, not this class's ISO form.
        return parseDate(super.stringValue());
    }

    /**
     * A static synchronized method locks DateField.class, the same lock the instance methods take
     * before using the formats. A null date gives null.
     */
    public static synchronized String formatDate(Date date) {
        String str = null;

        if (date != null) {
            str = sdfDefaultDate.format(date);
        }
        return str;
    }

    /**
     * Null input, or text no pattern accepts, gives null. Order matters because parse accepts a
     * match of the leading text and ignores the rest. If the date-only display pattern came first,
     * date-time text would match it and lose its time. The formats are lenient by default, so
     * out-of-range fields roll over instead of failing.
     */
    public static synchronized Date parseDate(String str) {
        Date date = null;
        if (str != null) {
            try {
                date = sdfDefaultDateTime.parse(str);
            } catch (ParseException ex) {
                try {
                    date = sdfDefaultDate.parse(str);
                } catch (ParseException ex1) {
                    try {
                        date = sdfISODateTime.parse(str);
                    } catch (ParseException ex2) {
                        try {
                            date = sdfISODateTime2.parse(str);
                        } catch (ParseException ex3) {
                            try {
                                date = sdfISOTime.parse(str);
                            } catch (ParseException ex4) {
                                try {
                                    date = sdfISODate.parse(str);
                                    
                                } catch (ParseException ex5) {
                                    try {
                                        date = sdfDefaultTime.parse(str);
                                    } catch (ParseException ex6) {
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }

        return date;
    }

    // Escapes text for use inside a double-quoted HTML attribute.
    private static String escapeAttribute(String str) {
        // "&" is replaced first so the entities produced by the later replacements are not escaped
        // a second time.
        return str.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    @Override
    public void write(PageContext pc, Writer os) throws IOException {
        // At most one of data-datetime, data-date or data-time is written; with both visibility
        // flags false, none is.
        os.write("<input type=\"text\"" + getTooltipAtrribute());
        if (isDateTimeField()) {
            os.write(" data-datetime=\"y\" ");
        } else if (isDateField()) {
            os.write(" data-date=\"y\" ");
        } else if (isTimeField()) {
            os.write(" data-time=\"y\" ");
        }
        
        if(!NString.blank(getPlaceHolder())){
            os.write(" placeholder=\""+getPlaceHolder()+"\"");
        }
        
        
        if (!isEditable())
            os.write(" readonly");
        os.write(getAttributeSetters());

        // Writes the raw display text rather than the ISO form. A blank value leaves the attribute
        // out.
        if (!NString.blank(super.stringValue()))
            os.write(" value=\"" + escapeAttribute(super.stringValue()) + "\"");
        os.write(getOnScripts());
        os.write(">\n");
    }

}
