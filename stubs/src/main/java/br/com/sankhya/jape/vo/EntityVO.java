package br.com.sankhya.jape.vo;

/**
 * Stand-in for the ERP's value object type; DynamicVO is its only kind here.
 */
public interface EntityVO {
}
