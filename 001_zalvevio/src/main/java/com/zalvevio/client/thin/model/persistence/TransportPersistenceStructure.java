package com.zalvevio.client.thin.model.persistence;

/**
 * A persistence structure (a folder or an object in a server location) as it travels from server to client.
 */
public class TransportPersistenceStructure {
}
