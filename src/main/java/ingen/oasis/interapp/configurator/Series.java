/*
 * Resolves a catalog number to a configured part for one series. The series record is looked up by
 * database ID and series number on first use and kept in a field. A configurator series object is
 * then built around that record and parses the catalog number into the returned part.
 */
package ingen.oasis.interapp.configurator;

import ingen.oasis.configurator.data.CFG_SERIES;
import ingen.oasis.interapp.plu.Part;

import istad.chs.UserContext;

public class Series {
    UserContext                     context;
    String                          strSeriesDBID;
    int                             nSeriesID;
    CFG_SERIES                      series;
    
    public Series (UserContext context, String strSeriesDBID, int nSeriesID) {
        this.context = context;
        this.strSeriesDBID = strSeriesDBID;
        this.nSeriesID = nSeriesID;    
    }

    public Part getConfiguredPart (String strCatalogNumber) throws Exception {
        ingen.oasis.configurator.data.Part part = null;
        if (series == null) 
            series = CFG_SERIES.getSeries(context, strSeriesDBID, nSeriesID);
        if (series != null) {
            ingen.oasis.configurator.data.Series  s = new ingen.oasis.configurator.data.Series(context, series);
            part = s.parseForPart(null, null, strCatalogNumber);            
        }
        return part;
    }    
    
}
