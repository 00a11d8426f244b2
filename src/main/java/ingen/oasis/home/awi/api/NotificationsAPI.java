package ingen.oasis.home.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.notification.awi.NOTIFICATION;

import istad.chs.UserContext;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

/** Notification counts, listing and read status for AWI.
*/
public class NotificationsAPI extends BaseAxiosApi
{
	String ACTION_KEY="action";
	String LIMIT_KEY="limit";
	String FILTER_KEY="filter";
	String OFFSET_KEY="offset";
	String TODAY_ONLY_KEY="todayOnly";

	@Override
	public JObject process(APIContext ctx,IMonitor mon,JObject response,JObject request,MimeMessage mm) throws Exception
	{
		String strAction=getQueryParam(ctx,ACTION_KEY);
		JObject jData=getRequest(request);
		boolean bTodayOnly=jData.getBooleanForKey(TODAY_ONLY_KEY);
		int nLimit=jData.getIntegerForKey(LIMIT_KEY);
		int nOffset=jData.getIntegerForKey(OFFSET_KEY);
		ArrayList<NOTIFICATION> alNotifications=new ArrayList<>();
		JArray jaFilters=jData.getArrayForKey(FILTER_KEY);

		HashSet<String> hsFilters=new HashSet<>();
		if(jaFilters!=null && !jaFilters.isEmpty())
		{
			for(int nFilter=0;nFilter<jaFilters.getSize();nFilter++)
			{
				if(!NString.isBlank(jaFilters.getString(nFilter)))
				{
					hsFilters.add(jaFilters.getString(nFilter));
				}
			}
		}

		switch(strAction)
		{
			case "GetUpdatedCount":
			{
				int nCount;
				if(!hsFilters.isEmpty())
				{
					nCount=NOTIFICATION.getCountByFilters(ctx.getConnection(),hsFilters,ctx.getUserContext().getUserID(),bTodayOnly);
				}
				else
				{
					nCount=NOTIFICATION.getAllNotificationsWithLimit(ctx.getConnection(),ctx.getUserContext().getUserID(),bTodayOnly,0,0).size();
				}
				response.set("count",nCount);
				break;
			}
			case "GetNotifications":
			{
				JArray jaNotifications=new JArray();
				// Get all notifications by limit
				if(!hsFilters.isEmpty())
				{
					alNotifications=NOTIFICATION.getByFiltersWithLimit(ctx.getConnection(),hsFilters,ctx.getUserContext().getUserID(),bTodayOnly,nLimit,nOffset);
				}
				else
				{
					alNotifications=NOTIFICATION.getAllNotificationsWithLimit(ctx.getConnection(),ctx.getUserContext().getUserID(),bTodayOnly,nLimit,nOffset);
				}
				// And transform into JSON, and build an array
				for(NOTIFICATION notification:alNotifications)
				{
					jaNotifications.add(getNotificationJson(ctx.getUserContext(),notification));
				}
				response.set("count",jaNotifications.getSize());
				response.set("results",jaNotifications);
				break;
			}
			case "MarkAsRead":
			{
				JArray jaUnread=jData.getArrayForKey("notifications");
				if(jaUnread!=null)
				{
					for(int nNotification=0;nNotification<jaUnread.getSize();nNotification++)
					{
						JObject jNotification = jaUnread.getObject(nNotification);
						NOTIFICATION notify=NOTIFICATION.getNotification(ctx.getConnection(),jNotification.getStringForKey("DBID"),jNotification.getIntegerForKey("NotificationID"));
						if(notify!=null)
						{
							notify.setActive(NOTIFICATION.READ_STATUS);
							notify.save(ctx.getConnection());
							ctx.getUserContext().commit();
						}
					}
				}
				break;
			}
			case "MarkUnread":
			{
				JArray jaRead=jData.getArrayForKey("notifications");
				if(jaRead!=null)
				{
					for(int nNotification=0;nNotification<jaRead.getSize();nNotification++)
					{
						JObject jNotification = jaRead.getObject(nNotification);
						NOTIFICATION notify=NOTIFICATION.getNotification(ctx.getConnection(),jNotification.getStringForKey("DBID"),jNotification.getIntegerForKey("NotificationID"));
						if(notify!=null)
						{
							notify.setActive(NOTIFICATION.UNREAD_STATUS);
							notify.save(ctx.getConnection());
							ctx.getUserContext().commit();
						}
					}
				}
				break;
			}
			default:
		}
		return response;
	}

	private JObject getNotificationJson(UserContext context,NOTIFICATION notification)
	{
		JObject jNotification=new JObject();
		jNotification.set("NotificationID",notification.getNotificationID());
		jNotification.set("DBID",notification.getDBID());
		jNotification.set("Unread",notification.isUnread());
		jNotification.set("Title",notification.getTitle());
		jNotification.set("Message",notification.getMessageText());
		jNotification.set("URL",notification.getURL());
		jNotification.set("StartDate",DateUtil.getHumanReadable(notification.getEffectiveStart()));
		jNotification.set("EndDate",DateUtil.getHumanReadable(notification.getEffectiveEnd()));

		if(notification.getCreateDate()==null)
		{
			try
			{
				Date now=context.getDBTime();
				notification.setCreateDate(now);
				notification.save(context.getAnyConnection());
				context.commit();
			}
			catch(Exception ex)
			{
				Debug.getInstance().log(ex);
			}
		}
		jNotification.set("CreateDate",DateUtil.getHumanReadableDate(notification.getCreateDate(),true));

		JArray jaFilters=new JArray();
		HashSet<String> hsFilters=notification.getFilters();
		if(!hsFilters.isEmpty())
		{
			for(String strFilter:hsFilters)
			{
				jaFilters.add(strFilter);
			}
		}
		jNotification.set("Filters",jaFilters);
		return jNotification;
	}
}
