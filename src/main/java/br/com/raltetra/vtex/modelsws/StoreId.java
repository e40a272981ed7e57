/*
 * Holds the store ids nested in a product's vtex:ListStoreId element.
 */
package br.com.raltetra.vtex.modelsws;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

@XStreamAlias("vtex:ListStoreId")
public class StoreId {

	public StoreId() {

	}

	/**
	 * Implicit, so each integer becomes its own arr:int element with no wrapper.
	 */
	@XStreamImplicit(itemFieldName = "arr:int")
	public ArrayList<Integer> id;
}
