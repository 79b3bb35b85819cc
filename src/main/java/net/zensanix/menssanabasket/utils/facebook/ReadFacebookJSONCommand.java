package net.zensanix.menssanabasket.utils.facebook;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;

import net.zensanix.menssanabasket.utils.JSONRequestCommand;
import net.zensanix.menssanabasket.vos.facebook.FacebookResponse;

public class ReadFacebookJSONCommand extends JSONRequestCommand {

    private String url;

    public ReadFacebookJSONCommand(String url) {
        this.url = url;
    }

    public FacebookResponse execute() throws IOException {
        return new Gson().fromJson(new InputStreamReader(requestStream(url), "UTF-8"), FacebookResponse.class);
    }
}
