/*
 * Downloads the text at a URL and maps it with Gson directly onto a YoutubeResponse. The stream
 * comes from the inherited requestStream and is wrapped in a reader. That reader is closed in a
 * finally block whether or not parsing succeeds.
 */
package net.zensanix.menssanabasket.utils.youtube;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import net.zensanix.menssanabasket.utils.JSONRequestCommand;
import net.zensanix.menssanabasket.vos.youtube.YoutubeResponse;

import org.json.JSONException;

public class ReadYoutubeJSONCommand extends JSONRequestCommand {
    private String url;

    public ReadYoutubeJSONCommand(String url) {
        this.url = url;
    }

    public YoutubeResponse execute() throws IOException, JSONException {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        InputStream inStream = requestStream(builder.toString());
        // No charset is given, so the platform default decodes the bytes.
        Reader reader = new InputStreamReader(inStream);

        // Any Date fields reached while mapping are read with this pattern.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        YoutubeResponse response;
        try {
            response = gson.fromJson(reader, YoutubeResponse.class);
        } finally {
            reader.close();
        }

        return response;
    }
}
