package ingen.oasis.core.awi.swing;

import ingen.oasis.core.awi.WindowPositionPreference;
import ingen.oasis.core.awi.WindowPositionPreferences;
import ingen.oasis.interapp.invoices.InvoiceEditor;
import ingen.oasis.interapp.orders.OrderEditor;
import ingen.oasis.interapp.quotes.QuoteEditor;
import ingen.oasis.interapp.supervisor.CustomerEditor;
import ingen.oasis.interapp.supervisor.ManufacturerEditor;
import ingen.oasis.interapp.supervisor.RepresentativeEditor;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.payments.PaymentEditor;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.SwingUtilities;

import norian.util.Debug;
import norian.util.NString;

public class Launcher extends ingen.oasis.interapp.Launcher
{
	DefaultFrame frmFirst;
	/**
	 * Directive currently being opened; guards against opening the same directive twice at once.
	 * null or "" means none.
	 */
	String strOpening=null;
	boolean bUseOldEditors=false;

	/**
	 * setDefault
	 *
	 * @param frm DefaultFrame
	 */
	public void setDefault(DefaultFrame frm)
	{
		frmFirst=frm;
	}

	Thread thLoader=null;

	/**
	 * Queues the loading of the window on the EDT.
	 *
	 * @param cmp      Component - The parent of the window, or null
	 * @param strFrame String - The frame to open
	 */
	@Override
	public synchronized void openPage(Component cmp, String strFrame)
	{
		// All opening runs on the EDT, so strOpening is only read and written from that thread
		// here.
		SwingUtilities.invokeLater(new LoaderThread(cmp, strFrame));
	}

	/**
	 * Resets the page currently being opened.
	 */
	public void resetAlreadyOpenPage()
	{
		strOpening="";
	}

	/**
	 * Opens the requested page.
	 */
	public class LoaderThread implements Runnable
	{
		Component cmp;
		String strString;

		/**
		 * LoaderThread
		 *
		 * @param cmp       Component
		 * @param strFrame  String
		 */
		public LoaderThread(Component cmp, String strFrame)
		{
			this.cmp=cmp;
			this.strString=strFrame;
		}

		@Override
		public void run()
		{
			// A repeat of the directive already in progress is dropped.
			if(strString==null || NString.equals(strOpening,strString)) {
				return;
			}
			strOpening=strString; //lock mechanism
			try
			{
				UserContext contextD=UserLogin.getContext(cmp, -1, -1);

				if (strString.startsWith("ActivePhase:") || strString.toLowerCase().startsWith("quote:"))
				{
					// Old-style quote editors are never used for these two database IDs.
					if (!contextD.getDBID().equals("GENERAL TEST") && !contextD.getDBID().equals("SPDB"))
					{
						if (bUseOldEditors && strString.toLowerCase().startsWith("quote:"))
						{
							String[] astr=NString.tokenize(strString, ":");
							// Directives are colon-separated, e.g. "quote:ID:7" gives ID and
							// number 7; too few parts throws and is logged.
							QuoteEditor.getInstance().editQuote(cmp, contextD, astr[1], norian.math.Integer.parse(astr[2]));
							strOpening=null;
							return;
						}
					}
					if (strString.startsWith("ActivePhase:"))
					{
						String[] astr=NString.tokenize(strString, ":");
						QuoteEditor.getInstance().editPhase(cmp, contextD, astr[1], norian.math.Integer.parse(astr[2]),
							norian.math.Integer.parse(astr[3]));
						strOpening=null;
						return;
					}
				}
				else if (strString.startsWith("OrderEditor:") || strString.startsWith("ActiveOrder:"))
				{
					//Dispose this frame so we don't have an extra one laying around.
					if (cmp instanceof DefaultFrame)
					{
						DefaultFrame frm=(DefaultFrame)cmp;
						// The calling frame is disposed before the order editor opens, so cmp may
						// already be disposed when passed on.
						frm.dispose();
					}
					String[] astr=NString.tokenize(strString, ":");
					OrderEditor.getInstance().editPO(cmp, contextD, astr[1], norian.math.Integer.parse(astr[2]));
					strOpening=null;
					return;
				}
				else if (strString.startsWith("QuoteEditor:"))
				{
					//Dispose this frame so we don't have an extra one laying around.
					if (cmp instanceof DefaultFrame)
					{
						DefaultFrame frm=(DefaultFrame)cmp;
						frm.dispose();
					}
					String[] astr=NString.tokenize(strString, ":");
					QuoteEditor.getInstance().editQuote(cmp, contextD, astr[1], norian.math.Integer.parse(astr[2]));
					strOpening=null;
					return;
				}
				else if (strString.startsWith("ActiveCustomer:"))
				{
					String[] astr=NString.tokenize(strString, ":");
					CustomerEditor.getInstance().editCustomer(cmp, astr[1]);
					strOpening=null;
					return;
				}
				else if (strString.startsWith("ActiveManufacturer:"))
				{
					String[] astr=NString.tokenize(strString, ":");
					ManufacturerEditor.getInstance().editManufacturer(cmp, astr[1]);
					strOpening=null;
					return;
				}
				else if (strString.startsWith("ActiveRepresentative:"))
				{
					String[] astr=NString.tokenize(strString, ":");
					RepresentativeEditor.getInstance().editRepresentative(cmp, astr[1]);
					strOpening=null;
					return;
				}
				else if (strString.startsWith("InvoiceEditor:") || strString.startsWith("invoice:"))
				{
					String[] astr=NString.tokenize(strString, ":");
					InvoiceEditor.getInstance().editInvoice(cmp, contextD, astr[1],
						norian.math.Integer.parse(astr[2]));
					strOpening=null;
					return;
				}
				else if (strString.startsWith("PaymentEditor:"))
				{
					String[] astr=NString.tokenize(strString, ":");
					PaymentEditor.edit(cmp, astr[1],
						norian.math.Integer.parse(astr[2]));
					strOpening=null;
					return;
				}
				WindowPositionPreference wpp = WindowPositionPreferences.getInstance().
					getPreference(contextD, strString);

				// With no parent, or when preferences ask for a separate window, an open frame in
				// the same transaction is reused before a new one is created.
				if (cmp == null || !wpp.isSameWindow())
				{
					boolean bFound=false;
					for (Frame f : DefaultFrame.getFrames())
					{
						if (f.isVisible() && f instanceof DefaultFrame)
						{
							DefaultFrame df=(DefaultFrame)f;
							try (UserContext contextT = df.getUserContext().startTransaction())
							{
								// Every matching visible frame gets the page, so more than one
								// window can show it.
								if (wpp.isSameTransaction(contextT, strString,
									((DefaultFrame)f).getFrameID()))
								{
									openFrameInWindow(df, strString);
									bFound=true;
								}
							}
							catch (Exception ex)
							{
								Debug.getInstance().log(ex);
							}
						}
					}
					if (bFound == false)
					{
						try
						{
							DefaultFrame frm = new DefaultFrame();
							UserContext contextT = UserLogin.getContext(frm, -1, -1);
							// The new frame gets its own cloned connection, which stays open for the
							// frame.
							UserContext context = contextT.cloneNewConnection();
							{
								{
									frm.setValues(context);
									WindowPositioner.getInstance().setPosition(frm, wpp, cmp);
									frm.setVisible(true);
									frm.showFrameInWindow(strString);
									frm.toFront();
									//Wait a second before releasing the lock, then bring the frame to the front again.
									javax.swing.Timer tmrRelease=new javax.swing.Timer(1000, e ->
									{
										// The lock is already cleared when run() ends; the timer
										// clears it again and brings the frame to the front.
										strOpening=null;
										frm.toFront();
									});
									tmrRelease.setRepeats(false);
									tmrRelease.start();
								}
							}
						}
						catch (Exception ex)
						{
							Debug.getInstance().log(ex);
						}
					}
				}
				else
				{
					openFrameInWindow(cmp, strString);
				}
			}
			catch (Exception ex)
			{
				Debug.getInstance().log(ex);
			}
			// Runs after every path that did not return early, including on exceptions.
			strOpening=null; //unlock mechanism
		}
	}

	/**
	 * openFrameInWindow
	 *
	 * @param cmp Component
	 * @param str String
	 */
	void openFrameInWindow(Component cmp, String str)
	{
		try
		{
			DefaultFrame frm;
			// Falls back to the first frame if visible, otherwise creates a fresh frame with its
			// own connection.
			if (cmp instanceof DefaultFrame)
			{
				frm=(DefaultFrame)cmp;
			}
			else if (frmFirst != null && frmFirst.isVisible())
			{
				frm=frmFirst;
			}
			else
			{
				UserContext context = UserLogin.getContext(null, -1, -1); //null since we are creating a fresh frm
				frm=new DefaultFrame();
				frm.setValues(context.cloneNewConnection());
				frm.setVisible(true);
			}
			frm.showFrameInWindow(str);
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
	}
}
