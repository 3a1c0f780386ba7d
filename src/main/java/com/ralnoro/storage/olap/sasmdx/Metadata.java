package com.ralnoro.storage.olap.sasmdx;

import com.ralnoro.iom.SASMDX.ISession;
import com.ralnoro.storage.olap.MetadataInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * The cache is static and keyed by session, so every Metadata of one session shares one entry. The
 * entry stays until clearCache removes it.
 */
public class Metadata implements MetadataInterface {
    /** The cube names asked of each session */
    private static final Map<ISession, String[]> cubeNames = new HashMap<>();

    private final ISession session;

    public Metadata(ISession session) {
        this.session = session;
    }

    /**
     * The cube names are asked of the session once and cached for it.
     */
    public String[] getCubeNames() {
        // The clone keeps a caller who changes the returned array from changing the cached one.
        return cubeNames.computeIfAbsent(session, s -> s.ListCubes()).clone();
    }

    /**
     * Drops what is cached for the session. Only its cube names are cached, so the cube and the
     * level change nothing.
     */
    public static void clearCache(String cube, ISession session, int level) {
        cubeNames.remove(session);
    }
}
