/*
 * Catalog product record using boxed Integer and Boolean fields, so each stays null until set. It
 * refers to department, category, brand and supplier by integer id and keeps releaseDate as a
 * java.util.Date.
 */
package br.com.raltetra.vtex.models;

import java.util.Date;

public class Product
{
    public Integer Id;
    public String name;
    public Integer departmentID;
    public Integer categoryID;
    public Integer brandID;
    public String linkID;
    public String refID;
    public Boolean isVisible;
    public String description;
    public String descriptionShort;
    public Date releaseDate;
    public String keyWords;
    public String title;
    public Boolean isActive;
    public String taxCode;
    public String metaTagDescription;
    public Integer supplierID;
    public Boolean showWithoutStock;
    public String adWordsRemarketingCode;
    public String lomadeeCampaignCode;
    public Integer score;
}
