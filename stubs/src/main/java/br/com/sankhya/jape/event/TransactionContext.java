package br.com.sankhya.jape.event;

/**
 * Stand-in for the ERP's transaction context, handed to beforeCommit.
 */
public class TransactionContext {
}
