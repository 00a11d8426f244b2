/*
 * Serves image requests either through an image model, when a "Model" parameter is present, or as
 * a static file named by the "GetFile" parameter. Both paths build a PageContext over the request
 * and response, and the chosen loader writes the image through it. Failures are logged and not
 * rethrown.
 */
package ingen.oasis.core.awi.nww.imagecontroller;

import ingen.oasis.core.awi.nww.BaseServlet;
import ingen.oasis.core.awi.nww.UIServlet_UserContext_Factory;
import ingen.oasis.core.awi.nww.controls.Image_GetFile;
import ingen.oasis.core.awi.nww.widgets.ImageLoader;

import istad.chs.UserContext;

import jakarta.servlet.ServletException;
import jakarta.servlet.ServletRequest;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.PageContext;

public class ImageServlet extends BaseServlet {

	private final String FILE_QUERY_PARAM_KEY = "GetFile";
	private final String MODEL_PARAM_KEY = "Model";
	
	@Override
	public void serviceRun(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		// The PageContext wraps this servlet's request and response, and both image paths write
		// their output through it.
		PageContext pageContext = new PageContext(this, request, response);
		serveImage(request, pageContext);
	}

	private void serveImage(HttpServletRequest request, PageContext pageContext) {
		// The mere presence of the "Model" parameter, whatever its value, selects the model path.
		if (hasImageModel(request)) {
			serveImageWithImageModel(request, pageContext);
		} else {
			serveStaticImageFile(request, pageContext);
		}
	}

	private void serveStaticImageFile(HttpServletRequest request, PageContext pageContext) {
		try {
			ImageLoader imageLoader = new ImageLoader(getFilePath(request), 40, true);
			imageLoader.getFile(pageContext);
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}

	private void serveImageWithImageModel(HttpServletRequest request, PageContext pageContext) {
		try {
			UserContext context = getUserContext(request);
			new Image_GetFile(context).getFile(pageContext);
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}

	private boolean hasImageModel(ServletRequest request) {
		return getImageModel(request) != null;
	}

	private String getImageModel(ServletRequest request) {
		return request.getParameter(MODEL_PARAM_KEY);
	}

	/**
	 * Only the text before the first '.' is kept, e.g. "logo.png" yields "logo".
	 */
	private String getFilePath(ServletRequest request) {
		String param = request.getParameter(FILE_QUERY_PARAM_KEY);
		String[] tokens = NString.splitBy(param, '.');
		return tokens[0];
	}

	/**
	 * Gets the user context from the request object under current API session used
	 * to access the image controller.
	 */
	UserContext getUserContext(HttpServletRequest request) throws Exception {
		return UIServlet_UserContext_Factory.getInstance().getAPIUserContext(request, null);
	}
}
