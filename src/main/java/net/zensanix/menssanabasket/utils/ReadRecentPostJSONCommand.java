package net.zensanix.menssanabasket.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStreamReader;

import net.zensanix.menssanabasket.vos.Posts;

public class ReadRecentPostJSONCommand extends JSONRequestCommand {

    private String url;

    public ReadRecentPostJSONCommand(String url) {
        this.url = url;
    }

    public Posts execute() throws IOException {
        // The site's JSON API writes dates in this pattern.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        return gson.fromJson(new InputStreamReader(requestStream(url), "UTF-8"), Posts.class);
    }
}
