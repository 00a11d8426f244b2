package ingen.oasis.core.ml.stats;

import java.util.Date;
import java.util.HashMap;

import norian.util.NString;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

/**
 * Extension of MonthlyStats including Vertical
 */
public class VerticalStats extends MonthlyStats
{
    private final HashMap<String, MonthlyStats> hmVertical = new HashMap<String, MonthlyStats>();

    /**
     * Construct a new, empty VerticalStats
     */
    public VerticalStats()
    {
    }    // end of VerticalStats()


    /**
     * @return the hmVertical
     */
    public HashMap<String, MonthlyStats> getHmVertical()
    {
        return hmVertical;
    }    // end of getHmVertical()


    /**
     * Get an XML representation of the data
     *
     * @return XML
     */
    @Override
    public IXMLNode getXML()
    {
        IXMLNode nMontlyStats = new XMLNode();
        nMontlyStats.setNodeName( "VerticalStats" );
        {
            IXMLNode nOverall = statOverall.getXML();
            nOverall.setNodeName( "Overall" );
            nMontlyStats.add( nOverall );
        }
        {
            IXMLNode nVertical = new XMLNode();
            nVertical.setNodeName( "Verticals" );
            nMontlyStats.add( nVertical );
            // Keys are sorted so the XML output is stable.
            for ( String strKey : norian.util.HashMap.getAndSortKeys( getHmVertical() ) )
            {
                MonthlyStats bs = getHmVertical().get( strKey );
                IXMLNode nMonth = bs.getXML();
                nMonth.setAttribute( "Vertical", strKey );
                nVertical.add( nMonth );
            }
        }
        return nMontlyStats;
    }    // end of getXML()


    /**
     * Construct from XML
     * @param n
     */
    public VerticalStats( final IXMLNode n )
    {
        // A null node gives empty stats.
        if ( n != null )
        {
            {
                IXMLNode nOverall = n.getNodeAtPath( "Overall" );
                if ( nOverall != null )
                {
                    statOverall = new BasicStat( nOverall );
                }
            }
            {
                IXMLNode nVertical = n.getNodeAtPath( "Verticals" );
                if ( nVertical != null && nVertical.getChildren() != null )
                {
                    for ( IXMLNode nMonth : nVertical.getChildren() )
                    {
                        String strVertical = nMonth.getAttributeValue( "Vertical" );
                        if ( strVertical == null )
                        {
                            // A missing Vertical attribute is stored under the empty key. Note
                            // that add() never creates such a key, because it rejects blank
                            // verticals.
                            strVertical = "";
                        }
                        hmVertical.put( strVertical, new MonthlyStats( nMonth ) );
                    }
                }
            }
        }
    }    // end of VerticalStats(...)


    /**
     * Add new statistics to the current statistics
     *
     * @param strVertical
     * @param date
     * @param stat
     */
    public void add( final String strVertical, final Date date, final BasicStat stat )
    {
        // Blank verticals are skipped before any totals change, so the overall totals here include
        // only stats that have a vertical.
        if ( NString.blank( strVertical ) )
        {
            return;
        }
        MonthlyStats statMonth = getHmVertical().get( strVertical );
        if ( statMonth == null )
        {
            statMonth = new MonthlyStats();
            getHmVertical().put( strVertical, statMonth );
        }
        statMonth.add( date, stat );
        statOverall.add( stat );
    }    // end of add()


    /**
     * Get a list of all Verticals
     * @return Array of all Vertical names
     */
    public String[] getVerticals()
    {
        return norian.util.HashMap.getAndSortKeys( getHmVertical() );
    }    // end of getVerticals()


    /**
     * Get the statistics for a particular Vertical
     * @param strVertical
     * @return stats, or null
     */
    public MonthlyStats getMonthlyStatsForVertical( final String strVertical )
    {
        // The result is null for an unknown vertical.
        return getHmVertical().get( strVertical );
    }    // end of getMonthlyStatsForVertical(...)


}    // end of class VerticalStats
