package br.com.raltetra.vtex.models;

/**
 * Named attachment whose content is an untyped Object.
 */
public class ItemAttachment{
    public Object content;
    public String name;
}
