/*
 * Wraps one manufacturer JSON object from the Folio service and exposes its fields as strings.
 * Each getter reads its key again on every call and trims the value.
 */
package ingen.oasis.interapp.folio;

import norian.json.JObject;
import norian.util.NString;

public class FolioBrand {    
    JObject             jo;
    
    public FolioBrand (JObject jo)  {
        this.jo = jo;
    }
    
    public String getFolioManufacturerID () {
        return NString.trim(jo.getStringForKey("ManufacturerID"));
    }
    
    public String getName () {
        return NString.trim(jo.getStringForKey("ManufacturerName"));
    }

    public String getCity () {
        return NString.trim(jo.getStringForKey("MailCity"));
    }

    public String getState () {
        return NString.trim(jo.getStringForKey("MailState"));
    }

    public String getZip () {
        return NString.trim(jo.getStringForKey("MailZip"));
    }
    
    public String getLogoURL() {
        return NString.trim(jo.getStringForKey("LogoURL"));
    }

    public String getMarketingURL() {
        return NString.trim(jo.getStringForKey("MarketingURL"));
    }
    
    /**
     * Each part is trimmed but the joined string is not, so an empty state leaves two spaces
     * between city and zip; the callers in the menu service trim the result.
     */
    public String getCSZ () {
        return getCity() + " " + getState() + " " + getZip();
    }
}
