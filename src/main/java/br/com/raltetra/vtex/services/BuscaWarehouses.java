/*
 * Fetches the warehouse list from the configured endpoint, parses it and upserts each entry into
 * VtexArmazens keyed by id. New entries get ID and NAME, and existing ones have only NAME
 * refreshed.
 */
package br.com.raltetra.vtex.services;

import br.com.sankhya.jape.vo.DynamicVO;
import br.com.sankhya.jape.wrapper.JapeFactory;
import br.com.sankhya.jape.wrapper.JapeWrapper;
import br.com.sankhya.jape.wrapper.fluid.FluidCreateVO;
import br.com.sankhya.jape.wrapper.fluid.FluidUpdateVO;
import br.com.raltetra.vtex.models.Warehouse;
import br.com.raltetra.vtex.parsers.ParseWarehouse;
import br.com.raltetra.vtex.utils.ConfigVtex;
import br.com.raltetra.vtex.utils.LogUtil;

import java.util.ArrayList;

public class BuscaWarehouses {

	public static void getWarehouseList() throws Exception {
		LogUtil.SYNC = "WarehouseList";
		try
		{
			ConfigVtex serv = new ConfigVtex();
			String url = serv.epWarehouses;
			LogUtil.URL = url;
			String result = Api.get(url);
			ArrayList<Warehouse> lista = ParseWarehouse.getWarehouseList(result);			
			gravarWarehouseList(lista);
		} catch (Exception e) {
			LogUtil.saveLog(e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Insert failures are logged per item and the loop continues. A failed lookup or update
	 * reaches the outer catch, which logs it and skips every item after it.
	 */
	private static void gravarWarehouseList(ArrayList<Warehouse> lista) throws Exception {
		JapeWrapper armaDAO = JapeFactory.dao("VtexArmazens");
		try
		{
			for (Warehouse item : lista) {
				DynamicVO armaVO = armaDAO.findByPK(item.id);
				if (armaVO == null) {
					try
					{
						FluidCreateVO createVO = armaDAO.create();
						createVO.set("ID", item.id);
						createVO.set("NAME", item.name);
						armaVO = createVO.save();						
					} catch(Exception e) {
						LogUtil.saveLog(e);
						e.printStackTrace();
					}
				} else {
					FluidUpdateVO updateVO = armaDAO.prepareToUpdate(armaVO);
					updateVO.set("NAME", item.name);
					updateVO.update();
				}
			}
		} catch (Exception e) {
			LogUtil.saveLog(e);
			e.printStackTrace();
		}
	}
}
