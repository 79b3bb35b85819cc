/*
 * Value object carrying an entry's update time, with observer support from its SimpleObservable
 * base.
 */
package net.zensanix.menssanabasket.vos.youtube;

import net.zensanix.menssanabasket.vos.SimpleObservable;

public class Entry extends SimpleObservable<Entry> {

    private YoutubeDate updated;

    public Entry(){}

    public YoutubeDate getUpdated() {
        return updated;
    }

    public void setUpdated(YoutubeDate updated) {
        this.updated = updated;
    }
}
