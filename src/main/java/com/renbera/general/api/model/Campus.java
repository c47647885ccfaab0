package com.renbera.general.api.model;

/**
 * A campus of the organization, as listed by the campuses setup call (id and title).
 */
public class Campus {

    private String campusId;
    private String campusName;

    public String getCampusId() { return campusId; }
    public void setCampusId(String campusId) { this.campusId = campusId; }

    public String getCampusName() { return campusName; }
    public void setCampusName(String campusName) { this.campusName = campusName; }
}
