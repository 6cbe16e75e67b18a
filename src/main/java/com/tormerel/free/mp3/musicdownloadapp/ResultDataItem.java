/*
 * Holds one list row, built by MusicScraper and read by the list code. All fields are set once in
 * the constructor, and no setters exist.
 */
package com.tormerel.free.mp3.musicdownloadapp;

/**
 * One row of a list: its title, its image URL and the page or track URL that a tap opens.
 */
public class ResultDataItem {
    private String title;
    private String imageUrl;
    /**
     * For MusicScraper rows, this is the site's playbackUrl or the cloud stream URL.
     */
    private String htmlfile;

    public ResultDataItem(String title, String imageUrl, String htmlfile) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.htmlfile = htmlfile;
    }

    public String getTitle() {
        return title;
    }

    public String getimageUrl() {
        return imageUrl;
    }

    public String getHtmlfile() {
        return htmlfile;
    }
}
