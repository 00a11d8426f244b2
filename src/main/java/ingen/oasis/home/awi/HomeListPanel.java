/*
 * Runs the home page panel, which shows report tiles filtered by tile type and user. A null event
 * means first display: the panel hides the task bar, creates the tile filter session and reads the
 * saved user and tile type. It falls back to the current user and an "All" type, presets the two
 * combo boxes and filters the tile container. The session must be created before the initial
 * values are read, since both read from it. On Swing panels, each combo box gets a
 * FilterByTileTypeAndUserId listener that reads both boxes; the reset command returns the filters
 * to the current user and "All" and navigates to "Home".
 */
package ingen.oasis.home.awi;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.ListPanel;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.swing.controls.LabeledComboBox;
import ingen.oasis.core.banner.swing.TileContainer;
import ingen.oasis.core.reportTile.awi.event.FilterByTileTypeAndUserId;
import ingen.oasis.core.reportTile.session.TileFilterSession;
import ingen.oasis.core.tile.TileType;
import ingen.oasis.core.tile.TileUtil;

import norian.util.NString;

public class HomeListPanel extends ListPanel
{
  /**
   * These are the control names that the page registers; the combo boxes are looked up by the
   * literal names tileuserid and tilefilter.
   */
  private final String TILE_CONTAINER_CONTROL = "tilecontainer";
  private final String RESET_TILE_FILTER = "resettilefilter";

  private TileFilterSession tileFilterSession;

  public HomeListPanel()
  {
    super("HomeListPanel_AWI.jsp");
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    // A null event marks the panel's first display, not a user action.
    if (e == null)
    {
      initTaskBar(e);
      initTileSession();
      String userId = getInitialUserId();
      TileType tileType = getInitialTileType();
      initComboBoxes(userId, tileType);
      initTileContainer(userId, tileType);
    }
    else if (e.getActionCommand().equals(RESET_TILE_FILTER))
    {
      resetTileFilter();
      // Navigates to the "Home" page after the filters have been reset.
      e.getEnvironment().setNextPage("Home");
    }
  }

  private void initTaskBar(ActionEvent e)
  {
    // Hides the frame's task bar on every first display; the event argument is not used.
    getControlRegistry().getFrame().showTaskBar(false);
  }

  private void initTileSession()
  {
    tileFilterSession = new TileFilterSession(getControlRegistry().getUserContext());
  }

  private void initComboBoxes(String userId, TileType tileType)
  {
    // Both combo boxes are fetched first so that each listener can be given references to both.
    IControl tileTypeCombo = getFilterComboBox(tileType);
    IControl userComboBox = getUserComboBox(userId);
    if (userComboBox != null)
    {
      initUserComboBoxListener(userId, userComboBox, tileTypeCombo, getTileContainer());
    }
    if (tileTypeCombo != null)
    {
      initTileTypeComboBoxListener(tileType, tileTypeCombo, userComboBox, getTileContainer());
    }
  }

  private void initTileContainer(String initUserId, TileType initTileType)
  {
    IControl container = getTileContainer();
    if (container != null)
    {
      // Filtering and the casts to Swing types happen only on Swing panels; otherwise the
      // container is left unchanged.
      if (isSwingPanel())
      {
        TileContainer tilesContainer = (TileContainer) container;
        tilesContainer.setCurrentUserId(initUserId);
        tilesContainer.filterTiles(getControlRegistry().getUserContext(),
                initTileType, initUserId);
      }
    }
  }

  private IControl getTileContainer()
  {
    return getControlRegistry().getControl(TILE_CONTAINER_CONTROL);
  }

  private void initTileTypeComboBoxListener(TileType tileType, IControl tileTypeCombo, IControl userIdComboBox,
          IControl tilesContainer)
  {
    if (isSwingPanel())
    {
      LabeledComboBox control = (LabeledComboBox) tileTypeCombo;
      control.getComboBox().addActionListener(new FilterByTileTypeAndUserId(getControlRegistry().getUserContext(),
              tileTypeCombo, userIdComboBox, (TileContainer) tilesContainer));
    }
  }

  private IControl getUserComboBox(String userId)
  {
    IControl userComboBox = getControlRegistry().getControl("tileuserid");
    if (userComboBox != null)
    {
      // The user id "%" stands for all users and is shown as "All Users" in the combo box.
      if (userId.equals("%"))
      {
        userComboBox.setNativeValue("All Users");
      }
      else
      {
        userComboBox.setNativeValue(userId);
      }
    }
    return userComboBox;
  }

  private IControl getFilterComboBox(TileType tileType)
  {
    IControl tileTypeCombo = getControlRegistry().getControl("tilefilter");
    if (tileTypeCombo != null)
    {
      // The combo box is set by the tile type's name, for example "All" for the fallback type.
      tileTypeCombo.setStringValue(tileType.getName());
    }
    return tileTypeCombo;
  }

  private void initUserComboBoxListener(String initUserId, IControl userComboBox, IControl tileTypeCombo,
          IControl tilesContainer)
  {
    if (isSwingPanel())
    {
      //Adds an action listener that filters tiles
      LabeledComboBox control = ((LabeledComboBox) userComboBox);
      control.getComboBox().addActionListener(new FilterByTileTypeAndUserId(getControlRegistry().getUserContext(), tileTypeCombo, userComboBox, (TileContainer) tilesContainer));
    }
  }

  private String getInitialUserId()
  {
    // A blank saved user id falls back to the logged-in user's id.
    String userId = tileFilterSession.getSavedUserId();
    if (!NString.isBlank(userId))
    {
      return userId;
    }
    return getCurrentUsersUserId();
  }

  private String getCurrentUsersUserId()
  {
    return getControlRegistry().getUserContext().getUserID();
  }

  private TileType getInitialTileType()
  {
    String tileName = tileFilterSession.getSavedTileType();
    // A saved name that TileUtil does not recognize, or none at all, yields an "All" type with a
    // null second argument.
    TileType tileType = TileUtil.getInstance().getTileType(tileName);
    if (tileType == null)
    {
      return new TileType("All", null);
    }
    return tileType;
  }

  private void resetTileFilter()
  {
    resetTileFilterComboBoxes();
    resetTileContainer();
  }

  private void resetTileFilterComboBoxes()
  {
    // Reset ignores the saved session values and always uses the current user and "All".
    initComboBoxes(getCurrentUsersUserId(), new TileType("All", null));
  }

  private void resetTileContainer()
  {
    initTileContainer(getCurrentUsersUserId(), new TileType("All", null));
  }
}
