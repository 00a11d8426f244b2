/*
 * Intercepts requests under "/UI" whose "GetFile" parameter names an image and forwards them to
 * the "/IMAGE" servlet with the same query string. Every other request continues down the filter
 * chain unchanged. Image detection checks the "GetFile" value against each ImageExtension value.
 */
package ingen.oasis.core.awi.nww.imagecontroller.filter;

import ingen.oasis.core.awi.image.ImageExtension;

import jakarta.servlet.Filter;
import jakarta.servlet.FilterChain;
import jakarta.servlet.FilterConfig;
import jakarta.servlet.ServletException;
import jakarta.servlet.ServletRequest;
import jakarta.servlet.ServletResponse;
import jakarta.servlet.http.HttpServletRequest;

import java.io.IOException;

import norian.util.NString;

public class ImageFilter implements Filter {

	private final String IMAGE_SERVLET_URI = "/IMAGE";
	private final String UI_SERVLET_URI = "/UI";
	private final String FILE_QUERY_PARAM_KEY = "GetFile";

	@Override
	public void init(FilterConfig fc) throws ServletException {
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain fc)
			throws IOException, ServletException {
		HttpServletRequest httpServletRequest = (HttpServletRequest) request;
		String requestURI = httpServletRequest.getRequestURI();
		// Only image requests are forwarded. For those, the chain is not called, so later filters
		// and the original servlet never see them.
		if (isImageRequest(request, requestURI)) {
			forwardRequestToImageServlet(request, response);
		} else {
			sendRequestToOriginalServlet(fc, request, response);
		}
	}

	/**
	 * Forwards the original request to the image servlet.
	 */
	private void forwardRequestToImageServlet(ServletRequest request, ServletResponse response)
			throws IOException, ServletException {
		StringBuilder imageServerUri = getImageServerUri(request);
		request.getRequestDispatcher(imageServerUri.toString()).forward(request, response);
	}

	/**
	 * Builds the URI used in the request to the Image Controller
	 */
	private StringBuilder getImageServerUri(ServletRequest request) {
		HttpServletRequest httpServletRequest = (HttpServletRequest) request;
		StringBuilder imageServerUri = new StringBuilder();
		// The whole original query string is reused, so the image servlet receives the same
		// "GetFile" and "Model" parameters.
		imageServerUri.append(IMAGE_SERVLET_URI).append("?");
		imageServerUri.append(httpServletRequest.getQueryString());
		return imageServerUri;
	}

	private String getFilePath(ServletRequest request) {
		return request.getParameter(FILE_QUERY_PARAM_KEY);
	}

	private void sendRequestToOriginalServlet(FilterChain fc, ServletRequest request, ServletResponse response)
			throws ServletException, IOException {
		fc.doFilter(request, response);
	}

	@Override
	public void destroy() {
	}

	private boolean isImageRequest(ServletRequest request, String requestURI) {
		String filePath = getFilePath(request);
		// The URI test is a substring match, so "/UI" anywhere in the path counts, and a blank or
		// missing "GetFile" never counts as an image request.
		boolean isFileRequest = requestURI.contains(UI_SERVLET_URI) && !NString.isBlank(filePath);
		if (isFileRequest && hasImageExtension(filePath)) {
			return true;
		}
		return false;
	}

	private boolean hasImageExtension(String filePath) {
		for (ImageExtension imageExtension : ImageExtension.values()) {
			// The extension may appear anywhere in the path, not only at its end. The first
			// matching ImageExtension value decides.
			if (filePath.contains(imageExtension.getValue())) {
				return true;
			}
		}
		return false;
	}
}
