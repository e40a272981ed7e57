/*
 * Presses the catalogue buttons, in both their SOAP and REST variants, against the test store.
 * Each test checks the message returned, what the store received and what was written back to the
 * tables. stored looks up what the store holds under a key and gives null when nothing was sent
 * there: SOAP keys start with soap/ and the operation name, while REST keys are the request path.
 * The pending-row buttons take no row and pick their own rows; the single-row buttons get the
 * row's key through row.
 */
package br.com.raltetra.vtex;

import br.com.raltetra.vtex.actions.EnvioEspecsBt;
import br.com.raltetra.vtex.actions.EnvioImagemBt;
import br.com.raltetra.vtex.actions.EnvioImagemV2Bt;
import br.com.raltetra.vtex.actions.EnvioImagensNaoItengradoBt;
import br.com.raltetra.vtex.actions.EnvioProdutoBt;
import br.com.raltetra.vtex.actions.EnvioProdutoNaoItengradoBt;
import br.com.raltetra.vtex.actions.EnvioProdutoV2Bt;
import br.com.raltetra.vtex.actions.EnvioSkuBt;
import br.com.raltetra.vtex.actions.EnvioSkuNaoItegradoBt;
import br.com.raltetra.vtex.actions.EnvioSkuV2Bt;
import br.com.raltetra.vtex.actions.EnvioValoresProdutosNaoItegradoBt;
import br.com.raltetra.vtex.actions.EnvioValoresProdutosNaoItegradoV2Bt;
import br.com.raltetra.vtex.actions.EnvioValoresSkuBt;
import br.com.raltetra.vtex.actions.EnvioValoresSkuNaoItegradoBt;
import br.com.raltetra.vtex.actions.EnvioValoresSkuNaoItegradoV2Bt;
import br.com.raltetra.vtex.actions.EnvioValoresSkuV2Bt;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 1 to 15: the catalogue sent to the store. */
public class CatalogoTest extends JobTest {
	/**
	 * REST path prefixes; a product or SKU sent by REST is stored under the prefix followed by its
	 * ID.
	 */
	private static final String PRODUCT = "/api/catalog/pvt/product/";
	private static final String SKU = "/api/catalog/pvt/stockkeepingunit/";

	@Test
	public void produtoPorSoap() throws Exception {
		assertEquals("Produto Enviado com Sucesso", press(new EnvioProdutoBt(), row("CODPROD", 1)));
		String xml = stored("soap/ProductInsertUpdate/1");
		// Passing xml as the message puts the whole payload in the failure output.
		assertTrue(xml, xml.contains("Furadeira 500W") && xml.contains(">2</arr:int>"));
		assertNotNull(value("SELECT DHINTEG FROM AD_VTXPRO WHERE CODPROD = 1"));
	}

	@Test
	public void produtoPostDepoisPut() throws Exception {
		// The first press creates the product; the second, after the rename, must replace what is
		// stored under the same path.
		press(new EnvioProdutoV2Bt(), row("CODPROD", 1));
		assertTrue(stored(PRODUCT + "1").contains("\"departmentID\":1,\"categoryID\":2"));
		sql("UPDATE AD_VTXPRO SET NAME = 'Furadeira Nova' WHERE CODPROD = 1");
		assertEquals("Produto Enviado com Sucesso", press(new EnvioProdutoV2Bt(), row("CODPROD", 1)));
		assertTrue(stored(PRODUCT + "1").contains("Furadeira Nova"));
	}

	@Test
	public void produtoEmEndpointQueALojaNaoServeFicaNoLog() throws Exception {
		// Replacing product with produto in the endpoint makes the store answer 404. The press
		// then returns no message, and the log row holds the sync name, the failing URL, the
		// request body and, from Api's exception text, the status code.
		sql("UPDATE AD_VTXCFG SET EP_PRODUTOS = REPLACE(EP_PRODUTOS, 'product', 'produto')");
		sql("UPDATE AD_VTXPRO SET DHINTEG = CURRENT_TIMESTAMP");
		assertNull(press(new EnvioProdutoV2Bt(), row("CODPROD", 1)));
		assertEquals("Produto", value("SELECT SYNC FROM AD_VTXLGT"));
		assertTrue(value("SELECT URL FROM AD_VTXLGT").endsWith("/api/catalog/pvt/produto/1"));
		assertTrue(value("SELECT REQUEST FROM AD_VTXLGT").contains("Furadeira"));
		assertTrue(value("SELECT ERRO FROM AD_VTXLGT").contains("404"));
	}

	@Test
	public void produtosPendentes() throws Exception {
		// Product 2 has DHINTEG a day after DTALTER, so the pending run skips it while product 1
		// is sent.
		sql("INSERT INTO AD_VTXPRO (CODPROD, NAME, LISTSTOREID, DTALTER, DHINTEG) VALUES (2, 'Broca', '1', "
				+ "TIMESTAMP '2026-12-01 00:00:00', TIMESTAMP '2026-12-02 00:00:00')");
		press(new EnvioProdutoNaoItengradoBt());
		assertNotNull(stored(PRODUCT + "1"));
		assertNull(stored(PRODUCT + "2"));
		assertNotNull(value("SELECT DHINTEG FROM AD_VTXPRO WHERE CODPROD = 1"));
	}

	@Test
	public void skuPorSoapEAtivado() throws Exception {
		assertEquals("SKU enviado com sucesso!", press(new EnvioSkuBt(), row("CODPROD", 1, "ID", 1)));
		assertTrue(stored("soap/StockKeepingUnitInsertUpdate/1").contains("7890000000001"));
		// The SOAP SKU send is followed by an activation call for the same ID.
		assertEquals("active", stored("soap/StockKeepingUnitActive/1"));
		assertNotNull(value("SELECT DHINTEG FROM AD_VTXSKU WHERE ID = 1"));
	}

	@Test
	public void skuComEan() throws Exception {
		assertEquals("SKU enviado com sucesso!", press(new EnvioSkuV2Bt(), row("CODPROD", 1, "ID", 1)));
		assertTrue(stored(SKU + "1").contains("\"productID\":1"));
		// The V2 button sends the EAN in a separate call and records the sent value in EAN_INT.
		assertEquals("7890000000001", stored(SKU + "1/ean"));
		assertEquals("7890000000001", value("SELECT EAN_INT FROM AD_VTXSKU WHERE ID = 1"));
	}

	@Test
	public void skusPendentesEsperamOProduto() throws Exception {
		// SKU 1 changed after it was sent, but its product was never sent; SKU 2 was never sent.
		sql("UPDATE AD_VTXSKU SET DHINTEG = TIMESTAMP '2026-11-01 00:00:00'");
		sql("INSERT INTO AD_VTXSKU (CODPROD, ID, NAME, ISACTIVE, DTALTER) VALUES (1, 2, 'Furadeira 220V', 'N', CURRENT_TIMESTAMP)");
		assertEquals("Operação finalizada, verifique os Logs", press(new EnvioSkuNaoItegradoBt()));
		assertNull(stored("soap/StockKeepingUnitInsertUpdate/1"));
		assertNotNull(stored("soap/StockKeepingUnitInsertUpdate/2"));
		// SKU 2 was inserted with ISACTIVE N, so it is sent but not activated.
		assertNull(stored("soap/StockKeepingUnitActive/2"));
	}

	@Test
	public void imagemPorSoapUmaVez() throws Exception {
		Object[] imagem = row("CODPROD", 1, "ID", 1, "SEQ", 1);
		// The store keys this image by the file name furadeira alone, without the query string or
		// the extension.
		sql("UPDATE AD_VTXIMG SET URL = 'https://imagens.exemplo.com/furadeira.jpg?w=800&h=600'");
		assertEquals("Imagem enviado com sucesso!", press(new EnvioImagemBt(), imagem));
		// Removing the entry leaves the map empty, so the second press must send nothing at all.
		assertNotNull(vtex.stored.remove("soap/ImageServiceInsertUpdate/1/furadeira"));
		press(new EnvioImagemBt(), imagem);
		assertTrue(vtex.stored.isEmpty());
	}

	@Test
	public void imagemPostDepoisPutNoArquivo() throws Exception {
		Object[] imagem = row("CODPROD", 1, "ID", 1, "SEQ", 1);
		press(new EnvioImagemV2Bt(), imagem);
		// The store's file ID comes back into FILEID, and the next send of the same image goes to
		// that file's path.
		assertEquals("1", value("SELECT FILEID FROM AD_VTXIMG"));
		sql("UPDATE AD_VTXIMG SET NAME = 'furadeira-frente'");
		assertEquals("Imagem enviado com sucesso!", press(new EnvioImagemV2Bt(), imagem));
		assertTrue(stored(SKU + "1/file/1").contains("furadeira-frente"));
	}

	@Test
	public void imagensPendentes() throws Exception {
		press(new EnvioImagensNaoItengradoBt());
		assertTrue(stored(SKU + "1/file/1").contains("furadeira.jpg"));
		// The pending run also records the file ID on the row it marks as sent.
		assertEquals("1", value("SELECT FILEID FROM AD_VTXIMG WHERE DHINTEG IS NOT NULL"));
	}

	@Test
	public void valorDeSkuPorSoap() throws Exception {
		assertEquals("Valor Enviado com Sucesso", press(new EnvioValoresSkuBt(), row("CODPROD", 1, "ID", 1, "FIELDID", 30)));
		// The SOAP key ends with the SKU ID and the specification's name.
		assertTrue(stored("soap/StockKeepingUnitEspecificationInsert/1/Voltagem").contains("220V"));
		assertNotNull(value("SELECT DHINTEG FROM AD_VTXVAL"));
	}

	@Test
	public void valorDeSkuEmJson() throws Exception {
		assertEquals("Valor Enviado com Sucesso", press(new EnvioValoresSkuV2Bt(), row("CODPROD", 1, "ID", 1, "FIELDID", 30)));
		// The JSON value is keyed by its field ID 30 and carries the value as a one-item text
		// array.
		String spec = stored("/service/30");
		assertTrue(spec, spec.contains("\"fieldId\":30") && spec.contains("\"text\":[\"220V\"]"));
		assertNotNull(value("SELECT DHINTEG FROM AD_VTXVAL"));
	}

	@Test
	public void valoresDeSkuPendentesPorSoap() throws Exception {
		press(new EnvioValoresSkuNaoItegradoBt());
		assertTrue(stored("soap/StockKeepingUnitEspecificationInsert/1/Voltagem").contains("220V"));
		assertNotNull(value("SELECT DHINTEG FROM AD_VTXVAL"));
	}

	@Test
	public void valoresDeSkuPendentesEmJson() throws Exception {
		press(new EnvioValoresSkuNaoItegradoV2Bt());
		// The pending JSON run posts under the SKU's own path, with the field ID and the
		// specification name.
		String spec = stored(SKU + "1/specification/1");
		assertTrue(spec, spec.contains("\"fieldId\":30") && spec.contains("\"name\":\"Voltagem\""));
		assertNotNull(value("SELECT DHINTEG FROM AD_VTXVAL"));
	}

	@Test
	public void valoresDeProdutoPostDepoisPut() throws Exception {
		press(new EnvioValoresProdutosNaoItegradoBt());
		assertTrue(stored("/service/30").contains("[\"110V\",\"220V\"]"));
		// Setting DTALTER past DHINTEG makes the values pending again; the new run replaces the
		// two values with the single one left.
		sql("UPDATE AD_VTXVPR SET VALUE = '127V', DTALTER = DHINTEG + 1");
		press(new EnvioValoresProdutosNaoItegradoV2Bt());
		assertTrue(stored("/service/30").contains("[\"127V\"]"));
	}

	@Test
	public void gruposDepoisEspecificacoes() throws Exception {
		// A specification with no group stays unsent: it gets no DHINTEG, and its name never
		// reaches the store under field 1.
		sql("INSERT INTO AD_VTXESP (CODESP, NAME, FIELDTYPEID) VALUES (3, 'Sem grupo', '1')");
		assertEquals("Processo concluido, verifique os logs!", press(new EnvioEspecsBt()));
		// Groups go first: the group gets ID 1 from the store, specification 2 is created as field
		// 1, and specification 1 keeps the 30 it had.
		assertEquals("1", value("SELECT IDVTEX FROM AD_VTXGRP"));
		assertTrue(stored("/api/catalog_system/pvt/specification/group/1").contains("Caracteristicas"));
		assertEquals("1", value("SELECT IDVTEX FROM AD_VTXESP WHERE CODESP = 2 AND DHINTEG IS NOT NULL"));
		assertEquals("30", value("SELECT IDVTEX FROM AD_VTXESP WHERE CODESP = 1"));
		assertNull(value("SELECT DHINTEG FROM AD_VTXESP WHERE CODESP = 3"));
		assertFalse(stored("/api/catalog_system/pvt/specification/field/1").contains("Sem grupo"));
		// A specification changed after it was sent is updated under the id it has.
		sql("UPDATE AD_VTXESP SET NAME = 'Tensao', DTALTER = DHINTEG + 1 WHERE CODESP = 1");
		press(new EnvioEspecsBt());
		assertEquals("30", value("SELECT IDVTEX FROM AD_VTXESP WHERE CODESP = 1"));
		assertTrue(stored("/api/catalog_system/pvt/specification/field/30").contains("Tensao"));
	}
}
