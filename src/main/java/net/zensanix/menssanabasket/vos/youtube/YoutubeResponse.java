/*
 * Holds a response's version, encoding and feed, and notifies observers when new values arrive. A
 * shared instance is created lazily by getInstance; consume copies another response into it, and
 * getUpdateTime turns the first feed entry's date into epoch seconds.
 */
package net.zensanix.menssanabasket.vos.youtube;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import net.zensanix.menssanabasket.vos.SimpleObservable;

public class YoutubeResponse extends SimpleObservable<YoutubeResponse> {
    private static YoutubeResponse instance;

    private String version;
    private String encoding;
    private YoutubeFeed feed;

    /**
     * The first call creates the instance, and later calls return that same object.
     */
    public static YoutubeResponse getInstance() {
        if (null != instance) {
            return instance;

        } else {
            instance = new YoutubeResponse();

            return instance;
        }
    }

    public YoutubeResponse(){}

    public YoutubeFeed getFeed() {
        return feed;
    }

    public void setFeed(YoutubeFeed feed) {
        this.feed = feed;
    }

    /**
     * Returns seconds since the epoch, or the current time when there is no feed.
     */
    public Long getUpdateTime() {
        Long time;

        if(this.feed != null){
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSS", Locale.getDefault());
            // The feed's times end in "Z": they are UTC.
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = new Date();

            try {
                // If parsing fails, date keeps the current time set above.
                date = dateFormat.parse(this.getFeed().getEntry().get(0).getUpdated().getDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Integer division drops the milliseconds, so 1999 ms gives 1.
            time = date.getTime() / 1000;

        } else {
            time = new Date().getTime() / 1000;
        }

        return time;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    /**
     * The copy shares the same feed object rather than a copy of it.
     */
    @Override
    public synchronized YoutubeResponse clone() {
        YoutubeResponse obj;

        obj = new YoutubeResponse();
        obj.setVersion(this.version);
        obj.setEncoding(this.encoding);
        obj.setFeed(this.feed);

        return obj;
    }

    public synchronized void consume(YoutubeResponse obj) {
        if (obj != null) {
            this.version = obj.getVersion();
            this.encoding = obj.getEncoding();

            this.feed = obj.getFeed();

            // Observers hear only after all three fields are replaced; a null argument changes
            // nothing.
            this.notifyObservers(this);
        }
    }
}
