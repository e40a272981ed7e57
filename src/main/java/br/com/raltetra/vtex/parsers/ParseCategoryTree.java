/*
 * Turns a JSON array into an ArrayList<CategoryTree> with Gson, using an anonymous TypeToken to
 * keep the generic element type. Null or empty input yields null.
 */
package br.com.raltetra.vtex.parsers;

import br.com.raltetra.vtex.models.CategoryTree;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class ParseCategoryTree {

	public static ArrayList<CategoryTree> getCategoryTree(String result) {
		Gson gson = new Gson();
		
		java.lang.reflect.Type TYPE = new TypeToken<ArrayList<CategoryTree>>() {
		}.getType();
		
		ArrayList<CategoryTree> categoryTree = gson.fromJson(result, TYPE);
		
		return categoryTree;
		
	}
	
}
