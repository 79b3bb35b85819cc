/*
 * Fetches the recent-posts JSON in the background through a ReadRecentPostJSONCommand built from
 * the URL given at construction. On success the parsed Posts goes to the shared instance before
 * the NetworkTask listeners run.
 */
package net.zensanix.menssanabasket.utils;

import java.io.IOException;

import net.zensanix.menssanabasket.vos.Posts;

public class FetchJSONRecentPostTask extends NetworkTask<Void, Void, Posts> {

    private ReadRecentPostJSONCommand command;
    private String jsonURL;

    public FetchJSONRecentPostTask(String url) {
        this.jsonURL = url;
    }

    @Override
    public void abort() {
        super.abort();
        // The command exists only once doNetworkAction has started, so an earlier abort cancels
        // just the task; after that it also aborts the HTTP request.
        if (command != null) command.cancel();
    }

    @Override
    protected Posts doNetworkAction() throws IOException {
        command = new ReadRecentPostJSONCommand(jsonURL);
        return command.execute();
    }

    @Override
    protected void onPostSuccess(Posts response) {
        // The result is copied into the shared instance, which then notifies its listeners.
        Posts.getInstance().consume(response);
    }
}
