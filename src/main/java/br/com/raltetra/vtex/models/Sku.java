/*
 * SKU record built from boxed types, so every field, including the sizes, weights and flags, stays
 * null until set. It holds packaged and unpackaged dimensions as Doubles, the productID,
 * creationDate as a string, and the ActivateIfPossible flag.
 */
package br.com.raltetra.vtex.models;

public class Sku
{
    //properties of sku
    public Integer Id;
    public Integer productID;
    public Boolean isActive;
    public String name;
    public String refID;
    public Double packagedHeight;
    public Double packagedLength;
    public Double packagedWidth;
    public Double packagedWeightKg;
    public Double height;
    public Double length;
    public Double width;
    public Double weightKg;
    public Double cubicWeight;
    public Boolean isKit;
    public String creationDate;
    public Double rewardValue;
    public String estimatedDateArrival;
    public String manufacturerCode;
    public Integer commercialConditionID;
    public String measurementUnit;
    public Double unitMultiplier;
    public String modalType;
    public Boolean kitItensSellApart;

    //bool to activate or deactivate sku if possible
    public Boolean ActivateIfPossible;
}
