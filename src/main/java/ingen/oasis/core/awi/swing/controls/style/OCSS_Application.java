/*
 * Maps style attribute names to the ISwingStyle handlers that apply them to a Swing component, and
 * sends each key of a style set to its handler. getInstance builds one shared instance lazily. Its
 * constructor fills the map once. applyAttributes then walks the set's keys, looks each one up,
 * and calls applyStyle with the context, factory, set, component and key. Several attribute names
 * share one handler instance, so a handler such as Padding, Borders or Margins can be called once
 * for each related key in a set and has to cope with that itself.
 */
package ingen.oasis.core.awi.swing.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.enums.XmlAttribute;

import istad.chs.UserContext;

import java.util.HashMap;

import javax.swing.JComponent;

public class OCSS_Application {

	/**
	 * Attribute name to handler, filled only by the constructor and read by applyAttributes.
	 * Because put replaces an earlier entry, a second registration under the same name would win.
	 */
	HashMap<String, ISwingStyle> hmAttributeActors = new HashMap<String, ISwingStyle>();

	/**
	 * Shared instance, created on the first getInstance call.
	 */
	static OCSS_Application one;

	/**
	 * Private, so the map is built only through getInstance.
	 */
	private OCSS_Application() {
		// One Height object serves both HEIGHT and WIDTH, so it runs once for each of those keys
		// present in a set, and strKey tells it which one.
		Height height = new Height();
		hmAttributeActors.put(XmlAttribute.HEIGHT.getValue(), height);
		hmAttributeActors.put(XmlAttribute.WIDTH.getValue(), height);
		MaxHeight maxheight = new MaxHeight();
		hmAttributeActors.put(XmlAttribute.MAXHEIGHT.getValue(), maxheight);
		hmAttributeActors.put(XmlAttribute.MAXWIDTH.getValue(), maxheight);
		hmAttributeActors.put(XmlAttribute.NAME.getValue(), new Name());
		hmAttributeActors.put(XmlAttribute.TOOLTIP.getValue(), new Tooltip());
		hmAttributeActors.put(XmlAttribute.VISIBLE.getValue(),
				new Visible());
		hmAttributeActors.put(XmlAttribute.FONT_SIZE.getValue(),
				new FontSize());
		hmAttributeActors.put(XmlAttribute.FONT_STYLE.getValue(),
				new FontStyle());
		hmAttributeActors.put(XmlAttribute.FONT_FAMILY.getValue(),
				new FontFamily());
		hmAttributeActors.put(XmlAttribute.TEXT_COLOR.getValue(),
				new ForegroundColor());

		hmAttributeActors.put(XmlAttribute.BACKGROUND_COLOR.getValue(),
				new BackgroundColor());
		// The all-sides border key, the per-side keys and the width key all route to this one
		// Borders object, each call carrying its own key.
		Borders borders = new Borders();
		hmAttributeActors.put(XmlAttribute.BORDER.getValue(), borders);
		hmAttributeActors.put(XmlAttribute.BORDER_BOTTOM.getValue(),
				borders);
		hmAttributeActors.put(XmlAttribute.BORDER_LEFT.getValue(),
				borders);
		hmAttributeActors.put(XmlAttribute.BORDER_RIGHT.getValue(),
				borders);
		hmAttributeActors.put(XmlAttribute.BORDER_TOP.getValue(),
				borders);
		hmAttributeActors.put(XmlAttribute.BORDER_WIDTH.getValue(),
				borders);

		// All five padding keys share this handler, and Padding keeps a marker in the set so its
		// work happens once per set however many padding keys appear.
		Padding padding = new Padding();
		hmAttributeActors.put(XmlAttribute.PADDING.getValue(), padding);
		hmAttributeActors.put(XmlAttribute.PADDING_LEFT.getValue(),
				padding);
		hmAttributeActors.put(XmlAttribute.PADDING_RIGHT.getValue(),
				padding);
		hmAttributeActors.put(XmlAttribute.PADDING_TOP.getValue(),
				padding);
		hmAttributeActors.put(XmlAttribute.PADDING_BOTTOM.getValue(),
				padding);

		hmAttributeActors.put(XmlAttribute.CAPTION.getValue(),
				new Caption());

		hmAttributeActors.put(XmlAttribute.CAPTION_COLOR.getValue(),
				new CaptionColor());
		hmAttributeActors.put(XmlAttribute.CAPTION_WIDTH.getValue(),
				new CaptionWidth());

		hmAttributeActors.put(XmlAttribute.VALUE.getValue(), new Value());
		hmAttributeActors.put(XmlAttribute.EDITABLE.getValue(),
				new Editable());
		hmAttributeActors.put(XmlAttribute.BUTTON_GROUP.getValue(),
				new ButtonGroup());

		hmAttributeActors.put(XmlAttribute.POPUP_API.getValue(),
				new PopupAPI());
		hmAttributeActors.put(XmlAttribute.HREF_REDIRECT.getValue(),
				new RedirectToWebPage());
		hmAttributeActors.put(XmlAttribute.PAGE_REDIRECT.getValue(),
				new RedirectToPage());
		hmAttributeActors.put(XmlAttribute.DIALOG_OPEN.getValue(),
				new RedirectToDialog());

		hmAttributeActors.put(XmlAttribute.OCSR.getValue(),
				new OCSR());

		hmAttributeActors.put(XmlAttribute.ON_CLICK.getValue(),
				new OnClick());
		hmAttributeActors.put(XmlAttribute.ON_CHANGE.getValue(),
				new OnChange());
		hmAttributeActors.put(XmlAttribute.ON_KEY_DOWN.getValue(),
				new OnKeyDown());

		hmAttributeActors.put(XmlAttribute.BUTTON.getValue(),
				new Button());
		hmAttributeActors.put(XmlAttribute.FILE_MODEL.getValue(),
				new FileUploader());
		hmAttributeActors
				.put(XmlAttribute.ON_HOVER_HIGHLIGHT_BACKGROUND
						.getValue(), new OnHoverBackground());
		hmAttributeActors
				.put(XmlAttribute.ON_HOVER_HIGHLIGHT_FOREGROUND
						.getValue(), new OnHoverForeground());
		hmAttributeActors.put(XmlAttribute.HIGHLIGHT_ON_HOVER
				.getValue(), new HighlightOnHover());
		hmAttributeActors.put(XmlAttribute.OutputProcessor.getValue(),
				new OutputProcessor());
		hmAttributeActors.put(XmlAttribute.DATA_KEY.getValue(),
				new DataAttribute());
		hmAttributeActors.put(XmlAttribute.DATA_MODEL.getValue(),
				new DataModel());
		hmAttributeActors.put(XmlAttribute.DATA_FORMAT.getValue(),
				new DataFormat());

		// As with padding and borders, every margin key reaches the same Margins object.
		Margins margins = new Margins();

		hmAttributeActors.put(XmlAttribute.MARGIN.getValue(), margins);
		hmAttributeActors.put(XmlAttribute.MARGIN_TOP.getValue(),
				margins);
		hmAttributeActors.put(XmlAttribute.MARGIN_BOTTOM.getValue(),
				margins);
		hmAttributeActors.put(XmlAttribute.MARGIN_LEFT.getValue(),
				margins);
		hmAttributeActors.put(XmlAttribute.MARGIN_RIGHT.getValue(),
				margins);
		hmAttributeActors.put(
				XmlAttribute.MOBILE_ORIENTATION.getValue(),
				new MobileOrientation());

		hmAttributeActors.put(XmlAttribute.HORIZONTAL_ALIGNMENT
				.getValue(), new HorizontalAlignment());

		hmAttributeActors.put(XmlAttribute.LAYOUT.getValue(),
				new Layout());
		hmAttributeActors.put(XmlAttribute.QUICK_EDIT.getValue(),
				new QuickEdit());
	}

	/**
	 * The first call creates the instance and its map, and every later call returns that same
	 * instance.
	 */
	public static OCSS_Application getInstance() {
		if (one == null)
			one = new OCSS_Application();
		return one;
	}

	public void applyAttributes(UserContext context, AControlFactory cf,
			JComponent cmp, OCSS_StyleSet set) {
		// Handlers run in the order getStyleKeys yields. A handler that reads sibling keys
		// directly, as Padding does, sees them whatever that order is.
		for (String strKey : set.getStyleKeys()) {
			ISwingStyle style = hmAttributeActors.get(strKey);
			// Keys with no registered handler are skipped silently, so an unknown attribute name
			// has no effect.
			if (style != null)
				style.applyStyle(context, cf, set, cmp, strKey);
		}
	}
}
