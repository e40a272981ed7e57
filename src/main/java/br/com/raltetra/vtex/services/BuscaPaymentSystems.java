/*
 * Fetches the payment-system list from the configured endpoint, parses it and upserts each entry
 * into VtexPagamentos keyed by id. New entries get ID and NAME, and existing ones have only NAME
 * refreshed.
 */
package br.com.raltetra.vtex.services;

import br.com.sankhya.jape.vo.DynamicVO;
import br.com.sankhya.jape.wrapper.JapeFactory;
import br.com.sankhya.jape.wrapper.JapeWrapper;
import br.com.sankhya.jape.wrapper.fluid.FluidCreateVO;
import br.com.sankhya.jape.wrapper.fluid.FluidUpdateVO;
import br.com.raltetra.vtex.models.PaymentSystem;
import br.com.raltetra.vtex.parsers.ParsePaymentSystem;
import br.com.raltetra.vtex.utils.ConfigVtex;
import br.com.raltetra.vtex.utils.LogUtil;

import java.util.ArrayList;

public class BuscaPaymentSystems {

	public static void getPaymentSystems() throws Exception {
		LogUtil.SYNC = "PaymentSystems";
		try
		{
			ConfigVtex serv = new ConfigVtex();
			String url = serv.epPayments;
			LogUtil.URL = url;
			String result = Api.get(url);			
			ArrayList<PaymentSystem> lista = ParsePaymentSystem.getPaymentSystems(result);			
			gravarPaymentSystems(lista);

		} catch (Exception e) {
			LogUtil.saveLog(e);
			e.printStackTrace();
		}
	}
	
	/**
	 * A failed insert is logged and the loop moves to the next item. A failed lookup or update
	 * jumps to the outer catch instead, which stops the remaining items after logging.
	 */
	private static void gravarPaymentSystems(ArrayList<PaymentSystem> lista) throws Exception {
		JapeWrapper pagDAO = JapeFactory.dao("VtexPagamentos");
		try
		{
			for (PaymentSystem item : lista) {
				DynamicVO pagVO = pagDAO.findByPK(item.id);
				if (pagVO == null) {
					try
					{
						FluidCreateVO createVO = pagDAO.create();
						createVO.set("ID", item.id);
						createVO.set("NAME", item.name);
						pagVO = createVO.save();						
					} catch(Exception e) {
						LogUtil.saveLog(e);
						e.printStackTrace();
					}
				} else {
					FluidUpdateVO updateVO = pagDAO.prepareToUpdate(pagVO);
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
