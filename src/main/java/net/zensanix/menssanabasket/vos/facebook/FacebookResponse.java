/*
 * Holds a shared, observable copy of four text fields, one of which is the updated timestamp text.
 * consume copies a fetched FacebookResponse into the shared instance and then notifies listeners.
 * getUpdateTime turns the stored text into epoch seconds. Unlike Posts, consume ignores null,
 * keeping the old values and notifying no one.
 */
package net.zensanix.menssanabasket.vos.facebook;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.zensanix.menssanabasket.vos.SimpleObservable;

public class FacebookResponse extends SimpleObservable<FacebookResponse> {
    private static FacebookResponse instance;
    private String title;
    private String link;
    private String self;
    private String updated;

    /**
     * Creates the instance lazily on first use. setInstance can replace it, after which listeners
     * on the old object hear nothing from consume calls made on the new one.
     */
    public static FacebookResponse getInstance() {
        if (instance != null) {
            return instance;
        } else {
            instance = new FacebookResponse();
            return instance;
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getSelf() {
        return self;
    }

    public void setSelf(String self) {
        this.self = self;
    }

    public String getUpdated() {
        return updated;
    }

    /**
     * Returns whole seconds since the epoch, truncated: 1,234,567 ms gives 1234. If the text does
     * not parse or is missing, the current time is returned instead, so a bad value reads as "now".
     */
    public Long getUpdateTime() {
        // A new formatter on each call keeps SimpleDateFormat, which is not thread-safe, from
        // being shared between callers.
        SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
        Date d = new Date();
        try {
            if (this.updated != null) {
                // Z reads an offset such as -0800, so the colon of -08:00 is dropped first.
                d = form.parse(this.updated.replaceFirst(":(\\d\\d)$", "$1"));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d.getTime() / 1000L;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public static void setInstance(FacebookResponse instance) {
        FacebookResponse.instance = instance;
    }

    @Override
    public synchronized FacebookResponse clone() {
        // The clone has its own empty listener list, and only the four immutable strings are
        // copied, so the two objects stay independent.
        FacebookResponse clone = new FacebookResponse();
        clone.setTitle(this.title);
        clone.setLink(this.link);
        clone.setSelf(this.self);
        clone.setUpdated(this.updated);

        return clone;
    }

    public synchronized void consume(FacebookResponse response) {
        if (response != null) {
            title = response.getTitle();
            link = response.getLink();
            self = response.getSelf();
            updated = response.getUpdated();
            notifyObservers(this);
        }
    }
}
