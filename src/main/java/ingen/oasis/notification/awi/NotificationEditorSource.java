/*
 * Adapts one NOTIFICATION to an editor control. setURI loads the record, getValue and setValue
 * move field values by name between the control and the record, and save writes it. When no record
 * is loaded, setValue or save creates one from the user context, so setContext must be called
 * before these methods.
 */
package ingen.oasis.notification.awi;

import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;
import istad.util.StringExtras;

import java.sql.SQLException;

import norian.util.Debug;
import norian.util.NString;

public class NotificationEditorSource implements IControlDataForEditor, ActionListener
{
		UserContext context;
		String strURI;
		/**
		 * Only save clears this flag. isDirty also reports unsaved changes held inside the
		 * notification itself.
		 */
		Boolean bDirty = false;
		NOTIFICATION notification;

		@Override
		public String isDataValid() 
		{
			return null;
		}

		@Override
		public boolean isDirty() 
		{
			// Treat the dirty from the notification as our own. 
			return bDirty || (notification != null && notification.isDirty());
		}

		@Override
		public void startChanges()
		{
		}

		@Override
		public void endChanges() 
		{
		}

		/**
		 * With nothing loaded, save writes a new default notification. bDirty is cleared only
		 * after the database write succeeds, and true is returned whenever no exception is thrown.
		 */
		@Override
		public boolean save() throws Exception 
		{
			// New notification if required.
			if(notification == null)
			{
				notification = new NOTIFICATION(context);
			}
			
			notification.save( this.context.getAnyConnection() );
			bDirty = false;
			return true;
		}

		@Override
		public void setContext(UserContext context) 
		{
			this.context = context;
		}

		@Override
		public UserContext getContext() 
		{
			return this.context;
		} 

		@Override
		public void setURI(String uri) throws Exception 
		{
			this.strURI = uri;
			
			// A URI such as x:ABC:42 splits into three parts and loads DBID ABC with ID 42. A
			// single part clears the notification, and any other part count keeps the current one.
			// A non-numeric ID makes parseInt throw.
			String[] parts = NString.tokenize( uri, ":" );
			if( parts != null && parts.length == 3 )
				this.notification = NOTIFICATION.getNotification(this.context.getAnyConnection(), parts[ 1 ], Integer.parseInt( parts[ 2 ] ));
			else
			{
				if( parts != null && parts.length == 1 )
					this.notification = null;
			}
			
		}

		@Override
		public String getURI() 
		{
			return this.strURI;
		}

		/**
		 * Returns null when nothing is loaded, when the name is blank, or when a lookup throws; in
		 * the last case the exception is logged. UserSelection is translated to user values, and
		 * every other name is read raw.
		 */
		@Override
		public Object getValue(String name, int row) 
		{
			Object value = null;
			try
			{
				if(notification != null && !StringExtras.isBlankNULL(name))
				{
					switch(name)
					{
						case("UserSelection"):
							value = getUserSelection();
							break;
						default:
							value = notification.get(name);
							break;
					}
				}
			}
			catch(Exception e)
			{
				Debug.getInstance().log(e);
			}
			
			return value;
		}

		@Override
		public void setValue(String name, int row, Object value) 
		{
			if( this.notification == null )
			{
				this.createNotification();
			}

			if (this.notification != null && !StringExtras.isBlankNULL(name))
			{
				switch( name )
				{
					case "Active":
					case "BetaCustomer":
						// Active and BetaCustomer arrive as Boolean values and are stored as Y or
						// N.
						if ((Boolean) value)
							this.notification.setByName(name, "Y");
						else
							this.notification.setByName(name, "N");
						break;
					case "EffectiveStart":
					case "EffectiveEnd":
						String strDate = (String)value;
						// Colons in the date text become dots, so 10:30 becomes 10.30.
						String strFormattedDate = strDate.replaceAll(":", ".");
						this.notification.setByName(name,strFormattedDate);
						break;
					default:
						this.notification.setByName(name, (String) value);
				}
			}
		}
		
		/**
		 * If creation fails, the SQLException is logged and notification stays null, so setValue
		 * drops the value.
		 */
		private void createNotification()
		{
			try
			{
				this.notification = new NOTIFICATION( this.context );
			}
			catch (SQLException ex) 
			{
				Debug.getInstance().log( ex );
			}
		}
		
		/**
		 * Passes each semicolon-separated entry through CHSC_USERS.getUser and joins the results
		 * with semicolons, keeping their order.
		 */
		private Object getUserSelection()throws SQLException
		{
			Object obj = null;

			StringBuilder sb = new StringBuilder();
			String strUserNames = notification.getUserSelection();
			for(String s: NString.tokenize(strUserNames, ";"))
			{
				if(sb.length()>0)
					sb.append(";");
				
				sb.append(CHSC_USERS.getUser(this.context, s));
			}
				
			
			obj = sb.toString();

			return obj;
		}

		@Override
		public void actionPerformed(ActionEvent e) 
		{
		}

}
