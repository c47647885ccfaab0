/*
 * Rebuilds an EndUser for Gson by turning the element back into JSON text and handing it to
 * populateFromJson. EndUser's own key mapping therefore decides every field that is read.
 */
package com.renbera.general.api.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Reads an end user from the API's JSON keys (see EndUser.populateFromJson).
 */
public class EndUserDeserializer implements JsonDeserializer<EndUser> {

    @Override
    public EndUser deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        EndUser endUser = new EndUser();
        endUser.populateFromJson(json.toString());
        return endUser;
    }
}
