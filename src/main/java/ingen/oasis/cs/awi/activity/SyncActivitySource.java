/*
 * Backs the sync activity pages. setURI reads Day, Hour, Timeframe and Skip from the request URI.
 * On first call, the model getters build and refresh a DIRModel or DetailModel from those values,
 * then return that same instance afterwards. getValue exposes the selections and the detail model
 * by key. getURIPrev and getURINext build paging links by stepping Skip by nMaxReturn. setContext
 * and setURI must come before the model getters, since refresh uses the context and the parsed
 * values.
 */
package ingen.oasis.cs.awi.activity;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.reports.awi.dir.DIRModelTotals;
import ingen.oasis.reports.awi.util.Timeframe;

import istad.chs.UserContext;

import norian.util.Debug;

public class SyncActivitySource implements IControlData, ActionListener {
	UserContext context;
	
	String strMessage;
	String strSelectedDay;
	String strSelectedHour;
	String strSelectedTimeframe;
	int nMaxReturn = 100;
	int nSkip;
	
	/**
	 * Replaced in setURI by a parsed timeframe, or set to the previous six months when none is
	 * given.
	 */
	Timeframe timeframe = new Timeframe();
	DIRModel model;

    @Override
	public void setContext(UserContext uc) {
		context = uc;
	}
	@Override
	public UserContext getContext() {
		return context;
	}

    public SyncActivitySource() {
	}

    @Override
	public void setURI(String strURI) throws Exception {
		URIToObject uto = new URIToObject(strURI);
		
		strSelectedDay = uto.getURIElementAfter("Day");
		strSelectedHour = uto.getURIElementAfter("Hour");
		strSelectedTimeframe = uto.getURIElementAfter("Timeframe");
		nSkip = norian.math.Integer.parse(uto.getURIElementAfter("Skip"));
		
		if (strSelectedTimeframe != null) {
			timeframe = new Timeframe(strSelectedTimeframe);
		} else {
			timeframe.setPreviousNMonths(6);
		}
	}

    public String getURIPrev() throws Exception {
		String str = null;
		
		// A previous link is offered only when the current page is not the first page.
		if (nSkip > 0) {
			// With nSkip 150 and nMaxReturn 100, nPrev is 50 and the link carries Skip=50. With
			// nSkip 100, nPrev is 0, so the link omits Skip and opens the first page.
			int nPrev = nSkip - nMaxReturn;
			
			if (nPrev > 0) {
				str = "SyncActivityDetail&" + "Timeframe=" + strSelectedTimeframe + "&Day=" + strSelectedDay + "&Hour=" + strSelectedHour + "&Skip=" + nPrev;				
			} else {
				str = "SyncActivityDetail&" + "Timeframe=" + strSelectedTimeframe + "&Day=" + strSelectedDay + "&Hour=" + strSelectedHour;								
			}
		}
		return str;
	}

    public String getURINext() throws Exception {
		String str = null;
		
		// A next link is offered only when the current page filled up. Calling this runs the
		// detail query if it has not run yet.
		if (getDetailModel().isHitMax()) {
			int nPrev = nSkip + nMaxReturn;
			str = "SyncActivityDetail&" + "Timeframe=" + strSelectedTimeframe + "&Day=" + strSelectedDay + "&Hour=" + strSelectedHour + "&Skip=" + nPrev;								
		}
		return str;
	}

    public Timeframe getTimeframe() {
		return timeframe;
	}
    @Override
    public String getURI() {
		return null;
	}

    /**
     * Built and queried once; a later setURI does not rebuild it.
     */
    public DIRModel getDIRModel() throws Exception {
		if (model == null) {
			model = new DIRModel();
			model.setTimeframe(timeframe);
			model.refresh(context);
		}
		return model;
	}

    public DIRModelTotals getDIRModelTotals() throws Exception {
		return new DIRModelTotals(getDIRModel());
	}

    public DetailModel getDetailModel() throws Exception {
		if (modelDetail == null) {
			modelDetail = new DetailModel();
			// Day and Hour arrive as the strings DIRModel put in its cell URI and are parsed to
			// the integers the detail query compares.
			modelDetail.setDay(norian.math.Integer.parse(strSelectedDay));
			modelDetail.setHour(norian.math.Integer.parse(strSelectedHour));
			modelDetail.setTimeframe(timeframe);
			modelDetail.setMaxReturn(nMaxReturn);
			modelDetail.setSkip(nSkip);
			modelDetail.refresh(context);
		}
		
		return modelDetail;
	}
    /**
     * Cache for getDetailModel; null until first use.
     */
    DetailModel modelDetail = null;

    @Override
	public Object getValue(String strKey, int nIndex) {
		Object oResult = null;
		try {
			if (strKey != null) {
				switch (strKey) {
					case "Message": oResult = strMessage; break;
					case "SelectedTimeframe": oResult = timeframe.getTimeframeString(); break;
					case "SelectedDay": oResult = strSelectedDay; break;
					case "SelectedHour": oResult = strSelectedHour; break;
					case "DetailModel": oResult = getDetailModel(); break;
				}
			}
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
		return oResult;
	}

    @Override
	public void setValue(String strKey, int nIndex, Object oValue) {
		if (strKey != null) {
			switch (strKey) {
			}
		}
	}

    @Override
	public void actionPerformed(ActionEvent ae) {
		String strAction = null;
		
		if (ae != null) {
			try {
				strAction = ae.getActionCommand();
				
				switch (strAction) {
				}
			} catch (Exception ex) {
				Debug.getInstance().log(ex);
			}
		}
	}
}
