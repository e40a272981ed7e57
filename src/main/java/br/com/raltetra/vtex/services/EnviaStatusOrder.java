/*
 * Sends local order status changes back to the remote order endpoint and then sends invoice
 * tracking data. atualizaStatus covers every order with a note whose STATUS differs from
 * STATUS_INT, and atualizaStatusPedido covers one order. Both end in atualizaTrack, which can
 * first fill missing tracking numbers from a courier endpoint when configured. STATUS_INT holds
 * the last status sent and TRACK_INT = 'S' marks tracking as sent, so rows leave these queries
 * once pushed.
 */
package br.com.raltetra.vtex.services;

import br.com.sankhya.jape.vo.DynamicVO;
import br.com.sankhya.jape.wrapper.JapeFactory;
import br.com.sankhya.jape.wrapper.JapeWrapper;
import br.com.sankhya.jape.wrapper.fluid.FluidUpdateVO;
import br.com.raltetra.vtex.controllers.PedidoController;
import br.com.raltetra.vtex.models.Order;
import br.com.raltetra.vtex.parsers.ParseOrder;
import br.com.raltetra.vtex.utils.ConfigVtex;
import br.com.raltetra.vtex.utils.LogUtil;

import java.util.Collection;

public class EnviaStatusOrder {

	public static void atualizaStatus() throws Exception {
		PedidoController.atualizaStatus();
		LogUtil.SYNC = "StatusUpdate";
		JapeWrapper pedidoDAO = JapeFactory.dao("VtexPedidos");
		// Only orders that already have a note and whose status differs from the last one sent are
		// selected.
		Collection<DynamicVO> listVO = pedidoDAO.find("this.NUNOTA IS NOT NULL AND this.STATUS <> this.STATUS_INT");
		
		ConfigVtex serv = new ConfigVtex();
		for(DynamicVO itemVO : listVO) {
			try
			{
				String orderId = itemVO.asString("PEDIDO");
				String status = itemVO.asString("STATUS");
				LogUtil.REGISTRO = orderId;
				// Builds the status URL from the template. Example: a template ending in
				// "{orderId}", order "123" and status "invoice" give ".../123/invoice".
				String url = serv.epPedidos.replaceFirst("\\{orderId\\}", orderId) + "/" + status;
				String content = null;
				// When the related status row has ATUALIZASITE set, the order is refetched and
				// stored instead of being posted. This branch does not set STATUS_INT itself.
				if (itemVO.asDymamicVO("VtexStatus_AD001").asBoolean("ATUALIZASITE")) {
					Order order = BuscaFeed.buscaPedido(orderId);
					BuscaFeed.gravarOrder(order);
				} else {
					// Only the "invoice" status sends a body; any other status posts null content.
					if (status.equals("invoice"))
						content = ParseOrder.toInvoiceJson(itemVO);
					
					LogUtil.URL = url;
					Api.post(url, content);
					
					FluidUpdateVO updVO = pedidoDAO.prepareToUpdate(itemVO);
					updVO.set("STATUS_INT", status);
					// An order that already has a tracking number is marked TRACK_INT = 'S' here,
					// which keeps atualizaTrack from selecting it.
					if (itemVO.asString("TRACKINGNUMBER") != null) {
						updVO.set("TRACK_INT", "S");
					}
					updVO.update();
				}
			} catch (Exception e) {
				LogUtil.saveLog(e);
				e.printStackTrace();
			}
		}
		
		atualizaTrack();
	}
	
	public static void atualizaStatusPedido(String orderId) throws Exception {
		PedidoController.atualizaStatus();
		LogUtil.SYNC = "StatusUpdate";
		JapeWrapper pedidoDAO = JapeFactory.dao("VtexPedidos");
		DynamicVO pedidoVO = pedidoDAO.findOne("this.STATUS <> this.STATUS_INT AND this.PEDIDO = ?", orderId);
		
		ConfigVtex serv = new ConfigVtex();
		try
		{
			String status = pedidoVO.asString("STATUS");
			LogUtil.REGISTRO = orderId;
			String url = serv.epPedidos.replaceFirst("\\{orderId\\}", orderId) + "/" + status;
			String content = null;
			if (pedidoVO.asDymamicVO("VtexStatus_AD001").asBoolean("ATUALIZASITE")) {
				Order order = BuscaFeed.buscaPedido(orderId);
				BuscaFeed.gravarOrder(order);
			} else {
				if (status.equals("invoice"))
					content = ParseOrder.toInvoiceJson(pedidoVO);
				
				LogUtil.URL = url;
				Api.post(url, content);
				
				FluidUpdateVO updVO = pedidoDAO.prepareToUpdate(pedidoVO);
				updVO.set("STATUS_INT", status);
				if (pedidoVO.asString("TRACKINGNUMBER") != null) {
					updVO.set("TRACK_INT", "S");
				}
				updVO.update();
			}
		} catch (Exception e) {
			LogUtil.saveLog(e);
			e.printStackTrace();
		}
		
		atualizaTrack();
	}
	
	/**
	 * Runs the courier lookup first, so tracking numbers it stores are picked up by the query
	 * below in the same run. Rows without NOTAFISCAL are skipped and stay unmarked. Each remaining
	 * row is PATCHed to ".../invoice/<NOTAFISCAL>" and then marked TRACK_INT = 'S'.
	 */
	public static void atualizaTrack() throws Exception {
		PedidoController.atualizaStatus();
		
		ConfigVtex serv = new ConfigVtex();
		if (serv.usaEasyCourrier)
			atualizaEasyCourrier();
		
		LogUtil.SYNC = "Status";
		
		JapeWrapper pedidoDAO = JapeFactory.dao("VtexPedidos");
		Collection<DynamicVO> listVO = pedidoDAO.find("this.NUNOTA IS NOT NULL AND this.STATUS IN ('invoice','invoiced') AND this.TRACKINGNUMBER is not null AND (this.TRACK_INT IS NULL OR this.TRACK_INT = 'N') ");
		for (DynamicVO itemVO : listVO) {
			try
			{
				if (itemVO.asBigDecimal("NOTAFISCAL") == null) continue;
				
				String orderId = itemVO.asString("PEDIDO");
				LogUtil.REGISTRO = orderId;
				String url = serv.epPedidos.replaceFirst("\\{orderId\\}", orderId) + "/invoice/" + itemVO.asBigDecimal("NOTAFISCAL").toString();
				
				String content = ParseOrder.toInvoiceTrackJson(itemVO);
				LogUtil.URL = url;
				Api.patch(url, content);
				
				FluidUpdateVO updVO = pedidoDAO.prepareToUpdate(itemVO);
				updVO.set("TRACK_INT", "S");
				updVO.update();
			} catch(Exception e) {
				LogUtil.saveLog(e);
				e.printStackTrace();
			}
		}
	}
	
	private static void atualizaEasyCourrier() throws Exception {
		LogUtil.SYNC = "EasyCourrier";
		ConfigVtex serv = new ConfigVtex();
		JapeWrapper pedidoDAO = JapeFactory.dao("VtexPedidos");
		Collection<DynamicVO> listVO = pedidoDAO.find("this.NUNOTA IS NOT NULL AND this.STATUS IN ('invoice','invoiced') AND this.TRACKINGNUMBER is null AND (this.TRACK_INT IS NULL OR this.TRACK_INT = 'N') ");
		for (DynamicVO itemVO : listVO) {
			try
			{
				String orderId = itemVO.asString("PEDIDO");
				LogUtil.REGISTRO = orderId;
				// Fills the {id} and {pedido} placeholders from configuration and the order id.
				String url = serv.epEasyCourrier.replaceFirst("\\{id\\}", serv.idEasyCourrier).replaceFirst("\\{pedido\\}", orderId);
				LogUtil.URL = url;
				String content = Api.get(url).trim();
				// A response of "0" or empty stores nothing. Any other text becomes
				// TRACKINGNUMBER, which makes the row match atualizaTrack's query.
				if (!content.equals("0") && content != null && !content.isEmpty()) {
					FluidUpdateVO updVO = pedidoDAO.prepareToUpdate(itemVO);
					updVO.set("TRACKINGNUMBER", content);
					updVO.update();
				}
			} catch(Exception e) {
				LogUtil.saveLog(e);
				e.printStackTrace();
			}
		}
	}
}
