/*
 * Gson target for the uploads feed. The entry list mirrors the feed's entry array and stays null
 * if the JSON has none.
 */
package net.zensanix.menssanabasket.vos.youtube;

import java.util.ArrayList;

import net.zensanix.menssanabasket.vos.SimpleObservable;

/**
 * The uploads feed, newest entry first.
 */
public class YoutubeFeed extends SimpleObservable<YoutubeFeed> {

    private ArrayList<Entry> entry;

    public ArrayList<Entry> getEntry() {
        return entry;
    }
}
