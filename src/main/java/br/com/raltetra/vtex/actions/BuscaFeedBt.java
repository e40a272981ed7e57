/*
 * Button action that updates orders from the VTEX feed and then sends order statuses; it sets no
 * return message for the user.
 */
package br.com.raltetra.vtex.actions;

import br.com.sankhya.extensions.actionbutton.AcaoRotinaJava;
import br.com.sankhya.extensions.actionbutton.ContextoAcao;
import br.com.raltetra.vtex.services.BuscaFeed;
import br.com.raltetra.vtex.services.EnviaStatusOrder;
import br.com.raltetra.vtex.utils.LogUtil;

/**
 * Classe de Ação para buscar os novos pedidos da VTEX
 *
 */
public class BuscaFeedBt implements AcaoRotinaJava {
	public void doAction(ContextoAcao contexto) throws Exception {
		try {
			BuscaFeed.atualizaPedidos();
			EnviaStatusOrder.atualizaStatus();
		} catch (Exception e) {
			// Errors are stored through LogUtil.saveLog, so the user sees a failure only in the
			// logs.
			LogUtil.saveLog(e);
			e.printStackTrace();
		}
	}
}
