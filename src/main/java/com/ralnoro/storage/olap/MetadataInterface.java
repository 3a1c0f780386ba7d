package com.ralnoro.storage.olap;

/**
 * Session-wide metadata. In sasmdx it is cached per session rather than per query.
 */
public interface MetadataInterface {
    /** The names of the cubes of the session */
    String[] getCubeNames() throws OLAPException;
}
