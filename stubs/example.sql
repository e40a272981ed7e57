-- Example data for the stand-ins: the configuration row pointing every endpoint at the store's
-- stand-in on 127.0.0.1:8089 (stubs/run vtex 8089 stubs/example.json), the ERP's records that the
-- jobs read, and a small catalogue. Load it with: stubs/run sql stubs/example.sql

MERGE INTO TSIPAR (CHAVE, INTEIRO) KEY (CHAVE) VALUES ('IDCONFIGVTX', 1);
MERGE INTO AD_VTXCFG (IDCONFIG, URL, TOKEN, APPKEY, ENV, ACCOUNTNAME, DEBUGMODE, EP_PRODUTOS, EP_SKU,
	EP_SKUSPECIFICATION, EP_ESPECS, EP_GRUPOESPECS, EP_ESTOQUES, EP_PRECOS, EP_PEDIDOS, EP_FEED, EP_PAYMENTS,
	EP_WAREHOUSE, EP_CATEGORYTREE, EP_BRANDLIST, EP_CARRIERS, EP_EASYCOURIER, EASYCOURIER, IDEASYCOURIER, CODTAB,
	MODPEDIDO, CONFIRMAPEDIDO, EMAILPEDCANVTEX) KEY (IDCONFIG) VALUES (1,
	'http://127.0.0.1:8089/service', 'token', 'appkey', 'vtexcommercestable', 'loja', 'N',
	'http://127.0.0.1:8089/api/catalog/pvt/product',
	'http://127.0.0.1:8089/api/catalog/pvt/stockkeepingunit',
	'http://127.0.0.1:8089/api/catalog/pvt/stockkeepingunit/{skuId}/specification',
	'http://127.0.0.1:8089/api/catalog_system/pvt/specification/field',
	'http://127.0.0.1:8089/api/catalog_system/pvt/specification/group',
	'http://127.0.0.1:8089/api/logistics/pvt/inventory/skus/{skuId}/warehouses/{warehouseId}',
	'http://127.0.0.1:8089/api/pricing/prices/{itemId}',
	'http://127.0.0.1:8089/api/oms/pvt/orders/{orderId}',
	'http://127.0.0.1:8089/api/orders/feed',
	'http://127.0.0.1:8089/api/pvt/merchants/payment-systems',
	'http://127.0.0.1:8089/api/logistics/pvt/configuration/warehouses',
	'http://127.0.0.1:8089/api/catalog_system/pub/category/tree/3',
	'http://127.0.0.1:8089/api/catalog_system/pvt/brand/list',
	'http://127.0.0.1:8089/api/logistics/pvt/configuration/carriers',
	'http://127.0.0.1:8089/easycourier/{id}/{pedido}', 'S', 'conta1', 1, 1, 'S', 'pedidos@exemplo.com');

-- The ERP: operation type and model note of the orders, products, stock, price table, module file.
MERGE INTO TGFTOP (CODTIPOPER, DHALTER, DESCROPER, TIPMOV) KEY (CODTIPOPER, DHALTER)
	VALUES (900, TIMESTAMP '2026-01-01 00:00:00', 'Pedido de venda e-commerce', 'P');
MERGE INTO TGFCAB (NUNOTA, NUMNOTA, CODEMP, CODPARC, CODTIPOPER, DHTIPOPER, TIPMOV, CODNAT, CODCENCUS, DTNEG, VLRNOTA)
	KEY (NUNOTA) VALUES (1, 0, 1, 0, 900, TIMESTAMP '2026-01-01 00:00:00', 'P', 10101, 100, TIMESTAMP '2026-01-01 00:00:00', 0);
MERGE INTO TGFPRO (CODPROD, DESCRPROD, CODVOL, CODLOCALPADRAO, ATIVO) KEY (CODPROD) VALUES (1, 'FURADEIRA', 'UN', 100, 'S');
MERGE INTO TGFPRO (CODPROD, DESCRPROD, CODVOL, CODLOCALPADRAO, ATIVO) KEY (CODPROD) VALUES (2, 'BROCA', 'UN', 100, 'S');
MERGE INTO TGFEST (CODEMP, CODPROD, CODLOCAL, ESTOQUE) KEY (CODEMP, CODPROD, CODLOCAL) VALUES (1, 1, 101, 7);
MERGE INTO TGFEST (CODEMP, CODPROD, CODLOCAL, ESTOQUE) KEY (CODEMP, CODPROD, CODLOCAL) VALUES (1, 1, 102, 3);
MERGE INTO TGFEXC (CODTAB, CODPROD, VLRVENDA) KEY (CODTAB, CODPROD) VALUES (1, 1, 50);
MERGE INTO TSIAMO (CODMODULO, SEQUENCIA, NOMEARQ, ARQUIVO) KEY (CODMODULO, SEQUENCIA) VALUES (1, 1, 'vtex.jar', X'504B0304');

-- What the user fills in: payment systems, carrier, warehouse and the status rules.
MERGE INTO AD_VTXPAG (ID, NAME, CODTIPTIT, PRAZO, REDE) KEY (ID) VALUES (2, 'Visa', 10, 30, '5');
MERGE INTO AD_VTXPAG (ID, NAME, CODTIPTIT, PRAZO, REDE) KEY (ID) VALUES (6, 'Boleto Bancario', 20, 0, NULL);
MERGE INTO AD_VTXFRE (ID, NAME, CODPARCTRANSP) KEY (ID) VALUES ('1a2b', 'Transportadora Exemplo', 50);
MERGE INTO AD_VTXARM (ID, NAME, CODEMP, CODLOCAL) KEY (ID) VALUES ('1_1', 'Principal', 1, 101);
MERGE INTO AD_VTXSTP (STATUS, VALIDACAO, ORDEM, ATUALIZASITE) KEY (STATUS)
	VALUES ('start-handling', 'this.NUNOTA IS NOT NULL AND this.STATUS = ''ready-for-handling''', 1, 'N');
MERGE INTO AD_VTXSTP (STATUS, VALIDACAO, ORDEM, ATUALIZASITE) KEY (STATUS)
	VALUES ('invoice', 'this.NOTAFISCAL IS NOT NULL AND this.STATUS NOT IN (''invoice'', ''invoiced'')', 2, 'N');

-- The catalogue: a product with its SKU, image, specification, values and group.
MERGE INTO AD_VTXCAT (IDVTEX, NAME) KEY (IDVTEX) VALUES (1, 'Ferramentas');
MERGE INTO AD_VTXCAT (IDVTEX, NAME) KEY (IDVTEX) VALUES (2, 'Furadeiras');
MERGE INTO AD_VTXPRO (CODPROD, NAME, TITLE, REFID, BRANDID, DEPARTMENTID, CATEGORYID, ISVISIBLE, ISACTIVE, KEYWORDS,
	LISTSTOREID, DESCRIPTION, DESCRSHORT, METATAGDESCR, DTALTER) KEY (CODPROD) VALUES (1, 'Furadeira', 'Furadeira 500W',
	'FUR-1', 2000001, 1, 2, 'S', 'S', 'furadeira', '1;2', 'Furadeira de impacto', 'Furadeira', 'Furadeira 500W',
	TIMESTAMP '2026-12-01 00:00:00');
MERGE INTO AD_VTXSKU (CODPROD, ID, NAME, REFID, ISACTIVE, EAN, HEIGHT, LENGTH, WIDTH, WEIGHTKG, PACKAGEDHEIGHT,
	PACKAGEDLENGTH, PACKAGEDWIDTH, PACKAGEDWEIGHTKG, UNITMULTIPLIER, PRICETABLEID, DTALTER) KEY (CODPROD, ID)
	VALUES (1, 1, 'Furadeira 500W', 'FUR-1', 'S', '7890000000001', 20, 30, 8, 1.5, 25, 35, 10, 2, 1, 1,
	TIMESTAMP '2026-12-01 00:00:00');
MERGE INTO AD_VTXIMG (CODPROD, ID, SEQ, NAME, URL, ISMAIN) KEY (CODPROD, ID, SEQ)
	VALUES (1, 1, 1, 'furadeira', 'https://imagens.exemplo.com/furadeira.jpg', 'S');
MERGE INTO AD_VTXGRP (CODGRUPO, NAMEGROUP, CATID) KEY (CODGRUPO) VALUES (1, 'Caracteristicas', 2);
MERGE INTO AD_VTXESP (CODESP, NAME, CATID, FIELDGROUPID, FIELDTYPEID, POSITION, ISACTIVE, ISFILTER, IDVTEX, DTALTER,
	DHINTEG) KEY (CODESP) VALUES (1, 'Voltagem', 2, 1, '5', 1, 'S', 'S', 30, TIMESTAMP '2026-12-01 00:00:00',
	TIMESTAMP '2026-12-02 00:00:00');
MERGE INTO AD_VTXESP (CODESP, NAME, CATID, FIELDGROUPID, FIELDTYPEID, POSITION, ISACTIVE, DTALTER) KEY (CODESP)
	VALUES (2, 'Cor', 2, 1, '6', 2, 'S', TIMESTAMP '2026-12-01 00:00:00');
MERGE INTO AD_VTXVPR (CODPROD, ID, VALUE, DTALTER) KEY (CODPROD, ID) VALUES (1, 30, '110V;220V', TIMESTAMP '2026-12-01 00:00:00');
MERGE INTO AD_VTXVAL (CODPROD, ID, FIELDID, VALUE, DTALTER) KEY (CODPROD, ID, FIELDID)
	VALUES (1, 1, 30, '220V', TIMESTAMP '2026-12-01 00:00:00');
