package br.com.raltetra.vtex.parsers;

import br.com.raltetra.vtex.models.Carrier;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class ParseCarrier {

	/**
	 * Parses a JSON array of carriers. Null or empty input gives null.
	 */
	public static ArrayList<Carrier> getCarriers(String result) {
		Gson gson = new Gson();
		
		java.lang.reflect.Type TYPE = new TypeToken<ArrayList<Carrier>>() {
		}.getType();
		
		ArrayList<Carrier> carriers = gson.fromJson(result, TYPE);
		
		return carriers;
		
	}
}
