package net.zensanix.menssanabasket.utils.twitter;

import net.zensanix.menssanabasket.utils.NetworkTask;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;

/**
 * Fetches the newest status of a user's timeline. twitter4j takes its base URL and OAuth values
 * from twitter4j.properties.
 */
public class FetchStatusTwitterTask extends NetworkTask<Void, Void, twitter4j.Status> {

    private String user;

    public FetchStatusTwitterTask(String user) {
        this.user = user;
    }

    @Override
    protected twitter4j.Status doNetworkAction() throws TwitterException {
        return new TwitterFactory().getInstance().getUserTimeline(user).get(0);
    }
}
