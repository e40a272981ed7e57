/*
 * File entry with a label, name, url, text and an isMain flag.
 */
package br.com.raltetra.vtex.models;

public class SkuFile
{
    //properties of sku file
    public Integer Id;
    public Boolean isMain;
    public String label;
    public String name;
    public String url;
    public String text;

}
