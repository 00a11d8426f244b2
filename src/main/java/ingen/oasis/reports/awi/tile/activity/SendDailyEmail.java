/*
 * Builds an update email for an activity tile and sends it to the user ID of each banner found for
 * the tile's metric. The body comes from the SendDailyEmail.jsp template. The template receives
 * the context, release, current database time, host name, this object, the metric, its DataSets,
 * and a link to the tile's detail page. A new email conversation then carries the rendered text to
 * those users and is saved.
 */
package ingen.oasis.reports.awi.tile.activity;

import ingen.oasis.conversations.Conversation;
import ingen.oasis.conversations.awi.enums.ConversationType;
import ingen.oasis.core.banner.BANNER;
import ingen.oasis.core.event.EventProcessorFactory;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.interapp.web.URLMaker;

import istad.chs.DBLogin;
import istad.chs.UserContext;

import java.net.InetAddress;
import java.util.List;

import norian.util.Debug;
import norian.util.Styles;
import norian.web.jssp.JSSP;

public class SendDailyEmail
{
	METRIC metric ;
	DataSets dss ;
	public SendDailyEmail( METRIC metric, DataSets dss ) 
	{
		this.metric = metric ;
		this.dss = dss	;
	}
	
	public void sendEmail( UserContext context ) throws Exception
	{
		List<BANNER> banners = BANNER.getBannersForMetric(context.getAnyConnection(), metric);
		// An empty list is only logged; rendering and sending still go ahead, with no participants
		// added by the loop below.
		if( banners.isEmpty() )
			Debug.getInstance().log( "Found no banners" ) ;
			
		JSSP jssp = EventProcessorFactory.getInstance().getJSSP( (context), SendDailyEmail.class, "SendDailyEmail.jsp" ) ;
		jssp.setVariable( "context", context ) ;
		jssp.setVariable( "WNumber", DBLogin.getRelease() ) ;
		jssp.setVariable( "now", Styles.getInstance().DFormat(context.getDBTime())) ;
		jssp.setVariable( "hostname", InetAddress.getLocalHost().getHostName() ) ;
		jssp.setVariable( "s", this ) ;
		jssp.setVariable( "metric", metric ) ;
		jssp.setVariable( "dss", dss ) ;
		
		// Same page path that getRowUri in UserActivityTableModel builds, but without the
		// Identifier part, so the link opens the whole tile rather than one user.
		jssp.setVariable( "urlTile", URLMaker.getInstance().getPageURL( context, "ActivityTileDetail:metric:"+metric.getDBID()+":"+metric.getMetricID() ) ) ;
						
		String strMessage = jssp.process() ;
			
		Conversation conversation = new Conversation( context ) ;
		conversation.setTryToSendImmediately(false);
		conversation.newConversation(ConversationType.EMAIL);
		conversation.setAddMe(false);
		for( BANNER banner : banners )
			conversation.addParticipantUserID( banner.getUserID() );
		conversation.setSubject( metric.getDisplayName()+" - update" );
		conversation.send( strMessage ) ;
		conversation.save();
		Debug.getInstance().log( "Email sent." ) ;
	}

}
