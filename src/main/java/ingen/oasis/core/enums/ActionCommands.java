/*
 * Maps each action or button command constant to the caption text it carries, which getValue
 * returns.
 */
package ingen.oasis.core.enums;

/**
 * Contains commands for actions/button clicks
 */
public enum ActionCommands {
    /**
     * Captions differ from constant names, so callers must use getValue rather than name().
     */
    CREATE_GOALS_BUTTON("Setup Goals"), EDIT_GOALS_BUTTON("Re-Setup Goals"), EDIT_TILE_BUTTON("Edit Tile"), CLONE_TILE_BUTTON("Clone Tile"), DONE_BUTTON("Done"), BACK_BUTTON(
            "Back"), SAVE_AND_CLOSE_BUTTON("Save And Close"), NEXT_BUTTON("Next"), DELETE_TILE_BUTTON("Delete Tile"), SAVE_BUTTON("Save");

    private final String value;

    private ActionCommands(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
