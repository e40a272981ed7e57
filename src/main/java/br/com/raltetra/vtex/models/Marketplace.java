/*
 * Marketplace name and base URL, with isCertified kept as a string.
 */
package br.com.raltetra.vtex.models;

public class Marketplace {
    public String baseURL;
    public String isCertified;
    public String name;
}
