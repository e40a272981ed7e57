/*
 * Loads the integration settings from one VtexConfig record into public fields each time an
 * instance is constructed. The record's key comes from the IDCONFIGVTX parameter, the lookup runs
 * inside a JDBC session that is closed in a finally block, and any failure propagates from the
 * constructor. WebService creates a fresh instance to check debugMode, so each creation is a new
 * database read.
 */
package br.com.raltetra.vtex.utils;

import br.com.sankhya.jape.EntityFacade;
import br.com.sankhya.jape.bmp.PersistentLocalEntity;
import br.com.sankhya.jape.dao.JdbcWrapper;
import br.com.sankhya.jape.vo.DynamicVO;
import br.com.sankhya.modelcore.util.EntityFacadeFactory;
import br.com.sankhya.modelcore.util.ParameterUtils;
import br.com.raltetra.cert.ProxyCertParam;

import java.math.BigDecimal;

public class ConfigVtex {
	public String url;
	public String appToken;
	public String appKey;
	public String enviroment;
	public String accountName;
	public String epProdutos;
	public String epSku;
	public String epSkuSpecification;
	public String epFeed;
	public String epPayments;
	public String epWarehouses;
	public String epCategoryTree;
	public String epBrandList;
	public BigDecimal codTabelaPreco;
	public String stpAtualizaPreco;
	public String epPrecos;
	public String stpAtualizaEstoque;
	public String epEstoques;
	public String epPedidos;
	public BigDecimal modPedido;
	public boolean confirmaPedido;
	public String epEspecs;
	public String epGrupoEspecs;
	public String epCarriers;
	public String maxLot;
	public boolean debugMode;
	public String authWS;
	public boolean usaEasyCourrier;
	public String epEasyCourrier;
	public String idEasyCourrier;
	public String emailpedcanvtex;
	
	public ConfigVtex() throws Exception {
		this.debugMode = false;
		this.confirmaPedido = false;
		
		// Runs before any database access, so if it throws, no setting is read.
		ProxyCertParam.get("LICENSEVTEX");
		
		BigDecimal idCfg = (BigDecimal) ParameterUtils.getParameter("IDCONFIGVTX");
		EntityFacade dwfEntityFacade = EntityFacadeFactory.getDWFFacade();
		JdbcWrapper jdbc = dwfEntityFacade.getJdbcWrapper();
		jdbc.openSession();
		
		try {
			// The primary key is a one-element array that holds idCfg.
			PersistentLocalEntity configPLE = dwfEntityFacade.findEntityByPrimaryKey("VtexConfig", new Object[]{idCfg});
			DynamicVO configVO = (DynamicVO) configPLE.getValueObject();
			url = configVO.asString("URL");
			appToken = configVO.asString("TOKEN");
			// The app key column may be named KEY or APPKEY. Any exception while reading KEY
			// switches to APPKEY, and if that read also fails, the constructor throws.
			try {
				appKey = configVO.asString("KEY");
			} catch (Exception e) {
				// Não encontrou campo "KEY", tentando campo "APPKEY"
				appKey = configVO.asString("APPKEY");
			}
			enviroment = configVO.asString("ENV");
			accountName = configVO.asString("ACCOUNTNAME");
			epProdutos = configVO.asString("EP_PRODUTOS");
			epSku = configVO.asString("EP_SKU");
			epSkuSpecification = configVO.asString("EP_SKUSPECIFICATION");
			epPedidos = configVO.asString("EP_PEDIDOS");
			epFeed = configVO.asString("EP_FEED");
			epPayments = configVO.asString("EP_PAYMENTS");
			epCategoryTree = configVO.asString("EP_CATEGORYTREE");
			epBrandList = configVO.asString("EP_BRANDLIST");
			codTabelaPreco = configVO.asBigDecimal("CODTAB");
			modPedido = configVO.asBigDecimal("MODPEDIDO");
			confirmaPedido = configVO.asBoolean("CONFIRMAPEDIDO");
			stpAtualizaEstoque = configVO.asString("STP_ATUALIZAESTOQUE");
			epEstoques = configVO.asString("EP_ESTOQUES");
			stpAtualizaPreco = configVO.asString("STP_ATUALIZAPRECO");
			epPrecos = configVO.asString("EP_PRECOS");
			debugMode = configVO.asBoolean("DEBUGMODE");
			authWS = configVO.asString("AUTHWS");
			epWarehouses = configVO.asString("EP_WAREHOUSE");
			epEspecs = configVO.asString("EP_ESPECS");
			epGrupoEspecs = configVO.asString("EP_GRUPOESPECS");
			epCarriers = configVO.asString("EP_CARRIERS");
			// Fixed at "10" instead of being read from the record.
			maxLot = "10";
			usaEasyCourrier = configVO.asBoolean("EASYCOURIER");
			epEasyCourrier = configVO.asString("EP_EASYCOURIER");
			idEasyCourrier = configVO.asString("IDEASYCOURIER");
			emailpedcanvtex = configVO.asString("EMAILPEDCANVTEX");
		} finally {
			// Releases the session even when the lookup or a column read throws.
			jdbc.closeSession();
		}
	}
}
