/*
 * Splits BasicStat samples by role into MonthlyStats buckets while keeping an overall total
 * inherited from MonthlyStats. It can be written to XML and rebuilt from that XML.
 */
package ingen.oasis.core.ml.stats;

import java.util.Date;
import java.util.HashMap;

import norian.util.NString;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

/**
 * Monthly Stats by Role
 */
public class RoleStats extends MonthlyStats
{
    /**
     * Maps each role name to its monthly statistics, with buckets created on the first sample for
     * that role.
     */
    private HashMap<String, MonthlyStats> hmRole = new HashMap<String, MonthlyStats>();

    public RoleStats()
    {
    }    // end of RoleStats()


    /**
     * Writes an "Overall" node and a "Roles" node holding one MonthlyStats node per role in sorted
     * order, each tagged with a Role attribute.
     */
    @Override
    public IXMLNode getXML()
    {
        IXMLNode nMontlyStats = new XMLNode();
        nMontlyStats.setNodeName( "RoleStats" );
        {
            IXMLNode nOverall = statOverall.getXML();
            nOverall.setNodeName( "Overall" );
            nMontlyStats.add( nOverall );
        }
        {
            IXMLNode nRole = new XMLNode();
            nRole.setNodeName( "Roles" );
            nMontlyStats.add( nRole );
            for ( String strKey : norian.util.HashMap.getAndSortKeys( getHmRole() ) )
            {
                MonthlyStats bs = getHmRole().get( strKey );
                IXMLNode nMonth = bs.getXML();
                nMonth.setAttribute( "Role", strKey );
                nRole.add( nMonth );
            }
        }
        return nMontlyStats;
    }    // end of getXML()


    /**
     * Construct from XML
     * @param n
     */
    public RoleStats( final IXMLNode n )
    {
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
                IXMLNode nRole = n.getNodeAtPath( "Roles" );
                if ( nRole != null && nRole.getChildren() != null )
                {
                    for ( IXMLNode nMonth : nRole.getChildren() )
                    {
                        // A missing Role attribute is not replaced, so that child is stored under
                        // a null key.
                        String strRole = nMonth.getAttributeValue( "Role" );
                        hmRole.put( strRole, new MonthlyStats( nMonth ) );
                    }
                }
            }
        }
    }    // end of RoleStats(...)


    /**
     * Add new statistics to the current statistics
     *
     * @param strRole
     * @param date
     * @param stat
     */
    public void add( final String strRole, final Date date, final BasicStat stat )
    {
        // Roles that NString.blank rejects are ignored, and the overall total stays unchanged.
        if ( NString.blank( strRole ) )
        {
            return;
        }
        MonthlyStats statMonth = getHmRole().get( strRole );
        if ( statMonth == null )
        {
            statMonth = new MonthlyStats();
            getHmRole().put( strRole, statMonth );
        }
        statMonth.add( date, stat );
        // Counting into both the role bucket and the overall total keeps the total covering every
        // role.
        statOverall.add( stat );
    }    // end of add()


    /**
     * Returns the live map, so external changes affect getXML and later add calls.
     */
    public HashMap<String, MonthlyStats> getHmRole()
    {
        return hmRole;
    }    // end of getHmRole()


}    // end of class RoleStats
