/*
 * Places a metric's tile on users' pages by storing BANNER records whose parameter is the metric
 * URI "metric:<DBID>:<MetricID>". For example, DBID 3 and metric 17 give "metric:3:17". save
 * replaces every banner with that URI with one banner per listed user. getUserIDs and
 * getApplication read those banners back into the semicolon list and application name that the
 * setters accept.
 */
package ingen.oasis.interapp.tile;

import ingen.oasis.core.banner.BANNER;
import ingen.oasis.core.metric.METRIC;

import istad.chs.UserContext;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import norian.util.NString;

public class BannerCreator
{
	/**
	 * User ids to place banners for. The list is kept between calls, so it is cleared only by
	 * setUserIDs.
	 */
	List<String> alUserIDs = new ArrayList<>();
	String strApplication  = "Home Page";

	public BannerCreator()
	{
	}

	public void setApplication( String str )
	{
		strApplication = str;
	}

	public void addUserID( String strUserID )
	{
		alUserIDs.add( strUserID );
	}

	public void setUserIDs( String strP )
	{
		alUserIDs.clear();
		for( String str : NString.splitBySemiColon( strP ) )
		{
			addUserID( str );
		}
	}
	
	/**
	 * An empty list gets the current user added, and that id stays in the list afterwards. All old
	 * banners for the metric are deleted before the new ones are saved, whatever user they
	 * belonged to. Each new banner gets sequence 0, a 2 by 3 size and the MetricUI class.
	 */
	public void save( UserContext context , METRIC metric ) throws Exception
	{
		Connection conn = context.getAnyConnection();
		
		String strMetricURI = "metric:"+metric.getDBID()+":"+metric.getMetricID();
		
		if( alUserIDs.isEmpty() )
		{
			alUserIDs.add( context.getUserID() );
		}
		
		List<BANNER> alOldBanners = BANNER.getAllBannerByParameter( conn , strMetricURI );
		for( BANNER banner : alOldBanners )
		{
			banner.delete( conn );
		}
		
		for( String strUserID : alUserIDs )
		{
			BANNER banner = new BANNER( context );
			banner.setSequenceID( 0 );
			banner.setApplication( strApplication );
			banner.setUserID( strUserID );
			banner.setUnitWidth( 2 );
			banner.setUnitHeight( 3 );
			banner.setClassName( "ingen.oasis.core.metric.MetricUI" );
			banner.setParameters( strMetricURI );
			banner.save( conn );
		}
	}

	/**
	 * Joins the users of existing banners with ";"; banners for users a and b give "a;b". With no
	 * banners it returns the current user, so the result is never built as an empty list.
	 */
	public String getUserIDs( UserContext context , METRIC metric ) throws Exception
	{
		String strUserIDs = null;
		Connection conn = context.getAnyConnection();
		
		String strMetricURI = "metric:"+metric.getDBID()+":"+metric.getMetricID();
		
		List<BANNER> alOldBanners = BANNER.getAllBannerByParameter( conn , strMetricURI );
		for( BANNER banner : alOldBanners )
		{
			if( strUserIDs == null )
			{
				strUserIDs = "";
			}
			else
			{
				strUserIDs+=";";
			}
			strUserIDs+=banner.getUserID();
		}
		
		if( strUserIDs == null )
		{
			strUserIDs = context.getUserID();
		}
		
		return strUserIDs;
	}

	/**
	 * Returns the application of the first banner that has a non-blank one, else "Home Page".
	 */
	public String getApplication( UserContext context , METRIC metric )
	{
		String strApp = "Home Page";
		Connection conn = context.getAnyConnection();
		
		String strMetricURI = "metric:"+metric.getDBID()+":"+metric.getMetricID();
		
		List<BANNER> alOldBanners = BANNER.getAllBannerByParameter( conn , strMetricURI );
		for( BANNER banner : alOldBanners )
		{
			if( ! NString.isBlank( banner.getApplication() ))
			{
				strApp = banner.getApplication();
				break;
			}
		}
		
		return strApp;
	}
}
