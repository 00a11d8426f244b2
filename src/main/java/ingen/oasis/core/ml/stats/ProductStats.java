/*
 * Accumulates BasicStat samples into per-product MonthlyStats buckets plus the overall total
 * inherited from MonthlyStats, and converts the whole set to and from XML. Each add call turns a
 * manufacturer and catalog number into a bucket key: first from the PROD_PRODUCT_LOOKUP table,
 * then from ProductInformationSource, and otherwise from the catalog series. Catalog numbers that
 * resolve to the same product or series therefore share one bucket. getXML writes the buckets in
 * sorted key order, and the XML constructor reads that same layout back.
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
 * Extension of MonthlyStats including Product
 */
public class ProductStats extends MonthlyStats
{
    /**
     * Maps bucket keys of the form "product:<db id>:<product id>" or "series:<series>" to their
     * monthly statistics.
     */
    private final HashMap<String, MonthlyStats> hmProduct = new HashMap<String, MonthlyStats>();

    /**
     * Construct a new, empty ProductStats
     */
    public ProductStats()
    {
    }    // end of ProductStats()


    /**
     * @return the hmProduct
     */
    public HashMap<String, MonthlyStats> getHmProduct()
    {
        // Returns the live map, so changes made through it show up in add, getXML and the lookups
        // below.
        return hmProduct;
    }    // end of getHmProduct()


    /**
     * Get an XML representation of the data
     *
     * @return XML
     */
    @Override
    public IXMLNode getXML()
    {
        IXMLNode nMontlyStats = new XMLNode();
        nMontlyStats.setNodeName( "ProductStats" );
        {
            // The overall node is renamed "Overall" because the XML constructor finds it by that
            // path.
            IXMLNode nOverall = statOverall.getXML();
            nOverall.setNodeName( "Overall" );
            nMontlyStats.add( nOverall );
        }
        {
            IXMLNode nProduct = new XMLNode();
            nProduct.setNodeName( "Products" );
            nMontlyStats.add( nProduct );
            // Sorting the keys gives the same element order for the same content.
            for ( String strKey : norian.util.HashMap.getAndSortKeys( getHmProduct() ) )
            {
                MonthlyStats bs = getHmProduct().get( strKey );
                IXMLNode nMonth = bs.getXML();
                // The bucket key travels as the Product attribute so the constructor can rebuild
                // the map entry from it.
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
    public ProductStats( final IXMLNode n )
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
                        String strProduct = nMonth.getAttributeValue( "Product" );
                        // A missing Product attribute becomes the empty key, so such a child still
                        // loads; a second such child replaces the first.
                        if ( strProduct == null )
                        {
                            strProduct = "";
                        }
                        hmProduct.put( strProduct, new MonthlyStats( nMonth ) );
                    }
                }
            }
        }
    }    // end of ProductStats(...)


    /**
     * Add new statistics to the current statistics
     *
     * @param date
     * @param stat
     * @throws Exception
     */
    public void add( final UserContext context, final String strManufacturerID, final String strProduct, final Date date, final BasicStat stat ) throws Exception
    {
        // Samples without a manufacturer or catalog number are dropped entirely, and the overall
        // total is left unchanged as well.
        if ( NString.isBlank( strManufacturerID ) || NString.isBlank( strProduct ) )
        {
            return;
        }
        String strKey = null;
        // Product resolution is tried only when hasAccessAsync allows it; otherwise the sample
        // always gets a series key.
        if ( FolioSession.getInstance().hasAccessAsync( context ) )
        {
            // getReference matches the full catalog number on an uncompressed row or its first six
            // characters on a compressed row.
            PROD_PRODUCT_LOOKUP ppl = PROD_PRODUCT_LOOKUP.getReference( context, strManufacturerID, strProduct );
            if ( ppl != null )
            {
                // Trimming strips the padding of the CHAR(32) ProductDBID column. A padded id
                // "ABC" with product id 42 gives "product:ABC:42", the same form the fallback
                // below builds.
                strKey = "product:" + ppl.getProductDBID().trim() + ":" + ppl.getProductID();
            }
            else
            {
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
            // Reached when access is denied or neither lookup finds a product; catalog numbers for
            // which getSeries returns the same value share one bucket.
            strKey = "series:" + CatalogNumbers.getInstance().getSeries( context, strManufacturerID, strProduct );
        }
        // Buckets are created on first use, so the map holds only keys that received a sample or
        // were loaded from XML.
        MonthlyStats statMonth = getHmProduct().get( strKey );
        if ( statMonth == null )
        {
            statMonth = new MonthlyStats();
            getHmProduct().put( strKey, statMonth );
        }
        statMonth.add( date, stat );
        // The stat goes both into its bucket's month and into the overall total, so the total
        // covers samples from every bucket.
        statOverall.add( stat );
    }    // end of add(...)


    /**
     * Get a list of all products
     * @return Array of all product names
     */
    public String[] getProducts()
    {
        // These are bucket keys such as "product:ABC:42", not display names.
        return norian.util.HashMap.getAndSortKeys( getHmProduct() );
    }    // end of getProducts()


    /**
     * Get the statistics for a particular product
     * @param strProduct
     * @return stats, or null
     */
    public MonthlyStats getMonthlyStatsForProduct( final String strProduct )
    {
        // Expects a full bucket key as returned by getProducts; an unknown key gives null.
        return getHmProduct().get( strProduct );
    }    // end of getMonthlyStatsForProduct(...)


}    // end of class ProductStats
