package net.zensanix.menssanabasket.vos.youtube;

import com.google.gson.annotations.SerializedName;

import net.zensanix.menssanabasket.vos.SimpleObservable;

/**
 * A feed time; the feed keeps its text under "$t".
 */
public class YoutubeDate extends SimpleObservable<YoutubeDate> {

    @SerializedName("$t")
    private String date;

    public String getDate() {
        return date;
    }
}
