/*
 * Fetches the Facebook JSON in the background through a ReadFacebookJSONCommand built from the
 * given URL. On success the parsed response is handed to the shared FacebookResponse instance, and
 * then the NetworkTask listeners run.
 */
package net.zensanix.menssanabasket.utils.facebook;

import java.io.IOException;

import net.zensanix.menssanabasket.utils.NetworkTask;
import net.zensanix.menssanabasket.vos.facebook.FacebookResponse;

public class FetchJSONFacebookTask extends NetworkTask<Void, Void, FacebookResponse> {

    private ReadFacebookJSONCommand command;
    private String jsonURL;

    public FetchJSONFacebookTask(String url) {
        this.jsonURL = url;
    }

    @Override
    public void abort() {
        super.abort();
        // Before doNetworkAction runs there is no command, so only the task is cancelled; after
        // that the request in flight is aborted too.
        if (command != null) command.cancel();
    }

    @Override
    protected FacebookResponse doNetworkAction() throws IOException {
        command = new ReadFacebookJSONCommand(jsonURL);
        return command.execute();
    }

    @Override
    protected void onPostSuccess(FacebookResponse response) {
        FacebookResponse.getInstance().consume(response);
    }
}
