package com.renbera.general.api;

/**
 * Reply of the SOAP "home" setup call: the app's modules and its settings. Filled from the XML
 * reply by the SOAP transport, one field per child element.
 */
public class Home {
    private Modules modules;
    private Info info;

    public Home() {
    }

    public Modules getModules() {
        return modules;
    }

    public Info getInfo() {
        return info;
    }
}
