/*
 * Parses JSON array text into a list of PaymentSystem objects with Gson, using a TypeToken so the
 * element type survives erasure.
 */
package br.com.raltetra.vtex.parsers;

import br.com.raltetra.vtex.models.PaymentSystem;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ParsePaymentSystem
{
    public static ArrayList<PaymentSystem> getPaymentSystems(String result)
    {
        Gson gson = new Gson();

        Type collectionType = new TypeToken<ArrayList<PaymentSystem>>(){}.getType();
        
        return gson.fromJson(result, collectionType);
    }
}
