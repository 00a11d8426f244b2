/*
 * Lists the files found in the request's MIME message as SavedFiles entries, each holding the
 * file's name and absolute path.
 */
package ingen.oasis.vue.component.attachmentselect.api;

import ingen.oasis.core.awi.nww.api.FileContentJson;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import java.io.File;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class UploadAttachments extends BaseAxiosApi
{

   @Override
   public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mime) throws Exception {

      List<File> files = mime.findAllFiles();
      // With no files, the response gets an error message and no SavedFiles key.
      if(files.isEmpty())
      {
         response.set("error", "No file was sent");
         return response;
      }

      JArray jFiles = new JArray();
      // Adds one entry per file, in the order findAllFiles returns them.
      for(File file : files)
      {
         FileContentJson contentJson = new FileContentJson();
         contentJson.setFileName(file.getName());
         contentJson.setFilePath(file.getAbsolutePath());
         jFiles.add(contentJson.getJson());
      }

      response.set("SavedFiles", jFiles);

      return response;
   }
}
