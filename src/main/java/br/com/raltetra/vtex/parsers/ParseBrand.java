/*
 * Turns a JSON array of brands into an ArrayList<Brand> with Gson; the TypeToken keeps the element
 * type, so items become Brand objects rather than maps.
 */
package br.com.raltetra.vtex.parsers;

import br.com.raltetra.vtex.models.Brand;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class ParseBrand {

	public static ArrayList<Brand> getBrandList(String result) {

		Gson gson = new Gson();
		java.lang.reflect.Type TYPE = new TypeToken<ArrayList<Brand>>() {
		}.getType();

		ArrayList<Brand> marcas = gson.fromJson(result, TYPE);

		return marcas;
	}
}
