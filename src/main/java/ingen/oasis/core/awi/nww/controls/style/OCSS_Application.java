/*
 * Maps each style attribute name to a shared INWWStyle actor and applies a style set to a web
 * component by sending every key in the set to its actor. getInstance lazily builds one instance,
 * whose constructor fills the table once. applyAttributes then walks the set's keys in the order
 * getStyleKeys returns them. For each key it hands the actor the context, factory, registry, set,
 * component and the key it matched. Keys with no actor are ignored, so an unknown attribute leaves
 * the component untouched. One actor object serves every component, so actors must keep no
 * per-component state; the actors shown hold no fields and read everything from the set when they
 * run.
 */
package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.enums.XmlAttribute;

import istad.chs.UserContext;

import java.util.HashMap;

import norian.web.widgets.Component;

/**
 * Holds the single attribute dispatch table; callers reach it through getInstance because the
 * constructor is private.
 */
public class OCSS_Application {
	// attribute name -> style actor that applies it to a component
	HashMap<String,INWWStyle> hmAttributeActors = new HashMap<>();
	/**
	 * Null until the first getInstance call creates the instance; after that every call returns
	 * the same object.
	 */
	static OCSS_Application one;
	private OCSS_Application() {
		// The order of these puts has no effect on dispatch, which follows the style set's key
		// order, not this table's.
		hmAttributeActors.put(XmlAttribute.HEIGHT.getValue(), new Height());
		hmAttributeActors.put(XmlAttribute.DROP_HEIGHT.getValue(), new DropHeight());
		hmAttributeActors.put(XmlAttribute.WIDTH.getValue(), new Width());
		hmAttributeActors.put(XmlAttribute.MAXHEIGHT.getValue(), new MaxHeight());
		hmAttributeActors.put(XmlAttribute.MAXWIDTH.getValue(), new MaxWidth());
		hmAttributeActors.put(XmlAttribute.MIN_HEIGHT.getValue(), new MinHeight());
		hmAttributeActors.put(XmlAttribute.MIN_WIDTH.getValue(), new MinWidth());
		hmAttributeActors.put(XmlAttribute.NAME.getValue(), new Name());
		hmAttributeActors.put(XmlAttribute.ELEMENT_ID.getValue(), new WebId());
		hmAttributeActors.put(XmlAttribute.TOOLTIP.getValue(), new ToolTip());
		hmAttributeActors.put(XmlAttribute.VISIBLE.getValue(), new Visible());
		hmAttributeActors.put(XmlAttribute.FONT_SIZE.getValue(), new FontSize());
		hmAttributeActors.put(XmlAttribute.FONT_STYLE.getValue(), new FontStyle());
		hmAttributeActors.put(XmlAttribute.BUTTON_GROUP.getValue(), new ButtonGroup());
		hmAttributeActors.put(XmlAttribute.TEXT_COLOR.getValue(), new ForegroundColor());
		hmAttributeActors.put(XmlAttribute.TEXT_ALIGN.getValue(), new TextAlign());
		hmAttributeActors.put(XmlAttribute.BACKGROUND_COLOR.getValue(), new BackgroundColor());
		hmAttributeActors.put(XmlAttribute.BORDER.getValue(), new Borders());
		hmAttributeActors.put(XmlAttribute.BORDER_RADIUS.getValue(), new BorderRadius());
		hmAttributeActors.put(XmlAttribute.BORDER_RADIUS_BOTTOM_LEFT.getValue(), new BorderRadiusBottomLeft());
		hmAttributeActors.put(XmlAttribute.BORDER_RADIUS_BOTTOM_RIGHT.getValue(), new BorderRadiusBottomRight());
		hmAttributeActors.put(XmlAttribute.BORDER_RADIUS_TOP_LEFT.getValue(), new BorderRadiusTopLeft());
		hmAttributeActors.put(XmlAttribute.BORDER_RADIUS_TOP_RIGHT.getValue(), new BorderRadiusTopRight());
		hmAttributeActors.put(XmlAttribute.PADDING.getValue(), new Padding());
		hmAttributeActors.put(XmlAttribute.PADDING_LEFT.getValue(), new PaddingLeft());
		hmAttributeActors.put(XmlAttribute.PADDING_RIGHT.getValue(), new PaddingRight());
		hmAttributeActors.put(XmlAttribute.PADDING_TOP.getValue(), new PaddingTop());
		hmAttributeActors.put(XmlAttribute.PADDING_BOTTOM.getValue(), new PaddingBottom());
		hmAttributeActors.put(XmlAttribute.CAPTION.getValue(), new Caption());
		hmAttributeActors.put(XmlAttribute.CAPTION_COLOR.getValue(), new CaptionColor());
		hmAttributeActors.put(XmlAttribute.CAPTION_WIDTH.getValue(), new CaptionWidth());
		hmAttributeActors.put(XmlAttribute.CAPTION_FONT_SIZE.getValue(), new CaptionFontSize());
		hmAttributeActors.put(XmlAttribute.CAPTION_LEFT.getValue(), new CaptionLeft());
		hmAttributeActors.put(XmlAttribute.VALUE.getValue(), new Value());
		hmAttributeActors.put(XmlAttribute.EDITABLE.getValue(), new Editable());
		hmAttributeActors.put(XmlAttribute.HREF_REDIRECT.getValue(), new RedirectToWebPage());
		hmAttributeActors.put(XmlAttribute.PAGE_REDIRECT.getValue(), new RedirectToPage());
		hmAttributeActors.put(XmlAttribute.DIALOG_OPEN.getValue(), new RedirectToDialog());
		hmAttributeActors.put(XmlAttribute.OCSR.getValue(), new OCSR());
		// The event actors shown here act only when the target is an IControl and the value is not
		// blank, and they bind their handler to the style set's component.
		hmAttributeActors.put(XmlAttribute.ON_CLICK.getValue(), new OnClick());
		hmAttributeActors.put(XmlAttribute.ON_CHANGE.getValue(), new OnChange());
		hmAttributeActors.put(XmlAttribute.ON_KEY_DOWN.getValue(), new OnKeyDown());
		hmAttributeActors.put(XmlAttribute.ON_FOCUS_OUT.getValue(), new OnFocusOut());
		hmAttributeActors.put(XmlAttribute.ON_MOUSE_OVER.getValue(), new OnMouseOver());
		hmAttributeActors.put(XmlAttribute.ON_MOUSE_OUT.getValue(), new OnMouseOut());
		
		hmAttributeActors.put(XmlAttribute.BUTTON.getValue(), new Button());
		hmAttributeActors.put(XmlAttribute.FILE_MODEL.getValue(), new FileUploader());
		
		// Hover actors capture the component's current colour when they run, so what mouse-out
		// restores depends on whether the matching colour key was applied earlier in the same
		// pass.
		hmAttributeActors.put(XmlAttribute.ON_HOVER_HIGHLIGHT_BACKGROUND.getValue(), new OnHoverBackground());
		hmAttributeActors.put(XmlAttribute.ON_HOVER_HIGHLIGHT_FOREGROUND.getValue(), new OnHoverForeground());
		hmAttributeActors.put(XmlAttribute.OutputProcessor.getValue(), new OutputProcessor());
		hmAttributeActors.put(XmlAttribute.POPUP_API.getValue(), new PopupAPI());
		
		
		hmAttributeActors.put(XmlAttribute.DATA_KEY.getValue(), new DataAttribute());
		hmAttributeActors.put(XmlAttribute.DATA_MODEL.getValue(), new DataModel());
		hmAttributeActors.put(XmlAttribute.DATA_FORMAT.getValue(), new DataFormat());
		
		hmAttributeActors.put(XmlAttribute.MARGIN.getValue(), new Margin());
		hmAttributeActors.put(XmlAttribute.MARGIN_TOP.getValue(), new MarginTop());
		hmAttributeActors.put(XmlAttribute.MARGIN_BOTTOM.getValue(), new MarginBottom());
		hmAttributeActors.put(XmlAttribute.MARGIN_LEFT.getValue(), new MarginLeft());
		hmAttributeActors.put(XmlAttribute.MARGIN_RIGHT.getValue(), new MarginRight());
		hmAttributeActors.put(XmlAttribute.OVERFLOW.getValue(), new Overflow());
		hmAttributeActors.put(XmlAttribute.OVERFLOW_WRAP.getValue(), new OverflowWrap());
		hmAttributeActors.put(XmlAttribute.OVERFLOW_X.getValue(), new OverflowX());
		hmAttributeActors.put(XmlAttribute.OVERFLOW_Y.getValue(), new OverflowY());
		hmAttributeActors.put(XmlAttribute.MOBILE_MIN_WIDTH.getValue(), new MobileMinWidth());
		hmAttributeActors.put(XmlAttribute.MOBILE_ORIENTATION.getValue(), new MobileOrientation());
		hmAttributeActors.put(XmlAttribute.DONT_PRINT.getValue(), new DontPrint());
		hmAttributeActors.put(XmlAttribute.HORIZONTAL_ALIGNMENT.getValue(), new HorizontalAlignment());
		hmAttributeActors.put(XmlAttribute.LAYOUT.getValue(), new Layout());
		hmAttributeActors.put(XmlAttribute.ALIGN_ITEMS.getValue(), new AlignItems());
		hmAttributeActors.put(XmlAttribute.ALIGN_SELF.getValue(), new AlignSelf());
		hmAttributeActors.put(XmlAttribute.BOX_SHADOW.getValue(), new BoxShadow());
		hmAttributeActors.put(XmlAttribute.CLASS.getValue(), new CSSClass());
		hmAttributeActors.put(XmlAttribute.WORD_BREAK.getValue(), new WordBreak());
		hmAttributeActors.put(XmlAttribute.HTML5_DATA_KEY.getValue(), new Html5DataKey());
		// WEB_WIDTH gets a second Width instance; the matched key is passed to applyStyle, so this
		// instance can read the value stored under WEB_WIDTH rather than WIDTH.
		hmAttributeActors.put(XmlAttribute.WEB_WIDTH.getValue(), new Width());
		hmAttributeActors.put(XmlAttribute.QUICK_EDIT.getValue(), new QuickEdit());
		hmAttributeActors.put(XmlAttribute.DISPLAY.getValue(), new Display());
		hmAttributeActors.put(XmlAttribute.POSITION.getValue(), new Position());
		hmAttributeActors.put(XmlAttribute.TOP.getValue(), new Top());
		hmAttributeActors.put(XmlAttribute.JUSTIFY_CONTENT.getValue(), new JustifyContent());
		hmAttributeActors.put(XmlAttribute.CURSOR.getValue(), new Cursor());
		hmAttributeActors.put(XmlAttribute.FLEX_WRAP.getValue(), new FlexWrap());
		hmAttributeActors.put(XmlAttribute.FLEX_FLOW.getValue(), new FlexFlow());
		hmAttributeActors.put(XmlAttribute.Z_INDEX.getValue(), new Zindex());
		hmAttributeActors.put(XmlAttribute.WHITE_SPACE.getValue(), new WhiteSpace());
		
		
		
		

	}
	
	/**
	 * Creates the instance on first use and returns it on every later call; the first call pays
	 * for building every actor in the constructor.
	 */
	public static OCSS_Application getInstance() {
		if( one == null)
			one = new OCSS_Application();
		return one;
	}

	/**
	 * For each key from getStyleKeys it looks up the actor and calls applyStyle with that key, so
	 * one actor class can serve several keys. Example: a set holding WIDTH and a key absent from
	 * the table calls Width.applyStyle once with the WIDTH key and skips the other. Actors run in
	 * key order, so one that reads component state sees the effects of the actors before it.
	 */
	public void applyAttributes(UserContext context, AControlFactory cf, IControlRegistry cr, Component cmp, OCSS_StyleSet set) {
		for(String strKey:set.getStyleKeys()) {
			INWWStyle iss = hmAttributeActors.get(strKey);
			// A missing actor means an unsupported attribute, which is skipped without error.
			if( iss != null) {
				iss.applyStyle(context,cf, cr, set, cmp, strKey);
			}
		}
	}
}
