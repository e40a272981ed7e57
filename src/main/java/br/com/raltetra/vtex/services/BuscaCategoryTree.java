/*
 * Reads the category tree with Api.get, parses it into CategoryTree nodes and writes them depth
 * first: gravarCategorias handles one level and calls itself for each node's children. A parent's
 * row is written before its children's rows, and a whole subtree is written before the next
 * sibling. A failed fetch or parse is logged under CategoryTree and nothing is written.
 */
package br.com.raltetra.vtex.services;

import br.com.sankhya.jape.vo.DynamicVO;
import br.com.sankhya.jape.wrapper.JapeFactory;
import br.com.sankhya.jape.wrapper.JapeWrapper;
import br.com.raltetra.vtex.models.CategoryTree;
import br.com.raltetra.vtex.parsers.ParseCategoryTree;
import br.com.raltetra.vtex.utils.ConfigVtex;
import br.com.raltetra.vtex.utils.LogUtil;

import java.util.ArrayList;

/**
 * Copies every node of the platform's category tree, children included, into VtexCategorias, keyed
 * by IDVTEX.
 */
public class BuscaCategoryTree {

	public static void getCategorias() throws Exception {
		LogUtil.SYNC = "CategoryTree";
		try
		{
			ConfigVtex serv = new ConfigVtex();
			String url = serv.epCategoryTree;
			LogUtil.URL = url;
			String result = Api.get(url);
			ArrayList<CategoryTree> lista = ParseCategoryTree.getCategoryTree(result);
			gravarCategorias(lista);
		} catch (Exception e) {
			LogUtil.saveLog(e);
			e.printStackTrace();
		}
	}
	
	private static void gravarCategorias(ArrayList<CategoryTree> lista) throws Exception {
		JapeWrapper catDAO = JapeFactory.dao("VtexCategorias");
		for (CategoryTree item : lista) {
			// A failed node is logged and the loop goes on with its children and siblings.
			try
			{
				DynamicVO catVO = catDAO.findByPK(item.id);
				if (catVO == null) {
					// For root 1 with child 2, row 1 is written first, then the recursive call
					// writes row 2.
					catDAO.create().set("IDVTEX", item.id).set("NAME", item.name).set("URL", item.url).save();
				} else {
					catDAO.prepareToUpdate(catVO).set("NAME", item.name).set("URL", item.url).update();
				}
			} catch(Exception e) {
				LogUtil.saveLog(e);
				e.printStackTrace();
			}
			// A null children list marks a leaf; an empty list recurses and writes nothing.
			if (item.children != null) {
				gravarCategorias(item.children);
			}
		}
	}
}
