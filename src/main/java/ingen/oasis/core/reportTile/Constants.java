/*
 * Shared sentinel values used when selecting tiles across users.
 */
package ingen.oasis.core.reportTile;

public class Constants {
    public static final String SELECT_EVERYONES_TILES = "%";
    public static final String SELECT_ALL_USERS = "All Users";
}
