/*
 * Holds one promoted app's name, pakage, logo and category. apps.Utils sorts apps into groups by
 * comparing category with 1 to 4. The id has a setter but no getter.
 */
package com.dalsano.videostatusmaker.apps;

/**
 * A promoted app as the apps server lists it; category is its "cat", 1 to 4.
 */
public class AppData {
    private int id;
    private String name;
    private String pakage;
    private String logo;
    private int category;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPakage() {
        return pakage;
    }

    public void setPakage(String pakage) {
        this.pakage = pakage;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }
}
