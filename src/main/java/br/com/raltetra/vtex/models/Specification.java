/*
 * Specification field definition with capitalised field names: integer ids for the field,
 * category, type, value and group, a position, and boolean flags for required, filter, SKU-level
 * and menu links.
 */
package br.com.raltetra.vtex.models;

public class Specification
{
    public Integer FieldId;
    public String Name;
    public Integer CategoryId;
    public boolean IsActive;
    public boolean IsRequired;
    public int FieldTypeId;
    public int FieldValueId;
    public String Description;
    public boolean IsStockKeepingUnit;
    public boolean IsFilter;
    public boolean IsOnProductDetails;
    public int Position;
    public boolean IsTopMenuLinkActive;
    public boolean IsSideMenuLinkActive;
    public String DefaultValue;
    public int FieldGroupId;
}
