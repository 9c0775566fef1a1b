/*
 * Holds one immutable set of hit highlighting and hit linking settings: two on/off flags, each
 * with the pair of tag or link strings that go with it.
 */
package com.weldero.basis.jdbc;

/**
 * Hit highlighting and linking flags with style information.
 */
class HitProperties {

    public final boolean isHitHighlighting;

    public final String hitStartTag;

    public final String hitEndTag;

    public final boolean isHitLinking;

    public final String hitPreviousLink;

    public final String hitNextLink;

    /**
     * Stores each argument unchanged, null included.
     */
    HitProperties(boolean aHitHighlighting, String aHitStartTag, String aHitEndTag, boolean aHitLinking,
            String aHitPreviousLink, String aHitNextLink) {
        isHitHighlighting = aHitHighlighting;
        hitStartTag = aHitStartTag;
        hitEndTag = aHitEndTag;
        isHitLinking = aHitLinking;
        hitPreviousLink = aHitPreviousLink;
        hitNextLink = aHitNextLink;
    }

}
