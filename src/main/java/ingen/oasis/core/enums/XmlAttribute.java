/*
 * Lists attribute keys as constants, and getValue returns the key string each one holds. Many keys
 * are CSS property names such as border-radius, flex-wrap or z-index. Others are HTML event names
 * such as onclick and onload, or keys such as page, dialog, OutputTypes or vue-js. The enum has no
 * reverse lookup, and valueOf accepts only constant names. So valueOf("background") throws
 * IllegalArgumentException, and a key read as text must be matched by comparing it against
 * getValue.
 */
package ingen.oasis.core.enums;

/**
 * Keys are compared as case-sensitive strings. OCSR, OutputData and onKeyDown keep their mixed
 * case, so a lookup that lowercases its input before matching would miss them.
 */
public enum XmlAttribute {

    /**
     * Constant names often differ from their keys. BACKGROUND_COLOR holds background, ELEMENT_ID
     * holds id, DATA_KEY holds data, CONTROLS_XML_FILE holds xml and HORIZONTAL_ALIGNMENT holds
     * align. So BACKGROUND_COLOR.name() gives BACKGROUND_COLOR while getValue() gives background.
     * The two grid margin keys, margin-left_right and margin-top_bottom, join two sides with an
     * underscore and are separate keys from margin-left or margin-top. BORDER_WIDTH holds
     * border-width, the same string that ChartAttribute.BORDER_WIDTH holds, although the two enums
     * are distinct types.
     */
    ACTION_PAGE_REDIRECT("actionThenPage"), ALIGN_ITEMS("align-items"), ALIGN_SELF("align-self"), BACKGROUND_COLOR("background"), BORDER("border"), BORDER_BOTTOM(
            "border-bottom"), BORDER_LEFT("border-left"), BORDER_RADIUS("border-radius"), BORDER_RADIUS_BOTTOM_LEFT("border-bottom-left-radius"), BORDER_RADIUS_BOTTOM_RIGHT(
                    "border-bottom-right-radius"), BORDER_RADIUS_TOP_LEFT("border-top-left-radius"), BORDER_RADIUS_TOP_RIGHT("border-top-right-radius"), BORDER_RIGHT(
                            "border-right"), BORDER_TOP("border-top"), BORDER_WIDTH("border-width"), BOX_SHADOW("box-shadow"), BROWSER_IMAGE_COMPRESSION(
                                    "imagecompression-browser"), BROWSER_LOCATION_SERVICE("locationservice-browser"), BUTTON("button"), BUTTON_GROUP("button-group"), CAPTION(
                                            "caption"), CAPTION_COLOR("caption-color"), CAPTION_FONT_SIZE("caption-font-size"), CAPTION_LEFT("caption-left"), CAPTION_WIDTH(
                                                    "caption-width"), CHART_JS("chart-js"), CHART_JS_DATA_LABEL("chart-js-data-label"), CLASS("class"), CLIENT_JS(
                                                            "client-js"), CONTROL_DATA("controlData"), CONTROLS_XML_FILE("xml"), CURSOR("cursor"), DATA_FORMAT(
                                                                    "data-format"), DATA_KEY("data"), DATA_MODEL("data-model"), DIALOG_ABITRARY_ARGUMENTS(
                                                                            "dialog-arg"), DIALOG_HEIGHT("dialog-height"), DIALOG_OPEN("dialog"), DIALOG_WIDTH(
                                                                                    "dialog-width"), DISPLAY("display"), DONT_PRINT("dont-print"), DROP_HEIGHT(
                                                                                            "drop-height"), EDITABLE("editable"), ELEMENT_ID("id"), FILE_CONTROLDATA_MODEL(
                                                                                                    "file-model-data"), FILE_MODEL("file-model"), FLEX_FLOW("flex-flow"), FLEX_WRAP(
                                                                                                            "flex-wrap"), FONT_FAMILY("font-family"), FONT_SIZE("font-size"), FONT_STYLE(
                                                                                                                    "font-style"), GRID_CONTAINER_LEFT_RIGHT_MARGINS(
                                                                                                                            "margin-left_right"), GRID_CONTAINER_TOP_BOTTOM_MARGINS(
                                                                                                                                    "margin-top_bottom"), HEIGHT("height"), HIGHLIGHT_ON_HOVER(
                                                                                                                                            "hover-highlight"), HORIZONTAL_ALIGNMENT(
                                                                                                                                                    "align"), HREF_REDIRECT("href"), HTML5_DATA_KEY(
                                                                                                                                                            "html-datakey"), HTML5_DATA_VALUE(
                                                                                                                                                                    "html-datavalue"), IMAGELOADER_API_NAME(
                                                                                                                                                                            "imageloader-ajax"), IMAGELOADER_REDIRECT_PAGE(
                                                                                                                                                                                    "imageloader-page"),
    /**
     * The list continues in rough alphabetical order of constant name. Declaration order fixes
     * ordinal(), compareTo() and the iteration order of values(), EnumSet and EnumMap. Inserting a
     * constant here therefore shifts the ordinal of every later one, and any stored ordinal would
     * then point at a different constant. OutputData, OutputFileName, OutputProcessor and
     * OutputTypes hold keys equal to their own names, so for those four name() and getValue()
     * agree. No two constants share a key, so matching a string against getValue finds at most one
     * constant.
     */
    INFINITE_SCROLL_HORIZONTAL("infinite-horizontal-scroll"), INPUT_TYPE("input-type"), JUSTIFY_CONTENT("justify-content"), LAYOUT("layout"), MARGIN("margin"), MARGIN_BOTTOM(
            "margin-bottom"), MARGIN_LEFT("margin-left"), MARGIN_RIGHT("margin-right"), MARGIN_TOP("margin-top"), MAXHEIGHT("max-height"), MAXWIDTH("max-width"), MIN_HEIGHT(
                    "min-height"), MIN_WIDTH("min-width"), MIN_WIDTH_SHOW("min-width-show"), MOBILE_MIN_WIDTH("mobile-min-width"), MOBILE_ORIENTATION(
                            "mobile-orientation"), MOBILE_VIEW("mobile-view"), NAME("name"), OCSR("OCSR"), ON_CHANGE("onchange"), ON_CLICK("onclick"), ON_ENTER_BUTTON(
                                    "onEnterButton"), ON_FOCUS_LOST_UPDATE("onFocusLostChange"), ON_FOCUS_OUT("onFocusOut"), ON_HOVER_HIGHLIGHT_BACKGROUND(
                                            "onHover-background"), ON_HOVER_HIGHLIGHT_COLOR("onHover-color"), ON_HOVER_HIGHLIGHT_FOREGROUND(
                                                    "onHover-foreground"), ON_KEY_DOWN("onKeyDown"), ON_LOAD("onload"), ON_MOUSE_OVER("onMouseOver"), ON_MOUSE_OUT(
                                                            "onMouseOut"), OutputData("OutputData"), OutputFileName("OutputFileName"), OutputProcessor(
                                                                    "OutputProcessor"), OutputTypes("OutputTypes"), OVERFLOW("overflow"), OVERFLOW_WRAP(
                                                                            "overflow-wrap"), OVERFLOW_X("overflow-x"), OVERFLOW_Y("overflow-y"), PADDING(
                                                                                    "padding"), PADDING_BOTTOM("padding-bottom"), PADDING_LEFT("padding-left"), PADDING_RIGHT(
                                                                                            "padding-right"), PADDING_TOP("padding-top"), PAGE_REDIRECT("page"), PLACEHOLDER(
                                                                                                    "placeholder"), POPUP_API("popup-api"), POPUP_API_LIST("popup-api-list"), POSITION(
                                                                                                            "position"), PREVENT_ENTER_BUTTON("preventEnterPress"), QUICK_EDIT(
                                                                                                                    "quick-edit"), REQUEST_FOCUS_ON_COMPONENT("requestFocus"), SEND_FEEDBACK(
                                                                                                                            "send-feedback"), TABLE_DISPLAY_THRESHOLD(
                                                                                                                                    "displayThreshold"), TABLE_PRINT_BUTTON("print"), TEXT_ALIGN(
                                                                                                                                            "text-align"), TEXT_COLOR("color"), TEXTFIELD_COLUMN_WIDTH(
                                                                                                                                                    "field-columns"), TILE_TYPE("tile-type"), TOOLTIP(
                                                                                                                                                            "tooltip"), TOP("top"), VALUE("value"), VISIBLE(
                                                                                                                                                                    "visible"), VUE_JS("vue-js"), VUE_DEV_JS(
                                                                                                                                                                            "vue-dev-js"), WEB_CSS("web-css"), WEB_WIDTH(
                                                                                                                                                                                    "web-width"), WHITE_SPACE("white-space"), WIDTH(
                                                                                                                                                                                            "width"), WORD_BREAK("word-break"), Z_INDEX("z-index");

    /**
     * Holds the key string set once by the constructor. Being final, it cannot change after the
     * constant is created.
     */
    private final String xmlAttribute;

    /**
     * Runs once per constant while the enum class initialises. Enum constructors cannot be called
     * from outside, with or without the private modifier.
     */
    private XmlAttribute(String xmlAttribute) {
        this.xmlAttribute = xmlAttribute;
    }

    /**
     * Returns the key rather than the constant name. For example, PAGE_REDIRECT gives page and
     * HREF_REDIRECT gives href.
     */
    public String getValue() {
        return xmlAttribute;
    }

}
