/*
 * Button action for one order: it reads the PEDIDO parameter, fetches that order, may e-mail a
 * cancellation notice, then stores it and generates the internal order; failures go only to
 * LogUtil.saveLog.
 */
package br.com.raltetra.vtex.actions;

import br.com.sankhya.extensions.actionbutton.AcaoRotinaJava;
import br.com.sankhya.extensions.actionbutton.ContextoAcao;
import br.com.raltetra.vtex.models.Order;
import br.com.raltetra.vtex.services.BuscaFeed;
import br.com.raltetra.vtex.utils.ConfigVtex;
import br.com.raltetra.vtex.utils.EmailUtil;
import br.com.raltetra.vtex.utils.LogUtil;

/**
 * Classe de Ação para buscar um pedido da VTEX e gerá-lo
 *
 */
public class BuscaPedidoBt implements AcaoRotinaJava {
	public void doAction(ContextoAcao contexto) throws Exception {
		try {
			ConfigVtex config = new ConfigVtex();
			String orderId = (String) contexto.getParam("PEDIDO");
			Order order = BuscaFeed.buscaPedido(orderId);
				// An order with a null or empty status is rejected before anything is stored or
				// generated.
				if (order.status == null || order.status.equals("")) {
					throw new Exception("Pedido sem status!");
				}
			String email = config.emailpedcanvtex;
				// The e-mail is sent only for status "cancel" and only when emailpedcanvtex is set
				// and non-empty.
				if(order.status.equals("cancel") && !order.equals(null) && email != null && !"".equals(email)){
					// Enviar Email de pedido cancelado
					EmailUtil.enviaEmail(email,"Pedido cancelado. ", "Verificar o pedido " + order.orderId, null);
				}
			// The fetched order is stored first; gerarPedido then receives only the id.
			BuscaFeed.gravarOrder(order);
			BuscaFeed.gerarPedido(orderId);
			
		} catch (Exception e) {
			LogUtil.saveLog(e);
			e.printStackTrace();
		}
	}
}
