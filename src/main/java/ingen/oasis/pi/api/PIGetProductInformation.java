/*
 * Builds a product description for one catalog item by merging a remote product-catalog record
 * with local price-list, lead-time, quote and order history, and vertical-market data, all written
 * into the caller's response object. processI settles which catalog number and manufacturer to
 * use, queries both sources, and builds the "Product" object from whatever each one returned.
 * Remote lookups go through two JSONPost endpoints that are created on first use and reused for
 * the rest of the instance's life. Quote and order history are reduced to low/high figures by
 * Summary objects, which write their own keys into the product.
 */
package ingen.oasis.pi.api;

import ingen.oasis.batch.service.Database;
import ingen.oasis.batch.service.OASISUserContext;
import ingen.oasis.core.BootSequence;
import ingen.oasis.core.SystemIntalizer;
import ingen.oasis.core.ml.OrderPrediction;
import ingen.oasis.core.ml.stats.ProductVerticalStats;
import ingen.oasis.core.ml.stats.VerticalStats;
import ingen.oasis.core.ml.stats.manufacturer.ManufacturerFactory;
import ingen.oasis.core.ml.stats.manufacturer.ManufacturerStatistics;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;
import ingen.oasis.interapp.folio.FolioSession;
import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.pricing.pricehistory.PartHistory_model;
import ingen.oasis.pricing.pricehistory.PartHistory_row;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import java.math.BigDecimal;

import norian.json.JArray;
import norian.json.JObject;
import norian.json.JSONPost;
import norian.mime.MimeMessage;
import norian.util.CLI;
import norian.util.Debug;
import norian.util.NString;

public class PIGetProductInformation implements IProcessAPI
{
	JSONPost postMatchingProduct;
	JSONPost postMatchingProducts;

	@Override
	public JObject process( APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm ) throws Exception
	{
		return processI( ctx.getUserContext(), jResponse, jRequest );
	}

	public JObject processI( UserContext context, JObject jResponse, JObject jRequest ) throws Exception
	{
		String strManufacturerID = jRequest.getStringForKey( "ManufacturerID" );
		String strFolioBrandID = jRequest.getStringForKey( "FolioBrandID" );
		String strCatalogNumber = jRequest.getStringForKey( "CatalogNumber" );
		int nProductID = jRequest.getIntegerForKey( "ProductID" );
		String strProductDBID = jRequest.getStringForKey( "ProductDBID" );

		// The request must carry a non-blank CatalogNumber or a positive ProductID; otherwise only
		// a Message is set, no Product key is added, and the response is still returned.
		if( NString.isBlank( strCatalogNumber ) && nProductID <= 0 )
		{
			jResponse.set( "Message", "CatalogNumber or ProductID required" );
		}
		else
		{
			JObject joFolio;
			String strLeadTime = null;
			Part part = null;
			CHSC_MANUFACTURERS mfg = null;
			// A positive ProductID wins over CatalogNumber, and the catalog number is replaced by
			// the remote ProductName. The manufacturer is replaced only when the remote brand code
			// maps to a local manufacturer record.
			if( nProductID > 0 )
			{
				joFolio = getProductInformation( context, strProductDBID, nProductID );
				if( joFolio != null )
				{
					strCatalogNumber = joFolio.getStringForKey( "ProductName" );
					if( !NString.isBlank( joFolio.getStringAtPath( "Manufacturer.ManufacturerID" ) ) )
					{
						CHSC_MANUFACTURERS folioMfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerByIngenCode( context, joFolio.getStringAtPath( "Manufacturer.ManufacturerID" ), true );
						if( folioMfg != null )
							strManufacturerID = folioMfg.getManufacturerID();
					}
				}
			}
			else
			{
				// A FolioBrandID that maps to a local manufacturer overrides the request's
				// ManufacturerID before the remote search runs.
				if( !NString.isBlank( strFolioBrandID ) )
				{
					CHSC_MANUFACTURERS folioMfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerByIngenCode( context, strFolioBrandID, true );
					if( folioMfg != null )
						strManufacturerID = folioMfg.getManufacturerID();
				}
				joFolio = getProductInformation( context, strManufacturerID, strCatalogNumber );
			}
			// Without a manufacturer ID, no local lookup runs, so part, mfg and strLeadTime all
			// stay null.
			if( !NString.isBlank( strManufacturerID ) )
			{
				PriceListContext plc = new PriceListContext( context );
				plc.setManufacturerID( strManufacturerID );
				plc.setForQuotes( true );
				part = PriceList.getInstance().getPart( plc, strCatalogNumber );
				// mfg is read from the context after getPart, so it reflects the manufacturer the
				// price-list lookup used.
				mfg = plc.getManufacturer();
				strLeadTime = OrderPrediction.getInstance( context ).getWeeksToShipString( context, plc, strCatalogNumber );
			}

			// Either source alone is enough to build a Product; "not found" means both came back
			// empty.
			if( joFolio == null && part == null )
			{
				jResponse.set( "Message", "CatalogNumber not found" );
			}
			else
			{
				JObject joProduct = new JObject();
				jResponse.set( "Product", joProduct );
				joProduct.set( "CatalogNumber", strCatalogNumber );

				JObject joPricing = new JObject( );
				joProduct.set( "Pricing", joPricing );
				// PATLeadTime is written even when it is null because no manufacturer was known.
				joPricing.set( "PATLeadTime", strLeadTime );
				if( mfg != null )
				{
					joProduct.set( "ManufacturerID", mfg.getManufacturerID( ) );
					joProduct.set( "ManufacturerName", mfg.getManufacturerName( ) );
					// Both history lookups are keyed by the resolved manufacturer, so they are
					// skipped when mfg is null.
					getQuoteHistory( context, joProduct, mfg.getManufacturerID( ), strCatalogNumber );
					getOrderHistory( context, joProduct, mfg.getManufacturerID( ), strCatalogNumber );
				}

				// HasPricingData is true exactly when a local part was found, whatever the remote
				// lookup returned.
				boolean bHasPricing = false;
				if( part != null )
				{
					bHasPricing = true;

					joPricing.set( "CatalogNumber", part.getPartNumber( ) );
					joPricing.set( "AALPrice", part.getAALPrice( ) );
					joPricing.set( "AALCommission", part.getAALCommission( ) );
					joPricing.set( "BasePrice", part.getBasePrice( ) );
					joPricing.set( "BaseCommission", part.getBaseCommission( ) );
					joPricing.set( "OverageablePrice", part.getOverageablePrice( ) );
					joPricing.set( "OverageableCommission", part.getOverageableCommission( ) );
					// fall back to the manufacturer's split when the part has none
					if( part.getOverageSplit( ) != null && part.getOverageSplit( ).compareTo( BigDecimal.ZERO ) != 0 )
						joPricing.set( "OverageableSplit", part.getOverageSplit( ) );
					else if( mfg != null )
						joPricing.set( "OverageableSplit", mfg.getOverageSplit( ) );

					joPricing.set( "Price", part.getQPrice( ) );
					joPricing.set( "PriceCommission", part.getQCommission( ) );

					joPricing.set( "Stock", part.getStock() );
					joPricing.set( "SubstitutionNotes", part.getSubstitutionNotes() );

					// The stats key is built from the remote IDs, giving
					// "product:<ProductDBID>:<ProductID>", so the remote record and a manufacturer
					// are both required.
					if( mfg != null && joFolio != null )
					{
						ManufacturerStatistics ms = new ManufacturerFactory().getExistingManufacturer( context, mfg.getManufacturerID() );
						ProductVerticalStats pvs = ms.getProductVerticalStats();
						if( pvs != null )
						{
							VerticalStats vs = pvs.getMonthlyStatsForProduct( "product:"+joFolio.getStringForKey( "ProductDBID" )+":"+joFolio.getStringForKey( "ProductID" ) );
							if( vs != null )
							{
								String astr[] = vs.getVerticals();
								if( astr!= null && astr.length > 0 )
								{
									// The key contains a space and must be read by consumers
									// exactly as written.
									joPricing.set( "Vertical Markets", NString.getCommaSeperated( astr ) );
								}
							}
						}
					}
				}
				joProduct.set( "HasPricingData", bHasPricing );

				// Remote fields are added after local pricing; ManufacturerName comes from the
				// remote record only when no local manufacturer set it first.
				if( joFolio != null )
				{
					joProduct.set( "ProductName", joFolio.getStringForKey( "ProductName" ) );
					joProduct.set( "ProductID", joFolio.getStringForKey( "ProductID" ) );
					joProduct.set( "ProductDBID", joFolio.getStringForKey( "ProductDBID" ) );
					joProduct.set( "ProductDescription", joFolio.getStringForKey( "ProductDescription" ) );
					joProduct.set( "ProductURL", joFolio.getStringForKey( "URL" ) );

					joProduct.set( "Attributes", joFolio.getArrayForKey( "Attributes" ) );

					// prepSeriesData changes the remote record's series in place and returns that
					// same array.
					joProduct.set( "Series", prepSeriesData( joFolio.getArrayForKey( "Series" ) ) );

					joProduct.set( "Cutsheets", joFolio.getArrayForKey( "Cutsheets" ) );
					joProduct.set( "CutsheetsNames", joFolio.getArrayForKey( "CutsheetsNames" ) );

					joProduct.set( "PrimaryPhotoURL", joFolio.getStringForKey( "PrimaryPhotoURL" ) );

					joProduct.set( "FolioBrandID", joFolio.getStringAtPath( "Manufacturer.ManufacturerID" ) );
					joProduct.set( "ManufacturerLogo", joFolio.getStringAtPath( "Manufacturer.LogoURL" ) );
					joProduct.set( "ManufacturerMarketing", joFolio.getStringAtPath( "Manufacturer.MarketingURL" ) );
					if( mfg == null )
						joProduct.set( "ManufacturerName", joFolio.getStringAtPath( "Manufacturer.ManufacturerName" ) );
				}
			}

		}
		return jResponse;
	}

	/**
	 * Scans the history rows for the part and writes QuoteSell, QuoteNet and QuoteCost low/high
	 * keys into joProduct. It differs from getOrderHistory in the first update flag and in how net
	 * is computed.
	 */
	public void getQuoteHistory( UserContext context, JObject joProduct, String strManufacturerID, String strCatalogNumber) throws Exception
	{
		Summary sSell = new Summary( "QuoteSell" );
		Summary sNet = new Summary( "QuoteNet" );
		Summary sCost = new Summary( "QuoteCost" );
		PartHistory_model model = new PartHistory_model( context, null, strManufacturerID );
		model.update( false, null, true, strCatalogNumber, false );
		for( int nRow = 0; nRow < model.getRowCount(); nRow++ )
		{
			PartHistory_row row = model.getRow( nRow );
			// Net is the lower of MFGOPrice and Sell, paired with the row commission; for example,
			// MFGOPrice 80 with Sell 100 feeds 80. Rows missing either value are skipped for net
			// but still feed sell and cost.
			if( row.getMFGOPrice() != null && row.getSell() != null )
			{
				if( row.getMFGOPrice().compareTo(row.getSell() ) < 0 )
				{
					sNet.evaluate( row.getMFGOPrice(), row.getCommission() );
				}
				else
				{
					sNet.evaluate( row.getSell(), row.getCommission() );
				}
			}

			// Sell and cost carry no commission, so only their Low and High keys can appear;
			// Summary ignores null and non-positive values.
			sSell.evaluate( row.getSell(), null );
			sCost.evaluate( row.getCost(), null );
		}
		sSell.addValues( joProduct );
		sNet.addValues( joProduct );
		sCost.addValues( joProduct );
	}

	/**
	 * Uses the same model with the first update flag set to true. Net here is the row cost with
	 * its commission, written under the OrderNet keys.
	 */
	public void getOrderHistory( UserContext context, JObject joProduct, String strManufacturerID, String strCatalogNumber) throws Exception
	{
		Summary sSell = new Summary( "OrderSell" );
		Summary sNet = new Summary( "OrderNet" );
		PartHistory_model model = new PartHistory_model( context, null, strManufacturerID );
		model.update( true, null, true, strCatalogNumber, false );
		for( int nRow = 0; nRow < model.getRowCount(); nRow++ )
		{
			PartHistory_row row = model.getRow( nRow );
			sNet.evaluate( row.getCost(), row.getCommission() );
			sSell.evaluate( row.getSell(), null );
		}
		sSell.addValues( joProduct );
		sNet.addValues( joProduct );
	}

	/**
	 * Command-line harness: it initializes the system, connects to the database named by the
	 * arguments, boots, runs one fixed sample request and prints the JSON. It exits with status 0
	 * even after logging an exception.
	 */
	public static void main( String args[] )
	{
		try
		{
			SystemIntalizer.beforeDatabaseConnect( );
			SystemIntalizer.getPreferencesPath( );
			Database db = new Database( new CLI( args ) );
			UserContext context = new OASISUserContext( db );
			SystemIntalizer.postDatabaseConnect( context.getAnyConnection( ) );

			BootSequence.boot( context );
			ingen.oasis.core.awi.BootSequence.bootBatch( context );

			JObject jRequest = new JObject();
			jRequest.set( "ManufacturerID", "RV" );
			jRequest.set( "CatalogNumber", "ABC-1-2-b-em" );
			JObject jResponse = new JObject();
			jResponse = new PIGetProductInformation().processI( context, jResponse, jRequest );
			System.out.println( jResponse.toString() );
		}
		catch( Exception ex )
		{
			Debug.getInstance().log( ex );
		}
		System.exit( 0 );
	}

//**************************************************************************************************
//************ Folio calls
//**************************************************************************************************

	public JObject getProductInformation( UserContext context, String strManufacturerID, String strText ) throws Exception
	{
		// Local manufacturer IDs are translated to the remote ID through getIngenID; when no local
		// record matches, the remote request carries a null ManufacturerID.
		String strTS2ManufacturerID = null;
		CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer( context, strManufacturerID );
		if( mfg != null )
			strTS2ManufacturerID = mfg.getIngenID();
		JObject jo = getMatchingProductInformationI( context, strTS2ManufacturerID, strText );
		// The exact-match endpoint is tried first, and the search endpoint is used only when that
		// returns no Product.
		if( jo == null )
		{
			jo = getMatchingProductsInformationI( context, strTS2ManufacturerID, strText );
		}
		return jo;
	}

	/**
	 * The URL is built from the session's base URL on first use only and cached in the field, so
	 * later calls on this instance keep that URL.
	 */
	JSONPost getMatchingProductPost() throws Exception
	{
		if( postMatchingProduct == null )
		{
			String strBaseURL = FolioSession.getInstance().getBaseURL();
			postMatchingProduct = new JSONPost( strBaseURL + "/API?ajax=TS2GetMatchingProduct" );
		}
		return postMatchingProduct;
	}

	/**
	 * Returns the response's "Product" object; processI and getProductInformation treat a null
	 * result as no match.
	 */
	JObject getMatchingProductInformationI( UserContext context, String strIngenManufacturerID, String strText ) throws Exception
	{
		JObject joRequest = new JObject();
		joRequest.set( "ManufacturerID", strIngenManufacturerID );
		joRequest.set( "CatalogNumber", strText );
		joRequest.set( "SessionID", FolioSession.getInstance().getSessionID( context ) );
		JObject joResponse = getMatchingProductPost().post( joRequest );
		return joResponse.getObjectForKey( "Product" );
	}

	JSONPost getMatchingProductsPost() throws Exception
	{
		if( postMatchingProducts == null )
		{
			String strBaseURL = FolioSession.getInstance().getBaseURL();
			postMatchingProducts = new JSONPost( strBaseURL + "/API?ajax=TS2GetMatchingProducts" );
		}
		return postMatchingProducts;
	}

	/**
	 * The search asks for at most one product and then fetches that hit's full record by
	 * ProductDBID and ProductID, so the result has the same shape as an exact match. If the search
	 * finds nothing, null is returned.
	 */
	JObject getMatchingProductsInformationI( UserContext context, String strIngenManufacturerID, String strText ) throws Exception
	{
		JObject jo = null;
		JObject joRequest = new JObject();
		joRequest.set( "ManufacturerID", strIngenManufacturerID );
		joRequest.set( "CatalogNumber", strText );
		joRequest.set( "MaxReturn", 1 );
		joRequest.set( "SessionID", FolioSession.getInstance().getSessionID( context ) );
		JObject joResponse = getMatchingProductsPost().post( joRequest );
		JArray ja = joResponse.getArrayForKey( "Products" );
		if( ja != null && ja.getSize() > 0 )
		{
			JObject joR = ja.getObject( 0 );
			jo = getProductInformation( context, joR.getStringForKey( "ProductDBID" ), joR.getIntegerForKey( "ProductID" ) );
		}
		return jo;
	}

	/**
	 * Posts to the same endpoint as the exact match, but keyed by database and product ID instead
	 * of manufacturer and catalog number.
	 */
	public JObject getProductInformation( UserContext context, String strProductDBID, int nProductID ) throws Exception
	{
		JObject joRequest = new JObject();
		joRequest.set( "ProductDBID", strProductDBID );
		joRequest.set( "ProductID", nProductID );
		joRequest.set( "SessionID", FolioSession.getInstance().getSessionID( context ) );
		JObject joResponse = getMatchingProductPost().post( joRequest );
		return joResponse.getObjectForKey( "Product" );
	}

	// Clears the "Selected" flag on every series and every option value
	private JArray prepSeriesData( JArray jaSeries )
	{
		// Works in place, so the caller's remote record changes too; null or empty input is
		// returned as is. Options themselves get no flag, only their Values do.
		if( jaSeries != null && !jaSeries.isEmpty( ) )
		{
			for( int nSeries = 0; nSeries < jaSeries.getSize( ); nSeries++ )
			{
				JObject jSeries = jaSeries.getObject( nSeries );
				jSeries.set( "Selected", false );

				JArray jaOptions = jSeries.getArrayForKey( "Options" );
				if( jaOptions != null && !jaOptions.isEmpty( ) )
				{
					for( int nOptions = 0; nOptions < jaOptions.getSize( ); nOptions++ )
					{
						JObject jOption = jaOptions.getObject( nOptions );

						JArray jaValues = jOption.getArrayForKey( "Values" );
						if( jaValues != null && !jaValues.isEmpty( ) )
						{
							for( int nValues = 0; nValues < jaValues.getSize( ); nValues++ )
							{
								JObject jValue = jaValues.getObject( nValues );
								jValue.set( "Selected", false );
							}
						}
					}
				}
			}
		}
		return jaSeries;
	}
}
