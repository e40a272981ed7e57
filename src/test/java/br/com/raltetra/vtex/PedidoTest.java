/*
 * Tests the order jobs: the feed as button and as schedule, fetching one order by ID, sending
 * statuses and invoices back, and the finance fix per installment. Two orders from the VtexServer
 * data are used, keyed by PESSOA and EMPRESA. Tests edit their JSON through vtex.order before a
 * run, then check the ERP tables (AD_VTXPED, TGFCAB, TGFITE, TGFFIN, TGFPAR, TGFTEF) and what the
 * store recorded. nota follows an order to its note so later queries can reach the note's rows.
 */
package br.com.raltetra.vtex;

import br.com.raltetra.vtex.actions.AtualizaStatusBt;
import br.com.raltetra.vtex.actions.BuscaFeedBt;
import br.com.raltetra.vtex.actions.BuscaFeedSc;
import br.com.raltetra.vtex.actions.BuscaPedidoBt;
import br.com.raltetra.vtex.controllers.PedidoController;
import br.com.raltetra.vtex.others.CorrigeFinanceiroBt;
import br.com.raltetra.vtex.services.BuscaFeed;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 18 to 20 and 26: orders from the store to partners, notes and titles, and statuses back. */
public class PedidoTest extends JobTest {
	/**
	 * IDs of the two orders in the store's data.
	 */
	private static final String PESSOA = "1000000000001-01";
	private static final String EMPRESA = "1000000000002-01";

	/**
	 * Button parameters holding only PEDIDO; the map is immutable.
	 */
	private static Map<String, Object> pedido(String id) {
		return Collections.<String, Object>singletonMap("PEDIDO", id);
	}

	/**
	 * Null when the order has no row or no note yet.
	 */
	private String nota(String pedido) throws Exception {
		return value("SELECT NUNOTA FROM AD_VTXPED WHERE PEDIDO = ?", pedido);
	}

	@Test
	public void feedGeraPedidosEEnviaStatus() throws Exception {
		// Index 3 of totals ends as TOTALTAX and index 1 as TOTALDISCOUNTS, each divided by 100:
		// "7" gives 0.07 and "-5" gives -0.05.
		vtex.order(PESSOA).getAsJsonArray("totals").get(3).getAsJsonObject().addProperty("value", "7");
		vtex.order(PESSOA).getAsJsonArray("totals").get(1).getAsJsonObject().addProperty("value", "-5");
		// A marketplace FOB order has no carrier and still gets its note.
		vtex.order(EMPRESA).getAsJsonObject("shippingData").getAsJsonArray("logisticsInfo").get(0).getAsJsonObject()
				.getAsJsonArray("deliveryIds").get(0).getAsJsonObject().addProperty("courierName", "vtex:fob_Marketplace");
		press(new BuscaFeedBt());
		assertEquals("0.07", value("SELECT TOTALTAX FROM AD_VTXPED WHERE PEDIDO = ?", PESSOA));
		assertEquals("-0.05", value("SELECT TOTALDISCOUNTS FROM AD_VTXPED WHERE PEDIDO = ?", PESSOA));
		// The FOB order's note gets carrier partner 0, while the PESSOA order's note gets 50.
		assertEquals("0", value("SELECT CODPARCTRANSP FROM TGFCAB WHERE NUNOTA = ?", nota(EMPRESA)));
		// Both orders end with a partner and a note.
		assertEquals(2, column("SELECT PEDIDO FROM AD_VTXPED WHERE CODPARC IS NOT NULL AND NUNOTA IS NOT NULL").size());
		assertEquals("2026-12-20 00:00:00", value("SELECT PRAZOENTREGA FROM AD_VTXPED WHERE PEDIDO = ?", PESSOA));
		assertEquals("Avenida Paulista", value("SELECT LOGRADOURO FROM AD_VTXPEN WHERE PEDIDO = ?", PESSOA));
		assertEquals("12345678909", value("SELECT P.CGC_CPF FROM TGFPAR P, AD_VTXPED O WHERE O.CODPARC = P.CODPARC AND O.PEDIDO = ?", PESSOA));
		assertEquals("11  987654321", value("SELECT TELEFONE FROM TGFPAR WHERE TIPPESSOA = 'F'"));
		assertEquals("12345678000195", value("SELECT CGC_CPF FROM TGFPAR WHERE TIPPESSOA = 'J'"));
		// Each item's quantity times unit price equals its total, 50 and 150, which sum to the 200
		// checked as the note value in pedidoPeloId.
		assertEquals(Arrays.asList("1:50.0:50.0", "2:150.0:150.0"),
				column("SELECT CODPROD || ':' || QTDNEG * VLRUNIT || ':' || VLRTOT FROM TGFITE WHERE NUNOTA = ? ORDER BY SEQUENCIA", nota(EMPRESA)));
		assertEquals("101", value("SELECT DISTINCT CODLOCALORIG FROM TGFITE"));
		assertEquals("50", value("SELECT CODPARCTRANSP FROM TGFCAB WHERE NUNOTA = ?", nota(PESSOA)));
		assertEquals("L", value("SELECT STATUSNOTA FROM TGFCAB WHERE NUNOTA = ?", nota(PESSOA)));
		// The PESSOA order gets three titles, the installments checked in
		// corrigeFinanceiroPorParcela, and the EMPRESA order gets one.
		assertEquals(3, column("SELECT NUFIN FROM TGFFIN WHERE NUNOTA = ?", nota(PESSOA)).size());
		assertEquals(1, column("SELECT NUFIN FROM TGFFIN WHERE NUNOTA = ?", nota(EMPRESA)).size());
		// Both feed events are acknowledged in the store and flagged S locally.
		assertEquals(2, vtex.acknowledged.size());
		assertEquals(Arrays.asList("S", "S"), column("SELECT ACKNOWLEDGE FROM AD_VTXFED"));
		assertEquals("start-handling", vtex.order(PESSOA).get("status").getAsString());
		assertEquals("start-handling", value("SELECT STATUS_INT FROM AD_VTXPED WHERE PEDIDO = ?", EMPRESA));
	}

	@Test
	public void feedAgendadoReconheceEmLotesDeDez() throws Exception {
		for (int i = 1; i <= 23; i++) {
			sql("INSERT INTO AD_VTXFED (EVENTID, HANDLE, ORDERID, STATE, TRATADO) VALUES (?, ?, ?, 'ready-for-handling', 'S')",
					"e" + i, "h" + i, PESSOA);
		}
		assertEquals(Arrays.asList("Feed e Status dos Pedidos Atualizados, verifique os Logs "), schedule(new BuscaFeedSc()));
		// 25 is the 23 rows inserted here plus the 2 events the store's feed gives, as in the
		// first test.
		assertEquals(25, vtex.acknowledged.size());
		// No row, including those inserted as already handled, is left without ACKNOWLEDGE.
		assertNull(value("SELECT EVENTID FROM AD_VTXFED WHERE ACKNOWLEDGE IS NULL"));
	}

	@Test
	public void pedidoPeloId() throws Exception {
		press(new BuscaPedidoBt(), pedido(EMPRESA));
		assertEquals("Empresa Exemplo Ltda", value("SELECT P.RAZAOSOCIAL FROM TGFPAR P, AD_VTXPED O WHERE O.CODPARC = P.CODPARC"));
		// 200.0 is the sum of the items, 50 and 150.
		assertEquals("200.0", value("SELECT VLRNOTA FROM TGFCAB WHERE NUNOTA = ?", nota(EMPRESA)));
		assertEquals(EMPRESA, value("SELECT AD_PEDIDOECOM FROM TGFCAB WHERE NUNOTA = ?", nota(EMPRESA)));
		// Only the order asked for is fetched.
		assertNull(value("SELECT PEDIDO FROM AD_VTXPED WHERE PEDIDO = ?", PESSOA));
		// A second call for the same customer adds no partner and no note.
		sql("UPDATE AD_VTXPED SET CODPARC = NULL, NUNOTA = NULL");
		press(new BuscaPedidoBt(), pedido(EMPRESA));
		assertEquals(1, column("SELECT CODPARC FROM TGFPAR").size());
	}

	@Test
	public void pedidoCanceladoAvisaPorEmailSoComEndereco() throws Exception {
		vtex.order(PESSOA).addProperty("status", "cancel");
		press(new BuscaPedidoBt(), pedido(PESSOA));
		// The cancel notice goes to the address set in AD_VTXCFG.EMAILPEDCANVTEX.
		assertEquals("pedidos@exemplo.com", value("SELECT EMAIL FROM TMDFMG WHERE ASSUNTO LIKE 'Pedido cancelado%'"));
		sql("DELETE FROM TMDFMG");
		sql("UPDATE AD_VTXCFG SET EMAILPEDCANVTEX = NULL");
		// The order row is removed so the second fetch meets the order as new, like the first.
		sql("DELETE FROM AD_VTXPED");
		press(new BuscaPedidoBt(), pedido(PESSOA));
		// With no address configured no mail is queued, yet the cancel status is still stored.
		assertNull(value("SELECT CODFILA FROM TMDFMG"));
		assertEquals("cancel", value("SELECT STATUS FROM AD_VTXPED WHERE PEDIDO = ?", PESSOA));
	}

	@Test
	public void atualizaStatusFaturaERastreio() throws Exception {
		// An order the store no longer has fails alone; the others are still generated.
		sql("INSERT INTO AD_VTXPED (PEDIDO, STATUS, STATUS_INT) VALUES ('1000000000000-01', 'ready-for-handling', 'ready-for-handling')");
		// The order is written straight through BuscaFeed, without the feed; the button then gives
		// it a note.
		BuscaFeed.gravarOrder(BuscaFeed.buscaPedido(EMPRESA));
		press(new AtualizaStatusBt());
		assertNotNull(nota(EMPRESA));
		// Dropping the failed order leaves one row, so the unfiltered update and the TRACK_INT
		// check below concern EMPRESA only.
		sql("DELETE FROM AD_VTXPED WHERE NUNOTA IS NULL");
		assertEquals("start-handling", vtex.order(EMPRESA).get("status").getAsString());

		sql("UPDATE AD_VTXPED SET NOTAFISCAL = 123, DATANOTAFISCAL = TIMESTAMP '2026-12-17 00:00:00', VALORNOTAFISCAL = 200, CHAVENOTA = 'K1'");
		press(new AtualizaStatusBt());
		assertEquals("invoiced", vtex.order(EMPRESA).get("status").getAsString());
		String invoice = vtex.order(EMPRESA).getAsJsonObject("packageAttachment").getAsJsonArray("packages").get(0).toString();
		// VALORNOTAFISCAL 200 goes out as invoiceValue "20000", in cents.
		assertTrue(invoice, invoice.contains("\"invoiceValue\":\"20000\"") && invoice.contains("\"trackingNumber\":\"TRK0002\""));
		assertEquals("S", value("SELECT TRACK_INT FROM AD_VTXPED"));
	}

	@Test
	public void regrasDeStatusNaOrdem() throws Exception {
		BuscaFeed.gravarOrder(BuscaFeed.buscaPedido(PESSOA));
		BuscaFeed.gravarOrder(BuscaFeed.buscaPedido(EMPRESA));
		// Both orders get the same note and invoice number, leaving STATUS as the only difference
		// between them.
		sql("UPDATE AD_VTXPED SET NUNOTA = 1, NOTAFISCAL = 5");
		sql("UPDATE AD_VTXPED SET STATUS = 'handling' WHERE PEDIDO = ?", EMPRESA);
		PedidoController.atualizaStatus();
		// The first rule changes the first order, so the second rule passes over it; the second
		// order was already apart from the status sent, so no rule touches it.
		assertEquals("start-handling", value("SELECT STATUS FROM AD_VTXPED WHERE PEDIDO = ?", PESSOA));
		assertEquals("handling", value("SELECT STATUS FROM AD_VTXPED WHERE PEDIDO = ?", EMPRESA));
	}

	@Test
	public void corrigeFinanceiroPorParcela() throws Exception {
		press(new BuscaPedidoBt(), pedido(PESSOA));
		// The fix runs on the note the fetch above created for PESSOA.
		press(new CorrigeFinanceiroBt(), row("PEDIDO", PESSOA));
		String nota = nota(PESSOA);
		// 115.00 in 3 installments of 38.33: the cent left over goes to the first one.
		assertEquals(Arrays.asList("1:38.34:10:30", "2:38.33:10:60", "3:38.33:10:90"), column("SELECT DESDOBRAMENTO || ':' || "
				+ "VLRDESDOB || ':' || CODTIPTIT || ':' || DATEDIFF(DAY, CURRENT_DATE, DTVENC) FROM TGFFIN WHERE NUNOTA = ? ORDER BY 1", nota));
		// The three titles share one NSU, authorisation and network, and TGFTEF holds three rows.
		assertEquals(Arrays.asList("000000000001234:000000000123456:5"),
				column("SELECT DISTINCT NUMNSU || ':' || AUTORIZACAO || ':' || REDE FROM TGFTEF"));
		assertEquals(3, column("SELECT NUFIN FROM TGFTEF").size());
	}
}
