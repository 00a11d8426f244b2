/*
 * Hosts child controls in a vertical panel and runs one long background job at a time, showing its
 * progress on the panel. initControl builds the children from the config node's child elements,
 * applies style attributes and registers the panel. bind stores the data object and row.
 * setValues() then passes the config's "wfm" value to that data object, together with a monitor
 * that forwards comments and status back to this panel. initControl and bind must run before
 * setValues(), since it reads both the node and the data object. startThread runs a job on a
 * worker thread with its own cloned user context.
 */
package ingen.oasis.core.awi.swing.controls;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.IWaitForMeContainer;
import ingen.oasis.core.awi.IWaitForMeProcess;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.IControlRegistry;
import ingen.oasis.core.awi.swing.IControlSwing;
import ingen.oasis.core.awi.swing.IFrame;
import ingen.oasis.core.awi.swing.controls.style.OCSS_Application;

import istad.chs.UserContext;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.BorderFactory;

import norian.swing.WaitForMePanel;
import norian.swing.layout.VerticalLayout;
import norian.util.Debug;
import norian.util.NString;
import norian.util.WaitForMeMonitor;
import norian.xml.doc.IXMLNode;

public class WaitForMeContainer extends WaitForMePanel implements IControlSwing, IWaitForMeContainer
{
	IControlRegistry cr;
	IControlData cd;
	IXMLNode n;
	int nRow;
	/**
	 * Worker from the last startThread call; kept so that a call made while it is still alive is
	 * ignored.
	 */
	Thread th = null;

	public WaitForMeContainer()
	{
		super();
		super.setOpaque(false);
		super.setLayout(new VerticalLayout());
	}


	@Override
	public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set)
	{
		this.cr = cr;
		this.n = set.getComponent();

		// Each child element becomes a content control in document order, which is also the
		// vertical stacking order; elements for which the factory returns null are skipped.
		if(n.getChildren() != null)
		for(IXMLNode nChild : n.getChildren())
		{
			Component cmp = cf.createContentControl(cr, nChild);
			if(cmp != null) add(cmp);
		}

		// Styling is applied only after all children exist, and the panel registers itself with
		// the registry last.
		OCSS_Application .getInstance() .applyAttributes(cr .getUserContext(), cf, this, set);
		cr.addComponent(this);
	}

	/**
	 * Alignment, editability, data attribute, data format and caption colour have no meaning for
	 * this container, so these overrides ignore their input.
	 */
	@Override
	public void setHorizontalAlignment(String strAlign)
	{
		return;
	}

	@Override
	public void setEditable(boolean b)
	{
		return;
	}

	@Override
	public void setDataAttribute(String str)
	{
		return;
	}

	@Override
	public void setDataFormat(String str)
	{
		return;
	}

	@Override
	public void setCaption(String strCaption)
	{
		// A blank caption leaves the current border as it is, rather than installing an empty
		// titled border.
		if(!NString.blank(strCaption)) setBorder(BorderFactory.createTitledBorder(strCaption));
	}

	@Override
	public void setCaptionColor(String str)
	{
		return;
	}


	@Override
	public void bind(IControlData cd, int nRow) throws Exception
	{
		this.cd = cd;
		this.nRow = nRow;
	}


	@Override
	public void getValues() throws Exception
	{
		return;
	}


	@Override
	public void setValues() throws Exception
	{
		// Nothing is sent when the "wfm" attribute is blank; otherwise the data object gets the
		// value for the bound row plus a new monitor.
		String strWFM = n.getAttributeValue("wfm");
		if(NString.isBlank(strWFM) == false) cd.setValue(strWFM, nRow, getMonitor());
	}


	@Override
	public WaitForMeMonitor getMonitor()
	{
		WaitForMeMonitor mon;
		// The monitor holds no state of its own, so every read or write goes straight to this
		// panel's status and comments.
		mon = new WaitForMeMonitor()
		{
			@Override
			public void setComments(String str)
			{
				WaitForMeContainer.this.setComments(str);
			}

			@Override
			public void setStatus(int n, String str)
			{
				WaitForMeContainer.this.setStatus(n, str);
			}

			public int getStatus()
			{
				return WaitForMeContainer.this.getStatus();
			}
		};
		return mon;
	}

	@Override
	public void setValues(IFrame frm, UserContext context) throws Exception
	{
		InlineScript.adjust(this, frm, context);
	}


	@Override
	public String getStringValue()
	{
		return null;
	}


	@Override
	public Object getNativeValue()
	{
		return null;
	}


	@Override
	public void setNativeValue(Object o)
	{
	}


	@Override
	public void setStringValue(String str)
	{
	}


	@Override
	public IControlData getControlData()
	{
		return cd;
	}


	@Override
	public int getRow()
	{
		return nRow;
	}


	@Override
	public ingen.oasis.core.awi.IControlRegistry getControlRegistry()
	{
		return cr;
	}


	@Override
	public IControl getAWWParent()
	{
		// Looks at the direct parent first, then the grandparent, which covers a control wrapped
		// in one intermediate container; returns null if neither is a control.
		IControl ctrl = null;
		if(getParent() instanceof IControl) ctrl = (IControl)getParent();
		else
		if(getParent().getParent() instanceof IControl) ctrl = (IControl)getParent().getParent();
		return ctrl;
	}


	@Override
	public ArrayList<IControl> getAWWChildren()
	{
		ArrayList<IControl> al = new ArrayList<IControl>();

		for(Component c : getComponents()) if(c instanceof IControl) al .add((IControl)c);

		return al;
	}


	@Override
	public IXMLNode getAWWConfig()
	{
		return n;
	}

	@Override
	public void startThread(final IWaitForMeProcess r) throws Exception
	{

		// Only one job runs at a time: a call made while the previous worker is alive does nothing
		// and does not queue the job.
		if(th == null || !th.isAlive())
		{

			final ingen.oasis.core.awi.IControlRegistry crTH = getControlRegistry();

			th = new Thread(new Runnable()

			{
				@Override
				public void run()
				{
					// The cloned connection is closed by try-with-resources when the job returns
					// or throws.
					try(UserContext context = crTH.getUserContext().cloneNewConnection())
					{
						r.run(context);
					}
					catch(Exception ex)
					{
						Debug.getInstance().log(ex);
					}
					// Runs after success and after a logged failure alike, so the panel always
					// ends with status -1 and a fresh layout.
					setStatus(-1, "Done");
					invalidate();
					validate();
					repaint();
				}
			}, "WFM: " + getName());
			th.start();
		}
	}
}
