/*
 * Keeps one shared, observable post list with its status and counts. consume copies a fetched
 * Posts object into the shared instance and then notifies listeners, and clone gives a new object
 * carrying the same values.
 */
package net.zensanix.menssanabasket.vos;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Posts extends SimpleObservable<Posts> {
    private static Posts instance;

    public static Posts getInstance() {
        if (instance != null) return instance;
        else instance = new Posts();
        return instance;
    }

    /**
     * These defaults match the state that consume(null) resets to, so a fresh instance and a
     * failed load look alike: status "error", zeros and an empty list.
     */
    private String status = "error";
    private Integer count = 0;
    @SerializedName("count_total")
    private Integer countTotal = 0;
    private Integer pages = 0;
    private ArrayList<Post> posts = new ArrayList<Post>();

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getCountTotal() {
        return countTotal;
    }

    public void setCountTotal(Integer countTotal) {
        this.countTotal = countTotal;
    }

    public Integer getPages() {
        return pages;
    }

    public void setPages(Integer pages) {
        this.pages = pages;
    }

    public ArrayList<Post> getPosts() {
        return posts;
    }

    public void setPosts(ArrayList<Post> posts) {
        this.posts = posts;
    }

    @Override
    public synchronized Posts clone() {
        // The clone gets its own empty listener list but shares the posts list object, so a later
        // consume on the original also changes the clone's posts.
        Posts clone = new Posts();
        clone.setStatus(this.status);
        clone.setCount(this.count);
        clone.setCountTotal(this.countTotal);
        clone.setPages(this.pages);
        clone.setPosts(this.posts);
        return clone;
    }

    public synchronized void consume(Posts response) {
        if (response != null) {
            status = response.getStatus();
            count = response.getCount();
            countTotal = response.getCountTotal();
            pages = response.getPages();
            // Clearing and refilling keeps the same list object, so a list obtained earlier from
            // getPosts shows the new items.
            posts.clear();
            posts.addAll(response.getPosts());
        } else {
            status = "error";
            count = 0;
            countTotal = 0;
            pages = 0;
            posts.clear();
        }
        notifyObservers(this);
    }
}
