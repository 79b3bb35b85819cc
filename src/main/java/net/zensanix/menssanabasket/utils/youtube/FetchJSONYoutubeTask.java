/*
 * Fetches YouTube JSON from a URL and publishes the result. doNetworkAction builds a
 * ReadYoutubeJSONCommand and keeps it in a field so that abort can cancel the request in progress.
 * On success, the parsed YoutubeResponse is handed to the shared YoutubeResponse instance through
 * consume.
 */
package net.zensanix.menssanabasket.utils.youtube;

import java.io.IOException;

import net.zensanix.menssanabasket.utils.NetworkTask;
import net.zensanix.menssanabasket.vos.youtube.YoutubeResponse;

import org.json.JSONException;

public class FetchJSONYoutubeTask extends NetworkTask<Void, Void, YoutubeResponse> {

    private ReadYoutubeJSONCommand command;
    private String jsonURL;

    public FetchJSONYoutubeTask(String url) {
        this.jsonURL = url;
    }

    @Override
    public void abort() {
        super.abort();
        // Until doNetworkAction has run, command is null and only the base abort applies.
        if (command != null) command.cancel();
    }

    @Override
    protected YoutubeResponse doNetworkAction() throws IOException, JSONException {
        command = new ReadYoutubeJSONCommand(jsonURL);
        return command.execute();
    }

    @Override
    protected void onPostSuccess(YoutubeResponse response) {
        YoutubeResponse.getInstance().consume(response);
    }
}
