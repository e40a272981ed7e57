/*
 * Collects handles to acknowledge; the list starts empty rather than null.
 */
package br.com.raltetra.vtex.models;

import java.util.ArrayList;

public class FeedAcknowledge {
    public ArrayList<String> handles = new ArrayList<>();
}
