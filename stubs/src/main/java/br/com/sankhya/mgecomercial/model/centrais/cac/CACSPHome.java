package br.com.sankhya.mgecomercial.model.centrais.cac;

/**
 * Stand-in for the home interface of the ERP's note centre service.
 */
public interface CACSPHome {
}
