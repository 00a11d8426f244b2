/*
 * Renders a web container of tiles for the banners at one location, grouped into collapsible
 * sections by tile type. initControl stores the factory and registry and reads the location,
 * banner type and tiles-per-row attributes from the configured node. setValues rebuilds the list
 * of known tile types from the report-tile and tile registries. write reloads the metrics for the
 * location, groups them by tile type name, and writes one toggle section per type in name order,
 * or an empty-state block when nothing matches. write therefore relies on initControl having run
 * and on setValues having filled the tile types first.
 */
package ingen.oasis.core.banner.nww;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.Panel;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.ContentFactory;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.core.awi.nww.ControlSuppression;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.controls.HorizontalContainer;
import ingen.oasis.core.awi.nww.controls.style.OCSS_Application;
import ingen.oasis.core.banner.BANNER;
import ingen.oasis.core.banner.enums.BannerType;
import ingen.oasis.core.enums.XmlAttribute;
import ingen.oasis.core.metric.ControlMainTileEditorData;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.editor2.ControlMainTileEditorData2;
import ingen.oasis.core.metric.util.BannerUtil;
import ingen.oasis.core.metric.util.MetricUtil;
import ingen.oasis.core.reportTile.registry.ReportTileRegistry;
import ingen.oasis.core.tile.TileRegistry;
import ingen.oasis.core.tile.TileType;
import ingen.oasis.interapp.metric.IMetric;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.reportTile.ReportTileable;
import ingen.oasis.interapp.tile.ITile;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;
import norian.web.widgets.Component;
import norian.web.widgets.Container;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.web.widgets.ToggleContainer;
import norian.xml.doc.IXMLNode;

/**
 * Acts as an IControlNWW whose child list is the tiles list, but write ignores that list and
 * builds fresh Tile components from the loaded metrics.
 */
public class TileContainer extends Container implements IControlNWW
{
	private OCSS_StyleSet styleSet;
	private AControlFactory controlFactory;
	private IControlRegistry controlRegistry;
	/**
	 * Stays null until setCurrentUserId is called; the value "%" selects banners for all users.
	 */
	protected String currentUserId = null;
	/**
	 * Holds components given through add; bind, setValues and getAWWChildren walk it, while write
	 * does not.
	 */
	private List<Component> tiles = null;
	private BannerType bannerType = BannerType.TILE;
	private int tilesPerRow = 6;
	private String containerLocation;
	private IXMLNode rootXmlNode;
	private List<HorizontalContainer> allBannerRows;
	/**
	 * Sentinel meaning "all" for both the user id and the location, and also returned as the user
	 * name when the lookup fails.
	 */
	private final String SEARCH_FOR_ALL_SYMBOL = "%";
	/**
	 * Filled by initValues; its first entry "All" has a null class path, so getTileType never
	 * matches it.
	 */
	private List<TileType> viewAbleTiles = new ArrayList<TileType>();
    /**
     * Replaced in place by setTiles, so the list returned by getAllMetric stays the same object.
     */
    private  List<METRIC> metrics = new LinkedList<>();

    public TileContainer()
	{
		tiles = new ArrayList<>();
	}

    public List<METRIC> getAllMetric() {
        return metrics;
    }

	@Override
    public void add(Component c)
	{
		tiles.add(c);
	}

	/**
	 * The constraints argument is ignored.
	 */
	public void add(Component c, Object constraints)
	{
		add(c);
	}

	public void remove(Component c)
	{
		tiles.remove(c);
	}

	@Override
	public void removeAll()
	{
		tiles.clear();
	}

	public int getComponentCount()
	{
		return tiles.size();
	}

	@Override
	public Component[] getComponents()
	{
		// Returns a new array each call, so callers can iterate it while the list changes.
		return tiles.toArray(new Component[tiles.size()]);
	}

	@Override
	public void write(PageContext pc, Writer os) throws IOException
	{
        // Computed before setTiles; getUsersFullName opens its own transaction, separate from the
        // one setTiles uses.
        String tileLocationDataAttibute = getTileDataAttributes();
		// Read here, after the page's first action has given the container its user.
		setTiles();
		// Grouping depends on viewAbleTiles; if setValues has not run, no metric finds a type and
		// the empty-state block is written.
		HashMap<String, ArrayList<METRIC>> hmMetrics = getMetricTilesHashMap();
		if (!hmMetrics.isEmpty()) {
			os.write("<div  name=\"tilecontainer\" class=\"nvcp\"" + getStyleAttributeSetter() + tileLocationDataAttibute + " >");

			ArrayList<String> sortedKeys = new ArrayList<>(hmMetrics.keySet());
			// HashMap order is unspecified, so keys are sorted to give a stable order, e.g.
			// "Chart" and "Alert" render as Alert then Chart.
			Collections.sort(sortedKeys);

			for (String strKey : sortedKeys) {
				//create ToggleContainer
				HorizontalContainer hc = new HorizontalContainer();
				hc.setMarginBottom(20);
				hc.addAttribute("data-tiletogglecontainer", strKey);
				ToggleContainer tc = new ToggleContainer();
				tc.setCaption(strKey);
				tc.setShown(true);

				//create another horizontal container
				HorizontalContainer hcTiles = new HorizontalContainer();
				// Lets tiles flow onto new lines instead of one long row.
				hcTiles.setStyle("flex-wrap", "wrap");

				for (METRIC tile : hmMetrics.get(strKey)) {
					Tile t = new Tile(tile, controlRegistry, bannerType, viewAbleTiles);
					hcTiles.add(t);
				}

				// Add the toggle container inside a horizontal container
				tc.getContent().add(hcTiles);
				hc.add(tc);
				// Each section is written as soon as it is built; none is kept as a child of this
				// container.
				hc.write(pc, os);
			}

			os.write("</div>");
		}
		else
		{
			os.write("<div  name=\"tilecontainer\" class=\"centered-container\"" + getStyleAttributeSetter() + tileLocationDataAttibute + " >");
			os.write("<div>");
			os.write("<h2 style=\"margin-bottom:8;\"> No Tiles Here... </h2>");
			os.write("<nav> <a class=\"link\" href=\"https://support.example/hc/en-us/articles/360032950091-O4-Tiles\" target=\"_blank\">Learn how to create a tile</a> </nav>");
			os.write("</div>");
			os.write("</div>");
		}
	}




	/**
	 * Groups metrics by tile type name, keeping metric order within a group. Metrics with no
	 * matching type are dropped. For example, A (type X), B (no type), C (type X) gives {X: [A,
	 * C]}.
	 */
	public HashMap getMetricTilesHashMap()
    {
        HashMap<String, ArrayList<METRIC>> hmMetrics = new HashMap<String, ArrayList<METRIC>>();
        if(!getAllMetric().isEmpty())
        {
            for(METRIC tile: getAllMetric()) {
                TileType tileType = getTileType(tile);
                if (tileType != null) {
                    // A new list is created on every pass, but it is used only when the key is
                    // new; otherwise the existing list is fetched and appended to.
                    ArrayList<METRIC> metricsList = new ArrayList<>();
                    if(!hmMetrics.keySet().contains(tileType.getName())) {
                        metricsList.add(tile);
                        hmMetrics.put(tileType.getName(), metricsList);
                    } else {
                        metricsList = hmMetrics.get(tileType.getName());
                        metricsList.add(tile);
                        hmMetrics.put(tileType.getName(), metricsList);
                    }
                }
            }
        }
        return hmMetrics;
    }

	private String getTileDataAttributes()
	{
        // Only the user name is URL-encoded; the location and banner type name are inserted as
        // they are.
        String attributes =
                "data-tilelocation=\"" + containerLocation + "\" " +
                        "data-user=\"" + Internet.url_encode(getUsersFullName()) + "\" " +
                        "data-bannertype=\"" + bannerType.name() + "\"";
		return attributes;
	}

	@Override
	public void post(PageContext pc)
	{
	}

	@Override
	public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set)
	{
		// styleSet must be set before the three setters below, which read their attributes from
		// its component.
		styleSet = set;
		setDataMembers(cf, cr, set.getComponent());
		OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), controlFactory, controlRegistry, this, set);
		// Width and name are blanked after the attributes are applied, leaving those two styles
		// empty on the style set.
		styleSet.setStyle(XmlAttribute.WIDTH.getValue(), "");
		styleSet.setStyle(XmlAttribute.NAME.getValue(), "");
		controlRegistry.addComponent(this);
		setContainerLocation();
		setBannerType();
		setNumberOfTilesPerRow();
	}

	/**
	 * Replaces the metric list with the current user's metrics each time the container is written.
	 */
	private void setTiles()
	{
		List<METRIC> currentUsersSortedMetrics = null;
		// The context is closed by try-with-resources. Any exception is logged and leaves the
		// result null, so the previous metric list is kept.
		try(UserContext context = controlRegistry.getUserContext().startTransaction())
		{
			List<BANNER> bannersForLocation = getUsersBannersForBannerLocation(context);
			currentUsersSortedMetrics = getMetricsFromBanners(bannersForLocation, context);
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		if (currentUsersSortedMetrics != null)
		{
            // Clears and refills the same list rather than replacing it, so references obtained
            // from getAllMetric stay current.
            getAllMetric().clear();
            getAllMetric().addAll(currentUsersSortedMetrics);
		}
	}


	private String getMetricUri(METRIC metric)
	{
		return new URICreator(metric).getURI();
	}

	private String getUsersFullName()
	{
		try(UserContext newContext = controlRegistry.getUserContext().startTransaction())
		{
            return CHSC_USERS.getUserFullName(newContext, newContext.getUserID());
		}
		catch (Exception ex)
		{
			Logger.getLogger(TileContainer.class.getName()).log(Level.SEVERE, null, ex);
			// On failure the "%" sentinel becomes the data-user value.
			return SEARCH_FOR_ALL_SYMBOL;
		}
	}

	// /ingen/oasis/core/reportTile/container/Tile_Partial_AWI.jsp
	private void getLoadingMetricHtml(METRIC metric, Writer os)
	{
		Object metricImpl = getMetricImplClass(metric);
		Panel pnl = new Panel("/ingen/oasis/core/reportTile/container/Tile_Partial_AWI.jsp");
		if (metricImpl instanceof IMetric)
		{
			pnl.setControlData(new ControlMainTileEditorData(controlRegistry.getUserContext(), metric), -1);
		}
		else if (metricImpl instanceof ITile)
		{
			pnl.setControlData(new ControlMainTileEditorData2(controlRegistry.getUserContext(), metric), -1);
		}

		try
		{
			Component cmp = pnl.getNWWComponent();
			IControlNWW npnl = (IControlNWW)cmp;
			ControlRegistry cr = getNewControlRegistry();
			// initControl must precede setValues on the new registry. If getNewControlRegistry
			// returned null, the resulting exception is caught and logged below.
			npnl.initControl(getContentFactory(), cr, getStylesSheet());
			cr.setValues();
			cmp.write(null, os);
		}

		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
	}

	private OCSS_StyleSet getStylesSheet()
	{
		OCSS_StyleSet ss = new OCSS_StyleSet();

		return ss;
	}

	private ControlSuppression getControlSuppression()
	{
		ControlSuppression cs = new ControlSuppression(controlRegistry.getUserContext(),null);
		return cs;
	}

	private ContentFactory getContentFactory()
	{
		ContentFactory cf = new ContentFactory(getControlSuppression(),null);
		return cf;
	}

	private ControlRegistry getNewControlRegistry()
	{
		try
		{
			ControlRegistry cr = new ControlRegistry();
			cr.setUserContext(controlRegistry.getUserContext());
			// Bound with no control data and row -1. On any exception this returns null after
			// logging.
			cr.bind(null, -1);
			return cr;
		}

		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
			return null;
		}
	}

	private String getTileLoadScript(METRIC metric)
	{
		String metricUri = getMetricUri(metric);
		String strBanner = bannerType.name();
		// Builds a JavaScript call string, e.g. URI "m1" and type TILE give new
		// TileLoader().loadTile('m1', 'TILE').
		StringBuilder script = new StringBuilder("new TileLoader().loadTile('").append(metricUri).append("', '").append(strBanner).append("')");
		return script.toString();
	}

	private Object getMetricImplClass(METRIC metric)
	{
		if (metric != null)
		{
			try
			{
				// Loads the class named by the metric through this class's loader and calls its
				// no-argument constructor; any failure is logged and yields null.
				Class metricClass = this.getClass().getClassLoader().loadClass(metric.getClassName());
				return metricClass.newInstance();
			}
			catch (Exception ex)
			{
				Debug.getInstance().log(ex);
				return null;
			}
		}

		return null;
	}

	@Override
	public void setValues(Page pg, PageContext pc, UserContext context) throws Exception
	{
		// The page, page context and user context are ignored; the no-argument setValues does the
		// work.
		setValues();
	}

	@Override
	public String getStringValue()
	{
		return null;
	}

	@Override
	public void setStringValue(String value)
	{
		
	}

	@Override
	public Object getNativeValue()
	{
		return this;
	}

	@Override
	public void setNativeValue(Object value)
	{
		
	}

	@Override
	public void bind(IControlData cd, int nRow) throws Exception
	{
		// Binding is forwarded only to children that are IControlNWW; other components are
		// skipped.
		for (Component cmp : getComponents())
		{
			if (cmp instanceof IControlNWW)
			{
				IControlNWW cs = (IControlNWW)cmp;
				cs.bind(cd, nRow);
			}
		}
	}

	@Override
	public void getValues() throws Exception
	{
	}

	/**
	 * initValues must run before write so that viewAbleTiles is filled before getTileType is used
	 * during rendering. Each call refills the list.
	 */
	@Override
	public void setValues() throws Exception
	{
		initValues();
		for (Component cmp : getComponents())
		{
			if (cmp instanceof IControlNWW)
			{
				IControlNWW cs = (IControlNWW)cmp;
				cs.setValues(null, null, controlRegistry.getUserContext());
			}
		}
	}

	@Override
	public IControlData getControlData()
	{
		return null;
	}

	@Override
	public int getRow()
	{
		return -1;
	}

	@Override
	public IControlRegistry getControlRegistry()
	{
		return controlRegistry;
	}

	@Override
	public IControl getAWWParent()
	{
		IControl ctrl = null;
		if (getParent() instanceof IControl)
		{
			ctrl = (IControl)getParent();
		}
		return ctrl;
	}

	@Override
	public IXMLNode getAWWConfig()
	{
		return rootXmlNode;
	}

	@Override
	public ArrayList<IControl> getAWWChildren()
	{
		ArrayList<IControl> al = new ArrayList<IControl>();
		for (Component c : getComponents())
		{
			if (c instanceof IControl)
			{
				al.add((IControl)c);
			}
		}
		return al;
	}

	@Override
	public void setHorizontalAlignment(String alignment)
	{
	}

	@Override
	public void setEditable(boolean editable)
	{
	}

	@Override
	public void setDataAttribute(String attribute)
	{
	}

	@Override
	public void setDataFormat(String format)
	{
	}

	@Override
	public void setCaption(String caption)
	{
	}

	@Override
	public void setCaptionColor(String color)
	{
	}

	public void setContainerLocation(String location)
	{
		this.containerLocation = location;
	}

	public void setCurrentUserId(String userId)
	{
		// A blank id maps to "%", which makes isAllUsers true.
		if (NString.isBlank(userId))
		{
			this.currentUserId = SEARCH_FOR_ALL_SYMBOL;

		}

		else
		{
			this.currentUserId = userId;
		}
	}

	public void setBannerType(BannerType bannertype)
	{
		this.bannerType = bannertype;
	}

	private void setDataMembers(AControlFactory factory, IControlRegistry registry, IXMLNode node)
	{
		this.controlFactory = factory;
		this.controlRegistry = registry;
		this.rootXmlNode = node;
	}

	private void setContainerLocation()
	{
		String location = styleSet.getComponent().getAttributeValue("location");
		if (NString.isBlank(location))
		{
			containerLocation = SEARCH_FOR_ALL_SYMBOL;
		}

		else
		{
			containerLocation = location;

		}

	}

	private void setBannerType()
	{
		// A missing or unrecognised type name leaves the current banner type, TILE by default.
		String typeName = styleSet.getComponent().getAttributeValue("type");
		if(!NString.isBlank(typeName))
		{
			BannerType type = BannerType.getType(typeName);
			if(type != null)
			{
				this.bannerType = type;
			}
		}
	}

	private void setNumberOfTilesPerRow()
	{
		String num = styleSet.getComponent().getAttributeValue("tileperrow");
		if(!NString.isBlank(num))
		{
			// A non-numeric value throws NumberFormatException out of initControl.
			tilesPerRow = Integer.valueOf(num);
		}
	}

	private List<BANNER> getUsersBannersForBannerLocation(UserContext context)
	{
		List<BANNER> banners = new LinkedList<>();
		try
		{
			// Only the exact "%" id queries every user's banners; any other id, including null,
			// goes to the per-user query.
			if (isAllUsers())
			{
				banners.addAll(BannerUtil.getBannersForApplication(context, containerLocation));
			}
			else
			{
				banners.addAll(BannerUtil.getUsersBannerForApplication(context, currentUserId, containerLocation));
			}

		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		// Duplicates are removed even when the query failed, which then yields an empty list.
		return removeDuplicateViews(banners);
	}

	private List<METRIC> getMetricsFromBanners(List<BANNER> banners, UserContext context)
	{
		List<METRIC> allMetrics = new LinkedList<>();
		// Keeps the order returned by MetricUtil, which later sets the tile order within each
		// section.
		List<METRIC> currentUsersMetrics = MetricUtil.getSortedMetricsFromBanners(banners, context);
		allMetrics.addAll(currentUsersMetrics);
		return allMetrics;
	}

	/**
	 * Produces, for example, data-tiletype="Chart" data-selected="true" data-metricuri="..."; the
	 * type becomes "unknown" when getTileType finds no match.
	 */
	private String getTileDataAttributes(METRIC metric)
	{
		TileType tileType = getTileType(metric);
		StringBuilder dataAttributes = new StringBuilder();
		if (tileType != null)
		{
			dataAttributes.append("data-tiletype=");
			dataAttributes.append("\"").append(tileType.getName()).append("\"");
			dataAttributes.append(" ");
		}

		else
		{
			dataAttributes.append("data-tiletype=");
			dataAttributes.append("\"").append("unknown").append("\"");
			dataAttributes.append(" ");
		}

		dataAttributes.append("data-selected=").append("\"").append("true").append("\"").append(" ");
		dataAttributes.append("data-metricuri=\"").append(getMetricUri(metric)).append("\"");
		return dataAttributes.toString();
	}




	
	private boolean isAllUsers()
	{
		// A null or blank id is not treated as all users.
		if(NString.isBlank(currentUserId))
		{
			return false;
		}
		return currentUserId.equals(SEARCH_FOR_ALL_SYMBOL);
	}

	private List<BANNER> removeDuplicateViews(List<BANNER> banners)
	{
		Set<String> uniqueMetricUris = new HashSet<>();
		List<BANNER> uniqueViews = new LinkedList<>();
		for (BANNER banner : banners)
		{
			// Set.add returns false for a parameters string already seen, so only the first banner
			// with each value is kept. For example, banners with parameters p, q, p keep the first
			// two.
			if (uniqueMetricUris.add(banner.getParameters()))
			{
				uniqueViews.add(banner);
			}
		}
		return uniqueViews;
	}

	private void initValues()
	{
		List<ReportTileable> registeredTiles = ReportTileRegistry.getInstance().getAllRegisteredReportTiles();
		// Cleared first so repeated setValues calls do not pile up duplicate types.
		viewAbleTiles.clear();
		viewAbleTiles.add(new TileType("All", null));
		for(ReportTileable tile : registeredTiles)
		{
			try
			{
				if(tile != null && tile.getTileType() != null)
				{
					viewAbleTiles.add(new TileType(tile.getTileType().getTileName(), tile.getTileType().getClassName()));
				}
			}
			catch (java.lang.AbstractMethodError ex)
			{
				Debug.getInstance().log(ex);
			}
		}

		for (ITile tile : TileRegistry.getInstance().getAllRegisteredReportTiles())
		{
			try
			{
				if(tile != null)
				{
					// The canonical class name is stored as the class path that getTileType
					// compares against each metric's class name.
					viewAbleTiles.add(new TileType(tile.getName(), tile.getClass().getCanonicalName()));
				}
			}
			catch (java.lang.AbstractMethodError ex)
			{
				Debug.getInstance().log(ex);
			}
		}
	}

	private TileType getTileType(METRIC metric)
	{
		TileType tileType = null;

		for(TileType type : viewAbleTiles)
		{
			// Entries with a null class path are skipped, and the first entry whose path equals
			// the metric's class name wins.
			if(type.getMetricClassPath() != null && type.getMetricClassPath().equals(metric.getClassName()))
			{
				tileType = type;
				break;
			}
		}
		return tileType;
	}
}
