/*
 * Models a tag with an id, a title and three boxed flags, filled either by the plain setters or
 * from a JSONObject. populateFromJSON calls one WithJSON setter per key on the same object. Each
 * flag becomes true only when its value reads as the string "1"; it becomes false when the key is
 * missing, JSON null or any other value. The id and title are changed only when their keys are
 * present, and each read error is printed and left uncaught.
 */
package com.renbera.general.api.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Tag {

    // A Machine ID to uniquely identify the tag
    private String tagId;

    // The title describing the tag
    private String tagTitle;

    /**
     * A Boolean indicating whether a tag is public or private.
     */
    private Boolean isPublic;

    /**
     * A Boolean indicating whether the tag is assigned.
     */
    private Boolean isAssigned;


    /**
     * A Boolean indicating whether one can chat about a tag or not
     */
    private Boolean chatEnabled;


    /**
     * All three flags stay null until set, so their getters can return null before
     * populateFromJSON runs.
     */
    public Tag() {

    }


    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    /**
     * When "id" is missing, tagId keeps its previous value; a read error is printed and also
     * leaves it unchanged.
     */
    public void setTagIdWithJSON(JSONObject jsonObject) {
        if (jsonObject.has("id")) {
            try {
                this.setTagId(jsonObject.getString("id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getTagTitle() {
        return this.tagTitle;
    }

    public void setTagTitle(String tagTitle) {
        this.tagTitle = tagTitle;
    }

    public void setTagTitleWithJSON(JSONObject jsonObject) {
        if (jsonObject.has("title")) {
            try {
                this.setTagTitle(jsonObject.getString("title"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public Boolean getPublic() {
        return isPublic;
    }

    public void setPublic(Boolean isPublic) {
        this.isPublic = isPublic;
    }

    /**
     * The value is compared as a string without regard to case. "1" or the number 1 gives true;
     * "0", "true" or JSON null gives false. If getString throws, the flag is not assigned and
     * keeps its previous value, which may be null.
     */
    public void setPublicWithJSON(JSONObject jsonObject) {
        if (jsonObject.has("is_public")) {
            try {
                if (jsonObject.isNull("is_public")) {
                    this.setPublic(false);

                }else {
                    if (jsonObject.getString("is_public").equalsIgnoreCase("1")) {
                        this.setPublic(true);
                    } else {
                        this.setPublic(false);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            this.setPublic(false);
        }
    }

    public Boolean getAssigned() {
        return isAssigned;
    }

    public void setAssigned(Boolean isAssigned) {
        this.isAssigned = isAssigned;
    }

    /**
     * Follows the same rules as setPublicWithJSON, for the "is_assigned" key.
     */
    public void setAssignedWithJSON(JSONObject jsonObject) {
        if (jsonObject.has("is_assigned")) {
            try {
                if (jsonObject.isNull("is_assigned")) {
                    this.setAssigned(false);
                }else {
                    if (jsonObject.getString("is_assigned").equalsIgnoreCase("1")) {
                        this.setAssigned(true);
                    } else {
                        this.setAssigned(false);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            this.setAssigned(false);
        }
    }

    public Boolean getChatEnabled() {
        return chatEnabled;
    }

    public void setChatEnabled(Boolean chatEnabled) {
        this.chatEnabled = chatEnabled;
    }

    /**
     * Follows the same rules as setPublicWithJSON, for the "chat_enabled" key.
     */
    public void setChatEnabledWithJSON(JSONObject jsonObject) {
        if (jsonObject.has("chat_enabled")) {
            try {
                if (jsonObject.isNull("chat_enabled")) {
                    this.setChatEnabled(false);
                }else {
                    if (jsonObject.getString("chat_enabled").equalsIgnoreCase("1")) {
                        this.setChatEnabled(true);
                    } else {
                        this.setChatEnabled(false);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            this.setChatEnabled(false);
        }
    }



    /**
     * Each step reads its own key, so the order does not matter. A missing id or title leaves the
     * old value in place, while the flags are reset to false on each call.
     */
    public void populateFromJSON(JSONObject jsonObject) {
        this.setTagIdWithJSON(jsonObject);
        this.setTagTitleWithJSON(jsonObject);
        this.setPublicWithJSON(jsonObject);
        this.setAssignedWithJSON(jsonObject);
        this.setChatEnabledWithJSON(jsonObject);
    }
}
