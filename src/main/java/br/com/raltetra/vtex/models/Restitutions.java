/*
 * Has no fields, so an instance carries no data; Package holds one as restitutions.
 */
package br.com.raltetra.vtex.models;

public class Restitutions{
}
