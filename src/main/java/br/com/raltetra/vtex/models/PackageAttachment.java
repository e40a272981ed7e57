/*
 * Holds the list of Package objects that Order keeps as packageAttachment.
 */
package br.com.raltetra.vtex.models;

import java.util.ArrayList;

public class PackageAttachment{
   public ArrayList<Package> packages;
}
