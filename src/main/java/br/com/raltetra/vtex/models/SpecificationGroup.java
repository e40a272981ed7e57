/*
 * Named group with an int Id, CategoryId and Position.
 */
package br.com.raltetra.vtex.models;

public class SpecificationGroup
{
    public String Name;
    public int CategoryId;
    public int Id;
    public int Position;
}
