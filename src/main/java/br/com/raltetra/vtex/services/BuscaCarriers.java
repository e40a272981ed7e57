package br.com.raltetra.vtex.services;

import br.com.sankhya.jape.vo.DynamicVO;
import br.com.sankhya.jape.wrapper.JapeFactory;
import br.com.sankhya.jape.wrapper.JapeWrapper;
import br.com.raltetra.vtex.models.Carrier;
import br.com.raltetra.vtex.parsers.ParseCarrier;
import br.com.raltetra.vtex.utils.ConfigVtex;
import br.com.raltetra.vtex.utils.LogUtil;

import java.util.ArrayList;

/**
 * Copies the platform's carriers into VtexFretes, keyed by ID. CODPARCTRANSP, the ERP's carrier, is
 * the user's and is left as it is.
 */
public class BuscaCarriers {

	public static void getCarriers() throws Exception {
		LogUtil.SYNC = "Carriers";
		try
		{
			ConfigVtex serv = new ConfigVtex();
			String url = serv.epCarriers;
			LogUtil.URL = url;
			String result = Api.get(url);
			ArrayList<Carrier> lista = ParseCarrier.getCarriers(result);
			gravarCarriers(lista);
		} catch (Exception e) {
			LogUtil.saveLog(e);
			e.printStackTrace();
		}
	}
	
	private static void gravarCarriers(ArrayList<Carrier> lista) throws Exception {
		JapeWrapper freteDAO = JapeFactory.dao("VtexFretes");
		for (Carrier item : lista) {
			// A failed item is logged and the loop goes on.
			try
			{
				DynamicVO freteVO = freteDAO.findByPK(item.id);
				if (freteVO == null) {
					freteDAO.create().set("ID", item.id).set("NAME", item.name).save();
				} else {
					freteDAO.prepareToUpdate(freteVO).set("NAME", item.name).update();
				}
			} catch(Exception e) {
				LogUtil.saveLog(e);
				e.printStackTrace();
			}
		}
	}
}
