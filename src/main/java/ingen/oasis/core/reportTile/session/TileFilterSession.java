/*
 * Saves and restores two tile container filters, user id and tile type, as strings in the session
 * area "tile_container_filter" through a single SessionSaver. Save methods log failures and drop
 * them. Getters return null when the read throws, and otherwise return "" when nothing was saved.
 */
package ingen.oasis.core.reportTile.session;

import istad.chs.UserContext;

import norian.util.Debug;

public class TileFilterSession
{
    private final SessionSaver controlSessionData;
    private final String SESSION_AREA_KEY = "tile_container_filter";
    private final String USER_ID_FILTER_KEY = "user_id";
    private final String TILE_TYPE_FILTER_KEY = "tile_type";

    public TileFilterSession(UserContext context)
    {
        // Built once with the fixed area key, so all four methods share this saver and its cached
        // area.
        controlSessionData = new SessionSaver(context, SESSION_AREA_KEY);
    }

    public void saveUserid(String userId)
    {
        try
        {
            controlSessionData.setParameter(this.USER_ID_FILTER_KEY, userId);
        }
        catch (Exception ex)
        {
            Debug.getInstance().log(ex);
        }
    }
    public String getSavedUserId()
    {
        try
        {
            return controlSessionData.getParameterValue(this.USER_ID_FILTER_KEY);
        }
        catch (Exception ex)
        {
            Debug.getInstance().log(ex);
            // Null marks a failed read, which is distinct from "" for a filter that was never
            // saved.
            return null;
        }
    }
    public void saveTileType(String tileType)
    {
        try
        {
            controlSessionData.setParameter(this.TILE_TYPE_FILTER_KEY, tileType);
        }
        catch (Exception ex)
        {
            Debug.getInstance().log(ex);
        }
    }
    public String getSavedTileType()
    {
        try
        {
            return controlSessionData.getParameterValue(this.TILE_TYPE_FILTER_KEY);
        }
        catch (Exception ex)
        {
            Debug.getInstance().log(ex);
            return null;
        }
    }
    
}
