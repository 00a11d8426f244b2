/*
 * Renders one SVG resource, fixed at construction, as square PNG images for the image-model
 * interface. getImage transcodes with Batik through a temp file and keeps the icons in a
 * per-instance cache keyed by url and size. getImageFile writes either the raw SVG or a
 * size-specific PNG into the image folder, and reuses any file already there. getImageIdentifier
 * builds the 'id:size' strings that getImageFile later splits.
 */
package ingen.oasis.core.awi;

import istad.chs.UserContext;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import norian.io.RWFile;
import norian.io.TempFile;
import norian.util.NString;

import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.PNGTranscoder;

public class Svg extends AImageModel {

	/**
	 * Only successful transcodes are stored here, so a missing resource is looked up again on
	 * every call.
	 */
	HashMap<String, Icon> hmImageCache = new HashMap<String, Icon>();
	private UserContext context;
	private final String url;

	public Svg(String url) {
		this.url = url;
	}

	public void setContext(UserContext context) {
		this.context = context;
	}

	public Icon getImage(Object obj, int nSize) throws Exception {
		// The cache is keyed by url and size, so each nSize gets its own icon.
		Icon icon = hmImageCache.get(url + ":" + nSize);
		if (icon == null) {
			{
				PNGTranscoder pngT = new PNGTranscoder();
				pngT.addTranscodingHint(PNGTranscoder.KEY_WIDTH, (float) nSize);
				pngT.addTranscodingHint(PNGTranscoder.KEY_HEIGHT, (float) nSize);

				// The alpha bits of 0xFFFFFF are zero and hasalpha is set, so the background is
				// fully transparent white.
				pngT.addTranscodingHint(
						PNGTranscoder.KEY_BACKGROUND_COLOR,
						new Color(0xFFFFFF, true));
				pngT.addTranscodingHint(PNGTranscoder.KEY_FORCE_TRANSPARENT_WHITE,
						Boolean.TRUE);

				URL resource = getClass().getResource(url);
				if (resource != null) {
					try (InputStream is = resource.openStream()) {
						if (is != null) {
							TranscoderInput in = new TranscoderInput(is);
							// Batik writes to a stream, so the PNG goes through a temp file that
							// is read back into bytes and deleted once the icon is built.
							File fileTemp = TempFile.createTempFile("SVG_CONVERT");
							try (FileOutputStream fos = new FileOutputStream(fileTemp)) {
								TranscoderOutput out = new TranscoderOutput(fos);
								pngT.transcode(in, out);
							}
							byte[] bytes = RWFile.readBytes(fileTemp);
							icon = new ImageIcon(bytes);
							fileTemp.delete();
							hmImageCache.put(url + ":" + nSize, icon);
						}
					}
				}
			}
		}
		return icon;
	}

	public String getImageIdentifier(Object obj, int nSize) throws Exception {
		// A non-String value fails this cast. Null becomes 'none', so 'logo' with size 16 gives
		// 'logo:16'.
		String id = (String) obj;
		if (id == null) {
			id = "none";
		}
		return id + ":" + nSize;
	}

	public File getImageFile(String strIdentifier, boolean bBrowser)
			throws Exception {
		File fileTemp = null;

		if (strIdentifier.startsWith("resource:")) {
			strIdentifier = strIdentifier.substring("resource:".length(),
					strIdentifier.length());
		}

		// After the optional prefix is stripped, exactly two parts are needed, e.g. 'logo:24'
		// gives size 24; anything else returns null. The first part is not read, because the image
		// always comes from this instance's url.
		String[] astr = NString.splitBy(strIdentifier, ':');
		if (astr != null && astr.length == 2) {
			String url2 = url;
			if (url2.startsWith("resource:")) {
				url2 = url2.substring("resource:".length(), url2.length());
			}

			File dir = getImageFolder();
			String[] astrx = NString.tokenize(url2, "/\\.");
			// Takes the token before the last one of the url, so '/icons/logo.svg' yields 'logo'.
			String name = astrx[astrx.length - 2];
			// Browsers get the SVG copied unchanged, and only once, as name.svg.
			if (bBrowser) {
				File f2 = new File(dir, name + ".svg");
				if (f2.exists()) {
					fileTemp = f2;
				} else {
					URL resource = getClass().getResource(url2);
					if (resource != null) {
						RWFile.write(f2, resource.openStream());
						fileTemp = f2;
					}
				}
			} else {
				int nSize = norian.math.Integer.parse(astr[1]);
				// The file name includes the size, so each size is written once and reused.
				File f2 = new File(dir, name + "_" + nSize + ".png");
				if (f2.exists()) {
					fileTemp = f2;
				} else {
					{
						PNGTranscoder pngT = new PNGTranscoder();
						pngT.addTranscodingHint(PNGTranscoder.KEY_WIDTH, (float) nSize);
						pngT.addTranscodingHint(PNGTranscoder.KEY_HEIGHT, (float) nSize);

						pngT.addTranscodingHint(
								PNGTranscoder.KEY_BACKGROUND_COLOR,
								new Color(0xFFFFFF, true));
						pngT.addTranscodingHint(
								PNGTranscoder.KEY_FORCE_TRANSPARENT_WHITE,
								Boolean.TRUE);

						URL resource = getClass().getResource(url2);
						if (resource != null) {
							try (InputStream is = resource.openStream();
									FileOutputStream fos = new FileOutputStream(f2)) {
								TranscoderInput in = new TranscoderInput(is);
								TranscoderOutput out = new TranscoderOutput(fos);
								pngT.transcode(in, out);
							} catch (Exception e) {
								// Removing the partial PNG before rethrowing keeps the exists
								// check above from serving a broken file later.
								f2.delete();
								throw e;
							}
							fileTemp = f2;
						}
					}
				}
			}
		}

		return fileTemp;
	}
}
