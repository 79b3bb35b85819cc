/*
 * Same request path as the recent-posts reader, but parses into FacebookResponse with a default
 * Gson that sets no date pattern. A non-200 status throws IOException from requestStream, and
 * finally closes the reader either way.
 */
package net.zensanix.menssanabasket.utils.facebook;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import net.zensanix.menssanabasket.utils.JSONRequestCommand;
import net.zensanix.menssanabasket.vos.facebook.FacebookResponse;

public class ReadFacebookJSONCommand extends JSONRequestCommand {

    private String url;

    public ReadFacebookJSONCommand(String url) {
        this.url = url;
    }

    public FacebookResponse execute() throws IOException {
        Reader reader = new InputStreamReader(requestStream(url), "UTF-8");
        try {
            return new Gson().fromJson(reader, FacebookResponse.class);
        } finally {
            reader.close();
        }
    }
}
