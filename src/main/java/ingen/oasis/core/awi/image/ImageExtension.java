/*
 * Lists image formats with their file extension, leading dot included; PNG.getValue() gives
 * ".png".
 */
package ingen.oasis.core.awi.image;

public enum ImageExtension {
	SVG(".svg"), JPEG(".jpeg"), PNG(".png"), BMP(".bmp"), WEBMP(".webmp"), GIF(".gif");

	private String extension;

	ImageExtension(String exstension) {
		this.extension = exstension;
	}

	public String getValue() {
		return this.extension;
	}
}
