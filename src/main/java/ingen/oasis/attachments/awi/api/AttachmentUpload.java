/*
 * Receives a multipart upload and stores each named file part as a new attachment on the
 * transaction that the factoryURI query parameter points to. The last attachment saved is rendered
 * through the ListItemUpload_AWI.jsp panel into an HTML fragment, and a failure paragraph is
 * returned when nothing was saved. Both outcomes also carry the database ID, version and release
 * and the server's average user and hit counts.
 */
package ingen.oasis.attachments.awi.api;

import ingen.oasis.attachments.awi.list.ListItemUpload_model;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.Panel;
import ingen.oasis.core.awi.nww.APIServlet;
import ingen.oasis.core.awi.nww.ContentFactory;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.core.awi.nww.ControlSuppression;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.system.UserLogin;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.p2p.SessionManager;
import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;

import istad.chs.DBLogin;
import istad.sql.DBObject;

import java.io.StringWriter;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.mime.MimePart;
import norian.util.Internet;
import norian.util.NString;
import norian.web.widgets.Component;

public class AttachmentUpload implements IProcessAPI {

  @Override
  public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest,
      MimeMessage mm) throws Exception {
    IAttachment att = null;
    // Both query parameters arrive URL-encoded; pageURI is later given to the rendered panel and
    // its model.
    String strFactoryURI = Internet.url_decode(ctx.getQueryStringParsed().getValue("factoryURI"));
    String strPageURI = Internet.url_decode(ctx.getQueryStringParsed().getValue("pageURI"));
    URIToObject uto = new URIToObject(strFactoryURI);
    DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
    // Only an IAttachmentFactory can create attachments; any other object leaves att null and
    // yields the failure message.
    if (dbo instanceof IAttachmentFactory) {
      IAttachmentFactory fact = (IAttachmentFactory) dbo;
      for (int nPart = 0; nPart < mm.getPartCount(); nPart++) {
        MimePart mp = mm.getPart(nPart);
        String strContentDisposition = mp.getParameter("Content-Disposition");
        String strFileName = null;
        if (strContentDisposition != null) {
          // The file name comes from a filename= token of Content-Disposition, such as
          // filename="a.pdf", and is kept only when splitting that token on the given delimiters
          // gives exactly two pieces.
          for (String token : NString.tokenize(strContentDisposition, ";")) {
            token = token.trim();
            if (token.startsWith("filename=")) {
              String[] strfns = NString.tokenize(token, "=\"");
              if (strfns.length == 2) strFileName = strfns[1];
            }
          }
        }
        // Each part with a name and a file becomes its own attachment, saved and committed before
        // the next part is read, so att ends up holding only the last one.
        if (!NString.blank(strFileName) && mp.getFile() != null) {
          att = fact.newAttachment(ctx.getUserContext());
          att.setDescription(strFileName);
          att.setFileName(strFileName);
          att.setAttachment(mp.getFile());
          ((DBObject) att).save(ctx.getConnection());
          ctx.getUserContext().commit();
        }
      }
    }
    JObject jo = new JObject();
    if (att == null) {
      jo.set("html", "<p>Failed to upload to server</p>");
    } else {
      // The panel is rendered server-side against a ListItemUpload_model built for the saved
      // attachment.
      Panel pnl =
          new Panel("/ingen/oasis/attachments/awi/list/ListItemUpload_AWI.jsp");
      ListItemUpload_model cd =
          new ListItemUpload_model(ctx.getUserContext(), strPageURI, att);

      pnl.setUri(strPageURI);
      Component cmp = pnl.getNWWComponent();
      IControlNWW npnl = (IControlNWW) cmp;
      ControlSuppression cs = new ControlSuppression(ctx.getUserContext(), null);
      ContentFactory cf = new ContentFactory(cs, null);
      // The registry gets the user context and the model binding (row -1) before initControl runs
      // against it; setValues then fills the initialized controls before the component is written
      // out.
      ControlRegistry cr = new ControlRegistry();
      cr.setUserContext(ctx.getUserContext());
      cr.bind(cd, -1);
      OCSS_StyleSet ss = new OCSS_StyleSet();
      npnl.initControl(cf, cr, ss);
      cr.setValues();
      StringWriter sw = new StringWriter();
      cmp.write(null, sw);
      jo.set("html", sw.toString());
    }
    // These fields are added on both the success and failure paths.
    jo.set("DBID", DBLogin.getDBIDStatic());
    jo.set("Version", DBLogin.getVersion());
    jo.set("Release", DBLogin.getRelease());
    jo.set("AverageUserCount", UserLogin.getInstance().getAverageUserCount());
    jo.set("AverageHitCount", UserLogin.getInstance().getAverageHitCount());
    jo.set("AverageP2PUserCount", SessionManager.getInstance().getAverageUserCount());
    jo.set("AverageP2PHitCount", SessionManager.getInstance().getAverageHitCount());
    jo.set("AverageAPIUserCount", APIServlet.getAverageUserCount());
    jo.set("AverageAPIHitCount", APIServlet.getAverageHitCount());

    return jo;
  }

}
