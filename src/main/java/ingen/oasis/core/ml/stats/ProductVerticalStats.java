/*
 * Builds a two-level breakdown of BasicStat samples. The first level is keyed by product or
 * catalog series, and the second is a VerticalStats that splits each product's samples by vertical
 * and month. A sample's product key is resolved in the same order as in ProductStats: the
 * PROD_PRODUCT_LOOKUP table first, then ProductInformationSource, and finally the catalog series.
 * Each accepted sample also goes into the overall total inherited from MonthlyStats. getXML and
 * the XML constructor use the same node layout, so a saved object can be rebuilt from its XML.
 */
package ingen.oasis.core.ml.stats;

import ingen.oasis.core.ml.CatalogNumbers;
import ingen.oasis.interapp.folio.FolioSession;
import ingen.oasis.pi.info.ProductInformation;
import ingen.oasis.pi.info.ProductInformationSource;

import istad.chs.UserContext;

import java.util.Date;
import java.util.HashMap;

import norian.util.NString;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

/**
 * Extension of MonthlyStats including Product and Vertical
 */
public class ProductVerticalStats extends MonthlyStats
{
    /**
     * Keys are "product:<db id>:<product id>" or "series:<series>"; each value holds that
     * product's per-vertical monthly stats.
     */
    private final HashMap<String, VerticalStats> hmVerticals = new HashMap<String, VerticalStats>();

    /**
     * Construct a new, empty ProductVerticalStats
     */
    public ProductVerticalStats()
    {
    }    // end of ProductVerticalStats()


    /**
     * @return the hmVerticals
     */
    public HashMap<String, VerticalStats> getHmVerticals()
    {
        // The live map is returned, so callers share state with add and getXML.
        return hmVerticals;
    }    // end of getHmVerticals()


    /**
     * Get an XML representation of the data
     *
     * @return XML
     */
    @Override
    public IXMLNode getXML()
    {
        IXMLNode nMontlyStats = new XMLNode();
        nMontlyStats.setNodeName( "ProductVerticalStats" );
        {
            IXMLNode nOverall = statOverall.getXML();
            // Renamed so the constructor's "Overall" path lookup finds it again.
            nOverall.setNodeName( "Overall" );
            nMontlyStats.add( nOverall );
        }
        {
            IXMLNode nProduct = new XMLNode();
            nProduct.setNodeName( "Products" );
            nMontlyStats.add( nProduct );
            // Sorted keys keep the element order stable between saves of equal data.
            for ( String strKey : norian.util.HashMap.getAndSortKeys( getHmVerticals() ) )
            {
                MonthlyStats bs = getHmVerticals().get( strKey );
                IXMLNode nMonth = bs.getXML();
                // Each child is a VerticalStats node, tagged with its product key under the
                // attribute name "Product".
                nMonth.setAttribute( "Product", strKey );
                nProduct.add( nMonth );
            }
        }
        return nMontlyStats;
    }    // end of getXML()


    /**
     * Construct from XML
     * @param n
     */
    public ProductVerticalStats( final IXMLNode n )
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
                IXMLNode nProduct = n.getNodeAtPath( "Products" );
                if ( nProduct != null && nProduct.getChildren() != null )
                {
                    for ( IXMLNode nMonth : nProduct.getChildren() )
                    {
                        // Children without a Product attribute load under the empty key; the last
                        // such child wins.
                        String strProduct = nMonth.getAttributeValue( "Product" );
                        if ( strProduct == null )
                        {
                            strProduct = "";
                        }
                        // Each child is parsed as VerticalStats, matching what getXML writes here.
                        hmVerticals.put( strProduct, new VerticalStats( nMonth ) );
                    }
                }
            }
        }
    }    // end of ProductVerticalStats(...)


    /**
     * Add new statistics to the current statistics
     *
     * @param date
     * @param stat
     * @throws Exception
     */
    public void add( final UserContext context, final String strManufacturerID, final String strProduct, final String strVertical, final Date date, final BasicStat stat ) throws Exception
    {
        // Blank manufacturer or catalog number: the sample is discarded and no total changes.
        if ( NString.isBlank( strManufacturerID ) || NString.isBlank( strProduct ) )
        {
            return;
        }
        String strKey = null;
        // Without access, both lookups are skipped and the key always comes from the series.
        if ( FolioSession.getInstance().hasAccessAsync( context ) )
        {
            // getReference matches the full catalog number against uncompressed rows and its first
            // six characters against compressed rows.
            PROD_PRODUCT_LOOKUP ppl = PROD_PRODUCT_LOOKUP.getReference( context, strManufacturerID, strProduct );
            if ( ppl != null )
            {
                // trim removes CHAR column padding so this key equals the one built from
                // ProductInformation for the same product.
                strKey = "product:" + ppl.getProductDBID().trim() + ":" + ppl.getProductID();
            }
            else
            {
                // Used only when the lookup table has no row for this manufacturer and catalog
                // number.
                ProductInformation pi = ProductInformationSource.getInstance().getProductByCatalog( context, strManufacturerID, strProduct );
                if ( pi != null )
                {
                    strKey = "product:" + pi.getDBID().trim() + ":" + pi.getProductID();
                    FolioCatalogLookup.getInstance().addCatalog( context, strManufacturerID, strProduct, pi.getDBID(), pi.getProductID() );
                }
            }
        }
        if ( strKey == null )
        {
            // The fallback when no product is resolved, for example "series:" followed by whatever
            // getSeries returns.
            strKey = "series:" + CatalogNumbers.getInstance().getSeries( context, strManufacturerID, strProduct );
        }
        VerticalStats statVertical = getHmVerticals().get( strKey );
        if ( statVertical == null )
        {
            statVertical = new VerticalStats();
            getHmVerticals().put( strKey, statVertical );
        }
        // VerticalStats.add returns early on a blank vertical, so the product bucket made above
        // can stay empty while the next line still counts the stat.
        statVertical.add( strVertical, date, stat );
        statOverall.add( stat );
    }    // end of add(...)


    /**
     * Get a list of all products
     * @return Array of all product names
     */
    public String[] getProducts()
    {
        // Returns the product keys in sorted order, not product names.
        return norian.util.HashMap.getAndSortKeys( getHmVerticals() );
    }    // end of getProducts()


    /**
     * Get the statistics for a particular product
     * @param strProduct
     * @return stats, or null
     */
    public VerticalStats getMonthlyStatsForProduct( final String strProduct )
    {
        // Takes a key from getProducts and returns null when no sample used that key.
        return getHmVerticals().get( strProduct );
    }    // end of getMonthlyStatsForProduct(...)


}    // end of class ProductVerticalStats
