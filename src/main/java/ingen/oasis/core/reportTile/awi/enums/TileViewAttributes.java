/*
 * Fixed set of string keys for tile view attributes; getValue returns each constant's key, such as
 * "icon" for ICON_FILE_NAME.
 */
package ingen.oasis.core.reportTile.awi.enums;

public enum TileViewAttributes
{
    DISPLAY_NAME("displayName") ,
    ICON_FILE_NAME("icon"),
    TILE_EDITOR_SIMPLE_CLASS_NAME("tileEditorClassName"),
    TILE_CREATION_DATE("createdDate"),
    TILE_CREATOR_USER_ID("tileCreatorUserId"),
    TILE_CLASSPATH("classpath");

    private String value;

    TileViewAttributes(String value)
    {
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }
}
