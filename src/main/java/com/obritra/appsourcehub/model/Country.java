package com.obritra.appsourcehub.model;

/**
 * One entry of assets/country.json.
 */
public class Country {

    /**
     * There is no setter, so name is filled only when an entry is parsed.
     */
    private String name;

    public String getName() {
        return name;
    }
}
