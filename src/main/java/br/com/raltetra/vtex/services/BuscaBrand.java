/*
 * Reads the brand list with Api.get, parses it with ParseBrand and writes each brand into
 * VtexMarcas, inserting new IDs and updating known ones. SYNC is set first, so every log row from
 * the fetch, the parse or the writes is marked BrandList. A failed fetch or parse is logged and
 * nothing is written.
 */
package br.com.raltetra.vtex.services;

import br.com.sankhya.jape.vo.DynamicVO;
import br.com.sankhya.jape.wrapper.JapeFactory;
import br.com.sankhya.jape.wrapper.JapeWrapper;
import br.com.raltetra.vtex.models.Brand;
import br.com.raltetra.vtex.parsers.ParseBrand;
import br.com.raltetra.vtex.utils.ConfigVtex;
import br.com.raltetra.vtex.utils.LogUtil;

import java.util.ArrayList;

/**
 * Copies the platform's brands into VtexMarcas, keyed by ID.
 */
public class BuscaBrand {

	public static void getBrandList() throws Exception {
		LogUtil.SYNC = "BrandList";
		try
		{
			ConfigVtex serv = new ConfigVtex();
			String url = serv.epBrandList;
			// Set here as well as in Api, so that a failure in Autenticacao.Login, which runs
			// before Api sets the URL, still logs it.
			LogUtil.URL = url;
			String result = Api.get(url);
			ArrayList<Brand> lista = ParseBrand.getBrandList(result);
			gravarBrandList(lista);
		} catch (Exception e) {
			LogUtil.saveLog(e);
			e.printStackTrace();
		}
	}
	
	private static void gravarBrandList(ArrayList<Brand> lista) throws Exception {
		JapeWrapper marcaDAO = JapeFactory.dao("VtexMarcas");
		for (Brand item : lista) {
			// A failed item is logged and the loop goes on.
			try
			{
				DynamicVO marcaVO = marcaDAO.findByPK(item.id);
				if (marcaVO == null) {
					// isActive is stored as the flag S or N; for example, false gives N.
					marcaDAO.create().set("ID", item.id).set("NAME", item.name).set("ISACTIVE", item.isActive ? "S" : "N")
							.set("TITLE", item.title).set("METATAGDESCR", item.metaTagDescription).save();
				} else {
					marcaDAO.prepareToUpdate(marcaVO).set("NAME", item.name).set("ISACTIVE", item.isActive ? "S" : "N")
							.set("TITLE", item.title).set("METATAGDESCR", item.metaTagDescription).update();
				}
			} catch(Exception e) {
				LogUtil.saveLog(e);
				e.printStackTrace();
			}
		}
	}
}
