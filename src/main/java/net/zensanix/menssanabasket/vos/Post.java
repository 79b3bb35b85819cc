/*
 * Gson target for one post of the API. Fields are filled by reflection from the JSON, with
 * @SerializedName mapping keys whose names differ from the fields, and they are only read through
 * the getters afterward. Any key missing from the JSON leaves its field null.
 */
package net.zensanix.menssanabasket.vos;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * One post of the site's JSON API: a news item, or a roster entry of type "persone" or
 * "giocatori".
 */
public class Post extends SimpleObservable<Post> {

    /**
     * A boxed Long, so a post without an id key gives null, not 0.
     */
    @SerializedName("id")
    private Long postId;
    private String type;
    private String title;
    private String content;
    private String excerpt;
    /**
     * Parsed by the recent-posts reader with its date pattern, so a date of 2026-12-15 10:30:00 is
     * stored as that moment.
     */
    private Date date;
    private ArrayList<Category> categories;
    private ArrayList<Attachment> attachments;
    /**
     * Thumbnail sizes from thumbnail_images; null when the post has no thumbnail.
     */
    @SerializedName("thumbnail_images")
    private Images thumbnailImages;
    private ACF acf;
    @SerializedName("taxonomy_ruoli")
    private ArrayList<Ruolo> taxonomyRuoli;
    @SerializedName("categoria_persone")
    private ArrayList<String> categoriaPersone;

    public Long getPostId() {
        return postId;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getExcerpt() {
        return excerpt;
    }

    /**
     * The date as the lists and pages show it, dd/MM/yyyy.
     */
    public String getDateString() {
        // A new formatter on each call. Example: a date parsed from 2026-12-15 10:30:00 gives
        // 15/12/2026, with the time dropped.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.ITALY).format(date);
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public ArrayList<Attachment> getAttachments() {
        return attachments;
    }

    public Images getThumbnailImages() {
        return thumbnailImages;
    }

    public ACF getAcf() {
        return acf;
    }

    public ArrayList<Ruolo> getTaxonomyRuoli() {
        return taxonomyRuoli;
    }

    public ArrayList<String> getCategoriaPersone() {
        return categoriaPersone;
    }
}
