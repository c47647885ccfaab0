/*
 * A plain holder for one feed entry; every field starts null and is set one at a time through the
 * setters.
 */
package com.renbera.modules.audio;

import org.joda.time.DateTime;

/**
 * One entry of an audio or podcast feed.
 */
public class AudioItem {

    private String title;
    private String author;
    private String audioDescription;
    /**
     * A Joda-Time DateTime, not the date4j type the calendar grid uses.
     */
    private DateTime date;
    private String squareImageUrl;
    private String fileUrl;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }

    public String getAudioDescription() { return audioDescription; }
    public void setAudioDescription(String audioDescription) { this.audioDescription = audioDescription; }

    public DateTime getDate() { return date; }
    public void setDate(DateTime date) { this.date = date; }

    public String getSquareImageUrl() { return squareImageUrl; }
    public void setSquareImageUrl(String squareImageUrl) { this.squareImageUrl = squareImageUrl; }

    public String getFileUrl() { return fileUrl; }
    public void setFileUrl(String fileUrl) { this.fileUrl = fileUrl; }
}
