/*
 * Renders the tile container page filtered by location, user and banner type. process reads
 * "tilelocation", "userid" (a user's full name) and "bannertype" from the query string and turns
 * the full name into a user id. It builds the container panel from a fixed page, and if that page
 * has a control named "tiles", it passes the id, location and type to that TileContainer. Values
 * are then set, and the HTML is returned under "html". Blank parameters fall back to defaults: the
 * location becomes SELECT_EVERYONES_TILES and the user name becomes the caller's own full name.
 */
package ingen.oasis.core.reportTile.awi.api;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.Panel;
import ingen.oasis.core.awi.nww.ContentFactory;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.core.awi.nww.ControlSuppression;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.banner.enums.BannerType;
import ingen.oasis.core.banner.nww.TileContainer;
import ingen.oasis.core.reportTile.Constants;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;

import java.io.StringWriter;
import java.sql.SQLException;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Internet;
import norian.util.NString;
import norian.web.widgets.Component;

public class TileUserFilter implements IProcessAPI {
    private final String TILE_LOCATION_KEY = "tilelocation";
    private final String TILE_USER_ID_KEY = "userid";
    private final String TILE_CONTAINER_PAGE = "/ingen/oasis/core/reportTile/awi/TileContainer_AWI.jsp";
    private final String TILE_CONTAINER_CONTROL = "tiles";
    private String TILE_TYPE_KEY = "tiletype";
    private final String TILE_BANNER_TYPE = "bannertype";

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        JObject jo = new JObject();
        String location = getTilesLocation(ctx);
        // A blank userid arrives here as the caller's full name, because getQueryParam substitutes
        // it.
        String usersFullName = getQueryParam(ctx, TILE_USER_ID_KEY);
        String userId = getUserId(ctx.getUserContext(), usersFullName);
        BannerType bannerType = getBannerType(ctx);

        Panel pnl = new Panel(TILE_CONTAINER_PAGE);
        Component cmp = pnl.getNWWComponent();
        IControlNWW npnl = (IControlNWW) cmp;
        ControlRegistry cr = getControlRegistry(ctx);
        npnl.initControl(getContentFactory(ctx), cr, getStylesSheet());
        // The lookup must follow initControl. If the page has no "tiles" control, the page is
        // still written, just without the user, location and type settings.
        IControl container = npnl.getControlRegistry().getControl(TILE_CONTAINER_CONTROL);
        if (container != null) {
            // The cast requires the "tiles" control to be a TileContainer.
            TileContainer tileContainer = (TileContainer) container;
            tileContainer.setCurrentUserId(userId);
            tileContainer.setContainerLocation(location);
            tileContainer.setBannerType(bannerType);
        }
        cr.setValues();
        StringWriter sw = new StringWriter();
        cmp.write(null, sw);
        jo.set("html", sw.toString());
        return jo;
    }

    private OCSS_StyleSet getStylesSheet() {
        return new OCSS_StyleSet();
    }

    private ControlSuppression getControlSuppression(APIContext ctx) {
        return new ControlSuppression(ctx.getUserContext(), null);
    }

    private ContentFactory getContentFactory(APIContext ctx) {
        return new ContentFactory(getControlSuppression(ctx), null);
    }

    /**
     * Unlike TileLoader, the registry is bound directly to the request's context, with no nested
     * transaction.
     */
    private ControlRegistry getControlRegistry(APIContext ctx) throws Exception {
        ControlRegistry cr = null;
        cr = new ControlRegistry();
        cr.setUserContext(ctx.getUserContext());
        cr.bind(null, -1);
        return cr;
    }

    private String getTilesLocation(APIContext ctx) {
        return getQueryParam(ctx, TILE_LOCATION_KEY);
    }

    /**
     * A full name that matches no user gives SELECT_EVERYONES_TILES instead of a user id.
     */
    private String getUserId(UserContext context, String usersFullName) throws SQLException {
        CHSC_USERS user = CHSC_USERS.getUserByFullName(context, usersFullName);
        if (user == null)
            return Constants.SELECT_EVERYONES_TILES;
        return user.getUserID();
    }

    private BannerType getBannerType(APIContext ctx) {
        BannerType type = BannerType.TILE;
        String strBanner = Internet.url_decode(ctx.getQueryStringParsed().getValue(TILE_BANNER_TYPE));
        // A blank value or the literal text "null" keeps the TILE default; any other value is
        // lower-cased before lookup.
        if (NString.blank(strBanner) || strBanner.equals("null")) {
            return type;
        }
        type = BannerType.getType(strBanner.toLowerCase());
        return type;
    }

    private String getQueryParam(APIContext ctx, String param) {
        String value = Internet.url_decode(ctx.getQueryStringParsed().getValue(param));
        // Fallbacks apply only to the user and location keys. Any other parameter returns its
        // decoded value unchanged, even when blank.
        if (NString.isBlank(value) && NString.equals(param, TILE_USER_ID_KEY)) {
            return ctx.getUserContext().getFullName();
        } else if (NString.isBlank(value) && NString.equals(param, TILE_LOCATION_KEY)) {
            return Constants.SELECT_EVERYONES_TILES;
        }
        return value;
    }
}
