package br.com.raltetra.vtex.parsers;

import br.com.raltetra.vtex.models.Warehouse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Parses a JSON array of warehouses. Gson returns null for empty input.
 */
public class ParseWarehouse
{
    public static ArrayList<Warehouse> getWarehouseList(String result)
    {
        Gson gson = new Gson();

        Type collectionType = new TypeToken<ArrayList<Warehouse>>(){}.getType();
        
        return gson.fromJson(result, collectionType);
    }
}
