package com.renbera.modules.expandedvideo;

import java.util.ArrayList;
import java.util.List;

/**
 * The series of an expanded video module. The list is empty, never null, until set.
 */
public class ExpandedVideoInfo {

    private List<VideoSeries> seriesList = new ArrayList<VideoSeries>();

    public ExpandedVideoInfo() {
    }

    public List<VideoSeries> getSeriesList() {
        return seriesList;
    }

    public void setSeriesList(ArrayList<VideoSeries> seriesList) {
        this.seriesList = seriesList;
    }
}
