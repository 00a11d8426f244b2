/*
 * Runs the notification search for the list panel and keeps the results for the getters. A null
 * result list means no search ran, and an empty list means the search found nothing.
 */
package ingen.oasis.notification.awi;

import ingen.oasis.core.awi.IControlRegistry;

import istad.chs.UserContext;

import java.util.ArrayList;

import norian.util.NString;

public class NotificationListPanelFind
{
	UserContext context;
	String strContent = "";
	ArrayList<NOTIFICATION> notifications = null;

	/**
	 * Did we find anything.
	 */
	public boolean didFind()
	{
		return this.notifications != null;
	}
	
	/**
	 * Whether any notifications were found.
	 */
	public boolean hasData()
	{
		return this.notifications != null && this.notifications.size() > 0;
	}
	
	public Object getTableModel() throws Exception
	{
		return new NotificationListPanel_TableModel( this.context, this.notifications );
	}
	/**
	 * Return the title for the tab.
	 */
	public String getContent()
	{
		// Appends the row count, or (nothing found) when the list is null or empty.
		String content;
		if( this.hasData() )
		{
			content = this.strContent + " (" + this.notifications.size() + ")";
		}
		else
		{
			content = this.strContent + "(nothing found)";
		}
		
		return content;
	}
	
	/**
	 * Refresh the search results.
	 * @throws Exception 
	 */
	public void refresh( UserContext context, IControlRegistry registry,String strSearch ) throws Exception
	{		
		// Save the context for reuse later.
		this.context = context;
		
		String strTitle = registry.getControlValueString("Title");
		// Only the go command searches. Any other command leaves the result list unchanged.
		switch( strSearch )
		{
			case("go"):
				if(!NString.isBlank(strTitle))
				{
					// Asterisks become SQL wildcards and a trailing % is added, so Ab*c becomes
					// Ab%c%. A blank title leaves the current results in place.
					strTitle = strTitle.replace("*", "%") + "%";
					notifications = NOTIFICATION.getByTitle( this.context.getAnyConnection(), this.context.getDBID(), strTitle );
				}
				break;
			
		}
		registry.setControlValue( "Search:", "Search: \"" + this.strContent + "\"" );
	}
}
