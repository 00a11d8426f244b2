/*
 * A Runnable that a TileContainer starts on a new thread to rebuild its tiles. It first queues a
 * loading label, then checks that the frame's open page and the container's filter counter still
 * match the values captured at construction. Only then does it collect banners: visible metrics
 * (cached or loaded through BannerUtil and MetricUtil) are filtered by tile type, sorted, mapped
 * to BANNER records and deduplicated. Each record is instantiated by class name as an IBanner and
 * turned into a Swing component. Tiles are distributed into row panels of tilesPerRow each. All
 * container mutations go through invokeLater or invokeAndWait, while banner creation and tile
 * initialisation run on the worker thread.
 */
package ingen.oasis.core.banner.swing.thread;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.ControlRegistry;
import ingen.oasis.core.awi.swing.DefaultFrame;
import ingen.oasis.core.awi.swing.IControlRegistry;
import ingen.oasis.core.awi.swing.IControlSwing;
import ingen.oasis.core.awi.swing.ListPanel;
import ingen.oasis.core.banner.BANNER;
import ingen.oasis.core.banner.TileDetails;
import ingen.oasis.core.banner.enums.BannerType;
import ingen.oasis.core.banner.swing.TileContainer;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.util.BannerUtil;
import ingen.oasis.core.metric.util.MetricUtil;
import ingen.oasis.core.reportTile.awi.enums.TileType;
import ingen.oasis.interapp.banner.IBanner;

import istad.chs.UserContext;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import norian.iui.UIScaling;
import norian.util.Debug;

public class TileFilter implements Runnable {

    private final AControlFactory tileControlFactory;
    private final OCSS_StyleSet tileStyleSet;
    /**
     * Starts as the container's saved map or null; getAllVisbleMetrics fills it on first use and
     * writes it back to the container.
     */
    private Map<String, List<METRIC>> visibleMetrics;
    private final TileContainer tileContainer;
    volatile boolean isUnInterupted = true;
    /**
     * Open page count at construction; isOnSamePage compares it to the frame's current count.
     */
    private final int pageNumberOpenedFrom;
    private final DefaultFrame parentFrame;
    private List<Component> tiles = null;
    /**
     * The tilesPerRow value, used as the divisor for both row count and row index.
     */
    private final int maxNumBannersPerPanel;
    /**
     * Container counter captured after TileContainer incremented it for this filter.
     */
    private final int threadCount;
    private final TileDetails tileDetails;

    public TileFilter(TileContainer container,
    		Map<String, List<METRIC>> metrics, OCSS_StyleSet styleSet,
            AControlFactory controlFactory, TileDetails details, int tilesPerRow) {
        tileContainer = container;
	    visibleMetrics = metrics;
	    tileStyleSet = styleSet;
	    tileControlFactory = controlFactory;
	    tileDetails = details;
	    //need the main frame the panel is on
	    ListPanel parentPanel = (ListPanel) tileContainer.getControlRegistry().getFrame();
	    this.parentFrame = parentPanel.getDefaultFrame();	    
	    // Captured on the caller's thread, so a page change that happens before run starts also
	    // stops this filter.
	    pageNumberOpenedFrom = parentFrame.getOpenPageCount();
	    threadCount = tileContainer.getThreadCount();
	    maxNumBannersPerPanel = tilesPerRow;
    }

    /**
     * Add Tiles to the container, stops when the page was changed
     * or a newer filter was started on the container
     */
    @Override
    public void run() {
        // Runs off the event thread, so container changes and revalidate/repaint go through the
        // event queue.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                tileContainer.removeAll();
                addLoadingStatus();
            }
        });
        // Queued after the removal above, and the event queue runs tasks in order, so the
        // revalidate and repaint see the loading label.
        repaintTile();
        ControlRegistry parent = (ControlRegistry) tileContainer.getControlRegistry();
        
        // The cloned connection is closed when run leaves the block, whether loading finished, the
        // checks failed or an exception was thrown.
        try (UserContext context = parent.getUserContext().cloneNewConnection()) {
            // Checked once before loading: a page change or a newer filter on the same container
            // leaves only the loading label behind.
            if (isOnSamePage() && isBannerUsingSameThread()) {
                ControlRegistry controlRegistry = getNewControlRegistry(parent);
                // time to get the views individually
                setTiles(context);
                // Layout is one column of rows, one row panel per group; for example 9 tiles with
                // tilesPerRow 5 give ceil(9/5) = 2 rows.
                final int rowCount = getMaxNumberOfRows(tiles.size());
                // Blocks until the loading label is removed and the grid is set, so the row panels
                // that addTiles creates land in the new layout.
                SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        // With no tiles rowCount is 0, which GridLayout treats as any number of
                        // rows in one column.
                        tileContainer.setLayout(new GridLayout(rowCount, 1));
                        tileContainer.removeAll();
                    }
                });
                repaintTile();
                if (noTiles()) {
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            addNoTilesStatus();
                        }
                    });
                    repaintTile();
                } else {
                    addTiles(controlRegistry, context);
                }
            }
        } 
        catch (Exception ex) {
            // Exceptions from loading, from the Swing waits or from tile initialisation end the
            // run; tiles already added stay in the container.
            Debug.getInstance().log(ex);
        }
    }

    /**
     * Add the tiles row by row while still on the same page
     * @param controlRegistry
     * @param context
     * @throws Exception
     */
    private void addTiles(ControlRegistry controlRegistry, UserContext context) throws Exception {
        final List<JPanel> rows = new ArrayList<JPanel>();
        // createNRows adds panels to the container, so it runs on the event thread, and
        // invokeAndWait makes the rows ready before the loop indexes them.
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                rows.addAll(getAllRows(tiles.size()));
            }
        });
        int count = 0;
        // Only the page is rechecked on each tile; the filter counter is checked only once, in
        // run.
        while (shouldNotStopLoadingTiles(count)) {
            // Each tile gets its own child registry carrying the cloned context.
            IControlRegistry newRegistry = controlRegistry.newRegistry();
            newRegistry.setUserContext(context);
            addTilesToContainer(rows, tileStyleSet, tiles.get(count), count, newRegistry);
            // Runs after addTilesToContainer has initialised the tile against this registry.
            newRegistry.setValues(null, context);
            count++;
        }
    }
    
    /**
     * 
     * @return
     */
    private boolean noTiles() {
        return tiles.isEmpty();
    }

    /**
     * 
     */
    private void addLoadingStatus() {
        tileContainer.add(getLoadingLabel());
    }
    
    /**
     * Get a controlregistry to fill the tiles
     * @param parent
     * @return
     * @throws Exception
     */
    private ControlRegistry getNewControlRegistry(ControlRegistry parent) throws Exception {
        ControlRegistry controlRegistry = new ControlRegistry(parent);
        // Bound to the parent's control data with row -1; addTiles derives each tile's registry
        // from it through newRegistry.
        controlRegistry.bind(parent.getControlData(),-1);
        return controlRegistry;
    }

    /**
     * Repaint the container
     */
    private void repaintTile() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Queued, so the revalidate and repaint run after any container change queued
                // earlier.
                tileContainer.revalidate();
                tileContainer.repaint();
            }
        });
    }

    /**
     * 
     * @param count
     * @return
     */
    private boolean shouldNotStopLoadingTiles(int count) {
        return isOnSamePage() && count < tiles.size();
    }
    
    /**
     * 
     * @return
     */
    private boolean isOnSamePage() {
        return pageNumberOpenedFrom == parentFrame.getOpenPageCount();
    }
    
    /**
     * 
     * @param numOfBanners
     * @return
     */
    private int getMaxNumberOfRows(int numOfBanners) { 
        // Divides by tilesPerRow, so each row holds the configured number of tiles.
        // Here 0 tiles gives 0 rows.
        double numOfRows = (double) numOfBanners/maxNumBannersPerPanel;
        // For example, 10 tiles at 5 per row give exactly 2.0, so 2 rows; 11 tiles give 2.2, so 3
        // rows.
        return (int) Math.ceil(numOfRows);
    }
 
    /**
     * 
     * @param numOfTiles
     * @return
     */
    private List<JPanel> getAllRows(int numOfTiles) {
        List<JPanel> rows = createNRows(getMaxNumberOfRows(numOfTiles));
        return rows;
    }
     
    /**
     * 
     * @param numOfRows
     * @return
     */
    private List<JPanel> createNRows(int numOfRows) {
        List<JPanel> rows = new ArrayList<JPanel>();
        // Zero or fewer rows still produce one empty panel, so the returned list is never empty.
        if(numOfRows <= 0) {
            JPanel panel = getNewPanel();
            rows.add(panel);
            // Adds to the live container, so callers must be on the event thread, as addTiles is.
            tileContainer.add(panel);
            return rows; 
        }
        for (int row = 0; row < numOfRows; row++) {
            JPanel panel = getNewPanel();
            rows.add(panel);
            tileContainer.add(panel);
        }
        return rows;
    }
    
    /**
     * 
     * @return
     */
    private JPanel getNewPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        panel.setOpaque(false);
        // Each row gets a 2-pixel empty border on every side and stays transparent.
        Border bMargin = getStandardMarginsForEachPanel();
        panel.setBorder(bMargin);
        return panel;
    }
    
    /**
     * 
     * @return
     */
    private Border getStandardMarginsForEachPanel() {
        Border bMargin = BorderFactory.createEmptyBorder(2, 2, 2,2);
        return bMargin;
    }

    /**
     * 
     * @param rows
     * @param styleSet
     * @param banner
     * @param tileCount
     * @param controlRegistry
     * @throws Exception
     */
    private void addTilesToContainer(List<JPanel> rows, OCSS_StyleSet styleSet,
            Component banner, int tileCount, IControlRegistry controlRegistry) throws Exception {
        // Uses the same tilesPerRow divisor as getMaxNumberOfRows; for example with
        // tilesPerRow 5, tile 5 goes to row floor(5/5) = 1.
        double temp = (double) tileCount  / maxNumBannersPerPanel;
        int row = (int) Math.floor(temp);
        // The index stays in range: tileCount is below the tile count, and rows number ceil(count
        // / tilesPerRow). For example, the last of 9 tiles, index 8, maps to row 1 of 2.
        final JPanel panel = rows.get(row);
        // Built on the worker thread; only the final add to the visible panel is queued to the
        // event thread.
        final Component component = getSwingComponent(banner, styleSet, controlRegistry);
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                panel.add(component);
            }
        });
    }
    
    /**
     * Need to make space for the controls
     * @param banner
     * @param styleSet
     * @param controlRegistry
     * @return
     * @throws Exception
     */
    private Component getSwingComponent(Component banner, 
            OCSS_StyleSet styleSet, IControlRegistry controlRegistry) throws Exception {
        // A tile that is not a JComponent throws ClassCastException here, which ends addTiles for
        // all remaining tiles.
        JComponent cmp = (JComponent) banner;
        Border bMargin = BorderFactory.createEmptyBorder(3,3,3,3);
        cmp.setBorder(bMargin);
        if (cmp instanceof IControlSwing) {
            IControlSwing swingCmp = (IControlSwing) cmp;
            // For IControlSwing tiles, values are loaded with the registry's context before
            // initControl receives the factory, registry and style set.
            swingCmp.setValues(null, controlRegistry.getUserContext());
            swingCmp.initControl(tileControlFactory, controlRegistry, styleSet);
        }
        return cmp;
    }
    
    /**
     * 
     * @param banners
     * @param context
     * @return
     */
    private List<Component> getTiles(List<BANNER> banners, UserContext context) {
        // Banners that cannot be instantiated, are not visible, throw, or return a null component
        // are skipped, so there can be fewer tiles than banners. A failure is logged and the loop
        // continues.
        List<Component> visibleBannersView = new ArrayList<Component>();
        for(BANNER banner : banners) {
            IBanner iBanner = getBannerImpl(context, banner);
            if(iBanner != null && iBanner.isVisible()) {
                try {
                    Component bannerView = iBanner.getSwingComponent();
                    if(bannerView != null) {
                        visibleBannersView.add(bannerView);
                    }
                }
                catch (Exception ex) {
                    Debug.getInstance().log(ex);
                }         
            }
        } 
        return visibleBannersView;
    }
    
    /**
     * 
     * @param context
     * @param banner
     * @return
     */
    private IBanner getBannerImpl(UserContext context, BANNER banner) {
        try {
            // The banner's class name is loaded through this class's loader and created with
            // newInstance, which requires a no-argument constructor.
            Class bannerClass = getClass().getClassLoader().loadClass(banner.getClassName());
            Object instance = bannerClass.newInstance();
            if (instance != null && instance instanceof IBanner) {
                IBanner iBanner = (IBanner) instance;
                // Each banner is configured with the cloned context, its stored parameters and the
                // container's banner type before its visibility is checked.
                iBanner.setValues(context, banner.getParameters(), tileDetails.getBannerType());
                return iBanner;
            }
        }
        catch (Exception e) {
            Debug.getInstance().log(e);
        }
        return null;
    }
    
    /**
     * Get the tiles to display 
     * @param context 
     */
    private synchronized void setTiles(UserContext context) {
        // Assigns tiles once; run and addTiles read tiles.size() only after this returns.
        List<BANNER> banners = getSortedBanners(context);
        tiles = getTiles(banners, context);
    }
    
    /**
     * 
     * @param context
     * @return
     */
    private List<BANNER> getSortedBanners (UserContext context) {
        List<METRIC> sortedMetrics = getSortedMetrics(context);
        List<BANNER> banners = getBannersFromMetric(context, sortedMetrics);
        return banners;
    }
    
    /**
     * 
     * @param context
     * @return
     */
    private List<METRIC> getSortedMetrics (UserContext context) {
        List<METRIC> sortedMetrics = new ArrayList<METRIC>();
        List<METRIC> filteredMetrics = getFilteredMetrics(context);
        // The list from MetricUtil is copied into a new list; its order is the metric order passed
        // on to banner lookup.
        List<METRIC> metrics = MetricUtil.getMetricsSortedByTypeAndDisplayName(filteredMetrics);
        sortedMetrics.addAll(metrics);
        return sortedMetrics;
    }
    
    /**
     * 
     * @param context
     * @return
     */
    private List<METRIC> getFilteredMetrics(UserContext context) {
        List<METRIC> allMetrics = new ArrayList<METRIC>();
        // A tile type without a metric class path means every metric group is flattened into one
        // list.
        if(isShowingAllTiles()) {
            for(List<METRIC> metrics : getAllVisbleMetrics(context).values()) {
                allMetrics.addAll(metrics);
            }
        } 
        else {
            List<METRIC> metrics = getFilteredMetricsByTile(context);
            allMetrics.addAll(metrics);
        }
        return allMetrics;
    }
    
    /**
     * 
     * @param context
     * @return
     */
    private List<METRIC> getFilteredMetricsByTile(UserContext context) {
        List<METRIC> allMetrics = new ArrayList<METRIC>();
        // Metrics can be stored under the legacy reportTile TileType's class name or under the new
        // type's metric class path, and both groups are merged; a missing group is skipped.
        TileType oldTileType = TileType.getByName(tileDetails.getTileType().getName());
        if(oldTileType != null) {
            List<METRIC> metricByOldTileImpl = getAllVisbleMetrics(context).get(oldTileType.getClassName());
            if(metricByOldTileImpl != null) {
                allMetrics.addAll(metricByOldTileImpl);
            }
        }
        List<METRIC> metricByNewTileImpl = getAllVisbleMetrics(context).get(tileDetails.getTileType().getMetricClassPath());
        if(metricByNewTileImpl != null) {
            allMetrics.addAll(metricByNewTileImpl);
        }
        return allMetrics;
    }
    
    /**
     * 
     * @param context
     * @return
     */
    private Map<String, List<METRIC>> getAllVisbleMetrics(UserContext context) {
        // Loaded at most once per filter and skipped entirely when the container handed over a
        // saved map.
        if (visibleMetrics == null) {
	        try {
	            List<BANNER> banners = new LinkedList<BANNER>();
	            // Four cases: edit banner for all users gets every banner; edit banner for one
	            // user gets that user's banners; all users gets the location's banners; otherwise
	            // the user's banners for the location.
	            if(isEditTileContainer() && isAllUsers()) {
	                banners.addAll(BannerUtil.getAllBanners(context));
	            } 
	            else if(isEditTileContainer()) {
	                banners.addAll(BannerUtil.getUsersBanner(context, tileDetails.getUserId()));
	            }
	            else if(isAllUsers()) {
	                banners.addAll(BannerUtil.getBannersForApplication(context, tileDetails.getBannerLocation()));
	            }
	            //not all users return banners only for specific user
	            else {
	                banners.addAll(BannerUtil.getUsersBannerForApplication(context, tileDetails.getUserId(), 
	                        tileDetails.getBannerLocation()));
	            }
        	    //get all metrics being displayed on the banner
                List<METRIC> metrics = MetricUtil.getMetricsFromBanner(banners, context);
                // Metrics are regrouped by type into the string-keyed map that
                // getFilteredMetricsByTile looks up.
                visibleMetrics = MetricUtil.getMetricByMetricType(metrics);
                // Shared back so a later filterTiles call for the same user can pass this map and
                // skip the query.
                tileContainer.setVisibleMetrics(visibleMetrics);
            } 
	        catch (SQLException ex) {
	            // A database failure is logged and visibleMetrics stays null, so the next call
	            // tries the query again.
	            Debug.getInstance().log(ex);
	        }
        }
	    return visibleMetrics;
    }

    /**
     * 
     * @return
     */
    private boolean isEditTileContainer() {
        return tileDetails.getBannerType() == BannerType.EDIT;
    }

    /**
     * 
     * @param context
     * @param metrics
     * @return
     */
    private List<BANNER> getBannersFromMetric(UserContext context, List<METRIC> metrics) {
        List<BANNER> banners = new LinkedList<BANNER>();
        // The same "All Users" test as in getAllVisbleMetrics picks between all banners and those
        // of the one user.
        if(isAllUsers()) {
            banners.addAll(BannerUtil.getBannersFromMetrics(context, metrics));
        } 
        else {
            banners.addAll(BannerUtil.getUsersBannersFromMetrics(context, tileDetails.getUserId(), metrics));
        }
        return removeDuplicateViews(banners);
    }

    /**
     * 
     * @return
     */
    private boolean isBannerUsingSameThread() {
        // For example, a filter created when the counter was 3 stops after a second filterTiles
        // call raises the counter to 4.
        return threadCount == tileContainer.getThreadCount();
    }
    
    /**
     * 
     * @return
     */
    private JLabel getLoadingLabel() {
        JLabel loadingStatus = new JLabel();
        loadingStatus.setHorizontalAlignment(SwingConstants.CENTER);
        loadingStatus.setText("Loading Tiles....");
        Font font = loadingStatus.getFont();
        // A fixed 24-point size, unlike the no-tiles label, which scales 24 through UIScaling.
        Font newFont = font.deriveFont(24f);
        loadingStatus.setFont(newFont);
        return loadingStatus;
    }
    
    /**
     * 
     * @return
     */
    private JLabel getNoTilesStatus() {
        JLabel noTileStatus = new JLabel();
        noTileStatus.setHorizontalAlignment(SwingConstants.CENTER);
        StringBuilder status = new StringBuilder("No ");
        status.append("Tiles Here... ");
        noTileStatus.setText(status.toString());
        Font font = noTileStatus.getFont();
        int fontSize = UIScaling.getInstance().getRatio(24);
        Font newFont = font.deriveFont((float) fontSize);
        noTileStatus.setFont(newFont);
        return noTileStatus;
    }
 
    /**
     * 
     */
    private void addNoTilesStatus() {
        tileContainer.add(getNoTilesStatus());
    }
    
    /**
     * 
     * @return
     */
    private boolean isAllUsers() {
        // A literal comparison on the id held in TileDetails; a null id gives false.
        return "All Users".equals(tileDetails.getUserId());
    }
    
    /**
     * 
     * @return
     */
    private boolean isShowingAllTiles() {
        // A null metric class path on the tile type selects the unfiltered path in
        // getFilteredMetrics.
        return tileDetails.getTileType().getMetricClassPath() == null;
    }

    /**
     * 
     * @param banners
     * @return
     */
    private List<BANNER> removeDuplicateViews(List<BANNER> banners) {
        Set<String> uniqueMetricUris = new HashSet<String>();
        List<BANNER> uniqueViews = new LinkedList<BANNER>();
        for(BANNER banner : banners) {
            // The first banner with a given parameters string is kept, in list order; for example,
            // parameters A, B, A leave banners A and B.
            if(uniqueMetricUris.add(banner.getParameters())) {
                uniqueViews.add(banner);
            }
        }
        return uniqueViews;
    }

}
