/*
 * Base for metric implementations that keeps the user context and metric given to setValues and
 * answers the date and banner queries from them. Only the EDIT banner type yields a panel: a tile
 * editor component backed by ControlMainTileEditorData built on the same context and metric. Every
 * other banner type gets null.
 */
package ingen.oasis.core.metric;

import ingen.oasis.core.awi.IControlUIFactory;
import ingen.oasis.core.awi.Panel;
import ingen.oasis.core.banner.enums.BannerType;
import ingen.oasis.core.metric.editor.TileEditorComponent;
import ingen.oasis.interapp.metric.IMetric;

import istad.chs.UserContext;

import java.util.Date;

public abstract class BaseIMetric implements IMetric 
	{
	protected UserContext context;
	protected METRIC metric;
	protected METRIC_SNAPSHOT previousSnapShot;
	
	//------------------------------------------------------------------------
	@Override
	public void setValues (UserContext context, METRIC metric) throws Exception 
		{
		this.context = context;
		this.metric = metric;
		}
	
	//------------------------------------------------------------------------
	@Override
	public Date getUpdateDate () 
		{
		// Without a context from setValues there is no database time to report, so null is
		// returned.
		if (context != null)
			return context.getDBTime();
		else
			return null;
		}
	
	//------------------------------------------------------------------------
	@Override
	public void setPreviousSnapShot (METRIC_SNAPSHOT snapshot) 
		{
		previousSnapShot = snapshot;	
		}
	
	//------------------------------------------------------------------------
	@Override
	public IControlUIFactory getBannerUIFactory (BannerType bannerType) throws Exception
		{
		Panel	pnl;
		
		pnl = null;

		// Any banner type other than EDIT leaves pnl as null, and null is what the caller
		// receives.
		if (BannerType.EDIT == bannerType)
			pnl = setEditorPanel (pnl);
					
		return pnl;
		}

	//------------------------------------------------------------------------
	private Panel setEditorPanel (Panel pnl) 
		{
		// The context and metric are whatever setValues stored, so both are null if it has not
		// been called yet.
		pnl = new TileEditorComponent ("/ingen/oasis/core/metric/editor/TileEditorContent_AWI.jsp", 
				context, metric);
		
		pnl.setControlData (new ControlMainTileEditorData (context, metric), -1);
				
		return pnl;
		}
	}
