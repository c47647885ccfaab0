/*
 * Holds one module of the setup reply as private fields with getters only. The class has no
 * setters, so whatever reads the reply must write the fields directly, and each field stays null
 * until it does.
 */
package com.renbera.general.api;

import java.util.List;

/**
 * One module of the setup reply. The type's own settings come as details (detailType plus
 * values), the module's links as repeated url elements.
 */
public class Module {
    private String moduleId;
    private String parentModuleId;
    private String moduleType;
    private String moduleTitle;
    private String moduleName;
    private String moduleTile;
    private String moduleTileWide;
    private String wideTile;
    private String headerImage;
    private String headerWideImage;
    private List<Url> url;
    /**
     * The details sit one level down, inside ItemDetails. A caller goes through
     * getModuleDetails().getItem() and must check both steps for null, because neither the wrapper
     * nor its list is ever created here.
     */
    private ItemDetails moduleDetails;

    public Module() {
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getParentModuleId() {
        return parentModuleId;
    }

    public String getModuleType() {
        return moduleType;
    }

    public String getModuleTitle() {
        return moduleTitle;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getModuleTile() {
        return moduleTile;
    }

    public String getModuleTileWide() {
        return moduleTileWide;
    }

    public String getWideTile() {
        return wideTile;
    }

    public String getHeaderImage() {
        return headerImage;
    }

    public String getHeaderWideImage() {
        return headerWideImage;
    }

    public List<Url> getUrl() {
        return url;
    }

    public ItemDetails getModuleDetails() {
        return moduleDetails;
    }
}
