/*
 * A Swing panel that acts as a tile banner control. It delegates the loading and layout of its
 * tiles to TileFilter runnables, each started on its own thread. initControl must run first,
 * because it reads the style set's attributes (location, type, tileperrow) and the registry's
 * user. setValues and filterTiles then start filters. Before each filter is built, the container
 * bumps a shared counter. Filters compare that counter to their own snapshot to tell whether a
 * newer filter has taken over. The metrics map a filter loads is stored back here, so a later
 * filter for the same user can reuse it instead of querying again.
 */
package ingen.oasis.core.banner.swing;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.IControlRegistry;
import ingen.oasis.core.awi.swing.IControlSwing;
import ingen.oasis.core.awi.swing.IFrame;
import ingen.oasis.core.awi.swing.controls.style.OCSS_Application;
import ingen.oasis.core.banner.TileDetails;
import ingen.oasis.core.banner.enums.BannerType;
import ingen.oasis.core.banner.swing.thread.TileFilter;
import ingen.oasis.core.enums.XmlAttribute;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.tile.TileType;
import ingen.oasis.core.tile.TileUtil;

import istad.chs.UserContext;

import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import norian.util.NString;
import norian.web.widgets.Color;
import norian.xml.doc.IXMLNode;

public class TileContainer extends JPanel implements IControlSwing {
    protected AControlFactory controlFactory;
    protected IControlRegistry controlRegistry;
    protected IXMLNode rootXmlNode;
    protected String bannerLocation;
    /**
     * Metrics grouped by metric type, written by TileFilter after it loads them and handed to the
     * next filter when the viewed user is unchanged; null until the first load finishes.
     */
    private Map<String, List<METRIC>> metricsByType = null;
    /**
     * Generation counter for filters. Each new filter snapshots it in its constructor, and a
     * filter whose snapshot no longer matches skips loading.
     */
    private volatile int threadCount = 0;
    /**
     * User whose tiles are shown; "%" stands for both a blank user and "All Users".
     */
    protected String currentUserId = null;
    private List<Component> tiles = null;
    private OCSS_StyleSet styleSet = null;
    private BannerType bannerType = BannerType.TILE;
    /**
     * Used when the style set has no tileperrow attribute.
     */
    private int tilesPerRow = 5;
    

    public TileContainer() {
        // Left-aligned flow layout until a filter swaps in a one-column GridLayout of row panels.
        setLayout(new FlowLayout(FlowLayout.LEFT));
        setOpaque(false);
    }

    @Override
    public String getName() {
        return super.getName();
    }

    @Override
    public void initControl(AControlFactory cf, IControlRegistry cr,
            OCSS_StyleSet set) {
        // Stored first because setBannerLocation, setBannerType, setNumberOfTilesPerRow and
        // getTileType all read styleSet.getComponent().
        styleSet = set;
        setDataMembers(cf, cr, set.getComponent());
        OCSS_Application.getInstance().applyAttributes(cr.getUserContext(),
                cf, this, set);
        // Uses the controlRegistry field that setDataMembers has just assigned, so these two calls
        // must stay in this order.
        controlRegistry.addComponent(this);
        setBannerLocation();
        setCurrentUser(cr);
        setBannerType();
        setNumberOfTilesPerRow();
    }

    @Override
    public void setValues(IFrame frame, UserContext context) throws Exception {
        // A null tile type, for example an unknown name in the tile-type attribute, leaves the
        // container as it is and starts no thread.
        TileType currentTileType = getTileType();
        if(currentTileType != null) {
            // Incremented before TileDetails and the TileFilter are built, so that the filter's
            // constructor snapshots the new value and any filter still pending sees a mismatch.
            incrementThreadCount();
            TileDetails childTileDetails = new TileDetails(getBannerType(), bannerLocation, currentUserId, currentTileType);
            addTilesWithOutSavedMetrics(childTileDetails);    
        }
    }
    
    /**
     * Add tiles on new thread
     * @param tileType Filter by a certain Type of Tile
     * @param userId the user whose tiles are shown
     */
    public void filterTiles(UserContext context, TileType tileType, String userId) {
        // Same ordering as setValues: the counter is raised before the filter captures it.
        incrementThreadCount();
        TileDetails childTileDetails = new TileDetails(getBannerType(), bannerLocation, userId, tileType);
        //same user, reuse the saved metrics
        if(isSameUserView(userId)) {
            // Reuses the cached metrics map; if none was cached yet, it is null and the filter
            // loads it anyway.
            addTilesWithSavedMetrics(childTileDetails);
        }
        else { //add new tiles 
            addTilesWithOutSavedMetrics(childTileDetails);        
        }
        setCurrentUserId(userId);
    }
    
    private void addTilesWithSavedMetrics(TileDetails childTileDetails) {
        //add saved tiles if available
        new Thread(new TileFilter(this, getMetrics(), styleSet,
                controlFactory, childTileDetails, tilesPerRow), "Filter Tiles").start();        
    }
    
    private void addTilesWithOutSavedMetrics(TileDetails childTileDetails) {
        //no saved metrics, the filter loads them again
        new Thread(new TileFilter(this, null, styleSet,
                controlFactory, childTileDetails, tilesPerRow), "Filter Tiles").start();      
    }
    
    /**
     * Set the objects that are going to be used when
     * building or refreshing a tile
     * @param factory
     * @param registry
     * @param node
     */
    private void setDataMembers(AControlFactory factory, IControlRegistry registry, IXMLNode node) {
        this.controlFactory = factory;
        this.controlRegistry = registry;
        this.rootXmlNode = node;
    }
    
    /**
     * 
     * @param userId - new User Id
     * @return true is the new user is the same one currently being viewed 
     */
    private boolean isSameUserView(String userId) {
        // A blank id counts as the same view only when the stored id is the "%" that
        // setCurrentUserId writes for blank ids.
        if(NString.isBlank(userId)) {
            return currentUserId.equals("%");
        }
        else {
            // Case-insensitive, so "JDoe" and "jdoe" reuse the same saved metrics.
            return currentUserId.toLowerCase().equals(userId.toLowerCase());
        }
    }

    @Override
    public void setHorizontalAlignment(String strValue) {
    }

    @Override
    public void setEditable(boolean editable) {
    }

    @Override
    public void setDataAttribute(String attribute) {
    }

    @Override
    public void setDataFormat(String format) {
    }

    @Override
    public void setCaption(String caption) {
        setStringValue(caption);        
    }

    @Override
    public void setCaptionColor(String color) {
        // The foreground is changed only when the string converts to a non-null AWT colour;
        // otherwise the current colour stays.
        Color c = new Color(color);
        java.awt.Color awtColor = c.getAWTColor();
        if (awtColor != null)
            setForeground(awtColor);
    }

    @Override
    public void bind(IControlData controlData, int nRow) throws Exception {
        // Only direct children are visited. Tiles placed inside row panels by TileFilter are
        // reached only if those panels are themselves IControlSwing.
        for(Component cmp : getComponents()) {
            if(cmp instanceof IControlSwing) {
                IControlSwing cs = (IControlSwing) cmp;
                cs.bind(controlData, nRow);
            }
        }
    }

    @Override
    public void getValues() throws Exception {
    }

    @Override
    public void setValues() throws Exception {
    }

    @Override
    public String getStringValue() {
        return "Banner";
    }

    @Override
    public void setStringValue(String value) {
    }

    @Override
    public Object getNativeValue() {
        return null;
    }

    @Override
    public void setNativeValue(Object value) {
    }

    @Override
    public IControlData getControlData() {
        return null;
    }

    @Override
    public int getRow() {
        return -1;
    }

    @Override
    public ingen.oasis.core.awi.IControlRegistry getControlRegistry() {
        return this.controlRegistry;
    }

    @Override
    public IControl getAWWParent() {
        IControl ctrl = null;
        // Null when the Swing parent is not an IControl.
        if(getParent() instanceof IControl) {
            ctrl = (IControl) getParent();
        }
        return ctrl;
    }

    @Override
    public ArrayList<IControl> getAWWChildren() {
        ArrayList<IControl> children = new ArrayList<IControl>();
        // Filters the direct Swing children, keeping only IControl instances, in component order.
        for(Component c: getComponents()) {
            if(c instanceof IControl) {
                children.add((IControl) c);
            }
        }
        return children;
    }

    @Override
    public IXMLNode getAWWConfig() {
        return rootXmlNode;
    }
    
    public void setVisibleMetrics(Map<String, List<METRIC>> metrics) {
        // Called by TileFilter from its worker thread once it has loaded metrics.
        metricsByType = metrics;
    }
    
    public Map<String, List<METRIC>> getMetrics() {
        return metricsByType;
    }
    
    public void incrementThreadCount() {
        // Keeps the counter from overflowing: at Integer.MAX_VALUE it resets to 0, so this call
        // yields 1.
        if(threadCount >= Integer.MAX_VALUE) {
            threadCount = 0;
        }
        threadCount++;
    }
    
    public int getThreadCount() {
        return threadCount;
    }
    
    /**
     * Returns the banner location, which is "%" when the style set gives none.
     */
    public String getApplication() {
        return bannerLocation;
    }
    
    public void setCurrentUserId(String userId) {
        // "All Users" and blank ids both become "%", the same marker that isSameUserView checks
        // for blank ids.
        if(NString.isBlank(userId) || userId.equals("All Users")) {
            currentUserId = "%";
        }
        else {
            currentUserId = userId;
        }
    }
    
    private void setBannerType() {
        String typeName = styleSet.getComponent().getAttributeValue("type");
        if(!NString.isBlank(typeName)) {
            // Names that BannerType.getType cannot resolve keep the default TILE.
            BannerType type = BannerType.getType(typeName);
            if(type != null) {
                bannerType = type;
            }
        }        
    }
    
    private BannerType getBannerType() {
        return bannerType;
    }
    
    private void setNumberOfTilesPerRow() {
        String num = styleSet.getComponent().getAttributeValue("tileperrow");
        if(!NString.isBlank(num)) {
            // Integer.valueOf throws NumberFormatException for a non-numeric value, which
            // propagates out of initControl.
            tilesPerRow = Integer.valueOf(num);
        }
    }
    
    private TileType getTileType() {
        String tileTypeName = styleSet.getComponent().getAttributeValue(XmlAttribute.TILE_TYPE.getValue());
        // The tile-type attribute name comes from XmlAttribute.TILE_TYPE; TileUtil resolves the
        // value to a TileType or null.
        return TileUtil.getInstance().getTileType(tileTypeName);
    }
    
    private void setCurrentUser(IControlRegistry registry) {
        // Taken from the registry's user context at init time, before any filterTiles call changes
        // it.
        currentUserId = registry.getUserContext().getUserID();
    }
    
    private void setBannerLocation() {
        String location = styleSet.getComponent().getAttributeValue("location");
        // A blank location becomes "%".
        if(NString.isBlank(location)) {
            bannerLocation = "%";
        }
        else {
            bannerLocation = location;
        }
    }

}
