/*
 * Pulls order-change events from the configured feed endpoint into VtexFeed and refreshes each
 * referenced order into VtexPedidos and its address, payment and product tables. It then
 * acknowledges the handled events back to the feed and creates partners and sales notes for orders
 * still missing them. The stages pass work to each other only through the TRATADO, ACKNOWLEDGE,
 * CODPARC and NUNOTA columns, so each can also be run alone. LogUtil.SYNC and LogUtil.URL are
 * static fields set before remote calls so that saveLog can record context. Most stages log and
 * swallow exceptions, while gravarOrder and the no-argument completeFeed rethrow them.
 */
package br.com.raltetra.vtex.services;

import br.com.sankhya.jape.EntityFacade;
import br.com.sankhya.jape.bmp.PersistentLocalEntity;
import br.com.sankhya.jape.dao.JdbcWrapper;
import br.com.sankhya.jape.util.FinderWrapper;
import br.com.sankhya.jape.vo.DynamicVO;
import br.com.sankhya.jape.vo.EntityVO;
import br.com.sankhya.jape.wrapper.JapeFactory;
import br.com.sankhya.jape.wrapper.JapeWrapper;
import br.com.sankhya.jape.wrapper.fluid.FluidCreateVO;
import br.com.sankhya.jape.wrapper.fluid.FluidUpdateVO;
import br.com.sankhya.modelcore.util.EntityFacadeFactory;
import br.com.raltetra.vtex.controllers.ParceiroController;
import br.com.raltetra.vtex.controllers.PedidoController;
import br.com.raltetra.vtex.models.Feed;
import br.com.raltetra.vtex.models.Order;
import br.com.raltetra.vtex.parsers.ParseFeed;
import br.com.raltetra.vtex.parsers.ParseOrder;
import br.com.raltetra.vtex.utils.ConfigVtex;
import br.com.raltetra.vtex.utils.EmailUtil;
import br.com.raltetra.vtex.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collection;

public class BuscaFeed {

	/**
	 * Order matters: events must be stored before tratarFeed can process them, and completeFeed
	 * only acknowledges rows that tratarFeed has already marked TRATADO = 'S'.
	 */
	public static void atualizaPedidos() throws Exception {
		getFeed();
		tratarFeed();
		completeFeed();
		gerarTodosPedidos();
	}
	
	public static void getFeed() throws Exception {
		LogUtil.SYNC = "Feed";
		try
		{
			ConfigVtex serv = new ConfigVtex();
			// maxlot caps how many events one call returns, so the same URL is requested
			// repeatedly to drain the feed in lots.
			String url = serv.epFeed + "?maxlot=" + serv.maxLot;
			ArrayList<Feed> listaFeed = null;
			LogUtil.URL = url;
			// The loop ends only when a parsed response is an empty list; an exception from the
			// call or the parse leaves the loop and is logged without rethrowing.
			do {
				String result = Api.get(url);
				listaFeed = ParseFeed.getFeed(result);			
				gravarFeed(listaFeed);
			} while (!listaFeed.isEmpty());
		}
		catch (Exception e) {
			LogUtil.saveLog(e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Upserts each event keyed by eventId, so an event fetched twice updates its row rather than
	 * failing; a failing item is logged and the remaining items are still written.
	 */
	public static void gravarFeed(ArrayList<Feed> listaFeed) throws Exception {
		JapeWrapper feedDAO = JapeFactory.dao("VtexFeed");
		
		for (Feed item : listaFeed) {
			try
			{
				DynamicVO feedVO = feedDAO.findByPK(item.eventId);
				if (feedVO != null) {
					FluidUpdateVO itemVO = feedDAO.prepareToUpdate(feedVO);
					itemVO.set("HANDLE", item.handle.toCharArray());
					itemVO.set("DOMAIN", item.domain);
					itemVO.set("STATE", item.state);
					itemVO.set("LASTSTATE", item.lastState);
					itemVO.set("ORDERID", item.orderId);
					itemVO.set("LASTCHANGE", item.lastChange);
					itemVO.set("CURRENTCHANGE", item.currentChange);
					itemVO.update();					
				} else {
					FluidCreateVO itemVO = feedDAO.create();
					itemVO.set("EVENTID", item.eventId);
					itemVO.set("HANDLE", item.handle.toCharArray());
					itemVO.set("DOMAIN", item.domain);
					itemVO.set("STATE", item.state);
					itemVO.set("LASTSTATE", item.lastState);
					itemVO.set("ORDERID", item.orderId);
					itemVO.set("LASTCHANGE", item.lastChange);
					itemVO.set("CURRENTCHANGE", item.currentChange);
					itemVO.save();
				}
			} catch(Exception e) {
				LogUtil.saveLog(e);
				e.printStackTrace();
			}
		}
	}
	
	public static void tratarFeed() throws Exception {
		JapeWrapper feedDAO = JapeFactory.dao("VtexFeed");
		
		try
		{
			// Rows count as pending when TRATADO is 'N' or null.
			Collection<DynamicVO> listFeedVO = feedDAO.find("this.TRATADO = 'N' OR this.TRATADO IS NULL");
			for (DynamicVO feedVO : listFeedVO) {
				tratarFeed(feedVO);
				// The per-event overload logs and swallows its own errors, so a row is marked 'S'
				// even when its order could not be fetched or stored.
				feedDAO.prepareToUpdate(feedVO).set("TRATADO", "S").update();
			}
		} catch(Exception e) {
			LogUtil.saveLog(e);
			e.printStackTrace();
		}
	}
	
	/**
	 * The existing VtexPedidos row is read before the order is refreshed, so orderVO tells whether
	 * the order was already known. The cancel e-mail goes out only when STATE is "cancel", that
	 * row existed and an address is configured; the message names the stored PEDIDO.
	 */
	public static void tratarFeed(DynamicVO feedVO) throws Exception {
		JapeWrapper orderDAO = JapeFactory.dao("VtexPedidos");
		ConfigVtex config = new ConfigVtex();
		
		try
		{
			DynamicVO orderVO = orderDAO.findByPK(feedVO.asString("ORDERID"));
			String email = config.emailpedcanvtex;
			Order order = buscaPedido(feedVO.asString("ORDERID"));
			gravarOrder(order);
			if (feedVO.asString("STATE").equals("cancel") && orderVO != null) {
				System.out.println("email: " + email);
				gravarOrder(order);
				if (email != null && !"".equals(email)) {
					EmailUtil.enviaEmail(email, "Pedido cancelado. ", "Verificar o pedido " + orderVO.asString("PEDIDO"), null);
				}
			}
		} catch (Exception e) {
			LogUtil.saveLog(e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Fills the {orderId} placeholder in the order endpoint, fetches and parses the order. Any
	 * failure is logged and null is returned, so callers get null rather than an exception.
	 */
	public static Order buscaPedido(String orderId) throws Exception {
		LogUtil.SYNC = "Order";
		Order order = null;
		try
		{
			ConfigVtex serv = new ConfigVtex();
			String url = serv.epPedidos.replaceFirst("\\{orderId\\}", orderId);
			String result = Api.get(url);
			order = ParseOrder.getPedido(result);
		} catch (Exception e) {
			LogUtil.saveLog(e);
			e.printStackTrace();
		}
		
		return order;
	}
	
	/**
	 * Writes one parsed order inside an opened JDBC session that the finally block closes. The
	 * header row is created or updated. Each child table is cleared for the order and then
	 * refilled from the parsed data, so repeated calls replace the children instead of duplicating
	 * them. Errors are rethrown.
	 */
	public static void gravarOrder(Order order) throws Exception {
		JdbcWrapper jdbc = null;
        try
        {
			EntityFacade dwf = EntityFacadeFactory.getDWFFacade();
			jdbc = dwf.getJdbcWrapper(); 
	        jdbc.openSession();
	        
	        PersistentLocalEntity registroPLE = null;
			DynamicVO pedidoVO = null;
			try {
				// A lookup that throws is treated as "not found": a default value object is used,
				// and registroPLE stays null, which selects createEntity below.
				registroPLE = dwf.findEntityByPrimaryKey("VtexPedidos", order.orderId);
				pedidoVO = (DynamicVO) registroPLE.getValueObject();
			} catch (Exception e) {
				pedidoVO = (DynamicVO) dwf.getDefaultValueObjectInstance("VtexPedidos");
			}
			
			pedidoVO = ParseOrder.getPedidoVO(pedidoVO, order);
			
			if (registroPLE == null) {
				dwf.createEntity("VtexPedidos", (EntityVO) pedidoVO);
			} else {
				registroPLE.setValueObject((EntityVO) pedidoVO);
			}
			
			// Delete-then-insert: all address rows with this PEDIDO go before the parsed ones are
			// created.
			FinderWrapper finder = new FinderWrapper("VtexPedidosEnderecos", "this.PEDIDO = ?", new Object[] { order.orderId });
			dwf.removeByCriteria(finder);
			
			ArrayList<DynamicVO> listVO = ParseOrder.getEnderecoVO(order, dwf);
			for (DynamicVO itemVO : listVO) {
				dwf.createEntity("VtexPedidosEnderecos", (EntityVO) itemVO);
			}
			
			finder = new FinderWrapper("VtexPedidosPagamentos", "this.PEDIDO = ?", new Object[] { order.orderId });
			dwf.removeByCriteria(finder);
			
			listVO = ParseOrder.getPagamentosVO(order, dwf);
			for (DynamicVO itemVO : listVO) {
				dwf.createEntity("VtexPedidosPagamentos", (EntityVO) itemVO);
			}
			
			finder = new FinderWrapper("VtexPedidosProdutos", "this.PEDIDO = ?", new Object[] { order.orderId });
			dwf.removeByCriteria(finder);
			
			listVO = ParseOrder.getProdutosVO(order, dwf);
			for (DynamicVO itemVO : listVO) {
				dwf.createEntity("VtexPedidosProdutos", (EntityVO) itemVO);
			}
        } catch (Exception e) {
        	e.printStackTrace();
        	throw e;
        } finally {
        	jdbc.closeSession();
        }
	}
	
	/**
	 * Sends acknowledgements in batches of ten, reusing one collection that is cleared after each
	 * send. Example: 23 marked rows give batches of 10, 10 and a final 3, sent by the i > 0 check.
	 */
	public static void completeFeed() throws Exception {
		JapeWrapper feedDAO = JapeFactory.dao("VtexFeed");
		
		try
		{
			Collection<DynamicVO> listFeedVO = feedDAO.find("this.TRATADO = 'S' ");
			Collection<DynamicVO> listVO = new ArrayList<DynamicVO>();
			int i = 0;
			for (DynamicVO feedVO : listFeedVO) {
				listVO.add(feedVO);
				i++;
				if (i == 10) {
					completeFeed(listVO);
					i = 0;
					listVO.clear();
				}
			}
			
			if (i > 0) {
				completeFeed(listVO);
			}
		} catch(Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * Posts one acknowledgement body for the whole batch. Rows are marked ACKNOWLEDGE = 'S' only
	 * after the post returns; if the post throws, the whole batch is logged and left unmarked.
	 */
	public static void completeFeed(Collection<DynamicVO> listFeedVO) throws Exception {
		JapeWrapper feedDAO = JapeFactory.dao("VtexFeed");
		
		try
		{
			ConfigVtex serv = new ConfigVtex();
			String url = serv.epFeed;
			
			LogUtil.URL = url;
			
			String request = ParseFeed.toJsonFeedAcknowledge(listFeedVO);
			Api.post(url, request);
			 
			for (DynamicVO feedVO : listFeedVO) {
				try
				{
					feedDAO.prepareToUpdate(feedVO).set("ACKNOWLEDGE", "S").update();
				} catch(Exception e) {
					LogUtil.saveLog(e);
					e.printStackTrace();
				}
			}
		} catch(Exception e) {
			LogUtil.saveLog(e);
			e.printStackTrace();
		}
	}

	/**
	 * Orders whose STATUS_INT is "canceled" or "payment-pending" are skipped. Other orders have
	 * the partner recorded first, then the order.
	 */
	public static void gerarPedido(String pedido) throws Exception {
		JapeWrapper orderDAO = JapeFactory.dao("VtexPedidos");
		
		DynamicVO orderVO = orderDAO.findByPK(pedido);
		if (!orderVO.asString("STATUS_INT").equals("canceled") && !orderVO.asString("STATUS_INT").equals("payment-pending")) {
			ParceiroController.gravaParceiro(orderVO.asString("PEDIDO"));
			PedidoController.gravaPedido(orderVO.asString("PEDIDO"));
		}
	}

	/**
	 * Runs in two phases. Orders without a partner (CODPARC null) are refetched, stored and passed
	 * through partner and order creation, each inside its own try. Orders that have a partner but
	 * no note (NUNOTA null) then get only order creation. A null STATUS_INT is skipped in both
	 * phases.
	 */
	public static void gerarTodosPedidos() throws Exception {
		JapeWrapper orderDAO = JapeFactory.dao("VtexPedidos");
		
		Collection<DynamicVO> listOrderVO = orderDAO.find("this.CODPARC IS NULL");
		try
		{
			for (DynamicVO orderVO : listOrderVO) {
				String statusInt = orderVO.asString("STATUS_INT");
				String pedidoId = orderVO.asString("PEDIDO");
				if (statusInt != null && !statusInt.equals("canceled") && !statusInt.equals("payment-pending")) {
					// An order that fails is logged and left for a later run; the others go on.
					try {
						Order order = BuscaFeed.buscaPedido(pedidoId);
						BuscaFeed.gravarOrder(order);
						gerarPedido(pedidoId);
						ParceiroController.gravaParceiro(pedidoId);
					} catch (Exception e) {
						LogUtil.saveLog(e);
						e.printStackTrace();
					}
				}
			}
			
			// The query runs after the first phase, so it also picks up orders that got a partner
			// there but still have no note.
			listOrderVO = orderDAO.find("this.CODPARC IS NOT NULL AND this.NUNOTA IS NULL");
			for (DynamicVO orderVO : listOrderVO) {
				String statusInt = orderVO.asString("STATUS_INT");
				if (statusInt != null && !statusInt.equals("canceled") && !statusInt.equals("payment-pending")) {
					PedidoController.gravaPedido(orderVO.asString("PEDIDO"));
				}
			}
		} catch (Exception e) {
			LogUtil.saveLog(e);
			e.printStackTrace();
		}
	}
}
