/*
 * Reads the recent-posts URL through requestStream and parses the UTF-8 body into Posts with Gson.
 * A status other than 200 throws before parsing, and the finally block closes the reader and its
 * response stream whether parsing succeeds or throws.
 */
package net.zensanix.menssanabasket.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import net.zensanix.menssanabasket.vos.Posts;

public class ReadRecentPostJSONCommand extends JSONRequestCommand {

    private String url;

    public ReadRecentPostJSONCommand(String url) {
        this.url = url;
    }

    public Posts execute() throws IOException {
        // The site's JSON API writes dates in this pattern.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        Reader reader = new InputStreamReader(requestStream(url), "UTF-8");
        try {
            return gson.fromJson(reader, Posts.class);
        } finally {
            reader.close();
        }
    }
}
